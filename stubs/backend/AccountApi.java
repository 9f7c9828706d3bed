package backend;

import backend.StandinServer.Refused;
import backend.StandinServer.Req;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (not the product's server): the account endpoints: register, SMS codes, password recovery, WeChat
 * login and binding, logout; and a stand-in of WeChat's own OAuth API (api.weixin.qq.com: code for token, user info)
 * over the WeChat accounts of seed-account.json. SMS codes, also those of the phone-change and card endpoints, are
 * generated here and written to the log (no SMS is sent).
 */
final class AccountApi {

    /** How long a code or a verified password reset stays valid when the request names no time. */
    static final long CODE_MS = 300_000, RESET_MS = 600_000, TOKEN_MS = 7_200_000;

    /** "purpose:mobile" -> {code, until}; "reset:mobile" -> {until} once the recovery code was verified. */
    static final Map<String, JSONObject> codes = new HashMap<>();
    /** WeChat access_token -> {openid, until}. */
    static final Map<String, JSONObject> wxTokens = new HashMap<>();
    /** user id -> badge photo (Base64), sent with activation at "C" hospitals. */
    static final Map<String, String> badges = new HashMap<>();

    private AccountApi() {
    }

    static void register(StandinServer s) {
        s.hospitals.addAll(s.seed.getJSONArray("account_hospitals"));
        s.onMain("/v2.1.3/setting/hospital/list", false, r -> hospitalList(s, r));            // ev 6
        s.onMain("/v2.1.3/sms/register/send", false, r -> {                                  // ev 3
            String mobile = mobile(r);
            s.hospital(r.data.getString("hospital_id"));
            if (StandinServer.find(s.users, "mobile", mobile) != null) throw new Refused("0010", "该手机号已注册，请直接登录");
            long ms = r.data.getLongValue("expired") > 0 ? r.data.getLongValue("expired") * 1000 : CODE_MS;
            return sendCode(s, r, "register", mobile, ms);
        });
        s.onMain("/v2.1.3/user/active", false, r -> activate(s, r));                          // ev 2
        s.onMain("/v2.1.3/sms/findpwd/send", false, r -> sendCode(s, r, "findpwd", user(s, mobile(r)).getString("mobile"), CODE_MS)); // ev 9
        s.onMain("/v2.1.3/sms/findpwd/verify", false, r -> {                                 // ev 10
            String mobile = mobile(r);
            checkCode("findpwd", mobile, r.data.getString("v_code"));
            codes.put("reset:" + mobile, new JSONObject().fluentPut("until", System.currentTimeMillis() + RESET_MS));
            r.msg = "验证成功";
            return "";
        });
        s.onMain("/v2.1.3/reset/password", false, r -> {                                     // ev 49
            String mobile = mobile(r), pwd = r.data.getString("passwd");
            JSONObject reset = codes.get("reset:" + mobile);
            if (reset == null || reset.getLongValue("until") < System.currentTimeMillis())
                throw new Refused("0011", "请先验证手机号");
            if (StandinServer.isEmpty(pwd)) throw new Refused("0003", "请输入新密码");
            codes.remove("reset:" + mobile);
            user(s, mobile).put("password", pwd.toLowerCase());
            StandinServer.log("password reset for " + mobile);
            r.msg = "密码重置成功";
            return "";
        });
        s.onMain("/v2.1.3/check/bind", false, r -> {                                         // ev 83
            String openId = r.data.getString("open_id"), unionId = r.data.getString("unionid");
            JSONObject u = StandinServer.isEmpty(openId) ? null : StandinServer.find(s.users, "open_id", openId);
            if (u == null && !StandinServer.isEmpty(unionId)) u = StandinServer.find(s.users, "unionid", unionId);
            if (u == null) throw new Refused("0401", "该微信尚未绑定账号");
            r.msg = "登录成功";
            return s.loggedIn(u);
        });
        s.onMain("/v2.1.3/check/phone/insys", false, r -> {                                  // ev 84
            String mobile = mobile(r);
            if (StandinServer.find(s.users, "mobile", mobile) == null) throw new Refused("0402", "该手机号尚未注册");
            return sendCode(s, r, "bind", mobile, CODE_MS);
        });
        s.onMain("/v2.1.3/bind/user", false, r -> {                                          // ev 85
            String mobile = mobile(r), openId = r.data.getString("open_id");
            if (StandinServer.isEmpty(openId)) throw new Refused("0003", "缺少微信授权信息");
            JSONObject u = user(s, mobile), other = StandinServer.find(s.users, "open_id", openId);
            if (other != null && other != u) throw new Refused("0403", "该微信已绑定其他账号");
            checkCode("bind", mobile, r.data.getString("v_code"));
            bindWx(u, r.data);
            StandinServer.log("wechat " + openId + " bound to user " + u.getString("id"));
            r.msg = "绑定成功";
            return s.loggedIn(u);
        });
        s.onPlain("/sns/oauth2/access_token", r -> wxAccessToken(s, r));
        s.onPlain("/sns/userinfo", r -> {
            JSONObject t = wxTokens.get(r.data.getString("access_token"));
            if (t == null || t.getLongValue("until") < System.currentTimeMillis()) throw new Refused("42001", "access_token expired");
            if (!t.getString("openid").equals(r.data.getString("openid"))) throw new Refused("40003", "invalid openid");
            JSONObject a = StandinServer.find(s.seed.getJSONArray("wechat_accounts"), "openid", t.getString("openid"));
            JSONObject out = new JSONObject();
            // The real /sns/userinfo also returns province, city, country and privilege. This stub
            // copies only these five fields of the seeded account.
            for (String k : new String[]{"openid", "unionid", "nickname", "sex", "headimgurl"}) out.put(k, a.get(k));
            return out;
        });
    }

    /** The hospitals users can register at, nearest first when the request has a position. */
    static Object hospitalList(StandinServer s, Req r) {
        final Double lat = r.data.getDouble("flat"), lng = r.data.getDouble("flng");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < s.hospitals.size(); i++) list.add(s.hospitals.getJSONObject(i));
        if (lat != null && lng != null)
            list.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        JSONArray out = new JSONArray();
        for (JSONObject h : list)
            out.add(new JSONObject().fluentPut("id", h.get("id")).fluentPut("hospital_name", h.get("display_name"))
                    .fluentPut("cof_value", h.get("cof_value")));
        StandinServer.log("hospital list: " + out.size() + (lat != null && lng != null ? " by distance from " + lat + "," + lng : ""));
        return out;
    }

    static double distance(JSONObject h, double lat, double lng) {
        return Math.hypot(h.getDoubleValue("flat") - lat, h.getDoubleValue("flng") - lng);
    }

    /** RegisterUploadBean (form or multipart with the badge photo file_base64): a new user, then logged in. */
    static Object activate(StandinServer s, Req r) {
        String mobile = mobile(r), pwd = r.data.getString("passwd");
        JSONObject h = s.hospital(r.data.getString("hospital_id"));
        if (StandinServer.find(s.users, "mobile", mobile) != null) throw new Refused("0010", "该手机号已注册，请直接登录");
        if (StandinServer.isEmpty(pwd)) throw new Refused("0003", "请输入密码");
        boolean realName = "C".equals(h.getString("cof_value"));
        byte[] badge = r.files.get("file_base64");
        if (realName && (StandinServer.isEmpty(r.data.getString("real_name")) || StandinServer.isEmpty(r.data.getString("job_num"))))
            throw new Refused("0012", "请填写姓名和工号");
        if (realName && (badge == null || badge.length == 0)) throw new Refused("0013", "请上传工牌照片");
        checkCode("register", mobile, r.data.getString("v_code"));
        int id = 0;
        for (int i = 0; i < s.users.size(); i++) id = Math.max(id, s.users.getJSONObject(i).getIntValue("id"));
        JSONObject u = new JSONObject();
        for (String k : new String[]{"real_name", "gender", "age", "avatar", "avatar_thumb", "job", "job_num", "title", "dm_name",
                "department_id", "employment_date", "plate_num", "wechat_id", "open_id", "account_no", "recommend_mobile"})
            u.put(k, StandinServer.or(r.data.getString(k), ""));
        u.put("id", String.valueOf(id + 1));
        u.put("mobile", mobile);
        u.put("password", pwd.toLowerCase());
        u.put("hospital_id", h.getString("id"));
        u.put("hospital_name", h.getString("display_name"));
        u.put("user_type", StandinServer.or(r.data.getString("user_type"), "0"));
        u.put("device_type", "android");
        u.put("flower_num", "0");
        u.put("point", "0");
        if (!StandinServer.isEmpty(r.data.getString("open_id"))) bindWx(u, r.data);
        if (badge != null) badges.put(u.getString("id"), Base64.getEncoder().encodeToString(badge));
        s.users.add(u);
        StandinServer.log("registered user " + u.getString("id") + " (" + mobile + ") at hospital " + h.getString("id")
                + (badge != null ? ", badge photo " + badge.length + " bytes" : ""));
        r.msg = "激活成功";
        return s.loggedIn(u);
    }

    static void bindWx(JSONObject u, JSONObject wx) {
        u.put("open_id", wx.getString("open_id"));
        u.put("unionid", StandinServer.or(wx.getString("unionid"), ""));
        u.put("wechat_id", StandinServer.or(wx.getString("nickname"), ""));
        if (StandinServer.isEmpty(u.getString("avatar"))) u.put("avatar", StandinServer.or(wx.getString("avatar"), ""));
    }

    /** WeChat: appid + secret of the registered app and a code the account's WeChat issued (once) -> access token. */
    static Object wxAccessToken(StandinServer s, Req r) {
        JSONObject app = s.seed.getJSONObject("wechat_app");
        if (!app.getString("appid").equals(r.data.getString("appid"))) throw new Refused("40013", "invalid appid");
        if (!app.getString("secret").equals(r.data.getString("secret"))) throw new Refused("40125", "invalid appsecret");
        // The real WeChat endpoint also requires grant_type=authorization_code. This stub never
        // reads grant_type, so a request without it or with another value is still answered.
        String code = r.data.getString("code");
        JSONArray accounts = s.seed.getJSONArray("wechat_accounts");
        for (int i = 0; i < accounts.size(); i++) {
            JSONArray pending = accounts.getJSONObject(i).getJSONArray("pending_codes");
            if (code != null && pending.remove(code)) {
                String token = s.newToken(), openId = accounts.getJSONObject(i).getString("openid");
                wxTokens.put(token, new JSONObject().fluentPut("openid", openId).fluentPut("until", System.currentTimeMillis() + TOKEN_MS));
                StandinServer.log("wechat code " + code + " -> token for " + openId);
                // The real response also carries a refresh_token, which this stub never issues.
                // Scope here is always snsapi_userinfo, while WeChat returns the scope the user
                // actually granted.
                return new JSONObject().fluentPut("access_token", token).fluentPut("expires_in", TOKEN_MS / 1000)
                        .fluentPut("openid", openId).fluentPut("unionid", accounts.getJSONObject(i).getString("unionid"))
                        .fluentPut("scope", "snsapi_userinfo");
            }
        }
        StandinServer.log("wechat code " + code + " refused");
        throw new Refused("40029", "invalid code");
    }

    static String mobile(Req r) {
        String mobile = r.data.getString("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Refused("0003", "请输入正确的手机号");
        return mobile;
    }

    static JSONObject user(StandinServer s, String mobile) {
        JSONObject u = StandinServer.find(s.users, "mobile", mobile);
        if (u == null) throw new Refused("0004", "该手机号未注册");
        return u;
    }

    static Object sendCode(StandinServer s, Req r, String purpose, String mobile, long ms) {
        String code = String.format("%06d", s.random.nextInt(1_000_000));
        codes.put(purpose + ":" + mobile, new JSONObject().fluentPut("code", code).fluentPut("until", System.currentTimeMillis() + ms));
        StandinServer.log("sms " + purpose + " code for " + mobile + ": " + code);
        r.msg = "验证码已发送";
        return "";
    }

    /** A code is good once, for its purpose and number, until it expires. */
    static void checkCode(String purpose, String mobile, String code) {
        JSONObject sent = codes.get(purpose + ":" + mobile);
        if (sent == null) throw new Refused("0008", "请先获取验证码");
        if (sent.getLongValue("until") < System.currentTimeMillis()) throw new Refused("0009", "验证码已过期，请重新获取");
        if (!sent.getString("code").equals(code)) throw new Refused("0008", "验证码错误");
        codes.remove(purpose + ":" + mobile);
    }
}
