/*
 * Pulls the text lines of one region out of a bgzipped, tabix-indexed VCF. The header and the
 * records are read through two separate readers and then joined.
 */
package com.application.io.vcf;

import htsjdk.tribble.readers.TabixReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VCFSubsetter {	
	/**
	 * The region uses tabix syntax, for example "chr1:100-200". Header lines come first, then the
	 * matching records. Returns null if either read fails.
	 */
	public static List<String> getVCFSubset(String fileName, String region) {
		List<String> lines = getVCFHeader(fileName);
		List<String> records = tabixQueryLines(fileName, region);
		if(lines == null || records == null) {
			return null;
		}
		lines.addAll(records);		
		return lines;
	}
	
	public static List<String> getVCFHeader(String fileName) {
		try (TabixReader tabixReader = new TabixReader(fileName)) {
			List<String> lines = new ArrayList<String>();
			String nextLine = tabixReader.readLine();
			// The header is taken as the leading run of lines that start with '#'; reading stops
			// at the first record line.
			while(nextLine != null && String.valueOf(nextLine.charAt(0)).equals("#")) {
				lines.add(nextLine);
				nextLine = tabixReader.readLine();
			}	
			return lines;
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	public static List<String> tabixQueryLines(String fileName, String region) {
		try (TabixReader tabixReader = new TabixReader(fileName)) {
			TabixReader.Iterator linesAsIterator = tabixReader.query(region);
			List<String> lines = new ArrayList<String>();
			// The query iterator yields null once the region has no more records, which ends the
			// loop.
			String nextLine = linesAsIterator.next();
			while(nextLine != null) {
				lines.add(nextLine);
				nextLine = linesAsIterator.next();
			}
			return lines;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
