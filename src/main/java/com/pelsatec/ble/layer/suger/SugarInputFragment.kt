/*
 * Collects one manual reading from three inputs: a check time, a label from a fixed ten-entry
 * list, and a typed value. It then hands all of them to a listener. onAttach picks that listener,
 * and onActivityCreated wires three click handlers once the view exists. The two pickers write
 * into the public fields mealType, mealStatus, timeInterval and checkTime. The submit handler
 * reads the text box and passes those fields as they currently stand, so any picker the user never
 * opened contributes null, or 0 for timeInterval.
 */
package com.pelsatec.ble.layer.suger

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
import timber.log.Timber
import java.util.Date
import java.util.LinkedList

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [SugarInputFragment.newInstance] factory method to
 * create an instance of this fragment.
 * 血糖手动录入
 */
class SugarInputFragment : Fragment() {

    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set only by the label picker to "breakfast", "lunch" or "dinner". A label naming none of 早餐,
     * 午餐 or 晚餐 leaves the previous value in place.
     */
    var mealType: String? = null
    var mealStatus: String? = null
    /**
     * Ends up as 1, 2 or 0 after each label pick, following the digit test in the picker callback.
     */
    var timeInterval = 0
    /**
     * Holds a 14-digit yyyyMMddHHmmss string after a time is picked, and stays null until then.
     */
    var checkTime: String? = null
    var mListener: ISelectListener? = null

    /**
     * Restores the two strings that newInstance stored in the arguments bundle.
     */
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sugar_input, container, false)
    }

    /**
     * Every lookup here uses requireView(), so this wiring depends on onCreateView having already
     * returned the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.rl_check_time)
            .setOnClickListener {
                context?.let { it1 ->
                    WheelSelectUtil.initDateHourPicker(it1, object : WheelSelectUtil.SelectHourListener {
                        override fun select(date: Date) {
                            // The stored value and the displayed text come from the same Date but
                            // use two formats: compact digits for the listener, and a dotted form
                            // with minutes for the screen.
                            checkTime = DateUtil.dateToString(date, "yyyyMMddHHmmss")
                            val birthdayView: TextView = requireView().findViewById(R.id.tv_birth_input)
                            birthdayView.text = DateUtil.dateToString(date, "yyyy.MM.dd HH:mm")
                        }
                    })
                }
            }


        // LinkedHashMap keeps insertion order, so the picker lists the labels in this order, from
        // the early-morning range through to the late-evening one.
        val eatHashMap: LinkedHashMap<String, String> = LinkedHashMap<String, String>().apply {
            put("00:00-7:01", "早餐前(空腹)")
            put("7:01-8:01", "早餐后1小时")
            put("8:01-10:01", "早餐后2小时")
            put("10:01-12:01", "午餐前(空腹)")
            put("12:01-13:01", "午餐后1小时")
            put("13:01-17:01", "午餐后2小时")
            put("17:01-18:01", "晚餐前(空腹)")
            put("18:01-19:01", "晚餐后1小时")
            put("19:01-21:01", "晚餐后2小时")
            put("21:01-23:59", "睡前(空腹)")
        }
        val eatStr = LinkedList<String>()
        val timeLi = LinkedList<String>()
        val timeSb = java.lang.StringBuilder()
        for ((key, value) in eatHashMap) {
            timeSb.append("$key,")
            timeLi.add(key)
            eatStr.add(value)
        }
        // Drops the trailing comma left by the loop, turning "a,b," into "a,b". The map always has
        // ten entries, so the builder is never empty here.
        timeSb.deleteCharAt(timeSb.length - 1)

        requireView().findViewById<RelativeLayout>(R.id.rl_sugar_status).setOnClickListener {
            context?.let { it1 ->
                WheelSelectUtil.initSingleOptionPicker(it1, eatStr, object : WheelSelectUtil.SelectSingleListener {
                    override fun select(selectTxt: String) {
                        requireView().findViewById<TextView>(R.id.tv_sugar_input).text =
                            selectTxt
                        // Meal is decided by substring. For example, the label 午餐后2小时 gives lunch,
                        // then BLOOD_GLUCOSE_BM, then timeInterval 2.
                        if (selectTxt.contains("早餐")) {
                            mealType = "breakfast"
                        } else if (selectTxt.contains("午餐")) {
                            mealType = "lunch"
                        } else if (selectTxt.contains("晚餐")) {
                            mealType = "dinner"
                        }
                        // 餐前 is tested before 餐后, and no label contains both. The 睡前 label matches
                        // only the third branch.
                        if (selectTxt.contains("餐前")) {
                            mealStatus = "BLOOD_GLUCOSE_AM"
                        } else if (selectTxt.contains("餐后")) {
                            mealStatus = "BLOOD_GLUCOSE_BM"
                        } else if (selectTxt.contains("睡前")) {
                            mealStatus = "SLEEP_AM"
                        }
                        // Only the "1小时" and "2小时" labels contain a digit. The fasting and bedtime
                        // labels contain none, so picking one sets timeInterval back to 0, its
                        // starting value.
                        if (selectTxt.contains("1")) {
                            timeInterval = 1
                        } else if (selectTxt.contains("2")) {
                            timeInterval = 2
                        } else {
                            timeInterval = 0
                        }

                        Timber.i("mealType  $mealType  mealStatus  $mealStatus      timeInterval  $timeInterval")


                    }
                })

            }
        }


        /**
         * 提交
         */
        requireView().findViewById<TextView>(R.id.tv_weight_commit)
            .setOnClickListener {
                mListener?.let {
                    val weightInputView: EditText = requireView().findViewById(R.id.tv_height_input)
                    val measureValue = weightInputView.text.toString()
                    // Passes the current field values and the trimmed text as they are, so an
                    // empty box arrives as an empty string.
                    it.commit(mealType, mealStatus, timeInterval, checkTime, measureValue.trim())
                }


            }
    }

    /**
     * A parent fragment that implements ISelectListener takes precedence over the host context. If
     * neither implements it, attaching fails with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parentFragment: Fragment? = parentFragment
        if (parentFragment is ISelectListener) {
            mListener = parentFragment as ISelectListener
        } else {
            if (context is ISelectListener) {
                mListener = context
            } else {
                throw RuntimeException(
                    context.toString()
                            + " must implement ISelectListener"
                )
            }

        }
    }

    /**
     * The single callback through which the entered reading leaves this fragment, fired on each
     * tap of the submit view.
     */
    interface ISelectListener {
        fun commit(
            mealType: String?,
            mealStatus: String?,
            timeInterval: Int,
            checkTime: String?,
            measureValue: String
        )
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SugarInputFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SugarInputFragment().apply {
                // Puts the factory parameters into the arguments bundle, which onCreate reads back
                // under the same two keys.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
