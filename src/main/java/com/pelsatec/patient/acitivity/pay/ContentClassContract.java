/*
 * Declares the callbacks a payment screen implements so a presenter can push results back to it:
 * order details, which may be null, a WeChat signature, a cancellation and a unified-order result.
 */
package com.pelsatec.patient.acitivity.pay;

import com.pelsatec.patient.bean.OrderInfo;
import com.comm.util.base.BaseView;
import com.comm.util.bean.UnifiedOrder;
import com.comm.util.bean.WeChatSign;

import org.jetbrains.annotations.Nullable;

public interface ContentClassContract {

    //支付
    interface PayView extends BaseView {

        void showData(@Nullable OrderInfo orderInfo);

        void signSuc(WeChatSign object);

        void orderCancel();

        void orderSuc(UnifiedOrder unifiedOrder);

    }



}
