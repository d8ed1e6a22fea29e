/*
 * Checks a Variant's frequencies, its one-byte frequency packing, the weighting of frequency
 * differences by length in bases, and allele lookups. It uses one variant whose counts 1 and 3 out
 * of 4 give frequencies 0.25 and 0.75.
 */
package com.application.data.gendat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.application.data.StaticData;

import org.junit.Test;

public class VariantTest {

	private final Variant variant = new Variant("ALL", "1", 100, 102, "rs1", new String[]{"A", "G"}, "A", new int[]{1, 3}, 0);

	@Test
	public void calculatesAndPacksFrequencies() {
		assertArrayEquals(new double[]{0.25, 0.75}, variant.alleleFrequences_DoublePrecision, 1e-12);
		assertArrayEquals(new byte[]{-64, 63}, variant.produceDeflatedOutput());

		// Packing maps frequency 0 to -128 and frequency 1 to 127. Reading back divides by 255, so
		// byte 0 returns 128/255 rather than exactly 0.5.
		assertEquals(-128, Variant.convert_FrequencyToByte(0.0));
		assertEquals(0, Variant.convert_FrequencyToByte(0.5));
		assertEquals(127, Variant.convert_FrequencyToByte(1.0));
		assertEquals(0.0, Variant.convert_FrequencyToDouble((byte) -128), 1e-12);
		assertEquals(128.0 / 255, Variant.convert_FrequencyToDouble((byte) 0), 1e-12);
		assertEquals(1.0, Variant.convert_FrequencyToDouble((byte) 127), 1e-12);
	}

	@Test
	public void weighsFrequencyDifferencesByLength() {
		assertEquals(1.0, Variant.getDifferenceInFrequency((byte) -128, (byte) 127), 1e-12);
		// The variant spans positions 100 to 102, which is three bases with both ends counted, so
		// a full frequency difference of 1.0 weighs 3.0.
		assertEquals(3.0, variant.getTotalDifferenceInBases((byte) 127, (byte) -128), 1e-12);
		assertEquals(51.0 / 255 * 2, Variant.getTotalDifferenceInBases((byte) 0, (byte) 51, 2), 1e-12);
	}

	@Test
	public void mapsAllelesAndIndexes() {
		assertEquals("G", variant.get_allele(1));
		assertEquals(StaticData.CALL_NOT_DETERMINED, variant.get_allele(StaticData.NOT_SET));
		assertEquals(1, variant.get_alleleIndex("G"));
		assertEquals(-1, variant.get_alleleIndex("T"));
	}
}
