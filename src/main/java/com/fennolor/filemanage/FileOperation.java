/*
 * Converts ECG and SpO2 records between raw byte data and ECGFile or SPOFile objects, and writes
 * those objects out as files with a fixed byte layout. readFileData turns an InputStream into a
 * Vector of unsigned byte values. The Analyse methods read that Vector at fixed offsets, and the
 * Pack methods build a byte array and write it into a directory. The static setFileName is shared
 * state: a Pack call uses it as the file name when it is set, and clears it only at the end of a
 * completed write. AnalyseSCPFile also rebuilds the static ECGFile.sectionInfoList, which every
 * parse shares.
 */
package com.fennolor.filemanage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FileOperation {

	// when set, used as the file name (without extension) for the next packed file
	public static String setFileName;

	/**
	 * Analyse SCP Source to ECGFile
	 *  
	 */

	public static ECGFile AnalyseSCPFile(Vector<Integer> srcByte)throws Exception {

		// Inputs shorter than 0x2328 (9000) values are rejected before any offset is read.
		if (srcByte == null || srcByte.size() < 0x2328)
			return null;

		ECGFile ecgFile = new ECGFile();

		// 分析SCP文件头
		int i = 22;
		// The list is static, so it is emptied here to keep entries from an earlier parse out of
		// this one.
		ECGFile.sectionInfoList.clear();
		// The header holds six 10-byte section entries starting at offset 22, so entry n starts at
		// 22 + 10n. Each entry is an ID byte, a skipped byte, a 2-byte length, 2 skipped bytes, a
		// 2-byte index and 2 skipped bytes.
		for (int n = 0; n < 6; n++) {
			int temp1;
			ECGFile.sectionInfo b = new ECGFile.sectionInfo();
			
			b.sectionID = srcByte.get(i++) & 0xff;
			i++;

			temp1 = srcByte.get(i++);
			// Low byte first: bytes 0x34, 0x12 give 0x1234.
			b.sectionLength = (temp1 & 0xff) + ((srcByte.get(i++) & 0xff) << 8);
			i += 2;

			temp1 = srcByte.get(i++);
			b.sectionIndex = (temp1 & 0xff) + ((srcByte.get(i++) & 0xff) << 8);

			i += 2;

			ECGFile.sectionInfoList.add(b);
		}

		// second section: date and time
		i = ECGFile.sectionInfoList.get(1).sectionIndex - 1 + 16;
		// The section index counts from 1, hence the -1, and 16 more bytes are skipped. The
		// 13-byte check covers every byte read up to the seconds field.
		if (!inRange(srcByte, i, 13))
			return null;
		i += 3;
		int temp;
		int year = srcByte.get(i++);
		temp = srcByte.get(i++);
		year = (year & 0xff) + ((temp & 0xff) << 8);
		String MM = String.valueOf(srcByte.get(i++) & 0xff);
		String DD = String.valueOf(srcByte.get(i++) & 0xff);
		// Single digits get a leading zero, so month 3 becomes "03" and time reads yyyy-MM-dd
		// hh:mm:ss, the form PackECGFile splits on " ", "-" and ":".
		if(Integer.valueOf(MM) < 10)
			MM = String.valueOf("0"+ MM);
		if(Integer.valueOf(DD) < 10)
			DD = String.valueOf("0"+ DD);
		ecgFile.time = String.valueOf(year) + "-" + MM + "-" + DD;
		
		i += 3;
		String hh = String.valueOf(srcByte.get(i++) & 0xff);
		String mm = String.valueOf(srcByte.get(i++) & 0xff);
		if(Integer.valueOf(hh) < 10)
			hh = String.valueOf("0"+ hh);
		if(Integer.valueOf(mm) < 10)
			mm = String.valueOf("0"+ mm);
		ecgFile.time += " " + hh + ":" + mm;
		String ss = String.valueOf(srcByte.get(i++) & 0xff);
		if(Integer.valueOf(ss) < 10)
			ss = String.valueOf("0"+ ss);
		ecgFile.time += ":" + ss;
		
		// fifth section: ECG samples
		i = ECGFile.sectionInfoList.get(4).sectionIndex - 1 + 16;
		// The 8 bytes checked are the 6 skipped bytes plus the 2-byte sample byte count.
		if (!inRange(srcByte, i, 8))
			return null;
		i += 2;
		int j, k;
		i += 4;
		j = srcByte.get(i++);
		j = (j & 0xff) + ((srcByte.get(i++) & 0xff) << 8);
		// j counts bytes, so j/2 two-byte samples are read and an odd last byte is ignored; for
		// example, j = 9000 gives 4500 samples.
		if (!inRange(srcByte, i, (j / 2) * 2))
			return null;
		for (k = 0; k < j / 2; k++) {
			int a, b;
			a = srcByte.get(i++);
			b = srcByte.get(i++);
			a = (a & 0xff) + ((b & 0xff) << 8);
			// Only the low 12 bits are kept: 0xF123 becomes 0x123.
			ecgFile.ecgData.add(a & 0xfff);
		}

		// sixth section: measurement info
		i = ECGFile.sectionInfoList.get(5).sectionIndex - 1 + 16;
		// 72 bytes is the full span of this section's fields, from the first skip through the
		// smoothing mode.
		if (!inRange(srcByte, i, 72))
			return null;

		i += 3;

		j = srcByte.get(i++);
		j = (j & 0xff) + ((srcByte.get(i++) & 0xff) << 8);
		ecgFile.nAverageHR = j;

		i += 3;
		ecgFile.nGain = srcByte.get(i++) & 0xff;

		i += 3;
		ecgFile.nAnalysis = srcByte.get(i++) & 0xff;

		i += 3;
		ecgFile.nMeasureMode = srcByte.get(i++) & 0xff;

		// No Use
		i += 12;
		j = srcByte.get(i++);
		j = (j & 0xff) + ((srcByte.get(i++) & 0xff) << 8);
		ecgFile.nIndex = j;

		i += 3;

		// 未知，忽略
		for (int s = 0; s < 17; s++) {
			i += 2;
		}
		i += 3;
		ecgFile.nSmoothingMode = srcByte.get(i++) & 0xff;

		return ecgFile;
	}

	/**
	 * Pack an ECGFile and write it into the directory Addr
	 * @param ecgFile
	 * @param Addr
	 * @throws Exception 
	 */
	public static void PackECGFile(ECGFile ecgFile, String Addr)throws Exception {
		// Missing input or an empty Addr makes the method return without writing anything.
		if (ecgFile == null || Addr == null || Addr.equals("")) {
			new NullPointerException();
			return;
		}

		int i = 0, j;
		FileOutputStream fos;
		// The fields below fill the first 10020 bytes. The last 20 bytes keep the array's zero
		// fill, so every file is 10040 bytes long.
		byte[] byte_buffer = new byte[10040];

		File saveFile = new File(Addr);  
		// A missing directory is created, and a plain file at Addr is an error.
		if(!saveFile.exists()){
			saveFile.mkdir();
		}else if(saveFile.isFile()){
			throw new Exception("Addr is not a directory");
		}
		
		// For example, nIndex 37 gives "37.ECG", unless setFileName overrides the name.
		String FILENAME = String.valueOf(ecgFile.nIndex)+".ECG";
		if(setFileName!= null){
			FILENAME = String.valueOf(setFileName)+".ECG";
		}
		saveFile = new File(saveFile.getPath() + "/" + FILENAME);

		// An existing file is deleted and recreated so the new data replaces it. A file that
		// cannot be deleted raises an exception instead.
		if(saveFile.exists()){
			if(saveFile.delete()){
				saveFile.createNewFile();
			}else{
				throw new Exception(saveFile.getPath() + " is exist");
			}
			
		}

		// header
		byte_buffer[i++] = 0;
		byte_buffer[i++] = 0;
		byte_buffer[i++] = 0;
		byte_buffer[i++] = 16;
		byte_buffer[i++] = 0;
		byte_buffer[i++] = 16;
		byte_buffer[i++] = 2;
		byte_buffer[i++] = 0;
		byte_buffer[i++] = 2;
		byte_buffer[i++] = 16;
		byte_buffer[i++] = '#';
		byte_buffer[i++] = '(';
		byte_buffer[i++] = '%';
		byte_buffer[i++] = '8';
		byte_buffer[i++] = 2;
		byte_buffer[i++] = 0;
		byte_buffer[i++] = 1;
		byte_buffer[i++] = 1;

		byte_buffer[i++] = 0;
		byte_buffer[i++] = 0;
		byte_buffer[i++] = 0;
		byte_buffer[i++] = 0;
		byte_buffer[i++] = 0;
		// unitType lands at offset 23, where AnalyseECGFile reads it back.
		byte_buffer[i++] = (byte) ecgFile.unitType;
		for (j = 0; j < 30; j++)
			byte_buffer[i++] = 0;

		// date, time and measurement info
		
		String date = ecgFile.time.split(" ")[0];
		// Year is written high byte first, unlike the low-byte-first SCP layout. ecgFile.time must
		// be in yyyy-MM-dd hh:mm:ss form, or the splits and Integer.valueOf throw.
		byte_buffer[i++] = (byte) (Integer.valueOf(date.split("-")[0]) >>> 8);
		byte_buffer[i++] = (byte) (Integer.valueOf(date.split("-")[0]) & 0xff);
		byte_buffer[i++] = (byte) (Integer.valueOf(date.split("-")[1]) & 0xff);
		byte_buffer[i++] = (byte) (Integer.valueOf(date.split("-")[2]) & 0xff);
		
		String time = ecgFile.time.split(" ")[1];
		byte_buffer[i++] = (byte) (Integer.valueOf(time.split(":")[0]) & 0xff);
		byte_buffer[i++] = (byte) (Integer.valueOf(time.split(":")[1]) & 0xff);
		byte_buffer[i++] = (byte) (Integer.valueOf(time.split(":")[2]) & 0xff);
		
		byte_buffer[i++] = (byte) ecgFile.nMeasureMode;
		// Only the low 16 bits of nIndex are kept.
		byte_buffer[i++] = (byte) (ecgFile.nIndex >>> 8);
		byte_buffer[i++] = (byte) (ecgFile.nIndex & 255);

		byte_buffer[i++] = (byte) ecgFile.nGain;
		byte_buffer[i++] = (byte) ecgFile.nSmoothingMode;
		byte_buffer[i++] = (byte) 0;

		byte_buffer[i++] = (byte) (ecgFile.nAverageHR >>> 8);
		byte_buffer[i++] = (byte) ecgFile.nAverageHR;

		byte_buffer[i++] = (byte) ecgFile.nAnalysis;
		// These zero blocks total 512 bytes, so samples start at offset 508, the same offset
		// AnalyseECGFile reaches with its skips.
		for (j = 0; j < 200; j++)
			byte_buffer[i++] = 0;	

		for (j = 0; j < 42; j++)
			byte_buffer[i++] = 0;

		byte_buffer[i++] = (byte) 0;
		for (j = 0; j < 60; j++) {
			byte_buffer[i++] = 0;
		}
		for (j = 0; j < 60; j++) {
			byte_buffer[i++] = 0;
		}
		for (j = 0; j < 75; j++) {
			byte_buffer[i++] = 0;
		}

		// ECG samples, high byte first; missing samples are padded with zeros
		try {

			// Exactly 4500 samples are written high byte first, and any further samples are
			// ignored.
			for (j = 0; j < 4500; j++) {
				byte_buffer[i++] = (byte) ((ecgFile.ecgData.get(j) >>> 8) & 0xff);
				byte_buffer[i++] = (byte) (ecgFile.ecgData.get(j) & 0xff);
			}
		} catch (IndexOutOfBoundsException e) {
			// When ecgData holds fewer than 4500 samples, get(j) throws and zeros follow; the
			// array already starts zeroed.
			for (int s = 0; s < 4500 - j; s++) {
				byte_buffer[i++] = (byte) (0);
			}
		}

		// trailing padding
		for (j = 0; j < 512; j++)
			byte_buffer[i++] = 0;

		// The whole buffer is written in one call, and finally closes the stream even if the write
		// fails.
		fos = new FileOutputStream(saveFile);
		try {
			fos.write(byte_buffer);
		} finally {
			fos.close();
		}
		// An exception thrown earlier skips this line, so the name then stays set for the next
		// Pack call.
		setFileName = null;
	}

	/**
	 * Analyse ECG file source to ECGFile
	 * 
	 */
	public static ECGFile AnalyseECGFile(Vector<Integer> srcByte) {
		// At least 0x2710 (10000) values are required, and the last sample ends at offset 9508.
		if (srcByte == null || srcByte.size() < 0x2710)
			return null;

		ECGFile ecgFile = new ECGFile();

		ecgFile.unitType = srcByte.get(23) & 0xff;

		// The date starts at offset 54, high byte first, the layout PackECGFile writes.
		int i = 54;
		int year = srcByte.get(i++) & 0xff;
		int yearL = srcByte.get(i++) & 0xff;
		year = ((year << 8) + yearL);
		int MM = srcByte.get(i++) & 0xff;
		int DD = srcByte.get(i++) & 0xff;
		String MMStr = MM < 10 ? "0" + String.valueOf(MM) : String.valueOf(MM);
		String DDStr = DD < 10 ? "0" + String.valueOf(DD) : String.valueOf(DD);
		ecgFile.time = year + "-" + MMStr + "-" + DDStr+" ";
		
		int hh = srcByte.get(i++) & 0xff;
		int mm = srcByte.get(i++) & 0xff;
		int ss = srcByte.get(i++) & 0xff;
		String hhStr = hh < 10 ? "0" + String.valueOf(hh) : String.valueOf(hh);
		String mmStr = mm < 10 ? "0" + String.valueOf(mm) : String.valueOf(mm);
		String ssStr = ss < 10 ? "0" + String.valueOf(ss) : String.valueOf(ss);
		ecgFile.time += hhStr + ":" + mmStr + ":" + ssStr;
		
		ecgFile.nMeasureMode =  srcByte.get(i++) & 0xff;
		
		int indexH = srcByte.get(i++) & 0xff;
		ecgFile.nIndex = (indexH << 8) + (srcByte.get(i++) & 0xff);

		ecgFile.nGain = srcByte.get(i++) & 0xff;

		ecgFile.nSmoothingMode = srcByte.get(i++) & 0xff;

		// unused byte
		i++;

		int hrH = srcByte.get(i++) & 0xff;
		int hrL = srcByte.get(i++) & 0xff;
		ecgFile.nAverageHR = (hrH << 8) + hrL;

		ecgFile.nAnalysis = srcByte.get(i++) & 0xff;

		// Skips 200 + 42 + 1 + 195 bytes, reaching sample offset 508.
		i = i + 200;

		i = i + 42;

		i++;
		i = i + 195;

		for (int j = 0; j < 4500; j++) {
			int a, b;
			// The high nibble is dropped to give a 12-bit value: 0x51, 0x23 gives 0x123.
			a = ((srcByte.get(i++)) & 0x0f);
			b = srcByte.get(i++) & 0xff;
			ecgFile.ecgData.add((a << 8) + b);
		}
		return ecgFile;
	}

	/**
	 * Pack an SPOFile and write it into the directory Addr
	 * @param spoFile
	 * @param Addr
	 */
	public static void PackSPOFile(SPOFile spoFile, String Addr) throws IOException {
		// As in PackECGFile, missing input returns quietly.
		if (spoFile == null || Addr == null || Addr.equals("")) {
			new NullPointerException();
			return;
		}

		int i = 0, k;
		FileOutputStream fos = null;
		File saveFile = new File(Addr);

		// A plain file at Addr makes the method return without writing or throwing.
		if(saveFile.isFile()){
			new Exception("Addr is not a directory");
			return;
		}
		if (!saveFile.exists()) {
			saveFile.mkdir();
		}
		String FILENAME = String.valueOf(spoFile.nIndex) + ".SPO";
		if(setFileName != null){
			FILENAME = String.valueOf(setFileName) + ".SPO";
		}
		saveFile = new File(saveFile.getPath() + "/" + FILENAME);

		// An existing file is left untouched and nothing is written, unlike PackECGFile, which
		// replaces it.
		if (saveFile.exists()) {
			new Exception("File " + saveFile.getPath() + " is exist");
			return;
		}

		// The "PR" list needs at least as many entries as "spo", or the loop's get throws.
		int counts = spoFile.data.get("spo").size();

		// A 15-byte header plus 3 bytes per sample, so 100 samples give 315 bytes.
		byte[] byte_buffer = new byte[15 + 3 * counts];
		// header
		byte_buffer[i++] = 0;
		byte_buffer[i++] = 1;
		byte_buffer[i++] = 0;

		// Offsets 3-4 hold nIndex, 5 the mode, 6-12 the date and time, and 13-14 the byte count.
		// AnalyseSPOFile does not read nIndex back.
		byte_buffer[i++] = (byte) (spoFile.nIndex >>> 8);
		byte_buffer[i++] = (byte) (spoFile.nIndex & 255);
		byte_buffer[i++] = (byte) spoFile.nMeasureMode;

		String date = spoFile.time.split(" ")[0];
		byte_buffer[i++] = (byte) (Integer.valueOf(date.split("-")[0]) >>> 8);
		byte_buffer[i++] = (byte) (Integer.valueOf(date.split("-")[0]) & 0xff);
		byte_buffer[i++] = (byte) (Integer.valueOf(date.split("-")[1]) & 0xff);
		byte_buffer[i++] = (byte) (Integer.valueOf(date.split("-")[2]) & 0xff);
		
		String time = spoFile.time.split(" ")[1];
		byte_buffer[i++] = (byte) (Integer.valueOf(time.split(":")[0]) & 0xff);
		byte_buffer[i++] = (byte) (Integer.valueOf(time.split(":")[1]) & 0xff);
		byte_buffer[i++] = (byte) (Integer.valueOf(time.split(":")[2]) & 0xff);
		
		// The byte count is written high byte first: 100 samples give 300 = 0x012C, written as
		// 0x01, 0x2C.
		byte_buffer[i++] = (byte) (counts*3 >>> 8);
		byte_buffer[i++] = (byte) (counts*3 & 255);
		
		
		// samples: SpO2 byte, then PR high and low byte
		
		for (k = 0; k < counts; k++) {
			// Only the low 8 bits of SpO2 are stored, while PR keeps 16 bits.
			byte_buffer[i++] = (byte) (spoFile.data.get("spo").get(k)& 255);
			byte_buffer[i++] = (byte) (spoFile.data.get("PR").get(k) >>> 8);
			byte_buffer[i++] = (byte) (spoFile.data.get("PR").get(k) & 255);
		}

		// A file that cannot be opened or written is reported to the caller.
		try {
			fos = new FileOutputStream(saveFile);
		} catch (FileNotFoundException e1) {
			throw e1;
		}
		if (fos != null) {
			try {
				fos.write(byte_buffer);
			} catch (IOException e) {

				throw e;
			} finally {
				try {
					// A failure while closing is printed, not passed to the caller.
					fos.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		setFileName = null;
	}

	/**
	 * Analyse SPO Source to SPOFile
	 * @param srcByte
	 * @return SPOFile
	 */
	public static SPOFile AnalyseSPOFile(Vector<Integer> srcByte) {

		// The 15-byte header must be present before any field is read.
		if (srcByte == null || srcByte.isEmpty() || srcByte.size() < 15)
			return null;

		SPOFile spoFile = new SPOFile();
		int i = 5;
		
		// No masking is needed when the input comes from readFileData, which already yields 0-255.
		spoFile.nMeasureMode = srcByte.get(i++);

		int year = srcByte.get(i++) & 0xff;
		int yearL = srcByte.get(i++) & 0xff;
		year = ((year << 8) + yearL);
		int MM = srcByte.get(i++) & 0xff;
		int DD = srcByte.get(i++) & 0xff;
		String MMStr = MM >= 10 ? String.valueOf(MM) : "0" + MM;
		String DDStr = DD >= 10 ? String.valueOf(DD) : "0" + DD;
		spoFile.time = year + "-" + MMStr + "-" + DDStr+" ";
		
		int hh = srcByte.get(i++) & 0xff;
		int mm = srcByte.get(i++) & 0xff;
		int ss = srcByte.get(i++) & 0xff;
		String hhStr = hh >= 10 ? String.valueOf(hh) : "0" + hh;
		String mmStr = mm >= 10 ? String.valueOf(mm) : "0" + mm;
		String ssStr = ss >= 10 ? String.valueOf(ss) : "0" + ss;
		spoFile.time += hhStr + ":" + mmStr + ":" + ssStr;
		int a = srcByte.get(i++) & 0xff;
		int b = srcByte.get(i++) & 0xff;
		// length is a byte count, so length/3 samples are read: 300 gives 100 samples, and
		// leftover bytes are ignored.
		int length = (a << 8) + b;
		if (!inRange(srcByte, i, (length / 3) * 3))
			return null;
		List<Integer> spo = new ArrayList<Integer>();
		List<Integer> PR = new ArrayList<Integer>();
		for (int j = 0; j < length/3; j++) {
			spo.add(srcByte.get(i++) & 0xff);
			a = srcByte.get(i++) & 0xff;
			b = srcByte.get(i++) & 0xff;
			PR.add((a << 8) + b);
		}
		// These keys match the ones PackSPOFile reads.
		spoFile.data.put("spo", spo);
		spoFile.data.put("PR", PR);
		return spoFile;
	}
	
	/**
	 * read file data
	 * @param is
	 * @return Vector<Integer>
	 * @throws IOException 
	 */
	public static Vector<Integer> readFileData(InputStream is) throws IOException{
		
		if(is == null)
			return null;
		Vector<Integer> data = new Vector<Integer>();
		byte[] b = new byte[1024];
		int length = 0;
		
		// Reads in 1024-byte chunks until read returns -1. Each byte is masked to 0-255, so the
		// Analyse methods see unsigned values.
		while((length = is.read(b)) != -1){
			for (int i = 0; i < length; i++) {
				data.add(b[i] & 0xff);
			} 
		}
		// The stream is closed here, so callers cannot reuse it.
		is.close();
		return data;   
	}

	private static boolean inRange(Vector<Integer> src, int start, int count) {
		// The long cast keeps start + count from overflowing int, and a negative start or count
		// fails the check.
		return start >= 0 && count >= 0 && (long) start + count <= src.size();
	}
}
