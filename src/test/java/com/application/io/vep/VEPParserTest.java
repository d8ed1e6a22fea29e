/*
 * Checks that VEP output lines are matched to variants by their Location column against
 * chromosome:position keys, and what the parser returns.
 */
package com.application.io.vep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.application.TestFiles;
import com.application.data.gendat.Variant;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VEPParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void annotatesVariantsWithConsequences() throws Exception {
		LinkedHashMap<String, Variant> variants = new LinkedHashMap<String, Variant>();
		variants.put("1:100", new Variant("ALL", "1", 100, 100, "rs1", new String[]{"A", "G"}, new double[]{0.5, 0.5}, 0));
		variants.put("1:200", new Variant("ALL", "1", 200, 200, "rs2", new String[]{"C", "T"}, new double[]{0.5, 0.5}, 1));
		variants.put("2:300", new Variant("ALL", "2", 300, 300, "rs3", new String[]{"G", "C"}, new double[]{0.5, 0.5}, 2));

		String vep = TestFiles.write(folder, "vep.txt",
				"#Uploaded_variation\tLocation\tAllele\tConsequence",
				"rs1\t1:100-100\tG\tmissense_variant",
				"rs2\t1:200\tT\tintron_variant",
				"rs9\t5:999-999\tA\tstop_gained",
				"rs1b\t1:100-101\tG\tmissense_variant");

		// Each consequence appears once, in first-seen order. stop_gained is listed even though
		// 5:999 matches no variant, and missense_variant is not repeated for rs1b.
		assertEquals(Arrays.asList("missense_variant", "intron_variant", "stop_gained"), VEPParser.parseVEP(vep, variants));
		assertEquals("missense_variant", variants.get("1:100").consequence);
		assertEquals("intron_variant", variants.get("1:200").consequence);
		// No VEP line names 2:300, so its consequence stays null.
		assertNull(variants.get("2:300").consequence);
		// A missing file gives null rather than an empty list.
		assertNull(VEPParser.parseVEP(folder.getRoot() + "/missing.txt", variants));
	}
}
