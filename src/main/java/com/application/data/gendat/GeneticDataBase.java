/*
 * Holds the samples and variants of a genetic data set and derives per-group allele frequencies
 * from phenotype group labels. attachPhenotypes copies each matching PhenotypeSample's lists onto
 * the Sample with the same name. categoriseSamplesBasedOnGroupPhenotypes then walks
 * phenotypes.groupPhenotypes and collects each group's samples by name through samplesByID. For
 * each group and each entry of allVariants, it builds a new Variant from allele counts read at
 * that variant's lociIndex. Both methods read the public collections directly, so allSamples,
 * allVariants, samplesByID, variantsByChromPos and phenotypes must be filled before they run.
 */
package com.application.data.gendat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneticDataBase {

    public boolean success = false;

    public LinkedHashMap<String,Sample> samplesByID = new LinkedHashMap<>();

    /**
     * Keyed by a chromosome-position string; categorisation reuses these same keys for the
     * per-group maps, matching variants by object identity since Variant does not override equals.
     */
    public LinkedHashMap<String,Variant> variantsByChromPos = new LinkedHashMap<>();
    public LinkedHashMap<String,Variant> variantsByRSID = new LinkedHashMap<>();

    public ArrayList<Sample> allSamples;
    public ArrayList<Variant> allVariants;

    // PHENOTYPES
    public PhenotypeData phenotypes;
    public ArrayList<Sample> samplesWithPhenotypes;

    /**
     * Group category, then group name, then the samples of that group found in samplesByID;
     * rebuilt on each categorisation call.
     */
    public LinkedHashMap<String,LinkedHashMap<String,List<Sample>>> samplesInGroups;
    /**
     * Group category, then group name, then one group-specific Variant per entry of allVariants,
     * in the same order.
     */
    public LinkedHashMap<String,LinkedHashMap<String,List<Variant>>> variantsOfGroups;
    public LinkedHashMap<String,LinkedHashMap<String,LinkedHashMap<String,Variant>>> variantsOfGroups_byChromPos;

    /**
     * Returns without changes when no phenotype data is attached; otherwise allSamples must be
     * non-null. samplesWithPhenotypes is rebuilt and holds only samples whose name is a key of
     * phenotypeSamplesByID, in allSamples order.
     */
    public void attachPhenotypes(){
        if (phenotypes == null){
            return;
        }

        samplesWithPhenotypes = new ArrayList<>();

        int i = 0;

        for (i=0;i<allSamples.size();i++){
            Sample sample = allSamples.get(i);

            if (phenotypes.phenotypeSamplesByID.containsKey(sample.sampleName)){
                PhenotypeSample phenotypeSample = phenotypes.phenotypeSamplesByID.get(sample.sampleName);
                samplesWithPhenotypes.add(sample);

                // Only non-null lists are assigned, so a sample keeps earlier values for a kind
                // the record lacks; the lists are shared with the PhenotypeSample, not copied.
                if (phenotypeSample.groupPhenotype != null){
                    sample.phenotypeGroups = phenotypeSample.groupPhenotype;
                }
                if (phenotypeSample.phenotypeValue != null){
                    sample.phenotypeValues = phenotypeSample.phenotypeValue;
                }

            }else {
                System.out.println("Sample: "+sample.sampleName+" does NOT contain a phenotype!!");
            }
        }
    }

    /**
     * Needs phenotypes and its groupPhenotypes map to be non-null, plus allVariants, samplesByID
     * and variantsByChromPos. All three group maps are replaced on each call, so results of an
     * earlier run are discarded.
     */
    public void categoriseSamplesBasedOnGroupPhenotypes(){
        System.out.println("attachPhenotypes");

        int i = 0;
        int j = 0;
        int z = 0;

        // Reverse lookup: variant -> chromosome position key
        LinkedHashMap<Variant,String> chromPosByVariants = new LinkedHashMap<>();
        // If two keys point at the same Variant object, the later key wins; a variant in
        // allVariants that is absent here gets a null key in the per-group map.
        for (Map.Entry<String,Variant> entry : variantsByChromPos.entrySet()){
            chromPosByVariants.put(entry.getValue(),entry.getKey());
        }

        samplesInGroups = new LinkedHashMap<>();
        variantsOfGroups = new LinkedHashMap<>();
        variantsOfGroups_byChromPos = new LinkedHashMap<>();

        for (Map.Entry<String, LinkedHashMap<String, List<PhenotypeSample>>> entry : phenotypes.groupPhenotypes.entrySet()){
            String groupCategory = entry.getKey();
            LinkedHashMap<String,List<PhenotypeSample>> groups = entry.getValue();

            samplesInGroups.put(groupCategory,new LinkedHashMap<>());
            LinkedHashMap<String,List<Sample>> sampleGroupCategory = samplesInGroups.get(groupCategory);

            variantsOfGroups.put(groupCategory, new LinkedHashMap<>());
            LinkedHashMap<String,List<Variant>> variantGroupCategory = variantsOfGroups.get(groupCategory);

            variantsOfGroups_byChromPos.put(groupCategory, new LinkedHashMap<>());
            LinkedHashMap<String,LinkedHashMap<String,Variant>> variantGroupCategory_byChromPos = variantsOfGroups_byChromPos.get(groupCategory);

            for (Map.Entry<String, List<PhenotypeSample>> groupEntry : groups.entrySet()){
                String groupName = groupEntry.getKey();
                List<PhenotypeSample> phenotypeGroupList = groupEntry.getValue();

                // Samples in a group
                sampleGroupCategory.put(groupName,new ArrayList<>());
                List<Sample> sampleGroupList = sampleGroupCategory.get(groupName);

                // Variants of a group category AND a group
                variantGroupCategory.put(groupName,new ArrayList<>());
                List<Variant> variantGroupList = variantGroupCategory.get(groupName);

                variantGroupCategory_byChromPos.put(groupName,new LinkedHashMap<>());
                LinkedHashMap<String,Variant> variants_byChromPos = variantGroupCategory_byChromPos.get(groupName);

                // Select the samples that are in the group
                for (i=0;i<phenotypeGroupList.size();i++){ // For each sample within the group
                    PhenotypeSample phenotypeSample = phenotypeGroupList.get(i);

                    // Names with no sample in samplesByID return null and are skipped.
                    Sample vcfSample = samplesByID.get(phenotypeSample.sampleName);

                    if (vcfSample != null) {
                        sampleGroupList.add(vcfSample); // only samples present in the VCF
                    }
                }

                // A group with no matched samples is dropped from samplesInGroups, variantsOfGroups
                // and variantsOfGroups_byChromPos, and gets no variants.
                if (sampleGroupList.size() == 0){
                    System.out.println("REMVOED "+groupName+" as it had 0 sampels in VCF");
                    sampleGroupCategory.remove(groupName);
                    variantGroupCategory.remove(groupName);
                    variantGroupCategory_byChromPos.remove(groupName);
                    continue;
                }

                // Build a variant for this group from its samples' allele counts
                for (j=0;j<allVariants.size();j++){
                    Variant origVariant = allVariants.get(j);
                    int[] numAlleleCounts = new int[origVariant.get_AllAlleles().length];

                    for (i=0;i<sampleGroupList.size();i++){
                        Sample vcfSample = sampleGroupList.get(i);
                        if (vcfSample == null) {
                            System.out.println("vcfSample is null at i: "+i);
                        }
                        // Reads one allele index per chromosome copy at the variant's lociIndex,
                        // so every sample's chromosome lists must follow the same loci indexing as
                        // the variants.
                        byte[] allelist = vcfSample.get_AllelesAtPosition(origVariant.lociIndex);
                        for (z=0;z<allelist.length;z++){
                            byte alleleIndex = allelist[z];
                            if (alleleIndex != -1){
                                // Each index must be below the variant's allele count, since it
                                // directly addresses numAlleleCounts.
                                numAlleleCounts[alleleIndex] +=1;
                            }
                        }
                    }
                    // Calculate frequency by count
                    Variant newVariant = new Variant(
                            groupName,
                            origVariant.CHROM,
                            origVariant.START,
                            origVariant.END,
                            origVariant.ID,
                            origVariant.get_AllAlleles(),
                            origVariant.refAllele,
                            numAlleleCounts,
                            origVariant.lociIndex
                    );
                    variantGroupList.add(newVariant);
                    variants_byChromPos.put(chromPosByVariants.get(origVariant),newVariant);
                }
            }
        }
    }

}
