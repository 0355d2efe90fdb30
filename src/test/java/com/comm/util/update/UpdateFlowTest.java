/*
 * Runs the update path end to end: an APK is uploaded to a BackendServer, UpdateManager is pointed
 * at its download address, and clicking the dialog's yes button starts DownloadService through the
 * host activity. Robolectric only records started services, so the service is then created by
 * hand. The test polls the main looper until the install intent appears. It checks the intent's
 * action, type and content address, that the saved file matches the uploaded bytes, and that the
 * dialog is gone.
 */
package com.comm.util.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.comm.util.GsonUtil;
import com.comm.util.R;
import com.comm.util.bean.UpdateBean;
import com.google.gson.JsonParser;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** "update now" in the update dialog downloads the APK from the server and opens the installer on it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

    /** A screen hosting the dialog as its listener contract asks: "yes" starts the download. */
    public static class HostActivity extends FragmentActivity implements UpdateDialogFragment.NoticeDialogListener {
        @Override public void updateResult(UpdateBean updateBean) { }
        /**
         * The dialog is dismissed before the download starts; the test's last assertion relies on
         * this dismissal.
         */
        @Override public void onDialogPositiveClick(DialogFragment dialog, UpdateBean updateBean) {
            dialog.dismiss();
            UpdateManager.downLoad(this, updateBean);
        }
        @Override public void onDialogNegativeClick(DialogFragment dialog) { dialog.dismiss(); }
    }

    @Test
    public void yesDownloadsTheApkAndOpensTheInstaller() throws Exception {
        byte[] apk = new byte[20000];
        // Multiplying by 31 and casting to byte gives a varied pattern, so a truncated or
        // reordered download fails the final byte comparison.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        BackendServer server = BackendServer.start();
        try {
            RequestBody part = RequestBody.create(MediaType.parse("application/octet-stream"), apk);
            Request upload = new Request.Builder().url(server.url() + "File/ImgUpServer").post(new MultipartBody.Builder()
                    .setType(MultipartBody.FORM).addFormDataPart("file", "app.apk", part).build()).build();
            // The upload response is JSON whose model_list holds the stored file's file_group_id;
            // the download address below is built from that id.
            String id = JsonParser.parseString(new OkHttpClient().newCall(upload).execute().body().string()).getAsJsonObject()
                    .getAsJsonArray("model_list").get(0).getAsJsonObject().get("file_group_id").getAsString();
            UpdateManager.downloadUrl = server.url() + "File/" + id;
            // The downloaded file is read back from the external cache directory, so external
            // storage is reported as mounted before the flow starts.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

            HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            UpdateDialogFragment.newInstance(GsonUtil.gson.fromJson("{\"versionName\":\"2.0.1\"}", UpdateBean.class))
                    .show(host.getSupportFragmentManager(), "update");
            // Idling the main looper runs the pending fragment transaction, so the dialog exists
            // before its button is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_yes).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Application app = RuntimeEnvironment.getApplication();
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);

            Intent install = null;
            // The install intent appears only after the download completes in real time, so the
            // loop sleeps, drains posted main-looper work and checks for a started activity,
            // giving up after 10 seconds.
            long end = System.currentTimeMillis() + 10000;
            while (install == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.pelsatec.patient.installProvider", install.getData().getAuthority());
            // The file name comes from the version name 2.0.1 handed to the dialog, giving
            // update_2.0.1.apk under the provider's apk path.
            assertEquals("/apk/update_2.0.1.apk", install.getData().getPath());
            assertArrayEquals(apk, Files.readAllBytes(new File(app.getExternalCacheDir(), "update_2.0.1.apk").toPath()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop();
        }
    }
}
