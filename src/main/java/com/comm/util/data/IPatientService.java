/*
 * Contract for a service that stores a Patient and an ISpeakManager, each with its own setter and
 * getter.
 */
package com.comm.util.data;

import com.comm.util.bean.Patient;
import com.comm.util.speak.ISpeakManager;

public interface IPatientService {
     Patient getPatient();

     void setCurrentPatient(Patient patient);

     void setSpeakManager(ISpeakManager iSpeakManager);

     ISpeakManager getSpeakManager();
}
