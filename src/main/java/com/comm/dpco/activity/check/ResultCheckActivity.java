/*
 * Shows one day of a patient's measurement records in a pull-to-refresh list, loaded through
 * ResultPresenter. onCreate builds the views and adapter, picks the day to show and asks the
 * presenter for that day's data. A pull-down steps checkDate back one day and a pull-up steps it
 * forward one day, each after a two-second delay. measureRxResult takes the reply, ends whichever
 * gesture stateLoad records, keeps the doctor details used by the chat button, may add a
 * doctor-reply header and swaps the list contents. Taps on row children open a photo viewer, a web
 * detail page or the foot-feeling screen.
 */
package com.comm.dpco.activity.check;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.comm.dpco.R;
import com.comm.util.GsonUtil;
import com.comm.util.base.CMvpActivity;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.DoctorDetail;
import com.comm.util.bean.FootFeelingDataListBean;
import com.comm.util.bean.MeasureData;
import com.comm.util.bean.MeasureRxData;
import com.comm.util.bean.MultipleCheck;
import com.comm.util.bean.ReplyMapBean;
import com.comm.util.pro.CommonUtil;
import com.comm.util.pro.IResultContract;
import com.comm.util.pro.ResultPresenter;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.pro.speak.AudioBdManager;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 病程记录
 */
@Route(path = "/dpco/ResultCheckActivity")
public class ResultCheckActivity extends CMvpActivity<ResultPresenter> implements IResultContract.View {

    RecyclerView recyclerView;
    PullToRefreshLayout pullToRefreshLayout;
    private DocCheckItemAdapter checkAdapter;
    /**
     * Replaced by each response; the load-more tap reads rows from it by adapter position.
     */
    private LinkedList<MultipleCheck> dataList;
    /**
     * Day being shown as a yyyyMMdd string; refresh and load-more shift it one day at a time and
     * pass it to loadData.
     */
    private String checkDate;
    public static final String FOOT_LEFT = "FOOT_LEFT";
    public static final String FOOT_RIGHT = "FOOT_RIGHT";
    private String dateTime;
    public static final int REFRESH = 0x01;
    public static final int LOADMORE = 0x02;
    /**
     * Records which gesture the pending request belongs to, so the matching spinner can be
     * stopped; it starts at 0, which matches neither constant, so the first load stops no spinner.
     */
    private int stateLoad;
    private TextView tvCurrentDate;

    /**
     * Filled from each response and read by the find-doctor button; it stays null until the first
     * response arrives.
     */
    private String doctorName;
    private String doctorUionUserId;
    private View headReplyView;
    private TextView tvDocName;
    private TextView tvReplyTime;
    private TextView tvReplyContent;
    /**
     * Read from the ROLE_CHECK extra with a default of 0; it is sent as userType and as the
     * presenter's first argument, and the value 3 turns on the spoken prompt.
     */
    private int roleWhich;
    /**
     * Read from shared preferences with -1 as the fallback when none is stored.
     */
    private int patientCode;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_result_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initAdapter();
        // Defaults to today, formatted yyyyMMdd; a non-empty DATE_CHECK extra replaces it, so this
        // value wins over the one initView read.
        checkDate = DateUtil.dateToString(new Date(), "yyyyMMdd");
        String newDate = getIntent().getStringExtra("DATE_CHECK");
        if (!TextUtils.isEmpty(newDate)) {
            checkDate = newDate;
        }
        loadData(checkDate);
        FrameLayout videoFramLayout = findViewById(R.id.fl_video);
        // The video area is never used on this screen, so it is hidden.
        videoFramLayout.setVisibility(View.GONE);
        tvCurrentDate = findViewById(R.id.tv_current_date);
        findViewById(R.id.tv_find_doc).setOnClickListener(v -> {
            ArrayMap<String, Object> arrayMap = new ArrayMap<>();
            arrayMap.put("title", doctorName);
            arrayMap.put("patientCode", String.valueOf(patientCode));
            // The doctor name and patient code go to RongIM as a JSON string, passed as the third
            // argument of startPrivateChat.
            String userJson = GsonUtil.gson.toJson(arrayMap);
            RongIM.getInstance().startPrivateChat(this, doctorUionUserId, userJson);
        });
    }

    private void initAdapter() {
        DateUtil.dateToString(new Date(), "yyyyMMdd");

        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Headers and footers are dropped first so that one day's doctor-reply header does
                // not stay above the next day's rows.
                checkAdapter.removeAllHeaderView();
                checkAdapter.removeAllFooterView();
                new Handler().postDelayed(() -> {
                    //下拉刷新：加载前一天的数据
                    stateLoad = REFRESH;
                    // Moves the date back by one day; String.valueOf turns the result of
                    // formatGetDate back into the string that loadData sends.
                    checkDate = String.valueOf(DateUtil.formatGetDate(checkDate, -1));
                    // Load-more is switched back on after each pull-down.
                    pullToRefreshLayout.setCanLoadMore(true);
                    loadData(checkDate);
                }, 2000);
            }

            @Override
            public void loadMore() {
                checkAdapter.removeAllHeaderView();
                checkAdapter.removeAllFooterView();
                new Handler().postDelayed(() -> {
                    //上拉加载：加载后一天的数据
                    checkDate = String.valueOf(DateUtil.formatGetDate(checkDate, 1));
                    loadData(checkDate);
                    stateLoad = LOADMORE;
                }, 2000);
            }
        });
    }

    @Override
    protected ResultPresenter createPresenter() {
        return new ResultPresenter();
    }

    private void initView() {
        setToolBarTitle("病程记录");
        roleWhich = getIntent().getIntExtra("ROLE_CHECK", 0);
        patientCode = (int) SharedPreferencesUtils.getParam(this, "share.patientCode", -1);
        // onCreate overwrites this after initView returns, falling back to today when the extra is
        // empty.
        checkDate = getIntent().getStringExtra("DATE_CHECK");
        recyclerView = findViewById(R.id.recycle_view);
        pullToRefreshLayout = findViewById(R.id.pull_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        checkAdapter = new DocCheckItemAdapter();
        // The left-foot and right-foot taps share this route and differ only in PARAMS_02.
        String footFeelPath = "/dpco/check/FootResultActivity";

        checkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MultipleCheck picMultipleCheck = (MultipleCheck) adapter.getItem(position);

                // Any of the four image views opens the viewer with every foot photo of that row,
                // starting at the first one.
                if (view.getId() == R.id.iv_head || view.getId() == R.id.iv_body
                        || view.getId() == R.id.iv_left || view.getId() == R.id.iv_right) {
                    MeasureData.BloodPhotoDataListBean photoBeanList = picMultipleCheck.getBloodPhotoData();
                    String leftInstep = photoBeanList.getPictureLeftInstep();
                    String leftSole = photoBeanList.getPictureLeftSole();
                    String rightInstep = photoBeanList.getPictureRightInstep();
                    String rightSole = photoBeanList.getPicureRightSole();

                    // Photos are kept in the order left instep, left sole, right instep, right
                    // sole, and empty ones are skipped, so the index of a given photo shifts when
                    // others are missing.
                    ArrayList<String> myPhootoList = new ArrayList<>();
                    if (!TextUtils.isEmpty(leftInstep)) {
                        myPhootoList.add(leftInstep);
                    }
                    if (!TextUtils.isEmpty(leftSole)) {
                        myPhootoList.add(leftSole);
                    }
                    if (!TextUtils.isEmpty(rightInstep)) {
                        myPhootoList.add(rightInstep);
                    }
                    if (!TextUtils.isEmpty(rightSole)) {
                        myPhootoList.add(rightSole);
                    }
                    ARouter.getInstance().build("/dpco/PlusImageActivity")
                            .withStringArrayList("img_list", myPhootoList).withInt("position", 0).navigation();
                } else if (view.getId() == R.id.tv_load_more) {
                    // This row comes from dataList rather than from adapter.getItem.
                    MultipleCheck multipleCheck = dataList.get(position);
                    String paramUrl = null;
                    String paramTitle = null;
                    int whichHeader = multipleCheck.whichHeader();
                    // The row's header code picks the web page fragment and title, for example 68
                    // gives "#/GlucoseDetail" with the blood glucose title; any other code leaves
                    // both null, and the WebActivity is still opened with them.
                    switch (whichHeader) {
                        case 68:
                            paramUrl = "#/GlucoseDetail";
                            paramTitle = "血糖详情";
                            break;
                        case 51:
                            paramUrl = "#/PressureList";
                            paramTitle = "血压详情";
                            break;
                        case 34:
                            paramUrl = "#/OxygenList";
                            paramTitle = "血氧详情";
                            break;
                        case 17:
                            paramUrl = "#/TemperatureList";
                            paramTitle = "体温详情";
                            break;
                        case 119:
                            paramUrl = "#/FootFeelingList";
                            paramTitle = "足感";
                            break;
                        case 136:
                            paramUrl = "#/FootPhotoList";
                            paramTitle = "足部照片";
                            break;
                    }
                    // The web page gets the patient code as a string and the RESULT_CHECK marker
                    // in WEB_FROM.
                    ARouter.getInstance().build("/comm/WebActivity")
                            .withString("Intent.Patient.Code", String.valueOf(patientCode))
                            .withString("url", paramUrl)
                            .withString("WEB_FROM", "RESULT_CHECK")
                            .withString("title", paramTitle)
                            .navigation();
                } else if (view.getId() == R.id.rl_foot_left) {
                    FootFeelingDataListBean footFellData = picMultipleCheck.getFootFeelingData();
                    // The screen opens only when CommonUtil.isLeftNull reports data for the left
                    // foot; FOOT_LEFT tells it which side to show.
                    if (!CommonUtil.isLeftNull(footFellData)) {
                        ARouter.getInstance().build(footFeelPath)
                                .withParcelable("PARAMS_01", footFellData)
                                .withString("PARAMS_02", FOOT_LEFT).navigation();
                    }
                } else if (view.getId() == R.id.rl_foot_right) {
                    FootFeelingDataListBean footFellData = picMultipleCheck.getFootFeelingData();
                    // Same as the left branch, gated by isRightNull and tagged FOOT_RIGHT.
                    if (!CommonUtil.isRightNull(footFellData)) {
                        ARouter.getInstance().build(footFeelPath)
                                .withParcelable("PARAMS_01", footFellData)
                                .withString("PARAMS_02", FOOT_RIGHT).navigation();
                    }
                }
            }
        });
        recyclerView.setAdapter(checkAdapter);

        // Role 3 also hears a spoken prompt from AudioBdManager when the screen opens.
        if (roleWhich == 3) {
            AudioBdManager.getInstance(this).speak(getString(R.string.audio_result_check_record));
        }
    }

    /**
     * The parameter hides the field, so the day that is sent is whatever the caller passes.
     */
    private void loadData(String checkDate) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("patientCode", patientCode);
        arrayMap.put("checkDate", checkDate);
        arrayMap.put("userType", roleWhich);
        // The response comes back through measureRxResult.
        mPresenter.measureDataSearch(roleWhich, arrayMap);
    }

    @Override
    public void measureRxResult(MeasureRxData measureRxData) {
        // Only the spinner for the gesture recorded in stateLoad is stopped.
        if (stateLoad == REFRESH) {
            //下拉刷新结束
            pullToRefreshLayout.finishRefresh();
        } else if (stateLoad == LOADMORE) {
            //上拉加载结束
            pullToRefreshLayout.finishLoadMore();
        }

        // Stored for the find-doctor button, which opens a private chat with this user id.
        doctorName = measureRxData.getDoctorName();
        doctorUionUserId = measureRxData.getDoctorUnionUserId();
        headReplyView = LayoutInflater.from(this)
                .inflate(R.layout.item_measure_head_reply, (ViewGroup) recyclerView.getParent(), false);
        dateTime = measureRxData.getDateTime();
        // The heading shows the dateTime the server returns, converted by ymd2yymmdd, not the
        // checkDate that was requested.
        tvCurrentDate.setText(DateUtil.ymd2yymmdd(dateTime));

        dataList = measureRxData.getMultipleCheckList();
        ReplyMapBean replyMap = measureRxData.getReplyMap();
        headReplyView = LayoutInflater.from(this)
                .inflate(R.layout.item_measure_head_reply, (ViewGroup) recyclerView.getParent(), false);
        // The reply header is added at index 1 only when a reply exists and its detail text is
        // non-empty; otherwise the day shows no header.
        if (replyMap != null && !TextUtils.isEmpty(replyMap.getReplyDetail())) {
            checkAdapter.addHeaderView(headReplyView, 1);
            tvDocName = headReplyView.findViewById(R.id.tv_doc_name);
            tvReplyTime = headReplyView.findViewById(R.id.tv_reply_time);
            tvReplyContent = headReplyView.findViewById(R.id.tv_reply_content);
            tvDocName.setText(replyMap.getDoctorName());
            tvReplyTime.setText(replyMap.getCreateDttm());
            tvReplyContent.setText(replyMap.getReplyDetail());
        }
        // setNewData replaces all rows with this day's list.
        checkAdapter.setNewData(dataList);
    }

    /**
     * Required by IResultContract.View; this screen does nothing with the result.
     */
    @Override
    public void replyResult(BaseCount baseCount) {
    }

    /**
     * Required by IResultContract.View; this screen does nothing with the result.
     */
    @Override
    public void doctorResult(BaseCount<List<DoctorDetail>> response) {
    }

    /**
     * Required by IResultContract.View; this screen does nothing with the result.
     */
    @Override
    public void illCommitResult(BaseCount response) {
    }

}
