/*
 * Stand-in for com.fennolor.FingerOximeter.StatusMsg of the oximeter vendor SDK (not served): what
 * the device acknowledged (parameter and wave upload on) and its name.
 */
package com.fennolor.FingerOximeter;

public class StatusMsg {
	public static volatile boolean isEnableWAVE;
	public static volatile boolean isEnablePARA;
	public static String rDeviceName = "";
}
