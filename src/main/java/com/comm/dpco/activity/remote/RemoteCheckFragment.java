/*
 * Shows one day's remote-check to-do list for a doctor and opens the matching screen when a row is
 * tapped. newInstance stores the page index and the date list in the arguments. requestData picks
 * this page's date from them, reads the doctor level from preferences, and asks
 * RemoteListPresenter for data. The data comes back through result, which fills the summary text
 * and the list. onResume sends the same request again while the fragment is visible.
 */
package com.comm.dpco.activity.remote;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.base.CMvpFragment;
import com.comm.util.bean.RemoteListBean;
import com.comm.util.pro.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程检查
 */
public class RemoteCheckFragment extends CMvpFragment<RemoteListPresenter> implements IRemoteListContract.RemoteListView {

    @BindView(R.id.rv_condition)
    RecyclerView rvCondition;
    private DocRemoteListAdapter mDocRemoteListAdapter;

    /**
     * Holds the same list the adapter shows. It is set in result, and the click handler reads it
     * by position.
     */
    private List<RemoteListBean.CheckListBean> patientList;
    @BindView(R.id.txt_tips)
    TextView mTxtTips;

    /**
     * The date and level chosen in requestData are kept here so onResume can repeat the same
     * request.
     */
    private String dateDay;
    private String level;

    public static RemoteCheckFragment newInstance(int position, List<String> patientCheckList) {
        Bundle bundle = new Bundle();
        bundle.putInt("PARAMS_01", position);
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putStringArrayList("PARAMS_02", (ArrayList<String>) patientCheckList);
        RemoteCheckFragment pCheckFragment = new RemoteCheckFragment();
        pCheckFragment.setArguments(bundle);
        return pCheckFragment;
    }

    @Override
    protected void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvCondition.setLayoutManager(layoutManager);
        mDocRemoteListAdapter = new DocRemoteListAdapter(R.layout.doc_adapter_remote_list);
        rvCondition.setAdapter(mDocRemoteListAdapter);

    }

    @Override
    protected void requestData() {
        super.requestData();
        // The stored index picks this page's date. For example, index 2 takes the third string in
        // the list.
        ArrayList<String> titleList = getArguments().getStringArrayList("PARAMS_02");
        int tbIndex = getArguments().getInt("PARAMS_01");
        dateDay = titleList.get(tbIndex);
        //医生的等级
        level = String.valueOf(SharedPreferencesUtils
                .getParam(getContext(), "doctor_level",
                        ""));

        mPresenter.request(dateDay, level);

        // The row listener is attached here rather than in initView, so it is set again each time
        // requestData runs.
        mDocRemoteListAdapter.setOnItemClickListener((adapter, view, position) -> {
            String startPath = "/doctor/remote/DocRemoteReadyActivity";
            RemoteListBean.CheckListBean checkListBean = patientList.get(position);
            int patientCode = checkListBean.getPatientCode();
            int remoteCheckId = checkListBean.getRemoteCheckId();
            long remoteCheckTime = checkListBean.getRemoteCheckTime();
            String name = checkListBean.getPatientName();
            // Status "3" or "4" opens RemoteDetailActivity with the check id and status. Status
            // "0" opens DocRemoteReadyActivity with the id, patient code, check time and name. Any
            // other status does nothing.
            if ("4".equals(checkListBean.getTaskStatus()) || "3".equals(checkListBean.getTaskStatus())) {
                startPath = "/dpco/RemoteDetailActivity";
                ARouter.getInstance().build(startPath)
                        .withInt("PARAMS_01", checkListBean.getRemoteCheckId())
                        .withString("taskStatus", checkListBean.getTaskStatus())
                        .navigation();
            } else if ("0".equals(checkListBean.getTaskStatus())) {
                ARouter.getInstance().build(startPath)
                        .withInt("PARAMS_01", remoteCheckId)
                        .withInt("Intent.Patient.Code", patientCode)
                        .withLong("Intent.Check.Time", remoteCheckTime)
                        .withString("Intent.PatientName", name)
                        .navigation();
            }

        });
    }


    @Override
    protected int setLayoutId() {
        return R.layout.dpco_fragment_patient;
    }

    @Override
    protected RemoteListPresenter createPresenter() {
        return new RemoteListPresenter();
    }

    // 远程检查头部状态
    @Override
    public void result(RemoteListBean remoteListBean) {

        // remote_list_tips is filled in this order: complete, check, processing and cancel counts.
        // The string's placeholders must follow the same order.
        mTxtTips.setText(String.format(getString(R.string.remote_list_tips), remoteListBean.getCompleteCount(), remoteListBean.getCheckCount(), remoteListBean.getProcessingCount(), remoteListBean.getCancelCount()));
        patientList = remoteListBean.getCheckList();
        mDocRemoteListAdapter.setNewData(patientList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens in requestData. This call repeats it with the stored date and
        // level, but only while isVisible is set.
        if (isVisible) {
            mPresenter.request(dateDay, level);
        }
    }
}
