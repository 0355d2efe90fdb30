/*
 * Checks that DpRepository and DataRepository each fetch patient 1001 from a BackendServer started
 * in the test and deliver the same stored patient. Each repository writes its answer into its own
 * LiveData. The test waits until both hold a value, then compares the first patient in each list
 * field by field.
 */
package com.comm.util.repository;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.MutableLiveData;

import com.comm.dpco.DpRepository;
import com.comm.util.StandInSession;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.Patient;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientDetailRepositoryTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bothRepositoriesDeliverTheStoredPatient() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        MutableLiveData<BaseCount<List<Patient>>> dp = new MutableLiveData<>();
        MutableLiveData<BaseCount<List<Patient>>> data = new MutableLiveData<>();

        DpRepository.INSTANCE.obtainPatientDetail(1001, dp);
        DataRepository.Companion.getInstance().loadPatientDetail(1001, data);

        StandInSession.await(() -> dp.getValue() != null && data.getValue() != null);
        for (MutableLiveData<BaseCount<List<Patient>>> answer : List.of(dp, data)) {
            Patient patient = answer.getValue().getDataList().get(0);
            assertEquals(1001, patient.getPatientCode());
            assertEquals("陈静", patient.getPatientName());
            assertEquals("13800001002", patient.getEmergencyTelephone());
        }
    }
}
