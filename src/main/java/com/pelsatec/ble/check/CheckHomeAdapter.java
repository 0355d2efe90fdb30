/*
 * Fills list rows with device-type beans through BaseQuickAdapter. The constructor fills a map
 * from device type codes to icon resource ids. convert then looks up each item's icon in that map
 * and writes the item's measure name as the title.
 */
package com.pelsatec.ble.check;

import com.android.util.pro.bean.DeviceTypeBean;
import com.pelsatec.ble.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;

public class CheckHomeAdapter extends BaseQuickAdapter<DeviceTypeBean, BaseViewHolder> {
    public CheckHomeAdapter(
            int layoutResId
    ) {
        // The bleMap field initializer runs right after super returns, so the map already exists
        // when the puts below run.
        super(layoutResId);
        // device type -> icon
        bleMap.put(2, R.drawable.ble_home_btn_blood_sugar);
        bleMap.put(1, R.drawable.ble_home_btn_blood_press);
        bleMap.put(14, R.mipmap.ble_check_home_foot_feel);
        bleMap.put(7, R.mipmap.img_home_btn_body_temp);
        bleMap.put(6, R.drawable.ble_home_btn_blood_oxy);
        bleMap.put(13, R.drawable.ble_home_btn_photo_foot);
        bleMap.put(9, R.drawable.ble_home_uric_acid);
        bleMap.put(12, R.drawable.ble_img_home_cholesterol);
        bleMap.put(8, R.drawable.ble_img_home_electrocar);
        bleMap.put(16, R.mipmap.ble_img_home_urine);
        bleMap.put(19, R.drawable.ble_check_home_scrap);
        bleMap.put(18, R.mipmap.ble_check_home_weight);
    }

    private final HashMap<Integer, Integer> bleMap = new HashMap<>();

    @Override
    protected void convert(BaseViewHolder helper, DeviceTypeBean item) {
        // A device type with no entry, such as 3, returns null, and the image view is then left as
        // it was.
        Integer imgId = bleMap.get(item.getDeviceType());
        if (imgId != null) {
            helper.setImageResource(R.id.iv_ble_img, imgId);
        }
        helper.setText(R.id.tv_title, item.getMeasureName());
    }
}
