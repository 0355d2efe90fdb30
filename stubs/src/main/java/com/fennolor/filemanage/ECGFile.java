/*
 * Stand-in for com.fennolor.filemanage.ECGFile of the oximeter/ECG vendor SDK (not served): the
 * record FileOperation packs into and reads back from a .ECG file, with the members it uses.
 */
package com.fennolor.filemanage;

import java.util.ArrayList;
import java.util.List;

public class ECGFile {
	public String time;
	public int unitType;
	public int nAverageHR;
	public int nGain;
	public int nAnalysis;
	public int nMeasureMode;
	public int nIndex;
	public int nSmoothingMode;
	public List<Integer> ecgData = new ArrayList<Integer>();

	public static List<sectionInfo> sectionInfoList = new ArrayList<sectionInfo>();

	public static class sectionInfo {
		public int sectionID;
		public int sectionLength;
		public int sectionIndex;
	}
}
