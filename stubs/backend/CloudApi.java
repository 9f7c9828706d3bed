package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import backend.StandinServer.Req;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (not the product's server): the cloud repair, cleaning and transport endpoints. State lives in
 * seed-cloud.json's "cloud" object: addresses (scanned QR URLs), devices, rooms, projects per tenant, surveys,
 * quality-control items, cleaning hotlines and staff, and the records the app files (repairs, media requests,
 * uploads, cleaning requests and tasks, transport requests), each owned by the user of the cloud token.
 */
final class CloudApi {
    /** Repair order states as the app shows them: -1 cancelled/ignored, 0 待调度, 1 待维修, 2 维修中, 3 待评价, 4 已结束. */
    static final int CANCELLED = -1, WAITING = 0, TO_REPAIR = 1, EVALUATE = 3, ENDED = 4;

    private final StandinServer s;
    private final JSONObject c;

    private CloudApi(StandinServer s) {
        this.s = s;
        c = s.seed.getJSONObject("cloud");
        for (String k : Arrays.asList("repairs", "media", "uploads", "cleanApplies", "cleanTasks", "transports"))
            if (c.getJSONArray(k) == null) c.put(k, new JSONArray());
    }

    static void register(StandinServer s) {
        CloudApi a = new CloudApi(s);
        s.onCloud("/scan/version", true, a::scanVersion);                   // ev 225
        s.onCloud("/scan/address", true, a::scanAddress);                   // ev 222
        s.onCloud("/scan/code", true, a::scanCode);                         // ev 207 (repairUrl, scanned URL)
        s.onCloud("/scan/tempList", true, a::surveys);                      // ev 223
        s.onCloud("/scan/qcList", true, a::qcList);                         // ev 224
        s.onCloud("/drivce/detail", true, a::deviceDetail);                 // ev 208
        s.onCloud("/repiar/create/project", true, a::projects);             // ev 214
        s.onCloud("/common/upload/file", true, a::upload);                  // ev 209 (repair and cleaning hosts)
        s.onCloud("/upload/baidu/image.do", true, a::upload);               // ev 209 (cleaning pictures)
        s.onCloud("/repiar/create/scan", true, a::createRepair);            // ev 215
        s.onCloud("/repiar/create/audio", true, r -> a.createMedia(r, 1));  // ev 210
        s.onCloud("/repiar/create/video", true, r -> a.createMedia(r, 2));  // ev 211
        s.onCloud("/order/audio", true, a::transport);                      // ev 221
        s.onCloud("/repiar/my/list", true, a::myRepairs);                   // ev 201
        s.onCloud("/repiar/my/list/media", true, a::myMedia);               // ev 218
        s.onCloud("/repiar/my/cancel", true, a::cancel);                    // ev 212
        s.onCloud("/repiar/my/delete", true, a::delete);                    // ev 213
        s.onCloud("/repiar/my/delete/media", true, a::deleteMedia);         // ev 219
        s.onCloud("/repiar/detail", true, a::repairDetail);                 // ev 204
        s.onCloud("/repiar/service/detail", true, a::dispatches);           // ev 206
        s.onCloud("/repiar/sue", true, a::complaint);                       // ev 202
        s.onCloud("/repiar/point", true, a::evaluate);                      // ev 203
        s.onCloud("/repiar/point/detail", true, a::pointDetail);            // ev 205
        s.onCloud("/repiar/sue/detail", true, a::sueDetail);                // ev 216
        s.onCloud("/pushLogout", true, a::logout);                          // ev 217
        s.onCloud("/user/apply/phones", true, r -> a.c.getJSONArray("hotlines"));  // ev 226
        s.onCloud("/user/apply", true, a::cleanApply);                      // ev 233 / 234
        s.onCloud("/user/apply/list", true, a::cleanApplies);               // ev 227
        s.onCloud("/user/apply/task", true, a::cleanTasks);                 // ev 228
        s.onCloud("/user/apply/taskDetail", true, a::cleanDetail);          // ev 229
        s.onCloud("/user/apply/userList", true, a::cleanStaff);             // ev 231
        s.onCloud("/user/apply/sue", true, a::cleanComplain);               // ev 232
        s.onCloud("/user/apply/evaluate", true, a::cleanComment);           // ev 230
    }

    /* ------------------------------------------------ scan, survey, QC ---------------------------------------- */

    /** The hospitals whose QR codes the scan service knows, as one identification text. */
    Object scanVersion(Req r) {
        return "scan;hospitals=," + c.getString("scanHospitals") + ",";   // delimited: no unserved id is a substring
    }

    Object scanAddress(Req r) {
        JSONObject a = StandinServer.find(c.getJSONArray("addresses"), "url", r.data.getString("url"));
        if (a == null) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "无效的二维码");
        JSONObject out = (JSONObject) a.clone();
        out.remove("url");
        StandinServer.log("scan address " + a.getString("addressId") + " for user " + uid(r));
        return out;
    }

    /** A device or room code: the device's id, or the room with its equipment grouped by category. */
    Object scanCode(Req r) {
        String code = r.query.get("code");
        JSONObject d = StandinServer.find(c.getJSONArray("devices"), "code", code);
        JSONObject out = new JSONObject();
        if (d != null) {
            out.put("qcCodeType", "equipCode");
            out.put("id", d.getString("id"));
            return out.toJSONString();
        }
        JSONObject room = StandinServer.find(c.getJSONArray("rooms"), "code", code);
        if (room == null) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "信息错误");
        out.putAll(room);
        out.put("qcCodeType", "roomCode");
        JSONArray groups = new JSONArray();
        JSONObject whole = new JSONObject();
        whole.put("id", "0");
        whole.put("category", "房间整体");
        whole.put("equipList", new JSONArray());
        groups.add(whole);
        Map<String, JSONObject> byCategory = new HashMap<>();
        for (Object o : c.getJSONArray("devices")) {
            JSONObject dev = (JSONObject) o;
            if (!room.getString("id").equals(dev.getString("roomId"))) continue;
            JSONObject g = byCategory.get(dev.getString("category"));
            if (g == null) {
                g = new JSONObject();
                g.put("id", "c" + (byCategory.size() + 1));
                g.put("category", dev.getString("category"));
                g.put("equipList", new JSONArray());
                byCategory.put(dev.getString("category"), g);
                groups.add(g);
            }
            g.getJSONArray("equipList").add(dev);
        }
        out.put("equipList", groups);
        return out.toJSONString();
    }

    Object surveys(Req r) {
        JSONArray rows = c.getJSONObject("surveys").getJSONArray(r.data.getString("id"));
        JSONObject out = new JSONObject();
        out.put("rows", rows == null ? new JSONArray() : rows);
        return out;
    }

    /** The QC items of an address: ids is the QC link ChooseServiceAct hands on. */
    Object qcList(Req r) {
        String ids = r.data.getString("ids");
        JSONArray rows = new JSONArray();
        for (Object o : c.getJSONArray("qc"))
            if (((JSONObject) o).getString("link").equals(ids)) rows.add(o);
        if (StandinServer.isEmpty(ids)) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "参数错误");
        return paged(rows, 1);
    }

    /* ------------------------------------------------ devices, projects, uploads ------------------------------ */

    Object deviceDetail(Req r) {
        JSONObject d = device(r.data.getString("id"));
        JSONArray records = new JSONArray();
        for (Object o : c.getJSONArray("repairs")) {
            JSONObject rep = (JSONObject) o;
            if (d.getString("id").equals(rep.getString("macId")) && rep.getIntValue("status") == ENDED)
                records.add(record(rep.getString("completeDt"), rep.getString("projectName"), rep.getString("worker")));
        }
        for (Object o : c.getJSONArray("deviceRecords")) {
            JSONObject rec = (JSONObject) o;
            if (d.getString("id").equals(rec.getString("equipId")))
                records.add(record(rec.getString("completeTime"), rec.getString("projectName"), rec.getString("worker")));
        }
        JSONObject out = new JSONObject();
        out.put("equip", d);
        out.put("repair", records);
        return out;
    }

    static JSONObject record(String time, String project, String worker) {
        JSONObject o = new JSONObject();
        o.put("completeTime", time);
        o.put("projectName", project);
        o.put("worker", worker);
        return o;
    }

    Object projects(Req r) {
        JSONArray p = c.getJSONObject("projects").getJSONArray(r.data.getString("tenantCode"));
        if (p == null) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "没有可选的报修项目");
        return p;
    }

    /** A multipart upload: the file part is kept (size, type; a recording made under test shadows may be empty) and its id and URL are answered as a FileBean. */
    Object upload(Req r) {
        Part file = null;
        String length = r.query.get("length");
        for (Part p : parts(r)) {
            if (p.fileName != null) file = p;
            else if ("length".equals(p.name)) length = new String(p.body, StandardCharsets.UTF_8);
        }
        if (file == null) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "请选择文件");
        String kind = file.type.startsWith("audio") ? "audio" : file.type.startsWith("video") ? "video" : "image";
        JSONObject u = new JSONObject();
        u.put("id", "U" + (c.getJSONArray("uploads").size() + 1) + "-" + s.newToken().substring(0, 6));
        u.put("type", kind);
        u.put("url", "https://" + r.host + "/files/" + u.getString("id") + "-" + file.fileName);
        u.put("size", file.body.length);
        u.put("length", length);
        u.put("userId", uid(r));
        c.getJSONArray("uploads").add(u);
        StandinServer.log("upload " + u.getString("id") + ": " + kind + " " + file.fileName + ", " + file.body.length + " bytes, field " + file.name);
        JSONObject out = new JSONObject();
        out.put("id", u.getString("id"));
        out.put("type", kind);
        out.put("url", u.getString("url"));
        return out;
    }

    /** Upload ids of this user, comma-separated; each must exist. */
    JSONArray attachments(Req r, String ids) {
        JSONArray out = new JSONArray();
        if (StandinServer.isEmpty(ids)) return out;
        for (String id : ids.split(",")) {
            JSONObject u = StandinServer.find(c.getJSONArray("uploads"), "id", id.trim());
            if (u == null || !uid(r).equals(u.getString("userId")))
                throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "附件不存在");
            out.add(fileBean(u));
        }
        return out;
    }

    static JSONObject fileBean(JSONObject u) {
        JSONObject f = new JSONObject();
        f.put("id", u.getString("id"));
        f.put("type", u.getString("type"));
        f.put("url", u.getString("url"));
        return f;
    }

    /* ------------------------------------------------ filing repairs ------------------------------------------ */

    /** RepairUploadBean: macId (a device, or "0" for the room as a whole), roomId, typeId (a project item), lavel 1-3. */
    Object createRepair(Req r) {
        String macId = r.data.getString("macId");
        JSONObject d = "0".equals(macId) ? null : device(macId);
        JSONObject room = StandinServer.find(c.getJSONArray("rooms"), "id", d != null ? d.getString("roomId") : r.data.getString("roomId"));
        if (room == null) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "报修位置不存在");
        JSONObject[] item = projectItem(room.getString("tenantCode"), r.data.getString("typeId"));
        int level = r.data.getIntValue("lavel");
        if (level < 1 || level > 3) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "紧急程度错误");
        JSONObject o = newOrder(r);
        o.put("projectName", item[0].getString("text") + "-" + item[1].getString("text"));
        o.put("macId", d == null ? "0" : macId);
        o.put("macName", d == null ? "房间整体" : d.getString("name"));
        o.put("modelNum", d == null ? "" : d.getString("model"));
        o.put("location", room.getString("buildingName") + "-" + room.getString("floorName") + "-" + room.getString("name"));
        o.put("lavel", level);
        o.put("descs", StandinServer.or(r.data.getString("descs"), ""));
        o.put("uploadList", attachments(r, r.data.getString("uploadId")));
        c.getJSONArray("repairs").add(o);
        StandinServer.log("repair " + o.getString("id") + " filed: " + o.getString("projectName") + " at " + o.getString("location") + ", level " + level);
        return o.getString("id");
    }

    JSONObject[] projectItem(String tenant, String value) {
        JSONArray groups = c.getJSONObject("projects").getJSONArray(tenant);
        for (Object g : groups == null ? new JSONArray() : groups)
            for (Object n : ((JSONObject) g).getJSONArray("nodes"))
                if (((JSONObject) n).getString("value").equals(value)) return new JSONObject[]{(JSONObject) g, (JSONObject) n};
        throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "报修项目不存在");
    }

    JSONObject newOrder(Req r) {
        JSONObject o = new JSONObject();
        int n = c.getIntValue("nextOrder") + 1;
        c.put("nextOrder", n);
        o.put("id", "O" + n);
        o.put("orderNo", "BX" + (10000 + n));
        o.put("repairNo", "WX" + (10000 + n));
        o.put("userId", uid(r));
        o.put("userName", r.user.getString("real_name"));
        o.put("userMobile", r.user.getString("mobile"));
        o.put("department", r.user.getString("dm_name"));
        o.put("status", WAITING);
        o.put("createDt", now());
        o.put("sues", new JSONArray());
        o.put("dispatches", new JSONArray());
        return o;
    }

    /** An audio (1) or video (2) repair request: waits (0) until the repair desk turns it into an order or ignores it. */
    Object createMedia(Req r, int type) {
        JSONArray att = attachments(r, r.data.getString("uploadId"));
        if (att.size() != 1 || !(type == 1 ? "audio" : "video").equals(att.getJSONObject(0).getString("type")))
            throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, type == 1 ? "请先录音" : "请先录像");
        JSONObject m = new JSONObject();
        m.put("id", "M" + (c.getIntValue("nextMedia") + 1));
        c.put("nextMedia", c.getIntValue("nextMedia") + 1);
        m.put("userId", uid(r));
        m.put("type", type);
        m.put("status", 0);
        m.put("createDt", now());
        m.put("attachVo", att.getJSONObject(0));
        c.getJSONArray("media").add(m);
        StandinServer.log("media repair " + m.getString("id") + " (" + (type == 1 ? "audio" : "video") + ") by user " + uid(r));
        return m.getString("id");
    }

    Object transport(Req r) {
        JSONArray att = attachments(r, r.data.getString("uploadId"));
        if (att.size() != 1 || !"audio".equals(att.getJSONObject(0).getString("type")))
            throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "请先录音");
        JSONObject t = new JSONObject();
        t.put("id", "T" + (c.getJSONArray("transports").size() + 1));
        t.put("userId", uid(r));
        t.put("audio", att.getJSONObject(0));
        t.put("createDt", now());
        c.getJSONArray("transports").add(t);
        StandinServer.log("transport request " + t.getString("id") + " by user " + uid(r));
        return t.getString("id");
    }

    /* ------------------------------------------------ my repairs ---------------------------------------------- */

    Object myRepairs(Req r) {
        JSONArray rows = new JSONArray();
        for (int i = c.getJSONArray("repairs").size() - 1; i >= 0; i--) {
            JSONObject o = c.getJSONArray("repairs").getJSONObject(i);
            if (uid(r).equals(o.getString("userId"))) rows.add(listRow(o));
        }
        return paged(rows, page(r, "pageNumber"));
    }

    JSONObject listRow(JSONObject o) {
        JSONObject row = new JSONObject();
        for (String k : Arrays.asList("id", "orderNo", "projectName", "department", "location", "createDt", "status", "lavel"))
            row.put(k, o.get(k));
        row.put("statusName", statusName(o.getIntValue("status")));
        JSONArray files = o.getJSONArray("uploadList");
        for (Object f : files == null ? new JSONArray() : files)
            if ("image".equals(((JSONObject) f).getString("type"))) row.put("repairUrl", ((JSONObject) f).getString("url"));
        return row;
    }

    static String statusName(int status) {
        switch (status) {
            case CANCELLED: return "已取消";
            case WAITING: return "待调度";
            case TO_REPAIR: return "待维修";
            case 2: return "维修中";
            case EVALUATE: return "待评价";
            default: return "已结束";
        }
    }

    Object myMedia(Req r) {
        JSONArray rows = new JSONArray();
        for (int i = c.getJSONArray("media").size() - 1; i >= 0; i--) {
            JSONObject m = c.getJSONArray("media").getJSONObject(i);
            if (!uid(r).equals(m.getString("userId"))) continue;
            JSONObject row = (JSONObject) m.clone();
            row.remove("userId");
            if (m.getString("orderId") != null) row.put("orderDto", listRow(order(r, m.getString("orderId"))));
            rows.add(row);
        }
        return paged(rows, page(r, "pageNumber"));
    }

    /** Cancelling is for an order not yet being repaired (0 or 1). */
    Object cancel(Req r) {
        JSONObject o = order(r, r.data.getString("orderId"));
        if (o.getIntValue("status") != WAITING && o.getIntValue("status") != TO_REPAIR)
            throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "维修已开始，不能取消");
        o.put("status", CANCELLED);
        StandinServer.log("repair " + o.getString("id") + " cancelled");
        return "";
    }

    /** Deleting is for an order nobody has taken yet (0), or one that is over (-1, 4). */
    Object delete(Req r) {
        JSONObject o = order(r, r.data.getString("orderId"));
        int st = o.getIntValue("status");
        if (st != WAITING && st != CANCELLED && st != ENDED)
            throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "该报修不能删除");
        c.getJSONArray("repairs").remove(o);
        c.getJSONArray("media").removeIf(m -> o.getString("id").equals(((JSONObject) m).getString("orderId")));  // and the request it came from
        StandinServer.log("repair " + o.getString("id") + " deleted");
        return "";
    }

    /** A media request, with the order made from it (if any) when that order may be deleted. */
    Object deleteMedia(Req r) {
        JSONObject m = StandinServer.find(c.getJSONArray("media"), "id", r.data.getString("mediaId"));
        if (m == null || !uid(r).equals(m.getString("userId")))
            throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "报修不存在");
        if (m.getString("orderId") != null) delete(r);
        c.getJSONArray("media").remove(m);
        StandinServer.log("media repair " + m.getString("id") + " deleted");
        return "";
    }

    Object repairDetail(Req r) {
        JSONObject o = (JSONObject) order(r, r.data.getString("orderId")).clone();
        o.put("repairStatusName", statusName(o.getIntValue("status")));
        o.put("isPointOrSue", o.get("point") != null ? "1" : "0");
        if (o.get("point") != null) o.put("point", o.getJSONObject("point").getString("point"));   // the total score
        return o;
    }

    Object dispatches(Req r) {
        for (Object o : c.getJSONArray("repairs"))
            if (((JSONObject) o).getString("repairNo").equals(r.data.getString("repiarNo"))
                    && uid(r).equals(((JSONObject) o).getString("userId")))
                return ((JSONObject) o).getJSONArray("dispatches");
        throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "维修单不存在");
    }

    /** ComplaintUpLoadBean: orderNo, descs of at least 5 characters; only while the order is open or awaiting its rating. */
    Object complaint(Req r) {
        JSONObject o = byOrderNo(r, r.data.getString("orderNo"));
        String text = StandinServer.or(r.data.getString("descs"), "").trim();
        if (text.length() < 5) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "投诉内容不少于5个字");
        if (o.getIntValue("status") < WAITING || o.getIntValue("status") > EVALUATE)
            throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "该报修不能投诉");
        JSONObject sue = new JSONObject();
        sue.put("createDt", now());
        sue.put("descs", text);
        sue.put("results", "处理中");
        sue.put("endTime", "");
        o.getJSONArray("sues").add(sue);
        StandinServer.log("complaint on " + o.getString("orderNo") + ": " + text);
        return "";
    }

    /** EvalUploadBean: four scores 1-5 for an order awaiting its rating; the order then ends. */
    Object evaluate(Req r) {
        JSONObject o = byOrderNo(r, r.data.getString("orderNo"));
        if (o.getIntValue("status") != EVALUATE) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "该报修不能评价");
        JSONObject p = new JSONObject();
        int sum = 0;
        for (String k : Arrays.asList("repairScore", "serviceScore", "qualityScore", "numberScore")) {
            int v = r.data.getIntValue(k);
            if (v < 1 || v > 5) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "请为每一项评分");
            p.put(k, String.valueOf(v));
            sum += v;
        }
        p.put("point", String.valueOf(sum * 5));
        p.put("descs", StandinServer.or(r.data.getString("descs"), ""));
        o.put("point", p);
        o.put("status", ENDED);
        StandinServer.log("evaluation of " + o.getString("orderNo") + ": " + p);
        return "";
    }

    Object pointDetail(Req r) {
        return order(r, r.data.getString("orderId")).getJSONObject("point");
    }

    Object sueDetail(Req r) {
        JSONObject out = new JSONObject();
        out.put("rows", order(r, r.data.getString("orderId")).getJSONArray("sues"));
        return out;
    }

    Object logout(Req r) {
        r.user.remove("cloud_token");
        StandinServer.log("cloud logout user " + uid(r));
        return "";
    }

    /* ------------------------------------------------ cleaning ------------------------------------------------ */

    /** An audio (audioId) or video (videoId) cleaning request; answers "" and "成功" as the two screens test. */
    Object cleanApply(Req r) {
        boolean audio = r.query.containsKey("audioId");
        JSONArray att = attachments(r, audio ? r.query.get("audioId") : r.query.get("videoId"));
        if (att.size() != 1 || !(audio ? "audio" : "video").equals(att.getJSONObject(0).getString("type")))
            throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "申请失败");
        JSONObject a = new JSONObject();
        a.put("id", "A" + (c.getJSONArray("cleanApplies").size() + 1));
        a.put("userId", uid(r));
        a.put("type", audio ? 1 : 2);
        a.put(audio ? "audioAttach" : "videoAttach", att.getJSONObject(0));
        a.put("status", 1);
        a.put("createDt", now());
        c.getJSONArray("cleanApplies").add(a);
        StandinServer.log("cleaning request " + a.getString("id") + " (" + (audio ? "audio" : "video") + ") by user " + uid(r));
        return audio ? "" : "成功";
    }

    Object cleanApplies(Req r) {
        return paged(mine(r, "cleanApplies"), page(r, "pageNo"));
    }

    Object cleanTasks(Req r) {
        JSONArray rows = new JSONArray();
        for (Object o : mine(r, "cleanTasks")) {
            JSONObject t = (JSONObject) ((JSONObject) o).clone();
            t.put("roomNames", Arrays.asList(t.getString("roomNames").split(",")));
            t.put("employeeNames", Arrays.asList(t.getString("employeeNames").split(",")));
            rows.add(t);
        }
        return paged(rows, page(r, "pageNo"));
    }

    JSONArray mine(Req r, String key) {
        JSONArray rows = new JSONArray();
        JSONArray all = c.getJSONArray(key);
        for (int i = all.size() - 1; i >= 0; i--)
            if (uid(r).equals(all.getJSONObject(i).getString("userId"))) rows.add(all.getJSONObject(i));
        return rows;
    }

    Object cleanDetail(Req r) {
        JSONObject t = (JSONObject) task(r).clone();
        t.put("employeeNames", t.getString("employeeNames").split(","));
        t.put("dispatchTaskList", t.getJSONArray("dispatches"));
        t.put("criterionList", c.getJSONArray("standards"));
        return t;
    }

    /** The staff who worked on the task (the targets a complaint may name). */
    Object cleanStaff(Req r) {
        JSONObject t = task(r);
        JSONArray out = new JSONArray();
        for (String name : t.getString("employeeNames").split(",")) {
            JSONObject e = StandinServer.find(c.getJSONArray("staff"), "name", name);
            if (e != null) out.add(e);
        }
        return out;
    }

    /** taskId, employeeId (comma-separated, each on the task), content, pics (upload ids); answers "" as the screen tests. */
    Object cleanComplain(Req r) {
        JSONObject t = task(r, r.query.get("taskId"));
        if (t.getIntValue("status") == 5) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "该工单不能投诉");
        String staff = r.query.get("employeeId"), text = StandinServer.or(r.query.get("content"), "").trim();
        if (StandinServer.isEmpty(staff) || "null".equals(staff)) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "请选择投诉对象");
        for (String id : staff.split(",")) {
            JSONObject e = StandinServer.find(c.getJSONArray("staff"), "id", id);
            if (e == null || !Arrays.asList(t.getString("employeeNames").split(",")).contains(e.getString("name")))
                throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "投诉对象不存在");
        }
        if (text.isEmpty() || "null".equals(text)) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "请填写投诉内容");
        String pics = r.query.get("pics");
        JSONObject sue = new JSONObject();
        sue.put("content", text);
        sue.put("employeeId", staff);
        sue.put("attaches", attachments(r, "null".equals(pics) ? "" : pics));
        t.put("bjComplaintDto", sue);
        StandinServer.log("cleaning complaint on " + t.getString("id") + " against " + staff + ": " + text);
        return "";
    }

    /** taskId, scope (stars x2, 1-10), content, for a finished task (4) not yet rated; the task then closes (5). */
    Object cleanComment(Req r) {
        JSONObject t = task(r, r.query.get("taskId"));
        int score = StandinServer.isEmpty(r.query.get("scope")) ? 0 : Integer.parseInt(r.query.get("scope"));
        if (t.getIntValue("status") != 4) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "该工单不能评价");
        if (score < 1 || score > 10) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "请评分");
        JSONObject e = new JSONObject();
        e.put("score", String.valueOf(score));
        e.put("content", StandinServer.or(r.query.get("content"), ""));
        e.put("createDt", now());
        t.put("bjEvaluateDto", e);
        t.put("status", 5);
        StandinServer.log("cleaning comment on " + t.getString("id") + ": " + e);
        return "成功";
    }

    JSONObject task(Req r) {
        return task(r, r.query.get("id"));
    }

    JSONObject task(Req r, String id) {
        JSONObject t = StandinServer.find(c.getJSONArray("cleanTasks"), "id", id);
        if (t == null || !uid(r).equals(t.getString("userId")))
            throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "工单不存在");
        return t;
    }

    /* ------------------------------------------------ helpers ------------------------------------------------- */

    JSONObject device(String id) {
        JSONObject d = StandinServer.find(c.getJSONArray("devices"), "id", id);
        if (d == null) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "设备不存在");
        return d;
    }

    JSONObject order(Req r, String id) {
        JSONObject o = StandinServer.find(c.getJSONArray("repairs"), "id", id);
        if (o == null || !uid(r).equals(o.getString("userId"))) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "报修不存在");
        return o;
    }

    JSONObject byOrderNo(Req r, String no) {
        JSONObject o = StandinServer.find(c.getJSONArray("repairs"), "orderNo", no);
        if (o == null) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "报修不存在");
        return order(r, o.getString("id"));
    }

    static String uid(Req r) {
        return r.user.getString("id");
    }

    static int page(Req r, String key) {
        String p = r.query.get(key);
        return StandinServer.isEmpty(p) ? 1 : Math.max(1, Integer.parseInt(p));
    }

    /** One page of ten rows with the page tools the lists read (recordCount rows, recordPage pages). */
    static JSONObject paged(JSONArray all, int page) {
        JSONObject out = new JSONObject();
        JSONObject tools = new JSONObject();
        tools.put("recordCount", all.size());
        tools.put("recordPage", Math.max(1, (all.size() + 9) / 10));
        out.put("pageTools", tools);
        List<Object> rows = all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10));
        out.put("rows", new JSONArray(rows));
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name, fileName, type = "";
        byte[] body;
    }

    /** Splits the body by the boundary of the request's multipart Content-Type. */
    static List<Part> parts(Req r) {
        String boundary = null;
        for (String t : r.headers.getOrDefault("Content-Type", java.util.Collections.emptyList()))
            if (t.contains("boundary=")) boundary = t.substring(t.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        if (boundary == null) throw new StandinServer.Refused(StandinServer.CLOUD_REFUSED, "请选择文件");
        byte[] raw = r.raw, sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> out = new java.util.ArrayList<>();
        int at = indexOf(raw, sep, 0);
        while (at >= 0) {
            int start = at + sep.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, sep, headEnd);
            if (headEnd < 0 || next < 0) break;
            Part p = new Part();
            for (String line : new String(raw, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition")) {
                    p.name = attr(line, "name");
                    p.fileName = attr(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            p.body = Arrays.copyOfRange(raw, headEnd + 4, next - 2);
            out.add(p);
            at = next;
        }
        return out;
    }

    static String attr(String line, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
