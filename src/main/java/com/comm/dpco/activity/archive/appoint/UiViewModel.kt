/*
 * Holds a plain observable list of appointment records for the UI, without paging.
 */
package com.comm.dpco.activity.archive.appoint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.comm.util.bean.AppointBean

class UiViewModel() : ViewModel() {

    val list = MutableLiveData<List<AppointBean>>()
}
