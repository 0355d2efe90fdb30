/*
 * Writes a 50,000-byte file through UploadFileRequestBody into an in-memory okio Buffer. It checks
 * that the bytes arrive unchanged while the FileUploadObserver receives progress percentages that
 * never fall and end at 100.
 */
package com.comm.util.rx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;

public class UploadFileRequestBodyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writingTheFileReportsRisingProgressUpTo100() throws Exception {
        byte[] bytes = new byte[50_000];
        for (int i = 0; i < bytes.length; i++) {
            // The bytes cycle through every value from 0 to 255, so a shifted, dropped or repeated
            // chunk breaks the array comparison.
            bytes[i] = (byte) i;
        }
        File file = folder.newFile("foot.jpg");
        Files.write(file.toPath(), bytes);
        List<Integer> progress = new ArrayList<>();
        FileUploadObserver<Object> observer = new FileUploadObserver<Object>() {
            @Override
            public void onUpLoadSuccess(Object o) {
            }

            @Override
            public void onUpLoadFail(Throwable e) {
            }

            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }
        };

        Buffer sink = new Buffer();
        new UploadFileRequestBody(file, observer).writeTo(sink);

        assertArrayEquals(bytes, sink.readByteArray());
        // More than one report shows the body is written in several chunks rather than in a single
        // step.
        assertTrue(progress.size() > 1);
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= progress.get(i - 1));
        }
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }
}
