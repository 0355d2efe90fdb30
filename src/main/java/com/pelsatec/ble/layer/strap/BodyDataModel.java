/*
 * Holds one LiveData per strap figure for the strap screens to observe; values are set through the
 * returned objects themselves, since there are no setters. Counts are Integers, while times, heart
 * rate and sleep figures are kept as display-ready Strings.
 */
package com.pelsatec.ble.layer.strap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The wrist strap's day as the strap screens show it: steps, distance, calories, active and sitting
 * time and calories, the current heart rate and the night's sleep (slots, total, quality).
 */
public class BodyDataModel extends ViewModel {
    /**
     * Each LiveData starts with no value, so observers get nothing until the first setValue or
     * postValue.
     */
    private final MutableLiveData<Integer> steps = new MutableLiveData<>();
    private final MutableLiveData<Integer> meters = new MutableLiveData<>();
    private final MutableLiveData<Integer> costs = new MutableLiveData<>();
    private final MutableLiveData<Integer> activityCosts = new MutableLiveData<>();
    private final MutableLiveData<Integer> calmCosts = new MutableLiveData<>();
    private final MutableLiveData<String> activityTime = new MutableLiveData<>();
    private final MutableLiveData<String> calmTime = new MutableLiveData<>();
    private final MutableLiveData<String> heatNow = new MutableLiveData<>();
    private final MutableLiveData<String> spData = new MutableLiveData<>();
    private final MutableLiveData<String> sleepTime = new MutableLiveData<>();
    private final MutableLiveData<String> sleepQuality = new MutableLiveData<>();

    /**
     * Callers write through setValue on the main thread or postValue from any thread on the object
     * returned here.
     */
    public MutableLiveData<Integer> getSteps() { return steps; }
    public MutableLiveData<Integer> getMeters() { return meters; }
    public MutableLiveData<Integer> getCosts() { return costs; }
    public MutableLiveData<Integer> getActivityCosts() { return activityCosts; }
    public MutableLiveData<Integer> getCalmCosts() { return calmCosts; }
    public MutableLiveData<String> getActivityTime() { return activityTime; }
    public MutableLiveData<String> getCalmTime() { return calmTime; }
    public MutableLiveData<String> getHeatNow() { return heatNow; }
    public MutableLiveData<String> getSpData() { return spData; }
    public MutableLiveData<String> getSleepTime() { return sleepTime; }
    public MutableLiveData<String> getSleepQuality() { return sleepQuality; }
}
