/*
 * Declares an empty abstract AppCompatActivity subclass, so it cannot be instantiated directly.
 */
package com.baidu.aip.asrwakeup3.core;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ActivityCommon extends AppCompatActivity {

}
