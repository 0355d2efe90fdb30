/*
 * Shows one urine test strip result received over Bluetooth and posts it to a server once.
 * newInstance packs the raw result bytes and the BluetoothDevice into the arguments, and
 * onViewCreated reads them back. It loads label lists from gmpson.json into a Gmpsun and turns bit
 * fields of the bytes into list indices. Each label goes into its TextView, some results get
 * highlighted, and the readings are gathered into a map. upData sends that map through Retrofit on
 * an io thread and handles the reply on the main thread, while the uploaded flag and the upload
 * Disposable tie the request to the fragment's lifecycle.
 */
package com.pelsatec.ble.layer.urine

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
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
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.Date

import timber.log.Timber

class GmpResultFragment : CBaseFragment() {
    /**
     * Set before the first upload starts so that a second onViewCreated on the same instance does
     * not post again; it is not saved in the Bundle, so it only guards within one fragment
     * instance.
     */
    private var uploaded = false
    /**
     * Holds the running request so onDestroy can dispose it, which stops onNext and onError from
     * touching childFragmentManager or showing toasts after the fragment is gone.
     */
    private var upload: Disposable? = null

    override
    /**
     * Gives CBaseFragment the layout whose views, such as tv_leu and ll_01, onViewCreated looks up
     * by id.
     */
    fun setLayoutId(): Int = R.layout.ble_fragment_gmp

    override fun onDestroy() {
        upload?.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument keys must match the ones newInstance writes; if either argument is missing
        // the value is null rather than an error.
        val destByte = this.arguments?.getByteArray("PARAMS_01")
        val bleDeivce = this.arguments?.getParcelable<BluetoothDevice?>("PARAMS_02")
        val map: MutableMap<String, Any?> = mutableMapOf()
        // Stored even when null, so the posted map always has a macAddress key, possibly with a
        // null value.
        map["macAddress"] = bleDeivce?.address
        Timber.i("destByte  ${destByte?.contentToString()}")
        // Every reading below indexes a list from this Gmpsun, so each list must have an entry for
        // every index its bit field can produce.
        val stt = StorageUtil.getJson(this.context, "gmpson.json")
        val gmpsun = Gson().fromJson<Gmpsun>(stt, Gmpsun::class.java)
        // Current time as HH:mm followed by a grey suffix; Html.fromHtml is what turns the font
        // tag into colour instead of showing it as text.
        val txtTime = "${DateUtil.dateToString(
                Date(),
                "HH:mm"
        )} <font color='#333333'>的测量结果</font>"
        requireView().findViewById<TextView>(R.id.tv_current_time).text = Html.fromHtml(txtTime)

        // With no result bytes, only the time is shown and nothing is uploaded; with bytes,
        // indices 6 to 11 are read, so the array needs at least 12 entries.
        if (destByte != null) {
            // Bytes 6-11 hold the test results as bit fields; each field indexes a label list from gmpson.json
            val leu = ParserUtils.binaryByte(destByte[6]) + "" + ParserUtils.binaryByte(destByte[7])
            val bppun = ParserUtils.binaryByte(destByte[8]) + "" + ParserUtils.binaryByte(
                    destByte[9]
            )
            val pvgbks =
                ParserUtils.binaryByte(destByte[10]) + "" + ParserUtils.binaryByte(destByte[11])
            Timber.i("leu   $leu  bppun $bppun pvgbks  $pvgbks")
            val leu1 = gmpsun.LEU
            val leuBits = ParserUtils.binaryByte(destByte[6])
            // substring takes characters 2, 3 and 4 (the end index is exclusive); for a bit string
            // "00101100" this gives "101", and ParserUtils.bin2Dec of that code picks the LEU
            // label.
            val leuCode = leuBits.substring(2, 5)
            val leuValue = leu1[ParserUtils.bin2Dec(leuCode)]
            val view1 = requireView().findViewById<TextView>(R.id.tv_leu)
            view1.text = leuValue
            // No else branch here: any label other than "+" or "-" stays as the text set just
            // above.
            when (leuValue) {
                "+" -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_01)
                            .setBackgroundResource(R.color.color_green)
                    requireView().findViewById<TextView>(R.id.tv_leu)
                            .setTextColor(ContextCompat.getColor(view.context, R.color.color_pos))
                    requireView().findViewById<TextView>(R.id.tv_leu).text = "阳性"
                }
                "-" -> {
                    requireView().findViewById<TextView>(R.id.tv_leu).text = "阴性"
                }
            }
            // A "/" label is left out of the map, so the server gets no key for that test; the
            // same check follows every reading below.
            if ("/" != leuValue) {
                map["leu"] = leuValue
            }

            val nit = gmpsun.NIT
            // Characters from 13 to the end of bppun; bppun itself splits into BLD at 1 to 3, PH
            // at 4 to 6, PRO at 7 to 9, UBG at 10 to 12 and NIT from 13.
            val nitCode = bppun.substring(13, bppun.length)
            val nitValue = nit[ParserUtils.bin2Dec(nitCode)]
            when (nitValue) {
                "+" -> {
                    // A "+" result tints the row background, colours the value and replaces the
                    // label with fixed text; "-" only replaces the label, and any other label is
                    // shown as read.
                    requireView().findViewById<LinearLayout>(R.id.ll_02)
                            .setBackgroundResource(R.color.color_green)
                    requireView().findViewById<TextView>(R.id.tv_nit)
                            .setTextColor(ContextCompat.getColor(view.context, R.color.color_pos))
                    requireView().findViewById<TextView>(R.id.tv_nit).text = "阳性"
                }
                "-" -> {
                    requireView().findViewById<TextView>(R.id.tv_nit).text = "阴性"
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_nit).text = nitValue
                }
            }
            if ("/" != nitValue) {
                map["nit"] = nitValue
            }
            val pro = gmpsun.PRO
            val proCode = bppun.substring(7, 10)
            val proValue = pro[ParserUtils.bin2Dec(proCode)]
            when (proValue) {
                "+" -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_03)
                            .setBackgroundResource(R.color.color_green)
                    requireView().findViewById<TextView>(R.id.tv_pro)
                            .setTextColor(ContextCompat.getColor(view.context, R.color.color_pos))
                    requireView().findViewById<TextView>(R.id.tv_pro).text = "阳性"
                }
                "-" -> {
                    requireView().findViewById<TextView>(R.id.tv_pro).text = "阴性"
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_pro).text = proValue
                }
            }
            if ("/" != proValue) {
                map["pro"] = proValue
            }

            val vc = gmpsun.VC
            // Only the first character of pvgbks, so VC can select index 0 or 1 of its list;
            // pvgbks also holds GLU at 4 to 6, BIL at 7 to 9, KET at 10 to 12 and SG from 13.
            val vcCode = pvgbks.substring(0, 1)
            val vcValue = vc[ParserUtils.bin2Dec(vcCode)]
            when (vcValue) {
                "+" -> {
                    // Unlike the other positive branches, this one tints the row but leaves the
                    // value's text colour unchanged.
                    requireView().findViewById<LinearLayout>(R.id.ll_04)
                            .setBackgroundResource(R.color.color_green)
                    requireView().findViewById<TextView>(R.id.tv_vc).text = "阳性"
                }
                "-" -> {
                    requireView().findViewById<TextView>(R.id.tv_vc).text = "阴性"
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_vc).text = vcValue
                }
            }
            if ("/" != vcValue) {
                map["vc"] = vcValue
            }
            val ubg = gmpsun.UBG
            val ubgCode = bppun.substring(10, 13)
            val ubgValue = ubg[ParserUtils.bin2Dec(ubgCode)]
            // UBG is added to the map before its display branch, but the result is the same as for
            // the readings that add afterwards.
            if ("/" != ubgValue) {
                map["ubg"] = ubgValue
            }
            when (ubgValue) {
                "+" -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_05)
                            .setBackgroundResource(R.color.color_green)
                    requireView().findViewById<TextView>(R.id.tv_ubg)
                            .setTextColor(ContextCompat.getColor(view.context, R.color.color_pos))
                    requireView().findViewById<TextView>(R.id.tv_ubg).text = "阳性"
                }
                "-" -> {
                    requireView().findViewById<TextView>(R.id.tv_ubg).text = "阴性"
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_ubg).text = ubgValue
                }
            }

            val ph = gmpsun.PH
            val phCode = bppun.substring(4, 7)
            val phValue = ph[ParserUtils.bin2Dec(phCode)]
            if ("/" != phValue) {
                map["ph"] = phValue
            }
            // PH has no highlight rule; its label is shown exactly as read.
            requireView().findViewById<TextView>(R.id.tv_ph).text = phValue

            val bld = gmpsun.BLD
            val bldCode = bppun.substring(1, 4)
            val bldValue = bld[ParserUtils.bin2Dec(bldCode)]
            // Set first so that labels other than "+" and "-" are shown; both matching branches
            // then overwrite it.
            requireView().findViewById<TextView>(R.id.tv_bld).text = bldValue
            when (bldValue) {
                "+" -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_07)
                            .setBackgroundResource(R.color.color_green)
                    requireView().findViewById<TextView>(R.id.tv_bld)
                            .setTextColor(ContextCompat.getColor(view.context, R.color.color_pos))
                    requireView().findViewById<TextView>(R.id.tv_bld).text = "阳性"
                }
                "-" -> {
                    requireView().findViewById<TextView>(R.id.tv_bld).text = "阴性"
                }
            }
            if ("/" != bldValue) {
                map["bld"] = bldValue
            }
            val bil = gmpsun.BIL
            val bilCode = pvgbks.substring(7, 10)
            val bilValue = bil[ParserUtils.bin2Dec(bilCode)]
            when (bilValue) {
                "+" -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_08)
                            .setBackgroundResource(R.color.color_green)
                    requireView().findViewById<TextView>(R.id.tv_bil)
                            .setTextColor(ContextCompat.getColor(view.context, R.color.color_pos))
                    requireView().findViewById<TextView>(R.id.tv_bil).text = "阳性"
                }
                "-" -> {
                    requireView().findViewById<TextView>(R.id.tv_bil).text = "阴性"
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_bil).text = bilValue
                }
            }
            if ("/" != bilValue) {
                map["bil"] = bilValue
            }
            val glu = gmpsun.GLU
            val gluCode = pvgbks.substring(4, 7)
            val gluValue = glu[ParserUtils.bin2Dec(gluCode)]
            when (gluValue) {
                "+" -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_09)
                            .setBackgroundResource(R.color.color_green)
                    requireView().findViewById<TextView>(R.id.tv_glu)
                            .setTextColor(ContextCompat.getColor(view.context, R.color.color_pos))
                    requireView().findViewById<TextView>(R.id.tv_glu).text = "阳性"
                }
                "-" -> {
                    requireView().findViewById<TextView>(R.id.tv_glu).text = "阴性"
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_glu).text = gluValue
                }
            }
            if ("/" != gluValue) {
                map["glu"] = gluValue
            }
            val ket = gmpsun.KET
            val ketCode = pvgbks.substring(10, 13)
            val ketValue = ket[ParserUtils.bin2Dec(ketCode)]
            if ("/" != ketValue) {
                map["ket"] = ketValue
            }
            requireView().findViewById<TextView>(R.id.tv_ket).text = ketValue
            val sg = gmpsun.SG
            // The end index comes from bppun's length, so SG covers characters from 13 up to that
            // length within pvgbks.
            val sgCode = pvgbks.substring(13, bppun.length)
            val sgValue = sg[ParserUtils.bin2Dec(sgCode)]
            if ("/" != sgValue) {
                map["sg"] = sgValue
            }

            // "1.000" and "1.030" are the only SG labels that highlight the row, each with a down
            // or up arrow beside tv_sg_img; every other label is written to tv_sg.
            when (sgValue) {
                "1.000" -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_10)
                            .setBackgroundResource(R.color.color_green)
                    requireView().findViewById<TextView>(R.id.tv_sg)
                            .setTextColor(ContextCompat.getColor(view.context, R.color.color_pos))
                    DrawableUtil.setDrawableLeft(
                            requireView().findViewById<TextView>(R.id.tv_sg_img),
                            context?.let {
                                AppCompatResources.getDrawable(
                                        it,
                                        R.mipmap.urine_arrow_down
                                )
                            }
                    )
                }
                "1.030" -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_10)
                            .setBackgroundResource(R.color.color_green)
                    requireView().findViewById<TextView>(R.id.tv_sg)
                            .setTextColor(ContextCompat.getColor(view.context, R.color.color_pos))
                    DrawableUtil.setDrawableLeft(
                            requireView().findViewById<TextView>(R.id.tv_sg_img),
                            context?.let {
                                AppCompatResources.getDrawable(
                                        it,
                                        R.mipmap.urine_arrow_up
                                )
                            }
                    )
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_sg).text = sgValue
                }
            }
            // Posts only on the first view creation, so recreating the view, for example on
            // rotation, does not post the same result again.
            if (savedInstanceState == null && !uploaded) {
                uploaded = true
                upData(map)
            }

        }
    }

    private fun upData(map: MutableMap<String, Any?>) {
        // The whole map, including macAddress and only the readings that were not "/", becomes the
        // request body through GsonUtil.
        val requestBody = GsonUtil.getRequestBodyBranchPerson(map)
        // The returned Disposable is kept in upload; without subscribeOn(Schedulers.io()) the
        // request would run on the calling main thread.
        upload = RetrofitFactory.create(ICommonApis::class.java)
            .routineUrineInfoInsert(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<BaseCount<Any>>() {
                override fun onComplete() {
                }

                override fun onNext(baseCount: BaseCount<Any>) {
                    // Status 12580 opens MyDialog with the server's describe text under the tag
                    // "auth", status 0 shows a success toast, and any other code is ignored
                    // silently.
                    if (baseCount.meta.statusCode == 12580) {
                        MyDialog.newInstance(baseCount.meta.describe)
                            .show(this@GmpResultFragment.childFragmentManager, "auth")
                    } else if (baseCount.meta.statusCode == 0) {
                        ToastUtil.showShort("提交成功")
                    }
                }

                // A failed request ends here with a short message and no retry, and the readings
                // are not sent again.
                override fun onError(e: Throwable) {
                    Timber.e(e)
                    ToastUtil.showShort("提交失败")
                }
            })
    }

    companion object {
        /**
         * Puts the bytes under PARAMS_01 and the device under PARAMS_02, the keys onViewCreated
         * reads; going through arguments lets the values survive fragment recreation.
         */
        fun newInstance(acidValue: ByteArray, bleDeivce: BluetoothDevice): Fragment {
            val bundle = Bundle()
            bundle.putByteArray("PARAMS_01", acidValue)
            bundle.putParcelable("PARAMS_02", bleDeivce)
            val resultFragment = GmpResultFragment()
            resultFragment.arguments = bundle
            return resultFragment
        }
    }
}
