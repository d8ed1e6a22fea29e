/*
 * Loads a tabix-indexed VCF into a GeneticDataBase. parseAllVCFData takes the contig names from
 * the tabix index and passes them one by one to processInput, reusing the database built for the
 * first contig so later contigs append to it. For each record, processInput adds one allele-index
 * byte per genotype allele to every sample's chromosome lists, counts the alleles and registers a
 * Variant in the list and lookup maps. The index given to each Variant is the number of variants
 * already stored, which is the position its alleles take in the sample lists.
 */
package com.application.io.vcf;

import com.application.data.gendat.GeneticDataBase;
import com.application.data.gendat.Sample;
import com.application.data.gendat.Variant;

import htsjdk.samtools.util.CloseableIterator;
import htsjdk.tribble.readers.TabixReader;
import htsjdk.variant.variantcontext.Allele;
import htsjdk.variant.variantcontext.FastGenotype;
import htsjdk.variant.variantcontext.Genotype;
import htsjdk.variant.variantcontext.GenotypesContext;
import htsjdk.variant.variantcontext.VariantContext;
import htsjdk.variant.vcf.VCFFileReader;
import htsjdk.variant.vcf.VCFHeader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class VCFParser {
	
	/**
	 * Returns null if the tabix index can't be opened or lists no contigs; each contig is queried
	 * from 1 to Integer.MAX_VALUE, which covers the whole contig.
	 */
	public static GeneticDataBase parseAllVCFData(String filePath) {
		GeneticDataBase data = null;
		try {
			TabixReader tabixReader = new TabixReader(filePath);
			List<String> chromosomes = new ArrayList<String>(tabixReader.getChromosomes());
			tabixReader.close();

			for(int i=0; i<chromosomes.size(); i++) {
				// Only the first contig gets a fresh database; every later call receives that same
				// object and grows it.
				if(i==0) {
					data = processInput(filePath, chromosomes.get(i), 1, Integer.MAX_VALUE);
				} else {
					data = processInput(data, filePath, chromosomes.get(i), 1, Integer.MAX_VALUE);
				}
			}
			System.out.println("processedInput");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Starts an empty database with all lists and maps set, so the overload below can add to them
	 * directly.
	 */
	public static GeneticDataBase processInput(String fileName, String chromosome, int startPos, int endPos) {
		GeneticDataBase genDB = new GeneticDataBase();
		genDB.allSamples = new ArrayList<Sample>();
		genDB.allVariants = new ArrayList<Variant>();
		genDB.samplesByID = new LinkedHashMap<String, Sample>();
		genDB.variantsByChromPos = new LinkedHashMap<String, Variant>();
		genDB.variantsByRSID = new LinkedHashMap<String, Variant>();
		return processInput(genDB, fileName, chromosome, startPos, endPos);
		
	}
		
	public static GeneticDataBase processInput(GeneticDataBase genDB, String fileName, String chromosome, int startPos, int endPos) {
		File vcfFile = new File(fileName);		
		VCFFileReader vcfReader = new VCFFileReader(vcfFile);
		VCFHeader vcfHeader = vcfReader.getFileHeader();

		// Counts records within this query only; the index given to Variant is the record's
		// position in the samples' allele lists across calls.
		int variantIndex = 0;
		
		CloseableIterator<VariantContext> iterator = vcfReader.query(chromosome, startPos, endPos);
		String allGroupID = "ALL";
		while (iterator.hasNext()) {
			VariantContext currentVariant = iterator.next();
			GenotypesContext genotypes = currentVariant.getGenotypes();
			
			//first initialization here, only once per database
			if(variantIndex == 0 && genDB.allSamples.isEmpty()) {
				int maxPloidy = genotypes.getMaxPloidy(0);
				List<String> sampleNames = vcfHeader.getGenotypeSamples();
				for(int p=0; p<sampleNames.size(); p++) {
					genDB.allSamples.add(new Sample(sampleNames.get(p), maxPloidy));
					genDB.samplesByID.put(sampleNames.get(p), genDB.allSamples.get(genDB.allSamples.size()-1));
				}
			}
			
			List<Allele> variantAlleles = currentVariant.getAlleles();
			Iterator<Genotype> genotypeIterator = genotypes.iterator();
			int genotypeCounter = 0;			
			//Sample stuff
			int[] numAlleleCounts = new int[variantAlleles.size()];//count how many of the alleles are there --- just summing them up			

			while(genotypeIterator.hasNext()) {
				// Genotypes are matched to samples by position, so their order must follow the
				// header's sample order.
				Sample currentSample = genDB.allSamples.get(genotypeCounter);
				FastGenotype genotype = (FastGenotype)genotypeIterator.next();
				List<Allele> allelist = genotype.getAlleles();
				for(int z=0; z<allelist.size(); z++) {
					Allele allele = allelist.get(z);
					// An allele missing from the record's list, such as a no-call, gives -1 and is
					// stored but not counted. For example, with alleles [A, G], a G/G genotype
					// stores 1 and 1 and adds 2 to numAlleleCounts[1].
					byte alleleType = (byte)variantAlleles.indexOf(allele);
					if(alleleType != -1) {
						numAlleleCounts[alleleType]++;//All the called & valid alleles have equal representation - definitely need to consider the quality factor on this one but for now that is fine	
					}
					// Allele copy z always goes to chromosome list z of the sample.
					currentSample.chromosomes.get(z).add(alleleType);
				}
				genotypeCounter++;
			}
			//traversal over all samples is done
			String[] allelesAsString = new String[variantAlleles.size()];
			for(int i=0; i<variantAlleles.size(); i++) {
				allelesAsString[i] = variantAlleles.get(i).getDisplayString();
			}
			
			String chromString = currentVariant.getChr();
			// Drops the first three characters whenever "chr" occurs in any case, so "chr12"
			// becomes "12".
			if(chromString.toLowerCase().contains("chr")) {
				chromString = chromString.substring(3);
			}
			// The last argument is the variant's index across all contigs loaded so far, not the
			// per-query variantIndex.
			Variant myVariant = new Variant(allGroupID, chromString, currentVariant.getStart(), currentVariant.getEnd(), currentVariant.getID(), 
					allelesAsString, currentVariant.getReference().getDisplayString(), numAlleleCounts, genDB.allVariants.size());
			genDB.allVariants.add(myVariant);
			// The key looks like "12:1500"; a second record at the same position replaces the
			// first here, while both remain in allVariants.
			genDB.variantsByChromPos.put(myVariant.CHROM + ":" + myVariant.START, myVariant);
			
			// Only IDs containing "rs" in any case are indexed, so a "." ID is never added.
			if(myVariant.ID.toLowerCase().contains("rs")) {
				genDB.variantsByRSID.put(myVariant.ID, myVariant);
			}
			variantIndex++;
		}
		iterator.close();
		vcfReader.close();
		System.out.println("TOTAL NUM COLUMNS: " + vcfHeader.getColumnCount() + " / Samples: " + vcfHeader.getGenotypeSamples().size() + " / vcfHeader.getNGenotypeSamples(): " + vcfHeader.getNGenotypeSamples());
		System.out.println("VCF parsing finished, records processed: " + (variantIndex));
		genDB.success = true;
		return genDB;		
	}
}
