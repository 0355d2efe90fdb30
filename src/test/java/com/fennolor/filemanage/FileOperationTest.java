/*
 * Packs an ECG record and an SpO2 record with FileOperation into files named after their index in
 * a temporary folder. Each file is read back through readFileData and the matching Analyse method,
 * and all fields are compared. The test ends by packing into a folder whose parent does not exist
 * and expects an IOException with no file left behind.
 */
package com.fennolor.filemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** An ECG record and an SpO2 record packed into their files and read back equal. */
public class FileOperationTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void ecgAndSpoRecordsAreWrittenAndReadBackEqual() throws Exception {
        ECGFile ecg = new ECGFile();
        ecg.time = "2024-03-07 09:05:41";
        ecg.unitType = 1;
        ecg.nAverageHR = 300;
        ecg.nGain = 2;
        ecg.nAnalysis = 7;
        ecg.nMeasureMode = 1;
        ecg.nIndex = 258;
        ecg.nSmoothingMode = 1;
        for (int i = 0; i < 4500; i++) {
            // Masking with 0xfff keeps every sample in 0 to 4095, the 12-bit range, while the step
            // of 7 makes neighbouring samples differ.
            ecg.ecgData.add((2048 + i * 7) & 0xfff);
        }
        FileOperation.PackECGFile(ecg, dir.getRoot().getPath());
        File ecgFile = new File(dir.getRoot(), "258.ECG");
        // The file is named from nIndex 258, and its fixed length of 10040 bytes for 4500 samples
        // pins the packed layout.
        assertEquals(10040, ecgFile.length());
        ECGFile back = FileOperation.AnalyseECGFile(FileOperation.readFileData(new FileInputStream(ecgFile)));
        // The values 300 and 258 do not fit in one byte, so these checks show that multi-byte
        // fields survive the round trip.
        assertEquals(Arrays.asList(ecg.time, 1, 300, 2, 7, 1, 258, 1),
                Arrays.asList(back.time, back.unitType, back.nAverageHR, back.nGain, back.nAnalysis,
                        back.nMeasureMode, back.nIndex, back.nSmoothingMode));
        assertEquals(ecg.ecgData, back.ecgData);

        SPOFile spo = new SPOFile();
        spo.nIndex = 3;
        spo.nMeasureMode = 2;
        spo.time = "2024-11-30 23:59:08";
        spo.data.put("spo", new ArrayList<>(Arrays.asList(98, 97, 95)));
        // A pulse rate of 260 likewise exceeds one byte.
        spo.data.put("PR", new ArrayList<>(Arrays.asList(72, 260, 65)));
        FileOperation.PackSPOFile(spo, dir.getRoot().getPath());
        SPOFile spoBack = FileOperation.AnalyseSPOFile(
                FileOperation.readFileData(new FileInputStream(new File(dir.getRoot(), "3.SPO"))));
        assertEquals(Arrays.asList(spo.time, 2), Arrays.asList(spoBack.time, spoBack.nMeasureMode));
        assertEquals(spo.data, spoBack.data);

        // A file that cannot be written is reported: its folder cannot be made, as its parent is missing.
        try {
            FileOperation.PackSPOFile(spo, new File(dir.getRoot(), "missing/spo").getPath());
            fail("no error for an unwritable file");
        } catch (IOException expected) {
            assertFalse(new File(dir.getRoot(), "missing/spo/3.SPO").exists());
        }
    }
}
