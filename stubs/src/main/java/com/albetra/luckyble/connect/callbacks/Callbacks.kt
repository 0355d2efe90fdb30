package com.albetra.luckyble.connect.callbacks

import com.albetra.luckyble.connect.BleErrorCode
import com.albetra.luckyble.connect.BleGattProfile
import com.albetra.luckyble.request.Request

// Stand-in (luckyble library, not served): the callback interfaces of a connection.

interface CharacterChangedListener {
    fun onCharacterChanged(value: ByteArray)
}

interface CharacterNotifyListener {
    fun onCharacterNotify(errorCode: BleErrorCode)
}

interface CharacterWriterCallback {
    fun onCharacterWriter(request: Request, errorCode: BleErrorCode)
}

interface ConnectCallback {
    fun onConnected()
    fun onServicesFounded(success: Boolean, bleGattProfile: BleGattProfile?, isUpgradeMode: Boolean)
    fun onDisConnect()
}
