/*
 * A ViewModel that holds one MutableLiveData string, nSpo2Str, which survives configuration
 * changes.
 */
package com.pelsatec.ble.layer.oxygen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class OxygenModel : ViewModel() {


    var  nSpo2Str : MutableLiveData<String> = MutableLiveData()
}
