/*
 * Exercises the CardioGuardManager singleton against a CardioLink peer: connection with its
 * password check, the real-time ECG stream, average heart rate from a synthetic signal, a flat
 * line, and a device lacking the expected service. Link records every callback the manager makes.
 * The connected helper sets up the SDK and blocks until a connection is reported, and the @After
 * method disconnects and waits, so each test starts from a disconnected manager. The static
 * helpers are shared with StorageTransferTest.
 */
package com.obvirex.cardioguardsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvirex.cardioguardsdk.callback.ConnectStateCallback;
import com.obvirex.cardioguardsdk.callback.RealTimeModeCallback;
import com.pelsatec.stub.ble.BlePeer;
import com.pelsatec.stub.ble.CardioLinkPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** CardioGuardManager against a CardioLink peer: connect with password, real-time mode, samples, average heart rate; noise, wrong device. */
@RunWith(RobolectricTestRunner.class)
public class CardioGuardManagerTest {
    static final String MAC = "C0:00:00:00:00:0C";
    /**
     * One instance is shared across tests, so every test must end disconnected.
     */
    final CardioGuardManager manager = CardioGuardManager.Companion.getInstance();
    final Link link = new Link();

    static class Link implements ConnectStateCallback, RealTimeModeCallback {
        boolean connected;
        boolean disconnected;
        final List<int[]> raw = new ArrayList<>();
        final List<float[]> mv = new ArrayList<>();
        final List<Integer> avgHR = new ArrayList<>();

        @Override public void onConnected() { connected = true; }
        @Override public void onDisConnect() { disconnected = true; }
        @Override public void onECGData(int[] originValue, double[] filterValues, float[] voltageValues) {
            raw.add(originValue);
            mv.add(voltageValues);
        }
        @Override public void onAvgHR(int avgHR) { this.avgHR.add(avgHR); }
    }

    /**
     * Runs up to 1500 rounds of a 2 ms sleep and 100 ms of main-looper time, then fails with a
     * message if the condition still does not hold.
     */
    static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /** An ECG at 250 Hz: baseline 2048, a sharp R wave every rr samples. */
    static int[] ecg(int rr, int beats) {
        int[] samples = new int[rr * beats];
        for (int i = 0; i < samples.length; i++) {
            int t = i % rr;
            // Within each beat of rr samples, the signal rises by 160 per sample to a peak 960
            // above baseline at t = 6, falls back to 160 at t = 11, dips 60 to 240 below for t
            // from 12 to 15, then stays at 2048. For rr = 200 at 250 Hz a beat lasts 0.8 s, which
            // is 75 beats per minute.
            samples[i] = 2048 + (t < 6 ? 160 * t : t < 12 ? 160 * (12 - t) : t < 16 ? -60 * (t - 11) : 0);
        }
        return samples;
    }

    /**
     * Returns the peer it was given, so a test can build, advertise and connect in one expression.
     */
    static CardioLinkPeer connected(CardioGuardManager manager, Link link, CardioLinkPeer peer) throws InterruptedException {
        manager.initSDK(RuntimeEnvironment.getApplication());
        manager.setDebug(true);
        manager.connect(MAC, link, true, 1000, 1000);
        run(() -> link.connected);
        return peer;
    }

    @After
    public void disconnect() throws InterruptedException {
        manager.disConnect(MAC);
        run(() -> link.disconnected);
    }

    @Test
    public void connectsWithPasswordStreamsRealTimeSamplesAndCloses() throws Exception {
        int[] samples = ecg(200, 1);
        CardioLinkPeer peer = connected(manager, link, new CardioLinkPeer(MAC).live(samples).advertise());
        assertTrue(peer.passwordOk());
        // The second command written to CHAR2 after connecting must match this exact byte
        // sequence.
        assertArrayEquals(new byte[]{0x08, 0x16, 0x00, 0x16, 0x00, 0x03, 0x00, (byte) 0xC8, 0x00},
                peer.peer().written(CardioLinkPeer.CHAR2).get(1));

        manager.openRealTimeMode(link);
        run(() -> link.raw.size() >= 40);
        assertTrue(peer.realTime());
        // The first packet equals the first 10 samples, so each onECGData call carries 10 raw
        // values and 40 packets hold 400 samples.
        assertArrayEquals(java.util.Arrays.copyOf(samples, 10), link.raw.get(0));
        // Early voltage values are NaN, while by packet 39 they are numbers.
        assertTrue(Float.isNaN(link.mv.get(0)[0]));
        assertFalse(Float.isNaN(link.mv.get(39)[9]));

        manager.closeRealTimeMode();
        run(() -> !peer.realTime());
        // A single connection means that closing real-time mode did not drop and reopen the link.
        assertEquals(1, peer.peer().connections());
    }

    @Test
    public void averageHeartRateFromBeatsEveryTwoHundredSamples() throws Exception {
        connected(manager, link, new CardioLinkPeer(MAC).live(ecg(200, 1)).advertise());
        manager.openRealTimeMode(link, true);
        run(() -> link.avgHR.size() >= 14);
        assertEquals(75, (int) link.avgHR.get(link.avgHR.size() - 1));
        manager.closeRealTimeMode();
    }

    @Test
    public void flatLineGivesNoHeartRate() throws Exception {
        // A constant baseline has no R wave, so the manager reports -1 as its heart rate.
        connected(manager, link, new CardioLinkPeer(MAC).live(new int[]{2048}).advertise());
        manager.openRealTimeMode(link, true);
        run(() -> link.avgHR.contains(-1));
        manager.closeRealTimeMode();
    }

    @Test
    public void deviceWithoutTheCardioLinkServiceIsDisconnected() throws Exception {
        // Same address and name as a CardioLink peer, but the peer offers only the Battery
        // service.
        BlePeer other = new BlePeer("CardioLink", MAC).service(BlePeer.BATTERY_SERVICE)
                .readable(BlePeer.BATTERY_LEVEL, () -> new byte[]{80}).advertise();
        manager.initSDK(RuntimeEnvironment.getApplication());
        manager.connect(MAC, link, false, 100, 100);
        run(() -> link.disconnected);
        assertFalse(link.connected);
        // The manager connected once and disconnected without connecting again.
        assertEquals(1, other.connections());
    }
}
