/*
 * Decodes oximeter packets from the shared Receive.originalData byte list on a background thread
 * and passes the decoded values to callback interfaces. run polls the list and calls analyse,
 * which takes the packet count returned by verifier.checkIntactCnt and consumes each packet from
 * the front. Each packet is two header bytes, an establish byte, a length byte, a mode byte, the
 * payload and a trailing check byte. The mode and establish byte choose the decoder, and PC-68B
 * and PC-60F results go only to callbacks that implement those interfaces. PC-68B record listings
 * build up across packets in pc68bList, which a record-size packet creates or empties.
 */
package com.fennolor.FingerOximeter;

import android.util.Log;

import com.fennolor.base.BYTEO;
import com.fennolor.base.BaseDate;
import com.fennolor.base.BaseProtocol;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Ianalyse;
import com.fennolor.base.Receive;

import java.util.ArrayList;
import java.util.List;

public class AnalyseData extends BaseThread implements Ianalyse {
	public static final String TAG = "AnalyseData";

	private IFingerOximeterCallBack callBack;
	/**
	 * Non-null only when the callback also implements IPC60FCallBack, and the same holds for
	 * pc68bCallBack, so every call through these fields is guarded by a null check.
	 */
	private IPC60FCallBack pc60fCallBack;
	private IPC68BCallBack pc68bCallBack;
	private BaseProtocol verifier;

	/**
	 * Collects record headers across several packets until their count reaches totalSize; it is
	 * null until the first record-size packet arrives.
	 */
	List<PC68BRecordDetail> pc68bList;

	/** Number of records announced by the last record-size packet */
	private int totalSize;

	public AnalyseData(IFingerOximeterCallBack callback) {
		callBack = callback;
		if (callBack instanceof IPC68BCallBack) {
			pc68bCallBack = (IPC68BCallBack) callBack;
		}
		if (callBack instanceof IPC60FCallBack) {
			pc60fCallBack = (IPC60FCallBack) callBack;
		}

		verifier = new Verifier();
	}

	@Override
	public void run() {
		super.run();
		try {
			// The whole body runs while holding this object's monitor, so the pause wait and the
			// 50 ms sleep on an empty list both happen inside the lock.
			while (!stop) {
				synchronized (this) {
					if (pause) {
						try {
							this.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					if (Receive.originalData.size() > 0) {

						analyse();
					} else {
						Thread.sleep(50);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs once the loop ends by stop or by an exception, dropping any partly collected record
		// list.
		if (pc68bList != null) {
			pc68bList.clear();
			pc68bList = null;
		}

	}

	private static final byte DATA_HEARD = (byte) 0x00;
	private static final byte DATA_PARA_UPDATE = (byte) 0x01;
	private static final byte DATA_WAVE_UPDATE = (byte) 0x02;
	private static final byte DATA_TYPE_QUERY_VERSION_UP = (byte) 0x03;
	private static final byte DATA_TYPE_CONTROL_UP = (byte) 0x04;
	private static final byte DATA_TYPE_WAVE_UP = (byte) 0x05;

	@Override
	public void analyse() throws Exception {

		int cnt = verifier.checkIntactCnt(Receive.originalData);
		for (int i = 0; i < cnt; i++) {
			try {
				receiveLog();

				// header
				Receive.originalData.remove(0);
				Receive.originalData.remove(0);

				int Establish = Receive.originalData.remove(0) & 0xFF;
				// The length counts the mode byte, the payload and the check byte, so each decoder
				// reads len - 2 payload bytes; a work-status packet with len 6 carries 4.
				int len = Receive.originalData.remove(0) & 0xFF;
				int Mode = Receive.originalData.remove(0) & 0xFF;

				if (Mode == 0x21) {
					if (Establish == 0x0f && len == 0x06) {
						int workModel = Receive.originalData.remove(0) & 0xff;
						int workStep = Receive.originalData.remove(0) & 0xff;
						int error = Receive.originalData.remove(0) & 0xff;
						int workTime = Receive.originalData.remove(0) & 0xff;
						if (pc60fCallBack != null) {
							pc60fCallBack.onGetWorkStatus_60F(workModel, workStep, error, workTime);
						}
					}
				} else {
					switch (Mode) {
					case DATA_WAVE_UPDATE:
						if (Establish == 0x0f) {
							StatusMsg.isEnableWAVE = true;
							List<BaseDate.Wave> datalist = new ArrayList<BaseDate.Wave>();
							// Each wave byte holds the sample in its low 7 bits and a marker in
							// the top bit; 0x85 gives data 5 with flag 1.
							for (int x = 0; x < len - 2; x++) {
								BaseDate.Wave wData = new BaseDate.Wave();
								int tempData = Receive.originalData.remove(0) & 0xff;
								wData.data = tempData & 0x7f;
								if (tempData > 127) {
									wData.flag = 1;
								}
								datalist.add(wData);
							}
							callBack.OnGetSpO2Wave(datalist);
						} else if (Establish == 0xf0) {

							if (len > 0) {
								// The payload becomes the serial string through new String, which
								// uses the platform default charset.
								byte[] data = new byte[len - 2];
								for (int j = 0; j < len - 2; j++) {
									data[j] = Receive.originalData.remove(0);
								}

								if (pc68bCallBack != null) {
									pc68bCallBack.onGetDeviceSN_68b(new String(data));
								}
							}

						}
						break;

					case DATA_HEARD:
						// Only one payload byte is removed for this mode.
						Receive.originalData.remove(0);

						break;

					case DATA_PARA_UPDATE:
						if (Establish == 0x0f) {

							StatusMsg.isEnablePARA = true;
							int spo2 = Receive.originalData.remove(0) & 0xff;
							int pr = Receive.originalData.remove(0) & 0xff;
							int prHigh = Receive.originalData.remove(0) & 0xff;
							// The pulse rate is little-endian across two bytes; a low byte of 0x48
							// and a high byte of 0x00 give 72.
							pr = pr + (prHigh << 8);
							int piTemp = Receive.originalData.remove(0) & 0xff;
							int temp = Receive.originalData.remove(0) & 0xff;
							// Bit 1 of the status byte is passed as the boolean lowv == 0, which
							// is true when the bit is clear; bits 7 and 6 give the work model.
							int lowv = ((temp & 2) >>> 1);
							int workModel = ((temp & 0xC0) >>> 6);
							int temp1 = Receive.originalData.remove(0) & 0xff;
							// The low 5 bits scaled by 10 give the power level, so 0x1E gives 3.0;
							// bits 7 and 6 of the same byte give a second model value.
							int powerLevel = (temp1 & 0x1f);
							int workModel1 = ((temp1 >> 6) & 0x3);

							callBack.OnGetSpO2Param(spo2, pr, piTemp / 10f, lowv == 0, workModel, powerLevel / 10f,
									workModel1);

						} else if (Establish == 0xf0) {
							BaseDate.isReadVer = true;
							// The first two bytes are each split by BYTEO.getH4 and getL4 into a
							// four-part software version. The third byte gives a two-part hardware
							// version, and the remaining len - 5 bytes form the string.
							byte s = Receive.originalData.remove(0);
							byte h = Receive.originalData.remove(0);
							int sa = BYTEO.getH4(s);
							int si = BYTEO.getL4(s);
							int ha = BYTEO.getH4(h);
							int hi = BYTEO.getL4(h);
							String softVer = sa + "." + si + "." + ha + "." + hi;
							byte s1 = Receive.originalData.remove(0);
							int sa1 = BYTEO.getH4(s1);
							int si1 = BYTEO.getL4(s1);
							String hardVer = sa1 + "." + si1;

							byte[] data = new byte[len - 5];
							for (int j = 0; j < len - 5; j++) {
								data[j] = Receive.originalData.remove(0);
							}

							callBack.OnGetDeviceVer(hardVer, softVer, new String(data));

						}

						break;

					case DATA_TYPE_QUERY_VERSION_UP:
						if (Establish == 0x0f) {
							BaseDate.isReadVer = true;
							// Here byte s supplies the software version and byte h the hardware
							// version, and OnGetDeviceVer takes the hardware string first.
							int s = Receive.originalData.remove(0);
							int sa = BYTEO.getH4((byte) s);
							int si = BYTEO.getL4((byte) s);
							int h = Receive.originalData.remove(0);
							int ha = BYTEO.getH4((byte) h);
							int hi = BYTEO.getL4((byte) h);
							byte[] data = new byte[len - 4];
							for (int j = 0; j < len - 4; j++) {
								data[j] = Receive.originalData.remove(0);
							}
							callBack.OnGetDeviceVer(ha + "." + hi, sa + "." + si, new String(data));

							// The version bytes and data take the whole payload, so no name bytes follow.
							StatusMsg.rDeviceName = "";

						} else if (Establish == 0xf0) {
							Receive.originalData.remove(0);

						}
						break;

					case DATA_TYPE_CONTROL_UP:
						Receive.originalData.remove(0);
						StatusMsg.isEnablePARA = true;
						break;
					case DATA_TYPE_WAVE_UP:
						Receive.originalData.remove(0);
						StatusMsg.isEnableWAVE = true;
						break;
					default:

						switch (Mode) {
						// Modes 10, 6, 7, 11 and 12 are PC-68B replies and are reported only
						// through pc68bCallBack.
						case 10:
							if (Establish == 0x0f) {
								if (len == 0x06) {
									Receive.originalData.remove(0);
									Receive.originalData.remove(0);
									// The record count is big-endian; 0x01 and 0x2C give 300.
									totalSize = (Receive.originalData.remove(0) & 0xff) * 256
											+ (Receive.originalData.remove(0) & 0xff);

									if (pc68bCallBack != null) {
										pc68bCallBack.onGetAllRecordSize_68b(totalSize);
									}

									if (pc68bList == null) {
										pc68bList = new ArrayList<PC68BRecordDetail>();
									} else {
										pc68bList.clear();
									}

								} else if (len == 15) {
									// The record number and year are big-endian 16-bit values. The
									// time string is built without zero padding, so a minute of 3
									// appears as 3.
									int RecordNum = (Receive.originalData.remove(0) & 0xff) * 256
											+ (Receive.originalData.remove(0) & 0xff);
									int year = (Receive.originalData.remove(0) & 0xff) * 256
											+ (Receive.originalData.remove(0) & 0xff);
									int mon = Receive.originalData.remove(0) & 0xff;
									int day = Receive.originalData.remove(0) & 0xff;
									int hour = Receive.originalData.remove(0) & 0xff;
									int min = Receive.originalData.remove(0) & 0xff;
									int sec = Receive.originalData.remove(0) & 0xff;

									byte b1 = Receive.originalData.remove(0);
									byte b2 = Receive.originalData.remove(0);
									byte b3 = Receive.originalData.remove(0);
									byte b4 = Receive.originalData.remove(0);
									// The record length is a big-endian 32-bit value built from
									// four unsigned bytes.
									int length = ((b1 & 0xff) << 24) + ((b2 & 0xff) << 16) + ((b3 & 0xff) << 8) + (b4 & 0xff);

									PC68BRecordDetail detail = new PC68BRecordDetail();
									detail.num = RecordNum;
									detail.time = year + "-" + mon + "-" + day + " " + hour + ":" + min + ":" + sec;
									detail.length = length;

									// The list exists only after a record-size packet has been
									// handled, so a detail packet must follow one.
									pc68bList.add(detail);

									// The full list is delivered only when its size equals
									// totalSize exactly, and the size packet clears it before a
									// new listing.
									if (pc68bList.size() == totalSize) {
										if (pc68bCallBack != null) {
											pc68bCallBack.onGetAllRecord_68b(pc68bList);
										}

									}

								}

							}

							break;
						case 7:
							if (Establish == 0x0f) {
								// One result byte from the time-setting reply is passed through
								// unchanged.
								int result = Receive.originalData.remove(0) & 0xff;
								if (pc68bCallBack != null) {
									pc68bCallBack.onSettingTime_68b(result);
								}

							}
							break;

						case 6:
							if (Establish == 0x0f) {
								int year = (Receive.originalData.remove(0) & 0xff) * 256
										+ (Receive.originalData.remove(0) & 0xff);
								int mon = Receive.originalData.remove(0) & 0xff;
								int day = Receive.originalData.remove(0) & 0xff;
								int hour = Receive.originalData.remove(0) & 0xff;
								int min = Receive.originalData.remove(0) & 0xff;
								int sec = Receive.originalData.remove(0) & 0xff;

								String time = year + "-" + mon + "-" + day + " " + hour + ":" + min + ":" + sec;

								if (pc68bCallBack != null) {
									pc68bCallBack.onGetTime_68b(time);
								}

							}
							break;

						case 11:
							if (Establish == 0x0f) {

								List<PC68BRecordUnit> oneDetailList = new ArrayList<PC68BRecordUnit>();
								// Each detail packet carries exactly five SpO2 and pulse-rate
								// pairs, which is ten payload bytes.
								for (int temp = 0; temp < 5; temp++) {
									int spo2 = Receive.originalData.remove(0) & 0xff;
									int pr = Receive.originalData.remove(0) & 0xff;
									PC68BRecordUnit recordUnit = new PC68BRecordUnit(spo2, pr);
									oneDetailList.add(recordUnit);
								}

								if (pc68bCallBack != null) {
									pc68bCallBack.onGetOneRecordDetail_68b(oneDetailList);
								}

							}
							break;

						case 12:
							if (Establish == 0x0f) {
								// Six alert settings are read in a fixed order and passed on in
								// that same order.
								int buzzSound = Receive.originalData.remove(0) & 0xff;
								int spo2Low = Receive.originalData.remove(0) & 0xff;
								int prLow = Receive.originalData.remove(0) & 0xff;
								int prHigh = Receive.originalData.remove(0) & 0xff;
								int vibSound = Receive.originalData.remove(0) & 0xff;
								int lightSound = Receive.originalData.remove(0) & 0xff;

								if (pc68bCallBack != null) {
									pc68bCallBack.onGetAlertParam_68b(buzzSound, spo2Low, prLow, prHigh, vibSound,
											lightSound);
								}

							}
							break;

						}
						break;
					}
				}
				// Removes the trailing check byte so the next packet starts at index 0.
				Receive.originalData.remove(0);// check
			} catch (Exception e) {
				e.printStackTrace();
				// An exception stops this batch; the loop in run calls analyse again and the count
				// is taken afresh.
				break;
			}

		}

	}

	private void receiveLog() {
		// Logging is off unless FOSendCMDThread.bPrint is set. The method reads with get rather
		// than remove, so it must run before the header is consumed.
		if (!FOSendCMDThread.bPrint) {
			return;
		}

		String st = "";
		int dataLen = Receive.originalData.get(3) & 0xff;
		// Prints len + 4 bytes, which is the two header bytes, the establish and length bytes,
		// then everything the length counts.
		for (int j = 0; j < dataLen + 4; j++) {
			st += String.format("%02x", Receive.originalData.get(j)) + " ";
		}

		byte byte2 = Receive.originalData.get(2);
		byte byte4 = Receive.originalData.get(4);

		// Parameter and wave packets with establish 0x0f come continuously, so they are left out
		// of the log.
		if (byte2 == (byte) 0x0f && byte4 == (byte) 0x01) {
			// param data ,ignore
		} else if (byte2 == (byte) 0x0f && byte4 == (byte) 0x02) {
			// wave data,ignore
		} else {
			Log.d(TAG, "receive->" + st);
		}

	}

	/**
	 * Holds one stored-record header from a PC-68B listing: its number, its time string and its
	 * 32-bit length.
	 */
	public static class PC68BRecordDetail {
		public int num;
		public String time;
		public int length;

		@Override
		public String toString() {
			return "PC68BRecordDetail [num=" + num + ", time=" + time + ", length=" + length + "]";
		}

	}

	/**
	 * Holds one SpO2 and pulse-rate sample from a record detail packet.
	 */
	public static class PC68BRecordUnit {
		public int spo2;
		public int pr;

		public PC68BRecordUnit(int spo2, int pr) {
			this.spo2 = spo2;
			this.pr = pr;
		}

		@Override
		public String toString() {
			return "PC68BRecordUnit [spo2=" + spo2 + ", pr=" + pr + "]";
		}
	}
}
