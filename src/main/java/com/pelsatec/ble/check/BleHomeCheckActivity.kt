/*
 * Shows a three-column grid of the measurement types the server allows for the stored patient
 * code, and opens a routed screen when one is tapped. onCreate first prompts for location
 * services, requests Bluetooth enabling and coarse-location permission, then calls loadData.
 * loadData keeps only the types in deviceList and stores the same filtered list in bleDeviceList
 * and in the adapter, so a tapped position indexes both alike. Each tap passes a list of Bluetooth
 * names under "PARAM_CHECK_ONE". onActivityResult only reports the outcome of the Bluetooth-enable
 * request.
 */
package com.pelsatec.ble.check

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.Settings
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.AppUtil
import com.android.util.pro.bean.DeviceTypeBean
import com.pelsatec.ble.IBleApi
import com.pelsatec.ble.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.comm.util.GsonUtil
import com.comm.util.LocationUtils
import com.comm.util.base.CBaseActivity
import com.comm.util.bean.BaseCount
import com.comm.util.bean.Patient
import com.comm.util.pro.MyAlertDialog
import com.comm.util.pro.SharedPreferencesUtils
import com.comm.util.pro.StringUtil
import com.comm.util.pro.speak.AudioBdManager
import com.comm.util.rx.DefaultObserver
import com.comm.util.rx.RetrofitFactory
import com.permissionx.guolindev.PermissionX

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

import timber.log.Timber

/**
 * 检测首页
 */
@Route(path = "/ble/BleHomeCheckActivity")
class BleHomeCheckActivity : CBaseActivity() {
    /**
     * Created in onCreate before any data arrives, so it stays empty until loadData succeeds.
     */
    private var mAdapter: CheckHomeAdapter? = null
    /**
     * Holds exactly the list given to the adapter; the click handler relies on this to map a
     * position to a device type.
     */
    private var bleDeviceList:List<DeviceTypeBean>?=null
/**
 * Whitelist of deviceType values kept from the server response; each value has a branch in the
 * click handler's when, so every shown tile can navigate.
 */
val deviceList: Array<Int> = arrayOf(1,2,18,7,14,13,19,6)

    override fun setLayoutId(): Int {
        return R.layout.ble_home_check
    }

    /**
     * Uses the given layout as the dialog body, and the trailing false is passed to getViewDialog
     * with the two button handlers.
     */
    private fun showOpenLocationSettingDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.include_location_dialog, null)
        MyAlertDialog.getViewDialog(this,
            view,
            R.string.setting,
            R.string.cancel,
            DialogInterface.OnClickListener { dialog, whichButton ->
                val enableLocationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // Request code 11 is distinct from the Bluetooth request code 1, which is the only
                // one onActivityResult checks.
                startActivityForResult(enableLocationIntent, 11)
                dialog.dismiss()
            },
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            }, false
        ).show()
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when the GPS provider is off; the screen keeps loading whether or not the user
        // opens settings.
        if (!LocationUtils.isGpsProviderEnabled(this)) {
            showOpenLocationSettingDialog()
        }
        val isFloatView = intent.getBooleanExtra("isFloat", false)
        // With the "isFloat" extra, the fl_video overlay is shown and tapping it closes the
        // screen.
        if (isFloatView) {
            val layout = findViewById<FrameLayout>(R.id.fl_video)
            layout.visibility = View.VISIBLE
            layout.setOnClickListener { finish() }
        }
        setToolBarTitle("体征测量")
        val recycleView = findViewById<RecyclerView>(R.id.recycle_view_ble)
        recycleView.layoutManager = GridLayoutManager(this, 3)
        recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                itemPosition: Int,
                parent: RecyclerView
            ) {
                // Kotlin's indexed-set operator calls Rect.set(left, top, right, bottom), so each
                // item gets 0 on three sides and 20 px below it.
                outRect[0, 0, 0] = 20
            }
        })
        mAdapter = CheckHomeAdapter(R.layout.item_ble_home)
        recycleView.adapter = mAdapter
        AudioBdManager.getInstance(this).speak(getString(R.string.audio_dmcheck_plan_y))
        //打开蓝牙
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter = bluetoothManager.adapter
        // Only when the adapter is off is the system enable prompt launched with request code 1;
        // the outcome arrives in onActivityResult.
        if (!mBluetoothAdapter.isEnabled) {
            val mIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(mIntent, 1)
        }
        // The request is asynchronous, so the grid is filled later in onSuccess.
        loadData(true);
        mAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                var startPath : String?=null
                var typeDevice:Int?=null
                // If bleDeviceList is null or the element is null, typeDevice stays null, no
                // branch matches and nothing opens.
                bleDeviceList?.get(position)?.let {
                     typeDevice = it.deviceType
                }
                // Starts empty for each tap; branches without Bluetooth names, such as types 13
                // and 14, pass it on empty.
                val bleList: ArrayList<String> = ArrayList<String>()
                when(typeDevice){
                    1->{
                        startPath = "/ble/BloodPressActivity"
                        bleList.add("Yuwell BP-YE8600A")//蓝牙名称绑定
                        bleList.add("Yuwell BP-YE650A")//蓝牙名称绑定
                        bleList.add("Yuwell BP-YE680A")//蓝牙名称绑定
                    }
                    2->{
                        startPath = "/ble/BloodSugerActivity"
                        bleList.add("Yuwell Glucose")//蓝牙名称绑定
                        bleList.add("BeneCheck")//蓝牙名称绑定
                    }
                    6->{
                        startPath = "/ble/BloodOxygenActivity"
                        bleList.add("PC-60NW-1")
                    }
                    7->{
                        startPath = "/ble/TempActivity"
                        bleList.add("Bluetooth BP")
                    }
                    14->{
                        startPath = "/patient/FootPhotoActivity"
                    }
                    13->{
                        startPath = "/patient/FootFeelActivity"
                    }
                    18->{
                        val member: Patient? = StringUtil.getCurrentPatient
                        // A missing current patient, a height of 0 or a null birthday sends the
                        // user to the profile route with an empty list instead of the measuring
                        // screen.
                        if (member==null||member.height == 0 || member.birthday == null) {
                            startPath = "/ble/UserInfoActivity"
                        } else {
                            bleList.add("BRAND_YOULAN") //蓝牙名称绑定
                            startPath = "/ble/BodyFatActivity"
                        }
                    }
                    19->{
                        startPath = "/ble/StrapCheckActivity"
                        bleList.add("R5S_")
                    }
                }
                // Guards against types with no branch; for example, a deviceType of 5 leaves
                // startPath null and the tap is ignored.
                if (startPath!=null){
                    ARouter.getInstance()
                        .build(startPath)
                        .withStringArrayList("PARAM_CHECK_ONE",bleList)
                        .navigation()
                }

            }


        // The request callback only reports denied permissions in a toast; the screen stays usable
        // either way.
        PermissionX.init(this)
            .permissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                // 在弹出系统权限申请前先弹出您自定义的弹框，告知用户即将申请的权限是用于做什么的，提升用户授权通过率
                scope.showRequestReasonDialog(
                    deniedList,
                    "即将申请的权限是程序必须依赖的权限",
                    "我已明白"
                )

            }
            .onForwardToSettings { scope, deniedList ->
                // 权限被拒绝后，提示用户去应用程序设置页面手动开启
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "您需要去应用程序设置当中手动开启权限",
                    "我已明白"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (!allGranted) {
                    Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT)
                        .show()
                }
            }
    }


    /**
     * The isSpeak argument is not read in the body.
     */
    private fun loadData(isSpeak: Boolean) {
        val body = ArrayMap<String, Any>()
        // Falls back to -1 when no patient code is stored; the cast assumes the stored value is an
        // Int.
        val mPatientCode = SharedPreferencesUtils.getParam(
            AppUtil.getApp(),
            "share.patientCode",
            -1
        ) as Int
        //拿到患者编号
        body["memberCode"] = mPatientCode
        // The map with the single memberCode entry is turned into the request body by GsonUtil.
        val requestBody: RequestBody = GsonUtil.noPatientCodeRequestBody(body)
        RetrofitFactory.create(IBleApi::class.java)
            .getMeasureTypePermissions(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                DefaultObserver<BaseCount<List<DeviceTypeBean>?>?>() {
                // Runs on the main thread because of observeOn, so the adapter may be updated
                // directly.
                override fun onSuccess(response: BaseCount<List<DeviceTypeBean>?>?) {
                    // A null response or dataList leaves bleDeviceList null. Example: types [1, 3,
                    // 6] become [1, 6], since 3 is not in deviceList.
                    bleDeviceList=  response?.dataList?.filter {
                        deviceList.contains(it.deviceType)
                    }
                    mAdapter?.setNewData(bleDeviceList)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.i("onActivityResult  ")
        // Only the Bluetooth-enable request (code 1) is handled; any other result code produces no
        // toast.
        if (requestCode == 1) {
            when (resultCode) {
                RESULT_OK -> Toast.makeText(this, "蓝牙已经开启", Toast.LENGTH_SHORT).show()
                RESULT_CANCELED -> Toast.makeText(this, "请开启蓝牙", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
