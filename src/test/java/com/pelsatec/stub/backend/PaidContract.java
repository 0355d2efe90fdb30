package com.pelsatec.stub.backend;

/** Tests only: marks a seeded contract paid, as the payment provider's notice would. The stand-in never does. */
public final class PaidContract {
    private PaidContract() {
    }

    public static void mark(BackendServer server, String contractCode) {
        BackendStore store = server.store();
        synchronized (store) {
            store.contract(contractCode).addProperty("payStatus", 1);
        }
    }

    /** Tests only: marks a seeded contract unpaid again. */
    public static void unmark(BackendServer server, String contractCode) {
        BackendStore store = server.store();
        synchronized (store) {
            store.contract(contractCode).addProperty("payStatus", 0);
        }
    }
}
