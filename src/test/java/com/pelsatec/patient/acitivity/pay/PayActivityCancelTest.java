package com.pelsatec.patient.acitivity.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.ArrayMap;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.patient.R;
import com.pelsatec.stub.backend.BackendServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P21: the unpaid contract's detail and countdown show; cancelling it at the server opens the order page. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityCancelTest {

    @Test
    public void unpaidOrderIsCancelledAndTheOrderPageOpens() throws Exception {
        BackendServer backend = BackendServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            StandInSession.login(backend);
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/patient/PayActivity").withString("PARAMS_01", "PLUS-1001").navigation();
            Intent intent = RouteOutcome.expect("/patient/PayActivity", PayActivity.class.getName());
            PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
            TextView money = activity.findViewById(R.id.tv_pay_order_money);
            StandInSession.await(() -> "199.00".equals(money.getText().toString()));
            TextView countdown = activity.findViewById(R.id.tv_tk_pay);
            StandInSession.await(() -> countdown.getText().toString().startsWith("支付倒计时 2"));

            activity.findViewById(R.id.tv_cancel_order).performClick();
            StandInSession.await(() -> "已取消".equals(detail()));
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = RouteOutcome.expect("/comm/WebActivity", "com.comm.util.WebActivity");
            assertEquals("ORDER_DETAIL", page.getStringExtra("WEB_FROM"));
            assertEquals("PLUS-1001", page.getStringExtra("PARAM_CHECK_ONE"));
        } finally {
            RxJavaPlugins.reset();
            backend.stop();
        }
    }

    private static String detail() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("contractCode", "PLUS-1001");
        return RetrofitFactory.create(ICommonApis.class).searchContractDetail(GsonUtil.getRequestBody(map))
                .blockingFirst().getData().getPayStatus_();
    }
}
