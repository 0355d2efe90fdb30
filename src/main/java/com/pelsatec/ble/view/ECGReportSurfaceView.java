/*
 * Draws a static ECG report: samples queued through addWaveData are laid out left to right in
 * stacked rows over a grid, with optional result text. When the surface is created, a bitmap the
 * size of the view is allocated and converXOffset computes the scale. A new thread then runs run
 * once, which paints the grid, waveform and text into that bitmap and copies it to the surface.
 * Only samples queued before that pass reads the queue are drawn.
 */
package com.pelsatec.ble.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * SurfaceView的ECG画图view
 *
 */
public class ECGReportSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {

    private static final String TAG = "ECGReportSurfaceView";

    /**
     * Filled by addWaveData and drained by the drawing thread, so it uses a concurrent queue.
     */
    private Queue<Integer> ecgQueue = new ConcurrentLinkedQueue<Integer>();
    private SurfaceHolder surfaceHolder;
    private Paint mPaint;

    private Rect rect;
    private Canvas canvasCache;
    private Bitmap bitmapCache;

    public boolean is8bitECG;

    private int surfaceWidth;
    private int surfaceHeight;
    private int areaHeight;

    private float startX;
    private float startY;
    /**
     * Index of the current row; each row is areaHeight pixels tall and is drawn below the previous
     * one.
     */
    private int yRowIndex;
    private float ecgYOffset; // 点高度偏移
    private double ecgXOffset; // 点x偏移

    private float lockWidth; // 固定宽度
    /**
     * 背景颜色
     */
    private int bgColor = Color.WHITE;

    public int waveSpeed = 25;

    private int sleepTime = 20;

    private int ecgPerCount = 3;

    /**
     * 心电线颜色
     */
    public int waveColor = 0xff2e8b57;
    /**
     * 画格子的颜色值
     */
    public int mGridColor = 0xffffb6c1;

    /**
     * 网格之间间距
     */
    private float mGridWidth = 50f;

    /**
     * 文字颜色
     */
    public int textColor = Color.BLUE;

    private int waveWidth = 2;

    public int divisionLineColor = Color.GRAY;

    /**
     * 增益
     */
    public int gain = 1;

    private String resultText;

    public ECGReportSurfaceView(Context context) {
        this(context, null);
    }

    public ECGReportSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(waveColor);
        mPaint.setStrokeWidth(waveWidth);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(50f);
        rect = new Rect();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceWidth = this.getWidth();
        surfaceHeight = this.getHeight();
        bitmapCache = Bitmap.createBitmap(surfaceWidth, surfaceHeight,
                Bitmap.Config.ARGB_8888);
        canvasCache = new Canvas(bitmapCache);
        // Depends on surfaceWidth, so it must follow the size read above.
        converXOffset();

        new Thread(this).start();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        ecgQueue.clear();
    }

    /**
     * 转换画布高宽，每次ecg那横向速度
     */
    @SuppressLint("NewApi")
    private void converXOffset() {
        // 宽度/50个宽度
        mGridWidth = surfaceWidth / 50f;// 网格
        // Worked example for a 1000 px wide surface: the grid is 20 px, giving 4 px per mm and 100
        // px per second at 25 mm/s. That is 2 px per 20 ms, so each of the 3 samples in that
        // interval advances 0.67 px, and each row is 120 px (six grid squares) tall.
        final float px1mm = mGridWidth / 5f;
        final float px1s = px1mm * waveSpeed;
        lockWidth = px1s * (sleepTime / 1000f);
        ecgYOffset = mGridWidth * 3;
        startY = ecgYOffset;
        areaHeight = (int) (startY * 2);
        ecgXOffset = lockWidth / ecgPerCount;
    }

    public void run() {

        final Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) {
            return;
        }
        // Everything is drawn to the off-screen bitmap first, so the surface receives one finished
        // frame.
        drawBackground(canvasCache);

        drawECGphoto(canvasCache);

        drawResultText(canvasCache);

        canvas.drawBitmap(bitmapCache, 0, 0, mPaint);

        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * 画ECG波形
     */
    private void drawECGphoto(Canvas canvas) {
        mPaint.setColor(waveColor);
        mPaint.setStrokeWidth(waveWidth);
        // The size is read once, so the loop polls at most the samples queued at the start.
        final int queueSize = ecgQueue.size();
        for (int i = 0; i < queueSize; i++) {
            final Integer ecgValue = ecgQueue.poll();
            if (ecgValue == null) {
                break;
            }
            // Each sample advances x by a fixed step; y is relative to its row, and rowIndex
            // shifts the segment down to the current row.
            final float newX = (float) (startX + ecgXOffset);
            float newY = getYECG(ecgValue);
            int rowIndex = yRowIndex * areaHeight;
            canvas.drawLine(startX, rowIndex + startY, newX, newY + rowIndex,
                    mPaint);
            startX = newX;
            startY = newY;

            // 超出一行边界
            if (startX > surfaceWidth) {
                startX = 0;
                yRowIndex++;
            }
        }
    }

    /**
     * 获取Y轴的位置
     *
     * @param ecgValue
     */
    private float getYECG(int ecgValue) {
        if (is8bitECG) {
            // 8-bit samples are centred on 128 at mid-row, moving one pixel per count for each
            // unit of gain.
            return (float) (areaHeight / 2 - gain * (ecgValue - 128));
        }
        // 12-bit samples map 0..4096 onto the row height from bottom to top, after the distance
        // from 2048 is scaled by gain. For example, 3072 at gain 1 in a 120 px row gives 120 −
        // 0.75 × 120 = 30.
        return (float)
                (areaHeight
                        - ((gain * (ecgValue - 2048) + 2048) / 4096f * areaHeight));
    }

    /**
     * 画背景格子
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawColor(bgColor);
        float y = 0;
        float heightCount = 0;
        mPaint.setStrokeWidth(1f);
        while (y <= surfaceHeight) {
            // Every sixth line is a division line; six grid squares equal areaHeight, so these
            // lines mark the boundaries between waveform rows.
            if ((heightCount % 6 == 0) && heightCount != 0) {
                mPaint.setColor(divisionLineColor);
            } else {
                mPaint.setColor(mGridColor);
            }
            canvas.drawLine(0, y, surfaceWidth, y, mPaint);
            y += mGridWidth;
            heightCount++;
        }
        mPaint.setColor(mGridColor);
        float x = 0;
        while (x <= surfaceWidth) {
            canvas.drawLine(x, 0, x, surfaceHeight, mPaint);
            x += mGridWidth;
        }
    }

    private void drawResultText(Canvas canvas) {
        if (null != resultText) {
            // Uses mPaint as the waveform pass left it, so the text takes the wave colour and
            // stroke settings.
            canvas.drawText(resultText, 20, surfaceHeight / 2, mPaint);
        }
    }

    /**
     * 设置显示结果文本
     *
     * @param text
     */
    public void setResultText(String text) {
        resultText = text;
    }

    /**
     * 添加波形数据
     */
    public void addWaveData(List<Integer> data) {
        // Samples are drawn only by a pass of run, which starts when the surface is created.
        ecgQueue.addAll(data);
    }

}
