/*
 * Hosts one of three patient archive pages chosen by an index passed in the intent. onCreate reads
 * that index and the toolbar title, initView builds the health-plan, service-pack and record-check
 * fragments from the patient code and role extras, and showFragment swaps the chosen one into
 * fl_content.
 */
package com.comm.dpco.activity.archive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.comm.dpco.R;
import com.comm.util.base.CBaseActivity;

import java.util.LinkedList;

@Route(path = "/dpco/archive/ArchivesActivity")
public class ArchivesActivity extends CBaseActivity {

    private LinkedList<Fragment> fragmets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // Index into fragmets: 0 health plan, 1 service pack, 2 record check; an absent extra
        // gives 0.
        int val = i.getIntExtra("tapNumber", 0);
        String title = i.getStringExtra("title");
        setToolBarTitle(title);
        initView(val);
    }

    private void initView(int val) {
        FrameLayout flVideo = findViewById(R.id.fl_video);
        boolean isFloatView = getIntent().getBooleanExtra("isFloat", false);
        // In float mode the fl_video area is shown and any tap on it closes the activity.
        if (isFloatView) {
            flVideo.setVisibility(View.VISIBLE);
            flVideo.setOnClickListener(v -> {
                this.finish();
            });
        }

        int patientCode = getIntent().getIntExtra("Intent.Patient.Code", 0);
        String roleType = getIntent().getStringExtra("PARAMS_01");

        //病人基础信息界面
        PatientInfoFragmet.newInstance(roleType, patientCode);
        //健康计划
        Fragment healPlan = HealPlanFragment.newInstance(roleType, patientCode);
        Fragment servicePack = ServicePackFragment.newInstance(roleType, patientCode);
        //诊后记录，
        Fragment recordCheck = RecordCheckFragment.newInstance(roleType, patientCode);
        // Insertion order defines the index that tapNumber selects.
        fragmets = new LinkedList<>();
        fragmets.add(healPlan);
        fragmets.add(servicePack);
        fragmets.add(recordCheck);
        showFragment(val);
    }

    /**
     * 显示指定位置的fragment
     *
     * @param val fragment的位置
     */
    private void showFragment(int val) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // LinkedList.get throws IndexOutOfBoundsException for any index other than 0, 1 or 2.
        Fragment fragment = fragmets.get(val);
        // replace removes whatever fragment already sits in fl_content before adding this one.
        ft.replace(R.id.fl_content, fragment);
        ft.commit();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_archives;
    }
}
