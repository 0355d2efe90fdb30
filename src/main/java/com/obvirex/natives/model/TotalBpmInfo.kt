/*
 * Holds eight nullable int arrays, all null at first. They pair overall and sinus minimum and
 * maximum rates with the positions where those values occur.
 */
package com.obvirex.natives.model

import java.util.Arrays

class TotalBpmInfo {
    /*最小HR*/
    var minBR: IntArray? = null

    /*最小 HR 发生的位置*/
    var minBRPos: IntArray? = null

    /*最大HR*/
    var maxBR: IntArray? = null

    /*最大 HR 发生的位置*/
    var maxBRPos: IntArray? = null

    /*最小窦性HR*/
    var minSinusBR: IntArray? = null

    /*最小窦性 HR 发生的位置*/
    var minSinusBRPos: IntArray? = null

    /*最大窦性HR*/
    var maxSinusBR: IntArray? = null

    /*最大窦性 HR 发生的位置*/
    var maxSinusBRPos: IntArray? = null

    /**
     * Arrays.toString prints null for an unset array. Fields are listed with the sinus group
     * first, which is not their declaration order.
     */
    override fun toString(): String {
        return "TotalBpmInfo2{" +
                "minSinusBR=" + Arrays.toString(minSinusBR) +
                ", minSinusBRPos=" + Arrays.toString(minSinusBRPos) +
                ", maxSinusBR=" + Arrays.toString(maxSinusBR) +
                ", maxSinusBRPos=" + Arrays.toString(maxSinusBRPos) +
                ", minBR=" + Arrays.toString(minBR) +
                ", minBRPos=" + Arrays.toString(minBRPos) +
                ", maxBR=" + Arrays.toString(maxBR) +
                ", maxBRPos=" + Arrays.toString(maxBRPos) +
                '}'
    }
}
