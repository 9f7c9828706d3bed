/*
 * register binds each path to a handler on StandinServer, and every handler reads the request's
 * data and user, then reads or changes the seed lists through list(), which creates a missing list
 * as empty. Checks fail by throwing StandinServer.Refused with a code and message. Creating an
 * order prices the dishes again from the stored menu and compares the result with the client's
 * money_paid, and stock is lowered and the coupon marked used only once that check passes.
 * Cancelling an unpaid order adds the stock back and returns the coupon.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend (not the product's server): the canteen and reservation endpoints: menus, service config, addresses
 * and their dictionary, canteen and booking orders (priced from the stored menu, stock kept; coupons from PerksApi's one store),
 * order detail, cancel and the paged order lists. State: the seed-canteen.json lists, changed in place.
 */
final class CanteenApi {

    private static final int PAGE_SIZE = 10;

    private final StandinServer s;

    private CanteenApi(StandinServer s) {
        this.s = s;
    }

    static void register(StandinServer s) {
        CanteenApi a = new CanteenApi(s);
        s.onMain("/v2.1.3/menunav/list", true, a::menu);                          // ev 13
        s.onMain("/v2.1.3/setting/order/serviceconfig", true, a::serviceConfig);  // ev 108
        s.onMain("/v2.1.3/user/address/list", true, a::addressList);              // ev 15
        s.onMain("/v2.1.3/user/address/create", true, a::addressCreate);          // ev 16
        s.onMain("/v2.1.3/user/address/delete", true, a::addressDelete);          // ev 17
        s.onMain("/v2.1.3/user/address/update", true, a::addressUpdate);          // ev 18
        s.onMain("/v2.1.3/user/address/setdefault", true, a::addressDefault);     // ev 110
        s.onMain("/v2.1.3/setting/dic/list", true, a::dictionary);                // ev 109
        s.onMain("/v2.1.3/order/canteen/create", true, a::createCanteenOrder);    // ev 34
        s.onMain("/v2.1.3/order/canteen/detail", true, a::orderDetail);           // ev 26
        s.onMain("/v2.1.3/order/canteen/cancel", true, a::cancel);                // ev 38
        s.onMain("/v2.1.3/order/canteen/list", true, r -> a.orderList(r, false)); // ev 44
        s.onMain("/v2.1.3/order/canteen/nopaylist", true, r -> a.orderList(r, true)); // ev 45
        s.onMain("/v2.1.3/booking/guide/list", true, a::bookingStores);           // ev 128
        s.onMain("/v2.1.3/booking/menunav/list", true, a::bookingMenu);           // ev 126
        s.onMain("/v2.1.3/order/booking/create", true, a::createBookingOrder);    // ev 127
    }

    /* ------------------------------------------------ menus ------------------------------------------------ */

    /** ApiClient.getMenuNav: the categories of the hospital's menu of one service type with their dishes (CanteenBean). */
    Object menu(StandinServer.Req r) {
        String hospital = hospitalOf(r), type = r.data.getString("type_id");
        JSONObject settings = openService(hospital, type);
        JSONObject out = new JSONObject();
        out.put("nav_info", navs(hospital, type, null));
        out.put("canteen_notice", settings.getString("canteen_notice"));
        out.put("reservation_notice", new JSONObject());
        StandinServer.log("menu of hospital " + hospital + " type " + type);
        return out;
    }

    /** The categories (CanteenMealBean) of a menu, each with its dishes; code picks a booking store's menu. */
    JSONArray navs(String hospital, String type, Integer code) {
        JSONArray out = new JSONArray();
        for (JSONObject nav : list("menu_navs")) {
            if (!hospital.equals(nav.getString("hospital_id")) || !type.equals(nav.getString("type_id"))) continue;
            if (code != null && code != nav.getIntValue("code")) continue;
            JSONObject n = (JSONObject) nav.clone();
            JSONArray dishes = new JSONArray();
            for (JSONObject d : list("dishes"))
                if (nav.getString("id").equals(d.getString("m_nav_id"))) dishes.add(dish(d, nav));
            n.put("menu_list", dishes);
            out.add(n);
        }
        return out;
    }

    static JSONObject dish(JSONObject d, JSONObject nav) {
        JSONObject c = (JSONObject) d.clone();
        c.put("menu_thumb", "");
        c.put("menu_img", "");
        c.put("hospital_id", nav.getString("hospital_id"));
        if (nav.containsKey("code")) c.put("scenes_type", nav.getString("code"));
        return c;
    }

    /* ------------------------------------------------ service config --------------------------------------- */

    /** ApiClient.getCanteenServiceConfig: the service's settings, today's delivery slots, coupon count, default address. */
    Object serviceConfig(StandinServer.Req r) {
        String hospital = r.user.getString("hospital_id"), type = r.data.getString("service_id");
        JSONObject info = openService(hospital, type);
        info.put("distribution_list", slots(info));
        JSONObject out = new JSONObject();
        out.put("config_info", info);
        JSONObject coupons = new JSONObject();
        coupons.put("count", String.valueOf(PerksApi.usable(s, r.user, "1", type).size()));
        out.put("coupon_info", coupons);
        List<JSONObject> mine = addresses(r.user);
        JSONObject address = new JSONObject();
        JSONObject def = null;
        for (JSONObject a : mine) if ("1".equals(a.getString("is_default"))) def = a;
        address.put("type", def == null ? 0 : 1);
        address.put("count", mine.size());
        address.put("info", def);
        out.put("address_info", address);
        StandinServer.log("service config " + type + " for user " + r.user.getString("id") + ": " + coupons.get("count") + " coupons, default address " + (def == null ? "none" : def.getString("id")));
        return out;
    }

    /** The hospital's entry of the service merged with its canteen settings; refused when the service is closed. */
    JSONObject openService(String hospital, String type) {
        JSONObject entry = StandinServer.find(s.hospital(hospital).getJSONArray("config"), "type", type);
        if (entry == null || !"1".equals(entry.getString("service_open"))) throw new StandinServer.Refused("0301", "该服务暂未开放");
        JSONObject info = (JSONObject) entry.clone();
        for (JSONObject set : list("service_settings"))
            if (hospital.equals(set.getString("hospital_id")) && type.equals(set.getString("type"))) info.putAll(set);
        return info;
    }

    /** Today's delivery slots (PeiSongTime: name, begin_time in epoch seconds) from slot_from to slot_to. */
    static JSONArray slots(JSONObject settings) {
        JSONArray out = new JSONArray();
        if (!settings.containsKey("slot_from")) return out;
        LocalTime t = LocalTime.parse(settings.getString("slot_from")), end = LocalTime.parse(settings.getString("slot_to"));
        int step = settings.getIntValue("slot_minutes");
        while (!t.isAfter(end.minusMinutes(step))) {
            JSONObject slot = new JSONObject();
            slot.put("name", t + "-" + t.plusMinutes(step));
            slot.put("begin_time", String.valueOf(epoch(LocalDate.now().atTime(t))));
            slot.put("time", slot.get("begin_time"));
            out.add(slot);
            t = t.plusMinutes(step);
        }
        return out;
    }

    /* ------------------------------------------------ addresses -------------------------------------------- */

    Object addressList(StandinServer.Req r) {
        List<JSONObject> mine = addresses(r.user);
        StandinServer.log("address list of user " + r.user.getString("id") + ": " + mine.size());
        return mine;
    }

    Object addressCreate(StandinServer.Req r) {
        JSONObject a = new JSONObject();
        a.put("id", String.valueOf(nextId("addresses", 700)));
        a.put("user_id", r.user.getString("id"));
        fillAddress(r, a);
        if (addresses(r.user).isEmpty()) a.put("is_default", "1");
        if ("1".equals(a.getString("is_default"))) clearDefault(r.user);
        list("addresses").add(a);
        r.msg = "添加成功";
        StandinServer.log("address " + a.getString("id") + " created for user " + r.user.getString("id"));
        return "";
    }

    Object addressUpdate(StandinServer.Req r) {
        JSONObject a = myAddress(r);
        fillAddress(r, a);
        if ("1".equals(a.getString("is_default"))) {
            clearDefault(r.user);
            a.put("is_default", "1");
        }
        r.msg = "修改成功";
        StandinServer.log("address " + a.getString("id") + " updated");
        return "";
    }

    Object addressDelete(StandinServer.Req r) {
        JSONObject a = myAddress(r);
        s.seed.getJSONArray("addresses").remove(a);
        r.msg = "删除成功";
        StandinServer.log("address " + a.getString("id") + " deleted");
        return "";
    }

    Object addressDefault(StandinServer.Req r) {
        JSONObject a = myAddress(r);
        clearDefault(r.user);
        a.put("is_default", "1");
        r.msg = "设置成功";
        StandinServer.log("address " + a.getString("id") + " is now the default");
        return "";
    }

    /** The form's fields, checked: receiver, an 11-digit mobile, building, floor, and a department and ward of the dictionary. */
    void fillAddress(StandinServer.Req r, JSONObject a) {
        JSONObject d = r.data, dic = dic(r.user.getString("hospital_id"));
        if (StandinServer.isEmpty(d.getString("username"))) throw new StandinServer.Refused("0311", "请填写收件人");
        if (d.getString("mobile") == null || !d.getString("mobile").matches("1\\d{10}"))
            throw new StandinServer.Refused("0312", "手机号码格式不正确");
        if (StandinServer.isEmpty(d.getString("building_name")) || StandinServer.isEmpty(d.getString("floors"))
                || StandinServer.isEmpty(d.getString("room_number")))
            throw new StandinServer.Refused("0313", "请填写完整的地址");
        JSONObject dept = StandinServer.find(dic.getJSONArray("department_list"), "id", d.getString("regional_id"));
        JSONObject ward = StandinServer.find(dic.getJSONArray("ward_list"), "id", d.getString("ward_id"));
        if (dept == null || ward == null) throw new StandinServer.Refused("0314", "请选择科室和病区");
        for (String k : new String[]{"username", "mobile", "gender", "building_name", "floors", "regional_id", "ward_id", "room_number"})
            a.put(k, d.getString(k));
        a.put("is_default", "1".equals(d.getString("is_default")) ? "1" : "0");
        a.put("dm_name", dept.getString("dm_name"));
        a.put("ward_name", ward.getString("title"));
        a.put("recv_addr", a.getString("building_name") + a.getString("floors") + a.getString("dm_name") + a.getString("ward_name") + a.getString("room_number"));
        a.put("last_time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    JSONObject myAddress(StandinServer.Req r) {
        for (JSONObject a : addresses(r.user)) if (a.getString("id").equals(r.data.getString("id"))) return a;
        throw new StandinServer.Refused("0315", "地址不存在");
    }

    List<JSONObject> addresses(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : list("addresses")) if (user.getString("id").equals(a.getString("user_id"))) out.add(a);
        return out;
    }

    void clearDefault(JSONObject user) {
        for (JSONObject a : addresses(user)) a.put("is_default", "0");
    }

    /** ApiClient.getAddressConfigs: the hospital's departments, floors and wards (AddressConfigsBean). */
    Object dictionary(StandinServer.Req r) {
        return dic(or(r.data.getString("hospital_id"), r.user.getString("hospital_id")));
    }

    JSONObject dic(String hospital) {
        for (JSONObject d : list("address_dic")) if (hospital.equals(d.getString("hospital_id"))) return d;
        throw new StandinServer.Refused("0316", "暂无地址配置");
    }

    /* ------------------------------------------------ orders ----------------------------------------------- */

    /** ApiClient.createCanteenOrder: priced from the stored menu; fees and coupon from the settings; stock decreased. */
    Object createCanteenOrder(StandinServer.Req r) {
        String hospital = r.user.getString("hospital_id"), type = r.data.getString("canteen_type");
        JSONObject settings = openService(hospital, type);
        JSONObject order = newOrder(r, type);
        int count = priceItems(order, r.data.getString("menu_data"), hospital, type, null);
        boolean delivery = !"1".equals(r.data.getString("is_lobby"));
        if (delivery) {
            String time = r.data.getString("delivery_time");
            if (StandinServer.find(slots(settings), "name", time) == null) throw new StandinServer.Refused("0321", "请选择送餐时间");
        } else if (!"1".equals(settings.getString("canteen_lobby"))) {
            throw new StandinServer.Refused("0322", "没有堂食服务");
        }
        finishOrder(r, order, settings, delivery, count, 1);
        return saved(order);
    }

    /** ApiClient.createBookingOrder: each dish belongs to a store's booking menu, whose booking window must be open now. */
    Object createBookingOrder(StandinServer.Req r) {
        String hospital = r.user.getString("hospital_id");
        JSONObject settings = openService(hospital, "13");
        JSONObject order = newOrder(r, "13");
        List<Integer> stores = new ArrayList<>();
        int count = priceItems(order, r.data.getString("menu_data"), hospital, "13", stores);
        List<String> names = new ArrayList<>();
        for (int code : stores) {
            JSONObject store = store(hospital, code);
            long[] w = window(store);
            long now = System.currentTimeMillis() / 1000;
            if (now < w[0]) throw new StandinServer.Refused("0331", store.getString("name") + "预订时间未到");
            if (now > w[1]) throw new StandinServer.Refused("0332", store.getString("name") + "预订时间已过");
            names.add(store.getString("name"));
        }
        boolean delivery = !"1".equals(r.data.getString("is_lobby"));
        if (delivery) {
            for (Object o : order.getJSONArray("items"))
                if (StandinServer.isEmpty(((JSONObject) o).getString("delivery_time"))) throw new StandinServer.Refused("0321", "请选择配送时间");
        }
        order.put("scenes_name", String.join("、", names));
        finishOrder(r, order, settings, delivery, count, stores.size());
        return saved(order);
    }

    JSONObject newOrder(StandinServer.Req r, String type) {
        JSONObject o = new JSONObject();
        long now = System.currentTimeMillis() / 1000;
        o.put("id", String.valueOf(nextId("canteen_orders", 9000)));
        o.put("order_sn", (type.equals("13") ? "B" : "C") + LocalDateTime.now().toString().replaceAll("\\D", "").substring(0, 14) + o.getString("id"));
        o.put("user_id", r.user.getString("id"));
        o.put("hospital_id", r.user.getString("hospital_id"));
        o.put("canteen_type", type);
        o.put("flow_status", "1");
        o.put("pay_type", "0");
        o.put("addtime", String.valueOf(now));
        o.put("is_comment", "0");
        o.put("helper_id", "0");
        o.put("deduction1", "0");
        o.put("deduction4", "0");
        o.put("remark", or(r.data.getString("remark"), ""));
        JSONArray status = new JSONArray();
        JSONObject st = new JSONObject();
        st.put("msg", "订单已提交，等待支付");
        st.put("addtime", String.valueOf(now));
        status.add(st);
        o.put("status_info", status);
        return o;
    }

    /** Reads menu_data, checks each dish against the menu (and its stock), and stores the priced items; returns the dish count. */
    int priceItems(JSONObject order, String menuData, String hospital, String type, List<Integer> stores) {
        JSONArray wanted = StandinServer.isEmpty(menuData) ? new JSONArray() : JSON.parseArray(menuData);
        JSONArray items = new JSONArray();
        BigDecimal subtotal = BigDecimal.ZERO;
        int count = 0;
        for (Object o : wanted) {
            JSONObject w = (JSONObject) o;
            int n = w.getIntValue("number");
            if (n <= 0) continue;
            JSONObject dish = StandinServer.find(s.seed.getJSONArray("dishes"), "id", w.getString("menu_id"));
            JSONObject nav = dish == null ? null : StandinServer.find(s.seed.getJSONArray("menu_navs"), "id", dish.getString("m_nav_id"));
            if (nav == null || !hospital.equals(nav.getString("hospital_id")) || !type.equals(nav.getString("type_id")))
                throw new StandinServer.Refused("0323", "菜品已下架");
            if (stores != null && !nav.getString("code").equals(w.getString("code"))) throw new StandinServer.Refused("0323", "菜品已下架");
            if (dish.getIntValue("number") < n) throw new StandinServer.Refused("0324", dish.getString("menu_name") + "库存不足");
            JSONObject item = new JSONObject();
            item.put("menu_id", dish.getString("id"));
            item.put("menu_name", dish.getString("menu_name"));
            item.put("number", String.valueOf(n));
            item.put("price", dish.getString("menu_price"));
            if (stores != null) {
                item.put("code", nav.getIntValue("code"));
                item.put("delivery_time", w.getString("delivery_time"));
                if (!stores.contains(nav.getIntValue("code"))) stores.add(nav.getIntValue("code"));
            }
            items.add(item);
            subtotal = subtotal.add(new BigDecimal(dish.getString("menu_price")).multiply(BigDecimal.valueOf(n)));
            count += n;
        }
        if (items.isEmpty()) throw new StandinServer.Refused("0325", "请选择菜品");
        order.put("items", items);
        order.put("subtotal", money(subtotal));
        return count;
    }

    /**
     * Fees (delivery per store, lunch box by the dish count's tier) only for delivery; the coupon takes its amount off
     * the dishes (type 2, never below zero) or multiplies them (type 3). The client's money_paid must be the same.
     */
    void finishOrder(StandinServer.Req r, JSONObject order, JSONObject settings, boolean delivery, int count, int stores) {
        BigDecimal dishes = new BigDecimal(order.getString("subtotal")), fee = BigDecimal.ZERO, box = BigDecimal.ZERO;
        if (delivery) {
            if (StandinServer.isEmpty(r.data.getString("ward_id")) || "0".equals(r.data.getString("ward_id")))
                throw new StandinServer.Refused("0326", "请完善送餐地址");
            if (!StandinServer.isEmpty(settings.getString("delivery_costs")))
                fee = new BigDecimal(settings.getString("delivery_costs")).multiply(BigDecimal.valueOf(stores));
            box = lunchBox(settings.getJSONArray("lunch_box_list"), count);
            for (String k : new String[]{"building_name", "floors", "regional_id", "ward_id", "room_number", "gender", "delivery_time"})
                order.put(k, or(r.data.getString(k), ""));
            JSONObject dic = dic(order.getString("hospital_id"));
            JSONObject dept = StandinServer.find(dic.getJSONArray("department_list"), "id", r.data.getString("regional_id"));
            JSONObject ward = StandinServer.find(dic.getJSONArray("ward_list"), "id", r.data.getString("ward_id"));
            order.put("dm_name", dept == null ? "" : dept.getString("dm_name"));
            order.put("ward_name", ward == null ? "" : ward.getString("title"));
        }
        JSONObject coupon = PerksApi.chosen(s, r, "1", order.getString("canteen_type"));
        BigDecimal paidDishes = PerksApi.after(coupon, dishes), deduction = dishes.subtract(paidDishes);
        BigDecimal paid = paidDishes.add(fee).add(box);
        String sent = r.data.getString("money_paid");
        if (sent == null || new BigDecimal(sent).compareTo(paid) != 0) {
            StandinServer.log("order refused: money_paid " + sent + " but the menu gives " + money(paid));
            throw new StandinServer.Refused("0328", "订单金额有误，请重新下单");
        }
        for (Object o : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject dish = StandinServer.find(s.seed.getJSONArray("dishes"), "id", item.getString("menu_id"));
            dish.put("number", String.valueOf(dish.getIntValue("number") - item.getIntValue("number")));
        }
        PerksApi.markUsed(s, coupon, order.getString("order_sn"));
        order.put("coupon_id", coupon == null ? "0" : coupon.getString("id"));
        order.put("is_lobby", delivery ? "0" : "1");
        order.put("delivery_costs", money(fee));
        order.put("lunch_box", money(box));
        order.put("deduction2", money(deduction));
        order.put("amount", money(dishes.add(fee).add(box)));
        order.put("money_paid", money(paid));
        order.put("book_username", or(r.data.getString("book_username"), r.user.getString("real_name")));
        order.put("book_mobile", or(r.data.getString("book_mobile"), r.user.getString("mobile")));
        order.remove("subtotal");
        StandinServer.log("order " + order.getString("order_sn") + " created: " + count + " dishes, pay " + order.getString("money_paid"));
    }

    static BigDecimal lunchBox(JSONArray tiers, int count) {
        if (tiers == null) return BigDecimal.ZERO;
        for (Object o : tiers) {
            JSONObject t = (JSONObject) o;
            int start = StandinServer.isEmpty(t.getString("rule_start")) ? 0 : t.getIntValue("rule_start");
            boolean open = StandinServer.isEmpty(t.getString("rule_end"));
            if (count >= start && (open || count <= t.getIntValue("rule_end"))) return new BigDecimal(t.getString("price"));
        }
        return BigDecimal.ZERO;
    }

    JSONObject saved(JSONObject order) {
        list("canteen_orders").add(order);
        JSONObject goods = new JSONObject();
        for (String k : new String[]{"id", "order_sn", "money_paid", "flow_status", "canteen_type", "is_lobby"}) goods.put(k, order.get(k));
        goods.put("service_type", order.getString("canteen_type"));
        return goods;
    }

    /** ApiClient.getCanteenOrderDetail: order_info, status_info and the dishes of one of the user's orders. */
    Object orderDetail(StandinServer.Req r) {
        JSONObject o = myOrder(r);
        JSONObject out = new JSONObject();
        out.put("order_info", listed(o));
        out.put("status_info", o.getJSONArray("status_info"));
        out.put("order_detail", o.getJSONArray("items"));
        StandinServer.log("order detail " + o.getString("order_sn") + ", status " + o.getString("flow_status"));
        return out;
    }

    /** ApiClient.cancelCanteenOrder: unpaid orders only; the stock and the coupon come back. */
    Object cancel(StandinServer.Req r) {
        JSONObject o = myOrder(r);
        if (!"1".equals(o.getString("flow_status"))) throw new StandinServer.Refused("0341", "该订单不能取消");
        o.put("flow_status", "0");
        for (Object i : o.getJSONArray("items")) {
            JSONObject item = (JSONObject) i;
            JSONObject dish = StandinServer.find(s.seed.getJSONArray("dishes"), "id", item.getString("menu_id"));
            if (dish != null) dish.put("number", String.valueOf(dish.getIntValue("number") + item.getIntValue("number")));
        }
        PerksApi.giveBack(s, o.getString("order_sn"));
        JSONObject st = new JSONObject();
        st.put("msg", "订单已取消");
        st.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        o.getJSONArray("status_info").add(st);
        r.msg = "取消成功";
        StandinServer.log("order " + o.getString("order_sn") + " cancelled");
        return "";
    }

    /** ApiClient.listCanteenOrders / listCanteenNoPayOrders: the user's orders of one canteen type, newest first, paged. */
    Object orderList(StandinServer.Req r, boolean unpaidOnly) {
        String type = r.data.getString("canteen_type");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : list("canteen_orders"))
            if (r.user.getString("id").equals(o.getString("user_id")) && type.equals(o.getString("canteen_type"))
                    && (!unpaidOnly || "1".equals(o.getString("flow_status")))) mine.add(0, listed(o));
        int page = Math.max(1, r.data.getIntValue("page")), pages = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        r.extra.put("page", String.valueOf(page));
        r.extra.put("page_count", String.valueOf(pages));
        StandinServer.log((unpaidOnly ? "unpaid" : "all") + " orders of type " + type + ": " + mine.size() + ", page " + page + "/" + pages);
        return mine.subList(Math.min(mine.size(), (page - 1) * PAGE_SIZE), Math.min(mine.size(), page * PAGE_SIZE));
    }

    /** The order as the lists and the detail show it (OrderBean / OrderDetailMsgBean), with its dishes in one line. */
    static JSONObject listed(JSONObject o) {
        JSONObject c = (JSONObject) o.clone();
        c.remove("items");
        c.remove("status_info");
        StringBuilder names = new StringBuilder();
        int n = 0;
        for (Object i : o.getJSONArray("items")) {
            JSONObject item = (JSONObject) i;
            names.append(names.length() == 0 ? "" : "、").append(item.getString("menu_name")).append("x").append(item.getString("number"));
            n += item.getIntValue("number");
        }
        c.put("menu_items", names.toString());
        c.put("menu_count", String.valueOf(n));
        for (String k : new String[]{"building_name", "dm_name", "floors", "ward_name", "room_number", "delivery_time", "scenes_name", "gender"})
            if (!c.containsKey(k)) c.put(k, "");
        return c;
    }

    JSONObject myOrder(StandinServer.Req r) {
        for (JSONObject o : list("canteen_orders"))
            if (o.getString("order_sn").equals(r.data.getString("order_sn")) && r.user.getString("id").equals(o.getString("user_id"))) return o;
        throw new StandinServer.Refused("0342", "订单不存在");
    }

    /* ------------------------------------------------ reservations ----------------------------------------- */

    /** ApiClient.getReserveStores: the hospital's booking stores and the recommended dishes (ReserveStoreBean). */
    Object bookingStores(StandinServer.Req r) {
        String hospital = hospitalOf(r);
        openService(hospital, "13");
        JSONArray stores = new JSONArray(), recommended = new JSONArray();
        for (JSONObject st : list("booking_stores")) {
            if (!hospital.equals(st.getString("hospital_id"))) continue;
            JSONObject nav = new JSONObject();
            nav.put("code", st.getIntValue("code"));
            nav.put("name", st.getString("name"));
            nav.put("tags", st.getJSONArray("tags"));
            stores.add(nav);
            for (Object m : navs(hospital, "13", st.getIntValue("code")))
                for (Object d : ((JSONObject) m).getJSONArray("menu_list"))
                    if (((JSONObject) d).getBooleanValue("recommend")) recommended.add(d);
        }
        JSONObject out = new JSONObject();
        out.put("scenes_list", stores);
        out.put("list", recommended);
        StandinServer.log("booking stores of hospital " + hospital + ": " + stores.size());
        return out;
    }

    /** ApiClient.getReserveMenuNav: one store's booking menu with its booking window (ReserveCanteenBean). */
    Object bookingMenu(StandinServer.Req r) {
        String hospital = hospitalOf(r);
        JSONObject settings = openService(hospital, "13");
        JSONObject store = store(hospital, r.data.getIntValue("code"));
        JSONObject nav = new JSONObject();
        nav.put("code", store.getIntValue("code"));
        nav.put("name", store.getString("name"));
        nav.put("tags", store.getJSONArray("tags"));
        nav.put("data", navs(hospital, "13", store.getIntValue("code")));
        long[] w = window(store);
        JSONObject notice = new JSONObject();
        notice.put("book_time_one", String.valueOf(w[0]));
        notice.put("book_time_two", String.valueOf(w[1]));
        LocalDate day = LocalDate.now().plusDays(store.getIntValue("book_day"));
        notice.put("book_time_notice", "预订时间：" + day + " " + store.getString("book_from") + "-" + store.getString("book_to"));
        notice.put("delivery_time", settings.getString("delivery_time"));
        JSONObject out = new JSONObject();
        out.put("nav_info", nav);
        out.put("canteen_notice", settings.getString("canteen_notice"));
        out.put("reservation_notice", notice);
        StandinServer.log("booking menu of store " + store.getString("code") + ", window " + w[0] + "-" + w[1]);
        return out;
    }

    JSONObject store(String hospital, int code) {
        for (JSONObject st : list("booking_stores"))
            if (hospital.equals(st.getString("hospital_id")) && st.getIntValue("code") == code) return st;
        throw new StandinServer.Refused("0333", "预订门店不存在");
    }

    /** The booking window in epoch seconds: book_from to book_to (inclusive minute) on the day book_day days from today. */
    static long[] window(JSONObject store) {
        LocalDate day = LocalDate.now().plusDays(store.getIntValue("book_day"));
        return new long[]{epoch(day.atTime(LocalTime.parse(store.getString("book_from")))),
                epoch(day.atTime(LocalTime.parse(store.getString("book_to")).plusSeconds(59)))};
    }

    /* ------------------------------------------------ helpers ---------------------------------------------- */

    String hospitalOf(StandinServer.Req r) {
        return or(r.data.getString("hospital_id"), r.user.getString("hospital_id"));
    }

    @SuppressWarnings("unchecked")
    List<JSONObject> list(String key) {
        if (!s.seed.containsKey(key)) s.seed.put(key, new JSONArray());
        return (List<JSONObject>) (List<?>) s.seed.getJSONArray(key);
    }

    int nextId(String key, int base) {
        int max = base;
        for (JSONObject o : list(key)) max = Math.max(max, o.getIntValue("id"));
        return max + 1;
    }

    static long epoch(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String or(String a, String b) {
        return StandinServer.isEmpty(a) ? b : a;
    }
}
