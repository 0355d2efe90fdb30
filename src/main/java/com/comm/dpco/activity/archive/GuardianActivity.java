/*
 * Shows a guardian's name and phone number taken from the launching intent's extras.
 */
package com.comm.dpco.activity.archive;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.comm.dpco.R;
import com.comm.util.base.CBaseActivity;

/**
 * 监护人信息
 */
@Route(path = "/dpco/GuardianActivity")
public class GuardianActivity extends CBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("监护人");
        initView();
    }

    private void initView() {
        Intent i = getIntent();
        // A missing extra gives null, which TextView.setText displays as empty text.
        String name = i.getStringExtra("guardianName");
        String phone = i.getStringExtra("guardianPhone");
        TextView tv = findViewById(R.id.tv_guardian_names);
        tv.setText(name);
        TextView tvPhone = findViewById(R.id.tv_guardian_phone_number);
        tvPhone.setText(phone);
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_guardian;
    }
}
