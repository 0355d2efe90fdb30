/*
 * Adds a fragment to an activity's container view in one committed fragment transaction.
 */
package com.android.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object ActivityUtil {
    fun addFragmentToActivity(manager: FragmentManager, fragment: Fragment, frameId: Int) {
        manager.beginTransaction().add(frameId, fragment).commit()
    }
}
