/*
 * Writes and reads a tab-separated phenotype format whose leading "##" lines declare each
 * phenotype as name,type,default,description. producePheOutput emits one such declaration and a
 * header, then a CASE or CONTROL line per sample. parsePhe reads all lines, feeds each leading
 * "##" line to processMetaData to register the phenotype and set up its case/control or group
 * buckets, then treats the next line as column headers and every later line as one sample. Sample
 * values are typed by looking up their column header among the registered phenotypes, so the meta
 * lines must come first.
 */
package com.application.io.phenotype;

import com.application.data.gendat.PhenotypeData;
import com.application.data.gendat.PhenotypeSample;
import com.application.data.gendat.Sample;
import com.application.utils.HelperMethods;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Scanner;

public class PheIO {

	private static String pheFileIdentifier = "##";

	public static List<String> producePheOutput(List<List<Sample>> caseControls, int phenotypeIndex)
	{
		int i = 0;
		int j = 0;

		List<String> lines = new ArrayList<String>();
		
		// Four comma fields in the name,type,default,description order that processMetaData reads.
		lines.add("##IS_CASE,String,?,\"Simulation Result\"");
		lines.add("#ID\tIS_CASE");
		
		// Each inner list is one group of samples; all groups are written one after another in
		// list order.
		for(i = 0; i < caseControls.size(); i++)
		{
			List<Sample> samples = caseControls.get(i);
			for(j = 0; j < samples.size(); j++)
			{
				Sample sample = samples.get(j);
				lines.add(new	StringBuilder()
						.append(sample.sampleName)
						.append("\t")
						.append(((sample.phenotypeValues.get(phenotypeIndex).doubleValue() == 1.0) ? "CASE" : "CONTROL"))
						.toString());
			}
		}


		
		return lines;
	}
	
	
	public static PhenotypeData parsePhe(String filepath)
	{
		PhenotypeData data = new PhenotypeData();
		Boolean successfulFileOpen = false;
		ArrayList<String> lineStrings = new ArrayList<String>();
		try {

			// The whole file is held in memory so the meta loop below can step back one index.
			Scanner s = new Scanner(new BufferedReader(new FileReader(filepath)));
			while(s.hasNext())
			{
				String nextItem = s.nextLine();
				lineStrings.add(nextItem);
			}
			s.close();

			successfulFileOpen = true;
		} 
		catch (FileNotFoundException e) {
			System.out.println(filepath);
			System.err.println("INVALID FILE PATH");
			e.printStackTrace();
		}



		// If the file was not found, data is returned with success left unset.
		if (successfulFileOpen)
		{
			int i = 0;
			Boolean metaParsing  = true;
			while (metaParsing)
			{
				String currentLine = lineStrings.get(i);
				
				if(i == 0)
				{
					if(!currentLine.toLowerCase().contains(pheFileIdentifier.toLowerCase()))
					{
						data.nonValidfile_fail = true;
						return data;
					}
				}
				
				
				// "##IS_CASE,String,?,x" splits into ["", "IS_CASE,String,?,x"], so field 1 is the
				// definition; a line without "##", such as "#ID\tIS_CASE", gives one field and
				// ends meta parsing.
				String[] processedLine = currentLine.split(pheFileIdentifier);
				
				
				if(processedLine.length == 1)
				{
					metaParsing = false;
					// Undoing the step taken below leaves i on the first non-meta line, the column
					// header.
					i--;
				}
				else
				{
					processMetaData(processedLine[1], data);
				}
				
				i++;
			}
			
			
			int firstItem = i;
			int sampleIndexCounter = 0;
			List<String> phenotypeColumnHeaders = new ArrayList<String>();
			for(; i < lineStrings.size(); i++)
			{
				String currentLine = lineStrings.get(i);
				String[] processedLine = currentLine.split("\t");
				
				// Column 0 of a sample line is its ID; the rest are phenotype values.
				if(i != firstItem) // a sample line
				{
					PhenotypeSample phenotypeSample = new PhenotypeSample(processedLine[0]);
					data.allPhenotypeSamples.add(phenotypeSample);
					data.phenotypeSamplesByID.put(phenotypeSample.sampleName, phenotypeSample);

					
					//extract phenotype values
					for(int z = 1; z < processedLine.length; z++)
					{
						String phenotypeAsString = processedLine[z];
						
						//what is this phenotype
						String currentPhenotypeCategory = phenotypeColumnHeaders.get(z-1);
						// Column z maps to header z-1 because the header array drops the ID
						// column; the type is found at the same index in phenotypeDataTypes, which
						// processMetaData filled in step with allPhenotypes.
						int currentPhenotypeIndex = data.allPhenotypes.indexOf(currentPhenotypeCategory);
						String phenotypeDataType = data.phenotypeDataTypes.get(currentPhenotypeIndex);
						
						if(phenotypeDataType.equals(PhenotypeData.INTEGER_TYPE))
						{
							// Integer values are parsed as int and stored widened to double.
							double phenotypeAsDouble = HelperMethods.tryParseInt(phenotypeAsString);
							phenotypeSample.addPhenotype(phenotypeAsDouble);
						}
						else if(phenotypeDataType.equals(PhenotypeData.DOUBLE_TYPE))
						{
							Double phenotypeAsDouble = HelperMethods.tryParseDouble(phenotypeAsString);
							phenotypeSample.addPhenotype(phenotypeAsDouble);
						}
						else if(phenotypeDataType.equals(PhenotypeData.BOOLEAN_TYPE))
						{
							// Only "true", in any letter case, gives true; any other text counts
							// as false and stores 0.
							Boolean isCase = Boolean.valueOf(phenotypeAsString);
							phenotypeSample.addPhenotype((isCase) ? 1.0 : 0);
							
							
							
							List<List<PhenotypeSample>> caseControlPhenotypes = data.caseControlPhenotypes.get(currentPhenotypeCategory);
							// Slot 1 holds cases and slot 0 controls, matching the pair built in
							// processMetaData.
							caseControlPhenotypes.get((isCase) ? 1 : 0).add(phenotypeSample);
						}
						else if(phenotypeDataType.equals(PhenotypeData.STRING_TYPE))
						{
							//will need to add this sample to groupPhenotypes data structure
							String phenotypeValue = phenotypeAsString;
							phenotypeSample.addPhenotype(phenotypeValue);
							// Groups are keyed by the raw string value, in the order values are
							// first seen.
							LinkedHashMap<String, List<PhenotypeSample>> groupedPhenotypes = data.groupPhenotypes.get(currentPhenotypeCategory);
							if(!groupedPhenotypes.containsKey(phenotypeValue))
							{
								//not seen this value before
								groupedPhenotypes.put(phenotypeValue, new ArrayList<PhenotypeSample>());
							}
							//now, add to the correct position in map.
							groupedPhenotypes.get(phenotypeValue).add(phenotypeSample);
						}
						else
						{
							// No value is added to the sample for a column of unrecognised type.
							System.err.println(new StringBuilder()
													.append("something is wrong" +
															" with phenotype data for sample: ")
													.append(sampleIndexCounter)
													.append(" / name: ")
													.append(phenotypeSample.sampleName)
													.toString());
						}
					}
					
					
					
					sampleIndexCounter++;
				}
				else //the column headers
				{
					// Dropping the ID header makes header index z-1 line up with value column z.
					String[] phenotypeNames_Array = Arrays.copyOfRange(processedLine, 1, processedLine.length);
					phenotypeColumnHeaders = Arrays.asList( phenotypeNames_Array);
				}
				
			}
			data.success = true;

		}
		
		
		
		return data;
	}


	private static void processMetaData(String metaLine, PhenotypeData data) {
		// Expects name,type,default,description; any fields after the fourth are ignored.
		String[] definitionList = metaLine.split(",");
		
		try
		{
			String phenotypeName = definitionList[0];
			// A definition with no comma is skipped without registering anything.
			if(definitionList.length == 1) //it's actually not a meta line at all
			{
				return;
			}
			String phenotypeDataType = definitionList[1];
			String phenotypeDefault = definitionList[2];
			String phenotypeDescription = definitionList[3];
			
			
			// Bucket maps are created on the first phenotype of their type, so they stay null when
			// no such type is declared.
			if(phenotypeDataType.equals(PhenotypeData.BOOLEAN_TYPE))
			{
				if(data.caseControlPhenotypes == null)
				{
					data.caseControlPhenotypes = new LinkedHashMap<String, List<List<PhenotypeSample>>>();
				}
				data.caseControlPhenotypes.put(phenotypeName,new ArrayList<List<PhenotypeSample>>(Arrays.asList(new ArrayList<PhenotypeSample>(), new ArrayList<PhenotypeSample>()))); // controls, cases
			}
			else if(phenotypeDataType.equals(PhenotypeData.STRING_TYPE))
			{
				if(data.groupPhenotypes == null)
				{
					data.groupPhenotypes = new LinkedHashMap<String, LinkedHashMap<String,List<PhenotypeSample>>>();
				}
				//add new linked hash map to collect items
				data.groupPhenotypes.put(phenotypeName, new LinkedHashMap<String, List<PhenotypeSample>>());
			}


			// The four lists grow together, so one index addresses a phenotype's name, type,
			// description and default; a line with fewer than four fields throws before reaching
			// here and registers nothing.
			data.allPhenotypes.add(phenotypeName);
			data.phenotypeDataTypes.add(phenotypeDataType);
			data.phenotypeDescriptions.add(phenotypeDescription);
			data.phenotypeDefaultValues.add(phenotypeDefault);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			// A badly formed meta line is reported and skipped; parsing continues with the next
			// line.
			System.out.println("incorrectly formatted meta line: ");
			System.out.println(metaLine);
		}
	}
}
