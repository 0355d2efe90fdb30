/*
 * Holds the argument key shared by newInstance and onCreate.
 */
@file:JvmName("TempInputFragmentKt")

package com.pelsatec.ble.layer.temp

internal const val ARG_PARAM1 = "param1"
