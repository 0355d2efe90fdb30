/*
 * Stand-in for com.fennolor.FingerOximeter.FOSendCMDThread of the oximeter vendor SDK (not
 * served): sends queued commands to the device; an upload switch (mode 0x04 parameters, 0x05 wave)
 * is sent again every second until the device's answer sets its StatusMsg flag (at most 5 times).
 * bPrint switches the parser's frame log.
 */
package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseThread;
import com.fennolor.base.ISender;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FOSendCMDThread extends BaseThread {
	public static boolean bPrint = false;

	static final int MODE_PARA = 0x04;
	static final int MODE_WAVE = 0x05;

	private final ISender sender;
	private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();

	FOSendCMDThread(ISender sender) {
		this.sender = sender;
	}

	void add(byte[] command) {
		queue.add(command);
	}

	@Override
	public void run() {
		try {
			while (!stop) {
				byte[] command = queue.poll(100, TimeUnit.MILLISECONDS);
				if (command == null) {
					continue;
				}
				int mode = command[4] & 0xff;
				boolean on = command.length > 6 && command[5] != 0;
				for (int tries = 0; tries < 5 && !stop; tries++) {
					sender.send(command);
					if (!on || (mode != MODE_PARA && mode != MODE_WAVE)) {
						break;
					}
					long until = System.currentTimeMillis() + 1000;
					while (!stop && !acknowledged(mode) && System.currentTimeMillis() < until) {
						Thread.sleep(20);
					}
					if (acknowledged(mode)) {
						break;
					}
				}
			}
		} catch (InterruptedException | IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean acknowledged(int mode) {
		return mode == MODE_PARA ? StatusMsg.isEnablePARA : StatusMsg.isEnableWAVE;
	}
}
