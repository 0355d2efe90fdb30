/*
 * Drives a QN Bluetooth body-fat scale through QNBleApi and reports its readings to an
 * IProxyPresenter. Calls must come in order: initBle creates the API and starts the SDK,
 * configData builds a ScaleUser from the current patient with fallback defaults, and startConnect
 * keeps the scanned device, registers the listeners and connects with a QNUser built from that
 * ScaleUser. Connection events, scale states and the connect result all update mIsConnected.
 * Unsteady weights go to the presenter as they arrive, and a final reading is forwarded, kept in
 * history and ends the connection; release disconnects and detaches both listeners.
 */
package com.pelsatec.ble.layer.bfat.scale

import android.content.Context
import android.util.Log
import com.android.util.ToastUtil
import com.pelsatec.ble.bean.BleScanResult
import com.pelsatec.ble.bean.ScaleUser
import com.pelsatec.ble.layer.bfat.IBLE
import com.pelsatec.ble.layer.bfat.IProxyPresenter
import com.comm.util.bean.Patient
import com.comm.util.data.IPatientService
import com.comm.util.data.ServiceFactory
import com.google.gson.Gson
import com.dravanex.qnble.utils.QNLogUtils
import com.yolanda.health.qnblesdk.constant.UserGoal
import com.yolanda.health.qnblesdk.constant.UserShape
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener
import com.yolanda.health.qnblesdk.listener.QNLogListener
import com.yolanda.health.qnblesdk.listener.QNResultCallback
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener
import com.yolanda.health.qnblesdk.out.QNBleApi
import com.yolanda.health.qnblesdk.out.QNBleDevice
import com.yolanda.health.qnblesdk.out.QNConfig
import com.yolanda.health.qnblesdk.out.QNScaleData
import com.yolanda.health.qnblesdk.out.QNScaleItemData
import com.yolanda.health.qnblesdk.out.QNScaleStoreData
import com.yolanda.health.qnblesdk.out.QNUser
import timber.log.Timber
import java.util.Calendar
import java.util.Date

/**
 * 蓝牙秤管理类
 */
class ScaleImpl: IBLE {
    private val TAG = "ScaleImpl"
    /**
     * 当前connectedScale状态
     */
    var mIsConnected = false
    /**
     * Receives the unsteady weights and the item list of each final reading; set once by the
     * constructor.
     */
    private var mPresenter: IProxyPresenter
    /**
     * Device from the latest startConnect whose scan result carried one; both connecting and
     * disconnecting target it.
     */
    private var mBleDevice: QNBleDevice? = null
    /**
     * Set by initBle. Before that, every ?. call on it here is skipped, while the !! in
     * createQNUser would throw.
     */
    private var mQNBleApi: QNBleApi? = null
    /**
     * Latest final reading; replaced on each onGetScaleData.
     */
    private var currentQNScaleData: QNScaleData? = null
    /**
     * Gains one entry per final reading; nothing in this class removes entries.
     */
    private val historyQNScaleData: ArrayList<QNScaleData> = ArrayList<QNScaleData>()
    /**
     * Built by configData; createQNUser needs it non-null.
     */
    private var mUser: ScaleUser? = null

    /**
     * Assigned in initBle; because it is lateinit, reading it earlier throws.
     */
    protected lateinit var mContext: Context

    constructor(presenter: IProxyPresenter)  {
        mPresenter = presenter
    }


   override fun initBle( context: Context) {

        mContext=context;
        // Path to a .qn file in the app's assets, handed to initSdk together with the app id.
        val encryptPath = ("file:///android_asset/" + "123456789"
                + ".qn")

        QNLogUtils.setLogEnable(false)
        mQNBleApi = QNBleApi.getInstance(context)
        // The init result is only logged, so a failed init does not stop later calls.
        mQNBleApi?.initSdk("YOUR_QN_APP_ID", encryptPath,
            object : QNResultCallback {
                override fun onResult(code: Int, msg: String?) {
                    Log.d("BaseApplication", "初始化文件" + msg);
                }
            })
        //日志输出
        mQNBleApi?.setLogListener(object : QNLogListener {
            override fun onLog(log: String?) {
                Log.e(TAG, log)
                Timber.e("setLogListener log")
            }
        })

        Timber.i("initBle()")


    }




    /**
     * 设置体脂秤基本信息，包括支持单位设置，测量数据项设置
     */
    override fun configData() {
        // The patient may be null; each field below then keeps its default.
        val iPatientService: IPatientService =ServiceFactory.getInstance().getmPatientService()
        val patient: Any? = iPatientService.getPatient()

        mUser= ScaleUser()

            mUser?.setUserId("1234556789");

        if(patient!=null){
            mUser?.setUserId((patient as Patient).patientCode.toString());
        }

        var clothesWeight=0.0;

        // Default birthday: today's date with the year moved back 30.
        mUser?.birthDay= getDateByAge(30);

        if(patient!=null){
            // 年龄超出范围时按30岁处理
            if((patient as Patient).age<4||(patient as Patient).age>80){
                (patient as Patient).age=30
            }
            // The range check above writes 30 into the returned Patient itself before the birthday
            // is derived. For example, age 85 becomes 30, while age 45 stays.
            mUser?.birthDay= getDateByAge((patient as Patient).age);
        }
        // Height defaults to 172 and is taken from the patient only within 40..240. For example,
        // 165 is kept and 250 gives 172.
        mUser?.height=172
        if(patient!=null){
            if((patient as Patient).height<40||(patient as Patient).height>240){
                mUser?.height=172
            }else{
                mUser?.height=(patient as Patient).height
            }
        }
        // Clothes weight is always 0.0 here.
        mUser?.clothesWeight=clothesWeight

        // Only sex 1 maps to male, as the app stores it. Any other value, or having no patient, gives female.
        if (patient != null&&(patient as Patient).sex==1) {
            mUser?.gender="male"
        }else{
            mUser?.gender="female"
        }

        // Shape 0 maps to SHAPE_NONE in createQNUser.
        mUser?.athleteType= 0;
        mUser?.choseShape= 0;




        Timber.i("configData "+mUser);


        // Unit 0 is saved to the SDK config asynchronously; the save result is only logged.
        val qnConfig: QNConfig? = mQNBleApi?.config
        //设置单位
        qnConfig?.setUnit(0)
        qnConfig?.save(object : QNResultCallback {
            override fun onResult(code: Int, msg: String?) {
                Log.d("ScaleImpl", "initData:" + msg)

            }
        })


    }


    /**
     * 连接设备
     *
     */
    override fun startConnect( bleScanResult: BleScanResult) {
        // A scan result without a device leaves the previous mBleDevice in place. initData still
        // runs and connects only if some device is stored.
        val bleDevice: QNBleDevice? =bleScanResult.qnBleDevice;
        if(bleDevice!=null){
            this.mBleDevice=bleDevice
        }

        initData();

    }

    override fun onConnected() {
    }

    override  fun release() {
        doRelease()
    }


    private fun initUserData() {

        //初始化秤相关数据
        mQNBleApi?.setDataListener(
            object : QNScaleDataListener {
                // Scale state codes go through the same setBleStatus mapping as connection events.
                override  fun onScaleStateChange(qnBleDevice: QNBleDevice,status: Int) {
                    Log.d(TAG, "秤的连接状态是:" +status)
                    setBleStatus(status)

                }

                override fun onGetStoredScale(qnBleDevice: QNBleDevice, list: List<QNScaleStoreData>) {
                    // 收到存储数据
                    Log.d(TAG, "收到存储数据")
                }

                override fun onGetScaleData(qnBleDevice: QNBleDevice,qnScaleData: QNScaleData) {
                    Log.d(TAG, "收到测量数据")

                    var sdata: String? = Gson().toJson(qnScaleData)
                    Log.d("ScaleImpl", "onGetScaleData  " + sdata)

                    // The presenter gets the full item list before the reading is stored and the
                    // disconnect starts.
                    onReceiveScaleData(qnScaleData)

                    // 皮下脂肪
                    val qnItemData: QNScaleItemData? = qnScaleData.getItem(4)

                    // Item 4 is only logged here, not forwarded separately.
                    if (qnItemData != null) {
                        val muscle: String = "" + qnItemData.getValue()
                        Log.d(TAG, "收到皮下脂肪数据:" + muscle)
                    }


                    // The scale is disconnected right after the reading is stored, so each
                    // connection yields one final reading and another needs a new startConnect.
                    currentQNScaleData = qnScaleData
                    historyQNScaleData.add(qnScaleData)
                    /** 关键点 断开连接  */
                    doDisconnect()

                    // The hmac is read and logged after the disconnect request has been issued.
                    val hmac: String? = qnScaleData.getHmac();

                    Log.d(TAG, "加密hmac为:" +hmac)
                }

                override fun onScaleEventChange(qnBleDevice: QNBleDevice?, event: Int) {
                    //秤的测量数据事件变化，如体脂秤变成等待测量数据变成测量中
                }

                override fun onGetUnsteadyWeight(qnBleDevice: QNBleDevice,weight: Double) {
                    Log.d(TAG, "体重是:" + weight)
                    if (mPresenter != null) {
                        // Each unsteady weight is forwarded immediately, before any final reading.
                        mPresenter.getUnsteadyWeight(weight)
                    }
                }

                override fun onGetElectric(qnBleDevice: QNBleDevice, electric: Int) {
                  // Battery level is only logged; the presenter never sees it.
                  var m="收到电池电量百分比: "+electric
                    Log.d(TAG,m)

                  if(electric==-1){
                      return
                  }
                }

            }
        )

    }




    private fun initData() {
        // Both listeners are registered before connectDevice so that events from the new
        // connection reach them.
        Timber.i("initData")
        initBleConnectStatus()

        initUserData()

        val device: QNBleDevice? =mBleDevice
        if(device!=null)
        connectQnDevice(device)

    }

    /**
     * 蓝牙连接的各种状态
     */
    private fun initBleConnectStatus() {
        // Maps SDK connection events to status codes for setBleStatus: connecting 2, connected 1,
        // disconnecting 3, and disconnected or error 0.
        mQNBleApi?.setBleConnectionChangeListener(object : QNBleConnectionChangeListener {

            override  fun onConnecting( bleDevice: QNBleDevice) {
                setBleStatus(2)
            }

            override  fun onConnected( bleDevice: QNBleDevice) {
                setBleStatus(1)
            }

            // Service discovery completing leaves the flag unchanged.
            override  fun onServiceSearchComplete( bleDevice: QNBleDevice) {

            }

            override  fun onDisconnecting( bleDevice: QNBleDevice) {
                setBleStatus(3)
            }

            override  fun onDisconnected( bleDevice: QNBleDevice) {
                setBleStatus(0)
            }

            override  fun onConnectError( bleDevice: QNBleDevice, errorCode: Int) {
                Log.d("ConnectActivity", "onConnectError:$errorCode")
                // A connect error is handled like a disconnect, clearing the flag.
                setBleStatus(0)
                Timber.e("onConnectError " +errorCode )
            }
        })
    }

    private fun connectQnDevice(device: QNBleDevice) {


        // Status 2 sets mIsConnected to true before the SDK reports the connect result.
        setBleStatus(2);
        val bleDevice: QNBleDevice? = mBleDevice
        if (bleDevice != null) {
            // 创建user信息
            mQNBleApi?.connectDevice(bleDevice, createQNUser(), object : QNResultCallback {
                override  fun onResult(code: Int, msg: String?) {
                    Log.e("ConnectActivity", "连接设备返回:$msg")
                    // Code 0 marks the scale connected. Any other code clears the flag and
                    // shows a toast.
                    if(code==0){
                        mIsConnected=true;
                    }else{
                        mIsConnected=false;
                        ToastUtil.showShort("测量出错，请重新测量")
                    }

                }
            })
        }


    }

    /**
     * 创建秤用户信息
     *
     * @return
     */
    private fun createQNUser(): QNUser {

        //身材选择

        val choseShape: Int?= mUser?.getChoseShape()
        // Shape starts as SHAPE_NONE and stays there for null or unlisted values. For example, 3
        // gives SHAPE_STRONG and 7 gives SHAPE_NONE.
        var shape= UserShape.SHAPE_NONE
        when (choseShape) {
            0 -> shape = UserShape.SHAPE_NONE
            1 -> shape = UserShape.SHAPE_SLIM
            2 -> shape = UserShape.SHAPE_NORMAL
            3 -> shape = UserShape.SHAPE_STRONG
            4 -> shape = UserShape.SHAPE_PLIM
            else -> {}
        }
        // 运动目标
        val choseGoal: Int? = mUser?.getChoseGoal()
        // Goal likewise defaults to GOAL_NONE. For example, 4 gives POWER_OFTEN_EXERCISE and 9
        // keeps GOAL_NONE.
        var goal = UserGoal.GOAL_NONE
        when (choseGoal) {
            0 -> goal = UserGoal.GOAL_NONE
            1 -> goal = UserGoal.GOAL_LOSE_FAT
            2 -> goal = UserGoal.GOAL_STAY_HEALTH
            3 -> goal = UserGoal.GOAL_GAIN_MUSCLE
            4 -> goal = UserGoal.POWER_OFTEN_EXERCISE
            5 -> goal = UserGoal.POWER_LITTLE_EXERCISE
            6 -> goal = UserGoal.POWER_OFTEN_RUN
            else -> {}
        }
        // The !! operators throw NullPointerException unless initBle and configData have both run
        // first.
        return mQNBleApi!!.buildUser(mUser!!.getUserId(), mUser!!.getHeight(), mUser!!.getGender(), mUser!!.getBirthDay(), mUser!!.getAthleteType(), shape, goal, mUser!!.getClothesWeight(),
            object : QNResultCallback {
                override  fun onResult(code: Int, msg: String?) {
                    Log.d(TAG, "创建用户信息返回:$msg")
                }
            })
    }


    protected fun doRelease() {
        // 各种断开连接和解绑
        Timber.i("doRelease ")
        // Disconnecting comes before the listeners are detached. Any exception from these calls is
        // caught and dropped, so release does not throw from them.
        try {
            doDisconnect()
            mQNBleApi?.setDataListener(null)
            mQNBleApi?.setBleConnectionChangeListener(null)
        } catch (e: java.lang.Exception) {
        }


    }

    /**
     * Does nothing when no device was stored; the disconnect result is only logged.
     */
    private fun doDisconnect() {

        //记得在获取到数据或者不需要连接设备的情况下，使用这个进行秤断开连接，减少功耗
        val bleDevice: QNBleDevice? = mBleDevice
        if (bleDevice != null) {
            mQNBleApi?.disconnectDevice(bleDevice,
            object : QNResultCallback {
                override  fun onResult(code: Int, msg: String?) {
                    Log.d("ConnectActivity", "断开连接设备返回:$msg")
                }
            })
        }
    }


    private fun onReceiveScaleData(md: QNScaleData) {
        // Passes the reading's allItem list to the presenter.
        mPresenter.getBleResult(md.allItem)
    }

    /**
     * Sets mIsConnected from codes shared by the connection listener and the SDK scale state.
     * Codes 1 and 2 set it; -1, 3 and any unlisted code such as 0 clear it; 5-9 leave it; and
     * 10-12 only log. For example, onDisconnected passes 0, which falls to else and clears the
     * flag.
     */
    private fun setBleStatus(status: Int) {

        // 连接中、已连接视为已连接，测量过程中的状态不改变连接标记
        when (status) {
            -1 -> mIsConnected = false
            1 -> mIsConnected = true
            2 -> mIsConnected = true
            3 -> mIsConnected = false
            5, 6, 7, 8, 9 -> {}
            10 -> Log.d(TAG,"开始设置WiFi")
            11 ->Log.d(TAG,"设置WiFi成功")
            12 -> Log.d(TAG,"设置WiFi失败")
            else -> mIsConnected = false
        }


    }

    /**
     * Keeps the current month, day and time and subtracts age from the year. For example, age 30
     * in year Y gives the same moment in year Y-30.
     */
    private fun getDateByAge(age: Int): Date {
        //今天是：
        var calendar: Calendar = Calendar.getInstance();
        var curYear:Int = calendar.get(Calendar.YEAR);
        var birth:Int = curYear - age;
        calendar.set(Calendar.YEAR,birth);
        return calendar.time;
    }



}
