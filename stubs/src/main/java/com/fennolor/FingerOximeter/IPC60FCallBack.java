/*
 * Stand-in for com.fennolor.FingerOximeter.IPC60FCallBack of the oximeter vendor SDK (not served):
 * the work-status report of the 60F model, as AnalyseData calls it.
 */
package com.fennolor.FingerOximeter;

public interface IPC60FCallBack {
	void onGetWorkStatus_60F(int workModel, int workStep, int error, int workTime);
}
