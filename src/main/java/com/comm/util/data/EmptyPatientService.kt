/*
 * A do-nothing IPatientService: the setters discard their argument and both getters return null,
 * so callers see no patient or speak manager.
 */
package com.comm.util.data

import com.comm.util.bean.Patient
import com.comm.util.speak.ISpeakManager

class EmptyPatientService : IPatientService {
    override fun getSpeakManager(): ISpeakManager? = null

    override fun setSpeakManager(iSpeakManager: ISpeakManager?) {}

    override fun setCurrentPatient(patient: Patient?) {

    }

    override fun getPatient(): Patient? {
        return null
    }

}
