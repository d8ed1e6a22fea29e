/*
 * One sample's phenotype entries, keyed by sample name.
 */
package com.application.data.gendat;

import java.util.ArrayList;
import java.util.List;

public class PhenotypeSample {

    public String sampleName;

    public List<Double> phenotypeValue;
    public List<String> groupPhenotype;

    public PhenotypeSample(String sampleName){
        this.sampleName = sampleName;

    }

    /**
     * The overload is picked by argument type: Double values go to phenotypeValue, String labels
     * to groupPhenotype; each list stays null until its first add.
     */
    public void addPhenotype(Double phenotype){
        if (phenotypeValue == null){
            phenotypeValue = new ArrayList<>();
        }
        phenotypeValue.add(phenotype);
    }

    public void addPhenotype(String phenotype){
        if (groupPhenotype == null){
            groupPhenotype = new ArrayList<>();
        }
        groupPhenotype.add(phenotype);
    }

}
