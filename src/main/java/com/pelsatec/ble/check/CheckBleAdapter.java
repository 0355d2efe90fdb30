/*
 * Shows one icon per measurable device type for a plain Android list or grid. getCount sizes the
 * view from the bean list given at construction. getView reuses or creates an ImageView and gives
 * it a fixed size. It then turns the bean's device type into an index into the checkImgs table
 * through a switch. setDrawableTop is a separate helper that places a drawable above a TextView's
 * text.
 */
package com.pelsatec.ble.check;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.util.pro.bean.DeviceTypeBean;
import com.pelsatec.ble.R;

import java.util.List;

public class CheckBleAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null; getCount and getView both treat null the same as an empty list.
     */
    private List<DeviceTypeBean> deviceList;

    public CheckBleAdapter(Context context, List<DeviceTypeBean> deviceList) {
        mContext = context;
        this.deviceList = deviceList;

    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the host view asks for no items.
        if (deviceList == null) return 0;
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bean is exposed through this adapter; every position returns null here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list order changes.
        return position;
    }

    /**
     * The switch in getView reads this table by index, so reordering entries changes which icon
     * each device type gets.
     */
    private Integer[] checkImgs = new Integer[]{R.mipmap.ble_img_home_btn_blood_suger, R.mipmap.ble_img_home_btn_blood_press, R.mipmap.ble_img_home_btn_body_temp,
            R.mipmap.ble_img_home_btn_blood_oxy, R.mipmap.ble_img_home_btn_uric_acid, R.mipmap.ble_img_home_btn_cholesterol,
            R.mipmap.ble_img_home_btn_electrocar, R.mipmap.ble_img_home_btn_urine,
            R.mipmap.ble_img_home_btn_elec_wu, R.mipmap.ble_img_home_btn_body_fat,
            R.mipmap.ble_img_home_baby_heart, R.mipmap.ble_img_home_scrap};

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Recycled views are cast straight to ImageView, because this adapter only ever creates
        // ImageViews.
        if (convertView == null) {
            imageView = new ImageView(mContext);
        } else {
            imageView = (ImageView) convertView;
        }
        // Every row gets LinearLayout parameters of 240 by 180 pixels, whatever the parent view
        // type is.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(240, 180);
        imageView.setLayoutParams(layoutParams);
        // Guards the get(position) call below when the list is null or empty, and returns a blank
        // image view.
        if (deviceList == null || deviceList.size() == 0) {
            return imageView;
        }
        // pick the icon by device type
        switch (deviceList.get(position).getDeviceType()) {
            // For example, a bean whose device type is 6 shows checkImgs[3].
            case 6:
                Drawable drawable = mContext.getResources().getDrawable(checkImgs[3]);
                imageView.setImageDrawable(drawable);
                break;
            case 7:
                Drawable drawable1 = mContext.getResources().getDrawable(checkImgs[2]);
                imageView.setImageDrawable(drawable1);
                break;
            case 18:
                Drawable drawable2 = mContext.getResources().getDrawable(checkImgs[9]);
                imageView.setImageDrawable(drawable2);
                break;
            case 1:
                Drawable drawable3 = mContext.getResources().getDrawable(checkImgs[1]);
                imageView.setImageDrawable(drawable3);
                break;
            case 2:
                Drawable drawable4 = mContext.getResources().getDrawable(checkImgs[0]);
                imageView.setImageDrawable(drawable4);
                break;
            case 16:
                Drawable drawable5 = mContext.getResources().getDrawable(checkImgs[7]);
                imageView.setImageDrawable(drawable5);
                break;
            case 17:
                Drawable drawable6 = mContext.getResources().getDrawable(checkImgs[8]);
                imageView.setImageDrawable(drawable6);
                break;
            //cholesterol
            case 12:
                Drawable drawable7 = mContext.getResources().getDrawable(checkImgs[5]);
                imageView.setImageDrawable(drawable7);
                break;
            case 19:
                Drawable drawable8 = mContext.getResources().getDrawable(checkImgs[11]);
                imageView.setImageDrawable(drawable8);
                break;
            //ecg
            case 8:
                Drawable drawable9 = mContext.getResources().getDrawable(checkImgs[6]);
                imageView.setImageDrawable(drawable9);
                break;
            case 9:
                Drawable drawable10 = mContext.getResources().getDrawable(checkImgs[4]);
                imageView.setImageDrawable(drawable10);
                break;
            // Any type not listed, such as 3, falls back to checkImgs[0], the same icon as type 2.
            default:
                Drawable drawable11 = mContext.getResources().getDrawable(checkImgs[0]);
                imageView.setImageDrawable(drawable11);
                break;
        }

        return imageView;
    }

    /**
     * 设置按钮顶部图片
     */
    public void setDrawableTop(TextView textView, Drawable topDrawable) {
        // setCompoundDrawables draws by the drawable's own bounds, so the bounds are set to its
        // minimum size first; without this the drawable has no size to draw.
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        textView.setCompoundDrawables(null, topDrawable, null, null);
    }
}
