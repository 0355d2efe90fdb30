// Stand-in for the app's backend: WeChat login, patient records, care team, relations, messages,
// remote checks, appointments, video records and service-contract payment, computed from the BackendStore.
package com.pelsatec.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelsatec.stub.backend.BackendApi.Call;
import com.pelsatec.stub.backend.BackendApi.Fail;
import com.pelsatec.stub.backend.BackendApi.Reply;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class CareRoutes {
    private final BackendApi api;
    private final BackendStore store;

    CareRoutes(BackendApi api) {
        this.api = api;
        this.store = api.store;
        api.open("Wchat/MemberAppWchatLogin", this::wechatLogin);
        api.auth("Wchat/WchatLoginReplenishmMobile", this::wechatBindMobile);
        api.auth("User/UpdateUnionUser", c -> {
            c.user().addProperty("userName", c.need("userName"));
            return Reply.ok();
        });
        api.open("ContractTemplate/ViewPatientRegisterContractTemplate", c -> {
            JsonObject field = new JsonObject();
            field.add("templateContent", store.seed.get("contractTemplate"));
            return Reply.data(field);
        });
        api.auth("PatientRelation/AddCarePatientRelation", this::addRelation);
        api.auth("BloodSugarFoot/BindRelation", this::addRelation);
        api.auth("PatientRelation/SearchRelation", this::searchRelation);
        api.auth("PatientRelation/CancelRelation", this::cancelRelation);
        api.auth("Patient/UpdatePatientBasisInfo", this::updateBasisInfo);
        api.auth("Patient/ObtainPatientDetail", c -> Reply.list(one(api.patientJson(c.patient()))));
        api.auth("DoctorTeam/SearchTeamForLeadDoctor", this::teamDoctors);
        api.auth("PatientRelation/NurseSearch", this::nurseSearch);
        api.auth("SystemMsg/SystemMsgInfoSearch", this::messageSearch);
        api.auth("SystemMsg/SystemMsgInfoUpdate", this::messageUpdate);
        api.auth("Report/ReportIllnessState", this::reportIllness);
        api.auth("Anomaly/AnomalyMessageLimit", this::anomalies);
        api.auth("Screening/UpdateImageFromScreening", this::screening);
        api.auth("RemoteCheck/RemoteCheckToDo", this::remoteToDo);
        api.auth("RemoteCheck/TzRemoteCheckSearch", this::remoteDetail);
        api.auth("RemoteCheck/RemoteCheckRecord", this::remoteRecord);
        api.auth("RemoteCheck/RemoteCheckRecordSubmit", this::remoteSubmit);
        api.auth("Video/VideoInfoSearch", this::videoInfo);
        api.auth("ServiceContract/GetServicePackage", this::servicePackage);
        api.auth("ServiceContract/OrderSearch", this::healthPlan);
        api.auth("Appoint/AppintRecordSearch", this::appointments);
        api.auth("Video/EndVideo", this::endVideo);
        api.auth("Video/Update", this::disposeUpdate);
        api.auth("Video/SearchDisposeDetails", this::disposeDetails);
        api.auth("ServiceContract/SearchContractDetail", c -> Reply.data(contract(c)));
        api.auth("ServiceContract/CancelOrder", this::cancelOrder);
        api.auth("Pay/APPUnifiedOrde", this::unifiedOrder);
        api.auth("Pay/GetWeChatSign", this::weChatSign);
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** The page [offset, offset+limit) of a list. */
    private static JsonArray page(List<JsonObject> all, int offset, int limit) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < all.size() && i < offset + limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ---- WeChat login: the auth code stands for the WeChat account ----

    private Reply wechatLogin(Call c) {
        // The auth code is turned straight into the openId here, so the same code always gives the
        // same account. WeChat treats a login code as single-use and short-lived, and it gives the
        // openId only when the backend exchanges that code with WeChat's servers.
        String openId = "wx-" + c.need("code");
        JsonObject user = store.user("openId", openId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("unionUserId", String.valueOf(store.nextId()));
            user.addProperty("openId", openId);
            user.addProperty("userName", "微信用户");
            user.addProperty("token", "im-" + user.get("unionUserId").getAsString());
            store.users.add(user);
        }
        return Reply.data(api.login(user));
    }

    private Reply wechatBindMobile(Call c) {
        String mobile = c.need("mobileNumber");
        String code = store.codes.get(mobile);
        if (code == null || !code.equals(c.str("verificationCode"))) {
            return Reply.fail(BackendApi.ERROR, "验证码错误");
        }
        JsonObject wx = c.user();
        JsonObject user = store.user("mobile", mobile);
        if (user == null) {
            wx.addProperty("mobile", mobile);
            user = wx;
        } else if (user != wx) {
            user.add("openId", wx.get("openId"));
            store.users.remove(wx);
        }
        store.sessions.remove(c.str("sessionId"));
        return Reply.data(api.login(user));
    }

    // ---- patients, relations, team ----

    private Reply addRelation(Call c) {
        JsonObject p = c.patient();
        String mobile = c.need("mobile");
        JsonObject carer = store.user("mobile", mobile);
        JsonObject r = new JsonObject();
        r.addProperty("relationId", store.nextId());
        r.add("patientCode", p.get("patientCode"));
        r.add("patientName", p.get("patientName"));
        r.addProperty("mobile", mobile);
        r.addProperty("unionUserId", carer == null ? 0 : carer.get("unionUserId").getAsLong());
        r.addProperty("userName", c.str("userName") != null ? c.str("userName") : carer == null ? mobile : carer.get("userName").getAsString());
        store.relations.add(r);
        JsonObject v = new JsonObject();
        v.addProperty("isRegister", carer == null ? "0" : "1");
        return Reply.data(v);
    }

    private List<JsonObject> relationsOf(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.relations) {
            if (r.get("patientCode").getAsInt() == p.get("patientCode").getAsInt()) {
                out.add(r);
            }
        }
        return out;
    }

    private Reply searchRelation(Call c) {
        return Reply.list(page(relationsOf(c.patient()), 0, Integer.MAX_VALUE));
    }

    private Reply cancelRelation(Call c) {
        String id = c.need("relationId");
        for (JsonObject r : relationsOf(c.patient())) {
            if (r.get("relationId").getAsString().equals(id)) {
                store.relations.remove(r);
                return Reply.ok();
            }
        }
        return Reply.fail(BackendApi.ERROR, "该绑定关系不存在");
    }

    private Reply updateBasisInfo(Call c) {
        JsonObject p = c.patient();
        for (String key : new String[] {"height", "birthday", "sex", "patientName"}) {
            if (c.str(key) != null) {
                p.add(key, c.body.get(key));
            }
        }
        return Reply.ok();
    }

    private List<JsonObject> members(String kind, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("teamId").getAsInt() == p.get("teamId").getAsInt()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private Reply teamDoctors(Call c) {
        JsonObject p = c.patient();
        JsonObject lead = api.leadDoctor(p);
        JsonArray out = new JsonArray();
        for (JsonObject d : members("doctors", p)) {
            if (!d.get("doctorId").getAsString().equals(c.str("doctorCode"))) {
                JsonObject o = new JsonObject();
                o.add("doctorId", d.get("doctorId"));
                o.add("doctorName", d.get("doctorName"));
                o.addProperty("defaultStatus", d == lead ? 1 : 0);
                out.add(o);
            }
        }
        return Reply.list(out);
    }

    private Reply nurseSearch(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject n : members("nurses", c.patient())) {
            out.add(n);
        }
        return Reply.list(out);
    }

    // ---- messages, reports, anomalies, screening ----

    private String receiver(Call c) {
        String receiveCode = c.need("receiveCode");
        JsonObject doctor = c.doctor();
        String own = doctor != null ? doctor.get("unionUserId").getAsString() : c.user().get("unionUserId").getAsString();
        if (!own.equals(receiveCode)) {
            throw new Fail(BackendApi.NO_PERMISSION, "无权查看他人消息");
        }
        return receiveCode;
    }

    /** Messages to one receiver, newest first; "*" messages go to every receiver of their userType (3 = patient). */
    private List<JsonObject> messagesTo(String receiveCode, int userType, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.messages) {
            String to = m.get("receiveCode").getAsString();
            boolean all = to.equals("*") && m.get("userType").getAsInt() == userType;
            if ((all || to.equals(receiveCode)) && (type == null || type.equals(m.get("type").getAsString()))) {
                JsonObject o = m.deepCopy();
                o.addProperty("readStatus", store.readMessages.contains(receiveCode + "/" + m.get("messageId")) ? 1 : 0);
                out.add(0, o);
            }
        }
        return out;
    }

    private Reply messageSearch(Call c) {
        return Reply.list(page(messagesTo(receiver(c), c.doctor() != null ? 1 : 3, null), c.num("start", 0), c.num("limit", 100)));
    }

    private Reply messageUpdate(Call c) {
        String receiveCode = receiver(c);
        for (JsonObject m : messagesTo(receiveCode, c.doctor() != null ? 1 : 3, c.str("type"))) {
            store.readMessages.add(receiveCode + "/" + m.get("messageId"));
        }
        return Reply.ok();
    }

    private Reply reportIllness(Call c) {
        JsonObject p = c.patient();
        c.need("upContent");
        // The app spells the receiving doctor's key "reciever"; without one the team's lead doctor gets it.
        JsonObject doctor = c.str("reciever") == null ? api.leadDoctor(p) : store.doctor(c.num("reciever", -1));
        if (doctor == null || doctor.get("teamId").getAsInt() != p.get("teamId").getAsInt()) {
            return Reply.fail(BackendApi.ERROR, "接收医生不在该患者的团队");
        }
        JsonObject r = c.body.deepCopy();
        r.remove("sessionId");
        r.addProperty("reportId", store.nextId());
        r.addProperty("createDttm", BackendApi.now());
        store.reports.add(r);
        JsonObject m = new JsonObject();
        m.addProperty("messageId", store.nextId());
        m.add("receiveCode", doctor.get("unionUserId"));
        m.addProperty("userType", 1);
        m.addProperty("type", "6");
        m.addProperty("title", p.get("patientName").getAsString() + " 的病情上报");
        m.addProperty("content", c.str("upContent"));
        m.addProperty("sendDttm", r.get("createDttm").getAsString());
        m.addProperty("dataCheckDttm", c.str("dataCheckDttm") == null ? "" : c.str("dataCheckDttm"));
        m.addProperty("standbyField", String.valueOf(p.get("patientCode").getAsInt()));
        store.messages.add(m);
        return Reply.ok();
    }

    private Reply anomalies(Call c) {
        JsonObject doctor = c.doctor();
        int only = c.num("patientCode", -1);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : store.anomalies) {
            JsonObject p = store.patient(a.get("patientCode").getAsInt());
            boolean mine = doctor != null ? p.get("teamId").getAsInt() == doctor.get("teamId").getAsInt()
                    : store.patientsOf(c.user()).contains(p);
            if (mine && (only <= 0 || only == a.get("patientCode").getAsInt())) {
                all.add(0, a);
            }
        }
        return Reply.list(page(all, Math.max(c.num("start", 1) - 1, 0), c.num("limit", 10)));
    }

    private Reply screening(Call c) {
        JsonObject p = c.patient();
        JsonObject s = new JsonObject();
        s.add("patientCode", p.get("patientCode"));
        s.addProperty("questionnaireRefId", c.need("questionnaireRefId"));
        for (String key : new String[] {"leftInstep", "leftSole", "rightInstep", "rightSole"}) {
            if (c.str(key) != null) {
                if (store.file(c.str(key)) == null) {
                    return Reply.fail(BackendApi.ERROR, "图片不存在：" + key);
                }
                s.addProperty(key, c.str(key));
            }
        }
        store.screenings.add(s);
        return Reply.ok();
    }

    // ---- remote checks, appointments, plans, packages ----

    private JsonObject checkRow(JsonObject r) {
        JsonObject o = r.deepCopy();
        String d = r.get("checkDate").getAsString();
        o.addProperty("checkTime", d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8));
        JsonObject p = store.patient(r.get("patientCode").getAsInt());
        o.add("patientName", p.get("patientName"));
        try {
            o.addProperty("remoteCheckTime", new SimpleDateFormat("yyyyMMddHH:mm").parse(d + r.get("hisTime").getAsString()).getTime());
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private JsonObject doctorOnly(Call c) {
        JsonObject doctor = c.doctor();
        if (doctor == null) {
            throw new Fail(BackendApi.NO_PERMISSION, "仅限医生账号");
        }
        return doctor;
    }

    private Reply remoteToDo(Call c) {
        JsonObject doctor = doctorOnly(c);
        String date = c.need("date").replace("-", "");
        int complete = 0, processing = 0, cancel = 0;
        JsonArray list = new JsonArray();
        for (JsonObject r : store.remoteChecks) {
            if (r.get("doctorId").getAsInt() == doctor.get("doctorId").getAsInt() && r.get("checkDate").getAsString().equals(date)) {
                String s = r.get("taskStatus").getAsString();
                complete += s.equals("4") ? 1 : 0;
                cancel += s.equals("5") ? 1 : 0;
                processing += "1236".contains(s) ? 1 : 0;
                list.add(checkRow(r));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("checkCount", list.size());
        data.addProperty("completeCount", complete);
        data.addProperty("processingCount", processing);
        data.addProperty("cancelCount", cancel);
        data.add("checkList", list);
        return Reply.data(data);
    }

    private Reply remoteDetail(Call c) {
        JsonObject doctor = doctorOnly(c);
        for (JsonObject r : store.remoteChecks) {
            if (r.get("remoteCheckId").getAsString().equals(c.need("remoteCheckId"))
                    && store.patient(r.get("patientCode").getAsInt()).get("teamId").getAsInt() == doctor.get("teamId").getAsInt()) {
                return Reply.list(one(checkRow(r)));
            }
        }
        return Reply.fail(BackendApi.ERROR, "远程检查不存在");
    }

    /** The doctor's own team's remote check whose field has this value, else a Fail. */
    private JsonObject teamCheck(Call c, String field) {
        JsonObject doctor = doctorOnly(c);
        for (JsonObject r : store.remoteChecks) {
            if (r.has(field) && r.get(field).getAsString().equals(c.need(field))
                    && store.patient(r.get("patientCode").getAsInt()).get("teamId").getAsInt() == doctor.get("teamId").getAsInt()) {
                return r;
            }
        }
        throw new Fail(BackendApi.ERROR, "远程检查不存在");
    }

    private Reply remoteSubmit(Call c) {
        JsonObject r = teamCheck(c, "remoteCheckId");
        r.addProperty("remoteCheckRecord", c.need("remoteCheckRecord"));
        r.addProperty("taskStatus", "4");
        return Reply.ok();
    }

    /** The video of a remote check as CommitVideo. */
    private Reply videoInfo(Call c) {
        JsonObject r = teamCheck(c, "videoRecordId");
        JsonObject o = new JsonObject();
        o.add("patientName", store.patient(r.get("patientCode").getAsInt()).get("patientName"));
        o.add("time", r.get("videoDuration"));
        o.add("remoteCheckId", r.get("remoteCheckId"));
        return Reply.data(o);
    }

    private Reply remoteRecord(Call c) {
        JsonObject p = c.patient();
        JsonArray out = new JsonArray();
        for (JsonObject r : store.remoteChecks) {
            if (r.get("patientCode").getAsInt() == p.get("patientCode").getAsInt()) {
                JsonObject o = checkRow(r);
                o.addProperty("taskStatus", r.get("taskStatus").getAsInt());
                out.add(o);
            }
        }
        return Reply.list(out);
    }

    private Reply servicePackage(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject k : store.contractsOf(c.patient().get("patientCode").getAsInt())) {
            if (k.get("payStatus").getAsInt() == 1) {
                out.addAll(k.getAsJsonArray("packages"));
            }
        }
        return Reply.list(out);
    }

    private Reply healthPlan(Call c) {
        c.patient();
        String today = MeasureRoutes.day(0);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("plans")) {
            boolean active = today.compareTo(e.getAsJsonObject().get("endDate").getAsString()) <= 0;
            if (c.num("status", 1) != 1 || active) {
                out.add(e);
            }
        }
        return Reply.list(out);
    }

    private Reply appointments(Call c) {
        JsonObject p = c.patient();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : store.appointments) {
            if (a.get("patientCode").getAsInt() == p.get("patientCode").getAsInt()) {
                JsonObject o = a.deepCopy();
                o.add("doctorName", store.doctor(a.get("doctorId").getAsInt()).get("doctorName"));
                all.add(o);
            }
        }
        int start = c.num("start", 1);
        return Reply.list(page(all, start <= 1 ? 0 : start, c.num("limit", 10)));
    }

    // ---- video records ----

    private JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) {
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private Reply endVideo(Call c) {
        String id = c.need("videoRecordId");
        JsonObject v = find(store.videos, "videoRecordId", id);
        if (v == null) {
            v = new JsonObject();
            store.videos.add(v);
        }
        for (String key : c.body.keySet()) {
            v.add(key, c.body.get(key));
        }
        v.remove("sessionId");
        v.addProperty("endDttm", BackendApi.now());
        return Reply.ok();
    }

    private Reply disposeUpdate(Call c) {
        String id = c.need("disposeRecordId");
        JsonObject v = find(store.videos, "disposeRecordId", id);
        if (v == null) {
            v = new JsonObject();
            store.videos.add(v);
        }
        for (String key : c.body.keySet()) {
            v.add(key, c.body.get(key));
        }
        v.remove("sessionId");
        return Reply.ok();
    }

    private Reply disposeDetails(Call c) {
        JsonObject v = find(store.videos, "disposeRecordId", c.need("disposeRecordId"));
        return v == null ? Reply.fail(BackendApi.ERROR, "处置记录不存在") : Reply.data(v);
    }

    // ---- service contracts and payment ----

    private JsonObject contract(Call c) {
        String code = c.str("contractCode") != null ? c.str("contractCode") : c.need("orderId");
        JsonObject k = store.contract(code);
        if (k == null) {
            throw new Fail(BackendApi.ERROR, "订单不存在");
        }
        if (c.doctor() == null && !store.patientsOf(c.user()).contains(store.patient(Integer.parseInt(k.get("memberCode").getAsString())))) {
            throw new Fail(BackendApi.NO_PERMISSION, "无权查看该订单");
        }
        String[] names = {"待支付", "已支付", "已取消"};
        k.addProperty("payStatus_", names[k.get("payStatus").getAsInt()]);
        return k;
    }

    private Reply cancelOrder(Call c) {
        JsonObject k = contract(c);
        if (k.get("payStatus").getAsInt() != 0) {
            return Reply.fail(BackendApi.ERROR, "订单" + k.get("payStatus_").getAsString() + "，不能取消");
        }
        k.addProperty("payStatus", 2);
        return Reply.ok();
    }

    private Reply unifiedOrder(Call c) {
        JsonObject k = contract(c);
        String channel = c.need("payChannel");
        if (k.get("payStatus").getAsInt() != 0 || BackendApi.now().compareTo(k.get("payValidDttm").getAsString()) > 0) {
            return Reply.fail(BackendApi.ERROR, "订单不可支付");
        }
        JsonObject o = new JsonObject();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        o.addProperty("nonce_str", nonce);
        o.addProperty("trade_type", "APP");
        // This stub makes up the prepay_id locally from the nonce. WeChat Pay issues a prepay_id
        // only in answer to a unified-order request sent to its own servers.
        o.addProperty("prepay_id", channel.equals("wx") ? "wx" + nonce.substring(0, 20) : "");
        // This orderString holds only the contract code and the amount and carries no signature.
        // Alipay's app payment expects a signed orderString.
        o.addProperty("orderString", channel.equals("alipay")
                ? "out_trade_no=" + k.get("contractCode").getAsString() + "&total_amount=" + k.get("realMoney").getAsString() : "");
        o.addProperty("sign", md5(k.get("contractCode").getAsString() + nonce + store.seed.getAsJsonObject("pay").get("signKey").getAsString()));
        o.add("contractCode", k.get("contractCode"));
        store.payOrders.add(o);
        return Reply.data(o);
    }

    private Reply weChatSign(Call c) {
        JsonObject pay = store.seed.getAsJsonObject("pay");
        if (!pay.get("wechatAppId").getAsString().equals(c.str("appid")) || find(store.payOrders, "prepay_id", c.need("prepayid")) == null) {
            return Reply.fail(BackendApi.ERROR, "预支付单无效");
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String text = "appid=" + c.str("appid") + "&noncestr=" + c.need("noncestr") + "&package=Sign=WXPay&partnerid="
                + pay.get("mchId").getAsString() + "&prepayid=" + c.str("prepayid") + "&timestamp=" + timestamp
                + "&key=" + pay.get("signKey").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", timestamp);
        o.addProperty("sign", md5(text).toUpperCase());
        o.add("mchId", pay.get("mchId"));
        return Reply.data(o);
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
