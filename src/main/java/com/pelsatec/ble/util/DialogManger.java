package com.pelsatec.ble.util;

import androidx.fragment.app.FragmentManager;

import com.android.util.AppUtil;
import com.pelsatec.ble.R;

/**
 * Shows the advice dialog after a measurement result: kind 1 for a good result, 2 otherwise.
 */
public class DialogManger {
    private static final DialogManger INSTANCE = new DialogManger();

    public static DialogManger getInstance() {
        return INSTANCE;
    }

    public void likeButton(FragmentManager fm, int kind) {
        String advice = AppUtil.getApp().getString(kind == 1 ? R.string.ble_like_good : R.string.ble_like_advice);
        MyDialog.newInstance(advice).show(fm, "like");
    }
}
