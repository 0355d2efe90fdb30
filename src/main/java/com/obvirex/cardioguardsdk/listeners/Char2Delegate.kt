/*
 * Sends commands to one characteristic of the connected device one at a time and matches each
 * notified reply to the command waiting for it. Commands wait in requests under a fair lock. Only
 * one is in flight while hasCommandExcuted is true. A matching reply, or a timeout message handled
 * on the private handler thread, clears that flag and lets scheduleNextRequest send the next
 * command. Once notifications are enabled, a password request is queued first, and its reply is
 * reported through passwordCheck.
 */
package com.obvirex.cardioguardsdk.listeners

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.albetra.luckyble.BleLogger
import com.albetra.luckyble.BluetoothManager
import com.albetra.luckyble.connect.BleErrorCode
import com.albetra.luckyble.connect.callbacks.CharacterChangedListener
import com.albetra.luckyble.connect.callbacks.CharacterNotifyListener
import com.albetra.luckyble.connect.callbacks.CharacterWriterCallback
import com.albetra.luckyble.request.Request
import com.albetra.luckyble.utils.toHexString
import com.obvirex.cardioguardsdk.callback.PasswordCallback
import com.obvirex.cardioguardsdk.request.BaseRequest
import com.obvirex.cardioguardsdk.request.PasswordRequest
import com.obvirex.cardioguardsdk.util.BussinessType
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock

/**
 * 对于cardio_2命令操作的响应/数据接收等委托处理类
 */
@SuppressLint("MissingPermission")
internal class Char2Delegate(private val bleManager: BluetoothManager, private val mac: String, private val passwordCheck: PasswordCallback) : CharacterChangedListener, CharacterNotifyListener, Handler.Callback, CharacterWriterCallback {
    private val TAG = "Char2Delegate"
    private val requests = LinkedList<BaseRequest>()
    private val LOCK = ReentrantLock(true)
    private var currentRequest: BaseRequest? = null
    /**
     * True while a written command waits for its reply or timeout; scheduleNextRequest sends
     * nothing while it is set.
     */
    private var hasCommandExcuted = false
    /**
     * Serves as the what code of the timeout message, not as a duration; the delay comes from each
     * request's timeOut().
     */
    private var TIMEOUT = 0
    //线程
    private var handlerThread: HandlerThread? = HandlerThread("CardioGuard_Char2_TimeOut_Thread")
    private var mHandler: Handler? = null

    /**
     * The thread is started before the handler is built because its looper exists only once the
     * thread runs; timeout messages are handled on that thread.
     */
    init {
        handlerThread!!.start()
        mHandler = Handler(handlerThread!!.looper, this)
    }

    override fun onCharacterNotify(errorCode: BleErrorCode) {
        BleLogger.v(TAG, "CHAR2.onCharacterNotify()called:${errorCode.errorMsg},${errorCode.errorCode}")
        // A zero code means notifications were enabled; any other code drops the connection
        // instead of queueing commands.
        if (errorCode.errorCode == 0) {
            bleManager.registerCharacterWriterListener(mac, "04261100-a37d-e411-bedb-d4f51378eeee", "04261102-a37d-e411-bedb-d4f51378eeee", this)
            addRequest(PasswordRequest())
        } else {
            bleManager.disConnect(mac)
        }
    }

    override fun onCharacterChanged(value: ByteArray) {

        try {
            LOCK.lock()
            val currentReq = currentRequest
            // A reply that does not match the in-flight command is ignored; the finally block
            // still runs scheduleNextRequest, which sends nothing while a command is in flight.
            if (currentReq == null || !currentReq.match(value))
                return

            hasCommandExcuted = false

            // 检查当前命令是否有下条命令要跟着执行
            currentReq.nextRequest(currentReq.requestCode(), currentReq.captureResultBody(value))?.let {
                writeNoRsp(it)
            }
            //对于特殊的命令,做额外的操作
            when (currentReq.requestCode()) {
                // A matched reply to a command with code 0 is reported to passwordCheck.
                0 -> {
                    passwordCheck.onChecked()
                }
            }
        } finally {
            LOCK.unlock()
            scheduleNextRequest()
        }
    }

    /**
     * 添加新的请求命令,外部入口不会是空对象.
     * @param request
     */
    fun addRequest(request: BaseRequest) {
        try {
            LOCK.lock()
            requests.add(request)
        } finally {
            LOCK.unlock()
        }
        scheduleNextRequest()
    }


    /**
     * When nothing is in flight, clears currentRequest and sends the oldest queued command; with
     * an empty queue it only clears currentRequest.
     */
    private fun scheduleNextRequest() {
        try {
            LOCK.lock()
            if (!hasCommandExcuted) {
                currentRequest = null
                if (requests.size > 0) {
                    requests.removeFirst()?.let {
                        writeNoRsp(it)
                    }
                }
            }
        } finally {
            LOCK.unlock()
        }
    }

    /**
     * 执行命令消息写入.
     * @param request 写入的消息对象.
     */
    private fun writeNoRsp(request: BaseRequest) {
        // When the device is not connected, the request, already taken off the queue, is only
        // logged and hasCommandExcuted stays unchanged, so the next call to scheduleNextRequest
        // moves on to the following command.
        mHandler?.apply {
            if (bleManager.isConnected(mac)) {
                hasCommandExcuted = true
                this@Char2Delegate.currentRequest = request
                // Cancels any earlier timeout before arming one for this request, so at most one
                // timeout message is pending.
                removeMessages(TIMEOUT)
                BleLogger.v(TAG,request.toString())
                bleManager.write(mac, "04261100-a37d-e411-bedb-d4f51378eeee", "04261102-a37d-e411-bedb-d4f51378eeee", request)
                sendEmptyMessageDelayed(TIMEOUT, request.timeOut())
            } else {
                BleLogger.e(TAG, "[" + mac + "]可能已经断开连接.")
            }
        }
    }

    //超时处理
    private fun timeOut() {
        // Runs on the handler thread when no matching reply arrived within the request's
        // timeOut(); the command is logged and dropped, not retried, and the next queued one is
        // sent.
        try {
            LOCK.lock()
            currentRequest?.apply {
                BleLogger.w(TAG, BussinessType.REQUEST_COMMAND.toString() + "超时:" + description() + ":" + toHexString(this.dataArray()))
            }
            hasCommandExcuted = false
        } finally {
            LOCK.unlock()
        }
        scheduleNextRequest()
    }

    /**
     * Takes LOCK, and any exception is logged.
     */
    fun clear() = try {
        LOCK.lock()
        requests.clear()
        mHandler!!.removeMessages(TIMEOUT)
        handlerThread!!.quitSafely()
    } catch (e: Exception) {
        BleLogger.e(TAG, "clear failed: " + e.message)
    } finally {
        LOCK.unlock()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            TIMEOUT -> timeOut()
        }
        return true
    }


    /**
     * Only logs the write result; a failed write still waits for its reply or its timeout.
     */
    override fun onCharacterWriter(request: Request, errorCode: BleErrorCode) {
        BleLogger.v(TAG,"${request as BaseRequest},${errorCode.errorMsg}")
    }

}
