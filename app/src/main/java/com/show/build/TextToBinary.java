/*
 * Build-time tool, not part of the program: turns the data files the program reads as serialized
 * protobuf messages from their text form into the binary form. Every *.txt file of the folders
 * given as arguments (and of their sub-folders) whose first line names its message,
 *   # proto-message: com.zoho.show.SlideProtos.Slide
 * is written as the binary file of the same name ending in .dat, beside it.
 */
package com.show.build;

import com.show.protobuf.Message;
import com.show.protobuf.TextFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TextToBinary {

	private static final String HEADER = "# proto-message:";

	public static void main(String[] args) throws Exception {
		for (String folder : args) {
			List<Path> files;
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
		if (!text.startsWith(HEADER)) {
			return;
		}
		String name = text.substring(HEADER.length(), text.indexOf('\n')).trim();
		int dot = name.lastIndexOf('.');
		Class<?> type = Class.forName(name.substring(0, dot) + "$" + name.substring(dot + 1));
		Message.Builder builder = (Message.Builder) type.getMethod("newBuilder").invoke(null);
		TextFormat.merge(text, builder);
		String fileName = file.getFileName().toString();
		Path out = file.resolveSibling(fileName.substring(0, fileName.length() - 4) + ".dat");
		Files.write(out, builder.build().toByteArray());
		System.out.println(file + " -> " + out.getFileName());
	}
}
