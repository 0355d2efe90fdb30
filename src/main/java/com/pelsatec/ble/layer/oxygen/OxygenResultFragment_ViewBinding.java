/*
 * Binds OxygenResultFragment's tvProposalContent to the required view tv_proposal_content as soon
 * as it is constructed, and nulls that field again on unbind. The remaining view fields of the
 * fragment are not touched here.
 */
package com.pelsatec.ble.layer.oxygen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatec.ble.R;

public class OxygenResultFragment_ViewBinding implements Unbinder {
    private OxygenResultFragment target;

    @UiThread
    public OxygenResultFragment_ViewBinding(OxygenResultFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the layout lacks this id or the view is not a TextView.
        target.tvProposalContent = Utils.findRequiredViewAsType(source, R.id.tv_proposal_content, "field 'tvProposalContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OxygenResultFragment target = this.target;
        // Clearing target makes a second unbind call throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProposalContent = null;
    }
}
