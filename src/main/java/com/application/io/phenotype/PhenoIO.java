/*
 * Reads and writes a space-separated phenotype text where each line holds two ID columns and then
 * numeric values. parsePheno takes the second column as the sample name and parses every later
 * column as a double. producePenoOutput writes the sample name in both ID columns and spaces
 * values so that a minus sign takes the place of one separator space.
 */
package com.application.io.phenotype;

import com.application.data.gendat.GeneticDataBase;
import com.application.data.gendat.PhenotypeData;
import com.application.data.gendat.PhenotypeSample;
import com.application.data.gendat.Sample;
import com.application.utils.HelperMethods;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class PhenoIO {


	public static PhenotypeData parsePheno(String filepath)
	{
		PhenotypeData data = new PhenotypeData();

		int i = 0;

		try {

			Scanner s = new Scanner(new BufferedReader(new FileReader(filepath)));
			while(s.hasNext())
			{
				String nextLine = s.nextLine();
				// "A A  0.5 -1.2" becomes "A A 0.5 -1.2", which splits into [A, A, 0.5, -1.2];
				// without this an empty field would appear.
				nextLine = nextLine.replace("  ", " "); //must replace double spaces with single space to parse correctly
				String[] processedLine = nextLine.split(" ");

				// Column 0 is not read; only column 1 names the sample.
				PhenotypeSample phenotypeSample = new PhenotypeSample(processedLine[1]);
				data.allPhenotypeSamples.add(phenotypeSample);
				data.phenotypeSamplesByID.put(phenotypeSample.sampleName, phenotypeSample);

				for(i = 2; i<processedLine.length; i++)
				{
					phenotypeSample.addPhenotype(HelperMethods.tryParseDouble(processedLine[i]));
				}

			}
			s.close();

			// success is set only after the whole file was read; a missing file returns data
			// without it.
			data.success = true;
			return data;
		} 
		catch (FileNotFoundException e) {
			System.out.println(filepath);
			System.err.println("INVALID FILE PATH");
			e.printStackTrace();
		}

		return data;
	}



	public static List<String> producePenoOutput(GeneticDataBase genDB)
	{
		int i = 0;
		int j = 0;

		List<String> lines = new ArrayList<String>();

		String separatorPositive = "  ";
		String separatorNegative = " ";

		for(i = 0; i < genDB.samplesWithPhenotypes.size(); i++)
		{
			Sample sample = genDB.samplesWithPhenotypes.get(i);
			StringBuilder sb = new StringBuilder();
			sb.append(sample.sampleName)
					.append(" ")
					.append(sample.sampleName);
			for(j = 0; j < sample.phenotypeValues.size(); j++)
			{
				double phenotype = sample.phenotypeValues.get(j).doubleValue();
				// 0.5 is written as "  0.5" and -1.2 as " -1.2", so both take the same width.
				String separator = (phenotype < 0) ? separatorNegative : separatorPositive;
				sb.append(separator)
						.append((phenotype));
			}
			lines.add(sb.toString());
		}



		return lines;
	}



}
