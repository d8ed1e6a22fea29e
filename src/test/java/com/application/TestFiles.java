package com.application;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.rules.TemporaryFolder;

/**
 * Writes test input files into a temporary folder.
 */
public class TestFiles {

	public static String write(TemporaryFolder folder, String name, String... lines) throws IOException {
		File file = folder.newFile(name);
		Files.write(file.toPath(), Arrays.asList(lines));
		return file.getPath();
	}
}
