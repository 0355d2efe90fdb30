// Stand-in for the app's backend: the POST calls of ICommonApis, IApiStores and IBleApi, each answered
// from the BackendStore and the request (envelope {meta:{statusCode,describe},data,dataList,dataType}).
package com.pelsatec.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class BackendApi {
    /** The app's placeholder key (SecurityUtils.AESDecodeAllPlatform callers); kept as is. */
    static final String AES_KEY = "AES_KEY_PLACEHOLDER";
    static final int OK = 0, ERROR = -1, NO_PERMISSION = 12580, NO_SESSION = -403;

    interface Route {
        Reply handle(Call c);
    }

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String describe) {
            super(describe);
            this.status = status;
        }
    }

    static final class Reply {
        int status = OK;
        String describe = "成功";
        JsonElement data;
        JsonArray dataList;
        String dataType;

        static Reply ok() {
            return new Reply();
        }

        static Reply data(JsonElement data) {
            Reply r = new Reply();
            r.data = data;
            r.dataType = "object";
            return r;
        }

        static Reply list(JsonArray list) {
            Reply r = new Reply();
            r.dataList = list;
            r.dataType = "list";
            return r;
        }

        static Reply fail(int status, String describe) {
            Reply r = new Reply();
            r.status = status;
            r.describe = describe;
            return r;
        }

        JsonObject toJson() {
            JsonObject meta = new JsonObject();
            meta.addProperty("statusCode", status);
            meta.addProperty("describe", describe);
            JsonObject o = new JsonObject();
            o.add("meta", meta);
            o.add("data", data);
            // Objects come in data, lists in dataList: an object answer has no dataList.
            if (dataList != null) o.add("dataList", dataList);
            o.addProperty("dataType", dataType);
            return o;
        }
    }

    /** One request: its body and who sent it (a user or a doctor session, or nobody). */
    final class Call {
        final JsonObject body;
        final JsonObject session;

        Call(JsonObject body, JsonObject session) {
            this.body = body;
            this.session = session;
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String need(String key) {
            String v = str(key);
            if (v == null || v.isEmpty()) {
                throw new Fail(ERROR, "缺少参数 " + key);
            }
            return v;
        }

        int num(String key, int fallback) {
            String v = str(key);
            return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v);
        }

        JsonObject user() {
            if (session == null || !session.has("unionUserId")) {
                throw new Fail(NO_PERMISSION, "仅限患者账号");
            }
            JsonObject user = store.user("unionUserId", session.get("unionUserId").getAsString());
            if (user == null) {
                throw new Fail(NO_SESSION, "登录已过期，请重新登录");
            }
            return user;
        }

        JsonObject doctor() {
            return session != null && session.has("doctorId") ? store.doctor(session.get("doctorId").getAsInt()) : null;
        }

        /** The patient the call is about (patientCode or memberCode, else the user's first), if the caller may see it. */
        JsonObject patient() {
            int code = num("patientCode", num("memberCode", -1));
            JsonObject doctor = doctor();
            if (doctor != null) {
                JsonObject p = store.patient(code);
                if (p == null || p.get("teamId").getAsInt() != doctor.get("teamId").getAsInt()) {
                    throw new Fail(NO_PERMISSION, "无权查看该患者");
                }
                return p;
            }
            for (JsonObject p : store.patientsOf(user())) {
                if (code <= 0 || p.get("patientCode").getAsInt() == code) {
                    return p;
                }
            }
            throw new Fail(code <= 0 ? ERROR : NO_PERMISSION, code <= 0 ? "请先完善患者信息" : "无权查看该患者");
        }
    }

    final BackendStore store;
    private final Map<String, Route> open = new HashMap<>();
    private final Map<String, Route> auth = new HashMap<>();

    BackendApi(BackendStore store) {
        this.store = store;
        open.put("AppConfig/GetAppConfig", this::appConfig);
        open.put("VerificationCode/SendVerificationCode", this::sendCode);
        open.put("App/AppVerification", this::appVerification);
        open.put("Patient/Create", this::patientCreate);
        auth.put("User/Logout", c -> {
            store.sessions.remove(c.str("sessionId"));
            return Reply.ok();
        });
        new MeasureRoutes(this);
        new CareRoutes(this);
    }

    /** A call anyone may make. */
    void open(String path, Route route) {
        open.put(path, route);
    }

    /** A call that needs a live session (else -403). */
    void auth(String path, Route route) {
        auth.put(path, route);
    }

    JsonObject leadDoctor(JsonObject p) {
        JsonObject team = BackendStore.byInt(store.seed.getAsJsonArray("teams"), "teamId", p.get("teamId").getAsInt());
        return team == null ? null : store.doctor(team.get("leadDoctorId").getAsInt());
    }

    /** The patient's care team (doctors, then nurses) as ChatDataBean. */
    JsonArray team(JsonObject p) {
        JsonArray out = new JsonArray();
        for (String kind : new String[] {"doctors", "nurses"}) {
            for (JsonElement e : store.seed.getAsJsonArray(kind)) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("teamId").getAsInt() == p.get("teamId").getAsInt()) {
                    JsonObject chat = new JsonObject();
                    chat.add("name", m.has("doctorName") ? m.get("doctorName") : m.get("userName"));
                    chat.addProperty("userType", kind.equals("doctors") ? 1 : 6);
                    chat.add("level", m.get("level"));
                    chat.add("unionUserId", m.get("unionUserId"));
                    chat.addProperty("readCount", 0);
                    chat.addProperty("recentlyDttm", "");
                    chat.addProperty("chatContent", "");
                    out.add(chat);
                }
            }
        }
        return out;
    }

    /** The answer to one POST, or null for an unknown path. */
    Reply call(String path, JsonObject body) {
        Route route = open.get(path);
        synchronized (store) {
            JsonObject session = body.has("sessionId") ? store.sessions.get(body.get("sessionId").getAsString()) : null;
            if (route == null) {
                route = auth.get(path);
                if (route == null) {
                    return null;
                }
                if (session == null) {
                    return Reply.fail(NO_SESSION, "登录已过期，请重新登录");
                }
            }
            try {
                return route.handle(new Call(body, session));
            } catch (Fail f) {
                return Reply.fail(f.status, f.getMessage());
            }
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static String aesEncode(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- config and account ----

    private Reply appConfig(Call c) {
        String env = c.str("env");
        JsonObject envs = store.seed.getAsJsonObject("appConfig");
        if (env == null || !envs.has(env)) {
            return Reply.fail(ERROR, "未知的环境 " + env);
        }
        JsonObject field = new JsonObject();
        field.addProperty("config", aesEncode(AES_KEY, envs.get(env).toString()));
        return Reply.data(field);
    }

    private Reply sendCode(Call c) {
        String mobile = c.need("mobileNumber");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail(ERROR, "手机号格式不正确");
        }
        store.issueCode(mobile);
        return Reply.ok();
    }

    private void checkCode(Call c, String mobile) {
        String code = store.codes.get(mobile);
        if (code == null || !code.equals(c.str("verificationCode"))) {
            throw new Fail(ERROR, "验证码错误");
        }
    }

    private Reply appVerification(Call c) {
        String mobile = c.need("mobileNumber");
        checkCode(c, mobile);
        JsonObject user = store.user("mobile", mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("unionUserId", String.valueOf(store.nextId()));
            user.addProperty("mobile", mobile);
            user.addProperty("userName", c.str("userName") != null ? c.str("userName") : mobile);
            user.addProperty("token", "im-" + user.get("unionUserId").getAsString());
            store.users.add(user);
        } else if (c.str("userName") != null) {
            user.addProperty("userName", c.str("userName"));
        }
        return Reply.data(login(user));
    }

    /** A new session for the user, as PatientBeanLogin. */
    JsonObject login(JsonObject user) {
        JsonObject who = new JsonObject();
        who.add("unionUserId", user.get("unionUserId"));
        JsonObject bean = user.deepCopy();
        bean.remove("openId");
        bean.addProperty("sessionId", store.newSession(who));
        JsonArray list = new JsonArray();
        for (JsonObject p : store.patientsOf(user)) {
            list.add(patientJson(p));
        }
        bean.add("patientList", list);
        bean.addProperty("patientExist", list.size() > 0 ? 1 : -1);
        bean.addProperty("isPatient", user.has("mobile") ? "0" : "1");
        return bean;
    }

    private Reply patientCreate(Call c) {
        JsonObject user = store.user("mobile", c.need("mobile"));
        if (user == null) {
            return Reply.fail(ERROR, "该手机号尚未验证");
        }
        JsonObject p = new JsonObject();
        int code = store.nextId();
        p.addProperty("patientCode", code);
        p.addProperty("patientName", c.need("patientName"));
        p.addProperty("sex", c.num("sex", 0));
        p.addProperty("mobile", user.get("mobile").getAsString());
        p.addProperty("birthday", c.str("birthday"));
        p.addProperty("height", 0);
        p.add("unionUserId", user.get("unionUserId"));
        p.addProperty("teamId", store.seed.get("defaultTeamId").getAsInt());
        store.patients.add(p);
        store.addDefaultContracts(code);
        return Reply.ok();
    }

    /** A patient as the Patient bean reads it (stored fields plus the computed display ones). */
    JsonObject patientJson(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("unionUserId");
        o.remove("teamId");
        o.addProperty("sex_", p.get("sex").getAsInt() == 1 ? "男" : "女");
        String birthday = p.has("birthday") && !p.get("birthday").isJsonNull() ? p.get("birthday").getAsString() : "";
        if (birthday.length() >= 4) {
            o.addProperty("age", Integer.parseInt(now().substring(0, 4)) - Integer.parseInt(birthday.substring(0, 4)));
        }
        int nurses = 0;
        for (JsonElement e : store.seed.getAsJsonArray("nurses")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("teamId").getAsInt() == p.get("teamId").getAsInt()) {
                if (nurses++ == 0) {
                    o.add("nurseName", n.get("userName"));
                    o.add("nurseMobile", n.get("mobile"));
                }
            }
        }
        o.addProperty("nurseCount", nurses);
        if (!o.has("remoteCheckReceiveName")) {
            o.add("remoteCheckReceiveName", p.get("patientName"));
        }
        return o;
    }
}
