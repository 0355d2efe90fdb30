/*
 * Stand-in for com.fennolor.filemanage.SPOFile of the oximeter/ECG vendor SDK (not served): the
 * SpO2 record FileOperation packs into and reads back from a .SPO file ("spo" and "PR" lists).
 */
package com.fennolor.filemanage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPOFile {
	public int nIndex;
	public int nMeasureMode;
	public String time;
	public Map<String, List<Integer>> data = new HashMap<String, List<Integer>>();
}
