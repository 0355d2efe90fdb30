/*
 * Lists a patient's health plans and lets non-patient users add or open one. newInstance stores
 * the role and patient code as arguments, onActivityCreated copies them into fields, and each
 * onStart asks the presenter to reload; the presenter answers through obtainHealPlan, which
 * replaces the adapter data. The footer button and item child clicks both route to the same screen
 * at startPath, differing only in the ids they pass.
 */
package com.comm.dpco.activity.archive;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.DisplayUtils;
import com.comm.util.EventUtil;
import com.comm.util.base.CMvpFragment;
import com.comm.util.bean.ArchHealPlan;
import com.comm.util.bean.BaseCount;

import java.util.List;

/**
 * 健康计划list
 */
public class HealPlanFragment extends CMvpFragment<HealthPlanPresenter> implements IPatientDetailContract.ViewHealPlan {


    /**
     * Stays 0 until onActivityCreated reads it from the arguments.
     */
    public int patientCode = 0;
    /**
     * ARouter path of the screen used both to add and to open a plan.
     */
    private String startPath = "/doctor/activity/healthPlan/HealthPlanAddActivity";
    private RecyclerView recycleView;
    private HealthPlanAdapter healPlanAdapter;
    private String roleType;

    public static Fragment newInstance(String roleType, int patientCode) {
        Bundle bundle = new Bundle();
        bundle.putString("PARAMS_01", roleType);
        bundle.putInt("Intent.Patient.Code", patientCode);
        HealPlanFragment healPlanFragment = new HealPlanFragment();
        healPlanFragment.setArguments(bundle);
        return healPlanFragment;
    }

    @Override
    protected HealthPlanPresenter createPresenter() {
        return new HealthPlanPresenter();
    }

    @Override
    protected void initView(View view) {
        recycleView = view.findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        healPlanAdapter = new HealthPlanAdapter(getContext(), R.layout.item_health_plan);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only non-patient users get the footer button that starts a new plan.
        if (!EventUtil.isPatient()) {
            TextView tvAddPlanBottom = getBottomTextView();
            healPlanAdapter.addFooterView(tvAddPlanBottom);
            tvAddPlanBottom.setOnClickListener(v -> addPlan());
        }
        recycleView.setAdapter(healPlanAdapter);
        // Opens the plan screen for the tapped row's child view.
        healPlanAdapter.setOnItemChildClickListener((adapter, recycleView, position) -> {
            int deviceId = 0;
            // With no data the advice id stays 0; otherwise the row at position supplies it.
            if (healPlanAdapter.getData().size() > 0) {
                ArchHealPlan bean = (ArchHealPlan) healPlanAdapter.getData().get(position);
                deviceId = bean.getAdviceId();
            }
            // PARAMS_02 carries the tapped plan's advice id and PARAMS_03 is 0; addPlan sends 0
            // and 1 instead.
            ARouter.getInstance().build(startPath)
                    .withInt("PARAMS_01", patientCode)
                    .withInt("PARAMS_02", deviceId)
                    .withInt("PARAMS_03", 0)
                    .navigation();
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments getArguments
        // returns null and this line throws.
        patientCode = getArguments().getInt("Intent.Patient.Code");
        roleType = getArguments().getString("PARAMS_01");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the fragment becomes visible, so the list reloads after
        // returning from the plan screen.
        mPresenter.healthPlan(patientCode, roleType);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_heal_plan;
    }

    @Override
    public void obtainHealPlan(BaseCount<List<ArchHealPlan>> response) {
        // setNewData replaces every row with the response list.
        healPlanAdapter.setNewData(response.getDataList());
    }

    /**
     * Builds the full-width yellow footer button shown under the plan list.
     */
    public TextView getBottomTextView() {
        TextView tvReplyBottom = new TextView(getContext());
        {
            tvReplyBottom.setBackgroundResource(R.drawable.bg_btn_rect_yellow);
            tvReplyBottom.setTextColor(getResources().getColor(android.R.color.white));
            tvReplyBottom.setText("新 增");
            tvReplyBottom.setTextSize(18);
            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Side margins are 15 dp converted to pixels, while the top and bottom values 35 and
            // 20 are raw pixels.
            bottomParams.setMargins(DisplayUtils.dp2px(getContext(), 15), 35, DisplayUtils.dp2px(getContext(), 15), 20);
            tvReplyBottom.setPadding(0, DisplayUtils.dp2px(getContext(), 15), 0, DisplayUtils.dp2px(getContext(), 15));
            tvReplyBottom.setGravity(Gravity.CENTER);
            // Centers the button horizontally when its parent is a LinearLayout; setGravity above
            // centers the text inside it.
            bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
            tvReplyBottom.setLayoutParams(bottomParams);
        }
        return tvReplyBottom;
    }

    /**
     * Opens the plan screen with no plan id and PARAMS_03 set to 1.
     */
    public void addPlan() {
        ARouter.getInstance().build(startPath)
                .withInt("PARAMS_01", patientCode)
                .withInt("PARAMS_02", 0)
                .withInt("PARAMS_03", 1)
                .navigation();
    }
}
