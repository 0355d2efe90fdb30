/*
 * Defines six public static int constants with distinct values from 0 through 5.
 */
package com.pelsatec.ble;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int bean = 4;

  public static final int click = 3;

  public static final int viewModel = 2;

  public static final int vmBodyFragment = 5;
}
