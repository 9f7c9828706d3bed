package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Stand-in backend (not the product's server): the car wash and ride endpoints. State lives in seed "car"
 * (seed-car.json): weather per city, each hospital's wash config, car brands, the colour dictionary, wash orders.
 * System property standin.washHours=HH:mm-HH:mm overrides the seeded wash hours (for tests at any time of day).
 */
final class CarApi {

    private CarApi() {
    }

    static void register(StandinServer s) {
        JSONObject car = s.seed.getJSONObject("car");
        onMainChained(s, "/v2.1.3/setting/weather", true, r -> weather(s, car, r));                    // ev 35
        onMainChained(s, "/v2.1.3/setting/order/serviceconfig", true, r -> washConfig(s, car, r));     // ev 108 (service 6)
        onMainChained(s, "/v2.1.3/setting/colordic", true, r -> colorDic(car, r));                     // ev 88
        s.onMain("/v2.1.3/setting/carbrand", true, r -> brands(car));                                   // ev 70
        s.onMain("/v2.1.3/order/washing/create", true, r -> createWash(s, car, r));                    // ev 23
        s.onMain("/v2.1.3/order/washing/detail", true, r -> washDetail(car, r));                       // ev 26
        s.onMain("/v2.1.3/order/washing/cancel", true, r -> cancelWash(car, r));                       // ev 25
        s.onMain("/v2.1.3/order/washing/iamge", true, r -> washImages(car, r));                        // ev 33
        s.onMain("/v2.1.3/order/washing/list", true, r -> washList(car, r, false));                    // ev 36
        s.onMain("/v2.1.3/order/washing/nopaylist", true, r -> washList(car, r, true));                // ev 43
        RideApi.register(s, car);
    }

    /** Paths other areas may serve too: this handler answers its own requests (null = not mine) and hands the rest on. */
    static void onMainChained(StandinServer s, String path, boolean needsUser, StandinServer.Handler mine) {
        StandinServer.Endpoint before = s.endpoints.get(path);
        s.onMain(path, needsUser, r -> {
            Object out = mine.handle(r);
            if (out != null || before == null) return out;
            return before.handler.handle(r);
        });
    }

    /* ------------------------------------------------ settings ------------------------------------------------ */

    static Object weather(StandinServer s, JSONObject car, StandinServer.Req r) {
        JSONObject h = s.hospital(StandinServer.or(r.data.getString("hospital_id"), r.user.getString("hospital_id")));
        JSONObject w = car.getJSONObject("weather").getJSONObject(h.getString("city_id"));
        if (w == null) throw new StandinServer.Refused("0301", "暂无该城市天气");
        StandinServer.log("weather of city " + h.getString("city_id") + ": " + w.getString("weat_title"));
        return w;
    }

    /** The wash service's items, today's working window (epoch seconds) and the pick-up times left in it. */
    static Object washConfig(StandinServer s, JSONObject car, StandinServer.Req r) {
        String service = r.data.getString("service_id");
        if ("5".equals(service)) return serviceConfig(s, r, "1");  // rides (DiDiPayAct): coupons and the e-card hint only
        if (!"6".equals(service)) return null;
        JSONObject conf = washConf(car, r.user);
        long[] window = window(conf);
        JSONArray times = new JSONArray();
        long slot = conf.getIntValue("slot_minutes") * 60L, now = System.currentTimeMillis() / 1000;
        for (long t = window[0]; t + slot <= window[1]; t += slot) {
            if (t + slot <= now) continue;
            JSONObject p = new JSONObject();
            p.put("name", hhmm(t) + "-" + hhmm(t + slot));
            p.put("begin_time", String.valueOf(t));
            p.put("time", String.valueOf(t + slot));
            p.put("split", "1");
            times.add(p);
        }
        JSONObject config = new JSONObject();
        config.put("work_start", window[0]);
        config.put("work_end", window[1]);
        config.put("take_times", times);
        JSONObject serve = new JSONObject();
        serve.put("items", conf.getJSONArray("items"));
        serve.put("config", config);
        JSONObject out = serviceConfig(s, r, conf.getString("epay_discount"));
        out.put("serve_info", serve);
        StandinServer.log("wash config for user " + r.user.getString("id") + ": " + hhmm(window[0]) + "-" + hhmm(window[1])
                + ", " + times.size() + " pick-up times");
        return out;
    }

    static JSONObject serviceConfig(StandinServer s, StandinServer.Req r, String epayDiscount) {
        JSONObject out = new JSONObject();
        out.put("config_info", new JSONObject(java.util.Map.of("epay_discount", epayDiscount)));
        out.put("coupon_info", new JSONObject(java.util.Map.of("count", String.valueOf(usableCoupons(s, r).size()))));
        return out;
    }

    static Object colorDic(JSONObject car, StandinServer.Req r) {
        return car.getJSONObject("colordic").getJSONArray(r.data.getString("type"));
    }

    /** CarBrandServerBean: the brands grouped under their initial letter. */
    static Object brands(JSONObject car) {
        JSONObject out = new JSONObject(new java.util.TreeMap<>());
        for (Object o : car.getJSONArray("brands")) {
            JSONObject b = (JSONObject) o;
            JSONArray group = out.getJSONArray(b.getString("letter"));
            if (group == null) out.put(b.getString("letter"), group = new JSONArray());
            JSONObject brand = new JSONObject();
            brand.put("b_name", b.getString("b_name"));
            brand.put("img_url", "");
            group.add(brand);
        }
        return out;
    }

    /* ------------------------------------------------ wash orders --------------------------------------------- */

    /** Priced from the stored config (item washing_px) less the coupon; refused outside the working window. */
    static Object createWash(StandinServer s, JSONObject car, StandinServer.Req r) {
        JSONObject d = r.data, conf = washConf(car, r.user);
        for (String f : new String[]{"car_sn", "car_brand", "car_color", "car_position", "take_time"})
            if (StandinServer.isEmpty(d.getString(f))) throw new StandinServer.Refused("0003", "请完善洗车信息");
        long[] window = window(conf);
        long now = System.currentTimeMillis() / 1000;
        if (now < window[0] || now >= window[1])
            throw new StandinServer.Refused("0228", "当前不在洗车服务时间(" + hhmm(window[0]) + "-" + hhmm(window[1]) + ")内");
        BigDecimal amount = null;
        for (Object o : conf.getJSONArray("items"))
            if ("washing_px".equals(((JSONObject) o).getString("serve_code"))) amount = ((JSONObject) o).getBigDecimal("serve_price");
        JSONObject c = PerksApi.chosen(s, r, "3", "6");
        BigDecimal paid = PerksApi.after(c, amount).setScale(2, RoundingMode.HALF_UP), deduction = amount.subtract(paid);
        JSONObject o = new JSONObject();
        o.put("order_sn", "W" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100 + car.getJSONArray("washOrders").size()));
        PerksApi.markUsed(s, c, o.getString("order_sn"));
        o.put("user_id", r.user.getString("id"));
        o.put("hospital_id", r.user.getString("hospital_id"));
        o.put("flow_status", "1");
        o.put("amount", money(amount));
        o.put("money_paid", money(paid));
        o.put("deduction2", money(deduction));
        o.put("deduction4", "0");
        for (String f : new String[]{"car_sn", "car_brand", "car_color", "car_position", "take_time"}) o.put(f, d.getString(f));
        o.put("addtime", String.valueOf(now));
        JSONArray status = new JSONArray();
        status.add(step("订单已提交", now));
        o.put("status_info", status);
        car.getJSONArray("washOrders").add(o);
        StandinServer.log("wash order " + o.getString("order_sn") + " for user " + o.getString("user_id") + ": " + o.getString("car_sn")
                + " at " + o.getString("car_position") + ", pay " + o.getString("money_paid"));
        JSONObject goods = new JSONObject();
        goods.put("order_sn", o.getString("order_sn"));
        goods.put("money_paid", o.getString("money_paid"));
        goods.put("service_type", "6");
        return goods;
    }

    static Object washDetail(JSONObject car, StandinServer.Req r) {
        JSONObject o = washOrder(car, r);
        JSONObject info = (JSONObject) o.clone();
        info.remove("status_info");
        info.remove("images");
        JSONObject out = new JSONObject();
        out.put("order_info", info);
        out.put("status_info", o.getJSONArray("status_info"));
        out.put("order_detail", new JSONArray());
        return out;
    }

    /** Only an unpaid order can be cancelled here. */
    static Object cancelWash(JSONObject car, StandinServer.Req r) {
        JSONObject o = washOrder(car, r);
        if (!"1".equals(o.getString("flow_status"))) throw new StandinServer.Refused("0230", "订单当前状态不可取消");
        o.put("flow_status", "0");
        o.getJSONArray("status_info").add(step("订单已取消", System.currentTimeMillis() / 1000));
        StandinServer.log("wash order " + o.getString("order_sn") + " cancelled");
        r.msg = "取消成功";
        return "";
    }

    /** CompareBean: the before (a, b) and after (c, d) photos of a finished wash. */
    static Object washImages(JSONObject car, StandinServer.Req r) {
        JSONObject o = washOrder(car, r), img = o.getJSONObject("images");
        if (!"4".equals(o.getString("flow_status")) || img == null) throw new StandinServer.Refused("0302", "暂无洗车照片");
        JSONObject out = new JSONObject();
        out.put("order_sn", o.getString("order_sn"));
        for (String k : new String[]{"a", "b", "c", "d"}) {
            String url = "https://api.medportal.example" + img.getString(k + "_image");
            out.put(k + "_image", url);
            out.put("image" + k.toUpperCase() + "_thumb", url);
        }
        return out;
    }

    /** FlowersOrderClassifyBean: the user's wash orders, newest first, 10 a page (unpaid only for nopaylist). */
    static Object washList(JSONObject car, StandinServer.Req r, boolean unpaidOnly) {
        JSONArray mine = new JSONArray();
        JSONArray all = car.getJSONArray("washOrders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.getJSONObject(i);
            if (!o.getString("user_id").equals(r.user.getString("id"))) continue;
            if (unpaidOnly && !"1".equals(o.getString("flow_status"))) continue;
            JSONObject row = (JSONObject) o.clone();
            row.remove("status_info");
            row.remove("images");
            mine.add(row);
        }
        return page(r, mine);
    }

    /** Puts page and page_count beside data (FlowersOrderClassifyBean) and answers the page asked for. */
    static Object page(StandinServer.Req r, JSONArray rows) {
        int size = 10, page = Math.max(1, r.data.getIntValue("page")), count = Math.max(1, (rows.size() + size - 1) / size);
        r.extra.put("page", String.valueOf(page));
        r.extra.put("page_count", String.valueOf(count));
        return new JSONArray(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
    }

    /* ------------------------------------------------ helpers ------------------------------------------------- */

    static JSONObject washConf(JSONObject car, JSONObject user) {
        JSONObject conf = car.getJSONObject("wash").getJSONObject(user.getString("hospital_id"));
        if (conf == null) throw new StandinServer.Refused("0300", "本院暂未开通洗车服务");
        return conf;
    }

    /** Today's working window in epoch seconds, from the config's HH:mm-HH:mm (or standin.washHours). */
    static long[] window(JSONObject conf) {
        String[] hours = System.getProperty("standin.washHours", conf.getString("work_hours")).split("-");
        return new long[]{today(hours[0]), today(hours[1])};
    }

    static long today(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return StandinServer.dayStart(0) / 1000 + Integer.parseInt(p[0]) * 3600L + Integer.parseInt(p[1]) * 60L;
    }

    static String hhmm(long seconds) {
        return new SimpleDateFormat("HH:mm").format(new Date(seconds * 1000));
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JSONObject step(String msg, long time) {
        JSONObject s = new JSONObject();
        s.put("msg", msg);
        s.put("addtime", String.valueOf(time));
        return s;
    }

    /** The coupons an order of the service may take (PerksApi's store): 6 car wash (use type 3), 5 rides (use type 6). */
    static List<JSONObject> usableCoupons(StandinServer s, StandinServer.Req r) {
        String service = r.data.getString("service_id");
        return PerksApi.usable(s, r.user, "5".equals(service) ? "6" : "3", service);
    }

    static JSONObject washOrder(JSONObject car, StandinServer.Req r) {
        JSONObject o = StandinServer.find(car.getJSONArray("washOrders"), "order_sn", r.data.getString("order_sn"));
        if (o == null || !o.getString("user_id").equals(r.user.getString("id"))) throw new StandinServer.Refused("0303", "订单不存在");
        return o;
    }
}
