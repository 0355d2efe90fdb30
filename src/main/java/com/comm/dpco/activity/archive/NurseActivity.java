/*
 * Shows the names of a patient's nursing staff in a plain ListView. onCreate reads the patient
 * code from the launching Intent and asks UsertInfoPresenter for the list; the nurseSearch
 * callback then turns each NurseBean into a row.
 */
package com.comm.dpco.activity.archive;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.comm.dpco.R;
import com.comm.util.EventUtil;
import com.comm.util.base.CMvpActivity;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.NurseBean;
import com.comm.util.bean.Patient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 护理人员
 */
@Route(path = "/dpco/archive/NurseActivity")
public class NurseActivity extends CMvpActivity<UsertInfoPresenter> implements UserInfoContract.View{
  private ListView lv;
  int patientCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("护理人员");
        // Defaults to -1 when the Intent carries no patient code; that value is still sent.
        patientCode = getIntent().getIntExtra("Intent.Patient.Code", -1);

        // The role sent is 3 for a patient user and 1 for everyone else.
        int role;
        if (EventUtil.isPatient()) {
            role = 3;
        } else {
            role = 1;
        }
        mPresenter.nurseSearch(patientCode,role);
    }
    private void initView() {
        getIntent();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_nurse;
    }

    @Override
    public void nurseSearch(BaseCount<List<NurseBean>> resp) {
        // Rows are built only when the response status code is 0; any other status leaves the
        // ListView without an adapter.
        if (resp.getMeta().getStatusCode() == 0) {
            ArrayList<HashMap<String, Object>> nurseRows = new ArrayList<>();
            List<NurseBean> list = new ArrayList<>();
            list = (ArrayList<NurseBean>) resp.getDataList();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> showItem = new HashMap();
                showItem.put("userName", list.get(i).getUserName());
                nurseRows.add(showItem);
            }
            lv = (ListView) findViewById(R.id.nurse_list_view);
            // SimpleAdapter copies each row's userName value into tv_nursing_name of item_nurse.
            SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, nurseRows, R.layout.item_nurse,
                    new String[]{"userName"}, new int[]{R.id.tv_nursing_name});
            lv.setAdapter(mSimpleAdapter);
        }
    }

    @Override
    public void archivesInfo(BaseCount<List<Patient>> resp) {

    }

    @Override
    protected UsertInfoPresenter createPresenter() {
        return new UsertInfoPresenter();
    }
}
