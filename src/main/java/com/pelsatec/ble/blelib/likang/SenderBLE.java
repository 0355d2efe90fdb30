/*
 * Passes each SDK command straight to BLEHelper.write and turns a refused write into an
 * IOException, so the caller learns the command did not go out.
 */
package com.pelsatec.ble.blelib.likang;

import com.fennolor.base.ISender;

import java.io.IOException;

import timber.log.Timber;

/** The oximeter SDK's sender over BLEHelper: commands written to the device. */
public class SenderBLE implements ISender {
    private final BLEHelper mHelper;

    public SenderBLE(BLEHelper helper) {
        mHelper = helper;
    }

    @Override
    public void send(byte[] data) throws IOException {
        if (!mHelper.write(data)) {
            Timber.w("oximeter command not written");
            throw new IOException("oximeter command not written");
        }
    }

    @Override
    public void close() {
    }
}
