/*
 * Connects a body-fat scale to the app and sends its readings to the backend. `initBle` must run
 * first: it sets the context, builds `scaleProxy` through `BleFactory` with this presenter as its
 * callback, gets the `QNBleApi` instance and registers the discovery listener. After that,
 * `scanDevice` starts discovery. The listener stops the scan at the first device it finds and
 * hands that device to the view. The proxy reports readings back through `getBleResult` and
 * `getUnsteadyWeight`, which forward them to the view. `weightMeasureInsert` and
 * `weightInputInsert` build JSON bodies and post them to `weightMeasureInfoInsert`.
 */
package com.pelsatec.ble.layer.bfat

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import com.android.util.ToastUtil
import com.pelsatec.ble.IBleApi
import com.pelsatec.ble.bean.BleScanResult
import com.pelsatec.ble.rx.NextConsumer
import com.pelsatec.ble.util.GsonUtil
import com.pelsatec.ble.util.MyDialog
import com.comm.util.base.CBasePresenter
import com.comm.util.bean.BaseCount
import com.comm.util.rx.RetrofitFactory
import com.yolanda.health.qnblesdk.constant.CheckStatus
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener
import com.yolanda.health.qnblesdk.listener.QNResultCallback
import com.yolanda.health.qnblesdk.out.QNBleApi
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice
import com.yolanda.health.qnblesdk.out.QNBleDevice
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice
import com.yolanda.health.qnblesdk.out.QNScaleItemData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import timber.log.Timber

class BodyFatPresenter : CBasePresenter<IContractBFat.View>(), IBLE, IProxyPresenter {
    /**
     * Set only in `initBle`. Reading it earlier throws `UninitializedPropertyAccessException`,
     * even at the `?.` call sites below.
     */
    private lateinit var scaleProxy: IBLE
    private lateinit var mQNBleApi: QNBleApi
    var mContext: Context? = null
    val mHandler = Handler()

    /**
     * Picks each metric by its numeric item type, adds only its first value, and adds it only when
     * that value is non-zero. For example, items of type 1 = 65.2 and type 3 = 0.0 give a map of
     * `macAddress` plus `weight` 65.2 only. BMI is added only when `isBmi` is true.
     */
    fun weightMeasureInsert(
        datas: List<QNScaleItemData>, macAddress: String?,
        isBmi: Boolean
    ) {
        // `!!` throws `NullPointerException` when `macAddress` is null, before any request is
        // built.
        val map = mutableMapOf<String, Any>("macAddress" to macAddress!!)

        val weightValues = parseValue(datas,1)
        if (weightValues != null && isShowValue(weightValues)) {// 体重
            map["weight"] = weightValues[0]
        }

        val fatValues = parseValue(datas,3)
        if (fatValues != null && isShowValue(fatValues)) {
            map["fat"] = fatValues[0]
        }

        val waterRateValues = parseValue(datas,6)
        if (waterRateValues != null && isShowValue(waterRateValues)) {
            map["waterRate"] = waterRateValues[0]
        }

        val visceralFatValues = parseValue(datas,5)
        if (visceralFatValues != null && isShowValue(visceralFatValues)) {
            map["visceralFat"] = visceralFatValues[0]
        }

        val muscleVolumeValues = parseValue(datas,13)
        if (muscleVolumeValues != null && isShowValue(muscleVolumeValues)) {
            map["muscleVolume"] = muscleVolumeValues[0]
        }

        val boneVolumeValues = parseValue(datas,8)
        if (boneVolumeValues != null && isShowValue(boneVolumeValues)) {
            map["boneVolume"] = boneVolumeValues[0]
        }

        val bmiValues = parseValue(datas,2)
        if (bmiValues != null && isShowValue(bmiValues) && isBmi) {
            map["bmi"] = bmiValues[0]
        }

        val bmrValues = parseValue(datas,9)
        if (bmrValues != null && isShowValue(bmrValues)) {
            map["bmr"] = bmrValues[0]
        }

        val proteinValues = parseValue(datas,11)
        if (proteinValues != null && isShowValue(proteinValues)) {
            map["protein"] = proteinValues[0]
        }

        val bodyScoreValues = parseValue(datas,15)
        if (bodyScoreValues != null && isShowValue(bodyScoreValues)) {
            map["bodyScore"] = bodyScoreValues[0]
        }

        val bodyAgeValues = parseValue(datas,14)
        if (bodyAgeValues != null && isShowValue(bodyAgeValues)) {
            map["bodyAge"] = bodyAgeValues[0]
        }

        val heartRateValues = parseValue(datas,16)
        if (heartRateValues != null && isShowValue(heartRateValues)) {
            map["heartRate"] = heartRateValues[0]
        }

        // `paramsStr` is also handed to the error consumer below, together with the body that is
        // sent.
        val paramsStr = GsonUtil.mapParamToJson(map)
        val requestBody: RequestBody = GsonUtil.strToRequestBody(paramsStr)


        // The request runs on the io scheduler, and its result comes back on the main thread
        // because the handler shows a dialog or a toast. Status 12580 opens a dialog with
        // `meta.describe` under the tag "auth". Status 0 shows a success toast. Any other status
        // shows nothing here.
        RetrofitFactory
            .create(IBleApi::class.java)
            .weightMeasureInfoInsert(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(NextConsumer())
            .subscribe(object : Consumer<BaseCount<Any?>> {
                override fun accept(baseCount: BaseCount<Any?>) {
                    if (baseCount.meta.statusCode == 12580) {
                        MyDialog.newInstance(baseCount.meta.describe).show(
                            mvpView.getActivity()
                                .supportFragmentManager, "auth"
                        )
                    } else if (baseCount.meta.statusCode == 0) {
                        ToastUtil.showShort("提交成功")
                    }
                }
            }, NextConsumer(18, paramsStr))
    }

    // 以体重为提交 主线数据
    fun weightInputInsert(weight: String?, createDttm: String?) {
        // `LinkedHashMap` keeps `weight` before `createDttm` in iteration order. Either value may
        // be null and is stored as given.
        val map = LinkedHashMap<String, Any?>()
        map["weight"] = weight
        map["createDttm"] = createDttm

        val data = GsonUtil.mapParamToJson(map)
        val requestBody: RequestBody = GsonUtil.strToRequestBody(data)
        RetrofitFactory.create(IBleApi::class.java)
            .weightMeasureInfoInsert(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(NextConsumer())
            .subscribe(object : Consumer<BaseCount<Any?>> {
                override fun accept(baseCount: BaseCount<Any?>) {
                    if (baseCount.meta.statusCode == 12580) {
                        MyDialog.newInstance(baseCount.meta.describe).show(
                            mvpView.getActivity()
                                .supportFragmentManager,"auth"
                        )
                    } else if (baseCount.meta.statusCode == 0) {
                        ToastUtil.showShort("提交成功")
                    }
                }
            }, NextConsumer(18, data))
    }


    /**
     * Only the first element decides the result. [0.0, 5.0] gives false, [72.4] gives true and an
     * empty list gives false.
     */
    fun isShowValue(data: List<Double>): Boolean {
        return data.isNotEmpty() && data[0]!=0.0
    }

    /**
     * Returns null only when the list is null. Otherwise it returns every value of the matching
     * type in list order, which may be an empty list.
     */
    private fun parseValue(mQnList: List<QNScaleItemData>?, type: Int): List<Double>? {
        return mQnList
            ?.filter { it.type==type }
            ?.map { it.value }
    }

    /**
     * Order matters here. The proxy is created and initialised before `configData`, because
     * `configData` delegates to the proxy.
     */
    override fun initBle(context: Context) {
        mContext = context
        scaleProxy = BleFactory.createBle(BleFactory.BLE.SCALE, this)
        scaleProxy?.initBle(context)


        mQNBleApi = QNBleApi.getInstance(context)
        configData()
        // 设置监听
        mQNBleApi.setBleDeviceDiscoveryListener(object : QNBleDeviceDiscoveryListener {
            // The first discovery stops scanning and passes the device to the view so it can
            // connect.
            override fun onDeviceDiscover(device: QNBleDevice){
                Timber.d("onDeviceDiscover  " + device.bluetoothName)
                stopScan()
                mvpView.setConnect(device)
            }

            override fun onStartScan() {
                Timber.d("onStartScan")
                isScanning = true
            }

            override fun onStopScan() {
                Timber.d("onStopScan")
                isScanning = false
            }

            // Any failure clears the flag. Code 6 also restarts the Bluetooth adapter, which turns
            // it on again because `isByUser` is false.
            override fun onScanFail(code: Int) {
                isScanning = false
                Timber.d("onScanFail:" + code)
                // 重新开启蓝牙
                if (code == 6) {
                    restartBle(false)
                }
            }

            override fun onBroadcastDeviceDiscover(device: QNBleBroadcastDevice) {
            }

            override fun onKitchenDeviceDiscover(device: QNBleKitchenDevice) {}
        })
    }

    /**
     * Written by the listener callbacks and by the `stopScan` result.
     */
    private var isScanning = false
    fun scanDevice() {
        // The callback only logs the start result. Found devices arrive through the listener
        // registered in `initBle`, so `initBle` must run first.
        mQNBleApi.startBleDeviceDiscovery(object : QNResultCallback {
            override fun onResult(code: Int, msg: String?) {
                Timber.d("code:"+code+";msg:"+msg)
                if(code == CheckStatus.OK.code){
                }
            }
        })
    }

    /**
     * Forwards to the proxy, so the proxy's setup is what gets configured.
     */
    override fun configData() {
        scaleProxy?.configData()
    }

    override fun onConnected() {
    }

    /**
     * Releases only the proxy. The discovery listener on the SDK stays registered.
     */
    override fun release() {
        scaleProxy?.release()
    }

    override fun startConnect(bleScanResult: BleScanResult) {
        scaleProxy?.startConnect(bleScanResult)
    }

    /**
     * The flag is cleared only when the SDK reports OK. On a failure, `onStopScan` or `onScanFail`
     * may still clear it.
     */
    fun stopScan() {
        Timber.i("stopScan")
        mQNBleApi.stopBleDeviceDiscovery(object : QNResultCallback {
            override fun onResult(code: Int, msg: String) {
                if (code == CheckStatus.OK.code) {
                    isScanning = false
                }
            }
        })
    }

    /**
     * Called back by the proxy with the measured items. `mvpView?.` drops the data when no view is
     * attached.
     */
    override fun getBleResult(data: List<QNScaleItemData>) {
        mvpView?.getBleResult(data)
    }

    override fun getUnsteadyWeight(unSteadyWeight: Double?) {
        mvpView?.getUnsteadyWeight(unSteadyWeight)
    }


    /**
     * Stops scanning, then disables the adapter. A new thread polls its state every 500 ms, and
     * once it reads `STATE_OFF` it enables the adapter again unless `isByUser` is true. If
     * `mContext` is null, the cast to `BluetoothManager` throws, so `initBle` must have run.
     */
    private fun restartBle(isByUser: Boolean) {
        stopScan()
        val mBluetoothAdapter =
            (mContext?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        if (mBluetoothAdapter != null) {
            Timber.e("restartBle  关闭蓝牙")
            mBluetoothAdapter.disable()
            Thread(object : Runnable {
                override fun run() {
                    // The loop has no timeout and ends only when `STATE_OFF` is seen. An interrupt
                    // is printed and polling goes on.
                    while (true) {
                        try {
                            Thread.sleep(500)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        if (mBluetoothAdapter.state == BluetoothAdapter.STATE_OFF) {
                            Timber.e("restartBle  打开蓝牙")
                            if (!isByUser) {
                                mBluetoothAdapter.enable()
                            }
                            break
                        }
                    }
                }
            }).start()
        }
    }

}
