/*
 * Stand-in for com.fennolor.base.BaseProtocol of the oximeter/ECG vendor SDK (not served): a
 * frame verifier telling how many complete, valid frames lead the receive buffer.
 */
package com.fennolor.base;

import java.util.List;

public abstract class BaseProtocol {
	public abstract int checkIntactCnt(List<Byte> buffer);
}
