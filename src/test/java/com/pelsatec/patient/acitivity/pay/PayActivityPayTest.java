package com.pelsatec.patient.acitivity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.ArrayMap;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** P20: Alipay chosen, the server's unified order goes to the Alipay SDK; its answer is not "paid", so the screen stays. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityPayTest {

    @Test
    public void alipayOrderGoesToTheSdkAndAnUnpaidAnswerKeepsTheScreen() throws Exception {
        BackendServer backend = BackendServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            StandInSession.login(backend);
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/patient/PayActivity").withString("PARAMS_01", "PLUS-1001").navigation();
            Intent intent = RouteOutcome.expect("/patient/PayActivity", PayActivity.class.getName());
            PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
            activity.findViewById(R.id.iv_alipay).performClick();
            assertTrue(activity.findViewById(R.id.iv_alipay).isSelected());
            assertFalse(activity.findViewById(R.id.iv_wechat_pay).isSelected());

            activity.findViewById(R.id.tv_pay).performClick();
            StandInSession.await(() -> !ShadowLog.getLogsForTag("msp").isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowLog.getLogsForTag("msp").get(0).msg.contains("resultStatus=9000"));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("contractCode", "PLUS-1001");
            assertEquals("待支付", RetrofitFactory.create(ICommonApis.class)
                    .searchContractDetail(GsonUtil.getRequestBody(map)).blockingFirst().getData().getPayStatus_());
        } finally {
            RxJavaPlugins.reset();
            backend.stop();
        }
    }
}
