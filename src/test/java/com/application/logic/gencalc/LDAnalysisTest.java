/*
 * Checks r-squared LD between variants. Each haplotype of each sample is one observation, and a -1
 * call drops that haplotype from the pair being compared.
 */
package com.application.logic.gencalc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.application.data.gendat.Sample;
import com.application.data.gendat.Variant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LDAnalysisTest {

	private static ArrayList<Byte> bytes(int... values) {
		ArrayList<Byte> list = new ArrayList<Byte>();
		for (int value : values) {
			list.add((byte) value);
		}
		return list;
	}

	// three diploid samples over three variants; one -1 call at variant 1
	private static List<Sample> samples() {
		int[][] haplotypes = {{0, 0, 1}, {1, 1, 0}, {0, 0, 0}, {1, 1, 1}, {0, -1, 1}, {1, 1, 0}};
		List<Sample> samples = new ArrayList<Sample>();
		// Rows are taken two at a time, one pair per diploid sample, so the samples are named S0,
		// S2 and S4.
		for (int i = 0; i < haplotypes.length; i += 2) {
			List<List<Byte>> chromosomes = new ArrayList<List<Byte>>();
			chromosomes.add(bytes(haplotypes[i]));
			chromosomes.add(bytes(haplotypes[i + 1]));
			samples.add(new Sample("S" + i, chromosomes));
		}
		return samples;
	}

	@Test
	public void calculatesTheLDMatrix() {
		// Over the six haplotypes, variant 0 reads 0,1,0,1,0,1 and variant 2 reads 1,0,0,1,1,0.
		// That gives r = -0.5/1.5, so r squared is 1/9.
		Double[][] ld = LDAnalysis.calculateLD(samples(), Arrays.asList(0, 1, 2), new ArrayList<Variant>());

		// variant 0 and 1 agree once the -1 call is dropped from both
		assertArrayEquals(new Double[]{1.0, 1.0, 1.0 / 9}, ld[0]);
		// With the -1 haplotype gone, variant 1 reads 0,1,0,1,1 and variant 2 reads 1,0,0,1,0. A
		// covariance sum of -0.2 over variance sums of 1.2 gives r = -1/6, so r squared is 1/36.
		assertArrayEquals(new Double[]{1.0, 1.0, 1.0 / 36}, ld[1]);
		assertArrayEquals(new Double[]{1.0 / 9, 1.0 / 36, 1.0}, ld[2]);
	}

	@Test
	public void calculatesLDAgainstTheFirstVariant() {
		// The first listed index is compared with every listed variant, itself included, which
		// gives 1, then 1/9 and 1/36.
		assertArrayEquals(new double[]{1.0, 1.0 / 9, 1.0 / 36}, LDAnalysis.getLDAgainstVariant(samples(), Arrays.asList(2, 0, 1)), 1e-12);
	}

	@Test
	public void calculatesPairwiseLD() {
		assertEquals(1.0, LDAnalysis.calPairwiseLD(bytes(0, 1, 0, 1), bytes(1, 0, 1, 0)), 1e-12);
		assertEquals(0.0, LDAnalysis.calPairwiseLD(bytes(0, 0, 1, 1), bytes(0, 1, 0, 1)), 1e-12);
		assertEquals(1.0, LDAnalysis.calPairwiseLD(bytes(0, 0), bytes(0, 0)), 1e-12);
		// a monomorphic variant gives 0/0, reported as 0
		assertEquals(0.0, LDAnalysis.calPairwiseLD(bytes(0, 0), bytes(0, 1)), 1e-12);
	}

	@Test
	public void calculatesPearsonCorrelation() {
		assertEquals(-1.0, LDAnalysis.pearsonCorrelation(bytes(0, 1, 2), bytes(2, 1, 0)), 1e-12);
		// Deviations -1,0,1 and -1,1,0 give a product sum of 1 over variance sums of 2, so r is
		// 0.5.
		assertEquals(0.5, LDAnalysis.pearsonCorrelation(bytes(1, 2, 3), bytes(1, 3, 2)), 1e-12);
	}
}
