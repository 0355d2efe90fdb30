/*
 * Logs a patient in through StandInSession and checks that patientLogOut removes that session from
 * the backend's store. The removal is awaited, because it is only seen after the main looper has
 * been pumped.
 */
package com.comm.util;

import static org.junit.Assert.assertTrue;

import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPaManagerTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void patientLogOutEndsTheSessionOnTheServer() throws Exception {
        server = BackendServer.start();
        String session = StandInSession.login(server).getSessionId();
        assertTrue(server.store().hasSession(session));

        AppPaManager.getInstance().patientLogOut();

        StandInSession.await(() -> !server.store().hasSession(session));
    }
}
