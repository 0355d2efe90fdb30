/*
 * Stand-in for com.fennolor.base.OutputStreamSender of the oximeter/ECG vendor SDK (not served): a
 * sender over a stream (the classic-Bluetooth socket's output).
 */
package com.fennolor.base;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamSender implements ISender {
	private final OutputStream out;

	public OutputStreamSender(OutputStream out) {
		this.out = out;
	}

	@Override
	public void send(byte[] data) throws IOException {
		out.write(data);
		out.flush();
	}

	@Override
	public void close() {
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
