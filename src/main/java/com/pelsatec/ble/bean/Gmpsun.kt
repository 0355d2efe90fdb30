/*
 * Data class holding twelve string lists, one per field; equality, hashing and copy take all
 * twelve lists into account.
 */
package com.pelsatec.ble.bean

data class Gmpsun(
    val LEU: List<String>,
    val NIT: List<String>,
    val UBG: List<String>,
    val PRO: List<String>,
    val PH: List<String>,
    val BLD: List<String>,
    val SG: List<String>,
    val KET: List<String>,
    val BIL: List<String>,
    val GLU: List<String>,
    val VC: List<String>,
    val MA: List<String>
)
