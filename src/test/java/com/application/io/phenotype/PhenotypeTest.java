/*
 * Covers two phenotype formats: PheIO's .phe files, where ## lines declare each column's name,
 * type, default and description before a #ID header, and PhenoIO's .pheno files. Also covers how
 * parsed phenotypes are attached to genotyped samples and used to split them into groups, each
 * with its own allele counts.
 */
package com.application.io.phenotype;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.application.TestFiles;
import com.application.data.gendat.GeneticDataBase;
import com.application.data.gendat.PhenotypeData;
import com.application.data.gendat.PhenotypeSample;
import com.application.data.gendat.Sample;
import com.application.data.gendat.Variant;
import com.application.io.plink.PLINKIO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PhenotypeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Four samples, with one column of each declared type. S3 writes its Boolean as TRUE and its
	 * Double as NA, and S9 is the only ASN sample; later tests rely on both.
	 */
	private PhenotypeData parseExample() throws Exception {
		return PheIO.parsePhe(TestFiles.write(folder, "example.phe",
				"##STATUS,Boolean,false,\"Affected\"",
				"##AGE,Integer,0,\"Age\"",
				"##BMI,Double,0,\"Body mass index\"",
				"##POP,String,?,\"Population\"",
				"#ID\tSTATUS\tAGE\tBMI\tPOP",
				"S1\ttrue\t30\t22.5\tEUR",
				"S2\tfalse\t40\t-1.5\tAFR",
				"S3\tTRUE\t50\tNA\tEUR",
				"S9\tfalse\t20\t19\tASN"));
	}

	private static List<String> names(List<? extends Object> samples) {
		List<String> names = new ArrayList<String>();
		for (Object sample : samples) {
			names.add(sample instanceof Sample ? ((Sample) sample).sampleName : ((PhenotypeSample) sample).sampleName);
		}
		return names;
	}

	@Test
	public void parsesAllFourTypes() throws Exception {
		PhenotypeData data = parseExample();

		assertTrue(data.success);
		assertEquals(Arrays.asList("STATUS", "AGE", "BMI", "POP"), data.allPhenotypes);
		assertEquals(Arrays.asList("Boolean", "Integer", "Double", "String"), data.phenotypeDataTypes);
		assertEquals("\"Body mass index\"", data.phenotypeDescriptions.get(2));
		// Numeric values keep only the Boolean, Integer and Double columns, in order, with true as
		// 1.0 and false as 0.0. The String column goes to groupPhenotype instead.
		assertEquals(Arrays.asList(1.0, 30.0, 22.5), data.phenotypeSamplesByID.get("S1").phenotypeValue);
		assertEquals(Arrays.asList(0.0, 40.0, -1.5), data.phenotypeSamplesByID.get("S2").phenotypeValue);
		// a Double that is not a number is read as the unset marker
		assertEquals(Arrays.asList(1.0, 50.0, -1.0), data.phenotypeSamplesByID.get("S3").phenotypeValue);
		assertEquals(Arrays.asList("EUR"), data.phenotypeSamplesByID.get("S1").groupPhenotype);

		// Index 0 of the Boolean split holds the false samples and index 1 the true ones, each in
		// file order.
		List<List<PhenotypeSample>> status = data.caseControlPhenotypes.get("STATUS");
		assertEquals(Arrays.asList("S2", "S9"), names(status.get(0)));
		assertEquals(Arrays.asList("S1", "S3"), names(status.get(1)));
		// Group keys keep the order in which their values first appear in the file.
		assertEquals(Arrays.asList("EUR", "AFR", "ASN"), new ArrayList<String>(data.groupPhenotypes.get("POP").keySet()));
		assertEquals(Arrays.asList("S1", "S3"), names(data.groupPhenotypes.get("POP").get("EUR")));
	}

	@Test
	public void refusesAFileWithoutMetaLines() throws Exception {
		// The file has only the #ID header and one data row, with no ## declarations.
		PhenotypeData data = PheIO.parsePhe(TestFiles.write(folder, "plain.phe", "#ID\tAGE", "S1\t30"));

		assertTrue(data.nonValidfile_fail);
		assertFalse(data.success);
	}

	@Test
	public void writesCasesAndControls() {
		Sample a = new Sample("A", 2, Arrays.asList(0.0, 1.0));
		Sample b = new Sample("B", 2, Arrays.asList(1.0, 0.0));
		Sample c = new Sample("C", 2, Arrays.asList(0.0, 2.0));

		// The expected labels match each sample's value at index 1, the second argument: only A
		// holds 1.0 there, while B's 0.0 and C's 2.0 give CONTROL. Rows follow the lists in order.
		List<String> lines = PheIO.producePheOutput(Arrays.asList(Arrays.asList(a, b), Arrays.asList(c)), 1);

		assertEquals(Arrays.asList("##IS_CASE,String,?,\"Simulation Result\"", "#ID\tIS_CASE",
				"A\tCASE", "B\tCONTROL", "C\tCONTROL"), lines);
	}

	@Test
	public void readsAndWritesPheno() throws Exception {
		GeneticDataBase genDB = new GeneticDataBase();
		genDB.allSamples = new ArrayList<Sample>(Arrays.asList(new Sample("S1", 2), new Sample("S3", 2), new Sample("S2", 2)));
		// Each .pheno line holds the sample name twice and then its values, with the spacing as
		// written.
		genDB.phenotypes = PhenoIO.parsePheno(TestFiles.write(folder, "example.pheno", "S1 S1  0.5 -1.0", "S2 S2  2.0  3.0"));
		assertTrue(genDB.phenotypes.success);

		genDB.attachPhenotypes();

		// S3 has no .pheno line, so only S1 and S2 gain phenotypes.
		assertEquals(Arrays.asList("S1", "S2"), names(genDB.samplesWithPhenotypes));
		// Writing back reproduces the input lines, double spaces included.
		assertEquals(Arrays.asList("S1 S1  0.5 -1.0", "S2 S2  2.0  3.0"), PhenoIO.producePenoOutput(genDB));
	}

	@Test
	public void attachesGroupLabelsOnly() throws Exception {
		Sample s1 = new Sample("S1", 2);
		Sample other = new Sample("S7", 2);

		parseExample().attachPhenotypes(new ArrayList<Sample>(Arrays.asList(s1, other)));

		// S1 receives its POP label, yet its numeric values stay null. S7 is absent from the file
		// and receives nothing.
		assertEquals(Arrays.asList("EUR"), s1.phenotypeGroups);
		assertNull(s1.phenotypeValues);
		assertNull(other.phenotypeGroups);
	}

	@Test
	public void splitsSamplesAndCountsByGroup() throws Exception {
		// Two variants are read. The map writes the second chromosome as chr2, which is keyed as
		// 2, and S3 has no call at that variant.
		GeneticDataBase genDB = PLINKIO.processInput(
				TestFiles.write(folder, "groups.map", "1\trs1\t0\t100", "chr2\trs2\t0\t200"),
				TestFiles.write(folder, "groups.ped",
						"S1\tS1\t0\t0\t0\t0\tA\tG\tC\tC",
						"S2\tS2\t0\t0\t0\t0\tG\tG\tC\tT",
						"S3\tS3\t0\t0\t0\t0\tA\tA\t0\t0"));
		genDB.phenotypes = parseExample();

		genDB.categoriseSamplesBasedOnGroupPhenotypes();

		assertEquals(Arrays.asList("S1", "S3"), names(genDB.samplesInGroups.get("POP").get("EUR")));
		// ASN has no genotyped sample
		assertEquals(Arrays.asList("EUR", "AFR"), new ArrayList<String>(genDB.samplesInGroups.get("POP").keySet()));
		assertEquals(Arrays.asList("EUR", "AFR"), new ArrayList<String>(genDB.variantsOfGroups.get("POP").keySet()));
		List<Variant> eur = genDB.variantsOfGroups.get("POP").get("EUR");
		// Within EUR, S1 carries A and G and S3 carries A and A, which gives A 3 and G 1 in the
		// variant's own allele order.
		assertArrayEquals(new int[]{3, 1}, eur.get(0).alleleCounts);
		assertArrayEquals(new double[]{0.75, 0.25}, eur.get(0).alleleFrequences_DoublePrecision, 1e-9);
		Variant afr = genDB.variantsOfGroups_byChromPos.get("POP").get("AFR").get("2:200");
		assertEquals("AFR", afr.group);
		assertArrayEquals(new int[]{1, 1}, afr.alleleCounts);
		// S1's C C counts twice while S3's no-call adds nothing, so EUR has 2 and 0.
		assertArrayEquals(new int[]{2, 0}, genDB.variantsOfGroups_byChromPos.get("POP").get("EUR").get("2:200").alleleCounts);
	}
}
