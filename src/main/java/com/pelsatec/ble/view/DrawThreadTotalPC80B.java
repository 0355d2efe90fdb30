/*
 * Plays an ECG trace into a fixed 4500-point buffer and draws that buffer as one rounded path
 * across the view's width. The run loop takes live samples from StaticReceive.DRAWTOTALDATA first.
 * Only when that list is empty does it take replay samples from
 * WaveFormFragment.mECGReplayTotalBuffer, and it hands each sample to the base class's addData.
 * onSizeChanged must run before onDraw, because it creates the buffer and the scale that gethMm
 * uses.
 */
package com.pelsatec.ble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;

import com.pelsatec.ble.layer.elec.WaveFormFragment;
import com.pelsatec.ble.layer.elec.recvdata.StaticReceive;
import com.fennolor.base.BaseDate;

public class DrawThreadTotalPC80B extends BaseDraw {
	public static final int MSG_80B_FILE = 0x201;
	public static final int MSG_80B_WAVE = 0x202;
	private float heightMm = 0;
	private float zoomECGforMm = 0;

	protected int gain = 2;

	private CornerPathEffect cornerPathEffect = new CornerPathEffect(20);


	public DrawThreadTotalPC80B(Context context) {
		super(context);
	}

	public DrawThreadTotalPC80B(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawThreadTotalPC80B(Context context, AttributeSet attrs,
                                int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public synchronized void Continue() {
		pause = false;
		StaticReceive.DRAWTOTALDATA.clear();
		// Wakes the run loop blocked in wait() on this same monitor, after dropping any live
		// samples that arrived while paused.
		notify();
	}

	@Override
	public void run() {
		super.run();
		synchronized (this) {
			StaticReceive.DRAWTOTALDATA.clear();
			while (!stop) {
				try {
					if (pause) {
						wait();
					}
					if (StaticReceive.DRAWTOTALDATA.size() > 0) {
						BaseDate.Wave wave = StaticReceive.DRAWTOTALDATA.remove(0);
						int data = wave.data;
						addData(data);
						// A backlog of more than 20 live samples halves the per-sample delay from
						// 10 ms to 5 ms, so the trace catches up with the incoming data.
						if (StaticReceive.DRAWTOTALDATA.size() > 20)
							Thread.sleep(5);
						else
							Thread.sleep(10);
					}
					else if(WaveFormFragment.mECGReplayTotalBuffer != null && WaveFormFragment.mECGReplayTotalBuffer.size() > 0)
					{
						int data = WaveFormFragment.mECGReplayTotalBuffer.remove(0);
						Thread.sleep(1);
						addData(data);
					}
					else
					{
						Thread.sleep(100);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			StaticReceive.DRAWTOTALDATA.clear();
			cleanWaveData();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (isInEditMode()) {
			return;
		}
		paint.setPathEffect(cornerPathEffect);
		paint.setColor(Color.parseColor("#23BDC5"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dm.density * 0.5f);

		Path path = new Path();
		path.moveTo(0, gethPx(data2draw[0]));

		for (int i = 0; i < data2draw.length; i++) {
			path.lineTo(i * stepx, gethPx(data2draw[i]));
		}
		canvas.drawPath(path, paint);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.i("DrawThreadTotalPC80B ", "w    " + w);
		// Spacing between the 4500 points, so the last point lands near the right edge; for
		// example, w = 900 gives 0.2 px per point.
		stepx = w / 4500f;
		height = h;
		weight = w;

		if (isInEditMode()) {
			return;
		}
		data2draw = new Float[4500];
		for (int i = 0; i < data2draw.length; i++) {// 往画布数组存默认值
			data2draw[i] = -1f;
		}
		heightMm = BackGround.fPXgetMMforY(h);
		zoomECGforMm = BackGround.gridHeigh / 600f;

	}

	private float gethPx(float data) {
		return BackGround.fMMgetPxfory(gethMm(data));
	}

	protected float gethMm(float data) {// 计算赋值落位
		// Sample 2048 sits at mid-height, and each count above it raises the point by zoomECGforMm
		// × gain mm. For example, data 2348 at gain 2 gives 2 × 300 = 600 counts, which is 600 ×
		// gridHeigh / 600 = gridHeigh mm above the centre.
		return heightMm / 2f - zoomECGforMm * (gain * (data - 2048));

	}

	public void setGain(int gain) {
		// Zero is treated as unset and falls back to the default gain of 2.
		if (gain == 0)
			this.gain = 2;
		else
			this.gain = gain;
	}

}
