package com.pelsatec.stub.natives;

import com.obvirex.natives.NativeLibrary;
import com.obvirex.natives.model.Record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the vendor's native ECG analysis library libNativeLibrary (not to be had), as a
 * Robolectric shadow of NativeLibrary on the host: the library is not loaded and the six JNI
 * functions run here. A beat detector over 250 Hz samples works on the filtered signal (the second
 * value of dataIn): slope energy in a 120 ms moving window, an adaptive threshold learnt over the
 * first two seconds, a 200 ms refractory period. dataAnalysis returns 1 when a beat was found (its
 * record: R-R intervals in samples, the detection delay, the R amplitude), -1 when no beat was found
 * for 3 s (noise or lead off), 0 otherwise.
 */
@Implements(NativeLibrary.class)
public class ShadowNativeLibrary {
    private static final int WINDOW = 30;
    private static final int LEARN = 500;
    private static final int REFRACTORY = 50;
    private static final int NO_BEAT = 750;
    private static final AtomicLong HANDLES = new AtomicLong(1);
    private static final Map<Long, Detector> DETECTORS = new ConcurrentHashMap<>();
    private static final Map<Long, Object> INFOS = new ConcurrentHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(NativeLibrary.class, "INSTANCE",
                ReflectionHelpers.callConstructor(NativeLibrary.class));
    }

    @Implementation
    protected long initBDAC(int mode) {
        long handle = HANDLES.getAndIncrement();
        DETECTORS.put(handle, new Detector());
        return handle;
    }

    @Implementation
    protected void finalizerBDAC(long address) {
        DETECTORS.remove(address);
    }

    @Implementation
    protected long initEcgInfo() {
        long handle = HANDLES.getAndIncrement();
        INFOS.put(handle, new Object());
        return handle;
    }

    @Implementation
    protected void finalizerEcgInfo(long address) {
        INFOS.remove(address);
    }

    @Implementation
    protected int dataAnalysis(long[] addresses, int[] dataIn) {
        Detector detector = DETECTORS.get(addresses[0]);
        return detector == null ? 0 : detector.analyse(dataIn[1]);
    }

    @Implementation
    protected int getRecord(long bdacAddress, Record record) {
        Detector detector = DETECTORS.get(bdacAddress);
        if (detector == null || !detector.beat) {
            return -1;
        }
        record.setDelayrecord(detector.delay);
        record.setTypeRecord(1);
        record.setPrerrRecord(detector.rr);
        record.setRrRecord(detector.previousRr);
        record.setRRecord(detector.amplitude);
        return 0;
    }

    /** The state of one beat detector. */
    private static class Detector {
        final double[] energy = new double[WINDOW];
        long n;
        int x1;
        int x2;
        double sum;
        double signalLevel;
        boolean inBeat;
        double beatPeak;
        long rAt;
        int rValue;
        long lastR = -1;
        long lastEvent;
        boolean beat;
        int delay;
        int rr;
        int previousRr;
        int amplitude;

        int analyse(int x) {
            n++;
            beat = false;
            double slope = x - x2;
            x2 = x1;
            x1 = x;
            int slot = (int) (n % WINDOW);
            sum += slope * slope - energy[slot];
            energy[slot] = slope * slope;
            double level = sum / WINDOW;
            if (n <= LEARN) {
                signalLevel = Math.max(signalLevel, level);
                lastEvent = n;
                return 0;
            }
            double threshold = 0.3 * signalLevel;
            if (level > threshold && (lastR < 0 || n - lastR > REFRACTORY)) {
                if (!inBeat) {
                    inBeat = true;
                    beatPeak = 0;
                    rValue = Integer.MIN_VALUE;
                }
                beatPeak = Math.max(beatPeak, level);
                if (x > rValue) {
                    rValue = x;
                    rAt = n;
                }
                return 0;
            }
            if (inBeat) {
                inBeat = false;
                signalLevel = 0.875 * signalLevel + 0.125 * beatPeak;
                previousRr = rr;
                rr = lastR < 0 ? 0 : (int) (rAt - lastR);
                lastR = rAt;
                lastEvent = n;
                delay = (int) (n - rAt);
                amplitude = rValue;
                beat = true;
                return 1;
            }
            if (n - lastEvent > NO_BEAT) {
                lastEvent = n;
                signalLevel /= 2;
                return -1;
            }
            return 0;
        }
    }
}
