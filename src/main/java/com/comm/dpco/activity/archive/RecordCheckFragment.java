/*
 * Lists a patient's remote check records. initView sets up a vertical RecyclerView with
 * RecordCheckAdapter. onActivityCreated asks PatientDetailPresenter for the records using the
 * arguments set by newInstance(state, patientCode), and obtainRecordCheck puts the returned list
 * into the adapter.
 */
package com.comm.dpco.activity.archive;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comm.dpco.R;
import com.comm.util.base.CMvpFragment;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.PackService;
import com.comm.util.bean.Patient;
import com.comm.util.bean.RecordCheck;

import java.util.List;

/**
 * 远程检查记录
 */
public class RecordCheckFragment extends CMvpFragment<PatientDetailPresenter> implements IPatientDetailContract.View {

    private RecyclerView recycleView;
    private RecordCheckAdapter recordAdapter;

    @Override
    protected void initView(View view) {
        recycleView = view.findViewById(R.id.recycle_view);
        // LinearLayoutManager defaults to a vertical list.
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recordAdapter = new RecordCheckAdapter(R.layout.item_record_check);

        recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10 px gap below every item; outRect values are in pixels, not dp.
                outRect.set(0, 0, 0, 10);
            }
        });
        recycleView.setAdapter(recordAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the arguments from newInstance(state, patientCode). The no-argument factory sets
        // none, so no request is made in that case.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // getInt returns 0 if the code key is absent, even when a bundle exists.
        int patient_code = args.getInt("Intent.Patient.Code");
        String roleType = args.getString("PARAMS_01");

        mPresenter.remoteCheckRecord(patient_code, roleType);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_record_check;
    }

    /**
     * Builds the fragment without arguments; onActivityCreated then makes no request.
     */
    public static Fragment newInstance() {

        return new RecordCheckFragment();
    }


    @Override
    protected PatientDetailPresenter createPresenter() {
        return new PatientDetailPresenter();
    }

    /**
     * Stores the role type under PARAMS_01 and the patient code under Intent.Patient.Code, the
     * keys onActivityCreated reads back.
     */
    public static Fragment newInstance(String state, int patientCode) {
        Bundle args = new Bundle();
        args.putString("PARAMS_01", state);

        args.putInt("Intent.Patient.Code", patientCode);


        RecordCheckFragment fragment = new RecordCheckFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void obtainPatientDetail(BaseCount<List<Patient>> resp) {

    }

    @Override
    public void obtainRecordCheck(BaseCount<List<RecordCheck>> resp) {

        // setNewData replaces the adapter's whole list with this response rather than appending to
        // it.
        recordAdapter.setNewData(resp.getDataList());

    }

    @Override
    public void packResult(BaseCount<List<PackService>> resp) {

    }
}
