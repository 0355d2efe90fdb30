/*
 * Exposes the SDK through one shared manager that passes each call on to a CardioGuardDelegate it
 * creates itself. connect chooses the scanning or the direct path and fills in default waits.
 * openRealTimeMode first wraps the callback in a dynamic proxy tied to a looper.
 * startStorageTransfer can first compare the callback's generic type with the chosen data model.
 * Any setup the delegate needs is reached only through initSDK, and the manager adds no state of
 * its own.
 */
package com.obvirex.cardioguardsdk

import android.content.Context
import android.os.Looper
import com.albetra.luckyble.BleLogger
import com.albetra.luckyble.proxy.ProxyInvocationHandler
import com.albetra.luckyble.scan.BleScanCallback
import com.obvirex.cardioguardsdk.callback.ConnectStateCallback
import com.obvirex.cardioguardsdk.callback.RealTimeModeCallback
import com.obvirex.cardioguardsdk.callback.StorageModeCallback
import com.obvirex.cardioguardsdk.util.DataModel
import java.lang.reflect.Proxy
import kotlin.reflect.full.allSupertypes

class CardioGuardManager {

    companion object {
        /**
         * SYNCHRONIZED means that threads racing on the first access still build only one manager.
         */
        val instance: CardioGuardManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CardioGuardManager()
        }
    }

    private val mDelegate: CardioGuard = CardioGuardDelegate()


    fun initSDK(context: Context) {
        mDelegate.initSDK(context)
    }

    fun startScan(scanCallback: BleScanCallback) {
        mDelegate.startScan(scanCallback)
    }

    fun stopScan() {
        mDelegate.stopScan()
    }

    @JvmOverloads
    fun connect(
        deviceMac: String,
        callback: ConnectStateCallback,
        scanConnect: Boolean = true,
        afterConnectToDisCoverServiceDelay: Long = 500L,//连接设备成功后，发现服务，这之间的时间间隔
        afterServiceFoundedTodoDelay: Long = 1_000L,//发现服务完成到真实的业务处理，这之间的时间间隔
    ) {
        // scanConnect defaults to true, so a call that passes only deviceMac and callback scans
        // first. With the default waits, the delegate receives 500 and 1000.
        if (scanConnect) {
            mDelegate.scanConnect(deviceMac, callback, afterConnectToDisCoverServiceDelay, afterServiceFoundedTodoDelay)
        } else {
            mDelegate.directConnect(
                deviceMac,
                callback,
                afterConnectToDisCoverServiceDelay,
                afterServiceFoundedTodoDelay
            )
        }
    }

    fun disConnect(deviceMac: String) =
        mDelegate.disConnect(deviceMac)

    /**
     * 打开实时数据传输
     */
    @JvmOverloads
    fun openRealTimeMode(
        callback: RealTimeModeCallback?,
        callAvgHR: Boolean = false,
        postUI: Boolean = true
    ) = mDelegate.openRealTimeMode(
        callback?.let {
            // The proxy implements the interfaces declared directly by the callback's class and
            // gives calls to ProxyInvocationHandler. That handler gets the main looper when postUI
            // is true, otherwise the calling thread's looper, which may be null. A null callback
            // stays null.
            Proxy.newProxyInstance(
                it::class.java.classLoader,
                it::class.java.interfaces,
                ProxyInvocationHandler(
                    it,
                    if (postUI) Looper.getMainLooper() else Looper.myLooper()
                )
            ) as RealTimeModeCallback
        },
        callAvgHR
    )

    fun closeRealTimeMode() = mDelegate.closeRealTimeMode()


    /**
     * 开始传输历史数据
     */
    @JvmOverloads
    @Throws(ClassCastException::class)
    fun <T> startStorageTransfer(
        dataModel: DataModel,
        callback: StorageModeCallback<T>,
        needCheckModel: Boolean = false
    ) {
        if (needCheckModel) {
            //检查传入的dataModel和数据传输回调的泛型，是否匹配
            val generic =
                callback.javaClass.kotlin.allSupertypes.toList()[0].arguments[0].type?.classifier
            if (generic != null) {
                // Each branch pairs one model with one array type. For example, RAW_DATA with a
                // StorageModeCallback<DoubleArray> throws ClassCastException. Other models pass
                // without a check.
                when (dataModel) {
                    DataModel.RAW_DATA -> {
                        if (generic != ShortArray::class)
                            throw ClassCastException("dataModel[$dataModel]匹配StorageModeCallback<ShortArray>")
                    }
                    DataModel.FILTER_DATA -> {
                        if (generic != DoubleArray::class)
                            throw ClassCastException("dataModel[$dataModel]匹配StorageModeCallback<DoubleArray>")
                    }
                    DataModel.VOLTAGE_DATA -> {
                        if (generic != FloatArray::class)
                            throw ClassCastException("dataModel[$dataModel]匹配StorageModeCallback<FloatArray>")
                    }
                    else -> {
                        //其他格式暂不处理
                    }
                }
            }
        }
        // Reached when no check was asked for or the check found a match.
        return mDelegate.startStorageTransfer(dataModel, callback)
    }

    fun setDebug(debug: Boolean) {
        // Only passes the flag to BleLogger and changes nothing in the manager.
        BleLogger.setDebug(debug)
    }

}
