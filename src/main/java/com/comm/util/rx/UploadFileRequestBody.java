/*
 * Streams a file into an OkHttp request in reads of up to 8192 bytes. After each read it flushes
 * and passes the running byte count to a FileUploadObserver, which turns it into a percentage.
 */
package com.comm.util.rx;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * The bytes of a file as a request body, telling the observer how much has been written.
 */
public class UploadFileRequestBody extends RequestBody {
    private static final long SEGMENT = 8192;

    private final File file;
    private final FileUploadObserver<?> observer;

    public UploadFileRequestBody(File file, FileUploadObserver<?> observer) {
        this.file = file;
        this.observer = observer;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        // File.length gives 0 for a missing file, and the observer then reports no progress.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        // Reading straight into the sink's buffer avoids a copy, and the try closes the file even
        // when writing throws.
        try (Source source = Okio.source(file)) {
            long read;
            while ((read = source.read(sink.buffer(), SEGMENT)) != -1) {
                written += read;
                // Flushing each chunk ties progress to bytes sent on, not bytes buffered. A
                // 20000-byte file read in full chunks reports 8192, 16384 and 20000 bytes, which
                // is 40, 81 and 100 percent.
                sink.flush();
                if (observer != null) {
                    observer.onProgressChange(written, total);
                }
            }
        }
    }
}
