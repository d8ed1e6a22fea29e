/*
 * Checks PLINK MAP/PED reading and writing, and how alleles are ordered by their counts. Also
 * checks that a variant no sample called still writes back, that a missing input file clears
 * success, and sortMapByValues on its own.
 */
package com.application.io.plink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.application.TestFiles;
import com.application.data.gendat.GeneticDataBase;
import com.application.data.gendat.Variant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PLINKIOTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsAndWritesMapAndPed() throws Exception {
		// In the map, chr1 and 1 name the same chromosome, so the first variant is keyed 1:100. S3
		// has a no-call at that variant.
		GeneticDataBase genDB = PLINKIO.processInput(
				TestFiles.write(folder, "in.map", "chr1\trs1\t0\t100", "1\trs2\t0\t200"),
				TestFiles.write(folder, "in.ped",
						"S1\tS1\t0\t0\t0\t0\tG\tA\tC\tAT",
						"S2\tS2\t0\t0\t0\t0\tA\tG\tAT\tAT",
						"S3\tS3\t0\t0\t0\t0\t0\t0\tAT\tC"));

		Variant tie = genDB.variantsByChromPos.get("1:100");
		// a tie keeps first-seen order; "0" is a no-call, not an allele
		assertArrayEquals(new String[]{"G", "A"}, tie.get_AllAlleles());
		assertArrayEquals(new int[]{2, 2}, tie.alleleCounts);
		assertArrayEquals(new byte[]{-1, -1}, genDB.samplesByID.get("S3").get_AllelesAtPosition(0));
		Variant byCount = genDB.allVariants.get(1);
		// AT appears four times and C twice, so AT comes first and becomes the reference allele.
		assertArrayEquals(new String[]{"AT", "C"}, byCount.get_AllAlleles());
		assertArrayEquals(new int[]{4, 2}, byCount.alleleCounts);
		assertEquals("AT", byCount.refAllele);
		// END 201 is start 200 plus the two letters of AT, less one.
		assertEquals(201, byCount.END);

		// Each written ID is rebuilt as chromosome.position, so rs1 and rs2 are not kept, and the
		// chr prefix is gone.
		assertEquals(Arrays.asList("1\t1.100\t0\t100", "1\t1.200\t0\t200"), PLINKIO.produceMapOutput(genDB));
		// The PED text restores each sample's original alleles, with 0 0 for the no-call.
		assertEquals(Arrays.asList(
				"S1\tS1\t0\t0\t0\t0\tG\tA\tC\tAT",
				"S2\tS2\t0\t0\t0\t0\tA\tG\tAT\tAT",
				"S3\tS3\t0\t0\t0\t0\t0\t0\tAT\tC"), PLINKIO.producePedOutput(genDB));
	}

	@Test
	public void readsAVariantThatNoSampleCalled() throws Exception {
		String[] ped = {"S1\tS1\t0\t0\t0\t0\t0\t0\tA\tG", "S2\tS2\t0\t0\t0\t0\t0\t0\tG\tG"};
		GeneticDataBase genDB = PLINKIO.processInput(
				TestFiles.write(folder, "in.map", "1\trs1\t0\t100", "1\trs2\t0\t200"),
				TestFiles.write(folder, "in.ped", ped));

		// The first variant has only no-calls, so it holds no alleles. The PED output still writes
		// those calls as 0 0 and matches the input.
		assertEquals(0, genDB.allVariants.get(0).get_AllAlleles().length);
		assertEquals(Arrays.asList(ped), PLINKIO.producePedOutput(genDB));
	}

	@Test
	public void failsWhenAFileIsMissing() throws Exception {
		String map = TestFiles.write(folder, "in.map", "1\trs1\t0\t100");
		String ped = TestFiles.write(folder, "in.ped", "S1\tS1\t0\t0\t0\t0\tA\tG");
		String missing = new File(folder.getRoot(), "missing").getPath();

		assertTrue(PLINKIO.processInput(map, ped).success);
		assertFalse(PLINKIO.processInput(missing, ped).success);
		assertFalse(PLINKIO.processInput(map, missing).success);
	}

	@Test
	public void sortsByCountKeepingTiesInOrder() {
		LinkedHashMap<String, Integer> counts = new LinkedHashMap<String, Integer>();
		counts.put("A", 3);
		counts.put("G", 1);
		counts.put("T", 3);
		counts.put("C", 2);

		// Both ascending and descending order keep A before T for the tied count 3, which is their
		// insertion order.
		assertEquals(Arrays.asList("G", "C", "A", "T"), new ArrayList<String>(PLINKIO.sortMapByValues(counts, true).keySet()));
		assertEquals(Arrays.asList("A", "T", "C", "G"), new ArrayList<String>(PLINKIO.sortMapByValues(counts, false).keySet()));
	}
}
