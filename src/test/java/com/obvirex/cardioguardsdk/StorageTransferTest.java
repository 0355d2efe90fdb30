/*
 * Downloads stored ECG minutes from a CardioLink peer's flash through startStorageTransfer and
 * checks them against the recorded samples. The callback logs start and end statuses and each
 * minute's timestamp@address into events, and keeps the decoded samples in minutes. One test loses
 * a packet once and expects the two full minutes, an extra request and the read pointer left at
 * the partial third minute. The other test holds too little data and expects no download commands.
 */
package com.obvirex.cardioguardsdk;

import static com.obvirex.cardioguardsdk.CardioGuardManagerTest.MAC;
import static com.obvirex.cardioguardsdk.CardioGuardManagerTest.connected;
import static com.obvirex.cardioguardsdk.CardioGuardManagerTest.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obvirex.cardioguardsdk.callback.StorageModeCallback;
import com.obvirex.cardioguardsdk.util.DataModel;
import com.obvirex.cardioguardsdk.util.StorageStatus;
import com.pelsatec.stub.ble.CardioLinkPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The flash holds 2 minutes with noise, > 30720 bytes, and the start of a third: stored minutes downloaded from the CardioLink peer's flash packets, decompressed, read pointer advanced. */
@RunWith(RobolectricTestRunner.class)
public class StorageTransferTest {
    final CardioGuardManager manager = CardioGuardManager.Companion.getInstance();
    final CardioGuardManagerTest.Link link = new CardioGuardManagerTest.Link();
    final List<Object> events = new CopyOnWriteArrayList<>();
    final List<short[]> minutes = new CopyOnWriteArrayList<>();

    final StorageModeCallback<short[]> storage = new StorageModeCallback<short[]>() {
        @Override public void onStart(StorageStatus status, long sumByteSize) { events.add(status); }
        @Override public void onEnd(StorageStatus status) { events.add(status); }
        @Override public void onOneMinuteData(int timeStamp, int address, short[] data, int flashByteSize, float speed) {
            events.add(timeStamp + "@" + address);
            minutes.add(data);
        }
    };

    static short[] minute(int rr, int amplitude) {
        // 15000 samples is one minute at 250 Hz, and 15000 / rr + 1 beats makes the ECG at least
        // that long; for example, rr = 150 gives 101 beats, or 15150 samples.
        int[] ecg = CardioGuardManagerTest.ecg(rr, 15000 / rr + 1);
        short[] samples = new short[15000];
        for (int i = 0; i < samples.length; i++) {
            // The beat's deviation is scaled from its 960 peak to the given amplitude, and (i *
            // 7919) % 121 - 60 adds repeatable noise between -60 and 60.
            samples[i] = (short) (2048 + (ecg[i] - 2048) * amplitude / 960 + (i * 7919) % 121 - 60);
        }
        return samples;
    }

    @After
    public void disconnect() throws InterruptedException {
        manager.disConnect(MAC);
        run(() -> link.disconnected);
    }

    @Test
    public void storedMinutesAreDownloadedWithOneResendAndDecompressed() throws Exception {
        short[] first = minute(200, 960);
        short[] second = minute(150, 3000);
        CardioLinkPeer peer = new CardioLinkPeer(MAC).record(1700000000, first).record(1700000060, second)
                .record(1700000120, Arrays.copyOf(first, 500)).loseOnce(0x1000 + 200 * 50).advertise();
        connected(manager, link, peer);

        manager.startStorageTransfer(DataModel.RAW_DATA, storage);
        run(() -> events.contains(StorageStatus.DATA_DOWNLOAD_SUCCESS));

        List<Integer> markers = peer.markers();
        // Only the two complete minutes arrive, each tagged with its timestamp and the address the
        // peer marked for it.
        assertEquals(Arrays.asList(StorageStatus.DATA_CAN_DOWNLOAD, 1700000000 + "@" + markers.get(1),
                1700000060 + "@" + markers.get(2), StorageStatus.DATA_DOWNLOAD_SUCCESS), events);
        assertArrayEquals(first, minutes.get(0));
        assertArrayEquals(second, minutes.get(1));
        // The read pointer stops at the third record's marker, so the partial minute stays unread.
        run(() -> peer.readPointer() == markers.get(2));
        long asked = peer.peer().written(CardioLinkPeer.CHAR2).stream().filter(b -> b[0] == 0x07).count();
        // Two commands beginning with 0x07 are written for this transfer with its single lost
        // packet.
        assertEquals(2, asked);
    }

    @Test
    public void lessThanThirtyKilobytesIsNotDownloaded() throws Exception {
        CardioLinkPeer peer = new CardioLinkPeer(MAC).record(1700000000, minute(200, 960)).advertise();
        connected(manager, link, peer);
        manager.startStorageTransfer(DataModel.RAW_DATA, storage);
        run(() -> events.contains(StorageStatus.DATA_NOT_ENOUGH));
        // With only one stored minute, the manager reports DATA_NOT_ENOUGH and writes no command
        // beginning with 0x07 or 0x06.
        assertEquals(0, peer.peer().written(CardioLinkPeer.CHAR2).stream().filter(b -> b[0] == 0x07 || b[0] == 0x06).count());
    }
}
