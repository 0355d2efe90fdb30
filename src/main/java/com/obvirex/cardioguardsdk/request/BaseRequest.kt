/*
 * Holds the shared response handling for device commands. A response is accepted when its head
 * equals the first mark-length bytes of the command. The rest of the response becomes the body,
 * and nextRequest may turn it into a follow-up command or null.
 */
package com.obvirex.cardioguardsdk.request

import com.albetra.luckyble.request.Request
import com.albetra.luckyble.utils.isNullOrEmpty
import com.albetra.luckyble.utils.toHexString
import com.obvirex.cardioguardsdk.util.BussinessType

abstract class BaseRequest : Request {

    /**
     * Always "BaseRequest", because it names the base class, so every subclass logs under this one
     * tag.
     */
    val TAG = BaseRequest::class.java.simpleName

    override fun toString(): String = BussinessType.REQUEST_COMMAND + description() + ":" + dataArray().toHexString()

    open fun description(): String = ""

    open fun timeOut(): Long = 3000

    open fun nextRequest(code: Int, body: ByteArray): BaseRequest? = null

    abstract fun requestMarkLength(): Int

    /**
     * Example: with mark length 2, command [5, x, ...] matches [5, x, y] but not [5, z]. Null,
     * empty or too-short input gives false, and so does a mark length of 0 or less.
     */
    fun match(value: ByteArray?): Boolean {
        if(value.isNullOrEmpty()) return false
        var match = false
        requestMarkLength().let {
            match = it > 0
            if (match) {
                // compare the command mark bytes at the head of the response
                val command = dataArray()
                if (command.size < it || value!!.size < it) return false
                for (index in 0 until it) {
                    if (command[index] != value!![index]) {
                        return false
                    }
                }
            }
        }
        return match
    }

    /**
     * Strips the mark from the head, so a 5-byte response with mark length 1 gives 4 bytes. Null,
     * or a response shorter than the mark, gives an empty array, and a mark length of 0 or less
     * returns the response unchanged.
     */
    fun captureResultBody(value: ByteArray?): ByteArray {
        return value?.let {
            var lastByte = value
            requestMarkLength().let { length ->
                if (length > 0) {
                    lastByte = if (it.size < length) {
                        byteArrayOf()
                    } else {
                        val body = ByteArray(it.size - length)
                        System.arraycopy(value, length, body, 0, body.size)
                        body
                    }
                }
            }
            return lastByte!!
        } ?: byteArrayOf()
    }
}
