/*
 * Shows an ECG measurement result passed in through intent extras, speaks the first result name
 * aloud, then uploads the recording file and records the measurement on the server. onCreate keeps
 * the screen on and runs setData, which parses the "Auto_Result" JSON into ElectWuBean and fills
 * the three result views. When an "xmlFilePath" extra is present, setData starts footPhotoFile,
 * which uploads the file and passes the first returned file group id to upDataResult along with
 * the heart rate and raw JSON. Both network calls subscribe on the io scheduler, deliver on the
 * main thread, and log failures with Timber.
 */
package com.pelsatec.ble.layer.elec.wu;

import android.os.Bundle;
import android.text.Html;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.DateUtil;
import com.pelsatec.ble.IBleApi;
import com.pelsatec.ble.R;
import com.pelsatec.ble.bean.ElectWuBean;
import com.pelsatec.ble.util.GsonUtil;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.PictureUp;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.comm.util.speak.AudioBdManager;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class ElectWuResultActivity extends AppCompatActivity {
    /**
     * Assigned in setData; only these three views are kept as fields because only they are written
     * to.
     */
    private TextView tvRateResult,tvValueResult,tvTypeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elect_wu_result);
        // Keeps the display awake for as long as this window is showing the result.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is reattached on every onStart, and back opens the main activity route
        // through ARouter instead of finishing this screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/box/MainActivity").navigation();
            }
        });
    }

    private void setData() {
        TextView tvCurrentTime = findViewById(R.id.tv_current_time);
        tvRateResult = findViewById(R.id.tv_rate_result);
        tvValueResult = findViewById(R.id.tv_value_result);
        tvTypeResult = findViewById(R.id.tv_type_result);
        // The time is formatted as "HH:mm" and followed by a suffix wrapped in a font tag, so
        // Html.fromHtml draws only the suffix in dark grey; at 9:05 the text starts with "09:05".
        String txtTime = DateUtil.dateToString(new Date(),"HH:mm")+" <font color='#333333'>的测量结果</font>";
        tvCurrentTime.setText(Html.fromHtml(txtTime));
        String autoResult = getIntent().getStringExtra("Auto_Result");
        String xmlFilePath = getIntent().getStringExtra("xmlFilePath");
        // A missing HeartRate extra gives 0, and that 0 is both shown and uploaded.
        int hr = getIntent().getIntExtra("HeartRate", 0);
        // If the Auto_Result extra is missing, fromJson returns null, and the guard below then
        // skips filling the views.
        ElectWuBean elecBean = new Gson().fromJson(autoResult, ElectWuBean.class);
        // Both lists must be non-empty because only their first elements are read; otherwise the
        // type and value views keep their layout text and nothing is spoken.
        if(elecBean!=null && elecBean.getClassfy()!=null && !elecBean.getClassfy().isEmpty()
                && elecBean.getResult()!=null && !elecBean.getResult().isEmpty()){
            tvTypeResult.setText(elecBean.getClassfy().get(0).getName());
            String valueSpeak = elecBean.getResult().get(0).getName();
            tvValueResult.setText(valueSpeak);
            AudioBdManager.getInstance().speak(valueSpeak);
        }

        // Concatenating with "" makes a String, because setText with a bare int would be taken as
        // a resource id.
        tvRateResult.setText(""+hr);
        // The path is used as given; without it nothing is uploaded or recorded.
        if(xmlFilePath!=null){
            File filePublic= new File(xmlFilePath);
            footPhotoFile(filePublic,hr,autoResult);
        }
    }

    /**
     * Uploads the file, then chains to upDataResult, carrying hr and result through unchanged.
     */
    public void footPhotoFile(File file, final int hr, final String result){
        // The file is sent as raw octet-stream under the form field "file" with its own file name.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file",file.getName(),mRequestBody);
        RetrofitFactory.create(ICommonApis.class)
                .imgUpServer(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PictureUp>() {
            @Override
            public void accept(PictureUp pictureUp) throws Exception {
                List<PictureUp.ModelListBean> picList = pictureUp.getModel_list();
                // Only the first entry's file group id is used; a null or empty list means no
                // measurement record is posted.
                if(picList!=null && !picList.isEmpty()){
                    String feet_id = picList.get(0).getFile_group_id();
                    upDataResult(feet_id,hr,result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable, "imgUpServer failed");
            }
        });
    }

    /**
     * Posts one measurement record with four keys: the upload's group id goes in as dataUrl, and
     * result is the JSON string exactly as received, not the parsed bean.
     */
    public void upDataResult(String groupId,int hr,String result){
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("heartRate",hr);
        arrayMap.put("brandType","ECG_WUWEIKANG");
        arrayMap.put("result",result);
        arrayMap.put("dataUrl",groupId);

        RequestBody requestParamBody = GsonUtil.getRequestBodyBranchPerson(arrayMap);
        RetrofitFactory.create(IBleApi.class)
                .ecgMeasureInfoInsert(requestParamBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseCount>() {
                    @Override
                    public void accept(BaseCount baseCount) throws Exception {
                        // On success, only the server's meta description is logged.
                        Timber.i(baseCount.getMeta().getDescribe());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable, "ecgMeasureInfoInsert failed");
                    }
                });
    }
}
