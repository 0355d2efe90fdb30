/*
 * Shows a scale's body-composition result as a weight dial plus labeled fields, each filled from
 * the QNScaleItemData entry whose type matches. Results arrive through the two setCheckResult
 * overloads. A Double updates only the dial. A list is stored in mQnList and then read by
 * parseValue for each field. An optional string argument is parsed in onActivityCreated as an
 * initial dial weight. Both overloads use view!!, so they must run only after onCreateView has
 * returned a view.
 */
package com.pelsatec.ble.layer.bfat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.util.base.BaseFragment
import com.android.util.base.DataBindingConfig
import com.android.util.view.BodyDataView
import com.android.util.view.DialKgView
import com.pelsatec.ble.R
import com.comm.util.data.IPatientService
import com.comm.util.data.ServiceFactory
import com.yolanda.health.qnblesdk.out.QNScaleItemData

private const val ARG_PARAM1 = "param1"

/**
 * 体重称重 Fragment
 *
 */
class FatResultFragment : BaseFragment() {

    /**
     * Becomes true in onActivityCreated, which runs after the view exists; nothing in this class
     * resets it.
     */
    var isLoadView = false

    /**
     * Latest full result list; parseValue reads it, so it must be assigned before any field is
     * parsed.
     */
    var mQnList : List<QNScaleItemData>? = null

    private var mViewModel: ViewModelWeight? = null

    companion object {
        fun newInstance() =
            FatResultFragment().apply {

            }
        fun newInstance(param1: String?) =
            FatResultFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }

    override fun initViewModel() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.ble_fragment_fat_result, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isLoadView = true
        // The host must be BodyFatActivity; any other activity makes this cast throw.
        mViewModel = (activity as BodyFatActivity).obtainViewModel()
        arguments?.let {
                it.getString(ARG_PARAM1)?.let { np ->
                    setCheckResult(np.toDouble())
                }
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig?  = null

    /**
     * Each field is set only when isShowValue passes, so a zero or missing value leaves that
     * field's previous text.
     */
    fun setCheckResult(qnList: List<QNScaleItemData>){
        mQnList = qnList

        val kgList = qnList.filter { it.type == 50 }.map { it.value }
        // qnList must hold at least one item; its first value is shown at once and replaced below
        // when a nonzero type-1 value exists, so a list starting with 0.0 that holds type 1 = 61.2
        // ends showing 61.2.
        view!!.findViewById<DialKgView>(R.id.dlkgview).setEbelKg(qnList[0].value.toFloat())
        val tvWeightWait = view!!.findViewById<TextView>(R.id.tv_result_wait)
        tvWeightWait.visibility = View.INVISIBLE

        parseValue(1)?.let { bs ->
            if(isShowValue(bs)){
                view!!.findViewById<DialKgView>(R.id.dlkgview).setEbelKg(bs[0].toFloat())
            }
        }

        //评分
        val tvScoreWait = view!!.findViewById<TextView>(R.id.tv_result_wait)
        tvScoreWait.visibility = View.INVISIBLE
        parseValue(15)?.let { bs ->
            if(isShowValue(bs)){
                val tvScore = view!!.findViewById<TextView>(R.id.tv_body_score)
                tvScore.text = bs[0].toString()
            }
        }

        //脂肪率
        parseValue(3)?.let { bs ->
            if(isShowValue(bs)){
                view!!.findViewById<BodyDataView>(R.id.rl_fat).setBdFatValue("${bs[0]}%")
            }
        }

        //基础代谢
        parseValue(9)?.let { bs ->
            if(isShowValue(bs)){
                view!!.findViewById<BodyDataView>(R.id.rl_bmr).setBdFatValue("${bs[0]}kcal/d") }
        }

        //肌肉水平
        parseValue(13)?.let { bs ->
            if(isShowValue(bs)){
                view!!.findViewById<BodyDataView>(R.id.rl_musclevolume).setBdFatValue("${bs[0]}kg")
            }
        }

        //蛋白含料
        parseValue(11)?.let { bs ->
            if(isShowValue(bs)){
                view!!.findViewById<BodyDataView>(R.id.rl_protein).setBdFatValue("${bs[0]}%")
            }
        }

        //人体年龄
        parseValue(14)?.let { bs ->
            if(isShowValue(bs)){
                val tvAge = view!!.findViewById<TextView>(R.id.tv_body_age)
                tvAge.text = bs[0].toString()
            }
        }

        val patientService: IPatientService = ServiceFactory.getInstance().getmPatientService()
        patientService.getPatient()

        //BMI
        parseValue(2)?.let { bs ->
            if(isShowValue(bs)){
                view!!.findViewById<BodyDataView>(R.id.rl_bmi).setBdFatValue("${bs[0]}")
            }
        }

        //内脏脂肪等级
        parseValue(5)?.let { bs ->
            if(isShowValue(bs)){
                view!!.findViewById<BodyDataView>(R.id.rl_visceralfat).setBdFatValue("${bs[0]}")
            }
        }

        //骨量
        parseValue(8)?.let { bs ->
            if(isShowValue(bs)){
                view!!.findViewById<BodyDataView>(R.id.rl_boneVolume).setBdFatValue("${bs[0]}")
            }
        }

        //水分
        parseValue(6)?.let { bs ->
            if(isShowValue(bs)){
                view!!.findViewById<BodyDataView>(R.id.rl_waterrate).setBdFatValue("${bs[0]}%")
            }
        }
    }

    /**
     * Returns every value of the given type in list order, an empty list when none match, and null
     * only while mQnList is unset.
     */
    private fun parseValue(type: Int): List<Double>? {
        return mQnList?.filter { it.type == type }?.map { it.value }
    }

    /**
     * For example [0.0] and [] both give false, so zero readings count as absent; only the first
     * value is checked.
     */
    fun isShowValue(data:List<Double>) = data.isNotEmpty() && data[0] != 0.0


    /**
     * A null weight is ignored; any other value goes straight to the dial without touching
     * mQnList.
     */
    fun setCheckResult(unSteadyWeight:Double?) {
        unSteadyWeight?.let {
            view!!.findViewById<DialKgView>(R.id.dlkgview).setEbelKg(it.toFloat())
        }
    }

}
