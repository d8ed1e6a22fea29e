/*
 * Holds phenotype records per sample, the declared phenotype columns, and a nested grouping of
 * records that GeneticDataBase uses to build per-group variants.
 */
package com.application.data.gendat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PhenotypeData {

    public static String BOOLEAN_TYPE = "Boolean";
    public static String INTEGER_TYPE = "Integer";
    public static String DOUBLE_TYPE = "Double";
    public static String STRING_TYPE = "String";

    public Boolean nonValidfile_fail = false;
    public Boolean success = false;

    public List<PhenotypeSample> allPhenotypeSamples = new ArrayList<>();
    public LinkedHashMap<String,PhenotypeSample> phenotypeSamplesByID = new LinkedHashMap<>();

    public List<String> allPhenotypes = new ArrayList<>();
    public List<String> phenotypeDataTypes = new ArrayList<>();
    public List<String> phenotypeDescriptions = new ArrayList<>();
    public List<String> phenotypeDefaultValues = new ArrayList<>();

    /**
     * Group category, then group name, then the records carrying that label; read by
     * GeneticDataBase.categoriseSamplesBasedOnGroupPhenotypes, which needs it non-null.
     */
    public LinkedHashMap<String,LinkedHashMap<String,List<PhenotypeSample>>> groupPhenotypes;
    public LinkedHashMap<String,List<List<PhenotypeSample>>> caseControlPhenotypes;

    /**
     * Copies only group labels onto samples matched by name. Unlike
     * GeneticDataBase.attachPhenotypes, it leaves numeric values untouched and builds no list of
     * matched samples. Samples without a record are reported on standard output.
     */
    public void attachPhenotypes(ArrayList<Sample> allSamples){
        int i = 0;

        PhenotypeSample phenotypeSample;

        for (i=0;i<allSamples.size();i++){
            Sample sample = allSamples.get(i);

            if (phenotypeSamplesByID.containsKey(sample.sampleName)){
                phenotypeSample = phenotypeSamplesByID.get(sample.sampleName);
                if (phenotypeSample.groupPhenotype != null){
                    sample.phenotypeGroups = phenotypeSample.groupPhenotype;
                }
            }else {
                System.out.println("Sample: "+sample.sampleName+" does NOT contain a phenotype!!");
            }
        }

    }

}
