/*
 * Runs a wristband check screen. It starts BluetoothLeService if needed, shows a scan list,
 * connects to the chosen band and syncs its clock. It then reads day, sleep, hourly and heart
 * values into a shared BodyDataModel and posts them to the server. Control moves through a connect
 * broadcast handled by myReceiver and through delayed MyHandler messages: the first connection
 * sets the time, disconnects 2 s later and reconnects 2 s after that, and the next connection
 * triggers the data reads 10 s later. When day data arrives, StrapFragment replaces the current
 * screen in R.id.fl_content, and the upload follows 2 s later.
 */
package com.pelsatec.ble.layer.strap

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.pelsatec.ble.BleActivity
import com.pelsatec.ble.IBleApi
import com.pelsatec.ble.R
import com.pelsatec.ble.layer.BleFailedFragment
import com.pelsatec.ble.layer.ScanFragment
import com.pelsatec.ble.layer.WaitClockFragment
import com.pelsatec.ble.rx.NextConsumer
import com.pelsatec.ble.util.BlueUtil
import com.pelsatec.ble.util.GsonUtil
import com.android.util.DateUtil
import com.android.util.ToastUtil
import com.comm.util.bean.BaseCount
import com.comm.util.rx.RetrofitFactory
import com.comm.util.speak.AudioBdManager
import com.huichenghe.bleControl.Ble.BleDataForDayData
import com.huichenghe.bleControl.Ble.BleDataForEachHourData
import com.huichenghe.bleControl.Ble.BleDataForSleepData
import com.huichenghe.bleControl.Ble.BleDataforSyn
import com.huichenghe.bleControl.Ble.BleGattHelperListener
import com.huichenghe.bleControl.Ble.BluetoothLeService
import com.huichenghe.bleControl.Ble.DataSendCallback
import com.huichenghe.bleControl.Ble.LocalDeviceEntity
import com.huichenghe.bleControl.BleGattHelper
import com.huichenghe.bleControl.Utils.FormatUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.BleManagerCallbacks

import okhttp3.RequestBody

import timber.log.Timber

/**
 * 扫描并连接手环，同步时间后获取手环数据并上传
 */

@Route(path = "/ble/StrapCheckActivity")
class StrapCheckActivity : BleActivity(),
    ScanFragment.OnDeviceSelectListener {


    /**
     * Last scan result passed to onDeviceSelected, kept so message 6 can connect to the same band
     * again after the time-sync disconnect.
     */
    private var mScanResult: ScanResult? = null

    /**
     * Created in onCreate; handles message codes 1 (read data), 2 (upload), 5 (disconnect) and 6
     * (reconnect).
     */
    private lateinit var mHandler: MyHandler

    /**
     * Raw minute counts read from day data at offsets 16 and 24; the upload sends these numbers,
     * while the view model gets them formatted by minuteToHourCN.
     */
    internal var movementTime: Int = 0
    internal var sitTime: Int = 0
/**
 * False until the first connect broadcast sets the time; after that every connect broadcast
 * schedules the data reads instead, and nothing shown sets it back to false.
 */
var isSetTime = false
    /**
     * Address of the selected device, sent as macAddress in the upload.
     */
    private var macAddress: String? = null

    private lateinit var mBodyDataModel: BodyDataModel
 
    override fun setLayoutId(): Int = R.layout.ble_activity_temp

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
 
        // Kept in a field so onDestroy can stop the same service it may have started here.
        serIntent = Intent(this, BluetoothLeService::class.java)
        if (BluetoothLeService.getInstance() == null) {
//启动服务
            startService(serIntent)
        }

        mHandler = MyHandler()
        // Scoped to this activity; obtainViewModel hands out this same instance, and the data
        // callbacks write into its LiveData fields.
        mBodyDataModel = ViewModelProvider(this)[BodyDataModel::class.java]
        registerReceiverForAllEvent()


        /*
         * 延时2秒，等待服务启动BluetoothLeService
         * 初始化数据，开始扫描设备
         */
        if (BluetoothLeService.getInstance() == null) {
            Timber.i("startService")

            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    Timber.i("postDelayed")
                    initData()

                }


            }, 2000)

        } else {
            // With a service instance already present, the scan list shows at once instead of
            // after the 2 s wait.
            initData()
        }


    }

    /**
     * Returns no BleManager; the connection in this activity goes through
     * BluetoothLeService.connect instead.
     */
    override fun initializeManager(): BleManager<BleManagerCallbacks>? {
        return null
    }

    override fun isCommon(): Boolean {
        return false
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        Timber.i("onDeviceConnected 连接成功")
    }


    /**
     * A scan that ends without a chosen band leads to the failure screen through reConnect.
     */
    override fun scanTimeOut() {
        reConnect()
    }

    /**
     * Also called by message 6 to reconnect. A null result connects nothing but still plays the
     * connected audio and shows WaitClockFragment.
     */
    override fun onDeviceSelected(scanResult: ScanResult?) {
        mScanResult = scanResult
        if (scanResult != null) {

            macAddress = scanResult.device?.address
            val devicename = scanResult.device?.name
            val deviceaddress = scanResult.device?.address
            val devicerssi = scanResult.rssi
            val scanRecord = scanResult.scanRecord?.bytes

            // Packs name, address, RSSI and raw advertisement bytes into the entity that the
            // service's connect takes.
            val mLocalDeviceEntity = LocalDeviceEntity(
                devicename,
                deviceaddress,
                devicerssi,
                scanRecord
            )
            // If the service has no instance, ?.run skips the connect and nothing here retries it.
            BluetoothLeService.getInstance()?.run {
                this.connect(mLocalDeviceEntity)
            }
        }
        AudioBdManager.getInstance(this).speak(getString(R.string.audio_ble_connected))
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fl_content, WaitClockFragment.newInstance()).commitAllowingStateLoss()

     
    }

 


    /**
     * initData passes this null to ScanFragment as filterUUID.
     */
    override fun getFilterUUID(): UUID? {
        return null
    }

    /**
     * 初始化扫描设备fragment
     */
    private fun initData() {
     val ft = supportFragmentManager.beginTransaction()
        // filterUUID is the Kotlin property form of getFilterUUID, so it is null here.
        ft.replace(R.id.fl_content, ScanFragment.getInstance(filterUUID,checkList))
        ft.commitAllowingStateLoss()
  
    }

    /**
     * Called from the day-data callback on the UI thread, so the result screen appears as soon as
     * day totals arrive.
     */
    internal fun resultFragment() {
        //result fragment
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fl_content, StrapFragment.newInstance())
        ft.commitAllowingStateLoss()
    }




private fun reConnect(){
    // Leaves the screen unchanged once isDestroy or isCommit is set.
    if (isDestroy||isCommit) {
return     }
    val ft = supportFragmentManager.beginTransaction()
        // With no checkList, no failure fragment is shown and the current one stays.
        if (checkList != null) {
            ft.replace(
                R.id.fl_content,
                BleFailedFragment.NewInstance(checkList!!)
            )
                .commitAllowingStateLoss()
        }
    }
    /**
     * Starts again from the scan list.
     */
    override fun connectField() {
        initData()

    }

  

    override fun shouldAutoConnect(): Boolean {
      return true
    }

    override fun inputCheck() {
         
    }
    /**
     * 监听设备状态广播
     */
    private val myReceiver = object : BroadcastReceiver() {
        // Only the connect-and-notify action is acted on; the adapter-state and auto-connect
        // actions registered below reach this when and match no branch.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                //手环已经连接上，马上设置时间，然后获取数据
                "device_connecte_and_notify_ok" -> {
                    // Second connection, after the time-sync cycle: the reads in message 1 start
                    // 10 s after this broadcast.
                    if (isSetTime){
                        Timber.i("重新链接")
                        mHandler.sendEmptyMessageDelayed(1, 10 * 1000.toLong())
                    }else{
                        Timber.i("开始设置时间")
                        // First connection. Example timeline: broadcast at 0 s, clock synced,
                        // disconnect at 2 s (message 5), reconnect at 4 s (message 6), then the
                        // next broadcast takes the branch above.
                        setTime()
                        isSetTime=true
                        mHandler.sendEmptyMessageDelayed(5, 2000.toLong())
                    }


                }

           
            }
        }
    }

    private fun registerReceiverForAllEvent() {
        val filter = IntentFilter()

        filter.addAction("device_connecte_and_notify_ok")
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED")
        filter.addAction("device_connecting_auto")
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the activity.
        registerReceiver(myReceiver, filter)

    }

    override fun onDestroy() {
        // Clearing pending messages first keeps delayed disconnect, reconnect, read or upload
        // steps from running after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
        // Any exception from disconnect or close, including a null getInstance result, is
        // swallowed so stopService and unregisterReceiver still run.
        try {
            this.disconnect()
            BluetoothLeService.getInstance().close(false)
        } catch (e: Exception) {

        }


        stopService(serIntent)
        unregisterReceiver(myReceiver)

        Timber.i("onDestroy")
        super.onDestroy()
    }

    /**
     * Calls the service without a null check; onDestroy wraps this call in try.
     */
    fun disconnect() {
        BluetoothLeService.getInstance().disconnect()
    }

    private lateinit var serIntent: Intent

    /**
     * The no-argument Handler binds to the looper of the thread that creates it; it is created in
     * onCreate, so every branch runs on the main thread.
     */
    inner class MyHandler : Handler() {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when {
                msg?.what == 1 -> {
                    Timber.e(

                        "获取数据"

                    )

                    // Adds a BleGattHelper built with gattHelperListener as a service callback;
                    // that listener is what writes heatNow.
                    BluetoothLeService.getInstance().addCallback(
                        BleGattHelper.getInstance(
                            this@StrapCheckActivity,
                            gattHelperListener()
                        )
                    )
                    // The three requests start back to back and their callbacks arrive
                    // independently; only the day-data callback schedules the upload.
                    getDayDate()
                    getTeachSleep()
                    geteachHouedata()

                }


                // Sent 2 s after day data arrives; any sleep or heart value not received by then
                // goes into the upload as null.
                msg?.what == 2 ->

                    braceletMeasureInfoInsert()



                msg?.what == 5 ->{
                Timber.i("断开链接")

                disconnect()
                mHandler.sendEmptyMessageDelayed(6, 2000.toLong())

            }

                msg?.what == 6 ->{
                    Timber.i("再次连接")
                    // Uses the stored result; if it is null, only the audio and the waiting screen
                    // run.
                    onDeviceSelected(this@StrapCheckActivity.mScanResult)
                }

            }
        }
    }


    /**
     * gatthelper监听
     */
    inner class gattHelperListener : BleGattHelperListener {


        override fun onDeviceConnectedChangeUI(
            deviceEntity: LocalDeviceEntity,
            showToast: Boolean,
            realBack: Boolean
        ) {
     
        }

        override fun onDeviceStateChangeUI(
            deviceEntity: LocalDeviceEntity,
            gatt1: BluetoothGatt,
            mCur_UUID: String,
            receveData: ByteArray
        ) {

            // Setting LiveData.value needs the main thread, so the update is posted there.
            runOnUiThread {
            
                // Byte 1 is read as unsigned: 0x48 gives 72 and shows "72", and 0x00 shows "--".
                // The array needs at least two bytes or indexing throws.
                val index = receveData[1].toInt() and 0xFF
                var showResult = ""
                showResult =
                    showResult + if (index.toInt() != 0) {
                        index.toString() + ""
                    } else {
                        "--"
                    }

                Timber.i("showResult $showResult")
                mBodyDataModel.heatNow.value = showResult

            }

        }
    }



    /**
     * 获取每小时的步数
     */
    private fun geteachHouedata() {
        // The listener is set before the request on the last line, so a reply cannot arrive with
        // no listener registered.
        BleDataForEachHourData.getEachHourDataInstance()
            .setOnBleDataReceListener(object : DataSendCallback {
                override fun sendSuccess(data: ByteArray) {
                    //byte2Int ---字节转整型
                    val firstOur = FormatUtils.byte2Int(data, 4)
                    val secondOur = FormatUtils.byte2Int(data, 8)
                    val threeOur = FormatUtils.byte2Int(data, 12)
                    val furOur = FormatUtils.byte2Int(data, 16)
                    val eighTOUr = FormatUtils.byte2Int(data, 36)

                    Timber.i(
                        "第一小时步数：" + firstOur + "，第八小时步数："
                                + eighTOUr + "；"
                    )
                }

                override fun sendFailed() {}
                override fun sendFinished() {}
            })
        // Reading eachData calls getEachData; its return value is not used, so the call matters
        // only for its effect.
        BleDataForEachHourData.getEachHourDataInstance().eachData
    }

    /**
     * 获取睡眠信息
     */
    private fun getTeachSleep() {
        BleDataForSleepData.getInstance(this)
            .setOnSleepDataRecever(object : DataSendCallback {
                override fun sendSuccess(data: ByteArray) {
                    this@StrapCheckActivity.runOnUiThread {


                        var stralldata = BlueUtil.getsleepdata(data)
                        var y = ""
                        val len = stralldata.length

                        // r is the text with a trailing run of 12 digits removed. r is then used
                        // as a pattern to strip that prefix, so y holds the last 12 digits when
                        // the prefix occurs only at the start. If there is no 12-digit tail, r
                        // equals the whole text and y becomes "".
                        if (len > 1) {
                            val r =
                                """\d{12}$"""
                                    .toRegex().replace(stralldata, "")
                            y = r.toRegex().replace(stralldata, "")

                        }

                        var t = ""
                        if (stralldata.isNotEmpty()) {

                            // Any non-empty text must have at least 60 characters, or substring
                            // throws; t holds the first 60.
                            t = stralldata.substring(0, 60)

                        }
                        // The 12-character tail followed by the first 60 characters, so a full
                        // input gives 72 characters.
                        val spData = y + t
                        if (spData.isNotEmpty()) {
                            mBodyDataModel.spData.value = spData
                            Timber.i(
                                "spData.value " + mBodyDataModel.spData.value + " getWakeCount(allData) " + getWakeCount(
                                    spData
                                )
                            )
                            // Each '1' or '2' counts as 10 minutes: 7 such characters give 70
                            // minutes before minuteToHourCN formats the value.
                            mBodyDataModel.sleepTime.value =
                                DateUtil.minuteToHourCN(getWakeCount(spData) * 10)
                        }
                        Timber.i("allData $spData")
                    }
                }



                        override fun sendFailed() {}
                override fun sendFinished() {}
            })
        BleDataForSleepData.getInstance(this).sleepingData
    }

    /**
     * 获取浅睡和清醒总时长
     */
    private fun getWakeCount(sleepData: String): Int {
        //清醒时长
        var wakeCount = 0
        // Counts every '1' or '2' character; an empty string gives 0.
        for (i in sleepData.indices) {
            if (sleepData[i].toString() == "1" || sleepData[i].toString() == "2") {
                ++wakeCount
            }
        }
        return wakeCount
    }

    /**
     * 获取今日的健康数据
     */
    private fun getDayDate() {
        BleDataForDayData.getDayDataInstance(this)
            .setOnDayDataListener(object : DataSendCallback {
                override fun sendSuccess(data: ByteArray) {
                    this@StrapCheckActivity.runOnUiThread {
                        resultFragment()
                      
                        // Seven 4-byte values at offsets 4 to 28; bytes 0 to 3 are not read.
                        val steps = FormatUtils.byte2Int(data, 4)
                        val Calories = FormatUtils.byte2Int(data, 8)
                        val meters = FormatUtils.byte2Int(data, 12)
                        movementTime = FormatUtils.byte2Int(data, 16)
                        val moveTime_Calories = FormatUtils.byte2Int(data, 20)
                        sitTime = FormatUtils.byte2Int(data, 24)
                        val sitTime_Calories = FormatUtils.byte2Int(data, 28)

                        Timber.i(
                            "总步数：" + steps + ",总卡路里：" + Calories +
                                    ",总里程：" + meters + ",活动时间：" + movementTime +
                                    ",活动消耗热量：" + moveTime_Calories +
                                    ",静坐时间：" + sitTime + ",静坐卡路里：" + sitTime_Calories
                        )
                        // The view model gets formatted times, while the raw minutes stay in
                        // movementTime and sitTime for the upload.
                        mBodyDataModel.activityTime.value =
                            DateUtil.minuteToHourCN(movementTime)
                        mBodyDataModel.activityCosts.value = moveTime_Calories
                        mBodyDataModel.calmTime.value = DateUtil.minuteToHourCN(sitTime)
                        mBodyDataModel.calmCosts.value = sitTime_Calories
                        mBodyDataModel.steps.value = steps
                        mBodyDataModel.meters.value = meters
                        mBodyDataModel.costs.value = Calories

                        // The upload in message 2 runs 2 s after the day totals arrive.
                        mHandler.sendEmptyMessageDelayed(2, 2000.toLong())
                    }
                }

                override fun sendFailed() {}
                override fun sendFinished() {}
            })
        BleDataForDayData.getDayDataInstance(applicationContext).dayData
    }

    /**
     * 插入信息
     */
    private fun braceletMeasureInfoInsert() {
        // LinkedHashMap keeps insertion order, so the JSON fields follow the order below.
        val jsonParams = LinkedHashMap<String, Any?>()
        // 设备物理地址
        jsonParams["macAddress"] = macAddress
        //总步数
        jsonParams["steps"] = mBodyDataModel.steps.value
        //总里程
        jsonParams["meters"] = mBodyDataModel.meters.value
        //总卡路里
        jsonParams["costs"] = mBodyDataModel.costs.value
        //活动时间
        jsonParams["activityTime"] = movementTime
        //静坐时间
        jsonParams["calmTime"] = sitTime
        //活动消耗热量
        jsonParams["activityCosts"] = mBodyDataModel.activityCosts.value
        //静坐卡路里
        jsonParams["calmCosts"] = mBodyDataModel.calmCosts.value
        //睡眠数据
        jsonParams["sleepData"] = mBodyDataModel.spData.value
        //当前心率
        jsonParams["currentHeartRate"] = mBodyDataModel.heatNow.value

        val body: RequestBody = GsonUtil.getRequestBody(jsonParams)
        RetrofitFactory.create(
            IBleApi::class.java
        ).smartBraceletMeasureInfoInsert(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(NextConsumer())
            .subscribe(object : Consumer<BaseCount<Any>> {
                override fun accept(bean: BaseCount<Any>) {
                    // The toast appears only when statusCode is 0; any other code, including
                    // 12580, shows nothing.
                    if (bean.meta.statusCode != 12580 && bean.meta.statusCode == 0) {
                        ToastUtil.showBiggerText("提交成功")
                    }
                }
            }, Consumer<Throwable> { e -> Timber.e(e) })
    }


 /**
  * Returns the same BodyDataModel that the data callbacks fill.
  */
 fun obtainViewModel():BodyDataModel{
     return  mBodyDataModel
 }
    /**
     * The callback only logs, so a failed time sync does not stop the flow: message 5 still
     * disconnects 2 s later.
     */
    fun setTime() {
        val syn = BleDataforSyn.getSynInstance()
        //监听数据发送成功是否
        syn.setDataSendCallback(object : DataSendCallback {


            override fun sendSuccess(data: ByteArray) {
                Timber.i("sendSuccess")
            }


            override fun sendFailed() {
                Timber.i("sendFailed")
            }

            override fun sendFinished() {
                Timber.i("sendFinished")
            }
        })
        // The returned command is only logged.
        val cmd = syn.syncCurrentTime();
        Timber.i("setTime  $cmd")
    }



}
