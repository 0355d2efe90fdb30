/*
 * Stand-in for com.fennolor.base.InputStreamReader of the oximeter/ECG vendor SDK (not served): a
 * reader over a stream (the classic-Bluetooth socket's input).
 */
package com.fennolor.base;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamReader implements IReader {
	private final InputStream in;

	public InputStreamReader(InputStream in) {
		this.in = in;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return in.read(buffer);
	}

	@Override
	public void close() {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
