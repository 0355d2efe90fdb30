/*
 * Starts an APK update download and shows its progress. downLoad shows a horizontal progress
 * dialog, then starts DownloadService with the UpdateBean and a ResultReceiver whose callbacks
 * update or dismiss that dialog. DownloadService fetches from the static downloadUrl field, and
 * startBrower hands the same URL to a browser chooser instead.
 */
package com.comm.util.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.comm.util.bean.UpdateBean;

/**
 * 程序Update工具类
 */

public class UpdateManager {

    public static final String APK_DOWNLOAD_URL = "APK_DOWNLOAD_URL";
    /**
     * 下载apk的链接
     */
    public static    String downloadUrl = "https://app-global.pgyer.com/YOUR_APP_ID.apk?attname=app-release.apk&sign=YOUR_SIGN&t=YOUR_TIMESTAMP";
    /**
     * 传递接收广播
     */
    public static final String APK_DOWNLOAD_RECEIVER = "APK_DOWNLOAD_RECEIVER";

    /**
     * 下载APK
     *
     * @param context
     */
    public static void downLoad(Context context, UpdateBean updateBean) {

        // The receiver below captures this dialog so it can update and dismiss it.
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("版本更新中");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        Intent it = new Intent(context, DownloadService.class);
        it.putExtra(UpdateDialogFragment.UPDATE_MSG,updateBean);
        // new Handler() binds to the calling thread's Looper, so downLoad must run on a thread
        // that has one, such as the main thread; results are delivered there, where the dialog may
        // be touched.
        it.putExtra(APK_DOWNLOAD_RECEIVER, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);

                switch (resultCode) {
                    // DownloadService sends this from its finally block at the end of a download
                    // attempt, so the dialog closes on success and on failure.
                    case DownloadService.CODE_RECEIVER_EXCEPTION:
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        break;
                    case DownloadService.CODE_RECEIVER_PROGRESS:
                        int process = resultData.getInt(DownloadService.DOWN_PROGRESS);
                        mProgressDialog.setProgress(process);

                        // A progress report of exactly 100, as when the whole body is read after
                        // the first second, also closes the dialog.
                        if (process == 100) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        context.startService(it);
    }

    /**
     * 调用系统浏览器进行下载
     */
    @SuppressWarnings("unused")
    private static void startBrower(Context context) {
        Intent intentBrower = new Intent();
        intentBrower.setAction(Intent.ACTION_VIEW);
        // Uses the same static downloadUrl as DownloadService, so changing that field changes both
        // download paths.
        Uri content_Url = Uri.parse(downloadUrl);
        intentBrower.setData(content_Url);
        context.startActivity(Intent.createChooser(intentBrower, "请选择浏览器更新存钱家"));
    }
}
