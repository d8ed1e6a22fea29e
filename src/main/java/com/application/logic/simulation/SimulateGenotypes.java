package com.application.logic.simulation;

import com.application.data.gendat.GeneticDataBase;
import com.application.data.gendat.Sample;
import com.application.data.gendat.Variant;
import com.application.utils.HelperMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;

public class SimulateGenotypes {
	
	public static String[] BASES = {"A", "T", "G", "C"};
	
	// number of alleles per simulated variant
	private static int NUM_ALLELES = 2;
	
	/**
	 * Creates a genetic data set of defined size (input params), with no LD data.
	 * 
	 * @param numSamples
	 * @param numVariants
	 * @param ploidy
	 * @param randomSeed
	 * @return the simulated genetic data
	 */
	public static GeneticDataBase simulateGeneticData(int numSamples, int numVariants, int ploidy, int randomSeed) {
		GeneticDataBase genDB = new GeneticDataBase();
		genDB.allSamples = new ArrayList<Sample>();
		genDB.allVariants = new ArrayList<Variant>();
		int i = 0;
		int j = 0;
		int variantIndex = 0;
		// One seed drives all draws. The same seed reproduces the data only while the order of
		// draws (variants first, then samples, chromosomes, variants) is kept.
		Random random = new Random(randomSeed);
		
		// create a generic group for all the simulated variants
		String group = "defaultGroup";
		String chrom = "1";
		String simBase = "variant";
		
		// create variants
		for (i = 0; i < numVariants; i++) {
			// create fake variant allele strings
			String[] alleles = new String[NUM_ALLELES];
			// The two bases are drawn independently and may be equal.
			alleles[0] = BASES[(int) Math.floor(random.nextDouble()*BASES.length)];
			alleles[1] = BASES[(int) Math.floor(random.nextDouble()*BASES.length)];

			// create variant allele freq
			double[] alleleFreqs = new double[NUM_ALLELES];
			// The alternative frequency lies in [0, 0.5), so allele 0 is always the major allele.
			// For example, a draw of 0.3 gives 0.15 and 0.85.
			alleleFreqs[1] = random.nextDouble() / NUM_ALLELES;
			alleleFreqs[0] = 1.0-alleleFreqs[1];

			Variant variant = new Variant(group, chrom, i + 1, i + 1, (simBase + i), 
					alleles, alleleFreqs, i);
			genDB.allVariants.add(variant);
		}
		
		// create samples
		String sampleName = "sample";
		for (i = 0; i < numSamples; i++) {
			List<List<Byte>> chromosomes = new ArrayList<List<Byte>>();
			// create diploids (or haploids)
			for (j = 0; j < ploidy; j++) {
				List<Byte> chromosome = new ArrayList<Byte>();
				// create bytes for each default allele of the variant, based on its defined allele freq
				for (variantIndex = 0; variantIndex < numVariants; variantIndex++) {
					Variant variant = genDB.allVariants.get(variantIndex);
					double probAllele = random.nextDouble();
					
					// reference allele
					byte allele = (probAllele <= variant.alleleFrequences_DoublePrecision[0]) ? (byte) 0 : (byte) 1;
					chromosome.add(allele);
				}
				chromosomes.add(chromosome);
			}
			Sample sample = new Sample(sampleName + i, chromosomes);
			genDB.allSamples.add(sample);
		}
		
		return genDB;
	}
	
	
	
	public static int[][] simulateHaploTypesWithLD(int numSamples, int numVariants, int numUniqueSignals, int LDdecay, int randomSeed) {
		Random random = new Random(randomSeed);
		// row samples
		int[][] haplotypes = new int[numSamples][numVariants];
		double[] LD_signals = new double[numVariants];
		List<Integer> signalIndices = new ArrayList<Integer>();
		List<Double> signalMAFs = new ArrayList<Double>();
		
		// e.g. for an LD decay of 4 the values around a signal are:
		// 0.20 0.40 0.60 0.80 1 0.80 0.60 0.40 0.20

		// create hard coded signal indices 
		// Signals start at LDdecay and are spaced 2*LDdecay+1 apart, so the windows touch but
		// never overlap. The bound keeps each right-hand window inside the array. With
		// numVariants=20 and LDdecay=4, the signals are at 4 and 13, and the second window covers
		// 9..17.
		for (int i = LDdecay; i + LDdecay < numVariants; i += 2*LDdecay + 1) {
			LD_signals[i] = 1;
			
			signalIndices.add(i);
			signalMAFs.add(random.nextDouble() / NUM_ALLELES);
		}
		
		System.out.println(new StringBuilder().append("signals BEFORE: ").append(Arrays.toString(LD_signals)).toString());

		// set decaying LD values on both sides of each signal
		for (int i = 0; i < signalIndices.size(); i++) {
			for (int j = 1; j <= LDdecay; j++) {
				// The weight falls as 1 - j/(LDdecay+1), so it never reaches 0 inside a window.
				LD_signals[signalIndices.get(i)-j] = LD_signals[signalIndices.get(i)+j] = 1.0 - (1.0*j) / (LDdecay + 1);  
			}
		}

		System.out.println(new StringBuilder().append("signals: ").append(Arrays.toString(LD_signals)).toString());


		// simulate samples
		for (int i = 0; i < numSamples; i++) {
			
			// Positions outside every window keep 0 in every haplotype, e.g. 18 and 19 in the
			// example above.
			int[] haplotype = new int[numVariants];
			// sample causal variant for specified LD domain
			for (int j = 0; j < signalIndices.size(); j++) {
				double MAF = signalMAFs.get(j);
				int signalIndex = signalIndices.get(j);
				
				// get the allele of the causal signal
				double probability = random.nextDouble();
				// The signal gets allele 1 with probability MAF. MAF is below 0.5, so 1 is always
				// the minor allele.
				if (probability > MAF) {
					haplotype[signalIndex] = 0;
				} else {
					haplotype[signalIndex] = 1;
				}

				// note: random binary distribution for now.
				// Sample alleles for everything within the LD domain to the left of the causal signal
				for (int z = 1; z <= LDdecay; z++) {
					double LD = LD_signals[signalIndex - z];
					probability = random.nextDouble();
					// With probability LD the neighbour copies the signal's allele. Otherwise it
					// is drawn independently of the signal.
					if (probability < LD) {
						haplotype[signalIndex - z] = haplotype[signalIndex];
					} else {
						haplotype[signalIndex - z] = HelperMethods.randInt(0, 1, random);
					}
					
					// Sample alleles for everything within the LD domain to the right of the causal signal
					LD = LD_signals[signalIndex + z];
					probability = random.nextDouble();
					if (probability < LD) {
						haplotype[signalIndex + z] = haplotype[signalIndex];
					} else {
						haplotype[signalIndex + z] = HelperMethods.randInt(0, 1, random);
					}
				}
				
			}
			haplotypes[i] = haplotype;
		}
		
		int[][] transposedHaplotypes = HelperMethods.transposeMatrix(haplotypes);
		PearsonsCorrelation cor = new PearsonsCorrelation();
		// These checks read columns 0 to 4 and 8, so numVariants must be at least 9 and numSamples
		// at least 1.
		double[] SNP_i = HelperMethods.castIntArrayToDouble(transposedHaplotypes[2]);
		double[] SNP_j = HelperMethods.castIntArrayToDouble(transposedHaplotypes[1]);
		System.out.println(new StringBuilder().append("R between SNP3 and SNP2: ").append(cor.correlation(SNP_i, SNP_j)).toString());
		SNP_j = HelperMethods.castIntArrayToDouble(transposedHaplotypes[0]);
		System.out.println(new StringBuilder().append("R between SNP3 and SNP1: ").append(cor.correlation(SNP_i, SNP_j)).toString());
		SNP_j = HelperMethods.castIntArrayToDouble(transposedHaplotypes[3]);
		System.out.println(new StringBuilder().append("R between SNP3 and SNP4: ").append(cor.correlation(SNP_i, SNP_j)).toString());
		SNP_j = HelperMethods.castIntArrayToDouble(transposedHaplotypes[4]);
		System.out.println(new StringBuilder().append("R between SNP3 and SNP5: ").append(cor.correlation(SNP_i, SNP_j)).toString());
		SNP_j = HelperMethods.castIntArrayToDouble(transposedHaplotypes[8]);
		System.out.println(new StringBuilder().append("R between SNP3 and SNP9: ").append(cor.correlation(SNP_i, SNP_j)).toString());

		
		return haplotypes;
	}
	
	
	// note: LD matrix arrays of samples are transposed from the usual format in this method:
	// 			 *indexed by samples for each row (so that each sample's info is in its own array)*
	public static void unphaseHaploTypes(int[][] haplotypes, int randomSeed) {
		
		
		// Rows i and i+1 are taken as one sample's two haplotypes, so the row count must be even.
		if (haplotypes.length % 2 != 0) {
			throw new IllegalArgumentException("Haplotype length must be divisible by zero. (IE they must be diploids)");
		}
		
		Random random = new Random(randomSeed);

		// go through rows in increments of two, get pairs of rows for two haplotypes.
		for (int i = 0; i < haplotypes.length; i += 2) {
			int[] haplotype_1 = haplotypes[i];
			int[] haplotype_2 = haplotypes[i+1];
			
			// for the given pair haplotypes, alter the alleles randomly
			for (int j = 0; j < haplotype_1.length; j++) {
				
				// Each variant's alleles are swapped between the pair with probability 1/2. The
				// caller's arrays are changed in place, and every sample keeps the same alleles
				// per variant.
				if (random.nextBoolean()) {
					int temp = haplotype_1[j];
					haplotype_1[j] = haplotype_2[j];
					haplotype_2[j] = temp;
				}
			}
		}
		
		// transpose the haplotypes as they're coming in samples x variants and we need variants x samples to calculate LDs
		// (IE transpose is easier than having to change all the code below)
		int[][] transposedHaplotypes = HelperMethods.transposeMatrix(haplotypes);
		// calculate LDs between each variant as criteria:
		
		PearsonsCorrelation cor = new PearsonsCorrelation();
		
		// check the stocastically set LDs:
		// check SNP3 vs SNP2
		double[] SNP_i = HelperMethods.castIntArrayToDouble(transposedHaplotypes[2]);
		double[] SNP_j = HelperMethods.castIntArrayToDouble(transposedHaplotypes[1]);
		
		System.out.println("AFTER UNPHASING:");
		System.out.println(new StringBuilder().append("R between SNP3 and SNP2: ").append(cor.correlation(SNP_i, SNP_j)).toString());
		// check SNP3 vs SNP1
		SNP_j = HelperMethods.castIntArrayToDouble(transposedHaplotypes[0]);
		System.out.println(new StringBuilder().append("R between SNP3 and SNP1: ").append(cor.correlation(SNP_i, SNP_j)).toString());
		// check SNP3 vs SNP4
		SNP_j =HelperMethods.castIntArrayToDouble( transposedHaplotypes[3]);
		System.out.println(new StringBuilder().append("R between SNP3 and SNP4: ").append(cor.correlation(SNP_i, SNP_j)).toString());
		// check SNP3 vs SNP5
		SNP_j = HelperMethods.castIntArrayToDouble(transposedHaplotypes[4]);
		System.out.println(new StringBuilder().append("R between SNP3 and SNP5: ").append(cor.correlation(SNP_i, SNP_j)).toString());
		// check SNP3 vs SNP9
		SNP_j = HelperMethods.castIntArrayToDouble(transposedHaplotypes[8]);
		System.out.println(new StringBuilder().append("R between SNP3 and SNP9: ").append(cor.correlation(SNP_i, SNP_j)).toString());


	}
}
