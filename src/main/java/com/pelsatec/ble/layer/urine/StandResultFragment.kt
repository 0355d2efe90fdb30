/*
 * Shows one urine test strip result read from a Bluetooth device and posts it to the server. A
 * caller builds the fragment with newInstance, which stores the raw result bytes and the device in
 * the arguments. onViewCreated reads them back, loads the value tables from gmpson.json through
 * StorageUtil and Gson, and decodes each test item from character slices of binary strings built
 * from bytes 6 to 11. Each decoded value fills a row of the layout and, unless it is "/", goes
 * into a map keyed by item name along with the device address. Once every item is handled, upData
 * sends that map a single time and reports the server's reply on the main thread.
 */
package com.pelsatec.ble.layer.urine

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.android.util.DateUtil
import com.android.util.ParserUtils
import com.android.util.StorageUtil
import com.android.util.ToastUtil
import com.pelsatec.ble.R
import com.pelsatec.ble.bean.Gmpsun
import com.pelsatec.ble.util.GsonUtil
import com.pelsatec.ble.util.MyDialog
import com.comm.util.DrawableUtil
import com.comm.util.base.CBaseFragment
import com.comm.util.bean.BaseCount
import com.comm.util.rx.ICommonApis
import com.comm.util.rx.RetrofitFactory
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers
import java.util.Arrays
import java.util.Date
import okhttp3.RequestBody
import timber.log.Timber

class StandResultFragment : CBaseFragment() {
    /**
     * Set just before the first upload. It is a plain instance field rather than saved state, so
     * it stops a second post when this same instance builds its view again with a null
     * savedInstanceState, for example on return from the back stack.
     */
    private var uploaded = false

    companion object {
        /**
         * The keys PARAMS_01 and PARAMS_02 must match the ones read in onViewCreated. The byte
         * array needs at least 12 entries, because bytes 6 to 11 are indexed there.
         */
        fun newInstance(acidValue: ByteArray, bleDeivce: BluetoothDevice): Fragment {
            val arguments = Bundle()
            arguments.putByteArray("PARAMS_01", acidValue)
            arguments.putParcelable("PARAMS_02", bleDeivce)
            val testFragment = StandResultFragment()
            testFragment.arguments = arguments
            return testFragment
        }

    }

    /**
     * The layout handed to CBaseFragment must hold every tv_ and ll_ id that onViewCreated looks
     * up.
     */
    override fun setLayoutId(): Int {
        return R.layout.ble_fragment_gmp
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Either argument can be missing. A null byte array skips all decoding and the upload,
        // while a null device leaves macAddress null in the map.
        val destByte = arguments?.getByteArray("PARAMS_01")
        val bleDeivce = arguments?.getParcelable("PARAMS_02") as BluetoothDevice?
        val map = mutableMapOf<String, Any?>(
                "macAddress" to bleDeivce?.address
        )
        Timber.i("destByte  " + Arrays.toString(destByte))
        val data = context?.let { StorageUtil.getJson(it, "gmpson.json") }
        // Gmpsun holds one lookup table per test item, and each decoded code below picks an entry
        // from it by index.
        val gmpsun = Gson().fromJson(data, Gmpsun::class.java)

        // The header is the current time as HH:mm followed by the suffix in #333333, rendered
        // through Html.fromHtml, so at 14:30 it starts with "14:30".
        val time = DateUtil.dateToString(Date(), "HH:mm") + " <font color='#333333'>的测量结果</font>"
        requireView().findViewById<TextView>(R.id.tv_current_time).setText(Html.fromHtml(time))
        destByte?.let {

            // leu, bppun and pvgbks join the binaryByte strings of the byte pairs 6-7, 8-9 and
            // 10-11. Later items take fixed character ranges from these strings, and leu itself is
            // only logged.
            val leu = ParserUtils.binaryByte(it[6]) + ParserUtils.binaryByte(it[7])
            val bppun = ParserUtils.binaryByte(it[8]) + ParserUtils.binaryByte(it[9])

            val pvgbks = ParserUtils.binaryByte(it[10]) + ParserUtils.binaryByte(it[11])
            Timber.i("leu   " + leu + "  bppun " + bppun + " pvgbks  " + pvgbks)
            val mLeu = gmpsun.LEU
            // LEU reads characters 2 to 4 of byte 6's string on its own. Whatever bin2Dec returns
            // for that three-character slice is the table index, so a result of 3 shows the fourth
            // entry.
            val mData = mLeu[ParserUtils.bin2Dec(ParserUtils.binaryByte(it[6]).substring(2, 5))]
            val tv = requireView().findViewById<TextView>(R.id.tv_leu)
            tv.setText(mData)
            // Here and for the items with the same checks, "+" greens the row background and
            // replaces the text with 阳性, "-" replaces it with 阴性, and "/" is left out of the
            // upload map.
            if ("+" == mData) {
                requireView().findViewById<LinearLayout>(R.id.ll_01).setBackgroundResource(R.color.color_green)
                requireView().findViewById<TextView>(R.id.tv_leu).setTextColor(R.color.color_pos)
                requireView().findViewById<TextView>(R.id.tv_leu).text = "阳性"
            } else if ("-" == mData) {
                requireView().findViewById<TextView>(R.id.tv_leu).text = "阴性"
            }
            if ("/" != mData) {
                map["leu"] = mData
            }

            val mNit = gmpsun.NIT
            // NIT uses everything in bppun from position 13 to the end.
            val mNitData = mNit[ParserUtils.bin2Dec(bppun.substring(13, bppun.length))]
            if ("+" == mNitData) {
                requireView().findViewById<LinearLayout>(R.id.ll_02).setBackgroundResource(R.color.color_green)
                requireView().findViewById<TextView>(R.id.tv_nit).setTextColor(R.color.color_pos)
                requireView().findViewById<TextView>(R.id.tv_nit).text = "阳性"
            } else if ("-" == mNitData) {
                requireView().findViewById<TextView>(R.id.tv_nit).text = "阴性"
            } else {
                requireView().findViewById<TextView>(R.id.tv_nit).text = mNitData
            }
            if ("/" != mNitData) {
                map["nit"] = mNitData
            }
            val mPro = gmpsun.PRO
            // PRO, UBG, PH and BLD each take a three-character slice of bppun: positions 7-9,
            // 10-12, 4-6 and 1-3.
            val mProData = mPro[ParserUtils.bin2Dec(bppun.substring(7, 10))]

            if ("+" == mProData) {
                requireView().findViewById<LinearLayout>(R.id.ll_03).setBackgroundResource(R.color.color_green)
                requireView().findViewById<TextView>(R.id.tv_pro).setTextColor(R.color.color_pos)
                requireView().findViewById<TextView>(R.id.tv_pro).text = "阳性"
            } else if ("-" == mProData) {
                requireView().findViewById<TextView>(R.id.tv_pro).text = "阴性"
            } else {
                requireView().findViewById<TextView>(R.id.tv_pro).text = mProData
            }
            if ("/" != mProData) {
                map["pro"] = mProData
            }

            val mVc = gmpsun.VC
            // VC is indexed by the first character of pvgbks alone, so bin2Dec gets a single
            // digit. Its "+" branch changes the background and text but not the text color.
            val mVcData = mVc[ParserUtils.bin2Dec(pvgbks.substring(0, 1))]
            if ("+" == mVcData) {
                requireView().findViewById<LinearLayout>(R.id.ll_04).setBackgroundResource(R.color.color_green)
                requireView().findViewById<TextView>(R.id.tv_vc).text = "阳性"
            } else if ("-" == mVcData) {
                requireView().findViewById<TextView>(R.id.tv_vc).text = "阴性"
            } else {
                requireView().findViewById<TextView>(R.id.tv_vc).text = mVcData
            }
            if ("/" != mVcData) {
                map["vc"] = mVcData
            }

            val mUbg = gmpsun.UBG
            // The map entry is added before the display here, but the order has no effect because
            // the map is only read at upload.
            val mUbgData = mUbg[ParserUtils.bin2Dec(bppun.substring(10, 13))]
            if ("/" != mUbgData) {
                map["ubg"] = mUbgData
            }
            if ("+" == mUbgData) {
                requireView().findViewById<LinearLayout>(R.id.ll_05).setBackgroundResource(R.color.color_green)
                requireView().findViewById<TextView>(R.id.tv_ubg).setTextColor(R.color.color_pos)
                requireView().findViewById<TextView>(R.id.tv_ubg).text = "阳性"
            } else if ("-" == mUbgData) {
                requireView().findViewById<TextView>(R.id.tv_ubg).text = "阴性"
            } else {
                requireView().findViewById<TextView>(R.id.tv_ubg).text = mUbgData
            }

            val mPH = gmpsun.PH
            val mPHData = mPH[ParserUtils.bin2Dec(bppun.substring(4, 7))]
            if ("/" != mPHData) {
                map["ph"] = mPHData
            }
            // PH has no positive or negative branch, so the table value is shown exactly as
            // stored.
            requireView().findViewById<TextView>(R.id.tv_ph).text = mPHData

            val mBld = gmpsun.BLD
            val mBldData = mBld[ParserUtils.bin2Dec(bppun.substring(1, 4))]
            // The raw BLD value is written first, as for LEU, and "+" or "-" then overwrite it.
            // Any other value keeps the text set here.
            requireView().findViewById<TextView>(R.id.tv_bld).text = mBldData
            if ("+" == mBldData) {
                requireView().findViewById<LinearLayout>(R.id.ll_07).setBackgroundResource(R.color.color_green)
                requireView().findViewById<TextView>(R.id.tv_bld).setTextColor(R.color.color_pos)
                requireView().findViewById<TextView>(R.id.tv_bld).text = "阳性"
            } else if ("-" == mBldData) {
                requireView().findViewById<TextView>(R.id.tv_bld).text = "阴性"
            }
            if ("/" != mBldData) {
                map["bld"] = mBldData
            }


            val mBil = gmpsun.BIL
            // BIL, GLU and KET take pvgbks slices at positions 7-9, 4-6 and 10-12.
            val mBilData = mBil[ParserUtils.bin2Dec(pvgbks.substring(7, 10))]
            if ("+" == mBilData) {
                requireView().findViewById<LinearLayout>(R.id.ll_08).setBackgroundResource(R.color.color_green)
                requireView().findViewById<TextView>(R.id.tv_bil).setTextColor(R.color.color_pos)
                requireView().findViewById<TextView>(R.id.tv_bil).text = "阳性"
            } else if ("-" == mBilData) {
                requireView().findViewById<TextView>(R.id.tv_bil).text = "阴性"
            } else {
                requireView().findViewById<TextView>(R.id.tv_bil).text = mBilData
            }
            if ("/" != mBilData) {
                map["bil"] = mBilData
            }
            val mGlu = gmpsun.GLU
            val mGluData = mGlu[ParserUtils.bin2Dec(pvgbks.substring(4, 7))]
            if ("+" == mGluData) {
                requireView().findViewById<LinearLayout>(R.id.ll_09).setBackgroundResource(R.color.color_green)
                requireView().findViewById<TextView>(R.id.tv_glu).setTextColor(R.color.color_pos)
                requireView().findViewById<TextView>(R.id.tv_glu).text = "阳性"
            } else if ("-" == mGluData) {
                requireView().findViewById<TextView>(R.id.tv_glu).text = "阴性"
            } else {
                requireView().findViewById<TextView>(R.id.tv_glu).text = mGluData
            }
            if ("/" != mGluData) {
                map["glu"] = mGluData
            }
            val mKet = gmpsun.KET
            val mketData = mKet[ParserUtils.bin2Dec(pvgbks.substring(10, 13))]
            if ("/" != mketData) {
                map["ket"] = mketData
            }
            // KET, like PH, is shown as stored, with no positive or negative handling.
            requireView().findViewById<TextView>(R.id.tv_ket).text = mketData

            val mSg = gmpsun.SG
            // SG reads pvgbks from position 13, ending at the length of bppun.
            val mSgData = mSg[ParserUtils.bin2Dec(pvgbks.substring(13, bppun.length))]
            if ("/" != mSgData) {
                map["sg"] = mSgData
            }

            // "1.000" and "1.030" are the only SG results that green the row and put an arrow
            // drawable on tv_sg_img: down for 1.000, up for 1.030. Any other SG value is written
            // into tv_sg.
            if ("1.000" == mSgData) {
                requireView().findViewById<LinearLayout>(R.id.ll_10).setBackgroundResource(R.color.color_green)
                requireView().findViewById<TextView>(R.id.tv_sg).setTextColor(R.color.color_pos)
                DrawableUtil.setDrawableLeft(
                        requireView().findViewById<TextView>(R.id.tv_sg_img),
                        context?.let { AppCompatResources.getDrawable(it, R.mipmap.urine_arrow_down) }
                )

            } else if("1.030" == mSgData) {
                requireView().findViewById<LinearLayout>(R.id.ll_10).setBackgroundResource(R.color.color_green)
                requireView().findViewById<TextView>(R.id.tv_sg).setTextColor(R.color.color_pos)
                DrawableUtil.setDrawableLeft(
                    requireView().findViewById<TextView>(R.id.tv_sg_img),
                    context?.let { AppCompatResources.getDrawable(it, R.mipmap.urine_arrow_up) }
                )
            } else {
                requireView().findViewById<TextView>(R.id.tv_sg).text = mSgData
            }
            // The upload runs once, after every reading has been added to the map, and only on
            // the first view creation: a view made again (for example on rotation) posts nothing.
            if (savedInstanceState == null && !uploaded) {
                // The flag is set before the call, so even a request that fails is not sent again
                // from this instance.
                uploaded = true
                upData(map)
            }
        }

    }

    /**
     * 提交数据条目
     */
    private fun upData(map: Map<String, Any?>) {
        // GsonUtil turns the map into the request body, whose keys are the item names that passed
        // the "/" check plus macAddress.
        val requestBodyBranchPerson: RequestBody = GsonUtil.getRequestBodyBranchPerson(map)
        // The call runs on the io scheduler and its callbacks are moved to the main thread, where
        // the toast and the dialog below must be shown.
        RetrofitFactory
            .create(ICommonApis::class.java)
            .routineUrineInfoInsert(requestBodyBranchPerson)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DefaultObserver<BaseCount<Any>>() {
                override fun onNext(baseCount: BaseCount<Any>) {
                    // Status 12580 shows the server's describe text in a dialog, and 0 shows the
                    // success toast. Any other status code gives no feedback; a failed request
                    // shows a failure toast.
                    if (baseCount.meta.statusCode == 12580) {
                        // The dialog goes to the child fragment manager under the tag "auth",
                        // carrying the server's describe text.
                        MyDialog.newInstance(baseCount.meta.describe).show(childFragmentManager, "auth")
                    } else if (baseCount.meta.statusCode == 0) {
                        ToastUtil.showShort("提交成功")
                    }
                }

                // Network and parsing failures land here. The error is logged and a failure toast
                // is shown, with no retry.
                override fun onError(e: Throwable) {
                    Timber.e(e)
                    ToastUtil.showShort("提交失败")
                }

                // Nothing remains to do at completion, because all handling happens in onNext and
                // onError.
                override fun onComplete() {
                }
            })
    }
}
