/*
 * Shows a list of NurseBean rows in a RecyclerView. Each row shows the patient name, the mobile
 * value, and a status text whose string and colour depend on whether unionUserId is above zero.
 * setData swaps in the caller's list and redraws every row. onBindViewHolder hands each item to
 * its ViewHolder, which keeps that item so a tap on the row passes it to the registered
 * ItemListener.
 */
package com.pelsatec.patient.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatec.patient.R;
import com.pelsatec.patient.bean.NurseBean;

import java.util.ArrayList;
import java.util.List;

public class NurseListAdapter extends RecyclerView.Adapter<NurseListAdapter.ViewHolder> {
    public NurseListAdapter() {
        mDataList = new ArrayList<>();
    }


    /**
     * Starts as an empty list and is replaced by reference in setData, not copied. Later edits by
     * the caller show only after another notify call.
     */
    private List<NurseBean> mDataList;

    /**
     * Null is accepted; getItemCount then reports zero rows instead of failing.
     */
    public void setData(List<NurseBean> data){
        this.mDataList = data;
        notifyDataSetChanged();
    }

    /**
     * Optional; while it is null, row taps are ignored.
     */
    private ItemListener mListener;

    public void setListener(ItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_nurse_list, parent, false);
        return new ViewHolder(view);
    }

    public interface ItemListener{
        void onItemClick(NurseBean nurseBean);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        if (mDataList == null) return 0;
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mPatientName = itemView.findViewById(R.id.tv_adapter_nurse_patinet_name);
            mStatus = itemView.findViewById(R.id.tv_adapter_nurse_status);
            mNurseName = itemView.findViewById(R.id.tv_adapter_nurse_name);
        }


        private TextView mPatientName;
        private TextView mStatus;
        private TextView mNurseName;
        private NurseBean mNurseBean;

        public void setData(NurseBean nurseBean) {
            this.mNurseBean = nurseBean;
            mPatientName.setText(mNurseBean.getPatientName());
            // mNurseName is filled from getMobile(), not from a name field.
            mNurseName.setText(mNurseBean.getMobile());
            // Any unionUserId above zero picks setting_nurse_status in #ED7B32. Zero or a negative
            // value picks setting_nurse_status_not in #999999.
            if (mNurseBean.getUnionUserId() > 0) {
                mStatus.setText(R.string.setting_nurse_status);
                mStatus.setTextColor(Color.parseColor("#ED7B32"));
            } else {
                mStatus.setText(R.string.setting_nurse_status_not);
                mStatus.setTextColor(Color.parseColor("#999999"));
            }
        }

        @Override
        public void onClick(View v) {
            // mNurseBean is set during binding, so the tap reports the item last bound to this
            // recycled row.
            if (mListener != null) {
                mListener.onItemClick(mNurseBean);
            }
        }
    }
}
