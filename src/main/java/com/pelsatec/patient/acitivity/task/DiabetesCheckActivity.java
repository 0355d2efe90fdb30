/*
 * Runs a patient's list of health checks as a row of tabs, one tab per requested check type, and
 * shows each check's page below the tabs. start() passes the type list in PARAMS_01. initView
 * builds the lookup data, a fragment slot for each type and a custom view for each tab, and
 * showFragment swaps the page whenever index changes. Pages move the flow forward through the
 * listener callbacks: nextTabTemp marks a tab done and advances, while the foot-feeling pages pass
 * their values to finishLeftFoot and then footPressFinish.
 */
package com.pelsatec.patient.acitivity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelsatec.patient.R;
import com.pelsatec.patient.acitivity.footpic.FootPicFragment;
import com.pelsatec.patient.acitivity.footsense.FootFeelCheckFragmntLeft;
import com.pelsatec.patient.acitivity.footsense.FootFeelCheckRightFragment;
import com.pelsatec.patient.acitivity.footsense.FootFeelResultFragment;
import com.pelsatec.patient.bean.DbCheck;
import com.comm.util.base.CBaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedList;

@Route(path = "/patient/DiabetesCheckActivity")
public class DiabetesCheckActivity extends CBaseActivity implements IntefaceSelectListener,
        FootFeelCheckFragmntLeft.OnListenerFootLeftFeel, FootFeelCheckRightFragment.OnListenerFootRightFeel {


    @BindView(R.id.tb_layout)
    TabLayout tabLayout;

    /**
     * These are the check type keys in the order the parallel arrays itemTxt, itemBg and
     * itemImgFinsh use, so index i of each array describes TYPE_CHECK[i].
     */
    public String[] TYPE_CHECK = {"TEMPERATURE",//温度

            "FOOT_FEELING", //足感
            "FOOT_PHOTO",//拍照
            "BLOOD_OXYGEN",//血氧

            "BLOOD_GLUCOSE",//血糖
            "BLOOD_PRESSURE",//血压
    };

    private String[] itemTxt = new String[]{"温度", "足感", "拍照", "血氧", "血糖", "血压"};

    private int[] itemBg = new int[]{R.drawable.bg_tab_item_select_temp,
            R.drawable.bg_tab_item_select_footfeel,
            R.drawable.bg_tab_item_select_photo,
            R.drawable.bg_tab_item_select_bdoxgen,
            R.drawable.bg_tab_item_select_bdglu,
            R.drawable.bg_tab_item_select_bdpress};

    private int[] itemImgFinsh = new int[]{R.mipmap.app_ic_plan_foot_temp_f,
            R.mipmap.app_ic_plan_footphoto_f,
            R.mipmap.app_ic_plan_footphoto_f,
            R.mipmap.app_ic_plan_foot_bdoxgen_f,
            R.mipmap.app_ic_plan_blood_glu_f,
            R.mipmap.app_ic_plan_blood_press_f};


    private ArrayMap<String, DbCheck> arrayMap;

    LinkedList<Fragment> fragments = new LinkedList<>();
    /**
     * This is the position of the current tab. It starts at 0 so that onCreate shows the first
     * page, and both tab taps and nextTabTemp update it.
     */
    private int index = 0;
    LinkedList<Fragment> selectFrgments = new LinkedList<>();


    private ArrayList<String> arrayList;

    /**
     * Each string must be a TYPE_CHECK key, because initView looks up titles and images by that
     * key. For example, ["FOOT_FEELING", "BLOOD_OXYGEN"] gives two tabs: a foot-feeling page and
     * an empty one.
     */
    public static void start(Context context, ArrayList<String> arrayList) {
        Intent starter = new Intent(context, DiabetesCheckActivity.class);
        starter.putStringArrayListExtra("PARAMS_01", arrayList);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("家云健康检测");
        initView();
        // This runs after initView has filled fragments, and it needs at least one requested type
        // for get(0) to succeed.
        showFragment(index);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_diabetes_check;
    }


    private void initView() {
        arrayMap = new ArrayMap<>();

        for (int i = 0; i < TYPE_CHECK.length; i++) {
            arrayMap.put(TYPE_CHECK[i], new DbCheck(itemTxt[i], itemBg[i], itemImgFinsh[i]));
        }

        // The loop below reads this list directly, so callers must supply PARAMS_01, as start()
        // does.
        arrayList = getIntent().getStringArrayListExtra("PARAMS_01");

        // One fragment slot per requested check, so fragments and arrayList stay the same size and
        // share indexes.
        // The device checks have no page that a tab can hold (their screens are activities): their slots stay null.
        for (String s : arrayList) {
            Fragment fragment = null;
            if ("FOOT_FEELING".equals(s)) fragment = FootFeelCheckFragmntLeft.newInstance();
            if ("FOOT_PHOTO".equals(s)) fragment = FootPicFragment.newInstance();
            fragments.add(fragment);
        }

        for (int i = 0; i < fragments.size(); i++) {   //设置几个tab
            tabLayout.addTab(tabLayout.newTab());
        }


        for (int i = 0; i < fragments.size(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab uses the tab_item layout, and its image background and title come from the
            // DbCheck entry for its type.
            tab.setCustomView(R.layout.tab_item);

            ImageView ivItemImg = tab.getCustomView().findViewById(R.id.iv_item_img);
            TextView tvItemTitle = tab.getCustomView().findViewById(R.id.tv_item_title);

            ivItemImg.setBackgroundResource(arrayMap.get(arrayList.get(i)).getBgCheck());
            tvItemTitle.setText(arrayMap.get(arrayList.get(i)).getTxtCheck());
            // The last tab hides its divider line, so lines appear only between tabs.
            if (i == (arrayList.size() - 1)) {
                tab.getCustomView().findViewById(R.id.view_line).setVisibility(View.GONE);
            }

        }

        // The listener is registered after the tabs are built, so only later selections reach it.
        // Tapping a tab jumps straight to that page without marking anything finished.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                index = tab.getPosition();
                showFragment(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }

    /**
     * A page replaces whatever the container holds. A null slot only removes the fragment found in
     * the container, so the area stays blank for that check.
     */
    private void showFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fragments.get(index);
        if (fragment != null) {
            ft.replace(R.id.fl_content, fragment);
        } else {
            Fragment current = fm.findFragmentById(R.id.fl_content);
            if (current != null) ft.remove(current);
        }
        ft.commit();
    }

    /**
     * Marks the current tab as finished, then moves to the next one. On the last tab the screen
     * closes.
     */
    @Override
    public void nextTabTemp() {
        // With three tabs, a call at index 0 marks the first tab and moves index to 1. A call at
        // index 2 closes the screen without marking the last tab.
        if (index < fragments.size() - 1) {
            ImageView ivItemImg = tabLayout.getTabAt(index).getCustomView().findViewById(R.id.iv_item_img);
            ivItemImg.setBackgroundResource(arrayMap.get(arrayList.get(index)).getBgFinished());
            index++;
            showFragment(index);
            // select() also fires onTabSelected, which sets index to the same value and shows the
            // page again.
            tabLayout.getTabAt(index).select();
        } else {
            finish();
        }
    }

    /**
     * These left-foot values are kept between finishLeftFoot and footPressFinish, and they are
     * null until the left foot is done.
     */
    private String[] buttonLeft;

    /** The foot-feeling tab goes on as FootFeelActivity does: right foot, then the result (which is sent). */
    @Override
    public void finishLeftFoot(String[] footLeftValue) {
        buttonLeft = footLeftValue;
        // replace() removes the left-foot page from the container and shows the right-foot page in
        // its place.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, FootFeelCheckRightFragment.newInstance()).commit();
    }

    @Override
    public void footPressFinish(String[] footRightValue) {
        // add() stacks the result page over the right-foot page rather than removing it, and it
        // passes both value arrays in left, right order.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, FootFeelResultFragment.newInstance(buttonLeft, footRightValue)).commit();
    }
}
