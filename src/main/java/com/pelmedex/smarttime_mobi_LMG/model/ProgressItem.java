/*
 * Plain mutable holder pairing an int color with a float percentage.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

public class ProgressItem {
		public int color;
		public float progressItemPercentage;
		
	}
