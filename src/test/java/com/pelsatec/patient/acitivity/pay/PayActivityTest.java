package com.pelsatec.patient.acitivity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** P20 and P21 on the seeded unpaid contract PLUS-1001, opened from its route. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private BackendServer backend;
    private PayActivity activity;

    @Before
    public void openTheUnpaidContract() throws Exception {
        backend = BackendServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        StandInSession.login(backend);
        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/patient/PayActivity").withString("PARAMS_01", "PLUS-1001").navigation();
        Intent intent = RouteOutcome.expect("/patient/PayActivity", PayActivity.class.getName());
        activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @After
    public void stop() {
        RxJavaPlugins.reset();
        backend.stop();
    }

    /** P21: the detail and countdown show; cancelling it at the server opens the order page. */
    @Test
    public void unpaidOrderIsCancelledAndTheOrderPageOpens() throws Exception {
        TextView money = activity.findViewById(R.id.tv_pay_order_money);
        StandInSession.await(() -> "199.00".equals(money.getText().toString()));
        TextView countdown = activity.findViewById(R.id.tv_tk_pay);
        StandInSession.await(() -> countdown.getText().toString().startsWith("支付倒计时 2"));

        activity.findViewById(R.id.tv_cancel_order).performClick();
        StandInSession.await(() -> "已取消".equals(payStatus()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = RouteOutcome.expect("/comm/WebActivity", "com.comm.util.WebActivity");
        assertEquals("ORDER_DETAIL", page.getStringExtra("WEB_FROM"));
        assertEquals("PLUS-1001", page.getStringExtra("PARAM_CHECK_ONE"));
    }

    /** P20: Alipay chosen, the server's unified order goes to the Alipay SDK; its answer is not "paid", so the screen stays. */
    @Test
    public void alipayOrderGoesToTheSdkAndAnUnpaidAnswerKeepsTheScreen() throws Exception {
        activity.findViewById(R.id.iv_alipay).performClick();
        assertTrue(activity.findViewById(R.id.iv_alipay).isSelected());
        assertFalse(activity.findViewById(R.id.iv_wechat_pay).isSelected());

        activity.findViewById(R.id.tv_pay).performClick();
        StandInSession.await(() -> !ShadowLog.getLogsForTag("msp").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("msp").get(0).msg.contains("resultStatus=9000"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("待支付", payStatus());
    }

    private static String payStatus() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("contractCode", "PLUS-1001");
        return RetrofitFactory.create(ICommonApis.class).searchContractDetail(GsonUtil.getRequestBody(map))
                .blockingFirst().getData().getPayStatus_();
    }
}
