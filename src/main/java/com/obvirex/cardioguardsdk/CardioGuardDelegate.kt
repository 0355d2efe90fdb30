/*
 * Drives one BLE heart-monitor link at a time through the BluetoothManager singleton: scan,
 * connect, discover services, attach per-characteristic delegates, then exchange requests. Control
 * moves through a chain of callbacks. ConnectDelegate.onConnected schedules service discovery, and
 * onServicesFounded checks the main service and registers the Char2, Char3 and Char4 delegates.
 * PasswordCheck.onChecked then marks the link usable and enables the remaining notifications.
 * Delayed steps and forwarded storage requests are posted on the Handler created in initSDK, so
 * initSDK must run first, on a thread with a Looper. connectedDeviceMac and isConnected hold the
 * link state shared by these callbacks, and onDisConnect resets both.
 */
package com.obvirex.cardioguardsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.albetra.luckyble.BleLogger
import com.albetra.luckyble.BluetoothManager
import com.albetra.luckyble.connect.BleErrorCode
import com.albetra.luckyble.connect.BleGattProfile
import com.albetra.luckyble.connect.callbacks.CharacterNotifyListener
import com.albetra.luckyble.connect.callbacks.ConnectCallback
import com.albetra.luckyble.scan.BleDevice
import com.albetra.luckyble.scan.BleScanCallback
import com.albetra.luckyble.scan.ScanFilter
import com.albetra.luckyble.scan.ScanOptions
import com.obvirex.cardioguardsdk.callback.ConnectStateCallback
import com.obvirex.cardioguardsdk.callback.PasswordCallback
import com.obvirex.cardioguardsdk.callback.RealTimeModeCallback
import com.obvirex.cardioguardsdk.callback.StorageModeCallback
import com.obvirex.cardioguardsdk.callback.StorageRequestToSend
import com.obvirex.cardioguardsdk.listeners.Char2Delegate
import com.obvirex.cardioguardsdk.listeners.Char3Delegate
import com.obvirex.cardioguardsdk.listeners.Char4Delegate
import com.obvirex.cardioguardsdk.request.BaseRequest
import com.obvirex.cardioguardsdk.request.RealTimeModeRequest
import com.obvirex.cardioguardsdk.request.WriterPointerRequest
import com.obvirex.cardioguardsdk.storage.DownloadManager
import com.obvirex.cardioguardsdk.util.DataModel
import java.util.UUID

class CardioGuardDelegate : CardioGuard {
    internal lateinit var bleManager: BluetoothManager
    private var char3Delegate: Char3Delegate? = null
    internal var char2Delegate: Char2Delegate? = null
    private lateinit var connectCallback: ConnectStateCallback
    private var char4Delegate: Char4Delegate? = null
    /**
     * True only between a passed password check and the next disconnect; StorageRequestToSendImpl
     * drops requests while it is false. Written under stateLock.
     */
    private var isConnected = false
    /**
     * Serialises the connect-ready step, the teardown in onDisConnect and the isConnected check in
     * StorageRequestToSendImpl.
     */
    private val stateLock = Any()
    /**
     * Bound to the Looper of the thread that calls initSDK; delayed BLE steps and forwarded
     * storage requests run on that thread.
     */
    private lateinit var mHandler: Handler

    private val TAG = "CardioGuardDelegate"
    inner class StorageRequestToSendImpl : StorageRequestToSend {
        /**
         * Called by DownloadManager for follow-up storage requests. The request is queued on
         * Char2Delegate only after the password check has passed; otherwise it is dropped without
         * notice.
         */
        override fun toSend(request: BaseRequest) {
            synchronized(stateLock) {
                if (isConnected) {
                    mHandler.post {
                        char2Delegate?.addRequest(request)
                    }
                }
            }
        }
    }

    override fun initSDK(context: Context) {
        bleManager = BluetoothManager.getInstance()
        bleManager.firstGlobalInit(context)
        // Handler needs a Looper on the calling thread, so initSDK must be called from a thread
        // that has one.
        mHandler = Handler(Looper.myLooper())
    }

    override fun startScan(scanCallback: BleScanCallback) {
        bleManager.scan(
            ScanOptions(
                scanFilter = arrayOf(ScanFilter(name = "CardioLink"))
            ),
            scanCallback = scanCallback
        )
    }

    override fun scanConnect(
        deviceMac: String,
        callback: ConnectStateCallback,
        afterConnectToDisCoverServiceDelay: Long,
        afterServiceFoundedTodoDelay: Long
    ) {
        // A non-empty connectedDeviceMac means a link is already up. It is set in onConnected,
        // before the password check, so a second connection is refused until onDisConnect clears
        // it.
        if (connectedDeviceMac.length > 0) {
            BleLogger.w(TAG, "connect device with mac[$connectedDeviceMac],please invoke disConnect() first")
            return
        }
        bleManager.scan(
            ScanOptions(
                scanFilter = arrayOf(ScanFilter(macAddress = deviceMac))
            ),
            object : BleScanCallback {
                override fun onScanStart(success: Boolean) {
                    BleLogger.v(TAG, "扫描[$deviceMac]开始...")
                }

                override fun onScanStop() {
                    BleLogger.v(TAG, "扫描[$deviceMac]结束...")
                }

                // The scan is filtered to the one MAC, so any hit is the target; the scan is
                // stopped before connecting so it does not run alongside the connection.
                override fun onDeviceScaned(device: BleDevice) {
                    BleLogger.v(TAG, "扫描到[$deviceMac]，开始连接...")
                    bleManager.stopScan()
                    directConnect(deviceMac, callback,afterConnectToDisCoverServiceDelay, afterServiceFoundedTodoDelay)
                }
            }
        )
    }

    override fun directConnect(
        deviceMac: String,
        callback: ConnectStateCallback,
        afterConnectToDisCoverServiceDelay: Long,
        afterServiceFoundedTodoDelay: Long
    ) {
        if (connectedDeviceMac.length > 0) {
            BleLogger.w(TAG, "connect device with mac[$connectedDeviceMac],please invoke disConnect() first")
            return
        }
        // Kept for the whole link: PasswordCheck reports success and onDisConnect reports loss
        // through it, so it must be set before connect starts.
        connectCallback = callback
        bleManager.connect(deviceMac, false,
            connectCallback = ConnectDelegate(deviceMac,afterConnectToDisCoverServiceDelay, afterServiceFoundedTodoDelay)
        )
    }

    /**
     * Empty string means no link. It is set once the GATT connection succeeds, cleared in
     * onDisConnect, and used as the target of each write, notify and listener registration.
     */
    internal var connectedDeviceMac = ""

    inner class ConnectDelegate(val deviceMac: String,
                                val afterConnectToDisCoverServiceDelay: Long,
                                val afterServiceFoundedTodoDelay: Long
    ) :
        ConnectCallback {
        override fun onConnected() {
            BleLogger.v(TAG, "[$deviceMac] onConnected() called,delay $afterConnectToDisCoverServiceDelay ms to discoverServices.")
            connectedDeviceMac = deviceMac
            // Service discovery is deferred by the caller-chosen delay; for example, 600 makes the
            // Handler run discoverServices 600 ms after the connect callback.
            mHandler.postDelayed({
                bleManager.discoverServices(connectedDeviceMac)
            },afterConnectToDisCoverServiceDelay)
        }

        override fun onServicesFounded(
            success: Boolean,
            bleGattProfile: BleGattProfile?,
            isUpgradeMode: Boolean
        ) {
            BleLogger.v(TAG, "onServicesFounded() called:success[$success],isUpgradeMode[$isUpgradeMode],delay $afterServiceFoundedTodoDelay ms to enableNotify char2")
            if (success) {
                bleGattProfile?.let {
                    BleLogger.v(TAG, it.toString())
                    // A device without this service is disconnected at once, and the resulting
                    // onDisConnect resets the shared state.
                    if(!it.containsService(UUID.fromString("04261100-a37d-e411-bedb-d4f51378eeee"))){
                        BleLogger.e(TAG,"未发现服务[04261100-a37d-e411-bedb-d4f51378eeee],断开连接")
                        disConnect(connectedDeviceMac)
                    }else{
                        this@CardioGuardDelegate.onServicesFounded()
                        registerListener()
                        registerCharacterNotifyListener()
                        // Only the 1102 notification is enabled here. 1103 and 1104 wait until the
                        // password exchange on Char2Delegate succeeds (see enableNotify).
                        mHandler.postDelayed({
                            bleManager.enableNotify(connectedDeviceMac, "04261100-a37d-e411-bedb-d4f51378eeee", "04261102-a37d-e411-bedb-d4f51378eeee")
                        },afterServiceFoundedTodoDelay)
                    }
                }
            } else
                bleManager.disConnect(connectedDeviceMac)
        }

        override fun onDisConnect() {
            BleLogger.v(TAG, "[$deviceMac] onDisConnect() called...")
            // Teardown order matters. Marking the link down and clearing the MAC first makes new
            // storage requests drop and allows a new connection. Then queued requests are cleared,
            // the real-time algorithm is released, and the app and DownloadManager are told.
            synchronized(stateLock) {
                isConnected = false
                connectedDeviceMac = ""
                char2Delegate?.clear()
                char3Delegate?.deleteAlg()
                connectCallback.onDisConnect()
                DownloadManager.INSTANCE.onDisConnect()
            }
        }
    }

    override fun stopScan() {
        bleManager.stopScan()
    }


    private fun onServicesFounded() {
        // Clears the queue of any previous delegate before replacing it, so requests queued on an
        // earlier link are discarded.
        char2Delegate?.clear()
        // PasswordCheck is how Char2Delegate reports a passed password check, which completes the
        // connection.
        char2Delegate = Char2Delegate(bleManager, connectedDeviceMac, PasswordCheck())
        char3Delegate = Char3Delegate()
        char3Delegate?.setNotiRealModeExpired(RealModeExpired())
        char4Delegate = Char4Delegate()
    }

    private fun registerListener() {
        // The !! calls rely on onServicesFounded having just created all three delegates; only
        // this registration, for Char2Delegate, passes the false flag.
        bleManager.registerCharacterChangedListener(
            connectedDeviceMac,
            "04261100-a37d-e411-bedb-d4f51378eeee",
            "04261102-a37d-e411-bedb-d4f51378eeee",
            char2Delegate!!,
            false
        )
        bleManager.registerCharacterChangedListener(
            connectedDeviceMac,
            "04261100-a37d-e411-bedb-d4f51378eeee",
            "04261103-a37d-e411-bedb-d4f51378eeee",
            char3Delegate!!
        )
        bleManager.registerCharacterChangedListener(
            connectedDeviceMac,
            "04261100-a37d-e411-bedb-d4f51378eeee",
            "04261104-a37d-e411-bedb-d4f51378eeee",
            char4Delegate!!
        )
    }

    private fun registerCharacterNotifyListener() {
        // Char2Delegate receives the notify-enable result for 1102, while the results for 1103 and
        // 1104 are only logged.
        bleManager.registerCharacterNotifyListener(
            connectedDeviceMac, "04261100-a37d-e411-bedb-d4f51378eeee", "04261102-a37d-e411-bedb-d4f51378eeee", char2Delegate!!
        )
        bleManager.registerCharacterNotifyListener(connectedDeviceMac,
            "04261100-a37d-e411-bedb-d4f51378eeee",
            "04261103-a37d-e411-bedb-d4f51378eeee",
            object : CharacterNotifyListener {
                override fun onCharacterNotify(errorCode: BleErrorCode) {
                    BleLogger.v(TAG, "CHAR3.onCharacterNotify()called:${errorCode.errorMsg}")
                }
            })
        bleManager.registerCharacterNotifyListener(connectedDeviceMac,
            "04261100-a37d-e411-bedb-d4f51378eeee",
            "04261104-a37d-e411-bedb-d4f51378eeee",
            object : CharacterNotifyListener {
                override fun onCharacterNotify(errorCode: BleErrorCode) {
                    BleLogger.v(TAG, "CHAR4.onCharacterNotify()called:${errorCode.errorMsg}")
                }
            })
    }

    override fun disConnect(deviceMac: String) = bleManager.disConnect(deviceMac)

    /**
     * Called from PasswordCheck once the link is authorised, enabling notifications on the two
     * remaining characteristics.
     */
    private fun enableNotify() {
        bleManager.enableNotify(
            connectedDeviceMac, "04261100-a37d-e411-bedb-d4f51378eeee", "04261103-a37d-e411-bedb-d4f51378eeee"
        )
        bleManager.enableNotify(
            connectedDeviceMac, "04261100-a37d-e411-bedb-d4f51378eeee", "04261104-a37d-e411-bedb-d4f51378eeee"
        )
    }

    override fun openRealTimeMode(callback: RealTimeModeCallback?, callAvgHR: Boolean) {
        // The callback and algorithm are set up before the start command is written, so the first
        // real-time packets have a consumer.
        char3Delegate?.setRealTimeModeCallback(callback, callAvgHR)
        char3Delegate?.createAlg()
        // Writes go straight to 1102 through bleManager rather than through the Char2Delegate
        // request queue; this sends RealTimeModeRequest(1), and closeRealTimeMode sends 0.
        bleManager.write(
            connectedDeviceMac,
            "04261100-a37d-e411-bedb-d4f51378eeee",
            "04261102-a37d-e411-bedb-d4f51378eeee",
            RealTimeModeRequest(1)
        )
    }

    override fun closeRealTimeMode() {
        char3Delegate?.deleteAlg()
        bleManager.write(
            connectedDeviceMac,
            "04261100-a37d-e411-bedb-d4f51378eeee",
            "04261102-a37d-e411-bedb-d4f51378eeee",
            RealTimeModeRequest(0)
        )
    }

    override fun <T> startStorageTransfer(dataModel: DataModel, callback: StorageModeCallback<T>) {
        // StorageRequestToSendImpl lets DownloadManager send later requests through the
        // isConnected gate; the first WriterPointerRequest is queued directly here.
        DownloadManager.INSTANCE
            .setStorageModeCallback(dataModel, callback, StorageRequestToSendImpl())
        char2Delegate?.addRequest(WriterPointerRequest())
    }


    /**
     * Char3Delegate calls this when real-time mode lapses. It resends the start command so
     * streaming resumes without the app calling openRealTimeMode again.
     */
    private inner class RealModeExpired : Char3Delegate.NotifyRealModeExpired {
        override fun onRealModeExpired() {
            bleManager.write(
                connectedDeviceMac,
                "04261100-a37d-e411-bedb-d4f51378eeee",
                "04261102-a37d-e411-bedb-d4f51378eeee",
                RealTimeModeRequest(1)
            )
        }
    }

    private inner class PasswordCheck : PasswordCallback {
        override fun onChecked() {
            // Runs under stateLock, so isConnected turns true in the same locked step that enables
            // notifications and informs the listeners.
            synchronized(stateLock) {
                isConnected = true
                enableNotify()
                connectCallback.onConnected()
                DownloadManager.INSTANCE.onConnected()
            }
        }

    }
}
