/*
 * Declares the view callback that receives the list of device types available for checking.
 */
package com.pelsatec.ble.check;

import com.android.util.pro.bean.DeviceTypeBean;
import com.comm.util.base.BaseView;

import java.util.List;

public class IContractCheck {
    public interface View extends BaseView {
        void getCheckItem(List<DeviceTypeBean> list);
    }
}
