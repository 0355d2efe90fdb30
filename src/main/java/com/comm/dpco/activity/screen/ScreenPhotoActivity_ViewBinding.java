/*
 * Binds the six views of the foot photo screen (four image views and two text views) into fields
 * of ScreenPhotoActivity, and clears them again. The one-argument constructor looks them up under
 * the activity window's decor view. unbind may run once, after which every bound field is null.
 */
package com.comm.dpco.activity.screen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.comm.dpco.R;

public class ScreenPhotoActivity_ViewBinding implements Unbinder {
    private ScreenPhotoActivity target;

    @UiThread
    public ScreenPhotoActivity_ViewBinding(ScreenPhotoActivity target) {
        // Searching from the decor view covers the whole window, so the activity's content must
        // already be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScreenPhotoActivity_ViewBinding(ScreenPhotoActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a view id missing from the layout throws instead of leaving
        // the field null.
        target.ivLeftInstep = Utils.findRequiredViewAsType(source, R.id.iv_left_instep, "field 'ivLeftInstep'", ImageView.class);
        target.ivLeftSole = Utils.findRequiredViewAsType(source, R.id.iv_left_sole, "field 'ivLeftSole'", ImageView.class);
        target.ivRightInstep = Utils.findRequiredViewAsType(source, R.id.iv_right_instep, "field 'ivRightInstep'", ImageView.class);
        target.ivRightSole =  Utils.findRequiredViewAsType(source, R.id.iv_right_sole, "field 'ivRightSole'", ImageView.class);
        target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvPatientName'", TextView.class);
        target.tvDescribe = Utils.findRequiredViewAsType(source,R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScreenPhotoActivity target = this.target;
        // A second unbind throws rather than passing silently, because the first call already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeftInstep = null;
        target.ivLeftSole = null;
        target.ivRightInstep = null;
        target.ivRightSole = null;
        target.tvPatientName = null;
        target.tvDescribe = null;
    }
}
