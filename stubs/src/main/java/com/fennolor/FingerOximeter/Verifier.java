/*
 * Stand-in for com.fennolor.FingerOximeter.Verifier of the oximeter vendor SDK (not served).
 * The frame AnalyseData reads is [H0][H1][E][LEN][MODE][LEN-2 payload bytes][CHK]. The header and
 * check byte are not shown by the code in the tree; this stand-in uses header AA 55 and as check
 * byte the low byte of the sum of all bytes before it. pack() writes the same frame (commands to
 * the device use it too).
 */
package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseProtocol;

import java.util.List;

public class Verifier extends BaseProtocol {
	public static final int H0 = 0xAA;
	public static final int H1 = 0x55;

	/**
	 * Drops bytes before the first header and a leading frame whose check byte is wrong, then
	 * counts the complete, valid frames at the front of the buffer.
	 */
	@Override
	public int checkIntactCnt(List<Byte> buffer) {
		int cnt = 0;
		int p = 0;
		while (true) {
			int size = buffer.size();
			if (p + 5 > size) {
				if (p == 0 && size >= 2 && !isHeader(buffer, 0)) {
					buffer.remove(0);
					continue;
				}
				return cnt;
			}
			if (!isHeader(buffer, p)) {
				if (p > 0) {
					return cnt;
				}
				buffer.remove(0);
				continue;
			}
			int len = buffer.get(p + 3) & 0xff;
			if (len < 2) {
				if (p > 0) {
					return cnt;
				}
				buffer.remove(0);
				continue;
			}
			int end = p + len + 4;
			if (end > size) {
				return cnt;
			}
			int sum = 0;
			for (int i = p; i < end - 1; i++) {
				sum += buffer.get(i) & 0xff;
			}
			if ((sum & 0xff) != (buffer.get(end - 1) & 0xff)) {
				if (p > 0) {
					return cnt;
				}
				buffer.remove(0);
				continue;
			}
			cnt++;
			p = end;
		}
	}

	private static boolean isHeader(List<Byte> buffer, int p) {
		return (buffer.get(p) & 0xff) == H0 && (buffer.get(p + 1) & 0xff) == H1;
	}

	/** One frame: header, E, LEN (mode + payload + check), mode, payload, check byte. */
	public static byte[] pack(int establish, int mode, byte... payload) {
		byte[] frame = new byte[payload.length + 6];
		frame[0] = (byte) H0;
		frame[1] = (byte) H1;
		frame[2] = (byte) establish;
		frame[3] = (byte) (payload.length + 2);
		frame[4] = (byte) mode;
		System.arraycopy(payload, 0, frame, 5, payload.length);
		int sum = 0;
		for (int i = 0; i < frame.length - 1; i++) {
			sum += frame[i] & 0xff;
		}
		frame[frame.length - 1] = (byte) sum;
		return frame;
	}
}
