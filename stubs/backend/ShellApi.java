package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import backend.StandinServer.Req;

/**
 * Stand-in backend (not the product's server): the main shell and profile endpoints: home page, messages, orders lists,
 * sign-in, survey, share, version, logout, password, phone, avatar and WeChat binding. State lives in seed
 * (seed-shell.json: "shell" holds per-hospital home pages, survey and extra config entries, the sub-hospitals of
 * hospital 3 and a user there and the messages) and in the users, changed by the calls; the ongoing orders are the
 * canteen's, the car wash's and the rides' own.
 */
final class ShellApi {
    static final String API = "/v2.1.3";
    /** The last flow status of an order that is over (done or cancelled; the canteen and wash cancel to 0, the pay area to 3): such orders are not "ongoing". */
    static final String[] CLOSED = {"700", "800", "311", "610", "cancel", "done", "0", "3"};

    private ShellApi() {
    }

    static void register(StandinServer s) {
        JSONObject shell = s.seed.getJSONObject("shell");
        if (shell == null) return;
        s.users.addAll(shell.getJSONArray("users"));
        for (Map.Entry<String, Object> e : shell.getJSONObject("config").entrySet()) {
            JSONObject h = StandinServer.find(s.hospitals, "id", e.getKey());
            if (h != null) h.getJSONArray("config").addAll((JSONArray) e.getValue());
        }
        s.onMain(API + "/eplus/new/index", true, r -> homePage(s, shell, r));                  // ev 111
        s.onMain(API + "/setting/message/list", true, r -> redDots(s, r));                       // ev 71
        s.onMain(API + "/setting/users/msg", true, r -> userMessages(s, r));                     // ev 118
        s.onMain(API + "/setting/message/readall", true, r -> readAll(s, r));                    // ev 125
        s.onMain(API + "/setting/order/read", true, r -> unfinished(s, r));                      // ev 119
        s.onMain(API + "/order/list", true, r -> orders(s, r));                                  // ev 115
        s.onMain(API + "/eplus/index/signin", true, r -> signIn(s, r));                          // ev 116
        s.onMain(API + "/setting/questionnaire", true, r -> perHospital(shell, "survey", r));    // ev 129
        s.onMain("/user/share", true, r -> share(r));                                            // ev 130
        s.onMain(API + "/setting/check/version", false, r -> version(s, r));                     // ev 41
        s.onMain(API + "/user/logout", true, r -> logout(r));                                    // ev 42
        s.onMain(API + "/user/password/update", true, r -> password(r));                         // ev 50
        s.onMain(API + "/sms/chgmobile/send", true, r -> phoneSms(s, r));                        // ev 52
        s.onMain(API + "/user/mobile/update", true, r -> phone(s, r));                           // ev 51
        s.onMain(API + "/user/upload/avater", true, r -> avatar(s, r));                          // ev 100
        s.onMain(API + "/bind/sysuser", true, r -> bindWx(s, r));                                // ev 86
        s.onMain(API + "/unbind/user", true, r -> unbindWx(r));                                  // ev 87
    }

    /** The home page: the hospital's open services (config entries with service_open "1") plus its extra grid types. */
    static Object homePage(StandinServer s, JSONObject shell, Req r) {
        String hid = r.user.getString("hospital_id");
        JSONObject home = shell.getJSONObject("home").getJSONObject(hid);
        JSONObject out = home == null ? new JSONObject() : (JSONObject) home.clone();
        JSONArray types = new JSONArray();
        for (Object o : s.hospital(hid).getJSONArray("config")) {
            JSONObject c = (JSONObject) o;
            if ("1".equals(c.getString("service_open")) && c.getIntValue("type") < 1000) types.add(c.getString("type"));
        }
        if (home != null) types.addAll(home.getJSONArray("extra_types"));
        JSONObject conf = new JSONObject();
        conf.put("type", r.user.getString("user_type"));
        conf.put("n_service_type", types);
        out.put("conf_info", conf);
        out.remove("extra_types");
        StandinServer.log("home page of hospital " + hid + ": services " + types);
        return out;
    }

    /** The messages a user sees: the hospital's system messages (kind 1) and the user's own (kind 2). */
    static JSONArray messages(StandinServer s, Req r, int kind) {
        JSONArray out = new JSONArray();
        for (Object o : s.seed.getJSONObject("shell").getJSONArray("messages")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("kind") == kind && (kind == 1 ? r.user.getString("hospital_id").equals(m.getString("hospital_id"))
                    : r.user.getString("id").equals(m.getString("user_id")))) out.add(m);
        }
        return out;
    }

    static boolean unread(JSONObject m, Req r) {
        JSONArray readBy = m.getJSONArray("read_by");
        return readBy == null || !readBy.contains(r.user.getString("id"));
    }

    static Object redDots(StandinServer s, Req r) {
        JSONArray titles = new JSONArray();
        for (int kind = 1; kind <= 2; kind++)
            for (Object o : messages(s, r, kind)) if (unread((JSONObject) o, r)) titles.add(((JSONObject) o).getString("title"));
        JSONObject out = new JSONObject();
        out.put("unRead", titles.isEmpty() ? "0" : "1");
        out.put("msg_list", titles);
        return out;
    }

    /** MessageBean: the latest message of each kind with the kind's unread count. */
    static Object userMessages(StandinServer s, Req r) {
        JSONObject out = new JSONObject();
        for (int kind = 1; kind <= 2; kind++) {
            JSONArray list = messages(s, r, kind);
            int count = 0;
            for (Object o : list) if (unread((JSONObject) o, r)) count++;
            JSONObject latest = list.isEmpty() ? new JSONObject() : (JSONObject) list.getJSONObject(list.size() - 1).clone();
            latest.remove("read_by");
            latest.put("count", String.valueOf(count));
            out.put(kind == 1 ? "notice_info" : "user_notice_info", latest);
        }
        out.put("comment_time", r.user.getString("comment_time"));
        return out;
    }

    static Object readAll(StandinServer s, Req r) {
        int kind = r.data.getIntValue("type");
        if (kind != 1 && kind != 2) throw new StandinServer.Refused("0001", "参数错误");
        int n = 0;
        for (Object o : messages(s, r, kind)) {
            JSONObject m = (JSONObject) o;
            if (unread(m, r)) {
                if (m.getJSONArray("read_by") == null) m.put("read_by", new JSONArray());
                m.getJSONArray("read_by").add(r.user.getString("id"));
                n++;
            }
        }
        StandinServer.log("read all: " + n + " messages of kind " + kind + " for user " + r.user.getString("id"));
        r.msg = "已全部标记为已读";
        return "";
    }

    /**
     * The user's ongoing orders of every area (the canteen's, the car wash's and the rides'), in the
     * Goods form, newest first (addtime, epoch seconds); category 1 = canteen services (1-4, 13, 14), 2 = car services (5 rides, 6 car wash).
     */
    static JSONArray ongoing(StandinServer s, Req r, int category) {
        JSONArray out = new JSONArray(), all = new JSONArray();
        JSONObject car = s.seed.getJSONObject("car");
        if (s.seed.getJSONArray("canteen_orders") != null) all.addAll(s.seed.getJSONArray("canteen_orders"));
        for (String k : car == null ? new String[0] : new String[]{"washOrders", "rideOrders"})
            if (car.getJSONArray(k) != null) for (Object o : car.getJSONArray(k)) {
                JSONObject c = (JSONObject) ((JSONObject) o).clone();
                c.put("service_type", k.equals("washOrders") ? "6" : "5");
                JSONObject colour = StandinServer.find(car.getJSONObject("colordic").getJSONArray("1004"), "code", c.getString("car_color"));
                if (colour != null) c.put("car_color_name", colour.getString("name"));   // 1004: the car colours
                all.add(c);
            }
        for (Object o : all) {
            JSONObject g = goods((JSONObject) o);
            int t = g.getIntValue("service_type");
            boolean isCar = t == 5 || t == 6;
            if (!r.user.getString("id").equals(g.getString("user_id")) || (category == 2) != isCar) continue;
            JSONArray flows = g.getJSONArray("flow_list");
            String last = flows.isEmpty() ? "" : flows.getJSONObject(flows.size() - 1).getString("flow_status");
            if (!java.util.Arrays.asList(CLOSED).contains(last)) out.add(g);
        }
        out.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("addtime"), ((JSONObject) a).getLongValue("addtime")));
        return out;
    }

    /**
     * An area's order as the orders tab reads it (a copy): the flow list ends with the order's current flow_status
     * (areas that keep only that get a one-entry list), the dishes as menu_list, the paid amount, the car's colour.
     */
    static JSONObject goods(JSONObject o) {
        JSONObject g = (JSONObject) o.clone();
        g.put("service_type", StandinServer.or(o.getString("service_type"), o.getString("canteen_type")));
        JSONArray flows = o.getJSONArray("flow_list") == null ? new JSONArray() : (JSONArray) o.getJSONArray("flow_list").clone();
        String now = o.getString("flow_status");
        if (now != null && (flows.isEmpty() || !now.equals(flows.getJSONObject(flows.size() - 1).getString("flow_status")))) {
            JSONObject f = new JSONObject();
            f.put("order_sn", o.getString("order_sn"));
            f.put("flow_status", now);
            f.put("addtime", o.getString("addtime"));
            flows.add(f);
        }
        g.put("flow_list", flows);
        if (g.get("menu_list") == null) g.put("menu_list", o.get("items") == null ? new JSONArray() : o.get("items"));
        g.put("money_paid", StandinServer.or(o.getString("money_paid"), o.getString("amount")));
        g.put("car_color_name", StandinServer.or(o.getString("car_color_name"), StandinServer.or(o.getString("car_color"), "")));
        g.put("is_comment", StandinServer.or(o.getString("is_comment"), "0"));
        return g;
    }

    static Object orders(StandinServer s, Req r) {
        int category = r.data.getIntValue("type");
        if (category != 1 && category != 2) throw new StandinServer.Refused("0001", "参数错误");
        JSONArray out = ongoing(s, r, category);
        StandinServer.log("ongoing orders of user " + r.user.getString("id") + ", category " + category + ": " + out.size());
        return out;
    }

    static Object unfinished(StandinServer s, Req r) {
        JSONObject canteen = new JSONObject(), car = new JSONObject();
        canteen.put("count", ongoing(s, r, 1).size());
        JSONArray washing = new JSONArray(), didi = new JSONArray();
        for (Object o : ongoing(s, r, 2))
            (((JSONObject) o).getIntValue("service_type") == 6 ? washing : didi).add(((JSONObject) o).getString("order_sn"));
        car.put("washing_list", washing);
        car.put("didi_list", didi);
        car.put("count", washing.size() + didi.size());
        JSONObject out = new JSONObject();
        out.put("canteen_info", canteen);
        out.put("car_info", car);
        return out;
    }

    /** Daily sign-in: once a day per user ("0210" when signed already), one flower each time, told in the flower log. */
    static Object signIn(StandinServer s, Req r) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.equals(r.user.getString("sign_date"))) throw new StandinServer.Refused("0210", "今日已签到");
        r.user.put("sign_date", today);
        r.user.put("flower_num", String.valueOf(r.user.getIntValue("flower_num") + 1));
        s.seed.getJSONArray("flower_log").add(new JSONObject().fluentPut("user_id", r.user.getString("id")).fluentPut("num", "1")
                .fluentPut("log_type", 1).fluentPut("remark", "每日签到").fluentPut("addtime", String.valueOf(System.currentTimeMillis() / 1000)));
        StandinServer.log("sign-in of user " + r.user.getString("id") + " on " + today + ", flowers " + r.user.getString("flower_num"));
        r.msg = "签到成功";
        return "";
    }

    static Object perHospital(JSONObject shell, String what, Req r) {
        JSONObject v = shell.getJSONObject(what).getJSONObject(r.user.getString("hospital_id"));
        if (v == null) throw new StandinServer.Refused("0008", "暂无数据");
        return v;
    }

    /** ShareInfo: the referral link carries the user's mobile as the code. */
    static Object share(Req r) {
        JSONObject out = new JSONObject();
        out.put("title", r.user.getString("real_name") + "邀请您加入");
        out.put("content", "医院服务一站式平台，邀请码：" + r.user.getString("mobile"));
        out.put("url", "https://h5.medportal.example/share/register?code=" + r.user.getString("mobile"));
        out.put("logo", "");
        return out;
    }

    /** Up to date (success) when the client's build is the latest; else a failure code carrying the UpdateBean. */
    static Object version(StandinServer s, Req r) {
        int latest = Integer.getInteger("standin.latestVersionCode", s.settings.getIntValue("latestVersionCode"));
        int build = r.data.getIntValue("build");
        StandinServer.log("version check: client build " + build + ", latest " + latest);
        if (build >= latest) {
            r.msg = "当前已是最新版本";
            return "";
        }
        JSONObject up = new JSONObject();
        up.put("version_code", String.valueOf(latest));
        up.put("version_name", "2.1." + (latest - 25));
        up.put("version_notes", "<p>修复已知问题</p>");
        up.put("version_page", "https://h5.medportal.example/download");
        up.put("force_update", s.settings.getBooleanValue("forceUpdate") ? "1" : "0");
        r.extra.put("data", up);
        throw new StandinServer.Refused("0041", "发现新版本");
    }

    static Object logout(Req r) {
        r.user.remove("eh_single");
        StandinServer.log("logout of user " + r.user.getString("id"));
        r.msg = "退出成功";
        return "";
    }

    static Object password(Req r) {
        String old = r.data.getString("oldpassword"), pwd = r.data.getString("password");
        if (StandinServer.isEmpty(pwd) || !pwd.equals(r.data.getString("repeatPassword")))
            throw new StandinServer.Refused("0011", "两次密码不一致");
        if (old == null || !old.equalsIgnoreCase(r.user.getString("password"))) throw new StandinServer.Refused("0012", "原密码错误");
        r.user.put("password", pwd.toLowerCase());
        StandinServer.log("password changed for user " + r.user.getString("id"));
        r.msg = "密码修改成功";
        return "";
    }

    static Object phoneSms(StandinServer s, Req r) {
        String mobile = r.data.getString("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new StandinServer.Refused("0013", "手机号格式错误");
        if (StandinServer.find(s.users, "mobile", mobile) != null) throw new StandinServer.Refused("0014", "该手机号已被使用");
        return AccountApi.sendCode(s, r, "chgmobile", mobile, AccountApi.CODE_MS);
    }

    static Object phone(StandinServer s, Req r) {
        String mobile = r.data.getString("mobile"), code = r.data.getString("v_code");
        if (StandinServer.find(s.users, "mobile", mobile) != null) throw new StandinServer.Refused("0014", "该手机号已被使用");
        AccountApi.checkCode("chgmobile", mobile, code);
        StandinServer.log("mobile of user " + r.user.getString("id") + ": " + r.user.getString("mobile") + " -> " + mobile);
        r.user.put("mobile", mobile);
        r.msg = "手机号修改成功";
        return "";
    }

    /** Stores the uploaded image (file_base64 part) and answers its URLs, served back by GET /avatar/<user>.png. */
    static Object avatar(StandinServer s, Req r) {
        byte[] image = r.files.get("file_base64");
        if (image == null || image.length == 0) throw new StandinServer.Refused("0016", "请选择图片");
        String name = r.user.getString("id") + "-" + s.newToken().substring(0, 8);
        IMAGES.put(name, image);
        String url = "https://api.medportal.example/avatar/" + name + ".png";
        r.user.put("avatar", url);
        r.user.put("avatar_thumb", url);
        StandinServer.log("avatar of user " + r.user.getString("id") + " stored: " + image.length + " bytes at " + url);
        JSONObject out = new JSONObject();
        out.put("avatar", url);
        out.put("avatar_thumb", url);
        r.msg = "头像上传成功";
        return out;
    }

    static Object bindWx(StandinServer s, Req r) {
        String openId = r.data.getString("open_id");
        if (StandinServer.isEmpty(openId)) throw new StandinServer.Refused("0017", "微信授权失败");
        if (StandinServer.find(s.users, "open_id", openId) != null) throw new StandinServer.Refused("0018", "该微信已绑定其他账号");
        r.user.put("open_id", openId);
        r.user.put("wechat_id", r.data.getString("nickname"));
        r.msg = "绑定成功";
        return StandinServer.pub(r.user);
    }

    static Object unbindWx(Req r) {
        if (StandinServer.isEmpty(r.user.getString("open_id"))) throw new StandinServer.Refused("0019", "未绑定微信");
        r.user.put("open_id", "");
        r.user.put("wechat_id", "");
        r.msg = "解绑成功";
        return StandinServer.pub(r.user);
    }

    /** A stored avatar image by its path, or null. */
    static byte[] image(String path) {
        return path.startsWith("/avatar/") ? IMAGES.get(path.substring(8).replace(".png", "")) : null;
    }

    /* ---------------------------------- stored images ---------------------------------- */

    static final Map<String, byte[]> IMAGES = new HashMap<>();
}
