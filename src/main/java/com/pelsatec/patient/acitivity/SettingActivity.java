/*
 * Settings screen showing the installed version name, with buttons for the two agreement pages and
 * one that logs out and returns to login.
 */
package com.pelsatec.patient.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.AppUtil;
import com.android.util.SPUtils;
import com.pelsatec.patient.R;
import com.pelsatec.patient.login.LoginActivity;
import com.comm.util.AppPaManager;
import com.comm.util.DisplayUtils;
import com.comm.util.base.CBaseActivity;
import com.comm.util.pro.SharedPreferencesUtils;

/**
 * 设置
 */
@Route(path = "/patient/SettingActivity")
public class SettingActivity extends CBaseActivity {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionName = DisplayUtils.getLocalVersionName(this);
        tvVersion.setText("版本   V" + versionName);
        setToolBarTitle("设置");
        // Logout order: end the session, clear both preference stores, finish each activity in
        // AppUtil.sActivityList, then start LoginActivity so it opens with no saved login data.
        findViewById(R.id.tv_quit).setOnClickListener(v -> {
            AppPaManager.getInstance().patientLogOut();
            SharedPreferencesUtils.clear();
            SPUtils.getInstance("file_login_bean").clear();
            for (Activity activity : AppUtil.sActivityList) {
                activity.finish();
            }
               startActivity(new Intent(this, LoginActivity.class));
                this.finish();
        });
        // Both agreement buttons only navigate by route and change no state.
        findViewById(R.id.blt_agreement).setOnClickListener(v -> ARouter.getInstance().build("/patient/Agreement").navigation());
        findViewById(R.id.blt_private).setOnClickListener(v -> ARouter.getInstance().build("/patient/AgreementWeb").navigation());
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting;
    }
}
