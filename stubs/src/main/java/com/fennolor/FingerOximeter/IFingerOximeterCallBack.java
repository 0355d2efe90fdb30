/*
 * Stand-in for com.fennolor.FingerOximeter.IFingerOximeterCallBack of the oximeter vendor SDK (not
 * served): what the parser reports (parameters, pleth wave, lost link, device version).
 */
package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseDate;

import java.util.List;

public interface IFingerOximeterCallBack {
	void OnGetSpO2Param(int nSpO2, int nPR, float fPI, boolean nStatus, int nMode, float nPower, int preference);

	void OnGetSpO2Wave(List<BaseDate.Wave> waves);

	void OnConnectLose();

	void OnGetDeviceVer(String hardVer, String softVer, String deviceName);
}
