// Stand-in for the app's backend: the in-memory state of one run, seeded from backend-seed.json with
// what only the server side creates (doctors, nurses, plans, contracts, messages, app config).
package com.pelsatec.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendStore {
    final JsonObject seed;
    final Map<String, String> codes = new HashMap<>();
    final Map<String, JsonObject> sessions = new HashMap<>();
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> patients = new ArrayList<>();
    final List<JsonObject> contracts = new ArrayList<>();
    final List<JsonObject> measurements = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Set<String> readMessages = new HashSet<>();
    final List<JsonObject> anomalies = new ArrayList<>();
    final List<JsonObject> relations = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> screenings = new ArrayList<>();
    final List<JsonObject> videos = new ArrayList<>();
    final List<JsonObject> remoteChecks = new ArrayList<>();
    final List<JsonObject> appointments = new ArrayList<>();
    /** A doctor's reply to one day's records of a patient (only the doctor side writes them). */
    final List<JsonObject> dayReplies = new ArrayList<>();
    final List<JsonObject> payOrders = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(5000);
    private final SecureRandom random = new SecureRandom();
    /** When set (by main), the text messages the real server would send are printed instead. */
    boolean printMessages;

    BackendStore() {
        InputStream in = BackendStore.class.getResourceAsStream("/backend-seed.json");
        if (in == null) {
            throw new IllegalStateException("backend-seed.json not on the class path");
        }
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement d : seed.getAsJsonArray("doctors")) {
            JsonObject session = new JsonObject();
            session.addProperty("doctorId", d.getAsJsonObject().get("doctorId").getAsInt());
            sessions.put(d.getAsJsonObject().get("sessionId").getAsString(), session);
        }
        copy("patients", patients);
        copy("messages", messages);
        copy("remoteChecks", remoteChecks);
        copy("appointments", appointments);
        copy("dayReplies", dayReplies);
        for (List<JsonObject> dated : List.of(remoteChecks, dayReplies)) {
            for (JsonObject r : dated) {
                if ("TODAY".equals(r.get("checkDate").getAsString())) {
                    r.addProperty("checkDate", MeasureRoutes.day(0));
                }
            }
        }
        for (JsonObject p : patients) {
            addDefaultContracts(p.get("patientCode").getAsInt());
        }
    }

    private void copy(String key, List<JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            into.add(e.getAsJsonObject().deepCopy());
        }
    }

    synchronized int nextId() {
        return ids.incrementAndGet();
    }

    // ---- for tests ----

    /** The last verification code sent to this mobile number, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Records the app has inserted of one kind (bloodPressure, bloodGlucose, temperature, footPhoto, ...). */
    public synchronized List<JsonObject> measurements(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : measurements) {
            if (kind.equals(m.get("kind").getAsString())) {
                out.add(m.deepCopy());
            }
        }
        return out;
    }

    /** Whether a session id is currently valid. */
    public synchronized boolean hasSession(String sessionId) {
        return sessions.containsKey(sessionId);
    }

    /** The illness reports received (ReportIllnessState bodies, without the session). */
    public synchronized List<JsonObject> reports() {
        List<JsonObject> out = new ArrayList<>();
        reports.forEach(r -> out.add(r.deepCopy()));
        return out;
    }

    /** The screening photo sets received (UpdateImageFromScreening). */
    public synchronized List<JsonObject> screenings() {
        List<JsonObject> out = new ArrayList<>();
        screenings.forEach(s -> out.add(s.deepCopy()));
        return out;
    }

    /** The bytes of an uploaded file by its file_group_id, or null. */
    public synchronized byte[] file(String fileGroupId) {
        return files.get(fileGroupId);
    }

    // ---- state ----

    synchronized String putFile(byte[] data) {
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, data);
        return id;
    }

    synchronized String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        if (printMessages) {
            System.out.println("SMS to " + mobile + ": " + code);
        }
        return code;
    }

    synchronized String newSession(JsonObject who) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, who);
        return id;
    }

    JsonObject user(String field, String value) {
        for (JsonObject u : users) {
            if (u.has(field) && value.equals(u.get(field).getAsString())) {
                return u;
            }
        }
        return null;
    }

    JsonObject patient(int code) {
        for (JsonObject p : patients) {
            if (p.get("patientCode").getAsInt() == code) {
                return p;
            }
        }
        return null;
    }

    JsonObject doctor(int doctorId) {
        return byInt(seed.getAsJsonArray("doctors"), "doctorId", doctorId);
    }

    static JsonObject byInt(JsonArray list, String field, int value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(field).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Patients of a user: those it created and those registered (by the care side) under its mobile. */
    List<JsonObject> patientsOf(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : patients) {
            boolean own = p.has("unionUserId") && p.get("unionUserId").getAsString().equals(user.get("unionUserId").getAsString());
            boolean byMobile = !p.has("unionUserId") && user.has("mobile") && p.has("mobile")
                    && p.get("mobile").getAsString().equals(user.get("mobile").getAsString());
            if (own || byMobile) {
                out.add(p);
            }
        }
        return out;
    }

    /** A new patient gets a contract from each default contract template of the seed. */
    void addDefaultContracts(int patientCode) {
        for (JsonElement e : seed.getAsJsonArray("contracts")) {
            JsonObject template = e.getAsJsonObject();
            if (template.get("default").getAsBoolean()) {
                JsonObject c = template.deepCopy();
                c.remove("default");
                c.addProperty("contractCode", template.get("contractCode").getAsString() + "-" + patientCode);
                c.addProperty("memberCode", String.valueOf(patientCode));
                c.addProperty("createDttm", BackendApi.now());
                c.addProperty("payValidDttm", new java.text.SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new java.util.Date(System.currentTimeMillis() + 24 * 3600_000L)));
                contracts.add(c);
            }
        }
    }

    List<JsonObject> contractsOf(int patientCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : contracts) {
            if (c.get("memberCode").getAsString().equals(String.valueOf(patientCode))) {
                out.add(c);
            }
        }
        return out;
    }

    JsonObject contract(String code) {
        for (JsonObject c : contracts) {
            if (c.get("contractCode").getAsString().equals(code)) {
                return c;
            }
        }
        return null;
    }
}
