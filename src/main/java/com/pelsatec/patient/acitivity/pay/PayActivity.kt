/*
 * Runs the pay screen for one order, letting the user pay by WeChat or Alipay. onCreate reads the
 * order id and asks PaySucPresenter for details, which come back through showData to fill the
 * amount and order number and start a payment countdown. The pay button requests a unified order;
 * for "wx", orderSuc stores the prepay id and asks for a signature, and signSuc builds the WeChat
 * request, while for "alipay" the returned order string goes straight to startPay. payType and
 * wePay are shared state that PayClickListener always changes together. A result reaches the
 * order-detail page either through NotLeakHandler or through onNewIntent.
 */
package com.pelsatec.patient.acitivity.pay

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.DateUtil
import com.android.util.EventUtil
import com.android.util.MD5Util
import com.android.util.NumberArithmeticUtils
import com.pelsatec.patient.R
import com.pelsatec.patient.bean.OrderInfo
import com.pelsatec.patient.util.pay.IPay
import com.pelsatec.patient.util.pay.alipay.AlIPayIml
import com.pelsatec.patient.util.pay.wechat.WeChatPayIml
import com.comm.util.base.CMvpActivity
import com.comm.util.bean.PayResult
import com.comm.util.bean.UnifiedOrder
import com.comm.util.bean.WeChatSign
import com.tencent.mm.opensdk.modelpay.PayReq

import java.lang.ref.WeakReference
import java.security.SecureRandom

import kotlinx.android.synthetic.main.activity_pay.*

import timber.log.Timber

@Route(path = "/patient/PayActivity")
class PayActivity : CMvpActivity<PaySucPresenter>(), ContentClassContract.PayView {

    /**
     * Read from the "PARAMS_01" extra; while it is null, every presenter call below is skipped.
     */
    private var orderId: String? = null
    /**
     * Generated once per activity and used both in the getSign request and in PayReq.nonceStr, so
     * the nonce that was signed matches the one sent.
     */
    private var noncestr = ""
    /**
     * Written by orderSuc before getSign is called, then read by signSuc.
     */
    var prepayId: String? = null
    private var countDownTime: CountDownTimer? = null
    private lateinit var wePay: IPay
    /**
     * Either "wx" or "alipay". It is sent as payChannel and chooses the branch in orderSuc, and
     * its default matches the WeChat icon being selected in onCreate.
     */
    var payType: String = "wx"
    private lateinit var notLeakHandler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolBarTitle("确认支付")
        val intent = intent
        orderId = intent.getStringExtra("PARAMS_01")
        Timber.i("orderId " + orderId)
        // The details request always uses the default "wx", because no icon click can have
        // happened yet.
        orderId?.let { mPresenter.searchContractDetail(it, payType) }
        // Starts as the WeChat implementation so that it agrees with payType's default.
        wePay = WeChatPayIml.instance
        wePay.init(this)
        tv_pay.setOnClickListener(object : EventUtil() {
            override fun onEventClick(v: View?) {
                orderId?.let { mPresenter.APPUnifiedOrde(it, payType) }
            }
        })
        // Assigned inside onCreate, so it exists before any network callback can reach orderSuc or
        // signSuc, which both pass it to startPay.
        notLeakHandler = NotLeakHandler(this)
        noncestr = getNonceStr()
        tv_cancel_order.setOnClickListener(object : com.comm.util.EventUtil() {
            override fun onEventClick(v: View?) {
                orderId?.let { mPresenter.cancelOrder(it) }
            }
        })
        iv_wechat_pay.setOnClickListener(PayClickListener())
        iv_alipay.setOnClickListener(PayClickListener())
        iv_wechat_pay.setSelected(true)
    }

    /**
     * Fills 32 bytes from SecureRandom and hashes them with MD5Util, so each call returns a new
     * value.
     */
    fun getNonceStr(): String {
        val randomBytes = ByteArray(32)
        SecureRandom().nextBytes(randomBytes)
        return MD5Util.getMessageDigest(randomBytes)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_pay
    }


    override fun createPresenter(): PaySucPresenter {
        return PaySucPresenter()
    }


    /**
     * The amount first shows realMoney; if payInfo.payMoney is present it overwrites that with the
     * value formatted by freeOrMoney. createDttm is parsed as yyyyMMddHHmmss and shown after the
     * order id as yyyy.MM.ddHH:mm.
     */
    override fun showData(orderInfo: OrderInfo?) {
        if (orderInfo?.realMoney != null) {
            tv_pay_order_money.text = orderInfo?.realMoney
        }
        val payInfo = orderInfo?.payInfo
        if (orderInfo?.createDttm != null) {
            tv_pay_order_num.text = orderId + " (" + DateUtil.dateToString(
                    DateUtil.stringToDate(
                            orderInfo?.createDttm,
                            "yyyyMMddHHmmss"
                    ),
                    "yyyy.MM.ddHH:mm"
            ) + ")"
        }
        if (payInfo != null) {
            if (payInfo?.payMoney != null) {
                tv_pay_order_money.text = NumberArithmeticUtils.freeOrMoney(payInfo?.payMoney)
            }
        }
        // Only a positive result starts the timer; otherwise tv_tk_pay is left unchanged.
        val timeStemp =
                DateUtil.getCurrentMillTime(orderInfo?.payValidDttm)
        if (timeStemp > 0) {
            countDownTime = getCountDownTime(timeStemp, tv_tk_pay)
            countDownTime?.start()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this new intent. ERRORCODE defaults to -1,
        // and only 0 opens the order-detail page.
        setIntent(intent)

        val code = intent?.getIntExtra("ERRORCODE", -1)
        if (code != null) {
            if (code == 0) {
                ARouter.getInstance().build("/comm/WebActivity")
                        .withString("WEB_FROM", "ORDER_DETAIL")
                        .withString("PARAM_CHECK_ONE", orderId)
                        .navigation()
            }
        }
    }

    /**
     * Combines the prepayId stored by orderSuc and the activity's noncestr with the server's
     * timestamp and sign; packageValue is the fixed "Sign=WXPay", and the order-string argument is
     * empty.
     */
    override fun signSuc(weChatSign: WeChatSign?) {
        val req = PayReq()
        val APP_ID = "YOUR_WECHAT_APP_ID"
        req.appId = (APP_ID)
        req.partnerId = ("YOUR_WECHAT_PARTNER_ID")
        req.prepayId = (prepayId)
        req.packageValue = ("Sign=WXPay")
        req.nonceStr = (noncestr)
        req.timeStamp = (weChatSign?.timestamp)
        req.sign = (weChatSign?.sign)
        wePay.startPay(req, "", notLeakHandler)
    }

    /**
     * The WeChat path takes two steps (unified order, then signature), while the Alipay path takes
     * one, passing a null request and the orderString.
     */
    override fun orderSuc(unifiedOrder: UnifiedOrder?) {
        if (payType == "wx") {
            prepayId = unifiedOrder?.prepay_id
            unifiedOrder?.prepay_id?.let { mPresenter.getSign(it, noncestr) }
        } else if (payType == "alipay") {
            unifiedOrder?.orderString?.let { wePay.startPay(null, it, notLeakHandler) }
        }
    }

    /**
     * Goes to the same order-detail page that a successful payment opens.
     */
    override fun orderCancel() {
        ARouter.getInstance().build("/comm/WebActivity")
                .withString("WEB_FROM", "ORDER_DETAIL")
                .withString("PARAM_CHECK_ONE", orderId)
                .navigation()
    }


    /**
     * 获取倒计时
     */
    private fun getCountDownTime(
            timeStemp: Long,
            textView: TextView
    ): CountDownTimer {
        val countDownTime: CountDownTimer
        // Ticks every 1000 ms until timeStemp milliseconds have passed.
        countDownTime = object : CountDownTimer(timeStemp, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 3,725,000 ms gives day 0, hour 1 with 125,000 ms left, minute 2 with
                // 5,000 ms left, second 5, displayed as 01:02:05.
                val day = millisUntilFinished / (1000 * 60 * 60 * 24)
                val hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
                val minute = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60)
                val second = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000
                // Values below 10 get a leading zero so each field has two digits.
                val hour_s = if (hour < 10) "0$hour" else hour.toString()
                val minute_s = if (minute < 10) "0$minute" else minute.toString()
                val second_s = if (second < 10) "0$second" else second.toString()
                textView.text = "支付倒计时 $hour_s:$minute_s:$second_s"
            }

            override fun onFinish() {
                cancel()
                textView.text = "超时"
            }
        }
        return countDownTime
    }

    /**
     * Cancelling here stops onTick from writing to the view after the activity is gone.
     */
    override fun onDestroy() {
        countDownTime?.cancel()
        super.onDestroy()
    }

    /**
     * Each icon gets its own instance. A click selects the payment method by setting payType and
     * wePay and flipping the selected state of the two icons.
     */
    inner class PayClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.iv_wechat_pay -> {
                    wePay = WeChatPayIml.instance
                    payType = "wx"
                    iv_wechat_pay.setSelected(true)
                    iv_alipay.setSelected(false)
                }
                R.id.iv_alipay -> {
                    payType = "alipay"
                    wePay = AlIPayIml.instance
                    iv_wechat_pay.setSelected(false)
                    iv_alipay.setSelected(true)
                }
            }
            // Runs after every click, including a repeat click on the method already chosen.
            wePay.init(this@PayActivity)
        }

    }

    companion object {
        /**
         * Defined in the companion, so it holds no implicit outer reference; it reaches the
         * activity only through a WeakReference, so a pending message does not keep a destroyed
         * activity alive.
         */
        class NotLeakHandler(activity: PayActivity) : Handler() {
            var mActivity: WeakReference<PayActivity>

            init {
                mActivity = WeakReference(activity)
            }

            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                val activity = mActivity.get()
                // msg.obj is cast to a string map and wrapped in PayResult to read resultStatus.
                val result = msg?.obj as Map<String?, String?>
                val payResult = PayResult(result)
                val resultStatus = payResult.resultStatus

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Navigation happens only if the activity is still reachable and has an order
                    // id.
                    if (activity != null) {
                        val id = activity.orderId
                        if (id != null) {
                            ARouter.getInstance().build("/comm/WebActivity")
                                .withString("WEB_FROM", "ORDER_DETAIL")
                                .withString("PARAM_CHECK_ONE", id)
                                .navigation()
                        }
                    }

                }
            }
        }

    }
}
