package com.pelsatec.patient.acitivity.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.AppUtil
import com.android.util.DateUtil
import com.android.util.SPUtils
import com.pelsatec.patient.R
import com.pelsatec.patient.bean.HomeBean
import com.comm.util.GsonUtil
import com.comm.util.adapter.HomeMsgAdapter
import com.comm.util.base.CMvpFragment
import com.comm.util.bean.ChatDataBean
import com.comm.util.bean.MessageBean
import com.comm.util.bean.PatientBeanLogin
import com.comm.util.mqtt.MessageManger
import com.comm.util.pro.Constant
import com.comm.util.pro.MessageUtil
import com.comm.util.pro.RvItemDecoration
import com.comm.util.pro.SharedPreferencesUtils
import com.comm.util.pro.StringUtil

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.MessageContent

import kotlin.jvm.JvmField

import timber.log.Timber

class HealthFragment : CMvpFragment<HomePresenter>(), MessageManger.IMessageEvent, IHomeContract.View {

    private var mPatientCode: Int = 0
    private var chatDataList: List<ChatDataBean>? = null
    private var userType: Int = 0
    private var unionUserId: String? = null
    private var userName: String? = null
    private var mobile: String? = null
    private var loginBean: PatientBeanLogin? = null
    private var homeAdapter: HomeMsgAdapter? = null
    private val rongObserver = MessageUtil.MessageObserver { message ->
        Timber.i("会员端接收消息   $message")
        // Incoming Rong messages are handed to the main-thread handler as what = 1, with
        // the Rong Message as obj.
        handler.obtainMessage(1, message).sendToTarget()
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter()
    }

    override fun initView(view: View) {
        view.findViewById<View>(R.id.rl_heal_plan).setOnClickListener {
            ARouter.getInstance().build("/comm/WebActivity")
                .withString("Intent.Patient.Code", mPatientCode.toString())
                .withString("WEB_FROM", "HEALTH_PLAN")
                .navigation()
        }
        view.findViewById<View>(R.id.ll_right).setOnClickListener { startResult() }
        view.findViewById<View>(R.id.ll_l1).setOnClickListener { startResult() }
        view.findViewById<View>(R.id.ll_middle).setOnClickListener {
            ARouter.getInstance().build("/ble/BleHomeCheckActivity").navigation()
        }
        loginBean = StringUtil.getBean
        val sharedPreferences = SPUtils.getInstance("file_login_bean")
        unionUserId = sharedPreferences.getString("rongyun_unionUserId")
        // 获取并登录融云
        MessageManger.getInstance().addMessageEvent(Constant.SUBSCRIBE_MESSAGE_TYPE, this)
        // Rong login and the receive listener are set up only when a login bean exists.
        loginBean?.run {
            this@HealthFragment.userName = this.userName
            this@HealthFragment.mobile = this.mobile
            val rongToken = loginBean?.token
            RongIM.connect(rongToken, MessageUtil.RongCloudMessage(loginBean?.userName))
            MessageUtil.getInstance().resgister(rongObserver)
        }
        val layoutManager = LinearLayoutManager(activity)
        rvPatient?.addItemDecoration(RvItemDecoration(activity))
        rvPatient?.layoutManager = layoutManager
        homeAdapter = HomeMsgAdapter(R.layout.item_home_msg)
        rvPatient?.adapter = homeAdapter
        // userTypes 1, 5 and 3 open a private chat; -1 opens the message screen and -14 the
        // screening web page.
        homeAdapter?.setOnItemClickListener { _, viewAd, position ->
            val chatData: ChatDataBean?
            chatData = chatDataList?.get(position)
            when (chatData?.userType) {
                1, 5, 3 -> {
                    val patientCode = SharedPreferencesUtils.getParam(activity, "share.patientCode", 0) as Int
                    val userId = chatData.unionUserId
                    val userName = chatData.name
                    Timber.i("和UserId   $userId 对话 ")
                    // The extras are packed as JSON into the title argument, e.g.
                    // {"title":"name","patientCode":"12","userType":"3"}.
                    val bundle = ArrayMap<String, String?>()
                    bundle["title"] = userName
                    bundle["patientCode"] = patientCode.toString()
                    bundle["userType"] = chatData.userType.toString()
                    val userJson = GsonUtil.gson.toJson(bundle)
                    RongIM.getInstance().startPrivateChat(activity, userId, userJson)
                }
                -1 -> {
                    ARouter.getInstance().build("/dpco/MessageActivity")
                        .withInt("PARAMS_01", userType)
                        .navigation()
                }
                -14 -> {
                    ARouter.getInstance().build("/comm/WebActivity")
                        .withString("param_mobile", mobile)
                        .withString("param_patient_name", userName)
                        .withString("WEB_FROM", "start_screen")
                        .navigation()
                }
            }
            // The badge is hidden and the count cleared for any clicked row, whatever its type.
            val countMessage = viewAd.findViewById<View>(R.id.tv_count_msg)
            countMessage.visibility = View.INVISIBLE
            chatData?.readCount = 0
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_health
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paired with stopAnim in onDestroy.
        mPresenter?.startAnim(ivCircleAnim)
    }

    /**
     * 首页消息内容获取
     */
    override fun onResume() {
        super.onResume()
        // Read again on every resume so the plan and report screens use the current patient; 0
        // when none is stored.
        mPatientCode = SharedPreferencesUtils.getParam(AppUtil.getApp(), "share.patientCode", 0) as Int
        mPresenter?.homePageInfo(userType, unionUserId)
    }

    /**
     * Sets the preview and adds one unread on every entry whose unionUserId equals the sender,
     * then redraws the whole list.
     */
    private fun filterMsg(unionUserId: String, contentMsg: MessageContent) {
        //过滤消息
        val chatDataList = this.chatDataList
        if (chatDataList != null) {
            // An empty or missing list means the server data has not arrived yet, so nothing is
            // redrawn.
            if (chatDataList.size == 0) return
            for (chatBean in chatDataList) {
                if (unionUserId == chatBean.unionUserId) {
                    chatBean.chatContent = MessageUtil.getMsgDisplay(contentMsg)
                    val unreadCount = chatBean.readCount
                    chatBean.readCount = unreadCount + 1
                }
            }
            homeAdapter?.setNewData(chatDataList)
        }
    }

    @BindView(R.id.rv_patient)
    @JvmField
    var rvPatient: RecyclerView? = null

    @BindView(R.id.rl_heal_plan)
    @JvmField
    var rlHealPlan: RelativeLayout? = null

    @BindView(R.id.tv_remind_self)
    @JvmField
    var tvRemindSelf: TextView? = null

    @BindView(R.id.tv_plan_time)
    @JvmField
    var tvPlanTime: TextView? = null

    @BindView(R.id.tv_sugar)
    @JvmField
    var tvSugar: TextView? = null

    @BindView(R.id.tv_press)
    @JvmField
    var tvPress: TextView? = null

    @BindView(R.id.tv_check)
    @JvmField
    var tvCheck: TextView? = null

    @BindView(R.id.iv_circle_anim)
    @JvmField
    var ivCircleAnim: ImageView? = null

    /**
     * 报告
     */
    private fun startResult() {
        ARouter.getInstance().build("/dpco/ResultCheckActivity")
            .withInt("Intent.Patient.Code", mPatientCode)
            .withInt("ROLE_CHECK", 3)
            .navigation()
    }

    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // obj is always the Rong Message posted by the receive listener registered in
                    // initView.
                    val newMessage = msg.obj as io.rong.imlib.model.Message
                    val unionUserId = newMessage.senderUserId
                    val contentMsg = newMessage.content
                    filterMsg(unionUserId, contentMsg)
                }
            }
        }
    }

    override fun message(message: String) {
        Timber.i("回调测试$message")
        val messageBean = GsonUtil.gson.fromJson(message, MessageBean::class.java)
        // Matches when messageBean.type equals 4; messages of that type are ignored, and every
        // other type updates the list.
        when (4) {
            messageBean.type -> {
                return
            }
            else -> {
                if (activity != null) {
                    // The list and adapter are touched only on the UI thread, so this callback's
                    // work is posted there.
                    requireActivity().runOnUiThread {
                        val chatDataList = this.chatDataList
                        if (chatDataList == null)
                            return@runOnUiThread
                        else {
                            if (chatDataList.size == 0) return@runOnUiThread
                            for (chatBean in chatDataList) {
                                // Push content goes only to entries with userType -1 or 13; chat
                                // entries are updated from Rong messages instead.
                                if (-1 == chatBean.userType || 13 == chatBean.userType) {
                                    chatBean.chatContent = messageBean.content
                                    val unreadCount = chatBean.readCount
                                    chatBean.readCount = unreadCount + 1
                                    chatBean.recentlyDttm = chatBean.recentlyDttm
                                }
                            }
                            homeAdapter?.setNewData(chatDataList)
                        }

                    }
                }
            }
        }
    }

    override fun homeResult(dataList: HomeBean) {
        // Views are bound by ButterKnife and may be null once the view is gone, so each is checked
        // before use.
        if (rlHealPlan != null) {
            rlHealPlan?.visibility = View.VISIBLE
            // Shows the day's check count, e.g. planCount 3 gives "[自检提醒]今天有3项检查要做".
            tvRemindSelf?.text = "[自检提醒]今天有" + dataList.planCount + "项检查要做"
            tvPlanTime?.text = dataList.newestPlanTime
        }
        dataList.run {
            val bloodGlu = dataList.bloodGlucoseData
            val pressData = dataList.bloodPressureData
            if (tvSugar != null) {
                bloodGlu?.run {
                    tvSugar?.text = """${bloodGlu.dataValue}mmol"""
                }
            }
            pressData?.run {
                if (tvPress != null) {
                    // trimIndent leaves two lines, high over low, e.g. "130mmHg\n85mmHg".
                    val text = """
                        ${pressData.pressureHighValue}mmHg
                        ${pressData.pressureLowValue}mmHg
                        """.trimIndent()
                    tvPress?.text = text
                }
            }
            // The server list replaces the old one; the conversation list then fills in previews
            // and unread counts.
            chatDataList = dataList.chatData
            getConversactionList()
        }
    }

    override fun installResult() {
    }

    /**
     * 得到消息列表
     */
    private fun getConversactionList() {
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                // With no conversations, the server list is still shown without previews.
                if (conversations == null) {
                    homeAdapter?.setNewData(chatDataList)
                    Timber.i("conversations  $conversations")
                    return
                }
                for (con in conversations) {
                    var sendUser: String
                    sendUser = con.senderUserId
                    val content = con.latestMessage
                    val sendName = String.format("sendUser:%s, lastMsg:%s", sendUser, content)
                    for (chatBean in chatDataList!!) {
                        // Conversations are matched to entries by target id, so messages sent by
                        // this user still count.
                        if (con.targetId == chatBean.unionUserId) {
                            chatBean.chatContent = MessageUtil.getMsgDisplay(con.latestMessage)
                            Timber.i("设置消息内容  " + MessageUtil.getMsgDisplay(con.latestMessage))
                            // Replaces the count instead of adding to it, so the server's unread
                            // number wins over counts built from pushes.
                            chatBean.readCount = con.unreadMessageCount
                            // Only month and day are shown, e.g. "03-15"; the year is dropped.
                            chatBean.recentlyDttm = DateUtil.timeStamp2Date(con.sentTime, "MM-dd")
                        }
                    }
                }
                homeAdapter?.setNewData(chatDataList)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
            }
        }, Conversation.ConversationType.PRIVATE)
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.stopAnim(ivCircleAnim)
        // The process-wide message sources stop calling into this closed page.
        MessageManger.getInstance().removeMessageEvent(this)
        MessageUtil.getInstance().unregister(rongObserver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Timber.e("onHiddenChanged \$hidden")
    }

    companion object {
        fun newInstance(): HealthFragment = HealthFragment()
    }
}
