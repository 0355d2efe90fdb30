/*
 * Connects wake-word detection to speech recognition and reports the recognized text through a
 * RegCallBack. init must run first, because it creates the Handler, the wake-up engine and the
 * recognizer that start, stop and onDestroy all use. start loads the wake words from a bundled
 * file. When a word is detected, onSuccess cancels any recognition that is running and starts a
 * new one. The recognizer's listener is given the Handler, and a message with what equal to 6
 * passes its text to the callback.
 */
package com.baidu.aip.asrwakeup3.core.wkreg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;
import com.baidu.aip.asrwakeup3.core.util.MyLogger;
import com.baidu.aip.asrwakeup3.core.wakeup.MyWakeup;
import com.baidu.aip.asrwakeup3.core.wakeup.WakeUpResult;
import com.baidu.aip.asrwakeup3.core.wakeup.listener.IWakeupListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WkReg implements InterfaceRegWk, IWakeupListener {

    private static final String TAG = "WkReg";

    private int backTrackInMs = 0;

    private RegCallBack mRegCallBack;

    private Handler handler;

    //引入百度唤醒
    private MyWakeup myWakeup;
    private MyRecognizer myRecognizer;

    @Override
    public void init(Context context, RegCallBack callBack) {
        mRegCallBack = callBack;
        // The no-argument Handler binds to the calling thread's Looper, so init must be called on
        // a thread that has one, such as the main thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }

        };
        // Passing the application context stops the engines from holding a short-lived context
        // such as an Activity.
        myWakeup = new MyWakeup(context.getApplicationContext(), this);

        IRecogListener listener = new MessageStatusRecogListener(handler);
        myRecognizer = new MyRecognizer(context.getApplicationContext(), listener);

    }


    @Override
    public void start() {
        // 采用文件读取唤醒词
        Map<String, Object> params = new HashMap<String, Object>();
        String keyWordFile = "assets:///WakeUp.bin"; // 唤醒词文件
        params.put("kws-file", keyWordFile);
        myWakeup.start(params);
    }

    @Override
    public void stop() {
        myWakeup.stop();
        myRecognizer.stop();
    }

    @Override
    public void onDestroy() {
        myWakeup.release();
        myRecognizer.release();
    }


    protected void handleMsg(Message msg) {
        StringBuilder txtLog = new StringBuilder();
        if (msg.obj != null) {
            txtLog.append(msg.obj.toString() + "\n");
        }
        // Only a message with what equal to 6 forwards a result, and its obj must not be null
        // there, because the earlier null check only guards the log text.
        if (msg.what == 6) {//识别完毕
            mRegCallBack.regResult(msg.obj.toString());

        }
    }

    // 唤醒成功后开始识别
    @Override
    public void onSuccess(String word, WakeUpResult result) {
        MyLogger.info(TAG, "唤醒成功，唤醒词：" + word);
        // 此处 开始正常识别流程
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        params.put("vad", "dnn"); // 打开VAD

        params.put("pid", 1537); // 识别模型
        if (backTrackInMs > 0) { // 仅在唤醒词 + 回溯时使用
            params.put("audio.mills", System.currentTimeMillis() - backTrackInMs);
        }

        // Cancelling first drops any recognition left running from an earlier wake-up, so each
        // detection starts exactly one fresh session.
        myRecognizer.cancel();
        myRecognizer.start(params);
    }

    @Override
    public void onStop() {
        MyLogger.info("WkReg", "唤醒词识别结束：");
    }

    @Override
    public void onError(int errorCode, String errorMesae, WakeUpResult result) {
        MyLogger.info(TAG, "唤醒错误：" + errorCode + ";错误消息：" + errorMesae + "; 原始返回"
                + result.getOrigalJson());
    }

    @Override
    public void onASrAudio(byte[] data, int offset, int length) {
        // 返回音频数据
        MyLogger.error(TAG, "audio data： " + data.length);
    }


    public interface RegCallBack {
        void regResult(String result);
    }
}
