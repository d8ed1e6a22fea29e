/*
 * With the flag set, the table gets a header row of SNP1, SNP2 and rows labelled haplotype1,
 * haplotype2. Without it, only the tab-joined alleles remain.
 */
package com.application.io;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SimIOTest {

	@Test
	public void writesHaplotypeTables() {
		int[][] haplotypes = {{0, 1}, {1, 0}};

		assertEquals(Arrays.asList(" \tSNP1\tSNP2", "haplotype1\t0\t1", "haplotype2\t1\t0"), SimIO.produceHaploTypeOutput(haplotypes, true));
		assertEquals(Arrays.asList("0\t1", "1\t0"), SimIO.produceHaploTypeOutput(haplotypes, false));
	}
}
