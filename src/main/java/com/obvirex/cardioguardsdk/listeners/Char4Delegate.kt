/*
 * Passes notified download packets to the DownloadManager queue and drops packets whose address
 * marks them as log data.
 */
package com.obvirex.cardioguardsdk.listeners

import com.albetra.luckyble.connect.callbacks.CharacterChangedListener
import com.obvirex.cardioguardsdk.algorithm.ValueHelper
import com.obvirex.cardioguardsdk.storage.DownloadManager

/**
 * 对于4的数据监听以及转化处理
 */
internal class Char4Delegate : CharacterChangedListener {


    override fun onCharacterChanged(value: ByteArray) {
        if (!isLogData(value))
            DownloadManager.INSTANCE.addTask(value)

    }

    private fun isLogData(value: ByteArray): Boolean {
        // The address is taken from the packet and converted to an int before it is compared with
        // the log threshold.
        val captureAddress = ValueHelper.captureAddress(value)
        val reverseByteToLong = ValueHelper.reverseByteToInt(captureAddress)

    return reverseByteToLong >= 0x01FFF00A //地址值不小于0x01FFF00A为log数据
    }
}
