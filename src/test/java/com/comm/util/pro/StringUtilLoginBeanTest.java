/*
 * Round-trips a login bean parsed by GsonUtil through StringUtil.INSTANCE. saveBean stores it, and
 * getGetBean, getPatientList and getGetCurrentPatient read it back. The current patient is picked
 * by the code stored under SHARE_PATIENTCODE_KEY.
 */
package com.comm.util.pro;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.util.AppUtil;
import com.comm.util.GsonUtil;
import com.comm.util.bean.PatientBeanLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilLoginBeanTest {

    @Test
    public void savedLoginBeanComesBackWithTheCurrentPatient() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.init(app);
        PatientBeanLogin login = GsonUtil.gson.fromJson("{\"sessionId\":\"s-9\",\"unionUserId\":\"u-1\",\"isPatient\":\"0\","
                + "\"token\":\"im\",\"patientList\":[{\"patientCode\":7,\"patientName\":\"Li\"},"
                + "{\"patientCode\":8,\"patientName\":\"Wang\",\"height\":170}]}", PatientBeanLogin.class);
        StringUtil.INSTANCE.saveBean(login);
        // Storing code 8 after saving selects the second patient in the list, the one with height
        // 170, as the current patient.
        SharedPreferencesUtils.setParam(app, GsonUtil.SHARE_PATIENTCODE_KEY, 8);

        PatientBeanLogin back = StringUtil.INSTANCE.getGetBean();
        assertEquals("s-9", back.getSessionId());
        assertEquals("0", back.getIsPatient());
        assertEquals(2, StringUtil.INSTANCE.getPatientList().size());
        assertEquals("Wang", StringUtil.INSTANCE.getGetCurrentPatient().getPatientName());
        assertEquals(170, StringUtil.INSTANCE.getGetCurrentPatient().getHeight());
    }
}
