/*
 * Integer ids for data-binding variable names; id 0 (_all) stands for every variable at once.
 */
package com.comm.dpco;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int bean = 4;

  public static final int click = 3;

  public static final int viewModel = 2;

  public static final int vmBodyFragment = 5;
}
