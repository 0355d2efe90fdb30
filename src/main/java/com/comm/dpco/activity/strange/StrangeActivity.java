/*
 * Lists a patient's self-check anomaly messages in pages of ten and opens a web detail page for a
 * tapped row. onCreate builds the adapter, then requests the first page. Each later page is
 * requested by the adapter's load-more callback, and the presenter answers through messageResult
 * or messageFail. The start offset and the loaded list are shared by these callbacks.
 */
package com.comm.dpco.activity.strange;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.base.CMvpActivity;
import com.comm.util.bean.StrangeBean;
import com.comm.util.pro.RvItemDecoration;
import com.comm.util.pro.SharedPreferencesUtils;

import java.util.List;

@Route(path = "/dpco/StrangeActivity")
public class StrangeActivity extends CMvpActivity<StrangePresenter> implements IStrangeContract.IViewStrange {

    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    private List<StrangeBean> dataList;

    private StrangeAdapter strangeAdapter;


    boolean isRefresh = false;

    /**
     * Offset of the next page request: 1, then 11, 21 and so on. It advances only in setData, that
     * is, on a successful response.
     */
    private int start = 1;
    /**
     * 患者id
     *
     */
    private int patientCode;

    @Override
    protected int setLayoutId() {
        return R.layout.doc_activity_strange;
    }

    @Override
    protected StrangePresenter createPresenter() {
        return new StrangePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("自检异常提醒");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Defaults to -1 when the launching intent carries no patient code, and that value is
        // still sent to the server.
        patientCode = getIntent().getIntExtra("Intent.Patient.Code", -1);
        String doctorId = String.valueOf(SharedPreferencesUtils.getParam(this, "doc_doctor_id", -1));

        initAdapter();

        // dataList is filled by the first result, which comes before any row exists to tap, so it
        // is set by the time this runs.
        strangeAdapter.setOnItemClickListener((adapter, view1, position) -> {
        String paramUrl = "&doctorId=" + doctorId
                + "&messageId=" + dataList.get(position).getMessageId()
                + "&batchId=" + dataList.get(position).getBatchId() + "#/AbnormalRemindDetail";
        ARouter.getInstance().build("/comm/WebActivity")
                .withString("title", "异常详情")
                .withString("WEB_FROM", "AbnormalRemindDetail")
                .withString("url", paramUrl)
                .navigation();
        });

        // Requests the first page with start at 1.
        loadMore();
    }

    private void initAdapter() {
        strangeAdapter = new StrangeAdapter(R.layout.doc_item_strange);
        recyclerView.addItemDecoration(new RvItemDecoration(this));
        recyclerView.setAdapter(strangeAdapter);
        strangeAdapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
    }

    private void loadMore() {
        mPresenter.anomalyMessageLimit(patientCode, start);
    }

    @Override
    public void messageResult(List<StrangeBean> dataList) {
        setData(isRefresh, dataList);
        // Keeps the adapter's whole list, not just the new page, so a tapped position indexes
        // every row loaded so far.
        this.dataList = strangeAdapter.getData();
    }

    @Override
    public void messageFail() {
        // The footer stops loading; the same page is asked for again when the last row shows.
        strangeAdapter.loadMoreFail();
    }

    private void setData(boolean isRefresh, List<StrangeBean> data) {
        start += 10;
        final int size = data == null ? 0 : data.size();
        if (!isRefresh && size > 0){
            strangeAdapter.addData(data);
        }
        // Fewer than ten rows, including none, ends paging. For example, 7 rows shows the end
        // footer, while exactly 10 lets the next scroll ask for start 11.
        if (size < 10) {
            strangeAdapter.loadMoreEnd();
        } else {
            strangeAdapter.loadMoreComplete();
        }
    }
}
