/*
 * Turns raw UUID bytes, as they appear in Bluetooth advertising data, into ParcelUuid values. Full
 * 128-bit UUIDs are read directly in little-endian order. 16- and 32-bit short forms are added
 * into bits 96 to 127 of the Bluetooth base UUID.
 */
package com.albetra.luckyble.scan

import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

object BluetoothUuid {

    /**
     * Bluetooth base UUID, whose high 32 bits receive the short UUID value.
     */
    private val BASE_UUID = ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB")!!

    const val UUID_BYTES_16_BIT = 2

    const val UUID_BYTES_32_BIT = 4

    const val UUID_BYTES_128_BIT = 16

    fun parseUuidFrom(uuidBytes: ByteArray?): ParcelUuid {
        if (uuidBytes == null) {
            throw IllegalArgumentException("uuidBytes cannot be null")
        }

        val length = uuidBytes.size
        if (length != UUID_BYTES_16_BIT && length != UUID_BYTES_32_BIT && length != UUID_BYTES_128_BIT)
            throw IllegalArgumentException("uuidBytes length invalid - $length")

        // Construct a 128 bit UUID.
        if (length == UUID_BYTES_128_BIT) {
            // The bytes are little-endian, so bytes 8 to 15 form the high half and bytes 0 to 7
            // the low half.
            val buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN)
            val msb = buf.getLong(8)
            val lsb = buf.getLong(0)
            return ParcelUuid(UUID(msb, lsb))
        }

        // For 16 bit and 32 bit UUID we need to convert them to 128 bit value.
        // 128_bit_value = uuid * 2^96 + BASE_UUID
        var shortUuid: Long
        if (length == UUID_BYTES_16_BIT) {
            shortUuid = (uuidBytes[0].toLong() and 0xFFL)
            shortUuid += ((uuidBytes[1].toLong() and 0xFFL) shl 8)
        } else {
            shortUuid = (uuidBytes[0].toLong() and 0xFFL)
            shortUuid += ((uuidBytes[1].toLong() and 0xFFL) shl 8)
            shortUuid += ((uuidBytes[2].toLong() and 0xFFL) shl 16)
            shortUuid += ((uuidBytes[3].toLong() and 0xFFL) shl 24)
        }
        // Example: bytes 0x0D, 0x18 give shortUuid 0x180D, which shifted by 32 and added to the
        // base yields 0000180d-0000-1000-8000-00805f9b34fb.
        val msb = BASE_UUID.uuid.mostSignificantBits + (shortUuid shl 32)
        val lsb = BASE_UUID.uuid.leastSignificantBits
        return ParcelUuid(UUID(msb, lsb))
    }
}
