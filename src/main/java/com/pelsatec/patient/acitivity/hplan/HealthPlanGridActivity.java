/*
 * Shows one day's health plan as a three-column grid of measurement tasks, grouped under time
 * headers, with a date header above them. onCreate requests day offset 0 through PlanPresenter.
 * Pull-down and pull-up wait two seconds, step the shared page offset down or up by one, and
 * request again. The presenter answers through planResult, which uses stateLoad to stop the
 * matching spinner, writes the date text into the header and replaces the adapter data.
 */
package com.pelsatec.patient.acitivity.hplan;

import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelsatec.patient.R;
import com.pelsatec.patient.bean.MineHealth;
import com.comm.util.base.CMvpActivity;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.LinkedList;
import java.util.List;

@Route(path = "/patient/HealthPlanGridActivity")
public class HealthPlanGridActivity extends CMvpActivity<PlanPresenter> implements IPlanContract.View {
    @Override
    protected PlanPresenter createPresenter() {
        return new PlanPresenter();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_health_plan_grid;
    }

    RecyclerView recyclerView;
    PullToRefreshLayout pullToRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData(page);
        setToolBarTitle("健康计划");
        initRecyecle();
    }

    private void initRecyecle() {
        recyclerView = findViewById(R.id.recycle_view);
        pullToRefreshLayout =findViewById(R.id.pull_refresh);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // The adapter starts with an empty list, uses the first layout for task cells and the
        // second for section headers, and gets all later content through setNewData in planResult.
        planAdapter = new PlanAdapter(R.layout.mem_item_healplan_content, R.layout.mem_item_healplan_header, new LinkedList<>());
        // planResult later looks inside this inflated header view for tv_current_date to show the
        // date text.
        View llToDay = LayoutInflater.from(this).inflate(R.layout.item_header_plan,null);
        planAdapter.addHeaderView(llToDay);

        recyclerView.setAdapter(planAdapter);

        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // 延迟2秒后加载前一天的计划
                new Handler().postDelayed((Runnable) () -> {
                    // Pull-down has no lower bound on page, so repeated refreshes go from 0 to -1,
                    // -2 and so on; any offset under 3 turns pull-up back on.
                    stateLoad = 10;
                    --page;
                    if(page < 3){
                        pullToRefreshLayout.setCanLoadMore(true);
                    }
                    loadData(page);
                }, 2000);
            }

            @Override
            public void loadMore() {
                // 延迟2秒后加载后一天的计划，最多到第3天
                new Handler().postDelayed((Runnable) () -> {
                    ++page;
                    // Pull-up stops at offset 3: from 2 this call moves to 3 and disables load
                    // more, and the next pull-down brings it back to 2 and re-enables it.
                    if(page==3){
                        pullToRefreshLayout.setCanLoadMore(false);
                    }
                    loadData(page);
                    stateLoad = 11;
                }, 2000);
            }
        });
    }
    /**
     * Day offset sent as planCheckDay; it is shared by both gesture handlers and starts at 0 for
     * the first request.
     */
    int page = 0;
    private void loadData(int page ) {

        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("planCheckDay",page);
        mPresenter.planSearchNew(arrayMap);
    }

    private PlanAdapter planAdapter;
    private int stateLoad; // 10: refreshing, 11: loading more
    @Override
    public void planResult(List<MineHealth> healPlans, String dateWeek) {
        // stateLoad starts at 0, so the response to the onCreate request finishes neither spinner;
        // after a gesture the value stays until the other gesture changes it.
        if(10 == stateLoad){
            pullToRefreshLayout.finishRefresh();
        } else if(11 == stateLoad){
            pullToRefreshLayout.finishLoadMore();
        }
        TextView stv;
        stv = planAdapter.getHeaderLayout().findViewById(R.id.tv_current_date);
        stv.setText(dateWeek);
        planAdapter.setNewData(healPlans);
        // A null list skips this branch; only an empty list gets the empty view, which shows the
        // same date string as the header.
        if(null!=healPlans && healPlans.isEmpty()){
            View view = LayoutInflater.from(this).inflate(R.layout.item_helthplan_empty,null);
            TextView tv = view.findViewById(R.id.tv_current_date);
            tv.setText(dateWeek);
            planAdapter.setEmptyView(view);
        }
    }

}
