/*
 * A date entry with display and update strings and a mutable selection flag.
 */
package com.comm.util.bean

data class DateHead(
    val showDate: String,
    val upDate: String,
    var isSelect: Boolean
)
