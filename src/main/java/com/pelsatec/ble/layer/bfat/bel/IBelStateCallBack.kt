/*
 * Declares IBelStateCallBack, an empty interface with no members for implementers to supply.
 */
package com.pelsatec.ble.layer.bfat.bel

interface IBelStateCallBack
