package com.comm.util.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Receives the downloaded APK (extra "PARAM_APK_FILE", a File) and opens the system installer on
 * it, through the InstallProvider FileProvider (authority: package name + ".installProvider").
 */
public class UpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        File apkFile = (File) intent.getSerializableExtra("PARAM_APK_FILE");
        if (apkFile == null || !apkFile.exists()) return;
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".installProvider", apkFile);
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
