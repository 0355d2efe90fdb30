/*
 * Holds the fields of a Bluetooth LE advertisement: service UUIDs, manufacturer data keyed by a
 * 16-bit ID, service data, flags, TX power and local name. A recorder is either copied from a
 * platform ScanRecord or built by walking raw advertising bytes as a sequence of length, type and
 * data fields. Each recognised type is decoded into its matching field, and unknown types are
 * skipped by their length.
 */
package com.albetra.luckyble.scan

import android.bluetooth.le.ScanRecord
import android.os.ParcelUuid
import android.util.SparseArray
import com.albetra.luckyble.BleLogger
import kotlin.text.Charsets

/**
 * After parseFromBytes, advertiseFlags is -1 and txPowerLevel is Int.MIN_VALUE when no such field
 * appeared, and the collections are null only after a failed parse.
 */
class ScanRecorder(
    val serviceUuids: List<ParcelUuid>?,
    val manufacturerSpecificData: SparseArray<ByteArray>?,
    val serviceData: Map<ParcelUuid, ByteArray>?,
    val advertiseFlags: Int,
    val txPowerLevel: Int,
    val deviceName: String?
) {

    companion object {

        private const val TAG = "ScanRecorder"
        private const val DATA_TYPE_FLAGS = 0X01
        private const val DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0X02
        private const val DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0X03
        private const val DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 0X04
        private const val DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 0X05
        private const val DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 0X06
        private const val DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 0X07
        private const val DATA_TYPE_LOCAL_NAME_SHORT = 0X08
        private const val DATA_TYPE_LOCAL_NAME_COMPLETE = 0X09
        private const val DATA_TYPE_TX_POWER_LEVEL = 0X0A
        private const val DATA_TYPE_SERVICE_DATA = 0X16
        private const val DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0XFF

        /**
         * Copies each getter value of the platform record as is; no bytes are parsed again.
         */
        fun copyFromScanRecord(scanRecord: ScanRecord): ScanRecorder {
            return ScanRecorder(
                scanRecord.serviceUuids,
                scanRecord.manufacturerSpecificData,
                scanRecord.serviceData,
                scanRecord.advertiseFlags,
                scanRecord.txPowerLevel,
                scanRecord.deviceName
            )
        }

        /**
         * Returns null only for null input; any exception during the walk yields a recorder with
         * no data instead of propagating. Example: 02 01 06 03 03 0D 18 00 gives flags 6, then
         * service UUID 0x180D, then stops at the zero length byte.
         */
        @Suppress("unused")
        fun parseFromBytes(scanRecord: ByteArray?): ScanRecorder? {
            if (scanRecord == null) {
                return null
            }

            var currentPos = 0
            var advertiseFlag = -1
            val serviceUuids = ArrayList<ParcelUuid>()
            var localNames: String? = null
            var txPowerLevel = Int.MIN_VALUE

            val manufacturerData = SparseArray<ByteArray>()
            val serviceData = HashMap<ParcelUuid, ByteArray>()
            try {
                while (currentPos < scanRecord.size) {
                    // Each field starts with an unsigned length byte that counts the type byte
                    // plus the data bytes.
                    var length = scanRecord[currentPos++].toInt() and 0xFF
                    // A zero length ends the significant part, so trailing padding bytes are never
                    // read.
                    if (length == 0) {
                        return ScanRecorder(
                            serviceUuids,
                            manufacturerData,
                            serviceData,
                            advertiseFlag,
                            txPowerLevel,
                            localNames
                        )
                    }

                    // Drops the type byte so that length is the data size, which the branches use
                    // and which advances currentPos at the end.
                    length--
                    // Field type
                    val type = scanRecord[currentPos++].toInt() and 0xFF
                    when (type) {
                        // Only the first data byte is kept, read unsigned.
                        DATA_TYPE_FLAGS -> advertiseFlag =
                            scanRecord[currentPos].toInt() and 0xFF

                        DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL, DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE -> {
                            parseServiceUuid(
                                scanRecord,
                                currentPos,
                                length,
                                BluetoothUuid.UUID_BYTES_16_BIT,
                                serviceUuids
                            )
                        }

                        DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL, DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE -> {
                            parseServiceUuid(
                                scanRecord,
                                currentPos,
                                length,
                                BluetoothUuid.UUID_BYTES_32_BIT,
                                serviceUuids
                            )
                        }

                        DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL, DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE -> {
                            parseServiceUuid(
                                scanRecord,
                                currentPos,
                                length,
                                BluetoothUuid.UUID_BYTES_128_BIT,
                                serviceUuids
                            )
                        }

                        DATA_TYPE_LOCAL_NAME_SHORT, DATA_TYPE_LOCAL_NAME_COMPLETE -> localNames =
                            String(extractBytes(scanRecord, currentPos, length), Charsets.UTF_8)

                        // Read as a signed byte, so 0xF4 gives -12 and negative power levels keep
                        // their sign.
                        DATA_TYPE_TX_POWER_LEVEL -> txPowerLevel =
                            scanRecord[currentPos].toInt()

                        DATA_TYPE_SERVICE_DATA -> {
                            // The first two data bytes are taken as a 16-bit service UUID and the
                            // rest as its payload; a repeated UUID replaces the earlier entry.
                            val serviceDataUuidBytes = extractBytes(scanRecord, currentPos, BluetoothUuid.UUID_BYTES_16_BIT)
                            val serviceDataUuid = BluetoothUuid.parseUuidFrom(serviceDataUuidBytes)
                            val serviceDataArray = extractBytes(scanRecord, currentPos + BluetoothUuid.UUID_BYTES_16_BIT, length - BluetoothUuid.UUID_BYTES_16_BIT)
                            serviceData[serviceDataUuid] = serviceDataArray
                        }

                        DATA_TYPE_MANUFACTURER_SPECIFIC_DATA -> {
                            // The first two data bytes form a little-endian ID, so 0x34, 0x12
                            // gives key 0x1234, and the remaining length - 2 bytes are its value.
                            manufacturerData.put(
                                ((scanRecord[currentPos + 1].toInt() and 0xFF) shl 8) + (scanRecord[currentPos].toInt() and 0xFF),
                                extractBytes(scanRecord, currentPos + 2, length - 2)
                            )
                        }

                        else -> {
                            // Just ignore, we don't handle such data type.
                        }
                    }
                    // The branches read from currentPos without moving it, so this single step
                    // skips past the data of every field, including ignored types.
                    currentPos += length
                }
                return ScanRecorder(
                    serviceUuids,
                    manufacturerData,
                    serviceData,
                    advertiseFlag,
                    txPowerLevel,
                    localNames
                )
            } catch (e: Exception) {
                // A failure, such as a length byte pointing past the end of the array, gives a
                // recorder with null collections and the default flag and power values.
                BleLogger.e(TAG, "unable to parse scan record: ${scanRecord.contentToString()}")
                return ScanRecorder(null, null, null, -1, Int.MIN_VALUE, null)
            }
        }

        /**
         * Appends one UUID for each uuidLength bytes until dataLength is used up, and returns the
         * position after the last UUID read.
         */
        private fun parseServiceUuid(
            scanRecord: ByteArray,
            currentPos: Int,
            dataLength: Int,
            uuidLength: Int,
            serviceUuids: MutableList<ParcelUuid>,
        ): Int {
            var currentPos = currentPos
            var dataLength = dataLength
            while (dataLength > 0) {
                val uuidBytes = extractBytes(scanRecord, currentPos, uuidLength)
                serviceUuids.add(BluetoothUuid.parseUuidFrom(uuidBytes))
                dataLength -= uuidLength
                currentPos += uuidLength
            }
            return currentPos
        }

        // Helper method to extract bytes from byte array.
        private fun extractBytes(scanRecord: ByteArray, start: Int, length: Int): ByteArray {
            // Copies length bytes from start; arraycopy throws if the range runs past the array,
            // and parseFromBytes catches that.
            val bytes = ByteArray(length)
            System.arraycopy(scanRecord, start, bytes, 0, length)
            return bytes
        }
    }
}
