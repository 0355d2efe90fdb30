/*
 * Groups BluetoothBean items under a title for a sectioned list. Position 0 returns the title and
 * position n returns item n-1.
 */
package com.pelsatec.patient.base;

import com.pelsatec.patient.bean.BluetoothBean;

import java.util.ArrayList;
import java.util.List;

public class TypeBlueBean {
    private String title;
    private List<BluetoothBean> mList;

    public TypeBlueBean(String title) {
        this.title = title;
        mList = new ArrayList<>();
    }

    public void addItem(BluetoothBean data) {
        mList.add(data);
    }

    public Object getItem(int position) {
        if (position == 0) {
            return title;
        }
        return mList.get(position - 1);
    }

    /**
     * Counts the title row, so an empty group has size 1.
     */
    public int size() {
        return mList.size() + 1;
    }

    public void clear() {
        mList.clear();
    }
}
