package com.application.io.vep;

import com.application.data.gendat.Variant;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Scanner;

public class VEPParser {

	/**
	 * Parses a VEP input format into variant objects. It reads in the consequence the (and parses it) to 
	 * populate the consequence field in the appropriate variant objects.
	 * 
	 * @param filepath (String) - path to the VEP text file
	 * @param variantsByChromPos (LinkedHashMap) - populates the variants of the objects
	 */
	public static List<String> parseVEP(String filepath, LinkedHashMap<String, Variant> variantsByChromPos) {
		try {
			Scanner s = new Scanner(new BufferedReader(new FileReader(filepath)));
			List<String> allConsequenceTypes = new ArrayList<String>();
		    int counter = 0;
		    
		    while (s.hasNext()) {
		    	String nextItem = s.nextLine();
		    	// skip the header line
		    	if (counter == 0) {
		    		counter++;
		    		continue;
		    	}
		    	String[] processedLine = nextItem.split("\t");
		    	String RSID = processedLine[0];
		    	// The lookup key is the second column up to its first "-"; a location with no "-"
		    	// is used whole as the key.
		    	String chrom = processedLine[1].split("-")[0];
		    	String consequence = processedLine[3];
		    	// add consequence to potential consequence types
		    	if (allConsequenceTypes.indexOf(consequence) == -1) {
					allConsequenceTypes.add(consequence);
		    	}
		    	
		    	// Several lines can resolve to the same key, and the last line read sets that
		    	// variant's consequence.
		    	if (variantsByChromPos.containsKey(chrom)) {
		    		// get the variant and set its consequence based on the VEP data
		    		Variant variant = variantsByChromPos.get(chrom);
		    		variant.consequence = consequence;
		    	} else {
		    		System.out.println(new StringBuilder()
								.append("we cannot find Variant for RSID: ").append(RSID).append(" / loci: ").append(chrom)
								.toString());
		    	}
		    	counter++;
		    }
		    s.close();
		    return allConsequenceTypes;
		} catch (FileNotFoundException e) {
			System.out.println(filepath);
			System.err.println("INVALID FILE PATH");
			e.printStackTrace();
		}
		// Reached only after a missing file, so callers get null rather than an empty list.
		return null;
	}
}
