/*
 * Paged RecyclerView adapter that shows appointment records, one data-bound row per AppointBean.
 * DiffUtil treats two beans as the same row when their appointment ids match, and as unchanged
 * when equals holds, so only changed rows are rebound. Each bind sets the bean on the binding. It
 * then picks an icon and a status label by appointment type and writes the doctor's name.
 */
package com.comm.dpco.activity.archive.appoint;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.comm.dpco.R;
import com.comm.dpco.databinding.ItemAppointRescordBinding;
import com.comm.util.bean.AppointBean;
import com.comm.util.pro.StringUtilKt;

public class  AppointPageAdapter extends PagedListAdapter<AppointBean, AppointPageAdapter.AdapterViewHolder> {

    public AppointPageAdapter() {
        super(new DiffUtil.ItemCallback<AppointBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull AppointBean oldItem, @NonNull AppointBean newItem) {
                return oldItem.getAppointId() == newItem.getAppointId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull AppointBean oldItem, @NonNull AppointBean newItem) {
                return oldItem.equals(newItem);
            }
        });
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAppointRescordBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_appoint_rescord, parent, false);
        return new AdapterViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        AppointBean bean = getItem(position);
        holder.getBinding().setBean(bean);
        String txtState = "";
        // Type 1 uses the remote icon, and its status text comes from StringUtilKt.getRemoteTxt.
        // Every other type uses the doctor icon with fixed labels for status 0, 1 and 2. Any other
        // status, for example 3, leaves the label empty.
        if (bean.getAppointType() == 1) {
            holder.mBinding.tvAppointIcImg.setImageResource(R.mipmap.dpco_appoint_remote);
            txtState = StringUtilKt.getRemoteTxt(bean.getStatus());
        } else {
            holder.mBinding.tvAppointIcImg.setImageResource(R.mipmap.ic_appoint_doctor);
            switch (bean.getStatus()) {
                case 2:
                    txtState = "已取消";
                    break;
                case 1:
                    txtState = "已预约";
                    break;
                case 0:
                    txtState = "未处理";
                    break;
            }
        }
        // The label is written on every bind, even when it is empty, so a recycled row never keeps
        // the previous record's status.
        holder.mBinding.tvState.setText(txtState);
        holder.mBinding.tvAppointDoctor.setText("预约医生：" + bean.getDoctorName());
    }

    class AdapterViewHolder extends RecyclerView.ViewHolder {

        /**
         * The binding is kept so that onBindViewHolder can reach the row's views directly, without
         * findViewById.
         */
        private ItemAppointRescordBinding mBinding;

        AdapterViewHolder(ItemAppointRescordBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        public ItemAppointRescordBinding getBinding() {
            return mBinding;
        }
    }


}
