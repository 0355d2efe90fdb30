package com.pelsatec.patient.util.mina;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.comm.util.pro.SharedPreferencesUtils;
import com.pelsatec.stub.push.PushServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QMinaServiceTest {

    @Test
    public void connectsToTheConfiguredServerAndWritesTheUserId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (PushServerStandIn server = new PushServerStandIn()) {
            SharedPreferencesUtils.setParam(app, "key_push_host", "127.0.0.1");
            SharedPreferencesUtils.setParam(app, "key_push_port", server.port());
            Intent intent = new Intent(app, QMinaService.class).putExtra("MEM_unionuser_Id", "union-42");
            ServiceController<QMinaService> service = Robolectric.buildService(QMinaService.class, intent);
            service.create().startCommand(0, 1);

            assertEquals("union-42", server.nextLine(15000));
            service.destroy();
        }
    }
}
