/*
 * Empty class with only a no-argument constructor; it holds no state or behavior.
 */
package com.pelsatec.main;

public class DataBindingInfo {
    public DataBindingInfo() {
    }
}
