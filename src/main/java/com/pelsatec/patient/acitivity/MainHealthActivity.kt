/*
 * The patient home screen ties a bottom navigation bar to a navigation graph that uses
 * KeepStateNavigator, and it switches the toolbar title with the chosen tab or patient. The screen
 * sets up messaging, a push alias and QMinaService for the stored login. It runs this setup again
 * when a new intent arrives. The wake-word recognizer starts only after the audio and network
 * permissions are granted, and recognized speech goes to BleWkRegMap. A type-4 "hospitalAlarm"
 * message opens the remote call screen. onDestroy stops the recognizer and removes the message
 * listener.
 */
package com.pelsatec.patient.acitivity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast

import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.AppUtil
import com.android.util.BleWkRegMap
import com.android.util.DateUtil
import com.android.util.ToastUtil
import com.android.util.circledialog.CircleDialog
import com.android.util.circledialog.view.listener.OnRvItemClickListener
import com.baidu.aip.asrwakeup3.core.wkreg.WkReg
import com.pelsatec.patient.R
import com.pelsatec.patient.nav.KeepStateNavigator
import com.pelsatec.patient.util.mina.QMinaService
import com.comm.util.GsonUtil
import com.comm.util.base.CBaseActivity
import com.comm.util.bean.MessageBean
import com.comm.util.bean.PatientBeanLogin
import com.comm.util.mqtt.MessageManger
import com.comm.util.pro.SharedPreferencesUtils
import com.comm.util.pro.StringUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.permissionx.guolindev.PermissionX
import com.tencent.bugly.Bugly

import java.util.Date

import timber.log.Timber

/**
 * @Description: 首页
 */
@Route(path = "/patient/MainHealthActivity")
class MainHealthActivity : CBaseActivity(), MessageManger.IMessageEvent, WkReg.RegCallBack {
    /**
     * Stays null until every requested permission is granted, so the calls in onDestroy go through
     * safe calls.
     */
    private var REG_INSTANCE: WkReg? = null
    /**
     * A null value means no one is logged in, and the person tab then redirects to the login
     * screen.
     */
    private var loginBean: PatientBeanLogin? = null
    /**
     * Time of the back press that showed the exit toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private var mExitTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the layout has no host fragment, onCreate returns here and skips every later step:
        // crash reporting, services, listeners and permissions.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        if (navHostFragment == null) return
        val navController = navHostFragment.navController
        // The navigator is added before setGraph, because setting the graph resolves its
        // destinations against the navigators registered at that moment.
        val navigator = KeepStateNavigator(this, navHostFragment.childFragmentManager, R.id.nav_host_fragment)
        navController.navigatorProvider.addNavigator(navigator)
        navController.setGraph(R.navigation.mobile_navigation)
        //启动底部导航
        setUpNavBottom(navHostFragment)

        //初始化崩溃信息捕获
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        startPatientService()
        // This listener replaces the one that setupWithNavController installed, so it must
        // navigate by itself, which it does at the end.
        findViewById<BottomNavigationView>(R.id.bottom_nav_view)
            .setOnNavigationItemSelectedListener {
                when (it.itemId) {
                    R.id.navigation_home -> {
                        setToolBarTitle(resources.getString(R.string.papp_name))
                        Timber.i("home")
                    }
                    R.id.navigation_health -> {
                        val currentPatient = StringUtil.getCurrentPatient
                        setToolBarTitle(currentPatient?.patientName)
                    }
                    R.id.navigation_find -> {
                        setToolBarTitle(resources.getString(R.string.papp_name))
                        Timber.i("find")
                    }
                    R.id.navigation_person -> {
                        Timber.i("health,person")
                        setToolBarTitle(resources.getString(R.string.papp_name))
                        // Returning false leaves the person tab unselected and skips navigation,
                        // and the user is sent to log in.
                        if (loginBean == null) {
                            ARouter.getInstance().build("/patient/LoginActivity")
                                .navigation()
                            return@setOnNavigationItemSelectedListener false
                        } else {
                            // A login whose isPatient is "1" must bind a phone before the person
                            // tab opens.
                            if (null != loginBean && "1" == loginBean!!.isPatient) {
                                ARouter.getInstance()
                                    .build("/patient/BindPhoneActivity").navigation()
                                return@setOnNavigationItemSelectedListener false
                            }
                        }
                    }
                }
                // Navigates to the destination whose id matches the menu item.
                NavigationUI.onNavDestinationSelected(it, Navigation.findNavController(this, R.id.nav_host_fragment))

                // Return true to display the item as the selected item
                true
            }
        // The patient list and names are read once here, so a list that changes later is not
        // reflected in the popup.
        val mPatientList = StringUtil.patientList
        val patientNameList = mPatientList?.map { it.patientName }
        mToolBarTitle.setOnClickListener {
            // With no patient list, a tap on the title does nothing.
            if (null != patientNameList) {
                CircleDialog.Builder().setPopup(mToolBarTitle, 349)
                    .setPopupItems(
                        patientNameList, OnRvItemClickListener { _, position ->
                            setToolBarTitle(patientNameList[position])
                            // The same position indexes both lists, because the names are mapped
                            // in order from mPatientList.
                            SharedPreferencesUtils.setParam(
                                this,
                                "share.patientCode",
                                mPatientList?.get(position)?.patientCode
                            )
                            true
                        }).show(supportFragmentManager)
            }
        }
        //权限申请
        PermissionX.init(this)
            .permissions(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE
            ).onExplainRequestReason { scope, deniedList, beforeRequest ->
                scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "我已明白")
            }.onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白")
            }.request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // The wake-up recognizer starts only once all permissions, including
                    // RECORD_AUDIO, are granted. This activity receives its results. Without them
                    // there is no recognizer for onDestroy to stop.
                    REG_INSTANCE = WkReg()
                    REG_INSTANCE?.init(this, this)
                    REG_INSTANCE?.start()
                } else {
                    Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                }
            }
        // Puts the triangle drawable at the end of the title, which is the tappable patient
        // picker.
        mToolBarTitle.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            getDrawable(R.drawable.ic_app_home_triangle), null
        );
    }

    private fun startPatientService() {
        // Read again on each call, so a later onNewIntent picks up a new login.
        loginBean = StringUtil.getBean
        if (loginBean != null) {
            val unionuserId: String? = loginBean!!.unionUserId
            // Messaging, the push alias and the service start only with a non-empty unionUserId,
            // but the toolbar title is set either way.
            if (!unionuserId.isNullOrEmpty()) {
                MessageManger.getInstance().initMQ(unionuserId)
                //增加消息的透传集合
                // A setup run again (onNewIntent) replaces this screen's listener rather than
                // adding a second one.
                MessageManger.getInstance().removeMessageEvent(4, this)
                MessageManger.getInstance()
                    .addMessageEvent(4, this)
                // The current time serves as the JPush sequence number: 09:05:07 gives "090507",
                // which becomes 90507.
                val alias: String =
                    DateUtil.dateToString(Date(), "HHmmss")
                JPushInterface.setAlias(this, alias.toInt(), unionuserId)
                var intent = Intent(this, QMinaService::class.java)
                intent.putExtra("MEM_unionuser_Id", unionuserId)
                startService(intent)
            }
            val currentPatient = StringUtil.getCurrentPatient
            setToolBarTitle(currentPatient?.patientName)
        } else {
            setToolBarTitle(resources.getString(R.string.papp_name))
        }
        AppUtil.sActivityList.forEach { activity ->
            Timber.i("localClassName " + activity.localClassName)
        }
    }

    /**
     * Repeats the login-dependent setup, such as after a new login.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Timber.i("onNewIntent")
        startPatientService()
    }

    override fun isShowBack(): Boolean {
        return false
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_main_health
    }

    /**
     * The host is never null here, because onCreate returns before this call when it is missing.
     */
    private fun setUpNavBottom(hostFragment: NavHostFragment?) {
        val navMenu = findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        hostFragment?.let {
            val navController = hostFragment.navController
            NavigationUI.setupWithNavController(
                navMenu, navController
            )
        }
    }

    /**
     * Two back presses within 2000 ms close every tracked activity. For example, a press at 10000
     * ms (mExitTime 0) is 10000 ms apart, so it shows the toast and stores 10000. A press at 11500
     * ms is then 1500 ms apart, so it finishes all. Returning true keeps the default back action
     * from running.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtil.showShort(
                    resources.getString(R.string.exit_system))
                mExitTime = System.currentTimeMillis()
            } else {
                AppUtil.sActivityList.forEach {
                    it.finish()
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The recognizer is stopped before it is released.
        REG_INSTANCE?.stop()
        REG_INSTANCE?.onDestroy()
        // Undoes the registration made in startPatientService.
        MessageManger.getInstance().removeMessageEvent(4, this)
        super.onDestroy()
    }

    override fun message(message: String?) {
        // Only type 4 with functionName "hospitalAlarm" acts, and the whole parsed bean is passed
        // on as "mqdata".
        var mqBean = GsonUtil.gson.fromJson(message, MessageBean::class.java)
        if (mqBean.type == 4) {
            if ("hospitalAlarm" == mqBean.functionName) {
                //呼叫界面
                ARouter.getInstance().build("/patient/PaRemoteCallActivity")
                    .withParcelable("mqdata", mqBean).navigation()
            }
        }
    }

    /**
     * Null results are ignored. Any other text is handed to BleWkRegMap.findBleDetail.
     */
    override fun regResult(result: String?) {
        //接受到播报语音
        result?.let {
            BleWkRegMap.findBleDetail(it)
        }
    }
}
