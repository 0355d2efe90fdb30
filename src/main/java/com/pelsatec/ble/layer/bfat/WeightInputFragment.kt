package com.pelsatec.ble.layer.bfat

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

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [WeightInputFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WeightInputFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    public interface ISelectListener {
        /**
         * Receives the trimmed weight text and the picked time as yyyyMMddHHmmss, or null when no
         * time was picked.
         */
        fun weightCommit(systolic: String?, checkTime: String?)
    }
    var mListener: ISelectListener? = null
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
        return inflater.inflate(R.layout.fragment_weight_input, container, false)
    }
    private var mealType: String? = null
    private var mealStatus: String? = null
    private var timeInterval = 0
    /**
     * Stays null until a time is chosen in the wheel picker.
     */
    var checkTime: String? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.rl_check_time).setOnClickListener {
            context?.let {
                WheelSelectUtil.initDateHourPicker(it, object : WheelSelectUtil.SelectHourListener {
                    override fun select(date: Date) {
                        // The listener gets the compact yyyyMMddHHmmss form, while the label shows
                        // yyyy.MM.dd HH:mm for the same date.
                        checkTime = DateUtil.dateToString(date, "yyyyMMddHHmmss")
                        requireView().findViewById<TextView>(R.id.tv_check_input).text =
                            DateUtil.dateToString(date, "yyyy.MM.dd HH:mm")
                    }
                })
            }
        }
        requireView().findViewById<TextView>(R.id.tv_weight_commit).setOnClickListener {
            mListener?.let {
                // The text is only trimmed, so an empty field reaches weightCommit as an empty
                // string.
                val input = requireView().findViewById<EditText>(R.id.tv_weight_input).text.toString()
                    it.weightCommit(input.trim(), checkTime)
            }
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment wins over the host activity; if neither implements ISelectListener,
        // attaching throws.
        val parent = parentFragment
        if(parent is ISelectListener){
            this.mListener = parent
        } else if(context is ISelectListener){
            this.mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement ISelectListener")
        }
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment WeightInputFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WeightInputFragment().apply {
                // Read back in onCreate; the framework keeps fragment arguments when it recreates
                // the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
