package com.application.io.plink;

import com.application.data.StaticData;
import com.application.data.gendat.GeneticDataBase;
import com.application.data.gendat.Sample;
import com.application.data.gendat.Variant;
import com.application.utils.HelperMethods;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class PLINKIO {
	/**
	 * Number of allele columns per variant in a PED row; it also sets how many copy lists each
	 * parsed sample gets.
	 */
	public static int PLINK_PLOIDY = 2;//Default
	/**
	 * Written for undetermined calls on output; on input, alleles equal to this text are left out
	 * of the allele counts.
	 */
	public static String PLINK_NONCALL = "0";
	
	public static List<String> produceMapOutput(GeneticDataBase genDB) {
		int i=0;
		List<String> lines = new ArrayList<String>();
		
		//loop through variants
		for(i=0; i<genDB.allVariants.size(); i++) {
			Variant variant = genDB.allVariants.get(i);
			lines.add(variant.CHROM + "\t" + variant.CHROM + "." + variant.START + "\t" + "0" + "\t" + variant.START);
		}		
		
		return lines;
	}
	
	/**
	 * Family and individual ID are both the sample name; father, mother, sex and phenotype are all
	 * "0". The genotype columns follow allVariants order, so they line up with produceMapOutput
	 * only when both use the same database.
	 */
	public static List<String> producePedOutput(GeneticDataBase genDB) {
		int i=0, j=0, k=0;
		List<String> lines = new ArrayList<String>();
		String separator = "\t";
		
		//loop through samples
		for(i=0; i<genDB.allSamples.size(); i++) {
			//initial line forming 
			Sample sample = genDB.allSamples.get(i);
			StringBuilder sb = new StringBuilder();
			//header process
			sb.append(
					sample.sampleName + separator + sample.sampleName + separator + 
					"0" + separator + "0" + separator + "0" + separator + "0"
					);
			
			//forming genotype
			//loop through each of the variants
			for(j=0; j<genDB.allVariants.size(); j++) {
				Variant variant = genDB.allVariants.get(j);//regardless of wherever the variants are (not by sorted chromosomal coordinates!), we are still going along each variant
				//array managing
				byte[] alleles = sample.get_AllelesAtPosition(variant.lociIndex);
				//if all the samples have the same ploidy, this wouldn't make a difference
				for(k=0; k<alleles.length; k++) {
					String allele = variant.get_allele(alleles[k]);
					sb.append(separator + (allele != StaticData.CALL_NOT_DETERMINED ? allele : PLINK_NONCALL));//one column per allele copy
				}					
			}
			//line formation process
			lines.add(sb.toString());
		}		
		
		return lines;
	}
	
	/**
	 * Reads the PED first, then the MAP. Row n of the MAP is matched to the n-th genotype group of
	 * every PED row, so both files must list variants in the same order and number. If either file
	 * cannot be opened, a database with success unset is returned.
	 */
	public static GeneticDataBase processInput(String variantsFileNameMap, String samplesFileNamePed) {
		List<SampleAsString> dummySamples = new ArrayList<SampleAsString>();
		try {
			List<String> alleleCollection = new ArrayList<String>();
			Scanner s = new Scanner(new BufferedReader(new FileReader(samplesFileNamePed)));
			while (s.hasNext()){
				String nextItem = s.nextLine();
				String[] nextItemArray = nextItem.split("\t");
				//sample name construction 
				SampleAsString dummySample = new SampleAsString(nextItemArray[1]);
				dummySamples.add(dummySample);
				//then the chromosomes
				int counter = 6;
				// Columns are taken PLINK_PLOIDY at a time, the first going to copy 0 and the
				// second to copy 1.
				while(counter < nextItemArray.length) {
					for(int j=0; j<PLINK_PLOIDY; j++) {
						if(alleleCollection.indexOf(nextItemArray[counter]) == -1) {
							alleleCollection.add(nextItemArray[counter]);//allele
						}
						// Stores the first String seen for each allele text, so equal alleles
						// across all samples share one object.
						dummySample.chromosomes.get(j).add(alleleCollection.get(alleleCollection.indexOf(nextItemArray[counter++])));
					}						
				}
			}		
			s.close();
		} catch (FileNotFoundException e) {
			System.out.println(samplesFileNamePed);
			e.printStackTrace();
			return new GeneticDataBase();
		}
		
		//variant counter
		int variantIndex = 0;
		
		//now starting with the variants process
		GeneticDataBase genDB = new GeneticDataBase();		
		genDB.allSamples = new ArrayList<Sample>();
		genDB.allVariants = new ArrayList<Variant>();
		genDB.samplesByID = new LinkedHashMap<String, Sample>();
		genDB.variantsByChromPos = new LinkedHashMap<String, Variant>();
		genDB.variantsByRSID = new LinkedHashMap<String, Variant>();
		String allGroupID = "ALL";
		// MAP column 1 is never read; every variant gets this ID.
		String PLINK_VariantID = ".";
		try {
			Scanner s = new Scanner(new BufferedReader(new FileReader(variantsFileNameMap)));
			while (s.hasNext()){
				String nextItem = s.nextLine();
				String[] nextItemArray = nextItem.split("\t");
				//GENERATE VARIANT
				String chromString = nextItemArray[0];
				int variantStart = HelperMethods.tryParseInt(nextItemArray[3]);
				
				//Allele info
				LinkedHashMap<String, Integer> alleleDic = new LinkedHashMap<String, Integer>();
				for(int i=0; i<dummySamples.size(); i++) {
					SampleAsString dummySample = dummySamples.get(i);			
					for(int j=0; j<dummySample.chromosomes.size(); j++) {
						// variantIndex picks this MAP row's position in each copy list built from
						// the PED.
						String allele1 = dummySample.chromosomes.get(j).get(variantIndex);	
						if(!allele1.equals(PLINK_NONCALL)) {
							if(!alleleDic.containsKey(allele1)) {
								alleleDic.put(allele1, 0);
							}
							alleleDic.put(allele1, alleleDic.get(allele1)+1);
						}
					}
				}
				// Sorted by count, most frequent first; Collections.sort is stable, so ties keep
				// first-seen order. For example, A=3 and G=5 gives [G, A]. Element 0 becomes the
				// reference; a row with only "0" calls has no alleles and an undetermined reference.
				alleleDic = sortMapByValues(alleleDic, false);
				//construction
				int[] numAlleleCounts = new int[alleleDic.size()];
				String[] allelesAsString = new String[alleleDic.size()];			
				int alleleIndex = 0;
				int longestAllele = 0;
				for (Map.Entry<String, Integer> entry : alleleDic.entrySet()) {
					allelesAsString[alleleIndex] = entry.getKey();
					numAlleleCounts[alleleIndex] = entry.getValue();
					if(allelesAsString[alleleIndex].length() >= longestAllele) {
						longestAllele = allelesAsString[alleleIndex].length(); 
					}
					alleleIndex++;
				}
				// For example, start 100 with a longest allele "AT" (length 2) gives an end of
				// 101.
				int variantEnd = variantStart + longestAllele - 1;
		
				// Drops the first three characters whenever "chr" appears in any case, so "chr7"
				// becomes "7".
				if(chromString.toLowerCase().contains("chr")) {
					chromString = chromString.substring(3);
				}			
				Variant currentVariant = new Variant(allGroupID, chromString, variantStart, variantEnd, PLINK_VariantID, allelesAsString, allelesAsString.length > 0 ? allelesAsString[0] : StaticData.CALL_NOT_DETERMINED, numAlleleCounts, variantIndex);
				genDB.allVariants.add(currentVariant);
				// A later variant at the same chromosome and position replaces the earlier one in
				// this map.
				genDB.variantsByChromPos.put(currentVariant.CHROM + ":" + currentVariant.START, currentVariant);
				
				if(currentVariant.ID.toLowerCase().contains("rs")) {
					genDB.variantsByRSID.put(currentVariant.ID, currentVariant);
				}
				variantIndex++;
			}
			s.close();
		} catch (FileNotFoundException e) {
			System.out.println(variantsFileNameMap);
			e.printStackTrace();
			return genDB;
		}

		variantIndex = 0;
		int i, k, z;
		for(i=0; i<dummySamples.size(); i++) {
			SampleAsString dummySample = dummySamples.get(i);
			Sample currentSample = new Sample(dummySample.sampleName, dummySample.chromosomes.size());
			genDB.allSamples.add(currentSample);
			genDB.samplesByID.put(dummySample.sampleName, currentSample);
			List<String> allelesAsString = new ArrayList<String>();
			for(k=0; k<dummySample.chromosomes.size(); k++) {
				allelesAsString = dummySample.chromosomes.get(k);
				// Position z in a copy list corresponds to allVariants.get(z), which relies on the
				// same ordering as above.
				for(z=0; z<allelesAsString.size(); z++) {
					//do the mapping to variant with index byte
					Variant currentVariant = genDB.allVariants.get(z);
					byte alleleType = currentVariant.get_alleleIndex(allelesAsString.get(z));
					currentSample.chromosomes.get(k).add(alleleType);
				}
			}
		}
		
		System.gc();
		dummySamples = null;//no longer needed		
		genDB.success = true;
		return genDB;
	}
	
	/**
	 * Holds the raw allele text per copy, one list per copy indexed by variant order, until the
	 * MAP gives each allele its index.
	 */
	private static class SampleAsString {
		public String sampleName;
		public List<List<String>> chromosomes;
		public SampleAsString(String sampleName) {
			this.sampleName = sampleName;
			this.chromosomes = new ArrayList<List<String>>();
			for(int i=0; i<PLINK_PLOIDY; i++) {
				chromosomes.add(new ArrayList<String>());
			}
		}
	}	
	
	//sort stuff
    public static LinkedHashMap<String, Integer> sortMapByValues(LinkedHashMap<String, Integer> map, final Boolean ascending) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String,Integer>>() {
            public int compare(Map.Entry<String,Integer> a, Map.Entry<String,Integer> b){
            	if(ascending) {
            		return a.getValue().compareTo(b.getValue());            		
            	} else {
            		return b.getValue().compareTo(a.getValue());
            	}
            }
        });
        LinkedHashMap<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
        for(Map.Entry<String, Integer> entry: entries){
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }
}
