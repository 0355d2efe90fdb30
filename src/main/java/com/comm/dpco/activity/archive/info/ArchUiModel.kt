/*
 * Holds the patient shown by the archive UI as observable data.
 */
package com.comm.dpco.activity.archive.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.comm.util.bean.Patient

class ArchUiModel : ViewModel() {
    var patientInfo = MutableLiveData<Patient>()
}
