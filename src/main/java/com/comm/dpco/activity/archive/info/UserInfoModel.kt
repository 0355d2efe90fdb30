/*
 * Holds the patient passed into UserInfoPersonActivity so its layout can bind to it.
 */
package com.comm.dpco.activity.archive.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.comm.util.bean.Patient

class UserInfoModel : ViewModel() {
    var patientInfo = MutableLiveData<Patient>()
}
