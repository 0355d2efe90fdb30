/*
 * Finds RecyclerView rv_condition and TextView txt_tips in the given root and writes them into
 * RemoteCheckFragment's fields; unbind clears both fields. The constructor needs the fragment's
 * inflated view, and unbind may run only once.
 */
package com.comm.dpco.activity.remote;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.comm.dpco.R;

/** The ButterKnife binding of RemoteCheckFragment's @BindView fields, in the form ButterKnife's processor writes. */
public class RemoteCheckFragment_ViewBinding implements Unbinder {
    private RemoteCheckFragment target;

    @UiThread
    public RemoteCheckFragment_ViewBinding(RemoteCheckFragment target, View source) {
        this.target = target;

        // Fails with a message naming the field if the id is absent or the view has another type.
        target.rvCondition = Utils.findRequiredViewAsType(source, R.id.rv_condition, "field 'rvCondition'", RecyclerView.class);
        target.mTxtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'mTxtTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RemoteCheckFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind hits the check above and throws.
        this.target = null;

        target.rvCondition = null;
        target.mTxtTips = null;
    }
}
