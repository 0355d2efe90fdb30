/*
 * Opens PayActivity for contract PLUS-1001 through its route before each test, then checks three
 * outcomes: cancelling, paying with Alipay and paying with WeChat. openTheUnpaidContract starts a
 * BackendServer, replaces the IO scheduler with a trampoline, logs in and builds the activity from
 * the Intent that RouteOutcome recorded. stop() resets the scheduler and stops the server. Each
 * test reads the order's state from the server through payStatus(), so the assertions rest on the
 * server's state and not only on the screen. The WeChat test delivers answers to the same activity
 * through newIntent on the shared controller.
 */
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
import com.comm.util.WeChatAnswer;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.patient.R;
import com.pelsatec.patient.wxapi.WXPayEntryActivity;
import com.pelsatec.stub.backend.BackendServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Paying and cancelling the seeded unpaid contract PLUS-1001, opened from its route. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private BackendServer backend;
    /**
     * The controller is kept alongside the activity because its newIntent delivers WeChat answers
     * to this same activity instance.
     */
    private ActivityController<PayActivity> screen;
    private PayActivity activity;

    @Before
    public void openTheUnpaidContract() throws Exception {
        backend = BackendServer.start();
        // Requests subscribed on io now run on the calling thread. stop() resets this so the
        // change does not carry over into other tests.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        StandInSession.login(backend);
        RouteOutcome.useThisApplication();
        // The contract code travels as the PARAMS_01 string extra.
        ARouter.getInstance().build("/patient/PayActivity").withString("PARAMS_01", "PLUS-1001").navigation();
        Intent intent = RouteOutcome.expect("/patient/PayActivity", PayActivity.class.getName());
        screen = Robolectric.buildActivity(PayActivity.class, intent).setup();
        activity = screen.get();
    }

    @After
    public void stop() {
        RxJavaPlugins.reset();
        backend.stop();
    }

    /** The detail and countdown show; cancelling it at the server opens the order page. */
    @Test
    public void unpaidOrderIsCancelledAndTheOrderPageOpens() throws Exception {
        TextView money = activity.findViewById(R.id.tv_pay_order_money);
        // Waits for the detail request to fill in the amount, which must match exactly with two
        // decimals.
        StandInSession.await(() -> "199.00".equals(money.getText().toString()));
        TextView countdown = activity.findViewById(R.id.tv_tk_pay);
        // Only the leading part of the countdown is checked, because the remaining time keeps
        // changing.
        StandInSession.await(() -> countdown.getText().toString().startsWith("支付倒计时 2"));

        activity.findViewById(R.id.tv_cancel_order).performClick();
        // Polls the server until the contract's pay status reads the cancelled text. The cancel
        // request has therefore arrived before the route is checked.
        StandInSession.await(() -> "已取消".equals(payStatus()));
        // Runs what the cancel posted to the main looper, including the navigation to the order
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = RouteOutcome.expect("/comm/WebActivity", "com.comm.util.WebActivity");
        // The order page is the common WebActivity opened in ORDER_DETAIL mode, with the contract
        // code passed as PARAM_CHECK_ONE.
        assertEquals("ORDER_DETAIL", page.getStringExtra("WEB_FROM"));
        assertEquals("PLUS-1001", page.getStringExtra("PARAM_CHECK_ONE"));
    }

    /** Alipay chosen, the server's unified order goes to the Alipay SDK; its answer is not "paid", so the screen stays. */
    @Test
    public void alipayOrderGoesToTheSdkAndAnUnpaidAnswerKeepsTheScreen() throws Exception {
        activity.findViewById(R.id.iv_alipay).performClick();
        // Choosing Alipay deselects the WeChat icon, so the two icons act as a single choice.
        assertTrue(activity.findViewById(R.id.iv_alipay).isSelected());
        assertFalse(activity.findViewById(R.id.iv_wechat_pay).isSelected());

        activity.findViewById(R.id.tv_pay).performClick();
        // The Alipay SDK writes to the log under the tag msp. Waiting for any such entry shows
        // that the SDK was called with the server's order.
        StandInSession.await(() -> !ShadowLog.getLogsForTag("msp").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The first msp entry does not carry resultStatus=9000. Together with no started activity
        // and the unchanged status, the screen stays.
        assertFalse(ShadowLog.getLogsForTag("msp").get(0).msg.contains("resultStatus=9000"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The server still reports the unpaid status text.
        assertEquals("待支付", payStatus());
    }

    /**
     * WeChat: the stand-in signs the prepay order and the PayReq goes to the SDK, which answers that
     * WeChat (absent here) cannot pay; WeChat's answer comes back through WXPayEntryActivity: a cancel
     * keeps the screen and the order unpaid, a success (delivered only by this test) opens the order page.
     */
    @Test
    public void weChatOrderIsSignedAndOnlyASuccessAnswerOpensTheOrderPage() throws Exception {
        // No payment method is chosen first, so the test relies on WeChat being the selected
        // method by default.
        activity.findViewById(R.id.tv_pay).performClick();
        // This SDK toast appears only after the prepay order came back from the server and was
        // passed to the SDK.
        StandInSession.await(() -> "微信版本不支持支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The Intent from WeChatAnswer.deliver, built for WXPayEntryActivity, reaches the open
        // PayActivity through newIntent.
        screen.newIntent(WeChatAnswer.deliver(answer, WXPayEntryActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        // A cancel answer starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("待支付", payStatus());

        // The same PayResp is reused with only its errCode changed to success.
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        screen.newIntent(WeChatAnswer.deliver(answer, WXPayEntryActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = RouteOutcome.expect("/comm/WebActivity", "com.comm.util.WebActivity");
        assertEquals("ORDER_DETAIL", page.getStringExtra("WEB_FROM"));
        assertEquals("PLUS-1001", page.getStringExtra("PARAM_CHECK_ONE"));
    }

    /**
     * Builds a new ICommonApis client on each call, posts the contract code and returns the
     * detail's pay status text. It blocks until the server answers, which lets the tests poll it
     * inside await.
     */
    private static String payStatus() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("contractCode", "PLUS-1001");
        return RetrofitFactory.create(ICommonApis.class).searchContractDetail(GsonUtil.getRequestBody(map))
                .blockingFirst().getData().getPayStatus_();
    }
}
