/*
 * Connects the four @BindView fields of SettingNurseCenterActivity to views in its layout and
 * later releases them. Each lookup needs the id to be present and of the named widget type,
 * otherwise it throws and names the field. unbind nulls every field and can succeed only once.
 */
package com.pelsatec.patient.acitivity.nurse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatec.patient.R;

public class SettingNurseCenterActivity_ViewBinding implements Unbinder {
    private SettingNurseCenterActivity target;

    @UiThread
    public SettingNurseCenterActivity_ViewBinding(SettingNurseCenterActivity target) {
        // The decor view holds the whole window, so an id anywhere in the activity's layout is
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingNurseCenterActivity_ViewBinding(SettingNurseCenterActivity target, View source) {
        this.target = target;

        target.mBtnDissolution = Utils.findRequiredViewAsType(source, R.id.btn_setting_nurse_dissolution, "field 'mBtnDissolution'", Button.class);
        target.mTxtNurseName = Utils.findRequiredViewAsType(source, R.id.txt_setting_nurse_name, "field 'mTxtNurseName'", TextView.class);
        target.mTxtServicePatient = Utils.findRequiredViewAsType(source, R.id.txt_setting_nurse_patient, "field 'mTxtServicePatient'", TextView.class);
        target.mTxtPhone = Utils.findRequiredViewAsType(source, R.id.txt_setting_nurse_phone, "field 'mTxtPhone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingNurseCenterActivity target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        target.mBtnDissolution = null;
        target.mTxtNurseName = null;

        target.mTxtServicePatient = null;
        target.mTxtPhone = null;


    }
}
