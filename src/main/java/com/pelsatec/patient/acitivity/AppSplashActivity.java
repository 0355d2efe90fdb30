/*
 * Launch screen that gates the app on a stored consent flag, then fetches remote configuration
 * before opening the main screen. On first launch agreement() shows a consent dialog that cannot
 * be dismissed; accepting saves the flag and calls initView(), and declining finishes. initView()
 * checks the volume and, after a two-second timer, requests permissions with request code 8; a
 * grant with that code runs startMain(), which calls getData(). Only a response with status code 0
 * decrypts and stores the config, starts the chat SDK with its app key, navigates to the main
 * route and finishes; any other status leaves the splash open.
 */
package com.pelsatec.patient.acitivity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.circledialog.CircleDialog;
import com.pelsatec.patient.R;
import com.pelsatec.patient.login.PrivateClickableSpan;
import com.pelsatec.patient.login.UserClickableSpan;
import com.pelsatec.patient.util.AudioMngHelper;
import com.comm.util.GsonUtil;
import com.comm.util.PermissionUtils;
import com.comm.util.SecurityUtils;
import com.comm.util.bean.AppConfig;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.SigleField;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.pro.speak.AudioBdManager;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 启动页
 */
public class AppSplashActivity extends AppCompatActivity {
    /**
     * Shared-preferences key for the consent flag; it is set to true only from the dialog's
     * positive button.
     */
    public static final String IS_AGREE_MENT = "IS_AGREE_MENT";
    /**
     * Chat SDK app key taken from the decrypted remote config in getData().
     */
    private String appKey;
    /**
     * Two-second timer started by initView(); kept so onDestroy() can cancel it before it requests
     * permissions on a finished activity.
     */
    private Disposable mTimerDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_splash);
        Timber.i(" onCreate  ");
        // The stored value is turned into a String and then parsed, so a stored Boolean or a
        // "true"/"false" String both work; the default false sends a first launch to agreement().
        if (Boolean.parseBoolean(String.valueOf(SharedPreferencesUtils.getParam(this, IS_AGREE_MENT, false))))
            initView();
        else agreement();

    }

    private void agreement() {
        String agreeTxt="欢迎使用家云健康! 家云极为重视您的个人隐私，并尊重您对个人隐私各种权利，我们将严格在国家法律允许范围内，" +
         "且只以为您提供服务为目的，收集必要的相关信息，我们将尽力保障这些信息的安全，你可以阅读<<用户协议>>和 <<隐私政策>>了解详细信息。 如您同意，请点击同意开始接受我们的服务。";
        // The ranges 96–104 and 105–114 are fixed character offsets into agreeTxt, and each gets a
        // color span and a clickable span with identical bounds; any edit to the text must move
        // these numbers too, or the links land on the wrong characters.
        SpannableString spanTxt = new SpannableString(agreeTxt);
        spanTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#63AEE2")),96, 104, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#63AEE2")),105, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(new UserClickableSpan(),96, 104, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(new PrivateClickableSpan(),105, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Touching outside cannot dismiss the dialog, so the user must pick one of the two
        // buttons.
        new CircleDialog.Builder()
                .configPositive(params -> params.textColor = Color.parseColor("#63AEE2"))
                .configNegative(params -> params.textColor = Color.parseColor("#ff999999"))
                .configText(params -> params.padding = new int[]{20, 20, 20, 20})
                .setTitle("用户协议和隐私政策")
                .setWidth(0.8f)
                .setText(spanTxt)
                .setCanceledOnTouchOutside(false)
                .setNegative("不同意", v ->finish())
                .setPositive("同意", v -> {
                    // The flag is saved before initView() so the dialog is skipped on every later
                    // launch.
                    SharedPreferencesUtils.setParam(this,IS_AGREE_MENT,true);
                    initView();
                })
                .show(getSupportFragmentManager());
    }

    private void getData() {
        ArrayMap<String, Object> configMap = new ArrayMap<>();
        // The environment name defaults to ENV_HEALTH when none is stored; it is the only field
        // sent in the config request.
        String value = String.valueOf(SharedPreferencesUtils.getParam(this, "key_env", "ENV_HEALTH"));
        configMap.put("env", value);

        RetrofitFactory.configRetrofitService(ICommonApis.class)
                .getAppConfig(GsonUtil.noPatientCodeRequestBody(configMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<SigleField>>() {
                    @Override
                    public void onSuccess(BaseCount<SigleField> listBaseCount) {
                        // Non-zero status codes fall through with nothing done, so the activity
                        // stays on the splash screen.
                        if (listBaseCount.getMeta().getStatusCode() == 0) {
                            // The config string is decrypted first, then stored as text under
                            // keyAppConfig and parsed into AppConfig; the chat SDK is initialized
                            // with its key before navigating.
                            String deConfig = SecurityUtils.AESDecodeAllPlatform("AES_KEY_PLACEHOLDER", listBaseCount.getData().getConfig());
                            AppConfig appConfig = GsonUtil.gson.fromJson(deConfig, AppConfig.class);
                            SharedPreferencesUtils.setParam(AppSplashActivity.this, "keyAppConfig", deConfig);
                            Timber.i("appConfig " + appConfig);
                            appKey = appConfig.getRongCloudAppkey();
                            RongIM.init(getApplicationContext(),appKey);
                            ARouter.getInstance().build("/patient/MainHealthActivity").navigation();
                            // Finishing removes the splash, so going back from the main screen
                            // does not return here.
                            finish();
                        }
                    }

                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationInfo appInfo = null;
        try {
            appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the app key declared in the manifest meta-data, only for logging; the key actually
        // used comes from the remote config.
        String msg=appInfo.metaData.getString("RONG_CLOUD_APP_KEY");

        Timber.i("RONG_CLOUD_APP_KEY"+msg);
    }

    /**
     * Only request code 8, the one passed in initView(), advances to startMain(); other codes are
     * ignored.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = (requestCode) -> {
        if (requestCode == 8)
            startMain();
    };

    /**
     * Declining the permission prompt ends the splash activity.
     */
    PermissionUtils.PermissionClick mPermissionClick = () -> finish();

    protected void initView() {
        AudioMngHelper audioMngHelper = new AudioMngHelper(this);
        Timber.i("检查声音");
        // A reading below 50 sets the level to 20 through setVoice100.
        if (audioMngHelper.get100CurrentVolume() < 50) {
            Timber.i("添加声音");
            audioMngHelper.setVoice100(20);
        }
        //权限获取
        mTimerDisposable = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong ->
                        PermissionUtils.requestPermission(this, 8, mPermissionGrant, mPermissionClick));
    }

    private void startMain() {
        // Gets the speech manager instance with this context before the config request runs.
        AudioBdManager.getInstance(this);
        getData();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes system permission results to the same grant and click callbacks, so a grant given
        // in the system dialog still reaches startMain().
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant, mPermissionClick);
    }

    @Override
    protected void onDestroy() {
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
        }
        super.onDestroy();
    }
}
