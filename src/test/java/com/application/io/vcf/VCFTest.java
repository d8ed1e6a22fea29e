/*
 * Exercises the VCF readers against a small block-compressed VCF with a tabix index, built fresh
 * before each test. The file has four records over contigs 1 and chr2, one multi-allelic site, one
 * missing genotype and one record of unphased calls.
 */
package com.application.io.vcf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.application.TestFiles;
import com.application.data.gendat.GeneticDataBase;
import com.application.data.gendat.Variant;
import com.application.io.plink.PLINKIO;

import htsjdk.samtools.util.BlockCompressedOutputStream;
import htsjdk.tribble.index.IndexFactory;
import htsjdk.tribble.index.tabix.TabixFormat;
import htsjdk.variant.vcf.VCFCodec;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VCFTest {

	private static final List<String> HEADER = Arrays.asList(
			"##fileformat=VCFv4.2",
			"##FORMAT=<ID=GT,Number=1,Type=String,Description=\"Genotype\">",
			"#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT\tS1\tS2\tS3");
	private static final List<String> RECORDS = Arrays.asList(
			"1\t100\trs1\tA\tG\t.\tPASS\t.\tGT\t0|0\t0|1\t1|1",
			"1\t200\t.\tC\tT\t.\tPASS\t.\tGT\t0|1\t./.\t0|0",
			"chr2\t300\trs3\tG\tA,C\t.\tPASS\t.\tGT\t1|2\t0|0\t2|2",
			"chr2\t500\t.\tT\tC\t.\tPASS\t.\tGT\t0/1\t1/1\t0/0");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String vcf;

	@Before
	public void writeIndexedVCF() throws Exception {
		File file = new File(folder.getRoot(), "test.vcf.gz");
		// The try block closes the stream before the index is built, so the indexer sees the whole
		// compressed file.
		try (BlockCompressedOutputStream out = new BlockCompressedOutputStream(file)) {
			out.write((String.join("\n", HEADER) + "\n" + String.join("\n", RECORDS) + "\n").getBytes(StandardCharsets.UTF_8));
		}
		// writeBasedOnFeaturePath saves the index beside the compressed file, naming it from that
		// file's path.
		IndexFactory.createTabixIndex(file, new VCFCodec(), TabixFormat.VCF, null).writeBasedOnFeaturePath(file.toPath());
		vcf = file.getPath();
	}

	@Test
	public void parsesEveryChromosome() {
		GeneticDataBase genDB = VCFParser.parseAllVCFData(vcf);

		assertEquals(3, genDB.allSamples.size());
		assertEquals(4, genDB.allVariants.size());
		Variant rs3 = genDB.variantsByRSID.get("rs3");
		assertSame(rs3, genDB.variantsByChromPos.get("2:300"));
		// Contig chr2 is stored with the chr prefix removed, as it is in the 2:300 key.
		assertEquals("2", rs3.CHROM);
		assertArrayEquals(new String[]{"G", "A", "C"}, rs3.get_AllAlleles());
		// The genotypes 1|2, 0|0 and 2|2 give REF G 2 calls, A 1 and C 3.
		assertArrayEquals(new int[]{2, 1, 3}, rs3.alleleCounts);
		Variant noCall = genDB.variantsByChromPos.get("1:200");
		// S2's no-call is stored as -1 and not counted
		assertArrayEquals(new int[]{3, 1}, noCall.alleleCounts);
		assertArrayEquals(new byte[]{-1, -1}, genDB.samplesByID.get("S2").get_AllelesAtPosition(noCall.lociIndex));
		// The frequency divides by the 4 counted alleles: 3 of 4 is 0.75.
		assertEquals(0.75, noCall.alleleFrequences_DoublePrecision[0], 1e-9);

		// the second chromosome's variants point at their own alleles
		assertEquals(Arrays.asList(
				"S1\tS1\t0\t0\t0\t0\tA\tA\tC\tT\tA\tC\tT\tC",
				"S2\tS2\t0\t0\t0\t0\tA\tG\t0\t0\tG\tG\tC\tC",
				"S3\tS3\t0\t0\t0\t0\tG\tG\tC\tC\tC\tC\tT\tT"), PLINKIO.producePedOutput(genDB));
	}

	@Test
	public void closesTheFilesItReads() {
		// the first run opens the library jars, which stay open
		VCFParser.parseAllVCFData(vcf);
		// /proc/self/fd lists this process's open file descriptors, so this check needs a
		// Linux-style /proc.
		int open = new File("/proc/self/fd").list().length;

		VCFParser.parseAllVCFData(vcf);
		// A second parse must leave the descriptor count unchanged, so every reader it opens has
		// to be closed.
		assertEquals(open, new File("/proc/self/fd").list().length);
	}

	@Test
	public void parsesOneRegion() {
		GeneticDataBase genDB = VCFParser.processInput(vcf, "chr2", 400, 600);

		assertEquals(1, genDB.allVariants.size());
		Variant variant = genDB.variantsByChromPos.get("2:500");
		// Indexes restart from 0 within the region instead of following the record's place in the
		// whole file.
		assertEquals(0, variant.lociIndex);
		assertArrayEquals(new byte[]{1, 1}, genDB.samplesByID.get("S2").get_AllelesAtPosition(0));
		// Each sample chromosome holds one entry per variant read, which is one here.
		assertEquals(1, genDB.samplesByID.get("S1").chromosomes.get(0).size());
	}

	@Test
	public void cutsARegionAsText() {
		assertEquals(HEADER, VCFSubsetter.getVCFHeader(vcf));
		// Region strings take the form contig:start-end with both ends included, so the records at
		// 100 and 200 both come back as raw text.
		assertEquals(RECORDS.subList(0, 2), VCFSubsetter.tabixQueryLines(vcf, "1:100-200"));

		List<String> subset = VCFSubsetter.getVCFSubset(vcf, "chr2:250-400");
		assertEquals(HEADER, subset.subList(0, 3));
		// The header lines come before the records: 300 falls inside 250-400, but 500 does not.
		assertEquals(RECORDS.subList(2, 3), subset.subList(3, subset.size()));
	}

	@Test
	public void countsRecordsAndPrintsRawLines() {
		assertEquals(4, VCFUtils.getNumVariants(vcf));

		String printed = TestFiles.printedBy(() -> new VCFUtils().getRawVCFLines(vcf, 2));
		// Printing stops after 2 lines of the file, which are both header lines here, each ended
		// by the platform line separator.
		assertEquals(HEADER.get(0) + System.lineSeparator() + HEADER.get(1) + System.lineSeparator(), printed);
	}
}
