/*
 * Hosts the foot-photo screen: it sets the toolbar title and adds FootPicFragment into fl_content
 * only on a fresh start. After recreation the fragment manager restores the existing fragment, so
 * adding it again would stack a second copy.
 */
package com.pelsatec.patient.acitivity.footpic;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelsatec.patient.R;
import com.comm.util.base.CBaseActivity;

import timber.log.Timber;

@Route(path = "/patient/FootPhotoActivity")
public class FootPhotoActivity extends CBaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_temp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("足部照片");
        Timber.i("开始足部拍照");
        if (savedInstanceState == null) {
            initData();
        }
    }


    private void initData() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, FootPicFragment.newInstance()).commit();
    }

}
