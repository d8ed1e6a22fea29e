package com.application.utils;

import com.application.data.StaticData;

import java.util.Random;

public class HelperMethods {

	/**
	 * Text that is not a whole number gives StaticData.NOT_SET.
	 */
	public static int tryParseInt(String value)
	{
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return StaticData.NOT_SET;
		}
	}

	/**
	 * Text that is not a number gives StaticData.NOT_SET_D.
	 */
	public static Double tryParseDouble(String value)
	{
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return StaticData.NOT_SET_D;
		}
	}

	// both ends are included, so randInt(0, 1, random) gives 0 or 1
	public static int randInt(int min, int max, Random random)
	{
		return min + random.nextInt(max - min + 1);
	}

	// rows become columns: a samples x variants matrix gives variants x samples
	public static int[][] transposeMatrix(int[][] matrix)
	{
		int[][] transposed = new int[matrix[0].length][matrix.length];
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[i].length; j++) {
				transposed[j][i] = matrix[i][j];
			}
		}
		return transposed;
	}

	public static double[] castIntArrayToDouble(int[] values)
	{
		double[] doubles = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			doubles[i] = values[i];
		}
		return doubles;
	}
}
