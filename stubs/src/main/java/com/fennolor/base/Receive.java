/*
 * Stand-in for com.fennolor.base.Receive of the oximeter/ECG vendor SDK (not served): the receive
 * buffer the reader thread fills and the parser drains from the front (a synchronized Vector).
 */
package com.fennolor.base;

import java.util.List;
import java.util.Vector;

public class Receive {
	public static List<Byte> originalData = new Vector<Byte>();
}
