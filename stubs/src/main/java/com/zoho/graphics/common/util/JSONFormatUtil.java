/*
 * Stand-in for the graphics library's protobuf JSON format helper: prints messages as JSON and
 * merges JSON into builders, handing on to protobuf-java-util JsonFormat (field names as in the
 * schema, enums by name, only set fields printed).
 */
package com.zoho.graphics.common.util;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.util.JsonFormat;

import java.io.IOException;
import java.io.Reader;

public class JSONFormatUtil {

	private static final JsonFormat.Printer PRINTER = JsonFormat.printer().preservingProtoFieldNames().omittingInsignificantWhitespace();
	private static final JsonFormat.Parser PARSER = JsonFormat.parser().ignoringUnknownFields();

	public static String printToString(MessageOrBuilder message) {
		try {
			return PRINTER.print(message);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static void print(MessageOrBuilder message, Appendable output) {
		try {
			PRINTER.appendTo(message, output);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static void merge(CharSequence json, Message.Builder builder) throws InvalidProtocolBufferException {
		PARSER.merge(json.toString(), builder);
	}

	public static void merge(Reader json, Message.Builder builder) throws IOException {
		PARSER.merge(json, builder);
	}
}
