/*
 * Runs a weight and body-fat measurement screen whose content area, fl_content, is swapped between
 * a scan list, a manual-entry form and a result view. On create it shows the scan list,
 * initialises BLE through the presenter, requests any missing permissions and schedules a scan one
 * second later. The presenter reports back through the view callbacks: setConnect records the
 * device mac and starts connecting, and getBleResult speaks the weight, stores the readings and
 * forwards them to the result fragment. The manual path stops scanning and, on commit, shows a
 * result built from the typed value.
 */
package com.pelsatec.ble.layer.bfat

import android.Manifest
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pelsatec.ble.R
import com.pelsatec.ble.bean.BleScanResult
import com.pelsatec.ble.layer.ScanFragment
import com.comm.util.EventUtil
import com.comm.util.base.CMvpActivity
import com.comm.util.data.ServiceFactory
import com.comm.util.speak.AudioBdManager
import com.yolanda.health.qnblesdk.out.QNBleDevice
import com.yolanda.health.qnblesdk.out.QNScaleItemData
import java.util.UUID
import timber.log.Timber

@Route(path = "/ble/BodyFatActivity")
class BodyFatActivity : CMvpActivity<BodyFatPresenter>(), ScanFragment.OnDeviceSelectListener,
    IContractBFat.View, WeightInputFragment.ISelectListener {

    override fun setLayoutId(): Int {
        return R.layout.ble_activity_temp
    }

    override fun createPresenter(): BodyFatPresenter {
        return BodyFatPresenter()
    }

    companion object {

        const val TAG = "BodyFatActivity"
        /**
         * Checked at runtime on API 23 and above, and only the missing ones are requested, under
         * request code 1.
         */
        private val permissions = arrayOf(
            Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_ADMIN)

    }


    override fun connectField() {

    }


    override fun getFilterUUID(): UUID? {
        return null
    }

    override fun scanTimeOut() {

    }

    private var checkList: ArrayList<String>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolBarTitle("体重测量")

        // May be null when the extra is absent; it is passed unchanged to ScanFragment.
        checkList = intent.getStringArrayListExtra("PARAM_CHECK_ONE")


        AudioBdManager.getInstance(this).speak(getString(R.string.ebel_pre))
        initDatadata()
        mPresenter?.initBle(this)
        checkPermissions()

        // This is assigned before the delayed scan fires. The result callbacks read this lateinit
        // field and would throw if they ran before it was set.
        fatResultFm = FatResultFragment.newInstance()
        findViewById<View>(R.id.iv_back).setOnClickListener(object : EventUtil() {
            override fun onEventClick(v: View) {
                ARouter.getInstance().build("/box/MainActivity").navigation()

            }
        })

        // Scanning also starts from onRequestPermissionsResult once every requested permission is
        // granted.
        mHandler.postDelayed({
            mPresenter?.scanDevice()
        } , 1000)


    }

    private fun checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isNotEmpty()) {
                ActivityCompat.requestPermissions(this, missing.toTypedArray(), 1)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grant array, as when the dialog is dismissed, starts no scan.
        if (requestCode == 1 && grantResults.isNotEmpty()
            && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            mPresenter?.scanDevice()
        }
    }


    /**
     * onStop released the presenter, so BLE is initialised again before rescanning.
     */
    override fun onRestart() {
        super.onRestart()
        mPresenter?.initBle(this)
        mPresenter?.scanDevice()
    }

    override fun onResume() {
        super.onResume()
    }



    override fun onDestroy() {
        mPresenter?.release()
        super.onDestroy()
    }


    override fun onStop() {
        super.onStop()
        mPresenter?.stopScan()
        mPresenter?.release()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun initDatadata() {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fl_content, ScanFragment.getInstance(true , null , checkList))
        // The commit goes ahead even after state has been saved, and the swap may then be lost on
        // restore.
        ft.commitAllowingStateLoss()
    }

    override fun onDeviceSelected(scanResult: ScanResult) {

        // The ScanResult itself is not used; only the displayed fragment changes.
        resultFragment()
    }


    override fun inputCheck() {
        mPresenter?.stopScan()
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fl_content, WeightInputFragment.newInstance("", ""))
        ft.commitAllowingStateLoss()
    }


    /**
     * The same instance is shown each time, so data set on it stays across swaps.
     */
    lateinit private var fatResultFm :FatResultFragment

    private fun resultFragment(){
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fl_content, fatResultFm)
        ft.commitAllowingStateLoss()
    }


    override fun getActivity(): AppCompatActivity {
        return this
    }

    var mac:String? = null
    override fun setConnect(device: QNBleDevice) {
        mac = device.mac
        mPresenter?.startConnect(BleScanResult(null, device))
        resultFragment()
    }

    override fun getBleResult(datas: List<QNScaleItemData>) {
        Timber.i("getBleResult 体重结果")
        // Keeps the values whose type is 1, in order, and only the first is spoken, if it is
        // nonzero. For example, items (type 2, 22.1) and (type 1, 65.0) yield [65.0].
        val weightValue = datas.filter { it -> it.type == 1 }.map { it -> it.value }
        if (weightValue.isNotEmpty() && weightValue[0] != 0.0) {
            var txtWeight = String.format(getString(R.string.ebel_result_one), weightValue[0])
            AudioBdManager.getInstance().speak(txtWeight)
        }

        val service =  ServiceFactory.getInstance().getmPatientService()
        val patient = service.patient
       // Elvis binds tighter than !=, so this reads (height ?: 0) != 0. A missing patient or
       // height gives false.
       var isBmi = patient?.height ?: 0 != 0

       // mac is still null if setConnect never ran.
       mPresenter?.weightMeasureInsert(datas, mac , isBmi)
        fatResultFm.setCheckResult(datas)

    }

    override fun getUnsteadyWeight(unSteadyWeight: Double?) {
        // Passes the in-progress reading, which may be null, to the same shared result fragment.
        fatResultFm.setCheckResult(unSteadyWeight)
    }


    /**
     * Scoped to this activity, so fragments that call obtainViewModel share one instance.
     */
    private val viewModel: ViewModelWeight by lazy {
        ViewModelProviders.of(this).get(ViewModelWeight::class.java)
    }
      /**
       * Bound to the looper of the thread that creates the activity, which is the main thread.
       */
      val mHandler = Handler()


    fun obtainViewModel(): ViewModelWeight {
        return viewModel
    }

    override fun weightCommit(systolic: String? , checkTime: String?) {
        mPresenter?.weightInputInsert(systolic, checkTime)
        val ft = supportFragmentManager.beginTransaction()
        // Builds a new result fragment from the typed value instead of reusing fatResultFm.
        ft.replace(R.id.fl_content, FatResultFragment.newInstance(systolic))
        ft.commitAllowingStateLoss()
    }
}
