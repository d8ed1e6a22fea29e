/*
 * Shared markers for unset numeric values and undetermined allele calls.
 */
package com.application.data;

public class StaticData {
    public static String CALL_NOT_DETERMINED = "N";
    public static int NOT_SET = -1;
    public static Double NOT_SET_D = -1.0;
}
