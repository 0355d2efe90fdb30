/*
 * Downloads stored ECG data from a connected device and hands it out one minute at a time.
 * startStorageMode resets the download cache and tag parser for an address range. addTask queues
 * each incoming packet as a DownloadTask on one single-thread executor. The inner listener turns
 * each parsed minute into raw, filtered or voltage arrays for the callback matching the current
 * DataModel. Two flags, each under its own monitor, gate starting, queuing and sending, and a
 * disconnect drops pending tasks and ends the download as interrupted.
 */
package com.obvirex.cardioguardsdk.storage

import com.albetra.luckyble.BleLogger
import com.obvirex.cardioguardsdk.algorithm.ECGFilter
import com.obvirex.cardioguardsdk.algorithm.ValueHelper
import com.obvirex.cardioguardsdk.callback.ConnectStateCallback
import com.obvirex.cardioguardsdk.callback.StorageMode
import com.obvirex.cardioguardsdk.callback.StorageModeCallback
import com.obvirex.cardioguardsdk.callback.StorageProcessListener
import com.obvirex.cardioguardsdk.callback.StorageRequestToSend
import com.obvirex.cardioguardsdk.request.BaseRequest
import com.obvirex.cardioguardsdk.util.DataModel
import com.obvirex.cardioguardsdk.util.ExecutorManager
import com.obvirex.cardioguardsdk.util.StorageStatus

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock

class DownloadManager : ConnectStateCallback {
    private val TAG = "DownloadManager"
    private var toSend: StorageRequestToSend? = null
    // Formatted with a dot whatever the device's locale, so that toFloat can read it back.
    private val mDecimalFormat = DecimalFormat("######0.00", DecimalFormatSymbols(Locale.ROOT))

    /**
     * One worker thread runs the tasks one at a time in queue order, so clearing its queue
     * discards packets not yet processed.
     */
    private val STORAGE =
        ExecutorManager.getSingleThreadPoolExecutor("storage_download_thread")
    private var dataModel: DataModel = DataModel.RAW_DATA
    /**
     * The same listener is attached to every task, so all tasks report into this manager's state.
     */
    private var mProcessListener = StorageProcessListenerImpl()

    private var mStorageMode: StorageMode? = null
    private var mRawCallback: StorageModeCallback<ShortArray>? = null
    private var mFilterCallback: StorageModeCallback<DoubleArray>? = null
    private var mVoltageCallback: StorageModeCallback<FloatArray>? = null

    // Each flag is guarded by its own fixed monitor: a boxed flag is a different object once it
    // is reassigned.
    private val downloadingMonitor = Any()
    private val connectedMonitor = Any()
    private var isDownloading = false
    private var isConnected = false
    private var sumDownloadedBytes: Int = 0

    /**
     * The same filter instance is used for every sample of every minute in both the filtered and
     * voltage paths.
     */
    private val mFilter = ECGFilter(true, true)

    companion object {
        val INSTANCE: DownloadManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DownloadManager()
        }

        // Fair lock, held here only while startStorageMode resets the cache, addresses and parser.
        val DOWNLOADING_LOCK = ReentrantLock(true)
    }

    /**
     * Returns whatever onStart returns, or null when no callback is set. Busy gives
     * DATA_DOWNLOADING and 0, canStart false gives DATA_NOT_ENOUGH and 0, otherwise the state is
     * reset and DATA_CAN_DOWNLOAD is reported with downloadMaxBytes.
     */
    fun startStorageMode(canStart: Boolean, start: ByteArray?, end: ByteArray?): Unit? {
        return synchronized(downloadingMonitor) {
            BleLogger.v(TAG, "startStorageMode()called:canStart = $canStart,isDownloading = $isDownloading")
            if (isDownloading) {
                return@synchronized mStorageMode?.onStart(StorageStatus.DATA_DOWNLOADING, 0)
            }
            if (!canStart) {
                return@synchronized mStorageMode?.onStart(StorageStatus.DATA_NOT_ENOUGH, 0)
            }
            try {
                DOWNLOADING_LOCK.lock()
                isDownloading = true
                // Drops tasks left over from an earlier session before the cache they would write
                // to is reset.
                STORAGE.queue.clear()
                val cacheHelper = DownloadCacheHelper.getInstance()
                cacheHelper.resetCache()
                cacheHelper.setCurrentScopeStartAddress(ValueHelper.reverseByteToInt(start))
                cacheHelper.setCurrentScopeEndAddress(ValueHelper.reverseByteToInt(end))
                // The downloaded address starts at the range start, so progress is counted from
                // there.
                cacheHelper.setDownloadedAddress(ValueHelper.reverseByteToInt(start))
                BLEProcessTagParser.getInstance().reset()
                mStorageMode?.onStart(StorageStatus.DATA_CAN_DOWNLOAD, cacheHelper.downloadMaxBytes())
            } finally {
                DOWNLOADING_LOCK.unlock()
            }
        }
    }

    /**
     * Only the first call of a session reports onEnd, because it clears isDownloading; a listener
     * end and a disconnect together give a single end event.
     */
    private fun finishStorageMode(status: StorageStatus) {
        synchronized(downloadingMonitor) {
            if (isDownloading) {
                isDownloading = false
                mStorageMode?.onEnd(status)
            }
        }
    }

    /**
     * Packets that arrive while disconnected are dropped, not queued.
     */
    fun addTask(value: ByteArray) {
        synchronized(connectedMonitor) {
            if (isConnected) {
                STORAGE.execute(DownloadTask.newInstance(value).with(mProcessListener))
            }
        }
    }

    /**
     * mStorageMode receives start and end events for any model. Slots filled for other models stay
     * set, but only the one matching dataModel is used.
     */
    fun <T> setStorageModeCallback(dataModel: DataModel, callback: StorageModeCallback<T>, toSend: StorageRequestToSend) {
        this.dataModel = dataModel
        mStorageMode = callback
        this.toSend = toSend
        checkDataModel(dataModel,callback)
    }

    /**
     * Generic casts are erased, so a callback whose type does not match the model is not rejected
     * here; a mismatch would surface only when data is delivered.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> checkDataModel(dataModel:DataModel,callback:StorageModeCallback<T>) {
        try {
            when (dataModel) {
                DataModel.RAW_DATA -> {
                    mRawCallback = callback as StorageModeCallback<ShortArray>
                }
                DataModel.FILTER_DATA -> {
                    mFilterCallback = callback as StorageModeCallback<DoubleArray>
                }
                DataModel.VOLTAGE_DATA -> {
                    mVoltageCallback = callback as StorageModeCallback<FloatArray>
                }
            }
        } catch (e:Exception) {
            BleLogger.e(TAG,"",e)
        }
    }

    override fun onConnected() {
        synchronized(connectedMonitor) {
            BleLogger.v(TAG, "onConnected() called...")
            isConnected = true
        }
    }

    override fun onDisConnect() {
        synchronized(connectedMonitor) {
            BleLogger.v(TAG, "onDisConnect() called...")
            isConnected = false
            STORAGE.queue.clear()
            // The downloading monitor is taken while the connected monitor is held, so a
            // disconnect ends the session without a new task being queued in between.
            finishStorageMode(StorageStatus.DATA_DOWNLOAD_INTERRUPT)
        }
    }

    private inner class StorageProcessListenerImpl : StorageProcessListener {

        override fun onOneMinuteData(
            timeStamp: Int,
            address: Int,
            data: ShortArray,
            flashByteSize: Int,
            duration: Long
        ) {
            processOneMinuteData(timeStamp, address, data, flashByteSize, duration)
        }

        private fun processOneMinuteData(
            timeStamp: Int,
            address: Int,
            data: ShortArray,
            flashByteSize: Int,
            duration: Long
        ) {
            // duration is raised to at least 1 to avoid dividing by zero. Example: 61440 bytes is
            // 60 KB; over a duration of 20 that gives 3.00, read back as 3.0.
            val speed: Float =
                (mDecimalFormat.format(flashByteSize / 1024f / duration.coerceAtLeast(1))).toFloat()
            // Only the callback for the current model is called; if it is null the minute is
            // discarded.
            when(dataModel) {
                DataModel.RAW_DATA -> {
                    mRawCallback?.onOneMinuteData(timeStamp, address, data, flashByteSize, speed)
                }
                DataModel.FILTER_DATA -> {
                    val filterData = filter(data)
                    mFilterCallback?.onOneMinuteData(timeStamp, address, filterData,flashByteSize, speed)
                }
                DataModel.VOLTAGE_DATA -> {
                    val voltage = voltage(data)
                    mVoltageCallback?.onOneMinuteData(timeStamp,address,voltage,flashByteSize, speed)
                }
                else -> {}
            }
        }

        override fun onEnd(status: StorageStatus) {
            finishStorageMode(status)
        }

        /**
         * Requests made while disconnected are dropped.
         */
        override fun toSend(request: BaseRequest) {
            synchronized(connectedMonitor) {
                if (isConnected) {
                    toSend?.toSend(request)
                }
            }
        }

        /**
         * Each sample is filtered in order, so the output lines up index for index with the input.
         */
        private fun filter(rowData: ShortArray): DoubleArray {
            val list = DoubleArray(rowData.size)
            var i = 0
            for (data in rowData) {
                list[i] = mFilter.filter(data.toInt())
                i++
            }
            return list
        }

        /**
         * Samples are filtered before conversion, so voltages come from filtered values, not raw
         * ones.
         */
        private fun voltage(rowData: ShortArray): FloatArray {
            val list = FloatArray(rowData.size)
            var i = 0
            for (data in rowData) {
                list[i] = ValueHelper.data2Voltage(mFilter.filter(data.toInt()))
                i++
            }
            return list
        }
    }

}
