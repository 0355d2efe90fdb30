/*
 * Shows a patient's service package as text in up to four views. The fragment is created by
 * newInstance(String, int), which stores the role and patient code as arguments. onActivityCreated
 * reads them back and asks the presenter for the package. The package result arrives in
 * packResult, which writes into the four TextViews that initView looks up from the layout. The
 * patient-detail and record-check callbacks of the shared view contract are left empty here.
 */
package com.comm.dpco.activity.archive;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.comm.dpco.R;
import com.comm.util.base.CMvpFragment;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.PackService;
import com.comm.util.bean.Patient;
import com.comm.util.bean.RecordCheck;

import java.util.List;

/**
 * <p>
 * 健康档案 我的套餐
 *
 * <p>
 */
public class ServicePackFragment extends CMvpFragment<PatientDetailPresenter> implements IPatientDetailContract.View {

  TextView tvFirst;

  TextView tvSecond;

  TextView tvThird;

  TextView tvFourth;

  /**
   * The keys "PARAMS_01" and "Intent.Patient.Code" must match the reads in onActivityCreated; a
   * renamed key would send a null role and a patient code of 0.
   */
  public static Fragment newInstance (String roleState, int code) {
    Bundle bundle = new Bundle();
    bundle.putString("PARAMS_01", roleState);
    bundle.putInt("Intent.Patient.Code", code);
    ServicePackFragment servicePackFragment = new ServicePackFragment();
    servicePackFragment.setArguments(bundle);
    return servicePackFragment;
  }

  @Override
  protected void initView (View view) {
    tvFirst = view.findViewById(R.id.tv_first);
    tvSecond = view.findViewById(R.id.tv_second);
    tvThird = view.findViewById(R.id.tv_third);
    tvFourth = view.findViewById(R.id.tv_fourth);
  }

  @Override
  public void onActivityCreated (@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Reads the values set by newInstance(String, int). The no-argument factory sets no arguments
    // bundle, so no package request is made in that case.
    Bundle args = getArguments();
    if (args == null) {
      return;
    }
    int patientCode = args.getInt("Intent.Patient.Code");
    String roleType = args.getString("PARAMS_01");
    mPresenter.getServicePackage(patientCode, roleType);
  }

  @Override
  protected int setLayoutId () {
    return R.layout.fragment_pack_service;
  }

  /**
   * Creates the fragment with no arguments bundle, so the views keep whatever the layout puts in
   * them.
   */
  public static Fragment newInstance () {
    return new ServicePackFragment();
  }

  @Override
  protected PatientDetailPresenter createPresenter () {
    return new PatientDetailPresenter();
  }

  @Override
  public void obtainPatientDetail (BaseCount<List<Patient>> response) {

  }

  @Override
  public void packResult (BaseCount<List<PackService>> response) {
    // Only status code 0 fills the views; any other status leaves them unchanged.
    if (response.getMeta().getStatusCode() == 0) {
      List<PackService> dataList = response.getDataList();
      // Indexes 0 to 3 map in order onto tvFirst to tvFourth. Missing entries leave their view as it is.
      if (dataList.isEmpty()) {
        return;
      }
      PackService firstData = dataList.get(0);

      // Equipment names follow the first entry's content, each on its own line; for content "A"
      // with equipment ["x", "y"], the text becomes "A\n x \ny \n".
      String firstTxt = firstData.getContent() + "\n ";
      for (String first : firstData.getEquipment()) {
        firstTxt += first + " \n";
      }

      tvFirst.setText(firstTxt);

      if (dataList.size() > 1) {
        tvSecond.setText(dataList.get(1).getContent());
      }
      if (dataList.size() > 2) {
        tvThird.setText(dataList.get(2).getContent());
      }
      if (dataList.size() > 3) {
        tvFourth.setText(dataList.get(3).getContent());
      }
    }
  }

  @Override
  public void obtainRecordCheck (BaseCount<List<RecordCheck>> response) {

  }
}
