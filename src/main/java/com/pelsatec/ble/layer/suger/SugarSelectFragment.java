/*
 * On becoming active, this fragment speaks a prompt and shows the current time with an AM/PM
 * suffix. It picks three neighbouring meal-time slots around now from a fixed, ordered table of
 * ten ranges and fills three text rows with their labels. Each row gets an icon chosen by whether
 * its label contains "餐后". Clicking any row sends that row's text to the hosting context, which
 * onAttach casts to OnListenerSelect. A host that does not implement the interface makes that cast
 * throw ClassCastException.
 */
package com.pelsatec.ble.layer.suger;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.android.util.DateUtil;
import com.pelsatec.ble.R;
import com.comm.util.DrawableUtil;
import com.comm.util.base.CBaseFragment;
import com.comm.util.pro.StringUtil;
import com.comm.util.speak.AudioBdManager;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import timber.log.Timber;

/**
 * 血糖种类选择
 */
public class SugarSelectFragment extends CBaseFragment {

    TextView tvFirst;
    TextView tvSecond;
    TextView tvThird;
    TextView tvCurrentTime;
    /**
     * Assigned in onAttach from the host context; the row-click handler forwards the chosen label
     * through it.
     */
    OnListenerSelect mlistener;

    public static SugarSelectFragment getInstance() {
        return new SugarSelectFragment();
    }

    @Override
    protected void initView(View view) {
        tvFirst = view.findViewById(R.id.tv_first);
        tvSecond = view.findViewById(R.id.tv_second);
        tvThird = view.findViewById(R.id.tv_third);
        tvCurrentTime = view.findViewById(R.id.tv_current_time);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_sugar_select;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_sugar_select));
        // The "HH:mm" pattern is 24-hour, so the AM/PM suffix added below repeats information
        // already in the digits, for example "14:30PM".
        String txtTime = DateUtil.dateToString(new Date(), "HH:mm");
        long time = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        // Calendar.AM_PM is 0 for the morning (Calendar.AM) and 1 for the afternoon and evening.
        if (mCalendar.get(Calendar.AM_PM) == 0) {
            tvCurrentTime.setText(Html.fromHtml(txtTime + StringUtil.getUnitText("#FFFFFF", "AM")));
        } else {
            tvCurrentTime.setText(Html.fromHtml(txtTime + StringUtil.getUnitText("#FFFFFF", "PM")));
        }
        // LinkedHashMap keeps insertion order, so iteration walks the day in time order, and list
        // positions 0 to 9 match the order of the put calls.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap();
        hashMap.put("00:00-7:01", "早餐前(空腹)");
        hashMap.put("7:01-8:01", "早餐后1小时");
        hashMap.put("8:01-10:01", "早餐后2小时");
        hashMap.put("10:01-12:01", "午餐前(空腹)");
        hashMap.put("12:01-13:01", "午餐后1小时");
        hashMap.put("13:01-17:01", "午餐后2小时");
        hashMap.put("17:01-18:01", "晚餐前(空腹)");
        hashMap.put("18:01-19:01", "晚餐后1小时");
        hashMap.put("19:01-21:01", "晚餐后2小时");
        hashMap.put("21:01-23:59", "睡前(空腹)");
        LinkedList<String> reult = new LinkedList();
        LinkedList<String> reulttime = new LinkedList();
        StringBuilder sbTime = new StringBuilder();
        // Builds the comma-joined key string for DateUtil.isBetween, plus two parallel lists of
        // keys and labels that share the same index.
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            sbTime.append(entry.getKey() + ",");
            reulttime.add(entry.getKey());
            reult.add(entry.getValue());
        }
        // Removes the trailing comma left by the loop; with ten entries the builder is never empty
        // here.
        sbTime.deleteCharAt(sbTime.length() - 1);
        Date date = new Date();
        String result = DateUtil.isBetween(date, sbTime.toString());
        // If the returned string is not one of the keys, indexOf gives -1 and the method returns,
        // leaving the three rows with their layout text.
        int index = reulttime.indexOf(result);
        if (index == -1) return;
        String fistValue = "";
        String secondValue = "";
        String endValue = "";
        // Chooses a three-slot window around the current slot. For example, index 4
        // ("12:01-13:01") shows slots 3, 4 and 5. At index 0 the window is 0–2, with the current
        // slot first. At index 9 it is 7–9, with the current slot last. The literal 9 and the
        // offsets index±2 assume exactly ten entries.
        if (index == 0) {
            fistValue = hashMap.get(result);
            secondValue = reult.get(index + 1);
            endValue = reult.get(index + 2);
        } else if (index == 9) {
            fistValue = reult.get(index - 2);
            secondValue = reult.get(index - 1);
            endValue = hashMap.get(result);
        } else {
            fistValue = reult.get(index - 1);
            secondValue = hashMap.get(result);
            endValue = reult.get(index + 1);
        }
        // Labels containing "餐后" get the meal icon; every other label gets the fasting icon.
        if (fistValue.contains("餐后")) {
            DrawableUtil.setDrawableLeft(tvFirst, getResources().getDrawable(R.mipmap.mem_ic_sugar_meal));
        } else {
            DrawableUtil.setDrawableLeft(tvFirst, getResources().getDrawable(R.mipmap.mem_ic_sugar_fast));
        }
        if (secondValue.contains("餐后")) {
            DrawableUtil.setDrawableLeft(tvSecond, getResources().getDrawable(R.mipmap.mem_ic_sugar_meal));
        } else {
            DrawableUtil.setDrawableLeft(tvSecond, getResources().getDrawable(R.mipmap.mem_ic_sugar_fast));
        }
        if (endValue.contains("餐后")) {
            DrawableUtil.setDrawableLeft(tvThird, getResources().getDrawable(R.mipmap.mem_ic_sugar_meal));
        } else {
            DrawableUtil.setDrawableLeft(tvThird, getResources().getDrawable(R.mipmap.mem_ic_sugar_fast));
        }
        tvFirst.setText(fistValue);
        tvSecond.setText(secondValue);
        tvThird.setText(endValue);
        Timber.i("result   " + index + "fistValue    " + fistValue + "endValue " + endValue);
    }

    /**
     * Implemented by the host activity to receive the label text of the tapped row.
     */
    public interface OnListenerSelect {
        void mealSelect(String selecTtxt);
    }

    /**
     * A single handler serves all three rows and tells them apart by view id. The text sent is
     * whatever the matching TextView shows, which is the layout text if the early return above
     * skipped filling it.
     */
    @OnClick({R.id.rl_first, R.id.rl_second, R.id.rl_third})
    public void tvFirst(View view) {
        String selectTxt = "";
        if (view.getId() == R.id.rl_first)
            selectTxt = tvFirst.getText().toString();
        else if (view.getId() == R.id.rl_second)
            selectTxt = tvSecond.getText().toString();
        else if (view.getId() == R.id.rl_third)
            selectTxt = tvThird.getText().toString();
        mlistener.mealSelect(selectTxt);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mlistener = (OnListenerSelect) context;
    }
}
