/*
 * Shows one foot-feeling test record as two sets of twelve point buttons, one set per foot. Each
 * button is colored by its result, and the point numbers are listed under each result category.
 * The record and the foot to show arrive as fragment arguments from newInstance, and
 * onActivityCreated hides the other foot's layout. classifyFeelingData then walks points 1 to 12
 * of each foot, posting a color message to resultHandler for each classified point and appending
 * its number to one of six category strings. A final message copies those strings into the six
 * text views, and outside patient mode a tap on the reply area calls the host through
 * IReplyClickLisener.
 */
package com.comm.dpco.activity.check;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.comm.dpco.R;
import com.comm.util.EventUtil;
import com.comm.util.base.CBaseFragment;
import com.comm.util.bean.FootFeelingDataListBean;

public class DocFootFeelResultFragment extends CBaseFragment {

    /**
     * 异常类型
     */
    TextView tvNone, tvNomal, tvSlip, tvNoneRight, tvNomalRight, tvSlipRight;

    /**
     * Left-foot category lists. Each starts as a single space, and that exact value is how the
     * append code knows no point has been added yet.
     */
    String normalString = " ";
    String slipString = " ";
    String vanishString = " ";
    /**
     * The same lists for the right foot, kept apart so each foot's numbers are collected
     * independently.
     */
    String normalStringRight = " ";
    String slipStringRight = " ";
    String vanishStringRight = " ";
    /**
     * 左脚按钮实例
     */
    Button ButtonResult1, ButtonResult2, ButtonResult3, ButtonResult4, ButtonResult5
            , ButtonResult6, ButtonResult7, ButtonResult8, ButtonResult9, ButtonResult10
            , ButtonResult11, ButtonResult12;

    /**
     * 右脚按钮实例
     */
    Button ButtonResultRight1, ButtonResultRight2, ButtonResultRight3, ButtonResultRight4, ButtonResultRight5
            , ButtonResultRight6, ButtonResultRight7, ButtonResultRight8, ButtonResultRight9, ButtonResultRight10
            , ButtonResultRight11, ButtonResultRight12;

    /**
     * 页面数据源
     */
    private FootFeelingDataListBean testDataBean;

    /**
     * 双脚控制
     */
    private RelativeLayout feelResultLayout2, feelResultLayout3;


    /**
     * These argument keys must match the ones onActivityCreated reads. whichFoot is compared
     * against "FOOT_LEFT" and "FOOT_RIGHT"; any other value, null included, leaves both feet
     * visible.
     */
    public static Fragment newInstance(FootFeelingDataListBean footFeelData, String whichFoot) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARAMS_01", footFeelData);
        bundle.putString("PARAMS_02", whichFoot);

        DocFootFeelResultFragment footFeelResultFragment = new DocFootFeelResultFragment();
        footFeelResultFragment.setArguments(bundle);
        return footFeelResultFragment;
    }


    @Override
    protected void initView(View commitView) {
        // INVISIBLE rather than GONE keeps the return view's space in the layout.
        commitView.findViewById(R.id.tv_blu_return).setVisibility(View.INVISIBLE);

        //左右脚
        feelResultLayout2 = (RelativeLayout) commitView.findViewById(R.id.feeling_result_layout_2);
        feelResultLayout3 = (RelativeLayout) commitView.findViewById(R.id.feeling_result_layout_3);

        ButtonResultRight4 = (Button) commitView.findViewById(R.id.btn_right4);
        ButtonResultRight1 = (Button) commitView.findViewById(R.id.btn_right1);
        ButtonResultRight2 = (Button) commitView.findViewById(R.id.btn_right2);
        ButtonResultRight3 = (Button) commitView.findViewById(R.id.btn_right3);
        ButtonResultRight5 = (Button) commitView.findViewById(R.id.btn_right5);
        ButtonResultRight6 = (Button) commitView.findViewById(R.id.btn_right6);
        ButtonResultRight7 = (Button) commitView.findViewById(R.id.btn_right7);
        ButtonResultRight8 = (Button) commitView.findViewById(R.id.btn_right8);
        ButtonResultRight9 = (Button) commitView.findViewById(R.id.btn_right9);
        ButtonResultRight10 = (Button) commitView.findViewById(R.id.btn_right10);
        ButtonResultRight11 = (Button) commitView.findViewById(R.id.btn_right11);
        ButtonResultRight12 = (Button) commitView.findViewById(R.id.btn_right12);

        ButtonResult4 = (Button) commitView.findViewById(R.id.btn_4);
        ButtonResult1 = (Button) commitView.findViewById(R.id.btn_1);
        ButtonResult2 = (Button) commitView.findViewById(R.id.btn_2);
        ButtonResult3 = (Button) commitView.findViewById(R.id.btn_3);
        ButtonResult5 = (Button) commitView.findViewById(R.id.btn_5);
        ButtonResult6 = (Button) commitView.findViewById(R.id.btn_6);
        ButtonResult7 = (Button) commitView.findViewById(R.id.btn_7);
        ButtonResult8 = (Button) commitView.findViewById(R.id.btn_8);
        ButtonResult9 = (Button) commitView.findViewById(R.id.btn_9);
        ButtonResult10 = (Button) commitView.findViewById(R.id.btn_10);
        ButtonResult11 = (Button) commitView.findViewById(R.id.btn_11);
        ButtonResult12 = (Button) commitView.findViewById(R.id.btn_12);

        tvNomalRight = (TextView) commitView.findViewById(R.id.feeling_result_form_right_normal);
        tvSlipRight = (TextView) commitView.findViewById(R.id.feeling_result_form_right_slip);
        tvNoneRight = (TextView) commitView.findViewById(R.id.feeling_result_form_right_none);

        tvNone = (TextView) commitView.findViewById(R.id.feeling_result_form_none);
        tvNomal = (TextView) commitView.findViewById(R.id.feeling_result_form_normal);
        tvSlip = (TextView) commitView.findViewById(R.id.feeling_result_form_slip);

        // Only non-patient users get the tap handler. replyListener is the host captured in
        // onAttach; in FootResultActivity the tap opens the bottom action dialog.
        if (!EventUtil.isPatient()) {
            commitView.findViewById(R.id.rl_click).setOnClickListener(v -> {
                replyListener.replyClick();
            });
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_foot_feeling_result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // newInstance stored the record under this key. That record becomes the data source that
        // classifyFeelingData reads and then writes its summaries back into.
        testDataBean = getArguments().getParcelable("PARAMS_01");
        String whichFoot = getArguments().getString("PARAMS_02");
        // Only one foot's layout is hidden: "FOOT_LEFT" hides layout 3 and "FOOT_RIGHT" hides
        // layout 2.
        if ("FOOT_LEFT".equals(whichFoot)) {
            feelResultLayout3.setVisibility(View.GONE);
        } else if ("FOOT_RIGHT".equals(whichFoot)) {
            feelResultLayout2.setVisibility(View.GONE);
        }

        // Classification runs before message 4 is queued, so the six strings are complete when the
        // handler writes them. The color messages posted during classification sit ahead of
        // message 4 in the same queue.
        classifyFeelingData();
        resultHandler.sendEmptyMessage(4);
    }

    /**
     * Checks points 1 to 12 of the left foot, then of the right, so numbers are listed in
     * ascending order. The category strings are reset first, so running this again on one instance
     * rebuilds the lists from scratch.
     */
    private void classifyFeelingData() {
        normalString = " ";
        slipString = " ";
        vanishString = " ";
        normalStringRight = " ";
        slipStringRight = " ";
        vanishStringRight = " ";
        //按顺序依次判断
        String fl1 = testDataBean.getFootFeelingLeft1();
        btnReloadBackground(1, ButtonResult1, fl1);
        String fl2 = testDataBean.getFootFeelingLeft2();
        btnReloadBackground(2, ButtonResult2, fl2);
        String fl3 = testDataBean.getFootFeelingLeft3();
        btnReloadBackground(3, ButtonResult3, fl3);
        String fl4 = testDataBean.getFootFeelingLeft4();
        btnReloadBackground(4, ButtonResult4, fl4);
        String fl5 = testDataBean.getFootFeelingLeft5();
        btnReloadBackground(5, ButtonResult5, fl5);
        String fl6 = testDataBean.getFootFeelingLeft6();
        btnReloadBackground(6, ButtonResult6, fl6);

        String fl7 = testDataBean.getFootFeelingLeft7();
        btnReloadBackground(7, ButtonResult7, fl7);
        String fl8 = testDataBean.getFootFeelingLeft8();
        btnReloadBackground(8, ButtonResult8, fl8);
        String fl9 = testDataBean.getFootFeelingLeft9();
        btnReloadBackground(9, ButtonResult9, fl9);
        String fl10 = testDataBean.getFootFeelingLeft10();
        btnReloadBackground(10, ButtonResult10, fl10);
        String fl11 = testDataBean.getFootFeelingLeft11();
        btnReloadBackground(11, ButtonResult11, fl11);
        String fl12 = testDataBean.getFootFeelingLeft12();
        btnReloadBackground(12, ButtonResult12, fl12);

        //右脚
        String fr1 = testDataBean.getFootFeelingRight1();
        btnReloadBackgroundRight(1, ButtonResultRight1, fr1);
        String fr2 = testDataBean.getFootFeelingRight2();
        btnReloadBackgroundRight(2, ButtonResultRight2, fr2);
        String fr3 = testDataBean.getFootFeelingRight3();
        btnReloadBackgroundRight(3, ButtonResultRight3, fr3);
        String fr4 = testDataBean.getFootFeelingRight4();
        btnReloadBackgroundRight(4, ButtonResultRight4, fr4);
        String fr5 = testDataBean.getFootFeelingRight5();
        btnReloadBackgroundRight(5, ButtonResultRight5, fr5);
        String fr6 = testDataBean.getFootFeelingRight6();
        btnReloadBackgroundRight(6, ButtonResultRight6, fr6);

        String fr7 = testDataBean.getFootFeelingRight7();
        btnReloadBackgroundRight(7, ButtonResultRight7, fr7);
        String fr8 = testDataBean.getFootFeelingRight8();
        btnReloadBackgroundRight(8, ButtonResultRight8, fr8);
        String fr9 = testDataBean.getFootFeelingRight9();
        btnReloadBackgroundRight(9, ButtonResultRight9, fr9);
        String fr10 = testDataBean.getFootFeelingRight10();
        btnReloadBackgroundRight(10, ButtonResultRight10, fr10);
        String fr11 = testDataBean.getFootFeelingRight11();
        btnReloadBackgroundRight(11, ButtonResultRight11, fr11);
        String fr12 = testDataBean.getFootFeelingRight12();
        btnReloadBackgroundRight(12, ButtonResultRight12, fr12);

        // Summaries go back into the record. The Vanish lists go to the recession setters and the
        // Slip lists to the loss setters.
        testDataBean.setLeftNormal(normalString);
        testDataBean.setLeftRecession(vanishString);
        testDataBean.setLeftLoss(slipString);
        testDataBean.setRightNormal(normalStringRight);
        testDataBean.setRightRecession(vanishStringRight);
        testDataBean.setRightLoss(slipStringRight);
    }

    /**
     * Colors one left-foot button and records its point number. Results are compared
     * case-sensitively with "Normal", "Slip" and "Vanish"; any other non-empty value adds nothing
     * and posts no message. For example, if points 2 and 5 are both "Normal", normalString goes
     * from " " to " 2" and then to " 2、5", keeping the leading space.
     */
    private void btnReloadBackground(int no, Button btn, String str) {
        Message message = new Message();
        // The button is enabled before the empty check. A point with no result is therefore still
        // enabled but keeps its layout background.
        btn.setEnabled(true);
        if (TextUtils.isEmpty(str)) {
            return;
        }

        if (str.equals("Normal")) {
            if (normalString.equals(" ")) {
                normalString += no;
            } else {
                normalString = normalString + "、" + no;
            }
            // The button itself travels in message.obj. The value of what (1, 2 or 3) picks the
            // green, yellow or orange background in resultHandler.
            message.obj = btn;
            message.what = 1;
            resultHandler.sendMessage(message);

        } else if (str.equals("Slip")) {
            if (slipString.equals(" ")) {
                slipString += no;
            } else {
                slipString = slipString + "、" + no;
            }
            message.obj = btn;
            message.what = 2;
            resultHandler.sendMessage(message);
        } else if (str.equals("Vanish")) {
            if (vanishString.equals(" ")) {
                vanishString += no;
            } else {
                vanishString = vanishString + "、" + no;
            }
            message.obj = btn;
            message.what = 3;
            resultHandler.sendMessage(message);
        }
    }

    /**
     * 右脚数据整理
     */
    private void btnReloadBackgroundRight(int no, Button btn, String str) {
        // Mirrors btnReloadBackground but appends to the right-foot strings. Both methods send the
        // same message codes, so both feet share one color scheme.
        Message message = new Message();
        btn.setEnabled(true);
        if (TextUtils.isEmpty(str)) {
            return;
        }

        if (str.equals("Normal")) {
            if (normalStringRight.equals(" ")) {
                normalStringRight += no;
            } else {
                normalStringRight = normalStringRight + "、" + no;
            }
            message.obj = btn;
            message.what = 1;
            resultHandler.sendMessage(message);
        } else if (str.equals("Slip")) {
            if (slipStringRight.equals(" ")) {
                slipStringRight += no;
            } else {
                slipStringRight = slipStringRight + "、" + no;
            }
            message.obj = btn;
            message.what = 2;
            resultHandler.sendMessage(message);
        } else if (str.equals("Vanish")) {
            if (vanishStringRight.equals(" ")) {
                vanishStringRight += no;
            } else {
                vanishStringRight = vanishStringRight + "、" + no;
            }
            message.obj = btn;
            message.what = 3;
            resultHandler.sendMessage(message);
        }
    }

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates the fragment, so the updates run in the order they were sent. Codes 1 to 3 recolor
     * the button in obj, and code 4 fills the six summary views.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Button button1 = (Button) msg.obj;
                    button1.setBackgroundResource(R.drawable.bg_round_dark_green);
                    break;
                case 2:
                    Button button2 = (Button) msg.obj;
                    button2.setBackgroundResource(R.drawable.bg_round_dark_yellow);
                    break;
                case 3:
                    Button button3 = (Button) msg.obj;
                    button3.setBackgroundResource(R.drawable.bg_round_dark_orange);
                    break;
                case 4:
                    // The Vanish lists go to the views named "none". A category with no points
                    // shows its single-space starting value.
                    tvNomal.setText(normalString);
                    tvSlip.setText(slipString);
                    tvNone.setText(vanishString);

                    tvNomalRight.setText(normalStringRight);
                    tvSlipRight.setText(slipStringRight);
                    tvNoneRight.setText(vanishStringRight);
                    break;
            }
        }
    };


    /**
     * Assigned in onAttach only when the host context implements IReplyClickLisener. A failed cast
     * there is caught and its stack trace printed.
     */
    IReplyClickLisener replyListener;

    /**
     * The host implements this to react when the result area is tapped; FootResultActivity opens
     * its bottom dialog.
     */
    interface IReplyClickLisener {
        void replyClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            replyListener = (IReplyClickLisener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
