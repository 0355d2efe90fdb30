package com.android.util;

/**
 * The same once-a-second click listener under the name some screens import: it hands on to
 * {@link com.comm.util.EventUtil}.
 */
public abstract class EventUtil extends com.comm.util.EventUtil {
}
