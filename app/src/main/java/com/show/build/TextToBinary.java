/*
 * Build-time tool, not part of the program: turns the data files the program reads as serialized
 * protobuf messages from their text form into the binary form. Every *.txt file of the folders
 * given as arguments (and of their sub-folders) whose first line names its message,
 *   # proto-message: com.zoho.show.SlideProtos.Slide
 * is written as the binary file of the same name ending in .dat, beside it. Each further line
 *   # proto-include: <field> <file>
 * puts the message of another text-form file (relative to this file's folder) into the field:
 * added to a repeated field, merged into a single one.
 */
package com.show.build;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TextToBinary {

	/**
	 * Both markers must begin their line exactly as written, with one space after #, or the line
	 * is not recognised.
	 */
	private static final String HEADER = "# proto-message:";

	private static final String INCLUDE = "# proto-include:";

	public static void main(String[] args) throws Exception {
		for (String folder : args) {
			List<Path> files;
			// Files.walk descends into sub-folders and try-with-resources closes the stream;
			// sorting gives a fixed conversion and log order.
			try (Stream<Path> walk = Files.walk(Paths.get(folder))) {
				files = walk.filter(p -> p.toString().endsWith(".txt")).sorted().collect(Collectors.toList());
			}
			for (Path file : files) {
				convert(file);
			}
		}
	}

	private static void convert(Path file) throws IOException, ReflectiveOperationException {
		String text = Files.readString(file);
		// A text file without the header is skipped; an included fragment without one is read only
		// through the file that includes it.
		if (!text.startsWith(HEADER)) {
			return;
		}
		// The header must be followed by a newline; in a one-line file, indexOf returns -1 and
		// substring throws.
		String name = text.substring(HEADER.length(), text.indexOf('\n')).trim();
		int dot = name.lastIndexOf('.');
		// The last dot becomes $, so com.zoho.show.SlideProtos.Slide loads
		// com.zoho.show.SlideProtos$Slide; only one level of nesting works.
		Class<?> type = Class.forName(name.substring(0, dot) + "$" + name.substring(dot + 1));
		Message.Builder builder = (Message.Builder) type.getMethod("newBuilder").invoke(null);
		// The text-format parser treats # lines as comments, so the header and include lines do
		// not disturb it.
		TextFormat.merge(text, builder);
		for (String line : text.split("\n")) {
			if (line.startsWith(INCLUDE)) {
				String[] include = line.substring(INCLUDE.length()).trim().split("\\s+");
				FieldDescriptor field = builder.getDescriptorForType().findFieldByName(include[0]);
				Message.Builder value = builder.newBuilderForField(field);
				TextFormat.merge(Files.readString(file.resolveSibling(include[1])), value);
				if (field.isRepeated()) {
					builder.addRepeatedField(field, value.build());
				} else {
					// A single field is merged, so values set in the main text survive unless the
					// included file sets them too.
					builder.getFieldBuilder(field).mergeFrom(value.build());
				}
			}
		}
		String fileName = file.getFileName().toString();
		Path out = file.resolveSibling(fileName.substring(0, fileName.length() - 4) + ".dat");
		Files.write(out, builder.build().toByteArray());
		System.out.println(file + " -> " + out.getFileName());
	}
}
