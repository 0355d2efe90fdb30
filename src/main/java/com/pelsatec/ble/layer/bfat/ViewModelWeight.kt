/*
 * Holds twelve measurement readings as strings in observable MutableLiveData fields; as a
 * ViewModel, they survive configuration changes, and observers are notified whenever a value is
 * set.
 */
package com.pelsatec.ble.layer.bfat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelWeight : ViewModel() {
    /**
     * These fields are vars, so assigning a new MutableLiveData leaves existing observers on the
     * old instance; change readings with setValue or postValue instead.
     */
    var weight = MutableLiveData<String>()
    var bodyScore = MutableLiveData<String>()
    var fat = MutableLiveData<String>()
    var bmr = MutableLiveData<String>()
    var muscleVolume = MutableLiveData<String>()
    var protein = MutableLiveData<String>()
    var skeletalMuscle = MutableLiveData<String>()
    var bodyAge = MutableLiveData<String>()
    var bmi = MutableLiveData<String>()
    var visceralFat = MutableLiveData<String>()
    var boneVolume = MutableLiveData<String>()
    var waterRate = MutableLiveData<String>()
}
