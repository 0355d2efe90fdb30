/*
 * Declares IScaleStateCallBack, an empty interface with no members to implement.
 */
package com.pelsatec.ble.layer.bfat.scale

interface IScaleStateCallBack
