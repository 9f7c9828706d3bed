package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in backend (not the product's server): the coupon, flower and attendance endpoints, over the state seeded by
 * seed-perks.json (coupon kinds, the users' coupons, flower log, punches) and the users' flower_num of seed.json.
 * Times on the wire are Unix seconds as text, as the app's DateTimeUtil reads them. System property
 * standin.attendancePhoto=true: the hospitals' attendance entry (service type 7) asks for a photo punch.
 */
final class PerksApi {
    static final int PAGE_SIZE = 10;
    /** Codes the app takes as success; the punch screen shows such an answer's msg, so a refused punch uses 9005. */
    static final String PUNCH_REFUSED = "9005";

    private final StandinServer s;
    private final JSONArray kinds, coupons, flowers, punches;

    private PerksApi(StandinServer s) {
        this.s = s;
        kinds = list(s.seed, "coupon_kinds");
        coupons = list(s.seed, "user_coupons");
        flowers = list(s.seed, "flower_log");
        punches = list(s.seed, "punches");
        for (int i = 0; i < coupons.size(); i++) {
            JSONObject c = coupons.getJSONObject(i);
            c.put("id", String.valueOf(9001 + i));
            c.put("valid_date", String.valueOf(StandinServer.dayStart(c.getIntValue("from_days")) / 1000));
            c.put("overdue_date", String.valueOf((StandinServer.dayStart(c.getIntValue("to_days") + 1) - 1000) / 1000));
        }
        for (Object o : flowers) dated((JSONObject) o, "addtime");
        for (Object o : punches) dated((JSONObject) o, "add_time");
        // the attendance service entry of each hospital joins the config that login hands out (ev 69 / hospitalconf_info)
        for (Object o : list(s.seed, "attendance")) {
            JSONObject entry = (JSONObject) ((JSONObject) o).clone();
            if (Boolean.getBoolean("standin.attendancePhoto")) entry.put("is_upload_photo", 1);
            s.hospital((String) entry.remove("hospital_id")).getJSONArray("config").add(entry);
        }
    }

    static void register(StandinServer s) {
        PerksApi p = new PerksApi(s);
        s.onMain("/v2.1.3/coupon/list", true, p::couponList);                 // ev 58
        s.onMain("/v2.1.3/coupon/available/list", true, p::availableCoupons); // ev 114
        s.onMain("/v2.1.3/coupon/collar/list", true, p::couponCentre);        // ev 112
        s.onMain("/v2.1.3/coupon/collar", true, p::claim);                    // ev 113
        s.onMain("/v2.1.3/coupon/mall/list", true, p::mall);                  // ev 122
        s.onMain("/v2.1.3/coupon/mall", true, p::exchange);                   // ev 123
        s.onMain("/v2.1.3/user/flowerlog", true, p::flowerLog);               // ev 78
        s.onMain("/v2.1.3/user/online/punch", true, p::punch);                // ev 101
        s.onMain("/v2.1.3/user/punch/record", true, p::punchRecord);          // ev 102
        s.onMain("/v2.1.3/user/punch/log", true, p::punchLog);                // ev 103
    }

    /* ------------------------------------------------ coupons ------------------------------------------------- */

    /** CouponListRequest type 2 unused (and still valid), 3 used, 4 expired; paged, newest first. */
    Object couponList(StandinServer.Req r) {
        String type = r.data.getString("type");
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : mine(coupons, r.user)) {
            boolean used = "used".equals(c.getString("state")), expired = !used && c.getLongValue("overdue_date") < now;
            if ("3".equals(type) ? used : "4".equals(type) ? expired : "2".equals(type) && !used && !expired) out.add(coupon(c, kind(c.getString("coupon_id"))));
        }
        out.sort(Comparator.comparing((JSONObject c) -> c.getLongValue("valid_date")).reversed());
        StandinServer.log("coupon list type " + type + " for user " + r.user.getString("id") + ": " + out.size());
        return page(r, out);
    }

    /** ApiClient.listAvailableCoupons (CouponsAct, every order's coupon picker): the coupons of usable() for use_type and service_type. */
    Object availableCoupons(StandinServer.Req r) {
        String useType = r.data.getString("use_type"), service = r.data.getString("service_type");
        List<JSONObject> out = usable(s, r.user, useType, service);
        StandinServer.log("available coupons use type " + useType + " service " + service + " for user " + r.user.getString("id") + ": " + out.size());
        return out;
    }

    /* ---------------------- the one coupon store (user_coupons of coupon_kinds), for every order that takes a coupon ---------------------- */

    /**
     * The user's unused coupons valid now that fit an order, as CouponsBean rows: the kind's use_type is the order's or
     * 0 (every order), and a kind naming service_types fits only those services. A use type or service that is empty or
     * "-1" fits all.
     */
    static List<JSONObject> usable(StandinServer s, JSONObject user, String useType, String service) {
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : mine(list(s.seed, "user_coupons"), user)) {
            JSONObject k = StandinServer.find(list(s.seed, "coupon_kinds"), "id", c.getString("coupon_id"));
            JSONArray services = k.getJSONArray("service_types");
            boolean fits = any(useType) || k.getIntValue("use_type") == 0 || useType.equals(k.getString("use_type"));
            fits &= any(service) || services == null || services.contains(service);
            if ("unused".equals(c.getString("state")) && c.getLongValue("valid_date") <= now && now <= c.getLongValue("overdue_date") && fits)
                out.add(coupon(c, k));
        }
        return out;
    }

    static boolean any(String v) {
        return StandinServer.isEmpty(v) || "-1".equals(v);
    }

    /** The coupon an order names (none for an empty id or "0"); refused unless usable() offers it for the order. */
    static JSONObject chosen(StandinServer s, StandinServer.Req r, String useType, String service) {
        String id = r.data.getString("coupon_id");
        if (StandinServer.isEmpty(id) || "0".equals(id)) return null;
        JSONObject view = StandinServer.find(new JSONArray(new ArrayList<Object>(usable(s, r.user, useType, service))), "id", id);
        if (view == null) throw new StandinServer.Refused("0327", "优惠券不可用");
        return view;
    }

    /** The order took the coupon: it is used, and no longer offered. */
    static void markUsed(StandinServer s, JSONObject coupon, String orderSn) {
        if (coupon == null) return;
        JSONObject c = StandinServer.find(list(s.seed, "user_coupons"), "id", coupon.getString("id"));
        c.put("state", "used");
        c.put("order_sn", orderSn);
        StandinServer.log("coupon " + c.getString("id") + " used by order " + orderSn);
    }

    /** A cancelled order's coupon is the user's to use again. */
    static void giveBack(StandinServer s, String orderSn) {
        for (Object o : list(s.seed, "user_coupons")) {
            JSONObject c = (JSONObject) o;
            if (orderSn.equals(c.getString("order_sn")) && "used".equals(c.getString("state"))) {
                c.put("state", "unused");
                c.remove("order_sn");
                StandinServer.log("coupon " + c.getString("id") + " back from order " + orderSn);
            }
        }
    }

    /** What is paid for an amount with the coupon, as the order screens reckon it: type 2 takes its amount off (not below zero), type 3 multiplies, others leave it. */
    static BigDecimal after(JSONObject coupon, BigDecimal amount) {
        if (coupon == null) return amount;
        BigDecimal a = new BigDecimal(coupon.getString("amount"));
        switch (coupon.getIntValue("coupon_type")) {
            case 2: return amount.subtract(a).max(BigDecimal.ZERO);
            case 3: return amount.multiply(a).setScale(2, RoundingMode.HALF_UP);
            default: return amount;
        }
    }

    /** The coupon centre: kinds on offer, with copies left, whether the user holds one and may claim. */
    Object couponCentre(StandinServer.Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : kinds) {
            JSONObject k = (JSONObject) o;
            if (!k.getBooleanValue("collar")) continue;
            JSONObject c = view(k);
            c.put("coupon_amount", k.getIntValue("stock"));
            c.put("is_receive", held(k, r.user) > 0 ? 1 : 0);
            c.put("is_satisfy", satisfies(k, r.user) ? 1 : 0);
            c.put("effective_msg", "领取后<font color='#FF6B29'>" + k.getIntValue("effective_days") + "</font>天内有效");
            list.add(c);
        }
        JSONObject out = new JSONObject();
        out.put("coupon_list", list);
        out.put("bill_count", String.valueOf(list.size()));
        return out;
    }

    /** Claims a coupon of the centre: once per user, while copies are left and the user meets the kind's condition. */
    Object claim(StandinServer.Req r) {
        JSONObject k = kind(r.data.getString("coupon_id"));
        if (k == null || !k.getBooleanValue("collar")) throw new StandinServer.Refused("0301", "优惠券不存在");
        if (held(k, r.user) > 0) {
            StandinServer.log("claim refused: user " + r.user.getString("id") + " already holds coupon " + k.getString("id"));
            throw new StandinServer.Refused("0302", "您已领取过该优惠券");
        }
        if (!satisfies(k, r.user)) throw new StandinServer.Refused("0303", "您尚未达到领取条件");
        if (k.getIntValue("stock") <= 0) throw new StandinServer.Refused("0304", "优惠券已领完");
        give(k, r.user);
        r.msg = "领取成功";
        return "";
    }

    /** The exchange mall: the user's flowers and the kinds sold for flowers. */
    Object mall(StandinServer.Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : kinds) {
            JSONObject k = (JSONObject) o;
            if (k.getIntValue("flower_number") <= 0) continue;
            JSONObject c = view(k);
            c.put("coupon_amount", k.getIntValue("stock"));
            c.put("quantity", k.getIntValue("stock"));
            c.put("flower_number", k.getIntValue("flower_number"));
            c.put("limited_number", k.getIntValue("limited_number"));
            c.put("user_coupon_count", held(k, r.user));
            c.put("effective_days", k.getString("effective_days"));
            list.add(c);
        }
        JSONObject out = new JSONObject();
        out.put("flower_num", flowersOf(r.user));
        out.put("coupon_list", list);
        return out;
    }

    /** Exchanges flowers for a mall coupon: the balance drops, the log tells it, the coupon joins the user's. */
    Object exchange(StandinServer.Req r) {
        JSONObject k = kind(r.data.getString("coupon_id"));
        if (k == null || k.getIntValue("flower_number") <= 0) throw new StandinServer.Refused("0311", "该优惠券不可兑换");
        if (k.getIntValue("stock") <= 0) throw new StandinServer.Refused("0312", "优惠券已兑完");
        int limit = k.getIntValue("limited_number"), cost = k.getIntValue("flower_number"), have = flowersOf(r.user);
        if (limit > 0 && held(k, r.user) >= limit) throw new StandinServer.Refused("0313", "已达兑换上限");
        if (have < cost) {
            StandinServer.log("exchange refused: user " + r.user.getString("id") + " has " + have + " flowers, needs " + cost);
            throw new StandinServer.Refused("0314", "鲜花不足");
        }
        r.user.put("flower_num", String.valueOf(have - cost));
        JSONObject log = new JSONObject();
        log.put("user_id", r.user.getString("id"));
        log.put("num", String.valueOf(cost));
        log.put("log_type", 2);
        log.put("remark", "兑换优惠券：" + k.getString("coupon_name"));
        log.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        flowers.add(log);
        give(k, r.user);
        r.msg = "兑换成功";
        return "";
    }

    /* ------------------------------------------------ flowers ------------------------------------------------- */

    /** CommonRequest type 0 all, 1 income, 2 spending; begin_time/end_time (seconds) when given; paged, newest first. */
    Object flowerLog(StandinServer.Req r) {
        int type = r.data.getIntValue("type");
        long from = r.data.getLongValue("begin_time"), to = r.data.containsKey("end_time") && !r.data.getString("end_time").isEmpty()
                ? r.data.getLongValue("end_time") : Long.MAX_VALUE;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : mine(flowers, r.user)) {
            long t = f.getLongValue("addtime");
            boolean kind = type == 0 || (type == 2) == (f.getIntValue("log_type") == 2);
            if (kind && t >= from && t <= to) out.add(f);
        }
        out.sort(Comparator.comparing((JSONObject f) -> f.getLongValue("addtime")).reversed());
        StandinServer.log("flower log type " + type + " " + from + ".." + to + " for user " + r.user.getString("id") + ": " + out.size());
        return page(r, out);
    }

    /* ------------------------------------------------ attendance ---------------------------------------------- */

    /** A punch at flat/flng: stored only inside the hospital's punch area (flat/flng/range in metres), with the photo its config asks for. */
    Object punch(StandinServer.Req r) {
        JSONObject h = s.hospital(r.user.getString("hospital_id"));
        double lat = r.data.getDoubleValue("flat"), lng = r.data.getDoubleValue("flng");
        double range = h.getDoubleValue("range"), d = distance(lat, lng, h.getDoubleValue("flat"), h.getDoubleValue("flng"));
        byte[] photo = r.files.get("file_base64");
        String refusal = null;
        if (range <= 0) refusal = "医院未设置考勤范围，无法打卡";
        else if (d > range) refusal = "您不在考勤范围内（距离" + Math.round(d) + "米），打卡失败";
        else if (photoRequired(h) && (photo == null || photo.length == 0)) refusal = "请拍照打卡";
        else if (photo != null && !image(photo)) refusal = "照片无法识别，请重新拍照";
        if (refusal != null) {
            StandinServer.log("punch refused for user " + r.user.getString("id") + ": " + refusal);
            r.msg = refusal;
            r.extra.put("msg_code", PUNCH_REFUSED);
            return today(r.user);
        }
        JSONObject p = new JSONObject();
        p.put("user_id", r.user.getString("id"));
        p.put("add_title", r.data.getString("add_title"));
        p.put("flat", lat);
        p.put("flng", lng);
        p.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        if (photo != null) p.put("photo", Base64.getEncoder().encodeToString(photo));
        punches.add(p);
        StandinServer.log("punch stored for user " + r.user.getString("id") + " at " + Math.round(d) + " m" + (photo != null ? ", photo " + photo.length + " bytes" : ""));
        r.msg = "打卡成功";
        return today(r.user);
    }

    Object punchRecord(StandinServer.Req r) {
        return today(r.user);
    }

    /** One row a day (first and last punch) between begin_time and end_time, or over last month when last_month is "1"; paged, newest first. */
    Object punchLog(StandinServer.Req r) {
        long from = r.data.getLongValue("begin_time") * 1000, to = r.data.getLongValue("end_time") * 1000;
        if ("1".equals(r.data.getString("last_month"))) {
            Calendar c = monthStart(-1);
            from = c.getTimeInMillis();
            c.add(Calendar.MONTH, 1);
            to = c.getTimeInMillis() - 1;
        }
        TreeMap<String, List<JSONObject>> days = new TreeMap<>(Comparator.reverseOrder());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (JSONObject p : mine(punches, r.user)) {
            long t = p.getLongValue("add_time") * 1000;
            if (t >= from && t <= to) days.computeIfAbsent(day.format(new Date(t)), x -> new ArrayList<>()).add(p);
        }
        List<JSONObject> rows = new ArrayList<>();
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (List<JSONObject> list : days.values()) {
            list.sort(Comparator.comparing((JSONObject p) -> p.getLongValue("add_time")));
            JSONObject row = new JSONObject();
            row.put("min", punchView(list.get(0), r.user, shown));
            if (list.size() > 1) row.put("max", punchView(list.get(list.size() - 1), r.user, shown));
            rows.add(row);
        }
        StandinServer.log("punch log " + new Date(from) + " .. " + new Date(to) + " for user " + r.user.getString("id") + ": " + rows.size() + " days");
        return page(r, rows);
    }

    /** AttendanceCurBean: today's first punch (min) and last punch (max), each a list of at most one. */
    JSONObject today(JSONObject user) {
        long start = StandinServer.dayStart(0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : mine(punches, user)) if (p.getLongValue("add_time") * 1000 >= start) list.add(p);
        list.sort(Comparator.comparing((JSONObject p) -> p.getLongValue("add_time")));
        JSONObject out = new JSONObject();
        out.put("min", list.isEmpty() ? new JSONArray() : List.of(punchView(list.get(0), user, null)));
        out.put("max", list.size() < 2 ? new JSONArray() : List.of(punchView(list.get(list.size() - 1), user, null)));
        return out;
    }

    boolean photoRequired(JSONObject h) {
        for (Object o : h.getJSONArray("config")) {
            JSONObject e = (JSONObject) o;
            if ("7".equals(e.getString("type")) && e.getIntValue("is_upload_photo") == 1) return true;
        }
        return false;
    }

    /* ------------------------------------------------ helpers ------------------------------------------------- */

    static JSONObject punchView(JSONObject p, JSONObject user, SimpleDateFormat shown) {
        JSONObject v = new JSONObject();
        v.put("real_name", user.getString("real_name"));
        v.put("add_title", p.getString("add_title"));
        v.put("add_time", shown == null ? p.getString("add_time") : shown.format(new Date(p.getLongValue("add_time") * 1000)));
        return v;
    }

    /** PNG or JPEG by its first bytes. */
    static boolean image(byte[] b) {
        return b.length > 4 && ((b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') || (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8));
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Puts the list's page (request field page, from 1) in data, and page/page_count/page_size/record_count beside it. */
    static List<JSONObject> page(StandinServer.Req r, List<JSONObject> all) {
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, r.data.getIntValue("page")), pages);
        r.extra.put("page", String.valueOf(page));
        r.extra.put("page_count", String.valueOf(pages));
        r.extra.put("page_size", String.valueOf(PAGE_SIZE));
        r.extra.put("record_count", String.valueOf(all.size()));
        return all.subList((page - 1) * PAGE_SIZE, Math.min(all.size(), page * PAGE_SIZE));
    }

    static JSONObject coupon(JSONObject c, JSONObject k) {
        JSONObject v = view(k);
        v.put("id", c.getString("id"));
        v.put("valid_date", c.getString("valid_date"));
        v.put("overdue_date", c.getString("overdue_date"));
        v.put("coupon_amount", 1);
        v.put("is_use", "unused".equals(c.getString("state")) ? "1" : "0");
        v.put("is_satisfy", 1);
        return v;
    }

    /** The fields of a kind the app shows. */
    static JSONObject view(JSONObject k) {
        JSONObject v = new JSONObject();
        for (String f : new String[]{"id", "coupon_name", "amount", "coupon_type", "use_type", "coupon_condition", "remark"}) v.put(f, k.get(f));
        return v;
    }

    void give(JSONObject k, JSONObject user) {
        JSONObject c = new JSONObject();
        c.put("id", String.valueOf(9001 + coupons.size()));
        c.put("user_id", user.getString("id"));
        c.put("coupon_id", k.getString("id"));
        c.put("state", "unused");
        c.put("valid_date", String.valueOf(System.currentTimeMillis() / 1000));
        c.put("overdue_date", String.valueOf((StandinServer.dayStart(k.getIntValue("effective_days") + 1) - 1000) / 1000));
        coupons.add(c);
        k.put("stock", k.getIntValue("stock") - 1);
        StandinServer.log("coupon " + k.getString("id") + " (" + k.getString("coupon_name") + ") given to user " + user.getString("id") + " as " + c.getString("id"));
    }

    int held(JSONObject k, JSONObject user) {
        int n = 0;
        for (JSONObject c : mine(coupons, user)) if (k.getString("id").equals(c.getString("coupon_id"))) n++;
        return n;
    }

    static boolean satisfies(JSONObject k, JSONObject user) {
        JSONArray who = k.getJSONArray("for_user_types");
        return who == null || who.isEmpty() || who.contains(user.getString("user_type"));
    }

    static int flowersOf(JSONObject user) {
        return Integer.parseInt(StandinServer.or(user.getString("flower_num"), "0"));
    }

    JSONObject kind(String id) {
        return StandinServer.find(kinds, "id", id);
    }

    static List<JSONObject> mine(JSONArray list, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list) if (user.getString("id").equals(((JSONObject) o).getString("user_id"))) out.add((JSONObject) o);
        return out;
    }

    static JSONArray list(JSONObject seed, String key) {
        JSONArray a = seed.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** Turns a seed entry's month/day/at into a time field (seconds); a day past today moves back to today. */
    static void dated(JSONObject o, String field) {
        Calendar c = monthStart(o.getIntValue("month"));
        Calendar now = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, Math.min(o.getIntValue("day"), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (c.after(now)) c.setTimeInMillis(StandinServer.dayStart(0));
        String[] at = StandinServer.or(o.getString("at"), "09:00").split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(at[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(at[1]));
        o.put(field, String.valueOf(c.getTimeInMillis() / 1000));
    }

    static Calendar monthStart(int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(StandinServer.dayStart(0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        return c;
    }
}
