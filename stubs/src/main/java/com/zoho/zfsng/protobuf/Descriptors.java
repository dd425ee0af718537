/* Stand-in for the team-drive client's own (relocated) protobuf descriptors: only the field
 * descriptor's name, as read from ResourceObject.Resource.getAllFields(). */
package com.zoho.zfsng.protobuf;

public final class Descriptors {

	public static final class FieldDescriptor {

		private final String name;
		private final int number;

		public FieldDescriptor(String name, int number) {
			this.name = name;
			this.number = number;
		}

		public String getName() {
			return name;
		}

		public int getNumber() {
			return number;
		}

		@Override
		public String toString() {
			// Gives only the short field name, whereas protobuf's FieldDescriptor gives the full,
			// type-qualified name.
			return name;
		}
	}
}
