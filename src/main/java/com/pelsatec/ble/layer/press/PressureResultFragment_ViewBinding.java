/*
 * Binds the eight view fields of PressureResultFragment by id and clears them again. The
 * constructor looks up each id in the source view and assigns the view with its expected type.
 * unbind nulls the same fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.pelsatec.ble.layer.press;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatec.ble.R;

public class PressureResultFragment_ViewBinding implements Unbinder {
    private PressureResultFragment target;

    /**
     * findRequiredViewAsType throws if an id is missing from the source view or has a different
     * type, so the layout must contain all eight views.
     */
    @UiThread
    public PressureResultFragment_ViewBinding(PressureResultFragment target, View source) {
        this.target = target;

        target.tvProposalContent = Utils.findRequiredViewAsType(source, R.id.tv_proposal_content, "field 'tvProposalContent'", TextView.class);
        target.tvSystolicLine = Utils.findRequiredViewAsType(source, R.id.tv_systolic_line, "field 'tvSystolicLine'", TextView.class);
        target.tvDiastolicLine = Utils.findRequiredViewAsType(source, R.id.tv_diastolic_line, "field 'tvDiastolicLine'", TextView.class);
        target.tvMeanapLine = Utils.findRequiredViewAsType(source, R.id.tv_mean_ap_line, "field 'tvMeanapLine'", TextView.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
        target.ivPressLine1 = Utils.findRequiredViewAsType(source, R.id.iv_press_line_1, "field 'ivPressLine1'", ImageView.class);
        target.ivPressLine2 = Utils.findRequiredViewAsType(source, R.id.iv_press_line_2, "field 'ivPressLine2'", ImageView.class);
        target.ivPressLine3 = Utils.findRequiredViewAsType(source, R.id.iv_press_line_3, "field 'ivPressLine3'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PressureResultFragment target = this.target;
        // Clearing target first means unbind works only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProposalContent = null;
        target.tvSystolicLine = null;
        target.tvDiastolicLine = null;
        target.tvMeanapLine = null;
        target.tvCurrentTime = null;
        target.ivPressLine1 = null;
        target.ivPressLine2 = null;
        target.ivPressLine3 = null;
    }
}
