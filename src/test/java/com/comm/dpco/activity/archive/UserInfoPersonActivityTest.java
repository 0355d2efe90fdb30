/*
 * Checks that UserInfoPersonActivity binds the Patient passed as the "userInfo" extra and then
 * follows changes to its view model. The activity is built with that Intent, and the main looper
 * is idled so pending binding work runs before any text is read. A second Patient is then set on
 * the activity-scoped UserInfoModel LiveData, the looper is idled again, and the views must show
 * the new values.
 */
package com.comm.dpco.activity.archive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.comm.dpco.R;
import com.comm.dpco.activity.archive.info.UserInfoModel;
import com.comm.util.bean.Patient;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data-binding screen shows the patient it is given and follows its view model. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoPersonActivityTest {

    /**
     * Gson fills the Patient by its JSON field names (patientName, sex_, age, cardNo, address), so
     * no setters are needed. The string arguments must not hold quotes or backslashes, because
     * they are joined into the JSON unescaped.
     */
    private static Patient patient(String name, String sex, int age, String card, String address) {
        return new Gson().fromJson("{\"patientName\":\"" + name + "\",\"sex_\":\"" + sex + "\",\"age\":" + age
                + ",\"cardNo\":\"" + card + "\",\"address\":\"" + address + "\"}", Patient.class);
    }

    private static String text(UserInfoPersonActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePatientExtraAndFollowsTheViewModel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoPersonActivity.class)
                .putExtra("userInfo", patient("王芳", "女", 52, "110101197201010022", "东城区和平里"));
        UserInfoPersonActivity activity = Robolectric.buildActivity(UserInfoPersonActivity.class, intent).setup().get();
        // Idling runs the queued main-thread work, such as LiveData delivery and binding, before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("王芳", text(activity, R.id.tv_user_name_text));
        assertEquals("女", text(activity, R.id.tv_sex_text));
        // The int age 52 is expected to show as the text "52".
        assertEquals("52", text(activity, R.id.tv_age_text));
        assertEquals("110101197201010022", text(activity, R.id.tv_idcard_number));
        assertEquals("东城区和平里", text(activity, R.id.tv_address_text));

        // ViewModelProvider scoped to the activity returns the instance held in that activity's
        // ViewModelStore, so setValue here reaches the screen's observers.
        new ViewModelProvider(activity).get(UserInfoModel.class).getPatientInfo()
                .setValue(patient("李强", "男", 61, "110101196301010011", "西城区"));
        // The updated value is dispatched and bound only once the main looper runs again.
        shadowOf(Looper.getMainLooper()).idle();

        // Only name, age and address are checked again after the change.
        assertEquals("李强", text(activity, R.id.tv_user_name_text));
        assertEquals("61", text(activity, R.id.tv_age_text));
        assertEquals("西城区", text(activity, R.id.tv_address_text));
    }
}
