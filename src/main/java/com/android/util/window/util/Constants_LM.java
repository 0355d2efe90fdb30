/*
 * Holds one public string constant that other classes can reference directly.
 */
package com.android.util.window.util;

public class Constants_LM {
     //获得数量
     public static final String OBTAIN_NUMBER = "daytask_obtain_number";
}
