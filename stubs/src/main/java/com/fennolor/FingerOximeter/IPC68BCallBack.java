/*
 * Stand-in for com.fennolor.FingerOximeter.IPC68BCallBack of the oximeter vendor SDK (not served):
 * the record and setting reports of the 68B model, as AnalyseData calls them.
 */
package com.fennolor.FingerOximeter;

import java.util.List;

public interface IPC68BCallBack {
	void onGetDeviceSN_68b(String sn);

	void onGetAllRecordSize_68b(int size);

	void onGetAllRecord_68b(List<AnalyseData.PC68BRecordDetail> records);

	void onSettingTime_68b(int result);

	void onGetTime_68b(String time);

	void onGetOneRecordDetail_68b(List<AnalyseData.PC68BRecordUnit> units);

	void onGetAlertParam_68b(int buzz, int spo2Low, int prLow, int prHigh, int vib, int light);
}
