/*
 * Checks that simulated genotypes and haplotypes repeat exactly for the same arguments and hold
 * only alleles 0 and 1. Also checks that unphasing swaps alleles within sample pairs without
 * changing their genotypes.
 */
package com.application.logic.simulation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.application.data.gendat.GeneticDataBase;
import com.application.data.gendat.Sample;
import com.application.data.gendat.Variant;
import com.application.io.plink.PLINKIO;

import org.junit.Test;

public class SimulateGenotypesTest {

	@Test
	public void simulatesGeneticData() {
		GeneticDataBase genDB = SimulateGenotypes.simulateGeneticData(5, 4, 2, 9);

		assertEquals(5, genDB.allSamples.size());
		assertEquals(4, genDB.allVariants.size());
		for (Variant variant : genDB.allVariants) {
			// The second allele must be the rarer one, below 0.5, and the two frequencies must add
			// up to 1.
			assertTrue(variant.alleleFrequences_DoublePrecision[1] < 0.5);
			assertEquals(1.0, variant.alleleFrequences_DoublePrecision[0] + variant.alleleFrequences_DoublePrecision[1], 1e-12);
		}
		for (Sample sample : genDB.allSamples) {
			assertEquals(2, sample.get_ploidy());
			for (byte allele : sample.get_AllelesAtPosition(3)) {
				assertTrue(allele == 0 || allele == 1);
			}
		}
		// Identical arguments must give identical PED text, so results do not vary from run to
		// run.
		assertEquals(PLINKIO.producePedOutput(genDB), PLINKIO.producePedOutput(SimulateGenotypes.simulateGeneticData(5, 4, 2, 9)));
	}

	@Test
	public void simulatesHaplotypesAndUnphasesThem() {
		int[][] haplotypes = SimulateGenotypes.simulateHaploTypesWithLD(40, 20, 2, 4, 7);

		assertEquals(40, haplotypes.length);
		assertArrayEquals(haplotypes, SimulateGenotypes.simulateHaploTypesWithLD(40, 20, 2, 4, 7));
		int ones = 0;
		for (int[] row : haplotypes) {
			assertEquals(20, row.length);
			for (int allele : row) {
				assertTrue(allele == 0 || allele == 1);
				ones += allele;
			}
			// 18 and 19 lie outside both LD windows
			assertEquals(0, row[18] + row[19]);
		}
		assertTrue(ones > 0);

		int[][] unphased = new int[40][];
		for (int i = 0; i < 40; i++) {
			// The rows are copied because unphaseHaploTypes changes the array it is given, and the
			// originals are still needed for the comparison.
			unphased[i] = haplotypes[i].clone();
		}
		SimulateGenotypes.unphaseHaploTypes(unphased, 3);
		boolean swapped = false;
		for (int i = 0; i < 40; i += 2) {
			for (int j = 0; j < 20; j++) {
				// Rows i and i+1 form one sample, so swapping alleles between them must keep each
				// column's sum, which is the genotype.
				assertEquals(haplotypes[i][j] + haplotypes[i + 1][j], unphased[i][j] + unphased[i + 1][j]);
				swapped |= haplotypes[i][j] != unphased[i][j];
			}
		}
		// At least one allele must have moved; otherwise the call did nothing.
		assertTrue(swapped);
	}

	@Test(expected = IllegalArgumentException.class)
	public void unphasingRefusesAnOddRowCount() {
		// Three rows cannot be split into sample pairs.
		SimulateGenotypes.unphaseHaploTypes(new int[3][9], 1);
	}
}
