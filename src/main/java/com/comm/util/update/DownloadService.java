/*
 * Downloads an update APK in the background and reports progress to the caller. onStart registers
 * a broadcast receiver once per service instance, and onDestroy unregisters it. onHandleIntent
 * reads the UpdateBean and a ResultReceiver from the intent, fetches UpdateManager.downloadUrl
 * with OkHttp, writes the body to a cache-directory file named from the version, and broadcasts
 * that File. Progress and the final signal go back through the ResultReceiver, which must be set
 * before updateProcess runs.
 */
package com.comm.util.update;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.android.util.StorageUtil;
import com.comm.util.bean.UpdateBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * 下载APK服务
 */

public class DownloadService extends IntentService {

    /**
     * Size of each read chunk, 8 KiB.
     */
    private int BUFFER_SIZE = 8 * 1024;

    /**
     * A single static client shared by every instance of the service.
     */
    private static final OkHttpClient mOkClient = new OkHttpClient();
    /**
     * Set from each handled intent and used by updateProcess to send results.
     */
    private ResultReceiver resultReceiver;
    /**
     * 传received进度标志
     */
    public static final int CODE_RECEIVER_PROGRESS = 8888 - 500;
    /**
     * Result code sent once at the end of onHandleIntent, whether the download succeeded or
     * failed.
     */
    public static final int CODE_RECEIVER_EXCEPTION = 8888 - 4848;
    public static final String DOWN_PROGRESS = "progress";

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
        Timber.d("onStart");
        // Keeps a repeated start from registering a second receiver for the same action.
        if (updateBr != null) {
            return;
        }
        updateBr = new UpdateBroadcastReceiver();
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction("android.intent.action.UpdateBroadcastReceiver");//添加动态广播的Action
        // Android 14+ (targetSdk 34) refuses a runtime receiver without an export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED stops other apps from sending broadcasts to this receiver.
            registerReceiver(updateBr, dynamic_filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateBr, dynamic_filter);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        UpdateBean updateMsg = intent.getParcelableExtra(UpdateDialogFragment.UPDATE_MSG);

        // Without the update bean nothing is downloaded and no result is sent.
        if (updateMsg == null) {
            return;
        }

        resultReceiver = intent.getParcelableExtra(UpdateManager.APK_DOWNLOAD_RECEIVER);

        Request.Builder builder = new Request.Builder().
                url(UpdateManager.downloadUrl);
        Request request = builder.get().build();
        Call call = mOkClient.newCall(request);

        // try-with-resources closes the response, and with it the body stream, on every exit path.
        try (Response response = call.execute()) {
            int httpStatus = response.code();//获取相应码
            // Only 2xx codes continue; any other code becomes an IOException that the catch below
            // logs.
            if (!(httpStatus >= 200 && httpStatus < 300)) {
                throw new IOException("下载失败");
            }
            // OkHttp gives -1 when the length is unknown, and then no intermediate progress is
            // reported, only the final result.
            long contentLength = response.body().contentLength();
            InputStream inputStream = response.body().byteStream();

            String path = StorageUtil.getCacheDirectory();
            String apkName = StorageUtil.updateApkName(updateMsg.getVersionName());

            if (!new File(path).mkdirs()) {
                new File(path).mkdirs();
            }

            // Returns before writing when storage is not writable; the finally block still sends
            // the final result and stops the service.
            if (!StorageUtil.isExternalStorageWritable()) {
                return;
            }
            File apkFile = new File(path, apkName);//定义下载的apk文件名字
            // A file left by an earlier download is deleted first, and the stream below also opens
            // in overwrite mode.
            if (apkFile.exists()) {
                boolean isDelete = apkFile.delete();
                Timber.d("isexists  delete " + isDelete);
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(apkFile, false)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int bufLength;
                int mDownLoadSize = 0;//记录下载的size
                long startTime = System.currentTimeMillis();
                while ((bufLength = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bufLength);
                    mDownLoadSize += bufLength;

                    long endTime = System.currentTimeMillis();
                    // Reports only once more than a second has passed since the copy began;
                    // startTime is never reset, so every later chunk reports. The 100L keeps the
                    // multiply in long: 3,000,000 of 6,000,000 bytes gives 300,000,000 / 6,000,000
                    // = 50.
                    if ((endTime - startTime) > 1000 && contentLength > 0) {
                        int receivedProcess = (int) ((mDownLoadSize * 100L) / contentLength);
                        updateProcess(receivedProcess, CODE_RECEIVER_PROGRESS);
                    }
                }

                fileOutputStream.flush();
            }
            // Broadcasts the finished file under the action that the receiver registered in
            // onStart listens for.
            Intent mIntent = new Intent();
            mIntent.setAction("android.intent.action.UpdateBroadcastReceiver");
            mIntent.putExtra("PARAM_APK_FILE", apkFile);
            sendBroadcast(mIntent);

        } catch (IOException e) {
            Timber.d(e.getMessage());
        } finally {
            // Runs after success, failure and early return alike, so the caller always gets 100
            // with CODE_RECEIVER_EXCEPTION and can close its dialog.
            updateProcess(100, CODE_RECEIVER_EXCEPTION);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onStart registered so it does not outlive the service.
        if (updateBr != null){
            unregisterReceiver(updateBr);
        }
        Timber.d("onDestroy()");
    }

    private UpdateBroadcastReceiver updateBr;

    /**
     * Puts the value under DOWN_PROGRESS and sends it with the given code to the caller's
     * ResultReceiver.
     */
    private void updateProcess(int process, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(DOWN_PROGRESS, process);
        resultReceiver.send(requestCode, bundle);
    }
}
