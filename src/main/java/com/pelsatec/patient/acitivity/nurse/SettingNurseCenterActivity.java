/*
 * Shows a nurse record passed in the launching Intent and lets the patient end the link with that
 * nurse. onCreate reads the NurseBean stored under Intent_Nurse, fills the text fields and wires
 * the button to cancelRelation. cancelRelation sends the request on an IO thread and handles the
 * reply on the main thread. The request is held in mDisposables, which onDestroy clears so that no
 * late reply reaches a destroyed screen.
 */
package com.pelsatec.patient.acitivity.nurse;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelsatec.patient.R;
import com.pelsatec.patient.bean.NurseBean;
import com.pelsatec.patient.util.rx.IApiStores;
import com.comm.util.GsonUtil;
import com.comm.util.base.CBaseActivity;
import com.comm.util.bean.BaseCount;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

/**
 * Other modules open this screen through this route path, and they must put the NurseBean extra
 * under Intent_Nurse.
 */
@Route(path = "/patient/nurse/SettingNurseCenterActivity")
public class SettingNurseCenterActivity extends CBaseActivity {

    /**
     * SettingNurseCenterActivity_ViewBinding fills these fields by looking each id up in the
     * window's views.
     */
    @BindView(R.id.btn_setting_nurse_dissolution)
    Button mBtnDissolution;
    @BindView(R.id.txt_setting_nurse_name)
    TextView mTxtNurseName;
    @BindView(R.id.txt_setting_nurse_patient)
    TextView mTxtServicePatient;
    @BindView(R.id.txt_setting_nurse_phone)
    TextView mTxtPhone;


    /**
     * This is null when the Intent lacks the extra, and onCreate then leaves the text fields
     * empty.
     */
    private NurseBean mNurseBean;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * This is the extra key under which the caller supplies the Serializable NurseBean.
     */
    public static final String Intent_Nurse = "Intent.Nurse";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("护理资料");
        mNurseBean = (NurseBean) getIntent().getSerializableExtra(Intent_Nurse);
        if (null != mNurseBean){
            mTxtPhone.setText(mNurseBean.getMobile());
            mTxtServicePatient.setText(mNurseBean.getPatientName());
            mTxtNurseName.setText(mNurseBean.getMobile());
        }


        mBtnDissolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelRelation();
            }
        });

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting_nurse_center;
    }

    @Override
    protected void onDestroy() {
        // clear() disposes a running request, so a reply that arrives late never shows a Toast or
        // calls finish() on a destroyed activity.
        mDisposables.clear();
        super.onDestroy();
    }


    /**
     * The relation id is sent as a string (id 42 becomes "42") in a body built by GsonUtil. A
     * reply with status code 0 confirms the change and closes the screen, while any other code
     * shows the server's describe text and keeps the screen open.
     */
    private void cancelRelation() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("relationId", String.valueOf(mNurseBean.getRelationId()));
        RequestBody requestBody = GsonUtil.getRequestBody(map);
        // subscribeOn runs the call on an IO thread, and observeOn delivers onNext and onError on
        // the main thread, where Toast and finish() must run.
        mDisposables.add(RetrofitFactory.create(IApiStores.class)
                .CancelRelation(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseCount>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(SettingNurseCenterActivity.this, "解除绑定失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(BaseCount baseCount) {
                        if (baseCount.getMeta().getStatusCode() == 0){
                            Toast.makeText(SettingNurseCenterActivity.this, "已解除绑定", Toast.LENGTH_LONG).show();
                            SettingNurseCenterActivity.this.finish();
                        }
                        else{
                            Toast.makeText(SettingNurseCenterActivity.this, baseCount.getMeta().getDescribe(), Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


}
