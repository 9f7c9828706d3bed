package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in backend (not the product's server): the ride endpoints and the ride status server (port 8091). State in
 * seed "car": rideCities (centre, radius, car types and rates), places (the place search list), drivers, rideOrders.
 * A ride advances one step on a status call once its state has lasted standin.rideStepSeconds (default 20): 300 waiting
 * -> 400 driver on the way -> 410 arrived -> 500 riding -> 700 finished, to pay; paying (outside this area) makes it 800.
 * With standin.driversDrop=true a driver on the way drops the ride instead of arriving: after the same step time it
 * times out (311), seen by the next status call or cancel; a cancel then answers 9002 and the app re-orders it (ev 65).
 */
final class RideApi {

    private static final String[] STEPS = {"300", "400", "410", "500", "700"};
    /** The last price quote per user (its dynamic_md5 and the route it was for) and the order ids handed out. */
    private static final Map<String, JSONObject> quotes = new HashMap<>();
    private static final Map<String, String> orderIds = new HashMap<>();
    private static int serial;

    private RideApi() {
    }

    static void register(StandinServer s, JSONObject car) {
        s.onMain("/v2.1.3/order/didi/location/car", true, r -> cityAt(car, r));          // ev 120
        s.onMain("/v2.1.3/didi/address", true, r -> searchPlaces(car, r));               // ev 62
        s.onMain("/v2.1.3/didi/price", true, r -> price(s, car, r));                     // ev 107
        s.onMain("/v2.1.3/didi/orderId", true, r -> newOrderId(r));                      // ev 63
        s.onMain("/v2.1.3/didi/create/order", true, r -> create(s, car, r));             // ev 64
        s.onMain("/v2.1.3/didi/order/detail", true, r -> mine(car, r));                  // ev 105
        s.onMain("/v2.1.3/didi/order/cancel", true, r -> cancel(car, r));                // ev 68
        s.onMain("/v2.1.3/didi/repeat/order", true, r -> repeat(car, r));                // ev 65
        s.onMain("/v2.1.3/didi/verify/order", true, r -> verify(s, car, r));             // ev 106
        s.onMain("/v2.1.3/didi/order/list", true, r -> list(car, r));                    // ev 104
        s.onSigned("/ddcar_order/get_ddcar_order", r -> status(car, r));                 // ev 67
    }

    /** DiDiCityCarTypeBean: the served city around "lat,lng", its car types and the nearest known place. */
    static Object cityAt(JSONObject car, StandinServer.Req r) {
        String[] p = StandinServer.or(r.data.getString("location"), "").split(",");
        if (p.length < 2) throw new StandinServer.Refused("0001", "参数错误");
        double lat = Double.parseDouble(p[0]), lng = Double.parseDouble(p[1]);
        JSONObject city = cityNear(car, lat, lng);
        if (city == null) throw new StandinServer.Refused("0262", "您所在地区暂未开通专车服务");
        JSONObject near = null;
        double best = 0.5;
        for (Object o : car.getJSONArray("places")) {
            JSONObject pl = (JSONObject) o;
            double d = km(lat, lng, pl.getDoubleValue("lat"), pl.getDoubleValue("lng"));
            if (d < best) {
                best = d;
                near = pl;
            }
        }
        JSONObject loc = new JSONObject(), point = new JSONObject(), out = new JSONObject();
        point.put("lat", p[0].trim());
        point.put("lng", p[1].trim());
        loc.put("location", point);
        loc.put("address", near != null ? near.getString("address") : city.getString("city_name"));
        JSONArray pois = new JSONArray();
        if (near != null) {
            JSONObject poi = new JSONObject();
            poi.put("title", near.getString("displayname"));
            poi.put("address", near.getString("address"));
            poi.put("lat", near.getString("lat"));
            poi.put("lng", near.getString("lng"));
            pois.add(poi);
        }
        loc.put("pois", pois);
        out.put("city_id", city.getString("city_id"));
        out.put("city_name", city.getString("city_name"));
        out.put("city_car", city.getJSONArray("car_types"));
        out.put("location", loc);
        StandinServer.log("ride city at " + lat + "," + lng + ": " + city.getString("city_name") + (near != null ? ", near " + near.getString("displayname") : ""));
        return out;
    }

    /** DiDiAddressDataBean: the seeded places of the city whose name or address holds the input. */
    static Object searchPlaces(JSONObject car, StandinServer.Req r) {
        String city = StandinServer.or(r.data.getString("city"), "").replace("市", ""), input = StandinServer.or(r.data.getString("input"), "").trim();
        JSONArray found = new JSONArray();
        for (Object o : car.getJSONArray("places")) {
            JSONObject pl = (JSONObject) o;
            if (!pl.getString("city").contains(city)) continue;
            if (pl.getString("displayname").contains(input) || pl.getString("address").contains(input)) found.add(pl);
        }
        StandinServer.log("place search '" + input + "' in " + city + ": " + found.size());
        if (found.isEmpty()) throw new StandinServer.Refused("0012", "没有搜索结果");
        JSONObject out = new JSONObject();
        out.put("input", input);
        out.put("place_data", found);
        return out;
    }

    /** Map of level -> DiDiPriceBean JSON, plus is_points ("1" when the start is at the user's hospital). */
    static Object price(StandinServer s, JSONObject car, StandinServer.Req r) {
        JSONObject d = r.data, city = city(car, d.getString("city"));
        JSONObject hospital = s.hospital(r.user.getString("hospital_id"));
        if (!city.getString("city_id").equals(hospital.getString("city_id")))
            throw new StandinServer.Refused("0263", "出发地不在" + hospital.getString("display_name") + "所在城市，暂不能叫车");
        String level = d.getString("require_level");
        JSONObject type = carType(city, level);
        double km = routeKm(d);
        BigDecimal price = fare(type, km);
        String md5 = StandinServer.md5(r.user.getString("id") + "|" + route(d) + "|" + level + "|" + CarApi.money(price));
        JSONObject quote = new JSONObject();
        quote.put("price", CarApi.money(price));
        quote.put("dynamic_md5", md5);
        quote.put("distance", String.format("%.1f", km));
        quote.put("is_points", atHospital(hospital, d) ? "1" : "0");
        quotes.put(r.user.getString("id"), quote);
        StandinServer.log("ride price for user " + r.user.getString("id") + ": level " + level + ", " + quote.getString("distance") + " km -> " + quote.getString("price"));
        Map<String, String> out = new HashMap<>();
        JSONObject bean = new JSONObject();
        bean.put("price", quote.getString("price"));
        bean.put("dynamic_md5", md5);
        out.put(level, bean.toJSONString());
        out.put("is_points", quote.getString("is_points"));
        return out;
    }

    static Object newOrderId(StandinServer.Req r) {
        String id = "DD" + System.currentTimeMillis() + (++serial);
        orderIds.put(id, r.user.getString("id"));
        JSONObject out = new JSONObject();
        out.put("order_id", id);
        return out;
    }

    /** Needs an order id handed to this user and the dynamic_md5 of the user's last quote for this same route and level. */
    static Object create(StandinServer s, JSONObject car, StandinServer.Req r) {
        JSONObject d = r.data, quote = quotes.get(r.user.getString("id"));
        String id = d.getString("order_id");
        if (id == null || !r.user.getString("id").equals(orderIds.remove(id))) throw new StandinServer.Refused("0264", "订单号无效，请重新叫车");
        // The quote's token, for the route and level being ordered: a changed route or level, or no quote, is refused.
        if (quote == null || !StandinServer.md5(r.user.getString("id") + "|" + route(d) + "|" + d.getString("require_level") + "|"
                + quote.getString("price")).equals(d.getString("dynamic_md5")))
            throw new StandinServer.Refused("0265", "价格已变化，请重新估价");
        JSONObject o = new JSONObject();
        for (String f : new String[]{"order_id", "city", "type", "passenger_phone", "start_name", "start_address", "end_name", "end_address",
                "flat", "flng", "tlat", "tlng", "departure_time", "require_level"}) o.put(f, d.getString(f));
        o.put("order_sn", "D" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100 + car.getJSONArray("rideOrders").size()));
        o.put("user_id", r.user.getString("id"));
        o.put("hospital_id", r.user.getString("hospital_id"));
        o.put("flow_status", "300");
        o.put("normal_distance", quote.getString("distance"));
        o.put("total_price", quote.getString("price"));
        o.put("money_paid", quote.getString("price"));
        o.put("deduction2", "0");
        o.put("deduction4", "0");
        o.put("pay_status", "0");
        o.put("is_points", quote.getString("is_points"));
        o.put("is_sub", 0);
        o.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        o.put("status_time", o.getString("addtime"));
        car.getJSONArray("rideOrders").add(o);
        quotes.remove(r.user.getString("id"));
        StandinServer.log("ride order " + o.getString("order_id") + " (" + o.getString("order_sn") + ") " + o.getString("start_name") + " -> "
                + o.getString("end_name") + ", estimate " + o.getString("total_price"));
        return o;
    }

    /** The status server: each call moves the ride one step on; error 504 asks the app to pay, 507 to show the status. */
    static Object status(JSONObject car, StandinServer.Req r) {
        JSONObject o = StandinServer.find(car.getJSONArray("rideOrders"), "order_id", r.data.getString("order_id"));
        if (o == null) throw new StandinServer.Refused("404", "订单不存在");
        String now = o.getString("flow_status");
        long lasted = System.currentTimeMillis() / 1000 - o.getLongValue("status_time");
        dropIfDue(car, o, lasted);
        for (int i = 0; i < STEPS.length - 1 && lasted >= Long.getLong("standin.rideStepSeconds", 20); i++)
            if (STEPS[i].equals(now)) {
                advance(car, o, STEPS[i + 1]);
                break;
            }
        JSONObject out = new JSONObject();
        out.put("error", "700".equals(o.getString("flow_status")) ? "504" : "507");
        out.put("message", "成功");
        out.put("content", o);
        StandinServer.log("ride status " + o.getString("order_id") + ": " + now + " -> " + o.getString("flow_status"));
        return out;
    }

    static void advance(JSONObject car, JSONObject o, String to) {
        long now = System.currentTimeMillis() / 1000;
        o.put("flow_status", to);
        o.put("status_time", String.valueOf(now));
        if ("400".equals(to)) {
            JSONArray drivers = car.getJSONObject("drivers").getJSONArray(o.getString("city"));
            o.putAll(drivers.getJSONObject(car.getJSONArray("rideOrders").indexOf(o) % drivers.size()));
            o.put("dlat", String.format("%.6f", o.getDoubleValue("flat") + 0.006));
            o.put("dlng", String.format("%.6f", o.getDoubleValue("flng") + 0.006));
            o.put("flow_status_time_400", String.valueOf(now));
        } else if ("410".equals(to)) {
            o.put("dlat", o.getString("flat"));
            o.put("dlng", o.getString("flng"));
        } else if ("500".equals(to)) {
            o.put("order_time", String.valueOf(now));
        } else if ("700".equals(to)) {
            o.put("finish_time", String.valueOf(now));
            o.put("flow_status_time_700", String.valueOf(now));
        }
    }

    static void dropIfDue(JSONObject car, JSONObject o, long lasted) {
        if (!Boolean.getBoolean("standin.driversDrop") || !"400".equals(o.getString("flow_status"))
                || lasted < Long.getLong("standin.rideStepSeconds", 20)) return;
        advance(car, o, "311");
        StandinServer.log("ride " + o.getString("order_id") + " dropped by its driver: timed out (311)");
    }

    /** Free before a driver takes the ride and within cancel_real_time minutes after; later the cancel fee is due (9003). */
    static Object cancel(JSONObject car, StandinServer.Req r) {
        JSONObject o = order(car, r);
        dropIfDue(car, o, System.currentTimeMillis() / 1000 - o.getLongValue("status_time"));
        String st = o.getString("flow_status");
        if ("311".equals(st)) throw new StandinServer.Refused("9002", "司机已取消接单，正在为您重新叫车");
        if ("300".equals(st) || (("400".equals(st) || "410".equals(st)) && withinFreeCancel(car, o))) {
            o.put("flow_status", "610");
            o.put("cancel_reason", "乘客取消");
            o.put("total_price", "0.00");
            o.put("money_paid", "0.00");
            StandinServer.log("ride " + o.getString("order_id") + " cancelled free at status " + st);
            r.msg = "取消成功";
            return "";
        }
        if ("400".equals(st) || "410".equals(st)) {
            String fee = carType(city(car, o.getString("city")), o.getString("require_level")).getString("cancel_real_money");
            o.put("flow_status", "700");
            o.put("cancel_reason", "乘客取消(司机已接单)");
            o.put("total_price", fee);
            o.put("money_paid", fee);
            o.put("normal_distance", "0");
            StandinServer.log("ride " + o.getString("order_id") + " cancelled with fee " + fee);
            throw new StandinServer.Refused("9003", "司机已接单，取消需支付取消费¥" + fee + "，请在订单详情中支付");
        }
        throw new StandinServer.Refused("0266", "行程已开始或已结束，不能取消");
    }

    static boolean withinFreeCancel(JSONObject car, JSONObject o) {
        int minutes = carType(city(car, o.getString("city")), o.getString("require_level")).getIntValue("cancel_real_time");
        return System.currentTimeMillis() / 1000 - o.getLongValue("flow_status_time_400") < minutes * 60L;
    }

    /** Only a timed-out ride (311) is sent out again, with the level asked for, without the driver who dropped it. */
    static Object repeat(JSONObject car, StandinServer.Req r) {
        JSONObject o = order(car, r);
        if (!"311".equals(o.getString("flow_status"))) throw new StandinServer.Refused("9003", "订单状态已变化，请查看订单详情");
        carType(city(car, o.getString("city")), r.data.getString("require_level"));
        o.put("require_level", r.data.getString("require_level"));
        car.getJSONObject("drivers").getJSONArray(o.getString("city")).getJSONObject(0).keySet().forEach(o::remove);
        advance(car, o, "300");
        StandinServer.log("ride " + o.getString("order_id") + " re-ordered: 311 -> 300");
        return o;
    }

    /** A ride to pay (700) of the stated amount; a coupon lowers money_paid; later payments go through PayAct (is_sub 1). */
    static Object verify(StandinServer s, JSONObject car, StandinServer.Req r) {
        JSONObject d = r.data, o = StandinServer.find(car.getJSONArray("rideOrders"), "order_sn", d.getString("order_sn"));
        if (o == null || !o.getString("user_id").equals(r.user.getString("id"))) throw new StandinServer.Refused("0303", "订单不存在");
        if (!"700".equals(o.getString("flow_status"))) throw new StandinServer.Refused("0267", "订单当前不需支付");
        BigDecimal total = o.getBigDecimal("total_price");
        if (d.getBigDecimal("amount") == null || total.compareTo(d.getBigDecimal("amount")) != 0)
            throw new StandinServer.Refused("0268", "订单金额已变化，请刷新后重试");
        BigDecimal paid = total;
        if (!StandinServer.isEmpty(d.getString("coupon_id"))) {
            if (!"1".equals(o.getString("is_points"))) throw new StandinServer.Refused("0229", "该订单不能使用优惠券");
            JSONObject c = PerksApi.chosen(s, r, "6", "5");
            paid = PerksApi.after(c, total);
            PerksApi.markUsed(s, c, o.getString("order_sn"));
            o.put("deduction2", CarApi.money(total.subtract(paid)));
        }
        o.put("money_paid", CarApi.money(paid));
        o.put("is_sub", 1);
        JSONObject out = new JSONObject();
        out.put("order_sn", o.getString("order_sn"));
        out.put("amount", o.getString("total_price"));
        out.put("money_paid", o.getString("money_paid"));
        out.put("coupon_id", d.getString("coupon_id"));
        out.put("is_sub", "1");
        StandinServer.log("ride " + o.getString("order_sn") + " verified: pay " + o.getString("money_paid"));
        return out;
    }

    /** type_id "1": rides to pay (700); otherwise all of the user's rides, newest first. */
    static Object list(JSONObject car, StandinServer.Req r) {
        boolean toPay = "1".equals(r.data.getString("type_id"));
        JSONArray rows = new JSONArray(), all = car.getJSONArray("rideOrders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.getJSONObject(i);
            if (o.getString("user_id").equals(r.user.getString("id")) && (!toPay || "700".equals(o.getString("flow_status")))) rows.add(o);
        }
        return CarApi.page(r, rows);
    }

    /* ------------------------------------------------ helpers ------------------------------------------------- */

    static JSONObject mine(JSONObject car, StandinServer.Req r) {
        return order(car, r);
    }

    static JSONObject order(JSONObject car, StandinServer.Req r) {
        JSONObject o = StandinServer.find(car.getJSONArray("rideOrders"), "order_id", r.data.getString("order_id"));
        if (o == null || !o.getString("user_id").equals(r.user.getString("id"))) throw new StandinServer.Refused("0303", "订单不存在");
        return o;
    }

    static JSONObject cityNear(JSONObject car, double lat, double lng) {
        for (Object o : car.getJSONArray("rideCities")) {
            JSONObject c = (JSONObject) o;
            if (km(lat, lng, c.getDoubleValue("lat"), c.getDoubleValue("lng")) <= c.getDoubleValue("radius_km")) return c;
        }
        return null;
    }

    static JSONObject city(JSONObject car, String cityId) {
        JSONObject c = StandinServer.find(car.getJSONArray("rideCities"), "city_id", cityId);
        if (c == null) throw new StandinServer.Refused("0262", "您所在地区暂未开通专车服务");
        return c;
    }

    static JSONObject carType(JSONObject city, String level) {
        for (Object o : city.getJSONArray("car_types"))
            if (((JSONObject) o).getString("car_level").equals(level)) return (JSONObject) o;
        throw new StandinServer.Refused("0269", city.getString("city_name") + "暂无该车型");
    }

    /** Start fee + road km (1.3 x straight line) x km rate + minutes at 30 km/h x minute rate, at least the minimum charge. */
    static BigDecimal fare(JSONObject type, double km) {
        BigDecimal p = BigDecimal.valueOf(type.getIntValue("start_price"))
                .add(new BigDecimal(type.getString("normal_unit_price")).multiply(BigDecimal.valueOf(km)))
                .add(BigDecimal.valueOf(type.getIntValue("time_unit_price") * km * 2));
        return p.max(new BigDecimal(type.getString("min_charge"))).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    static double routeKm(JSONObject d) {
        double km = km(d.getDoubleValue("flat"), d.getDoubleValue("flng"), d.getDoubleValue("tlat"), d.getDoubleValue("tlng")) * 1.3;
        return Math.round(km * 10) / 10.0;
    }

    static String route(JSONObject d) {
        return d.getString("flat") + "," + d.getString("flng") + ">" + d.getString("tlat") + "," + d.getString("tlng");
    }

    static boolean atHospital(JSONObject h, JSONObject d) {
        double range = StandinServer.isEmpty(h.getString("range")) ? 0 : h.getDoubleValue("range") / 1000;
        return km(d.getDoubleValue("flat"), d.getDoubleValue("flng"), h.getDoubleValue("flat"), h.getDoubleValue("flng")) <= range;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
