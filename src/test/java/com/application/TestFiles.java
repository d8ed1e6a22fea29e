/*
 * Each string given to write becomes one line of the new file, and the returned path is what the
 * reader tests pass to the parsers. printedBy swaps System.out for an in-memory buffer around one
 * Runnable.
 */
package com.application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.rules.TemporaryFolder;

/**
 * Writes test input files into a temporary folder, and captures what code prints.
 */
public class TestFiles {

	public static String write(TemporaryFolder folder, String name, String... lines) throws IOException {
		File file = folder.newFile(name);
		Files.write(file.toPath(), Arrays.asList(lines));
		return file.getPath();
	}

	public static String printedBy(Runnable code) {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			code.run();
		} finally {
			// Restoring the stream in finally puts the real output back even when the code throws,
			// so later tests still print normally.
			System.setOut(stdout);
		}
		return printed.toString();
	}
}
