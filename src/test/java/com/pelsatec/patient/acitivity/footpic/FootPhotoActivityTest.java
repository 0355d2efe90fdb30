/*
 * Walks the foot-photo screen through four steps against a local BackendServer. Steps 0, 2 and 3
 * take a photo; step 1 is skipped with the pass button. For each photo the test catches the camera
 * intent and writes a PNG at the file its output URI names. It then returns RESULT_OK, waits for
 * the upload bar to reach 100 and the next button to appear, and taps next. Afterwards it waits
 * for one stored footPhoto measurement. In it, the left-sole key must be absent and the other
 * three must name files the server holds.
 */
package com.pelsatec.patient.acitivity.footpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.google.gson.JsonObject;
import com.pelsatec.patient.R;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/** Three photos taken and uploaded, the left sole skipped → the three ids are stored. */
@RunWith(RobolectricTestRunner.class)
public class FootPhotoActivityTest {

    @Test
    public void photosAreUploadedAndSubmitted() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            StandInSession.login(backend);
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/patient/FootPhotoActivity").navigation();
            Intent intent = RouteOutcome.expect("/patient/FootPhotoActivity", FootPhotoActivity.class.getName());
            FootPhotoActivity activity = Robolectric.buildActivity(FootPhotoActivity.class, intent).setup().get();
            // Camera and storage permissions are granted after setup but before the first camera
            // tap, which needs them.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The camera directory is created here because each shot is written into it by name.
            File camDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
            camDir.mkdirs();
            ShadowActivity shadow = shadowOf(activity);

            // Steps 0, 2 and 3 take a photo; step 1 only taps pass, so four steps yield three
            // uploads.
            for (int step = 0; step < 4; step++) {
                if (step == 1) {
                    activity.findViewById(R.id.tv_camera_pass).performClick();
                    continue;
                }
                activity.findViewById(R.id.tv_camera_click).performClick();
                // The take button starts the capture for a result. Its intent carries the output
                // URI where the shot is expected.
                Intent camera = shadow.getNextStartedActivityForResult().intent;
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
                Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Bitmap shot = Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888);
                // The blue channel is 120 plus the step, so each upload is a different image.
                shot.eraseColor(Color.rgb(200, 150, 120 + step));
                // The camera app writes the shot where the FileProvider URI points (DCIM/Camera/<name>).
                try (OutputStream os = new FileOutputStream(new File(camDir, out.getLastPathSegment()))) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                // The result carries no data intent; the screen has to read the photo from the
                // file behind its own URI.
                shadow.receiveResult(camera, Activity.RESULT_OK, null);
                View next = activity.findViewById(R.id.tv_next_bt);
                // The next button becomes visible only after the upload has finished, and the bar
                // must then show 100.
                StandInSession.await(() -> next.getVisibility() == View.VISIBLE);
                assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pb_pic_up)).getProgress());
                next.performClick();
            }
            // Submission runs asynchronously, so the test polls until the server has stored the
            // measurement.
            StandInSession.await(() -> !backend.store().measurements("footPhoto").isEmpty());

            List<JsonObject> stored = backend.store().measurements("footPhoto");
            assertEquals(1, stored.size());
            JsonObject m = stored.get(0);
            assertFalse(m.has("pictureLeftSole"));
            // Each of the three keys must hold an id that resolves to a file the server kept from
            // an upload.
            for (String key : new String[]{"pictureLeftInstep", "pictureRightInstep", "picureRightSole"}) {
                assertNotNull(key, backend.store().file(m.get(key).getAsString()));
            }
            // The first result image must show a drawable.
            assertNotNull(((ImageView) activity.findViewById(R.id.result_photo_picture_1)).getDrawable());
        } finally {
            backend.stop();
        }
    }
}
