/*
 * Shows the reminder messages for the logged-in user in a list and can read a message aloud.
 * onCreate builds the list in initView, then takes the user id from the login preferences and
 * passes it to MessagePresenter to fetch messages and to UpdatePresenter for its update call. Both
 * sub-presenters are created in createPresenter and wrapped in one PowerPresenter. When messages
 * arrive, showMsg fills the adapter and speaks the first one. Taps on a row's children either open
 * a screen chosen by the message type or speak that row's content.
 */
package com.comm.dpco.activity.msg;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.comm.dpco.R;
import com.comm.util.base.CMvpActivity;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.MsgShow;
import com.comm.util.pro.IMessageContract;
import com.comm.util.pro.PowerPresenter;
import com.comm.util.pro.UpdatePresenter;
import com.comm.util.pro.speak.AudioBdManager;

import java.util.List;

/**
 * Desc 温馨提示界面
 */
@Route(path = "/dpco/MessageActivity")
public class MessageActivity extends CMvpActivity<PowerPresenter> implements IMessageContract.View {

    /**
     * Created in initView, and its data is replaced on every successful showMsg.
     */
    private MessageAdapter messageAdapter;
    RecyclerView recyclerView;
    private MessagePresenter messagePresenter;
    private UpdatePresenter updatePresenter;
    /**
     * Holds the list last given to the adapter, so the speak button reads from the same rows that
     * are on screen.
     */
    private List<MsgShow> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // The id is read from the "file_login_bean" preferences under "rongyun_unionUserId". It
        // becomes the receiveCode of the search and the argument of the update call.
        String unionUserId = SPUtils.getInstance("file_login_bean").getString("rongyun_unionUserId");
        // Both presenters are assigned in createPresenter, so that method must have run before
        // these two calls.
        messagePresenter.systemMsgInfoSearch(unionUserId);
        updatePresenter.systemMsGInfoUpdate(unionUserId);
    }

    private void initView() {
        setToolBarTitle("温馨提示");

        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 40 px below every row and nothing on the other sides, which spaces the
                // messages apart.
                outRect.set(0, 0, 0, 40);
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are inflated from item_message_display and bound in MessageAdapter.convert. convert
        // registers tv_check and iv_speak so their taps reach the child-click listener below.
        messageAdapter = new MessageAdapter(R.layout.item_message_display);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //根据id设置每一个点击事件
                if (view.getId() == R.id.tv_check) {
                    // The clicked row's type picks the target. "2" opens ResultCheckActivity with
                    // the check date, "6" opens DocReportDetailActivity with the standby field,
                    // and "13" opens WebActivity. Any other type does nothing, and the adapter
                    // hides tv_check for those types.
                    MsgShow msgBean = (MsgShow) adapter.getItem(position);
                    String type = msgBean.getType();
                    if ("2".equals(type)) {
                        ARouter.getInstance().build("/dpco/ResultCheckActivity")
                                .withString("DATE_CHECK", msgBean.getDataCheckDttm())
                                .withInt("ROLE_CHECK", 3)
                                .navigation();
                    } else if ("6".equals(type)) {
                        // For type "13", a standby field of 42 produces the url
                        // "#/ScreeningReport/42/3".
                        ARouter.getInstance().build("/doctor/DocReportDetailActivity")
                                .withInt("REPORT_TYPE", 4)
                                .withString("PARAMS_01", msgBean.getStandbyField())
                                .navigation();
                    } else if ("13".equals(type)) {
                        //病人的筛查报告
                        ARouter.getInstance().build("/comm/WebActivity")
                                .withString("url", "#/ScreeningReport/" + msgBean.getStandbyField() + "/3")
                                .withString("WEB_FROM", "ScreeningReport")
                                .navigation();
                    }
                } else if (view.getId() == R.id.iv_speak) {
                    //点击播报
                    MsgShow msgBean = dataList.get(position);
                    String speakTxt = msgBean.getContent();
                    // The text is spoken only when the content is non-empty and AudioBdManager
                    // returns an instance; otherwise the tap is ignored.
                    if (!TextUtils.isEmpty(speakTxt) && AudioBdManager.getInstance(getApplicationContext()) != null) {
                        AudioBdManager.getInstance(getApplicationContext()).speak(speakTxt);
                    }
                }
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected PowerPresenter createPresenter() {
        // Direct references to both sub-presenters are kept so onCreate can call them.
        // PowerPresenter gets this view plus both presenters through requestPresenter and is
        // returned to the base activity.
        messagePresenter = new MessagePresenter();
        updatePresenter = new UpdatePresenter();
        PowerPresenter powerPresenter = new PowerPresenter(this);
        powerPresenter.requestPresenter(messagePresenter, updatePresenter);
        return powerPresenter;
    }

    @Override
    public void showMsg(BaseCount<List<MsgShow>> response) {
        // A non-zero status code returns early, which leaves the shown list and dataList
        // unchanged.
        if (response.getMeta().getStatusCode() != 0) return;
        dataList = response.getDataList();
        messageAdapter.setNewData(dataList);

        //默认播报最新的一条通知
        if (dataList == null || dataList.isEmpty()) return;
        // Index 0 is spoken automatically once the check above has proved there is at least one
        // item.
        MsgShow msgBean_0 = dataList.get(0);
        String speakTxt = msgBean_0.getContent();
        if (!TextUtils.isEmpty(speakTxt) && AudioBdManager.getInstance(this) != null) {
            AudioBdManager.getInstance(this).speak(speakTxt);
        }
    }
}
