package com.pelsatec.ble.bean;

/**
 * The answer of IntervalTaskSearch (no fields are read).
 */
public class SinglePlan {
}
