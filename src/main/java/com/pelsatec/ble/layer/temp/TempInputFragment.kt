/*
 * Collects a typed body temperature and an optional check time, then hands both to a listener.
 * onAttach resolves that listener from the parent fragment first and the host context second, and
 * throws if neither implements ISelectListener. onActivityCreated wires two click handlers: the
 * time row opens a date-hour picker that fills checkTime and its label, and the commit button
 * trims the input, rejects empty text and calls tempCommit.
 */
package com.pelsatec.ble.layer.temp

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
import com.android.util.ToastUtil
import com.pelsatec.ble.R
import com.comm.util.WheelSelectUtil
import java.util.Date

class TempInputFragment : Fragment() {

    private var param1: String? = null
    private var param2: String? = null
    private var mealType: String? = null
    private var mealStatus: String? = null
    private var timeInterval:Int = 0
    /**
     * Stays null until the picker is used, so a commit without a chosen time passes null; once set
     * it holds the 14-digit yyyyMMddHHmmss form.
     */
    var checkTime: String? = null

    var mListener: ISelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_temp_input, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are looked up here, after onCreateView, because requireView throws before a view
        // exists.
        requireView().findViewById<RelativeLayout>(R.id.rl_check_time).setOnClickListener {
            context?.let {
                WheelSelectUtil.initDateHourPicker(it,object : WheelSelectUtil.SelectHourListener {
                    override fun select(date: Date) {
                        // The listener gets the compact stamp, while the label shows a dotted,
                        // minute-precision form of the same date.
                        checkTime = DateUtil.dateToString(date, "yyyyMMddHHmmss")
                        requireView().findViewById<TextView>(R.id.tv_check_input).text =
                            DateUtil.dateToString(date, "yyyy.MM.dd HH:mm")
                    }

                })
            }
        }
        requireView().findViewById<TextView>(R.id.tv_weight_commit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val inputValue =
                    requireView().findViewById<EditText>(R.id.tv_weight_input).text.toString()
                val value = inputValue.trim().toString()
                // Trimming first means whitespace-only input is rejected like empty input.
                if (value.length == 0) {
                    ToastUtil.showShort("请输入体温")
                    return
                }
                // The trimmed text is passed unparsed, without numeric checks.
                mListener?.tempCommit(value,checkTime)

            }

        })
    }

    companion object {
        /**
         * param1 goes into the arguments bundle so it survives fragment recreation and is read
         * back in onCreate.
         */
        fun newInstance(param1: String) =
            TempInputFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }

    interface ISelectListener{
        /**
         * The first parameter receives the temperature text; checkTime is null when no time was
         * picked.
         */
        fun tempCommit(systolic:String?,checkTime: String?)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host, so a nested fragment reports to its
        // parent even if the activity also implements the interface.
        if(parentFragment is ISelectListener){
            mListener = parentFragment as ISelectListener
        }else if(context is ISelectListener){
            mListener = context as ISelectListener
        }else{
            throw RuntimeException("$context must implement ISelectListener")
        }
    }
}
