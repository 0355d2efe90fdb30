/*
 * Stand-in for com.fennolor.base.Ianalyse of the oximeter/ECG vendor SDK (not served): one parse
 * pass over the receive buffer.
 */
package com.fennolor.base;

public interface Ianalyse {
	void analyse() throws Exception;
}
