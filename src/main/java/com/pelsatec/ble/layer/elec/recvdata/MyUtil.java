package com.pelsatec.ble.layer.elec.recvdata;

import com.fennolor.filemanage.ECGFile;
import com.fennolor.filemanage.FileOperation;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MyUtil {
    /**
     * The samples of a recorded ECG file, as many as the record holds (the file is padded to 30 s);
     * null when it cannot be read.
     */
    public static List<Integer> readFile(String path, ECGFile record) {
        try {
            ECGFile file = FileOperation.AnalyseECGFile(FileOperation.readFileData(new FileInputStream(path)));
            if (file == null) {
                return null;
            }
            int count = record == null ? file.ecgData.size() : Math.min(record.ecgData.size(), file.ecgData.size());
            return new ArrayList<>(file.ecgData.subList(0, count));
        } catch (IOException e) {
            Timber.e(e, "ECG file %s", path);
            return null;
        }
    }
}
