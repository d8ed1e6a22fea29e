package com.application.logic.gencalc;

import com.application.data.gendat.Sample;
import com.application.data.gendat.Variant;

import java.util.ArrayList;
import java.util.List;

public class LDAnalysis {
	

	/**
	 *  Calculate the LD across all trait variants
	 *  
	 * @param allSamples (List) - all samples
	 * @param traitVariantIndeces - the indeces of all trait variants
	 * @param allVariants - all variants
	 * 
	 * @return symmetric matrix of pairwise LDs between the trait variants
	 */
	public static Double[][] calculateLD(List<Sample> allSamples, List<Integer> traitVariantIndeces, List<Variant> allVariants) {
		
		// With no samples there is no LD: the problem is logged and null returned. The log needs
		// allVariants to be non-empty.
		if (allSamples.size() == 0) {
			System.out.println(new StringBuilder().append("allSamples is 0 for: ").append(allVariants.get(0).group).toString());
			return null;
		}
		
		// get the haplotypes of the trait variants
		byte[][] selectedVariants = getSampleHaplotypes(allSamples, traitVariantIndeces);
				
		// create a matrix to hold all pairwise calculations
		Double[][] LD_results = new Double[traitVariantIndeces.size()][traitVariantIndeces.size()];
		// fill diagonal with ones
		for (int i = 0; i < traitVariantIndeces.size(); i++) {
			LD_results[i][i] = 1.0;
		}

		Double pairwiseLD = 0.0;
		// fill in both triangles
		for (int i = 0; i < traitVariantIndeces.size()-1; i++) {
			for (int j = i+1; j < traitVariantIndeces.size(); j++) {
				ArrayList<Byte> cleanedVariant1 = new ArrayList<Byte>(); 
				ArrayList<Byte> cleanedVariant2 = new ArrayList<Byte>();
				
				// clean out any (-1) values from variant (must be eliminated in both)
	            for (int z = 0; z < selectedVariants[i].length; z++) {
					// A position is dropped from both lists when either value is negative. This
					// keeps the two lists aligned haplotype by haplotype.
					if (selectedVariants[i][z] >= 0 && selectedVariants[j][z] >= 0) {
		            	cleanedVariant1.add(selectedVariants[i][z]);
		            	cleanedVariant2.add(selectedVariants[j][z]);
		            }
				}

	            pairwiseLD = LDAnalysis.calPairwiseLD(cleanedVariant1, cleanedVariant2);
	            // Each pair is computed once and written to both triangles.
	            LD_results[i][j] = LD_results[j][i] = pairwiseLD;

			}
		}
		
		return LD_results;
	}
	
	
	private static byte[][] getSampleHaplotypes(List<Sample> allSamples, List<Integer> traitVariantIndeces) {
		
		// create a matrix of alleles: one row per trait variant, one column per sample chromosome
		byte[][] selectedVariants = new byte[traitVariantIndeces.size()][allSamples.size() * allSamples.get(0).chromosomes.size()];
		
		int counter = 0;
		// read in all trait variant haplotypes
		for (int z = 0; z < traitVariantIndeces.size(); z++) {
			
			counter = 0;
        	for (int i = 0; i < allSamples.size(); i++) {
				for (int j = 0; j < allSamples.get(i).chromosomes.size(); j++) {             			
            		// Row z holds the allele at variant index traitVariantIndeces.get(z) for every
            		// chromosome.
            		selectedVariants[z][counter++] = allSamples.get(i).chromosomes.get(j).get(traitVariantIndeces.get(z));
    			}
    			
    		}
    	}
		
		return selectedVariants;
	}
	
	
	/**
	 * Get each variants LD against the first variant (which is considered the target 
	 * variant for which all LDs are calculated in the trait group)
	 * 
	 * This is to be used in cases where the target variant is set to a certain "official" variant that
	 * is not a GWAS significant variant that might be used for annotations and tagging.
	 * 
	 * @param allSamples
	 * @param traitVariantIndeces
	 * 
	 * @return LD of each trait variant against the first one
	 */
	public static double[] getLDAgainstVariant(List<Sample> allSamples, List<Integer> traitVariantIndeces) {
	
		// get the haplotypes of the trait variants
		byte[][] selectedVariants = getSampleHaplotypes(allSamples, traitVariantIndeces);
						
		// create an array to hold the LD of each variant against the target
		double[] LDs = new double[traitVariantIndeces.size()];

		Double pairwiseLD = 0.0;
		// Variant 0 against itself returns 1.0 through the equality shortcut in calPairwiseLD.
		for (int i = 0; i < traitVariantIndeces.size(); i++) {
			ArrayList<Byte> targetVariant = new ArrayList<Byte>(); 
			ArrayList<Byte> otherVariant = new ArrayList<Byte>();
			
			// clean out any (-1) values from variant (must be eliminated in both)
            for (int z = 0; z < selectedVariants[i].length; z++) {
				if ((selectedVariants[0][z] >= 0) && (selectedVariants[i][z] >= 0)) {
					targetVariant.add(selectedVariants[0][z]);
					otherVariant.add(selectedVariants[i][z]);
	            }
			}

            pairwiseLD = calPairwiseLD(targetVariant, otherVariant);
            LDs[i] = pairwiseLD;
		}
		return LDs;
	}
	
	
	public static Double calPairwiseLD(ArrayList<Byte> cleanedVariant1, ArrayList<Byte> cleanedVariant2) {
		// Identical lists return 1.0 before counting. This includes two empty lists, or two lists
		// of the same single allele, which would otherwise reach NaN and be reported as 0.
		if (cleanedVariant1.equals(cleanedVariant2)) {
			return 1.0;
		}
		
		Double numa = 0.0;
		Double numb = 0.0;
		Double numA = 0.0;
		Double numB = 0.0;
		Double numAB = 0.0;
		Double numAb = 0.0;
		Double numaB = 0.0;
		Double numab = 0.0;

		// Any nonzero value counts as A or B in the marginal counts. A negative value would fall
		// in no joint bin, so callers strip negatives first.
		for (int z = 0; z < cleanedVariant1.size(); z++) {		            		
			if (cleanedVariant1.get(z) == 0) {
				numa++;
            } else {
            	numA++;
            }

			if (cleanedVariant2.get(z) == 0) {
				numb++;
            } else {
            	numB++;
            }
					            		
			if (cleanedVariant1.get(z) == 0 && cleanedVariant2.get(z) == 0) {
				numab++;
            } else if (cleanedVariant1.get(z) >= 1 && cleanedVariant2.get(z) >= 1) {
            		numAB++;
            	} else if (cleanedVariant1.get(z) >= 1 && cleanedVariant2.get(z) == 0) {
            		numAb++;
            		} else if (cleanedVariant1.get(z) == 0 && cleanedVariant2.get(z) >= 1) {
            			numaB++;
            		}
		}
		   	    
		// r^2 from haplotype counts; a zero denominator yields NaN, reported as 0
		Double LD = (numAB*numab-numAb*numaB) * (numAB*numab-numAb*numaB) / (numA*numa*numB*numb);
		if (Double.isNaN(LD)) {
			return 0.0;
		}
		return LD;
	}
	
	
	public static Double pearsonCorrelation(ArrayList<Byte> X, ArrayList<Byte> Y) {
	    Double pearsonR = 0.0;
	    // first we calculate the averages
	    Double meanX = getMean(X);
	    Double meanY = getMean(Y);
	    // then we calculate the covariance and standard deviation sum
	    Double Cxx = getSumsOfSquares(X, meanX);
	    Double Cyy = getSumsOfSquares(Y, meanY);
	    Double Cxy = getProductsAboutMean(X, meanX, Y, meanY);
	    
	    // use these values to calculate pearson's r
	    pearsonR = Cxy / Math.sqrt(Cxx * Cyy);
	    return pearsonR;
    }


    public static Double getMean(ArrayList<Byte> X){
    	// A null or empty list has mean 0.
    	if (X == null || X.size() == 0) {
    		return 0.0;
    	}
    	Double total = 0.0;
        for (int i = 0; i < X.size(); i++) {
            total += X.get(i);
        }
        return total / X.size();
    }
    
    
    public static Double getSumsOfSquares(ArrayList<Byte> X, Double mean){
        Double total = 0.0;
        for (int i = 0; i < X.size(); i++) {
            total += ((1.0*X.get(i) - mean) * (1.0*X.get(i) - mean));
        }
        return total;
    }

    
    /**
     * Y must hold at least as many values as X.
     */
    public static Double getProductsAboutMean(ArrayList<Byte> X, Double meanX, ArrayList<Byte> Y, Double meanY) {
        Double total = 0.0;
        for (int i = 0; i < X.size(); i++) {
            total += (1.0*X.get(i) - meanX) * (1.0*Y.get(i) - meanY);
        }
        return total;
    }
	
}
