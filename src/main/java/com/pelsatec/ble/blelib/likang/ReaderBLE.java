/*
 * Turns BLEHelper's queued notification packets into the SDK's read calls, holding one packet at a
 * time and returning 0 when none arrives within 100 ms.
 */
package com.pelsatec.ble.blelib.likang;

import com.fennolor.base.IReader;

import java.io.IOException;
import java.io.InterruptedIOException;

/** The oximeter SDK's reader over BLEHelper: the bytes the device notified. */
public class ReaderBLE implements IReader {
    private final BLEHelper mHelper;
    private byte[] mPending;
    private int mOffset;

    public ReaderBLE(BLEHelper helper) {
        mHelper = helper;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            if (mPending == null) {
                mPending = mHelper.take(100);
                mOffset = 0;
                if (mPending == null) {
                    return 0;
                }
            }
            // A 20-byte packet read into an 8-byte buffer comes out as 8, 8, then 4 bytes, and the
            // last read clears mPending.
            int n = Math.min(buffer.length, mPending.length - mOffset);
            System.arraycopy(mPending, mOffset, buffer, 0, n);
            mOffset += n;
            if (mOffset >= mPending.length) {
                mPending = null;
            }
            return n;
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    @Override
    public void close() {
        // Only the packets still queued in the helper are dropped; a partly read mPending is kept.
        mHelper.clear();
    }
}
