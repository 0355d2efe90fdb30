/*
 * Answers all 12 sensation points on the left foot, cycling through the add, slip and none
 * buttons, then skips the right foot with the pass button. It waits for the server to store a
 * footFeeling measurement, then checks the point lists on the result screen and the fields of the
 * stored record.
 */
package com.pelsatec.patient.acitivity.footsense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

import java.util.List;

/** 12 answers on the left foot, right foot skipped → result lists the points and is stored. */
@RunWith(RobolectricTestRunner.class)
public class FootFeelActivityTest {

    @Test
    public void leftFootAnswersAreShownAndSent() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            StandInSession.login(backend);
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/patient/FootFeelActivity").navigation();
            Intent intent = RouteOutcome.expect("/patient/FootFeelActivity", FootFeelActivity.class.getName());
            FootFeelActivity activity = Robolectric.buildActivity(FootFeelActivity.class, intent).setup().get();

            // The button is chosen by i % 3. Points 1, 4, 7 and 10 get add, points 2, 5, 8 and 11
            // get slip, and points 3, 6, 9 and 12 get none. For example, i = 4 is point 5, and 4 %
            // 3 = 1 selects slip.
            int[] answers = {R.id.sense_button_add, R.id.sense_button_slip, R.id.sense_button_none};
            for (int i = 0; i < 12; i++) {
                activity.findViewById(answers[i % 3]).performClick();
                // Idling after each answer lets the screen move to the next point before the next
                // click.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // After the twelfth answer, the side label has moved on to the right foot.
            assertEquals("右脚底", ((TextView) activity.findViewById(R.id.tv_foot_side)).getText().toString());
            // Pass skips the whole right foot and leads to the submission.
            activity.findViewById(R.id.tv_check_pass).performClick();
            StandInSession.await(() -> !backend.store().measurements("footFeeling").isEmpty());

            // The normal list holds the points answered with add, and the none list holds the
            // points answered with none.
            assertEquals("1、4、7、10", ((TextView) activity.findViewById(R.id.feeling_result_form_normal)).getText().toString());
            assertEquals("3、6、9、12", ((TextView) activity.findViewById(R.id.feeling_result_form_none)).getText().toString());
            List<JsonObject> stored = backend.store().measurements("footFeeling");
            assertEquals(1, stored.size());
            JsonObject m = stored.get(0);
            // Point 2 was answered with slip and is stored as "Slip". All slip points, 2, 5, 8 and
            // 11, make up leftLoss.
            assertEquals("Slip", m.get("footFeelingLeft2").getAsString());
            assertEquals("2、5、8、11", m.get("leftLoss").getAsString());
            // The skipped foot leaves no right-side fields in the record.
            assertFalse(m.has("rightNormal"));
        } finally {
            backend.stop();
        }
    }
}
