package com.albetra.luckyble.connect

import android.bluetooth.BluetoothGattService
import java.util.UUID

/** Stand-in (luckyble library, not served): the services a device offered at discovery. */
class BleGattProfile(private val services: List<BluetoothGattService>) {

    fun containsService(uuid: UUID): Boolean = services.any { it.uuid == uuid }

    override fun toString(): String = services.joinToString(prefix = "BleGattProfile[", postfix = "]") { service ->
        service.uuid.toString() + service.characteristics.joinToString(prefix = "{", postfix = "}") { it.uuid.toString() }
    }
}
