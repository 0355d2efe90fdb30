// Stand-in for the app's backend: measurement uploads, their search, the daily plan and the home figures,
// all computed from the BackendStore.
package com.pelsatec.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelsatec.stub.backend.BackendApi.Call;
import com.pelsatec.stub.backend.BackendApi.Fail;
import com.pelsatec.stub.backend.BackendApi.Reply;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class MeasureRoutes {
    private final BackendApi api;
    private final BackendStore store;

    MeasureRoutes(BackendApi api) {
        this.api = api;
        this.store = api.store;
        insert("BloodSugarMeasure/BloodSugarInfoInsert", "bloodGlucose");
        insert("BloodOxygenMeasure/BloodOxygenInfoInsert", "bloodOxygen");
        insert("BloodPressureMeasure/BloodPressureInfoInsert", "bloodPressure");
        insert("TemperatureMeasure/TemperatureInfoInsert", "temperature");
        insert("RoutineUrineMeasure/RoutineUrineInfoInsert", "routineUrine");
        insert("SmartBraceletMeasure/SmartBraceletMeasureInfoInsert", "smartBracelet");
        insert("UricAcidMeasure/UricAcidMeasureInfoInsert", "uricAcid");
        insert("EcgMeasure/EcgMeasureInfoInsert", "ecg");
        insert("CholesterolMeasure/CholesterolMeasureInfoInsert", "cholesterol");
        insert("WeightMeasure/WeightMeasureInfoInsert", "weight");
        insert("BloodSugarFoot/FootPhotoDataInsert", "footPhoto");
        insert("BloodSugarFoot/FootFeelingDataInsert", "footFeeling");
        api.auth("ServiceContract/GetMeasureTypePermissions", c -> Reply.list(permissions(c.patient())));
        api.auth("BloodSugarFoot/MeasureDataSearch", this::measureDataSearch);
        api.auth("BloodSugarFoot/InsertReply", this::insertReply);
        api.auth("BloodSugarFoot/HomePageInfo", this::homePageInfo);
        api.auth("BloodSugarFoot/PlanSearchNew", this::planSearchNew);
        api.auth("BloodSugarFoot/PlanSearch", this::planSearch);
        api.auth("BloodSugarFoot/IntervalTaskSearch", this::intervalTaskSearch);
        api.auth("BloodSugarFoot/PlanAndCheckData", c -> {
            JsonObject data = measureData(c.patient(), day(c.num("planCheckDay", 0)));
            data.add("planList", planItems(c.patient(), day(c.num("planCheckDay", 0))));
            return Reply.data(data);
        });
    }

    static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }

    private void insert(String path, String kind) {
        api.auth(path, c -> {
            JsonObject p = c.patient();
            boolean allowed = false;
            for (JsonElement t : permissions(p)) {
                allowed |= kind.equals(t.getAsJsonObject().get("kind").getAsString());
            }
            if (!allowed) {
                return Reply.fail(BackendApi.NO_PERMISSION, "您的服务包不包含该项测量，请先签约");
            }
            JsonObject m = c.body.deepCopy();
            m.remove("sessionId");
            m.remove("operate_way");
            String when = c.str("createDttm") != null && c.str("createDttm").length() == 14 ? c.str("createDttm") : BackendApi.now();
            m.addProperty("kind", kind);
            m.addProperty("measureItemId", store.nextId());
            m.addProperty("patientCode", p.get("patientCode").getAsInt());
            m.addProperty("createDttm", when);
            m.addProperty("checkDate", when.substring(0, 8));
            m.addProperty("hisTime", when.substring(8, 10) + ":" + when.substring(10, 12));
            try {
                m.addProperty("checkTime", new SimpleDateFormat("yyyyMMddHHmmss").parse(when).getTime());
            } catch (ParseException e) {
                throw new Fail(BackendApi.ERROR, "createDttm 格式错误");
            }
            m.addProperty("replyStatus", 0);
            store.measurements.add(m);
            String anomaly = anomaly(kind, m);
            if (anomaly != null) {
                JsonObject a = new JsonObject();
                a.addProperty("messageId", store.nextId());
                a.addProperty("batchId", m.get("measureItemId").getAsInt());
                a.add("patientCode", m.get("patientCode"));
                a.add("patientName", p.get("patientName"));
                a.addProperty("createDate", when);
                a.addProperty("content", anomaly);
                store.anomalies.add(a);
            }
            Reply r = Reply.ok();
            r.describe = "提交成功";
            r.dataType = kind;
            return r;
        });
    }

    private static double value(JsonObject m, String key) {
        JsonElement e = m.get(key);
        try {
            return e == null || e.isJsonNull() ? Double.NaN : Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    /** The abnormal-value notice for a new measurement, or null when it is in range. */
    private static String anomaly(String kind, JsonObject m) {
        switch (kind) {
            case "bloodPressure":
                double high = value(m, "pressureHighValue"), low = value(m, "pressureLowValue");
                return high >= 140 || low >= 90 || high < 90 ? "血压异常：" + (int) high + "/" + (int) low + " mmHg" : null;
            case "bloodGlucose":
                double g = value(m, "dataValue");
                return g > 11.1 || g < 3.9 ? "血糖异常：" + g + " mmol/L" : null;
            case "bloodOxygen":
                double s = value(m, "saturation");
                return s < 94 ? "血氧偏低：" + (int) s + "%" : null;
            case "temperature":
                for (String k : new String[] {"temperatureForehead", "temperatureTorso"}) {
                    if (value(m, k) >= 37.3) {
                        return "体温偏高：" + value(m, k) + "℃";
                    }
                }
                return null;
            default:
                return null;
        }
    }

    /** The measure types the patient's paid contracts allow, as DeviceTypeBean. */
    JsonArray permissions(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.contractsOf(p.get("patientCode").getAsInt())) {
            if (c.get("payStatus").getAsInt() == 1) {
                for (JsonElement t : c.getAsJsonArray("measureTypes")) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    List<JsonObject> measurementsOf(JsonObject p, String date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.measurements) {
            if (m.get("patientCode").getAsInt() == p.get("patientCode").getAsInt()
                    && (date == null || date.equals(m.get("checkDate").getAsString()))) {
                out.add(m);
            }
        }
        return out;
    }

    private static final String[][] LISTS = {
        {"temperature", "temperatureDataList"}, {"footFeeling", "footFeelingDataList"}, {"footPhoto", "bloodPhotoDataList"},
        {"bloodGlucose", "bloodGlucoseDataList"}, {"bloodOxygen", "bloodOxygenDataList"}, {"bloodPressure", "bloodPressureDataList"}};

    /** MeasureData of one patient and day. */
    JsonObject measureData(JsonObject p, String date) {
        JsonObject data = new JsonObject();
        for (String[] l : LISTS) {
            data.add(l[1], new JsonArray());
        }
        for (JsonObject m : measurementsOf(p, date)) {
            for (String[] l : LISTS) {
                if (l[0].equals(m.get("kind").getAsString())) {
                    data.getAsJsonArray(l[1]).add(m);
                }
            }
        }
        data.addProperty("dateTime", date);
        JsonObject lead = api.leadDoctor(p);
        if (lead != null) {
            data.add("doctorName", lead.get("doctorName"));
            data.add("doctorUnionUserId", lead.get("unionUserId"));
        }
        for (JsonObject r : store.dayReplies) {
            if (r.get("patientCode").getAsInt() == p.get("patientCode").getAsInt() && r.get("checkDate").getAsString().equals(date)) {
                JsonObject reply = new JsonObject();
                reply.add("replyDetail", r.get("replyDetail"));
                reply.add("doctorName", store.doctor(r.get("doctorId").getAsInt()).get("doctorName"));
                reply.add("createDttm", r.get("createDttm"));
                data.add("replyMap", reply);
            }
        }
        return data;
    }

    /** A doctor's reply to one record (serialId) of a patient of the team; the record shows it from then on. */
    private Reply insertReply(Call c) {
        JsonObject doctor = c.doctor();
        if (doctor == null) {
            throw new Fail(BackendApi.NO_PERMISSION, "仅限医生账号");
        }
        String detail = c.need("replyDetail");
        for (JsonObject m : store.measurements) {
            JsonObject p = store.patient(m.get("patientCode").getAsInt());
            if (m.get("measureItemId").getAsString().equals(c.str("serialId")) && p.get("teamId").getAsInt() == doctor.get("teamId").getAsInt()) {
                m.addProperty("replyStatus", 1);
                m.addProperty("replyDetail", detail);
                m.add("doctorName", doctor.get("doctorName"));
                m.addProperty("replyDttm", BackendApi.now());
                return Reply.ok();
            }
        }
        return Reply.fail(BackendApi.ERROR, "回复的记录不存在");
    }

    private Reply measureDataSearch(Call c) {
        String date = c.str("checkDate") != null ? c.str("checkDate") : day(0);
        return Reply.data(measureData(c.patient(), date));
    }

    /** The day's self-check plan items (PlanBean) with the status the patient's measurements give them. */
    JsonArray planItems(JsonObject p, String date) {
        JsonArray out = new JsonArray();
        List<JsonObject> done = measurementsOf(p, date);
        int sort = 0;
        for (JsonElement e : store.seed.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject();
            if (plan.get("adviceType").getAsInt() != 2 || date.compareTo(plan.get("startDate").getAsString()) < 0
                    || date.compareTo(plan.get("endDate").getAsString()) > 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("adviceId", plan.get("adviceId"));
            item.add("measureItemCode", plan.get("measureItemCode"));
            item.add("measureItemName", plan.get("measureItemName"));
            item.addProperty("measureItemId", plan.get("adviceId").getAsInt());
            item.add("patientCode", p.get("patientCode"));
            item.addProperty("planId", Long.parseLong(date) * 1000 + plan.get("adviceId").getAsInt());
            item.addProperty("planTime", date + plan.get("time").getAsString());
            item.addProperty("sort", sort++);
            item.addProperty("status", 1);
            item.addProperty("measureStatus", 0);
            String kind = kindOf(plan.get("measureItemCode").getAsString());
            for (JsonObject m : done) {
                if (m.get("kind").getAsString().equals(kind)) {
                    item.addProperty("measureStatus", 1);
                    item.add("updateTime", m.get("createDttm"));
                }
            }
            out.add(item);
        }
        return out;
    }

    static String kindOf(String measureItemCode) {
        StringBuilder b = new StringBuilder();
        for (String part : measureItemCode.toLowerCase().split("_")) {
            b.append(b.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return b.toString();
    }

    private Reply planSearchNew(Call c) {
        String date = day(c.num("planCheckDay", 0));
        Map<String, JsonObject> byTime = new TreeMap<>();
        for (JsonElement e : planItems(c.patient(), date)) {
            JsonObject item = e.getAsJsonObject();
            JsonObject group = byTime.computeIfAbsent(item.get("planTime").getAsString(), t -> {
                JsonObject g = new JsonObject();
                g.addProperty("count", 0);
                g.addProperty("dttm", t);
                g.add("planList", new JsonArray());
                return g;
            });
            group.getAsJsonArray("planList").add(item);
            group.addProperty("count", group.get("count").getAsInt() + item.get("measureStatus").getAsInt());
        }
        JsonObject data = new JsonObject();
        data.addProperty("date", date);
        JsonArray list = new JsonArray();
        byTime.values().forEach(list::add);
        data.add("planList", list);
        return Reply.data(data);
    }

    private Reply planSearch(Call c) {
        String date = c.str("checkDate") != null ? c.str("checkDate") : day(c.num("planCheckDay", 0));
        JsonObject data = new JsonObject();
        data.addProperty("dateTime", date);
        String[][] slots = {{"07", "sevenPlanList"}, {"11", "elevenPlanList"}, {"14", "fourteenPlanList"}, {"17", "seventeenPlanList"}};
        for (String[] s : slots) {
            data.add(s[1], new JsonArray());
        }
        for (JsonElement e : planItems(c.patient(), date)) {
            String hour = e.getAsJsonObject().get("planTime").getAsString().substring(8, 10);
            for (String[] s : slots) {
                if (s[0].equals(hour)) {
                    data.getAsJsonArray(s[1]).add(e);
                }
            }
        }
        return Reply.data(data);
    }

    private Reply intervalTaskSearch(Call c) {
        String now = BackendApi.now();
        for (JsonElement e : planItems(c.patient(), now.substring(0, 8))) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("measureStatus").getAsInt() == 0 && item.get("planTime").getAsString().compareTo(now) >= 0) {
                return Reply.data(item);
            }
        }
        return Reply.data(null);
    }

    private JsonObject latest(JsonObject p, String kind, String... fields) {
        JsonObject last = null;
        for (JsonObject m : measurementsOf(p, null)) {
            if (m.get("kind").getAsString().equals(kind)
                    && (last == null || m.get("checkTime").getAsLong() >= last.get("checkTime").getAsLong())) {
                last = m;
            }
        }
        if (last == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("checkDate", last.get("checkDate").getAsInt());
        o.add("checkTime", last.get("checkTime"));
        o.add("patientCode", last.get("patientCode"));
        o.add("serialId", last.get("measureItemId"));
        for (String f : fields) {
            o.add(f, last.get(f));
        }
        return o;
    }

    private Reply homePageInfo(Call c) {
        JsonObject p = c.patient();
        if (c.str("unionUserId") != null && c.doctor() == null && !c.str("unionUserId").equals(c.user().get("unionUserId").getAsString())) {
            return Reply.fail(BackendApi.NO_PERMISSION, "无权查看他人首页");
        }
        String now = BackendApi.now();
        JsonArray items = planItems(p, now.substring(0, 8));
        int pending = 0;
        String next = null;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("measureStatus").getAsInt() == 0) {
                pending++;
                String t = item.get("planTime").getAsString();
                if (t.compareTo(now) >= 0 && (next == null || t.compareTo(next) < 0)) {
                    next = t;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("planCount", items.size());
        data.addProperty("newesPlanCount", pending);
        data.addProperty("newestPlanTime", next == null ? "" : next.substring(8, 10) + ":" + next.substring(10, 12));
        data.addProperty("checkCount", measurementsOf(p, now.substring(0, 8)).size());
        data.add("bloodGlucoseData", latest(p, "bloodGlucose", "dataValue", "mealStatus"));
        data.add("bloodPressureData", latest(p, "bloodPressure", "pressureHighValue", "pressureLowValue", "jumpValue"));
        data.add("chatData", api.team(p));
        return Reply.data(data);
    }
}
