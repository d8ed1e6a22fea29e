/*
 * Stores one sample's genotype as one list of allele indexes per chromosome copy, with optional
 * phenotype values and group labels.
 */
package com.application.data.gendat;

import java.util.ArrayList;
import java.util.List;

public class Sample {

    public int sampleID;
    public String sampleName;

    public List<List<Byte>> chromosomes; // one list of allele indexes per chromosome copy
    public List<Double> phenotypeValues;
    public List<String> phenotypeGroups;

    /**
     * Ploidy constructors start with that many empty copies; the others keep the given list
     * itself.
     */
    public Sample(String sampleName,int ploidy){
        this.sampleName = sampleName;
        initChromsWithPloidy(ploidy);
    }

    public Sample(String sampleName,int ploidy,List<Double> phenotype){
        this.sampleName = sampleName;
        this.phenotypeValues = phenotype;
        initChromsWithPloidy(ploidy);
    }

    public Sample(String sampleName,List<List<Byte>> chromosomes,List<Double> phenotype){
        this.sampleName = sampleName;
        this.phenotypeValues = phenotype;
        this.chromosomes = chromosomes;
    }

    public Sample(String sampleName,List<List<Byte>> chromosomes){
        this.sampleName = sampleName;
        this.chromosomes = chromosomes;
    }

    /**
     * Creates the label list on first use.
     */
    public void addPhenotypeGroup(String group){
        if (phenotypeGroups == null){
            phenotypeGroups = new ArrayList<>();
        }

        phenotypeGroups.add(group);
    }

    public void initChromsWithPloidy(int ploidy){
        chromosomes = new ArrayList<>();
        for (int i = 0;i<ploidy;i++){
            chromosomes.add(new ArrayList<>());
        }
    }

    public void set_chromosomes(List<List<Byte>> chromosomes){
        this.chromosomes = chromosomes;
    }

    /**
     * Returns 0 when no chromosome lists are set, otherwise the number of copies.
     */
    public int get_ploidy(){
        if (chromosomes == null) return 0;
        return this.chromosomes.size();
    }

    /**
     * Returns null when chromosomes is unset; otherwise one entry per copy, so a diploid sample
     * gives two indexes. Every copy must hold an entry at loci, or List.get throws
     * IndexOutOfBoundsException.
     */
    public byte[] get_AllelesAtPosition(int loci){
        if (chromosomes == null) return null;
        byte[] alleles = new byte[chromosomes.size()];

        for (int i = 0;i<chromosomes.size();i++){
            alleles[i] = chromosomes.get(i).get(loci); // loci must be same for each chromosome
        }

        return alleles;
    }

}
