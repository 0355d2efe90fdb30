/*
 * Declares one callback that hands an implementer the Android Application object.
 */
package com.comm.util.data;

import android.app.Application;

public interface AppCompat {
    void initializa(Application application);
}
