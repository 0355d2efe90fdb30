/*
 * Runs the foot-feeling test as a sequence of fragments in one container: the left-foot check
 * first, then the right-foot check, then the result. Each check fragment casts this activity to
 * its listener interface in onAttach and reports its answer array through it.
 */
package com.pelsatec.patient.acitivity.footsense;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelsatec.patient.R;
import com.comm.util.base.CBaseActivity;

/**
 * 足底感觉检测
 */
@Route(path = "/patient/FootFeelActivity")
public class FootFeelActivity extends CBaseActivity implements FootFeelCheckFragmntLeft.OnListenerFootLeftFeel, FootFeelCheckRightFragment.OnListenerFootRightFeel {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_temp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("足感检测");
        initData();

    }

    private void initData() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, FootFeelCheckFragmntLeft.newInstance()).commit();
    }

    /**
     * Filled by finishLeftFoot, which must run before footPressFinish passes both arrays to the
     * result.
     */
    String[] buttonLeft;
    String[] buttonRight;

    @Override
    public void finishLeftFoot(String[] btLeft) {
        this.buttonLeft = btLeft;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, FootFeelCheckRightFragment.newInstance()).commit();
    }

    @Override
    public void footPressFinish(String[] footRightValue) {
        this.buttonRight = footRightValue;
        // Added rather than replaced, so the right-foot fragment stays underneath the result.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, FootFeelResultFragment.newInstance(buttonLeft, buttonRight)).commit();
    }
}
