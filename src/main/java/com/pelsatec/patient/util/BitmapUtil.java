package com.pelsatec.patient.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file helpers.
 */
public class BitmapUtil {

    /**
     * Writes a JPEG copy of the image beside it (name_c.jpg), lowering the quality until it is under
     * 100 KB or at 10, and returns the copy's path; the original path when it can't be read or written.
     */
    public static String compressImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        File src = new File(path);
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(src.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_c.jpg");
        int quality = 90;
        try {
            do {
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                }
                quality -= 10;
            } while (out.length() > 100 * 1024 && quality >= 10);
        } catch (IOException e) {
            return path;
        }
        return out.getAbsolutePath();
    }
}
