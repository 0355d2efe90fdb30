/*
 * Guides the user through switching on the device, then opens the ECG test screen. A handler runs
 * a timed chain: 2 s after creation it speaks the first prompt, 3 s later it speaks the second
 * prompt and swaps the step image and text, and 3 s after that it starts ECGTestActivity and
 * finishes, about 8 s in all. On API 23 and above it requests coarse location and both storage
 * permissions, and closes the screen if any of them is refused. The back icon routes to
 * "/box/MainActivity".
 */
package com.pelsatec.ble.layer.elec.wu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsatec.ble.R;
import com.comm.util.EventUtil;
import com.comm.util.base.CBaseActivity;
import com.comm.util.speak.AudioBdManager;

import java.lang.ref.WeakReference;

/**
 * 五导心电
 */
@Route(path = "/ble/WuMainActivity")
public class WuMainActivity extends CBaseActivity implements View.OnClickListener {
    private ImageView ivElectStep;
    private TextView tvWuStep;
    private Button start;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's own
     * permission request.
     */
    private final int REQUEST_PERMISSION_RESULT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferUtils.init(this);
        initView();
        // Runtime permissions exist only from API 23. Below that the request is skipped, and the
        // permissions granted at install are relied on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_RESULT);
        }
        findViewById(R.id.iv_back).setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View view) {
                ARouter.getInstance().build("/box/MainActivity").navigation();
            }
        });
    }


    @Override
    protected int setLayoutId() {
        return R.layout.wu_activity_main;
    }

    private void initView() {
        ivElectStep = findViewById(R.id.iv_elect_step);
        tvWuStep = findViewById(R.id.tv_wu_step);
        // The handler is created here and the chain is started only here, so it runs once per
        // onCreate. After onStop has cleared it, it does not resume when the screen becomes
        // visible again.
        mHandler = new MyHandler(this);
        // Message 0 starts the chain. Each handled step posts the next one (0 → 1 → 2).
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onClick(View v) {
        if (v == start) {
            Intent intent = new Intent(this, ECGTestActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Static nested class holding only a weak reference, so pending delayed messages do not keep a
     * finished activity alive. Each message checks that the activity still exists.
     */
    static class MyHandler extends Handler {
        private final WeakReference<WuMainActivity> mActivity;

        public MyHandler(WuMainActivity activity) {
            mActivity = new WeakReference<WuMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WuMainActivity context = mActivity.get();
            if (context != null) {
                AudioBdManager audio = AudioBdManager.getInstance();
                switch (msg.what) {
                    case 0:
                        audio.boxSpeak("请按照图示开启仪器");
                        // The next step is queued from inside the handler, so the chain continues
                        // only while this handler's messages are not removed.
                        context.mHandler.sendEmptyMessageDelayed(1, 3000);
                        break;
                    case 1:
                        audio.boxSpeak("请确认指示灯状态为绿色");
                        // If the step image was never bound, the method returns before queuing
                        // message 2, and the chain stops without opening the test screen.
                        if (context.ivElectStep == null)
                        return;
                        context.ivElectStep.setImageResource(R.mipmap.ble_elec_wu_second);
                        context.tvWuStep.setText("请确认指示灯状态为绿色");
                        context.mHandler.sendEmptyMessageDelayed(2, 3000);
                        break;

                    case 2:
                        context.startActivity(new Intent(context, ECGTestActivity.class));
                        // Finishing removes this guide from the back stack, so returning from the
                        // test does not replay the prompts.
                        context.finish();
                }
            }
        }
    }

    Handler mHandler;

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping every pending message stops the spoken and timed chain once the screen is no
        // longer visible.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_RESULT:
                // A result with fewer than three entries, such as an interrupted request, is
                // ignored, and the screen stays open.
                if (grantResults.length < 3) break;
                // Each of the three results is checked in request order (location, write storage,
                // read storage). Any denial finishes the activity.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    break;
                }
                if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    break;
                }
                if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    break;
                }

                break;
        }
    }
}
