package com.comm.util.data;

/**
 * Holds the patient service the modules share; until one is set it is an EmptyPatientService.
 */
public class ServiceFactory {
    private static final ServiceFactory INSTANCE = new ServiceFactory();
    private IPatientService mPatientService = new EmptyPatientService();

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    public IPatientService getmPatientService() {
        return mPatientService;
    }

    public void setmPatientService(IPatientService patientService) {
        mPatientService = patientService != null ? patientService : new EmptyPatientService();
    }
}
