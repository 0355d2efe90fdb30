/*
 * Stand-in for com.fennolor.base.BaseDate of the oximeter/ECG vendor SDK (not served): the wave
 * sample type shared by the oximeter parser and the ECG drawing, and the version-read flag.
 */
package com.fennolor.base;

public class BaseDate {
	public static boolean isReadVer;

	public static class Wave {
		public int data;
		public int flag;

		public Wave() {
		}

		public Wave(int data, int flag) {
			this.data = data;
			this.flag = flag;
		}
	}
}
