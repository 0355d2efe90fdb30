/*
 * Plain mutable holder of four numeric fields, each starting at zero.
 */
package com.obvirex.natives.model

class BpmInfo {
    var maxBR = 0
    var minBR = 0
    var rrSumTotal:Long = 0
    var rrNumberTotal = 0
}
