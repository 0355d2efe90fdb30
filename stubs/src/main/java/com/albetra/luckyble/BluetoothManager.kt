package com.albetra.luckyble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.albetra.luckyble.connect.BleErrorCode
import com.albetra.luckyble.connect.BleGattProfile
import com.albetra.luckyble.connect.BluetoothGattCallbackImpl
import com.albetra.luckyble.connect.IBleProcessor
import com.albetra.luckyble.connect.callbacks.CharacterChangedListener
import com.albetra.luckyble.connect.callbacks.CharacterNotifyListener
import com.albetra.luckyble.connect.callbacks.CharacterWriterCallback
import com.albetra.luckyble.connect.callbacks.ConnectCallback
import com.albetra.luckyble.request.Request
import com.albetra.luckyble.scan.BleDevice
import com.albetra.luckyble.scan.BleScanCallback
import com.albetra.luckyble.scan.ScanOptions
import com.albetra.luckyble.scan.ScanRecorder
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the luckyble library's central (the library is not served): LE scan with name/MAC
 * filters, one GATT connection per MAC on Android's BluetoothGatt, notifications through the CCCD,
 * writes; the GATT operations of a connection run one at a time on the main looper, each after the
 * previous one's callback. Connection, notify and write results reach the callbacks on the main
 * looper; changed values reach a listener on the GATT callback thread, or on the main looper when it
 * was registered with callbackThread false (the SDK's command channel, whose replies end in the
 * app's onConnected).
 */
@SuppressLint("MissingPermission")
class BluetoothManager private constructor() {

    companion object {
        private const val TAG = "BluetoothManager"
        private val CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private val INSTANCE by lazy { BluetoothManager() }

        @JvmStatic
        fun getInstance(): BluetoothManager = INSTANCE
    }

    private val handler = Handler(Looper.getMainLooper())
    private var context: Context? = null
    private val connections = ConcurrentHashMap<String, Connection>()
    private var scanning: ScanCallback? = null
    private var scanListener: BleScanCallback? = null
    private val scanTimeout = Runnable { stopScan() }

    fun firstGlobalInit(context: Context) {
        this.context = context.applicationContext
    }

    private fun adapter(): BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    // ---- scan ----

    fun scan(scanOptions: ScanOptions, scanCallback: BleScanCallback) {
        stopScan()
        val scanner = adapter()?.takeIf { it.isEnabled }?.bluetoothLeScanner
        if (scanner == null) {
            scanCallback.onScanStart(false)
            return
        }
        val filters = scanOptions.scanFilter
        val found = HashSet<String>()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val device = result.device
                val name = result.scanRecord?.deviceName ?: device.name
                val wanted = filters.isNullOrEmpty() || filters!!.any { f ->
                    (f.name == null || f.name == name) &&
                            (f.macAddress == null || f.macAddress.equals(device.address, true))
                }
                if (wanted && scanning === this && found.add(device.address)) {
                    val recorder = result.scanRecord?.bytes?.let { ScanRecorder.parseFromBytes(it) }
                    scanCallback.onDeviceScaned(BleDevice(device, recorder, result.rssi))
                }
            }

            override fun onScanFailed(errorCode: Int) {
                BleLogger.w(TAG, "scan failed: $errorCode")
                stopScan()
            }
        }
        scanning = callback
        scanListener = scanCallback
        scanCallback.onScanStart(true)
        scanner.startScan(null, ScanSettings.Builder().build(), callback)
        handler.postDelayed(scanTimeout, scanOptions.duration)
    }

    fun stopScan() {
        val callback = scanning ?: return
        scanning = null
        handler.removeCallbacks(scanTimeout)
        adapter()?.bluetoothLeScanner?.stopScan(callback)
        scanListener?.onScanStop()
        scanListener = null
    }

    // ---- connection ----

    fun connect(mac: String, autoConnect: Boolean, connectCallback: ConnectCallback) {
        val device = adapter()?.getRemoteDevice(mac) ?: return
        val connection = Connection(mac, connectCallback)
        connections.put(mac, connection)?.close()
        handler.post { connection.open(device, autoConnect) }
    }

    fun discoverServices(mac: String) {
        connections[mac]?.run { handler.post { gatt?.discoverServices() } }
    }

    fun disConnect(mac: String) {
        connections[mac]?.run { handler.post { gatt?.disconnect() } }
    }

    fun isConnected(mac: String): Boolean = connections[mac]?.connected == true

    fun enableNotify(mac: String, serviceUuid: String, charUuid: String) {
        val connection = connections[mac] ?: return
        connection.enqueue(Op(key(serviceUuid, charUuid), null))
    }

    fun registerCharacterChangedListener(
        mac: String, serviceUuid: String, charUuid: String,
        listener: CharacterChangedListener, callbackThread: Boolean = true
    ) {
        connections[mac]?.changed?.put(key(serviceUuid, charUuid), listener to callbackThread)
    }

    fun registerCharacterNotifyListener(mac: String, serviceUuid: String, charUuid: String, listener: CharacterNotifyListener) {
        connections[mac]?.notify?.put(key(serviceUuid, charUuid), listener)
    }

    fun registerCharacterWriterListener(mac: String, serviceUuid: String, charUuid: String, listener: CharacterWriterCallback) {
        connections[mac]?.writer?.put(key(serviceUuid, charUuid), listener)
    }

    fun write(mac: String, serviceUuid: String, charUuid: String, request: Request) {
        connections[mac]?.enqueue(Op(key(serviceUuid, charUuid), request))
    }

    private fun key(serviceUuid: String, charUuid: String) =
        UUID.fromString(serviceUuid).toString() + "/" + UUID.fromString(charUuid).toString()

    private fun key(ch: BluetoothGattCharacteristic) = key(ch.service.uuid.toString(), ch.uuid.toString())

    /** One GATT operation: a write of the request's bytes, or (request null) notifications on. */
    private class Op(val key: String, val request: Request?)

    private inner class Connection(val mac: String, val callback: ConnectCallback) : IBleProcessor {
        var gatt: BluetoothGatt? = null

        @Volatile
        var connected = false
        val changed = ConcurrentHashMap<String, Pair<CharacterChangedListener, Boolean>>()
        val notify = ConcurrentHashMap<String, CharacterNotifyListener>()
        val writer = ConcurrentHashMap<String, CharacterWriterCallback>()
        private val ops = LinkedList<Op>()
        private var running: Op? = null

        fun open(device: BluetoothDevice, autoConnect: Boolean) {
            gatt = device.connectGatt(context, autoConnect, BluetoothGattCallbackImpl(this), BluetoothDevice.TRANSPORT_LE)
        }

        fun close() {
            connected = false
            synchronized(ops) { ops.clear(); running = null }
            gatt?.close()
        }

        fun enqueue(op: Op) {
            synchronized(ops) { ops.add(op) }
            handler.post { next() }
        }

        /** Starts the next operation when none is running (main looper). */
        private fun next() {
            val op = synchronized(ops) {
                if (running != null || ops.isEmpty()) return
                ops.removeFirst().also { running = it }
            }
            val ch = characteristic(op.key)
            val started = if (ch == null || !connected) false else if (op.request == null) {
                val cccd = ch.getDescriptor(CCCD)
                gatt!!.setCharacteristicNotification(ch, true) && cccd != null &&
                        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) && gatt!!.writeDescriptor(cccd)
            } else {
                ch.setValue(op.request.dataArray()) && gatt!!.writeCharacteristic(ch)
            }
            if (!started) finish(op, BluetoothGatt.GATT_FAILURE)
        }

        private fun characteristic(key: String): BluetoothGattCharacteristic? {
            val (service, char) = key.split("/")
            return gatt?.getService(UUID.fromString(service))?.getCharacteristic(UUID.fromString(char))
        }

        private fun finish(op: Op, status: Int) {
            synchronized(ops) {
                if (running !== op) return
                running = null
            }
            if (op.request == null) {
                notify[op.key]?.let { handler.post { it.onCharacterNotify(BleErrorCode.of(status, "enableNotify")) } }
            } else {
                writer[op.key]?.let { handler.post { it.onCharacterWriter(op.request, BleErrorCode.of(status, "write")) } }
            }
            handler.post { next() }
        }

        private fun finishRunning(key: String, notifyOp: Boolean, status: Int) {
            val op = synchronized(ops) { running } ?: return
            if (op.key == key && (op.request == null) == notifyOp) finish(op, status)
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true
                handler.post { callback.onConnected() }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                BleLogger.v(TAG, "[$mac] disconnected, status $status")
                connections.remove(mac, this)
                close()
                handler.post { callback.onDisConnect() }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val success = status == BluetoothGatt.GATT_SUCCESS
            handler.post { callback.onServicesFounded(success, if (success) BleGattProfile(gatt.services) else null, false) }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            val value = characteristic.value?.clone() ?: return
            val (listener, callbackThread) = changed[key(characteristic)] ?: return
            if (callbackThread) listener.onCharacterChanged(value) else handler.post { listener.onCharacterChanged(value) }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            finishRunning(key(characteristic), false, status)
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            finishRunning(key(descriptor.characteristic), true, status)
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        }
    }
}
