package com.application.io.ldak;

import com.application.data.gendat.GeneticDataBase;
import com.application.data.gendat.Sample;
import com.application.data.gendat.Variant;
import com.application.io.plink.PLINKIO;
import com.application.utils.HelperMethods;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Scanner;

public class LDAKIO {	
	
	public static String LDAKSAMPLE = "IND";
	public static String VARIANT_BASEID = "SNP";
	public static int VARIANT_DISTANCE = 1000;
	public static int VARIANT_START_POS= 1000;
	public static String VARIANT_ALLELE1 = "A";
	public static String VARIANT_ALLELE2 = "B";
	public static int LDAK_NUM_ALLELES = 2;
	
	
	/**
	 * Reads one variant per line, with space-separated genotypes 0, 1 or 2, one per sample. The
	 * first line fixes the sample count, and later lines must not have more fields than it. A
	 * missing file gives a database with success unset.
	 */
	public static GeneticDataBase processInput(String spFileName)
	{
		GeneticDataBase genDB = new GeneticDataBase();
		
		genDB.allSamples = new ArrayList<Sample>();
		
		int counter = 0;
		int sampleCounter = 0;
		List<int[]> numAlleleCounts_List = new ArrayList<int[]>();
		
        try{
        	Scanner s = new Scanner(new BufferedReader(new FileReader(spFileName)));
        	while (s.hasNext())
        	{
        		//each line is one variant, one genotype per sample
        		String nextItem = s.nextLine();
        		String[] nextItemArray = nextItem.split(" ");
        		
        		numAlleleCounts_List.add(new int[LDAK_NUM_ALLELES]);
        		int[] numAlleleCounts = numAlleleCounts_List.get(counter);
        		
        		for(sampleCounter = 0; sampleCounter < nextItemArray.length; sampleCounter++)
        		{
        			if(counter == 0) //first line, create samples
        			{
        				Sample currentSample = new Sample(new StringBuilder()
        						.append(LDAKSAMPLE)
        						.append((sampleCounter+1))
        						.toString()
        						, PLINKIO.PLINK_PLOIDY);
        				genDB.allSamples.add(currentSample);
        				genDB.samplesByID.put(currentSample.sampleName, currentSample);
        			}
        			
        			Sample currentSample = genDB.allSamples.get(sampleCounter);

        			int sampleGenotype = HelperMethods.tryParseInt(nextItemArray[sampleCounter]); 
        			// Genotype 0 gives haplotypes (0,0), 1 gives (0,1) and 2 gives (1,1). Any
        			// other value gives (1,0) and adds no allele counts.
        			if(sampleGenotype == 0 || sampleGenotype == 1)
        			{
        				currentSample.chromosomes.get(0).add((byte)0);
        			}
        			else
        			{
        				currentSample.chromosomes.get(0).add((byte)1);
        			}


        			if(sampleGenotype == 1 || sampleGenotype == 2)
        			{
        				currentSample.chromosomes.get(1).add((byte)1);
        			}
        			else
        			{
        				currentSample.chromosomes.get(1).add((byte)0);
        			}
        			
        			//logic needed to record num alleles for this variant
        			if(sampleGenotype == 1)
        			{
        				numAlleleCounts[0]++;
        				numAlleleCounts[1]++;
        			}
        			else if(sampleGenotype == 2)
        			{
        				numAlleleCounts[1] += 2;
        			}
        			else if(sampleGenotype == 0)
        			{
        				numAlleleCounts[0] += 2;
        			}
        				
        			
        		}

        		counter++;
			}
        	s.close();
			
        	}
		catch(FileNotFoundException e)
		{
			System.out.println(spFileName);
			e.printStackTrace();
			return genDB;
		}
        
        //process variants now:
        int variantIndex = 0;
        genDB.allVariants = new ArrayList<Variant>();
        genDB.variantsByChromPos = new LinkedHashMap<String, Variant>();
        genDB.variantsByRSID = new LinkedHashMap<String, Variant>();

        String allGroupID = "ALL";
        String chromString= "1";
        
        // Variant count comes from the first sample. If no line was read, allSamples is empty and
        // get(0) throws.
        for(int i = 0; i < genDB.allSamples.get(0).chromosomes.get(0).size(); i++)
        {
        	// Variants are evenly spaced and one base long: i = 2 gives start and end 3000.
        	int variantStart = VARIANT_START_POS + (i*VARIANT_DISTANCE);
        	int variantEnd = variantStart + (1) - 1;
        	
        	// Two alleles are stored, so PLINK_PLOIDY must be at least 2.
        	String[] allelesAsString = new String[PLINKIO.PLINK_PLOIDY];
        	allelesAsString[0] = VARIANT_ALLELE1;
        	allelesAsString[1] = VARIANT_ALLELE2;
        	
        	int[] numAlleleCounts = numAlleleCounts_List.get(i);
        	
        	//variant ID is the base ID plus the variant number
        	String variantID = new StringBuilder()
        									.append(VARIANT_BASEID)
        									.append((i+1))
        									.toString();
        	
        	Variant currentVariant = new Variant(allGroupID
					,chromString
					,variantStart
					,variantEnd
					,variantID
					,allelesAsString
					,allelesAsString[0]
					,numAlleleCounts
					,variantIndex);
        	
        	//add to the lists
        	genDB.allVariants.add(currentVariant);
        	// Keyed as chromosome:start, e.g. "1:3000".
        	genDB.variantsByChromPos.put(new StringBuilder()
        			.append(currentVariant.CHROM)
        			.append(":")
        			.append(currentVariant.START)
        			.toString(), currentVariant);
        	
        	//check if this is an rs ID
    		if(currentVariant.ID.toLowerCase().contains("rs"))
    		{
    			genDB.variantsByRSID.put(currentVariant.ID, currentVariant);
    		}
    		
    		variantIndex++;
        }
        

   
		genDB.success = true;
		return genDB;
	}
	
	/**
	 * Skips one header line, then reads the second tab column, e.g. "SNP12", and returns 11. That
	 * is the zero-based index matching processInput's SNP(i+1) naming. The base ID is used as a
	 * regex when splitting. A missing file gives null.
	 */
	public static List<Integer> loadCausalVariantList(String causalVarsFilename)
	{
		List<Integer> causalVariants = new ArrayList<Integer>();
		int counter = 0;
		
		try{
			Scanner s = new Scanner(new BufferedReader(new FileReader(causalVarsFilename)));
			while (s.hasNext())
			{
				String nextItem = s.nextLine();
				if(counter == 0)
				{
					counter++;
					continue;
				}
				
				String[] nextItemArray = nextItem.split("\t");
				String variantString = nextItemArray[1].split(VARIANT_BASEID)[1];
				causalVariants.add((HelperMethods.tryParseInt(variantString) - 1));
				counter++;
				
				
			}
			s.close();
			
			
		} catch (FileNotFoundException e)
		{
			System.out.println(causalVarsFilename);
			e.printStackTrace();
			return null;
		}
		return causalVariants;
		
	}

}
