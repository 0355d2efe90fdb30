/*
 * Stand-in for com.fennolor.base.BYTEO of the oximeter/ECG vendor SDK (not served): the nibbles
 * of a byte, as the oximeter parser reads version bytes.
 */
package com.fennolor.base;

public class BYTEO {
	public static int getH4(byte b) {
		return (b >> 4) & 0x0f;
	}

	public static int getL4(byte b) {
		return b & 0x0f;
	}
}
