/*
 * Represents one variant locus with its alleles, optional group tag, allele counts and allele
 * frequencies, kept both as doubles and as bytes. The count constructor derives double frequencies
 * at once. Byte frequencies are only produced by calculateFreqs_ToBytePrecision, and
 * calculateFreqs_ToDoublePrecision reverses that mapping. Static helpers compare byte frequencies,
 * optionally weighted by the span in bases.
 */
package com.application.data.gendat;

import com.application.data.StaticData;

import java.util.Arrays;

public class Variant {

    // ADDITIONAL Identifier if neccessary
    public String group;

    public String CHROM;
    public int START;
    public int END;
    public int baseLength;
    public String ID;

    private String[] _alleles;
    public String refAllele;

    /**
     * Position of this variant in each Sample's chromosome lists.
     */
    public int lociIndex;

    public int[] alleleCounts; // size of alleles

    public byte[] alleleFrequences; // frequencies scaled to a byte
    public double[] alleleFrequences_DoublePrecision; // High precision storage (Ie. double)

    public String consequence;

    public Variant(String group, String CHROM, int START, int END, String ID, String[] _allAlleles,String refAllele, int[] allCounts, int lociIndex){
        this.group = group;
        this.CHROM = CHROM;
        this.START = START;
        this.END = END;
        // Inclusive span, so a single-base variant with START and END both 100 gives 1.
        this.baseLength = END-START+1;
        this.ID = ID;
        this._alleles = _allAlleles;
        this.refAllele = refAllele;
        this.alleleCounts = allCounts;
        this.lociIndex = lociIndex;

        // calculate frequencies
        calculateAlleleFrequencies();
    }

    /**
     * Takes frequencies as given, leaves alleleCounts unset, and treats the first allele as the
     * reference.
     */
    public Variant(String group, String CHROM, int START, int END, String ID, String[] _allAlleles, double[] allFrequencies, int lociIndex){
        this.group = group;
        this.ID = ID;
        this.START = START;
        this.END = END;
        this.baseLength = END-START+1;
        this.CHROM = CHROM;
        this._alleles = _allAlleles;
        this.refAllele = _allAlleles[0];
        this.lociIndex = lociIndex;
        this.alleleFrequences_DoublePrecision = allFrequencies;
    }

    /**
     * Divides each count by the total: counts [1,3] give frequencies 0.25 and 0.75. When all
     * counts are zero, each frequency becomes NaN from 0.0/0.
     */
    private void calculateAlleleFrequencies(){
        int totalAlleleCount = 0;

        int i = 0;
        for (i = 0; i< alleleCounts.length; i++) {
            totalAlleleCount += alleleCounts[i];
        }

        alleleFrequences_DoublePrecision = new double[this.alleleCounts.length];
        for (i = 0; i< alleleCounts.length; i++) {
            alleleFrequences_DoublePrecision[i] = (double) this.alleleCounts[i] / totalAlleleCount;
        }
    }

    /**
     * An allele not in the list gives -1, the same value used for missing calls and
     * StaticData.NOT_SET.
     */
    public byte get_alleleIndex(String alleleAsString){
        return (byte) Arrays.asList(this._alleles).indexOf(alleleAsString);
    }

    public String[] get_AllAlleles(){
        return this._alleles;
    }

    /**
     * -1 stands for an undetermined call and maps to the marker string instead of indexing the
     * array.
     */
    public String get_allele(int alleleIndex){
        if (alleleIndex == StaticData.NOT_SET){
            return StaticData.CALL_NOT_DETERMINED; // undetermined call
        }
        return this._alleles[alleleIndex];
    }

    public int get_alleleCount(int alleleIndex){
        if (alleleIndex == StaticData.NOT_SET){
            return 0; // undetermined call
        }
        return this.alleleCounts[alleleIndex];
    }

    public byte[] produceDeflatedOutput(){
        calculateFreqs_ToBytePrecision();
        return alleleFrequences;
    }

    /**
     * Overwrites the byte array from the current double frequencies, so those must already be set.
     */
    public void calculateFreqs_ToBytePrecision(){
        alleleFrequences = new byte[alleleFrequences_DoublePrecision.length];
        for (int i = 0;i < alleleFrequences_DoublePrecision.length; i++){
            alleleFrequences[i] = convert_FrequencyToByte(alleleFrequences_DoublePrecision[i]);
        }
    }

    public void calculateFreqs_ToDoublePrecision(){

        alleleFrequences_DoublePrecision = new double[alleleFrequences.length];
        for (int i = 0;i < alleleFrequences.length; i++){
            alleleFrequences_DoublePrecision[i] = convert_FrequencyToDouble(alleleFrequences[i]);
        }
    }

    // Maps a frequency in [0,1] onto the signed byte range
    public static byte convert_FrequencyToByte(Double frequency){
        // Worked example: 0.0 gives -128, 0.5 rounds 127.5 to 128 and gives 0, and 1.0 gives 127.
        return (byte)(Math.round(frequency * 255) + Byte.MIN_VALUE);
    }

    public static double convert_FrequencyToDouble(byte frequency){
        // Inverse mapping with a step of 1/255: byte 0 returns 128/255, about 0.502, so a round
        // trip can lose up to half a step.
        return (double) (frequency - Byte.MIN_VALUE)/255;
    }

    public Double getTotalDifferenceInBases(byte frequency1, byte frequency2){
        return getDifferenceInFrequency(frequency1,frequency2)*this.baseLength;
    }

    public static Double getTotalDifferenceInBases(byte frequency1, byte frequency2, int baseLength){
        return getDifferenceInFrequency(frequency1,frequency2)*baseLength;
    }

    public static Double getDifferenceInFrequency(byte frequency1,byte frequency2){
        // Bytes -128 and 127 give 1.0, the largest possible difference; getTotalDifferenceInBases
        // multiplies this by a base length.
        return (double) Math.abs(frequency1 - frequency2)/255;
    }

}
