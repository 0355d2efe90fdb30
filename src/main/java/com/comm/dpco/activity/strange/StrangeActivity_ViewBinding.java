/*
 * Binds the activity's single RecyclerView field from the window's view tree and clears it on
 * unbind. The view is required, so a missing recycle_view throws during binding.
 */
package com.comm.dpco.activity.strange;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.comm.dpco.R;

public class StrangeActivity_ViewBinding implements Unbinder {
    private StrangeActivity target;

    @UiThread
    public StrangeActivity_ViewBinding(StrangeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StrangeActivity_ViewBinding(StrangeActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StrangeActivity target = this.target;
        // Unbinding twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
