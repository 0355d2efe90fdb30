/*
 * Lets a doctor page through remote-check to-do lists, one day per page. initDate gets the date
 * strings from DateUtil.temporaryFutrueList and turns each into a short tab title. It then builds
 * a ViewPager with one RemoteCheckFragment per date, tied to a scrollable TabLayout. Each fragment
 * receives its own position and the full date list and fetches its own data. The activity's own
 * result callback does nothing.
 */
package com.comm.dpco.activity.remote;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.util.DateUtil;
import com.comm.dpco.R;
import com.comm.util.base.CMvpActivity;
import com.comm.util.bean.RemoteListBean;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

/**
 * Desc 医生远程检查
 */
@Route(path = "/dpco/DocRemoteListActivity")
public class DocRemoteListActivity extends CMvpActivity<RemoteListPresenter> implements IRemoteListContract.RemoteListView {

    @BindView(R.id.tab_remote_list)
    TabLayout tbLayout;
    @BindView(R.id.view_pager_remote)
    ViewPager viewPager;

    /**
     * Tab titles, kept at the same indexes as ymdList.
     */
    private List<String> showList;
    /**
     * Raw date strings handed to every fragment; each fragment picks its own entry by position.
     */
    List<String> ymdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("远程检查待办");
        initDate();
    }

    private void initDate() {
        showList = new LinkedList<>();
        try {
            ymdList = DateUtil.temporaryFutrueList();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (String s : ymdList) {
            showList.add(DateUtil.y_m_d2mmdd(s));
        }
        // The tab eight places from the end is selected at start. For example, a list of 15 dates
        // selects index 7.
        final int selectType = ymdList.size() - 8; //默认选中的标签位置

        // A limit of size minus one keeps every page alive once it has been created, so switching
        // tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(showList.size() - 1);
        tbLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new RemotePageAdapter(getSupportFragmentManager()));

        tbLayout.getTabAt(selectType).select();
        tbLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    /**
     * Fragments created by a FragmentPagerAdapter stay in the FragmentManager, so getItem runs
     * only for positions that have not been created yet.
     */
    class RemotePageAdapter extends FragmentPagerAdapter {


        public RemotePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return showList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole date list plus its own index, not a single date.
            return RemoteCheckFragment.newInstance(position, ymdList);
        }

        @Override
        public int getCount() {
            // Reports zero pages until initDate has built showList.
            return showList == null ? 0 : showList.size();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.doc_activity_remote_list;
    }

    @Override
    protected RemoteListPresenter createPresenter() {
        return new RemoteListPresenter();
    }

    @Override
    public void result(RemoteListBean remoteListBean) {

    }
}
