/*
 * Stand-in for com.fennolor.FingerOximeter.FingerOximeter of the oximeter vendor SDK (not served):
 * Start runs a reader thread (link bytes into Receive.originalData), the SDK's own AnalyseData
 * parser and the command sender, and switches the parameter upload on; SetWaveAction switches the
 * pleth-wave upload; a link that ends while running is reported as OnConnectLose.
 */
package com.fennolor.FingerOximeter;

import com.fennolor.base.IReader;
import com.fennolor.base.ISender;
import com.fennolor.base.Receive;

import java.io.IOException;

public class FingerOximeter {
	private final IReader reader;
	private final ISender sender;
	private final IFingerOximeterCallBack callBack;
	private AnalyseData analyse;
	private FOSendCMDThread sendThread;
	private Thread readThread;
	private volatile boolean running;

	public FingerOximeter(IReader reader, ISender sender, IFingerOximeterCallBack callBack) {
		this.reader = reader;
		this.sender = sender;
		this.callBack = callBack;
	}

	public void Start() {
		Receive.originalData.clear();
		StatusMsg.isEnablePARA = false;
		StatusMsg.isEnableWAVE = false;
		running = true;
		readThread = new Thread(this::readLoop, "FingerOximeterReader");
		analyse = new AnalyseData(callBack);
		sendThread = new FOSendCMDThread(sender);
		readThread.start();
		analyse.start();
		sendThread.start();
		sendThread.add(Verifier.pack(0x0f, FOSendCMDThread.MODE_PARA, (byte) 1));
	}

	public void SetWaveAction(boolean on) {
		if (!on) {
			StatusMsg.isEnableWAVE = false;
		}
		if (sendThread != null) {
			sendThread.add(Verifier.pack(0x0f, FOSendCMDThread.MODE_WAVE, (byte) (on ? 1 : 0)));
		}
	}

	public void Stop() {
		running = false;
		if (analyse != null) {
			analyse.Stop();
		}
		if (sendThread != null) {
			sendThread.Stop();
		}
		reader.close();
		sender.close();
	}

	private void readLoop() {
		byte[] buffer = new byte[256];
		try {
			while (running) {
				int n = reader.read(buffer);
				if (n < 0) {
					break;
				}
				for (int i = 0; i < n; i++) {
					Receive.originalData.add(buffer[i]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (running) {
			running = false;
			callBack.OnConnectLose();
		}
	}
}
