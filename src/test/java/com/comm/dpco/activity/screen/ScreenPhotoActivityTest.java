package com.comm.dpco.activity.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.comm.dpco.R;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.WebLoginInterface;
import com.google.gson.JsonObject;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * The screening page's bridge opens the photo screen; each photo the camera writes
 * through MyCameraProvider's shared URI is uploaded, and submit sends the four with the questionnaire.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenPhotoActivityTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bridgeOpensTheScreenAndFourCameraPhotosAreUploadedAndSubmitted() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        Application app = RuntimeEnvironment.getApplication();
        RouteOutcome.useThisApplication();
        new WebLoginInterface(app, new WebView(app)).skipToPhotoPage("陈静", "Q-88", "3", "2", "A-1");
        Intent intent = RouteOutcome.expect("/dpco/ScreenPhotoActivity", ScreenPhotoActivity.class.getName());
        ScreenPhotoActivity page = Robolectric.buildActivity(ScreenPhotoActivity.class, intent).setup().get();
        assertEquals("陈静", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        // The run's photo: a small JPEG.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ShadowActivity shadow = shadowOf(page);
        int[] slots = {R.id.iv_left_instep, R.id.iv_left_sole, R.id.iv_right_instep, R.id.iv_right_sole};
        for (int i = 0; i < slots.length; i++) {
            page.findViewById(slots[i]).performClick();
            ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.pelsatec.patient.MyCameraProvider", out.getAuthority());
            // The camera app writes the photo through the shared URI (unbuffered; the stream is left
            // open because closing its ParcelFileDescriptor needs java.io opened to Robolectric).
            OutputStream os = app.getContentResolver().openOutputStream(out);
            os.write(jpeg.toByteArray());
            shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        }
        // Submit once the four uploads are in (a submit before that sends the missing ones empty),
        // then wait for its answer: the page closes and the loading dialog is dismissed.
        String[] photoIds = ReflectionHelpers.getField(page, "photoIds");
        StandInSession.await(() -> Arrays.stream(photoIds).allMatch(Objects::nonNull));
        page.findViewById(R.id.tv_commit).performClick();
        StandInSession.await(() -> page.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());

        List<JsonObject> sent = server.store().screenings();
        JsonObject screening = sent.get(sent.size() - 1);
        assertEquals("Q-88", screening.get("questionnaireRefId").getAsString());
        assertEquals(1001, screening.get("patientCode").getAsInt());
        for (String key : new String[] {"leftInstep", "leftSole", "rightInstep", "rightSole"}) {
            assertArrayEquals(key, jpeg.toByteArray(), server.store().file(screening.get(key).getAsString()));
        }
    }
}
