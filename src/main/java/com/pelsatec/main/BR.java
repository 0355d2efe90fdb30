/*
 * Integer IDs for the data-binding variables; 0, _all, stands for all variables at once.
 */
package com.pelsatec.main;

/**
 * DataBinding 变量ID
 */
public class BR {
    public static final int _all = 0;
    public static final int adapter = 1;
    public static final int viewModel = 2;
    public static final int click = 3;
    public static final int bean = 4;
    public static final int vmBodyFragment = 5;
}
