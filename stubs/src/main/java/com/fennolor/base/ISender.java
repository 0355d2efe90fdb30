/*
 * Stand-in for the vendor SDK's sender type (com.fennolor, not served; the name is the
 * stand-in's): where commands to the device go (a stream, a BLE link).
 */
package com.fennolor.base;

import java.io.IOException;

public interface ISender {
	void send(byte[] data) throws IOException;

	void close();
}
