/*
 * Small helpers for looking into a VCF: printing its first raw lines and counting its records.
 */
package com.application.io.vcf;

import htsjdk.samtools.util.CloseableIterator;
import htsjdk.tribble.readers.TabixReader;
import htsjdk.variant.variantcontext.VariantContext;
import htsjdk.variant.vcf.VCFFileReader;

import java.io.File;
import java.io.IOException;

public class VCFUtils {
	//utils
	public void getRawVCFLines(String fileName, int readNumLines) {
		// Reads from the start of the file, so header lines print first; once past the end,
		// readLine gives null.
		try (TabixReader tabixReader = new TabixReader(fileName)) {
			for(int i=0; i<readNumLines; i++) {
				System.out.println(tabixReader.readLine());
			}			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static int getNumVariants(String fileName) {
		File vcfFile = new File(fileName);
		VCFFileReader reader = new VCFFileReader(vcfFile);		
		// Counts records with a full scan, so the time taken grows with file size.
		CloseableIterator<VariantContext> iterator = reader.iterator();
		int totalVariants = 0;		
		while(iterator.hasNext()) {
			iterator.next();
			totalVariants++;
		}		
		iterator.close();
		reader.close();
		return totalVariants;
	}
}
