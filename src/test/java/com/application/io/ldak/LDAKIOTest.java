/*
 * Checks the LDAK genotype reader, where each line is one variant and each space-separated column
 * is one sample, and the reader for causal-variant lists.
 */
package com.application.io.ldak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.application.TestFiles;
import com.application.data.gendat.GeneticDataBase;
import com.application.data.gendat.Sample;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LDAKIOTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsGenotypesAndCausalList() throws Exception {
		GeneticDataBase genDB = LDAKIO.processInput(TestFiles.write(folder, "geno.txt", "0 1 2", "2 x 0"));

		// Three columns give three samples, and IND2 is the second column.
		assertEquals(3, genDB.allSamples.size());
		Sample ind2 = genDB.samplesByID.get("IND2");
		assertArrayEquals(new byte[]{0, 1}, ind2.get_AllelesAtPosition(0));
		// a genotype that is not a number gives (1,0) and no counts
		assertArrayEquals(new byte[]{1, 0}, ind2.get_AllelesAtPosition(1));
		assertArrayEquals(new byte[]{1, 1}, genDB.allSamples.get(0).get_AllelesAtPosition(1));
		assertArrayEquals(new int[]{3, 3}, genDB.allVariants.get(0).alleleCounts);
		assertArrayEquals(new int[]{2, 2}, genDB.allVariants.get(1).alleleCounts);
		assertSame(genDB.allVariants.get(1), genDB.variantsByChromPos.get("1:2000"));
		assertEquals("SNP2", genDB.allVariants.get(1).ID);

		List<Integer> causal = LDAKIO.loadCausalVariantList(TestFiles.write(folder, "causal.txt", "CHR\tSNP", "1\tSNP12", "1\tSNP3"));
		// The header line is skipped, and each SNP name gives its number less one, in file order:
		// SNP12 gives 11.
		assertEquals(Arrays.asList(11, 2), causal);
	}

	@Test
	public void failsWhenTheFileIsMissing() {
		assertFalse(LDAKIO.processInput(new File(folder.getRoot(), "missing").getPath()).success);
	}
}
