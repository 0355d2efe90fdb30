@file:JvmName("ByteUtils")

package com.albetra.luckyble.utils

// Stand-in (luckyble library, not served): byte helpers the SDK calls.

fun ByteArray.toHexString(): String = joinToString(" ") { String.format("%02X", it.toInt() and 0xFF) }

@JvmName("hexString")
fun toHexString(bytes: ByteArray): String = bytes.toHexString()

fun ByteArray?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()
