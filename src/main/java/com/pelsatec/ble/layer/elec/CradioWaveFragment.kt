/*
 * Draws a waveform by running the chart view, which is also a Runnable, on its own thread.
 * onResume empties the shared DataComputor cache, starts a fresh thread and resumes drawing if it
 * is paused. onPause pauses the drawing and onDestroyView stops it. initView must run before these
 * methods, because they dereference drawRunable with !!.
 */
package com.pelsatec.ble.layer.elec

import android.view.View
import com.pelsatec.ble.R
import com.pelsatec.ble.view.DrawThreadCradio
import com.comm.util.base.CBaseFragment

class CradioWaveFragment : CBaseFragment() {


    fun newInstance(): CradioWaveFragment {
        return CradioWaveFragment()
    }

    var drawRunable: DrawThreadCradio?= null
    var drawThread: Thread? = null

    override fun initView(view: View) {
        drawRunable = view.findViewById(R.id.ecgChartView)
    }

    override fun setLayoutId()= R.layout.fragment_cardio_wave

    override fun onResume() {
        super.onResume()
        DataComputor.instance.clear()
        drawThread = Thread(drawRunable, "DrawPC80BThread")
        drawThread?.start()
        if (drawRunable!!.isPause) {
            drawRunable?.Continue()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!drawRunable!!.isPause) {
            drawRunable?.Pause()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (!drawRunable!!.isStop) {
            drawRunable?.Stop()
        }
        drawThread = null
    }
}
