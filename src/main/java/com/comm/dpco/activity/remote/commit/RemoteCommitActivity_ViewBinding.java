/*
 * Fills RemoteCommitActivity's three view fields (the content edit box, patient name and video
 * time) from a root view, and unbind nulls them again. The one-argument constructor uses the
 * window's decor view as that root, so it must run after the layout is set; unbind works once.
 */
package com.comm.dpco.activity.remote.commit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.comm.dpco.R;

/** The ButterKnife binding of RemoteCommitActivity's @BindView fields, in the form ButterKnife's processor writes. */
public class RemoteCommitActivity_ViewBinding implements Unbinder {
    private RemoteCommitActivity target;

    @UiThread
    public RemoteCommitActivity_ViewBinding(RemoteCommitActivity target) {
        // The decor view holds the content set with setContentView, so lookups fail if they run
        // before it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RemoteCommitActivity_ViewBinding(RemoteCommitActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type stops binding with a message naming the field.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
        target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RemoteCommitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before the fields, so a repeat unbind throws instead of clearing
        // twice.
        this.target = null;

        target.etContent = null;
        target.tvPatientName = null;
        target.tvVideoTime = null;
    }
}
