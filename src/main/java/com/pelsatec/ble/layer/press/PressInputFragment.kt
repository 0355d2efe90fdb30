/*
 * Collects three text entries and a picked date-time, and hands them to a listener when the commit
 * view is tapped. onAttach chooses that listener, preferring the parent fragment over the host
 * context, and throws if neither implements ISelectListener. onActivityCreated wires the time row
 * to a date-hour picker, which fills checkTime, and wires the commit view, which reads the inputs.
 * newInstance stores two strings in arguments, and onCreate reads them back.
 */
package com.pelsatec.ble.layer.press

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.util.DateUtil
import com.pelsatec.ble.R
import com.comm.util.WheelSelectUtil
import java.util.Date

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class PressInputFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var timeInterval: Int = 0
    var mListener : ISelectListener? = null
    /**
     * Stays null until a date is picked, so commit receives null if no date was chosen.
     */
    private var checkTime:String? = null
    private var mealStatus:String? = null
    private var mealType:String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_press_input, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view is non-null here because onActivityCreated runs after onCreateView has returned the
        // inflated layout.
        view!!.findViewById<RelativeLayout>(R.id.rl_check_time).setOnClickListener {
            context?.let {
                WheelSelectUtil.initDateHourPicker(it, object : WheelSelectUtil.SelectHourListener {
                    override fun select(date: Date) {
                        // Keeps a compact form of the date for commit, while the label shows a
                        // readable form of the same date.
                        checkTime = DateUtil.dateToString(date, "yyyyMMddHHmmss")
                        view!!.findViewById<TextView>(R.id.tv_check_input).text =
                            DateUtil.dateToString(date, "yyyy.MM.dd HH:mm")
                    }

                })

            }
        }
        view!!.findViewById<TextView>(R.id.tv_weight_commit).setOnClickListener {
            mListener?.let {
                var systolic = view!!.findViewById<EditText>(R.id.tv_systolic_input).text.toString().trim()
                var diastolic = view!!.findViewById<EditText>(R.id.tv_diastolic_input).text.toString().trim()
                var pulseRate = view!!.findViewById<EditText>(R.id.et_pulse_rate_input).text.toString().trim()

                // The values are sent as trimmed text and may be empty; nothing is checked or
                // parsed here.
                it.commit(systolic, diastolic, pulseRate, checkTime)
            }

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If both the parent fragment and the context implement the interface, the parent fragment
        // is chosen.
        if (parentFragment!= null && parentFragment is ISelectListener) {
            mListener = parentFragment as ISelectListener
        }else if (context is ISelectListener) {
            mListener = context
        }else {
            throw RuntimeException(context.toString() + " must implement ISelectListener")
        }
    }

    interface ISelectListener {
        fun  commit(systolic :String?, diastolic :String, pulseRate :String?, checkTime:String?)
    }
    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PressInputFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
