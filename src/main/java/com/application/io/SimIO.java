/*
 * Turns a matrix of haplotypes into tab-separated text lines, one per row, with each cell's value
 * written in column order. When headers is set, a first line names the columns SNP1, SNP2, … and
 * each row is prefixed with haplotype1, haplotype2, …; the column count for that line comes from
 * row 0.
 */
package com.application.io;

import java.util.ArrayList;
import java.util.List;

public class SimIO {

	
	public static List<String> produceHaploTypeOutput(int[][] haplotypes, boolean headers)
	{
		int i = 0;
		int j = 0;
		String variantNameBase = "SNP"; 
		String haploNameBase = "haplotype";
		List<String> lines = new ArrayList<String>();
		
		if(headers)
		{
			StringBuilder sb = new StringBuilder();
			// The leading space fills the label column so the SNP names sit above the values, not
			// above the row labels.
			sb.append(" ");
			for(i = 0; i < haplotypes[0].length; i++)
			{
				sb.append("\t")
						.append(variantNameBase)
						.append((i+1));
			}
			lines.add(sb.toString());
		}

		String tab = "\t";
		String nothing = "";
		for(i = 0; i < haplotypes.length; i++)
		{
			StringBuilder sb = new StringBuilder();
			if(headers)
				sb.append(haploNameBase)
						.append((i+1))
						.append("\t");
			
			for(j = 0; j < haplotypes[i].length; j++)
			{
				String separator;
				// Only the last value gets an empty separator, so rows carry no trailing tab.
				if(j < haplotypes[i].length -1)
					separator = tab;
				else
					separator = nothing;
				sb.append(haplotypes[i][j])
					.append(separator);
			}
			
			lines.add(sb.toString());
		}

		return lines;
	}
		
	
}
