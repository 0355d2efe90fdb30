/*
 * Shows the result of a foot sensation check for both feet. newInstance stores one outcome string
 * per point for the left foot and one for the right. onActivityCreated reads them back and colours
 * each point's button through CommonFootUtil. It then groups the point numbers by outcome
 * ("Normal", "Slip", "Vanish") into six shared StringBuilders, shows those lists and speaks a
 * prompt. Finally it posts every value and each non-empty list to the server. The text views
 * written in onActivityCreated are looked up in initView.
 */
package com.pelsatec.patient.acitivity.footsense;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.util.ToastUtil;
import com.pelsatec.patient.R;
import com.pelsatec.patient.acitivity.task.IntefaceSelectListener;
import com.pelsatec.patient.util.rx.IApiStores;
import com.comm.util.GsonUtil;
import com.comm.util.base.CBaseFragment;
import com.comm.util.bean.BaseCount;
import com.comm.util.pro.speak.AudioBdManager;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import timber.log.Timber;

/**
 * 足感结果
 */
public class FootFeelResultFragment extends CBaseFragment {
    /**
     * Per foot and outcome, the point numbers joined by "、", for example "1、3"; recreated in
     * onActivityCreated before each fill.
     */
    StringBuilder normalStringLeft, slipStringLeft, vanishStringLeft,normalStringRight, slipStringRight, vanishStringRight;
    /**
     * Request payload built in onActivityCreated and serialized by sentFeetData.
     */
    ArrayMap arrayMap;



    TextView tvNomal,tvSlip,tvNone,tvNomalRight,tvSlipRight,tvNoneRight;

    /**
     * Index i holds the button for point i + 1, so the loop's counter maps straight to the button
     * and to the number shown in the lists.
     */
    private int[] buttonLeftId = new int[] {
            R.id.btn_1, R.id.btn_2, R.id.btn_3,
            R.id.btn_4, R.id.btn_5, R.id.btn_6,
            R.id.btn_7, R.id.btn_8, R.id.btn_9,
            R.id.btn_10,R.id.btn_11,R.id.btn_12
    };

    private int[] buttonRightId = new int[] {
            R.id.btn_right1, R.id.btn_right2, R.id.btn_right3,
            R.id.btn_right4, R.id.btn_right5, R.id.btn_right6,
            R.id.btn_right7, R.id.btn_right8, R.id.btn_right9,
            R.id.btn_right10,R.id.btn_right11, R.id.btn_right12
    };


    /**
     * The left foot's outcomes go under "PARAMS_01" and the right foot's under "PARAMS_02";
     * onActivityCreated reads the same keys back.
     */
    public static FootFeelResultFragment newInstance(String[] imgFile01, String[] imgFile02) {
        FootFeelResultFragment fragment = new FootFeelResultFragment();
        Bundle args = new Bundle();
        args.putStringArray("PARAMS_01", imgFile01);
        args.putStringArray("PARAMS_02", imgFile02);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View commitView) {
        // In the multi-item check the host moves on to the next item; alone, the screen closes.
        commitView.findViewById(R.id.tv_blu_return).setOnClickListener(v -> {
            if (getActivity() instanceof IntefaceSelectListener) ((IntefaceSelectListener) getActivity()).nextTabTemp();
            else getActivity().finish();
        });

        //右脚
        tvNomalRight = (TextView) commitView.findViewById(R.id.feeling_result_form_right_normal);
        tvSlipRight = (TextView) commitView.findViewById(R.id.feeling_result_form_right_slip);
        tvNoneRight = (TextView) commitView.findViewById(R.id.feeling_result_form_right_none);
        //左脚
        tvNone = (TextView) commitView.findViewById(R.id.feeling_result_form_none);
        tvNomal = (TextView) commitView.findViewById(R.id.feeling_result_form_normal);
        tvSlip = (TextView) commitView.findViewById(R.id.feeling_result_form_slip);


    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_foot_feeling_result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both arrays are read without a null check, so the fragment must be built through
        // newInstance with both arrays set.
        final String[] imgFile01 = getArguments().getStringArray("PARAMS_01");
        final String[] imgFile02 = getArguments().getStringArray("PARAMS_02");

        // The builders are made fresh here, so a second pass through onActivityCreated starts from
        // empty lists instead of appending to old ones.
        normalStringLeft = new StringBuilder();
        slipStringLeft = new StringBuilder();
        vanishStringLeft = new StringBuilder();

        normalStringRight = new StringBuilder();
        slipStringRight = new StringBuilder();
        vanishStringRight = new StringBuilder();

        arrayMap = new ArrayMap();

        // The bound is the left array's length, so the right array must be at least as long and
        // neither may pass twelve entries, the number of button ids.
        for(int i = 0; i < imgFile01.length; i++) {
            CommonFootUtil.btnReloadBackground(getActivity(), (TextView)rootView.findViewById(buttonLeftId[i]), imgFile01[i]);
            btnReloadLeftString(i + 1, imgFile01[i]);
            // The raw value goes in under footFeelingLeft1, footFeelingLeft2 and so on, even when
            // it is empty or not one of the three known outcomes.
            arrayMap.put("footFeelingLeft"+(i+1), imgFile01[i]);

            CommonFootUtil.btnReloadBackground(getActivity(), (TextView)rootView.findViewById(buttonRightId[i]), imgFile02[i]);
            btnReloadRightString(i + 1, imgFile02[i]);
            arrayMap.put("footFeelingRight"+(i+1), imgFile02[i]);

        }
        // A summary key is added only when its list has a number, so an outcome no point had is
        // left out of the request rather than sent empty.
        if (!TextUtils.isEmpty(normalStringLeft)) {
            arrayMap.put("leftNormal", normalStringLeft);
        }
        if (!TextUtils.isEmpty(slipStringLeft)) {
            arrayMap.put("leftLoss", slipStringLeft);
        }
        if (!TextUtils.isEmpty(vanishStringLeft)) {
            arrayMap.put("leftRecession", vanishStringLeft);
        }

        if (!TextUtils.isEmpty(normalStringRight)) {
            arrayMap.put("rightNormal", normalStringRight);
        }
        if (!TextUtils.isEmpty(slipStringRight)) {
            arrayMap.put("rightLoss", slipStringRight);
        }
        if (!TextUtils.isEmpty(vanishStringRight)) {
            arrayMap.put("rightRecession", vanishStringRight);
        }


        // An empty builder leaves its text view blank.
        tvNomal.setText(normalStringLeft);
        tvSlip.setText(slipStringLeft);
        tvNone.setText(vanishStringLeft);

        tvNomalRight.setText(normalStringRight);
        tvSlipRight.setText(slipStringRight);
        tvNoneRight.setText(vanishStringRight);
        AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_footfeel_result));

        // Sent last, once every point value and summary list is in the map.
        sentFeetData();


    }

    /**
     * Adds point number no to the list for outcome str. A "、" goes before every number but the
     * first, so Normal at 1, Slip at 2 and Normal at 3 give "1、3" and "2". Empty or unknown values
     * add nothing.
     */
    private void btnReloadLeftString(int no, String str) {
        if(TextUtils.isEmpty(str)) { return; }
        if(str.equals("Normal")) {
            if(TextUtils.isEmpty(normalStringLeft)) {
                normalStringLeft.append(no);
            } else {
                normalStringLeft.append("、" + no);
            }
        } else if(str.equals("Slip")) {
            if(TextUtils.isEmpty(slipStringLeft)) {
                slipStringLeft.append(no);
            } else {
                slipStringLeft.append("、" + no);
            }
        } else if(str.equals("Vanish")) {
            if(TextUtils.isEmpty(vanishStringLeft)) {
                vanishStringLeft.append(no);
            } else {
                vanishStringLeft.append("、" + no);
            }
        }
    }

    /**
     * Same as the left-foot method, but fills the right-foot builders.
     */
    private void btnReloadRightString(int no, String str) {
        if(TextUtils.isEmpty(str)) { return; }
        if(str.equals("Normal")) {
            if(TextUtils.isEmpty(normalStringRight)) {
                normalStringRight.append(no);
            } else {
                normalStringRight.append("、" + no);
            }
        } else if(str.equals("Slip")) {
            if(TextUtils.isEmpty(slipStringRight)) {
                slipStringRight.append(no);
            } else {
                slipStringRight.append("、" + no);
            }
        } else if(str.equals("Vanish")) {
            if(TextUtils.isEmpty(vanishStringRight)) {
                vanishStringRight.append(no);
            } else {
                vanishStringRight.append("、" + no);
            }
        }
    }

    /**
     * 上传足感数据
     */
    private void sentFeetData() {
        Timber.i("sentFeetData  ");
        RequestBody body = GsonUtil.getRequestBody(arrayMap);
        // The request runs on an IO thread and the result is delivered on the main thread. Only
        // success is handled here; any other outcome is left to DefaultObserver.
        RetrofitFactory.create(IApiStores.class).footFeelingDataInsert(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseCount>() {
            @Override
            public void onSuccess(BaseCount response) {
                ToastUtil.showShort("提交成功");
            }
        });
    }
}
