/* Stand-in for the team-drive client's generated resource message: the fields the program sets and
 * reads, with protobuf-like builder, getAllFields() and text form. */
package com.zoho.zfsng.proto;

import com.zoho.zfsng.protobuf.Descriptors;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class ResourceObject {

	private ResourceObject() {
	}

	public static final class Resource {

		static final Descriptors.FieldDescriptor RESOURCE_ID = new Descriptors.FieldDescriptor("resource_id", 1);
		static final Descriptors.FieldDescriptor NAME = new Descriptors.FieldDescriptor("name", 2);
		static final Descriptors.FieldDescriptor OWNER = new Descriptors.FieldDescriptor("owner", 3);
		static final Descriptors.FieldDescriptor CREATOR = new Descriptors.FieldDescriptor("creator", 4);
		static final Descriptors.FieldDescriptor RESOURCE_TYPE = new Descriptors.FieldDescriptor("resource_type", 5);
		static final Descriptors.FieldDescriptor SERVICE_TYPE = new Descriptors.FieldDescriptor("service_type", 6);
		static final Descriptors.FieldDescriptor EXTENSION = new Descriptors.FieldDescriptor("extension", 7);
		static final Descriptors.FieldDescriptor STATUS = new Descriptors.FieldDescriptor("status", 8);
		static final Descriptors.FieldDescriptor CONVERSION_STATUS = new Descriptors.FieldDescriptor("conversionStatus", 9);

		private final Map<Descriptors.FieldDescriptor, Object> fields;

		private Resource(Map<Descriptors.FieldDescriptor, Object> fields) {
			this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		/** The fields that are set, in field-number order. */
		public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
			return fields;
		}

		private String getString(Descriptors.FieldDescriptor field) {
			Object value = fields.get(field);
			return value == null ? "" : (String) value;
		}

		private int getInt(Descriptors.FieldDescriptor field) {
			Object value = fields.get(field);
			return value == null ? 0 : (Integer) value;
		}

		public boolean hasResourceId() {
			return fields.containsKey(RESOURCE_ID);
		}

		public String getResourceId() {
			return getString(RESOURCE_ID);
		}

		public String getName() {
			return getString(NAME);
		}

		public String getOwner() {
			return getString(OWNER);
		}

		public String getCreator() {
			return getString(CREATOR);
		}

		public int getResourceType() {
			return getInt(RESOURCE_TYPE);
		}

		public int getServiceType() {
			return getInt(SERVICE_TYPE);
		}

		public String getExtension() {
			return getString(EXTENSION);
		}

		public boolean hasConversionStatus() {
			return fields.containsKey(CONVERSION_STATUS);
		}

		public int getConversionStatus() {
			return getInt(CONVERSION_STATUS);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<Descriptors.FieldDescriptor, Object> entry : fields.entrySet()) {
				Object value = entry.getValue();
				sb.append(entry.getKey().getName()).append(": ");
				if (value instanceof String) {
					// Only backslashes and double quotes are escaped here, whereas protobuf's text
					// format also escapes single quotes, newlines, tabs and other control
					// characters.
					sb.append('"').append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
				} else {
					sb.append(value);
				}
				sb.append('\n');
			}
			return sb.toString();
		}

		public static final class Builder {

			private final Map<Descriptors.FieldDescriptor, Object> fields = new TreeMap<>(
					(a, b) -> Integer.compare(a.getNumber(), b.getNumber()));

			private Builder set(Descriptors.FieldDescriptor field, Object value) {
				if (value == null) {
					throw new NullPointerException(field.getName());
				}
				fields.put(field, value);
				return this;
			}

			public Builder setResourceId(String value) {
				return set(RESOURCE_ID, value);
			}

			public Builder setName(String value) {
				return set(NAME, value);
			}

			public Builder setOwner(String value) {
				return set(OWNER, value);
			}

			public Builder setCreator(String value) {
				return set(CREATOR, value);
			}

			public Builder setResourceType(int value) {
				return set(RESOURCE_TYPE, value);
			}

			public Builder setServiceType(int value) {
				return set(SERVICE_TYPE, value);
			}

			public Builder setExtension(String value) {
				return set(EXTENSION, value);
			}

			public Builder setStatus(int value) {
				return set(STATUS, value);
			}

			public Builder setConversionStatus(int value) {
				return set(CONVERSION_STATUS, value);
			}

			public Resource build() {
				return new Resource(fields);
			}
		}
	}
}
