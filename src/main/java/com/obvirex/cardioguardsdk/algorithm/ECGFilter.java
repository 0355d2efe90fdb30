/*
 * Cleans a stream of integer ECG samples one at a time. Each sample goes through a second-order
 * IIR stage, then a running-median stage that subtracts the window median from the window's middle
 * sample, then a 51-tap FIR low-pass. The first 150 outputs after a reset are replaced with NaN.
 * Every stage keeps its history in instance fields, so one instance must carry one continuous
 * signal, and reset clears all stages together. filter and reset hold the same lock, so calls from
 * different threads do not interleave.
 */
package com.obvirex.cardioguardsdk.algorithm;

import java.util.ArrayList;
import java.util.List;

public class ECGFilter {
    /**
     * Default median window used by filter(int). With 125 the middle sample returned is 124 - 62 =
     * 62 samples older than the newest one.
     */
    public static final int ECG_MEDIA_W = 125;
    /**
     * ValueHelper.data2Voltage passes this NaN through as Float.NaN.
     */
    public final static double KECG_FILTERDELAY_MARK = Double.NaN;
    // 延时标记
    private final static int FILTER_REALTIME_DELAY = 150;
    private int filterDelayCount = 0;
    private final int Low_Pass_Length_A = 1;// 低通
    private final int Low_Pass_Length_B = 51;// 滤波器的长度
    private final double Low_Pass_Constant_A[] = new double[]{0};
    // 滤波器系数
    private final double Low_Pass_Constant_B[] = new double[]{-7.808824856799846e-05, -0.0009788811184042686, -0.0011421116464786316, -9.465252800580397e-05, 0.001683022972414497, 0.00248891175967078, 0.0006588619552481289, -0.003163209093070808, -0.005345815380629285, -0.0022085520853904334, 0.005279862960732924, 0.010277047510354477, 0.005596402852309048, -0.007764527648837548, -0.01814371542353947, -0.012239205071604637, 0.010262967372706652, 0.030927942875126405, 0.025382638005544137, -0.012396636896556385, -0.05559588689701631, -0.05733906163309274, 0.013830812245214322, 0.14259329264063195, 0.267748751540614, 0.3196066229904606, 0.2677487515406139, 0.1425932926406319, 0.013830812245214276, -0.05733906163309272, -0.055595886897016354, -0.012396636896556398, 0.025382638005544148, 0.030927942875126395, 0.010262967372706655, -0.012239205071604633, -0.018143715423539482, -0.0077645276488375456, 0.005596402852309044, 0.01027704751035447, 0.005279862960732917, -0.002208552085390435, -0.00534581538062927, -0.0031632090930708043, 0.0006588619552481269, 0.0024889117596707793, 0.0016830229724145033, -9.465252800580364e-05, -0.0011421116464786318, -0.0009788811184042697, -7.808824856800133e-05};
    /**
     * Newest-first FIR history: index 0 holds the current input and index i the input from i calls
     * earlier. The B coefficients mirror around index 25, so the low-pass delays the signal by 25
     * samples.
     */
    private double lowPassX[] = new double[Low_Pass_Length_B];
    private double lowPassY[] = new double[Low_Pass_Length_A];
    /**
     * Number of past samples held in lowPassX. It grows by one per call up to 50 and bounds both
     * the shift and the summing loop.
     */
    private short lowPassIndexX;
    private short lowPassIndexY;
    private boolean enableLowPass = true;
    private boolean enableHighPass = true;
    /**
     * tlist keeps the last w median inputs in arrival order and tlistSorted keeps the same values
     * ascending, so the median is read by index instead of sorting on each call.
     */
    private List<Double> tlist = new ArrayList<>();
    private List<Double> tlistSorted = new ArrayList<>();

    private final double[] IIR_50Notch_B = new double[]{
            0.9023977442, -0.5577124773, 0.9023977442
    };
    private final double[] IIR_50Notch_A = new double[]{
            1.0, -0.5577124773, 0.8047954884
    };
    private double[] iir = new double[]{
            0.0, 0.0, 0.0
    };

    private final Object lock = new Object();

    public ECGFilter(boolean enableLowPass, boolean enableHighPass) {
        reset();

        // These flags are fixed for the instance. With low-pass off the FIR still runs and keeps
        // its history; only its output is discarded.
        this.enableLowPass = enableLowPass;
        this.enableHighPass = enableHighPass;
    }

    /**
     * Also restarts the 150-sample NaN warm-up. Emptying tlist makes the next filter call reseed
     * the median window with zeros.
     */
    public void reset() {
        synchronized (lock) {
            lowPassX = new double[51];
            lowPassY = new double[1];
            lowPassIndexX = 0;
            lowPassIndexY = 0;
            tlist = new ArrayList<>();
            tlistSorted = new ArrayList<>();
            iir = new double[]{
                    0, 0, 0
            };

            filterDelayCount = 0;
        }
    }


    public double filter(int x) {
        return filter(x, ECG_MEDIA_W);
    }

    /**
     * w should stay the same for every call after a reset. The window size is set when the empty
     * lists are first seeded, and later calls use w only for the size check and the w / 2 index.
     */
    public double filter(int x, int w) {
        synchronized (lock) {
            // 去除工频干扰
            double z = iirFilter(x);

            // 中值滤波
            z = medianFilter(z, w);

            // 低通滤波
            z = lowPassFilter(z);

            // 延时内的输出置为KECG_FILTERDELAY_MARK
            if (filterDelayCount < FILTER_REALTIME_DELAY) {
                // With w = 125 the chain delays the signal by 62 median samples plus 25 FIR
                // samples, 87 in all. The first 150 outputs are NaN whatever w is.
                z = KECG_FILTERDELAY_MARK;
            }
            filterDelayCount++;

            return z;
        }
    }

    /**
     * Computes y as the sum of B[i]·x[n-i]. Until 51 samples have arrived, only the filled taps
     * are summed, so early outputs use a truncated kernel.
     */
    private double lowPassFilter(double x) {
        double y = 0.0D;
        // The shift must come before x is stored. Once lowPassIndexX is 50, the sample in the last
        // slot is overwritten and dropped.
        System.arraycopy(lowPassX, 0, lowPassX, 1, lowPassIndexX);
        lowPassX[0] = x;

        for (int i = 0; i <= lowPassIndexX; i++) {
            y += Low_Pass_Constant_B[i] * lowPassX[i];
        }
        lowPassIndexX += 1;
        if (lowPassIndexX > Low_Pass_Length_B - 1)
            lowPassIndexX = Low_Pass_Length_B - 1;
        // With a single A coefficient lowPassIndexY stays 0, so this loop and the arraycopy below
        // do no work.
        for (int i = 1; i <= lowPassIndexY; i++) {
            y -= Low_Pass_Constant_A[i] * lowPassY[i];
        }
        lowPassY[0] = y;
        lowPassIndexY += 1;
        if (lowPassIndexY > Low_Pass_Length_A - 1)
            lowPassIndexY = Low_Pass_Length_A - 1;
        System.arraycopy(lowPassY, 0, lowPassY, 1, lowPassIndexY);

        if (enableLowPass) {
            return y;
        } else {
            return x;
        }
    }

    /**
     * Returns the window's middle sample minus the window's median. Example with w = 3: inputs 5
     * then 0 leave the window as [0, 5, 0]; tlist.get(1) is 5, the sorted copy [0, 0, 5] gives a
     * median of 0, and the result is 5.
     */
    private double medianFilter(double value, int w) {
        // Both lists start with w zeros, so early outputs are measured against a zero baseline.
        if (tlist.isEmpty()) {
            for (int i = 0; i < w; i++) {
                tlist.add(0.0D);
                tlistSorted.add(0.0D);
            }
        }
        if (tlist.size() > w - 1) {
            // The oldest value is found by binary search in the sorted copy. Any one of several
            // equal copies may be removed, since equal values are interchangeable.
            double tempValue = tlist.get(0);
            tlist.remove(0);
            int start = 0;
            int end = tlistSorted.size() - 1;
            int pos = tlistSorted.size() - 1;

            while (start <= end) {
                int middle = (start + end) / 2;
                if (tempValue < tlistSorted.get(middle)) {
                    end = middle - 1;
                    continue;
                } else if (tempValue > tlistSorted.get(middle)) {
                    start = middle + 1;
                    continue;
                } else {
                    pos = middle;
                    break;
                }
            }
            if (pos >= 0)
                tlistSorted.remove(pos);
        }
        tlist.add(value);

        int start = 0;
        int end = tlistSorted.size() - 1;
        int pos = tlistSorted.size() - 1;

        // Finds the insertion point: pos follows start, so without an exact match it ends at the
        // first larger value. Example: sorted [0, 0] and value 5 move start to 1, then 2, so 5
        // goes in at the end.
        while (start <= end) {
            int middle = (start + end) / 2;
            if (value < tlistSorted.get(middle)) {
                end = middle - 1;
                pos = start;
            } else if (value > tlistSorted.get(middle)) {
                start = middle + 1;
                pos = start;
            } else {
                pos = middle;
                break;
            }
        }
        tlistSorted.add(pos, value);
        double mvalue = tlist.get(w / 2);
        double smvalue = tlistSorted.get(w / 2);
        return mvalue - smvalue;
    }

    /**
     * Direct form II: iir[0] is the new state built from the input and the two previous states
     * (A[0] is 1), and the output mixes all three states with the B coefficients. iir[2] is
     * updated before iir[1] so the older state is saved before it is overwritten.
     */
    private double iirFilter(int x) {
        iir[0] = IIR_50Notch_A[0] * x - IIR_50Notch_A[1] * iir[1] - IIR_50Notch_A[2] * iir[2];
        double y = IIR_50Notch_B[0] * iir[0] + IIR_50Notch_B[1] * iir[1] + IIR_50Notch_B[2] * iir[2];
        iir[2] = iir[1];
        iir[1] = iir[0];

        return y;
    }
}
