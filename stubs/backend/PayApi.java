/*
 * Registers the handlers for order payment, card accounts and receipt codes on the shared server,
 * so register must run before any request, because every handler reads the static server and the
 * card and order arrays it fills. An order is paid at its due amount times the card discount that
 * pay_conf sets for the user's hospital and service type; epay only takes it while the order is
 * unpaid and tran_money equals that price. charge then checks the frozen flag and the password and
 * draws the money from online_balance first, then cash_balance, then n_welfare_balance. The
 * /account, /sendsms, /payment, /card endpoints need an e_token from buildToken, which is kept in
 * memory and lasts an hour. A receipt bill from codePayBill is paid by receiptEpay from the same
 * card.
 */
package backend;

import backend.StandinServer.Refused;
import backend.StandinServer.Req;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in backend (not the product's server): the payment, hospital card and wallet endpoints.
 * State: seed "cards" (balances, MD5 of the pay password, freeze_card 1 in use / 2 frozen), "orders" (shared with the
 * order areas: order_sn, user_id, service_type, amount, flow_status 1 unpaid / 2 paid / 3 cancelled; seed-pay.json's
 * "pay_orders" are added to it; the canteen area's "canteen_orders" are paid too, and "pay_booking_orders" join them),
 * "pay_conf" (pay methods and card discount per hospital and service type),
 * "pay_activities", "receipt_codes"; "pay_users" are added to the users. The pay host (pay.*) answers msg_code "1" on
 * success and "-63" for an e_token it did not issue or that expired; SMS codes are only logged (no SMS is sent).
 */
final class PayApi {
    static final String PAY_OK = "1", TOKEN_LOST = "-63";

    private static StandinServer s;
    private static JSONArray cards, orders;
    private static final Map<String, String[]> tokens = new HashMap<>();   // e_token -> {account_no, expiry millis}
    private static final Map<String, JSONObject> bills = new HashMap<>();  // bill_code -> receipt bill / recharge bill

    private PayApi() {
    }

    static void register(StandinServer server) {
        s = server;
        cards = list("cards");
        orders = list("orders");
        orders.addAll(list("pay_orders"));
        list("canteen_orders").addAll(list("pay_booking_orders"));
        s.users.addAll(list("pay_users"));
        s.onMain("/v2.1.3/order/setting/config", true, PayApi::discountConfig);   // ev 121
        s.onMain("/v2.1.3/setting/check/orderstatus", true, PayApi::orderStatus); // ev 81
        s.onMain("/v2.1.3/ecard/epay", true, PayApi::epay);                        // ev 76
        StandinServer.Endpoint canteenCancel = s.endpoints.get("/v2.1.3/order/canteen/cancel");
        s.onMain("/v2.1.3/order/canteen/cancel", true, r -> canteenCancel == null       // ev 38: orders of this area,
                || StandinServer.find(orders, "order_sn", r.data.getString("order_sn")) != null // else the canteen's
                ? cancel(r) : canteenCancel.handler.handle(r));
        s.onMain("/v2.1.3/order/activity", true, r -> activity(r, "order"));       // ev 117
        s.onMain("/v2.1.3/order/activity/recharge", true, r -> activity(r, "recharge")); // ev 124
        s.onMain("/v2.1.3/ecard/bind", true, PayApi::bind);                        // ev 74
        s.onMain("/v2.1.3/receiptcode", true, PayApi::receiptCode);                // ev 131
        s.onMain("/v2.1.3/codepay/bill", true, PayApi::codePayBill);               // ev 132
        s.onMain("/v2.1.3/receipt/epay", true, PayApi::receiptEpay);               // ev 133
        s.onMain("/build/token", true, PayApi::buildToken);                        // ev 94
        s.onMain("/account/card/info", true, PayApi::cardInfo);                    // ev 92
        s.onMain("/account/info", true, r -> account(token(r)));                   // ev 96
        s.onMain("/sendsms/bind", true, r -> sms(r, "bind"));                      // ev 90
        s.onMain("/sendsms/freeze", true, r -> sms(r, "freeze"));                  // ev 97
        s.onMain("/sendsms/restpwd", true, r -> sms(r, "restpwd"));                // ev 98
        s.onMain("/payment/code", true, PayApi::payCode);                          // ev 91
        s.onMain("/card/online/freeze", true, PayApi::freeze);                     // ev 95
        s.onMain("/account/restpwd", true, PayApi::resetPwd);                      // ev 99
        s.onMain("/card/recharge/notify", true, PayApi::rechargeNotify);           // ev 77
    }

    private static JSONArray list(String key) {
        JSONArray a = s.seed.getJSONArray(key);
        if (a == null) s.seed.put(key, a = new JSONArray());
        return a;
    }

    /* ------------------------------------------------ orders ------------------------------------------------- */

    /** One of the user's orders: of the shared list, else of the canteen's (canteen and reservation orders). */
    static JSONObject order(Req r, String sn) {
        JSONObject o = StandinServer.find(orders, "order_sn", sn);
        if (o == null) o = StandinServer.find(list("canteen_orders"), "order_sn", sn);
        if (o == null || !r.user.getString("id").equals(o.getString("user_id"))) throw new Refused("0061", "订单不存在");
        return o;
    }

    static JSONObject conf(String hospitalId, String serviceType) {
        JSONObject any = null;
        for (int i = 0; i < list("pay_conf").size(); i++) {
            JSONObject c = list("pay_conf").getJSONObject(i);
            if (!hospitalId.equals(c.getString("hospital_id"))) continue;
            if (String.valueOf(serviceType).equals(c.getString("service_type"))) return c;
            if ("*".equals(c.getString("service_type"))) any = c;
        }
        if (any == null) throw new Refused("0062", "该服务暂不支持在线支付");
        return any;
    }

    /** A canteen order names its service canteen_type, and owes its money_paid (after the coupon). */
    static String serviceType(JSONObject order) {
        return StandinServer.or(order.getString("service_type"), order.getString("canteen_type"));
    }

    static BigDecimal due(JSONObject order) {
        return money(order.getString(order.containsKey("canteen_type") ? "money_paid" : "amount"));
    }

    /** What the card pays for the order: the amount due times the card discount of its service. */
    static BigDecimal cardPrice(JSONObject order, JSONObject conf) {
        BigDecimal discount = new BigDecimal(StandinServer.or(conf.getString("epay_discount"), "1"));
        return due(order).multiply(discount).setScale(2, RoundingMode.HALF_UP);
    }

    /** EcardDiscountDataBean: order_info, service_conf_info, order_msg, pwd_level. */
    static Object discountConfig(Req r) {
        JSONObject o = order(r, r.data.getString("order_sn"));
        JSONObject c = conf(r.user.getString("hospital_id"), serviceType(o));
        JSONObject info = new JSONObject();
        BigDecimal paid = cardPrice(o, c);
        info.put("amount", o.getString("amount"));
        info.put("money_paid", paid.toPlainString());
        info.put("is_coupon", "0");
        info.put("is_discount", paid.compareTo(due(o)) < 0 ? 1 : 0);
        JSONObject out = new JSONObject();
        out.put("order_info", info);
        out.put("service_conf_info", c);
        out.put("order_msg", "1".equals(o.getString("flow_status")) ? "" : "订单已不能支付");
        JSONObject card = StandinServer.find(cards, "user_id", r.user.getString("id"));
        out.put("pwd_level", card == null ? "" : card.getString("pwd_level"));
        StandinServer.log("discount config for order " + o.getString("order_sn") + ": card pays " + paid);
        return out;
    }

    static void unpaid(JSONObject o) {
        if ("2".equals(o.getString("flow_status"))) throw new Refused("0063", "订单已支付");
        if (!"1".equals(o.getString("flow_status"))) throw new Refused("0064", "订单已取消");
    }

    static Object orderStatus(Req r) {
        JSONObject o = order(r, r.data.getString("order_sn"));
        unpaid(o);
        StandinServer.log("order " + o.getString("order_sn") + " can be paid");
        return "";
    }

    static Object epay(Req r) {
        JSONObject o = order(r, r.data.getString("order_sn"));
        unpaid(o);
        JSONObject card = userCard(r);
        BigDecimal price = cardPrice(o, conf(r.user.getString("hospital_id"), serviceType(o)));
        if (price.compareTo(money(r.data.getString("tran_money"))) != 0) throw new Refused("0065", "支付金额有误");
        charge(card, price, r.data.getString("pay_password"));
        o.put("flow_status", "2");
        o.put("pay_type", "4");
        o.put("money_paid", price.toPlainString());
        if (o.getJSONArray("status_info") != null) o.getJSONArray("status_info").add(CarApi.step("支付成功", System.currentTimeMillis() / 1000));
        StandinServer.log("order " + o.getString("order_sn") + " paid " + price + " by card " + card.getString("account_no"));
        r.msg = "支付成功";
        return "";
    }

    static Object cancel(Req r) {
        JSONObject o = order(r, r.data.getString("order_sn"));
        unpaid(o);
        o.put("flow_status", "3");
        StandinServer.log("order " + o.getString("order_sn") + " cancelled");
        return "";
    }

    static Object activity(Req r, String kind) {
        String type = StandinServer.or(r.data.getString("service_type"), "*");
        for (int i = 0; i < list("pay_activities").size(); i++) {
            JSONObject a = list("pay_activities").getJSONObject(i);
            if (kind.equals(a.getString("kind")) && (type.equals(a.getString("service_type")) || "*".equals(a.getString("service_type"))))
                return a;
        }
        return new JSONObject();
    }

    /* ------------------------------------------------ cards -------------------------------------------------- */

    static JSONObject userCard(Req r) {
        JSONObject card = StandinServer.find(cards, "user_id", r.user.getString("id"));
        if (card == null) throw new Refused("0066", "您还未开通一卡通");
        return card;
    }

    /** Checks the pay password (AES as the app sends it, stored as MD5) and the frozen state, then takes the money. */
    static void charge(JSONObject card, BigDecimal price, String encryptedPwd) {
        if ("2".equals(card.getString("freeze_card"))) throw new Refused("0067", "一卡通已挂失，不能支付");
        checkPwd(card, encryptedPwd);
        String[] parts = {"online_balance", "cash_balance", "n_welfare_balance"};
        BigDecimal total = BigDecimal.ZERO;
        for (String p : parts) total = total.add(money(card.getString(p)));
        if (total.compareTo(price) < 0) throw new Refused("0068", "一卡通余额不足");
        BigDecimal left = price;
        for (String p : parts) {
            BigDecimal take = left.min(money(card.getString(p)));
            card.put(p, money(card.getString(p)).subtract(take).toPlainString());
            left = left.subtract(take);
        }
    }

    static void checkPwd(JSONObject card, String encryptedPwd) {
        String pwd = StandinServer.isEmpty(encryptedPwd) ? "" : StandinServer.aesDecrypt(encryptedPwd);
        if (!StandinServer.md5(pwd).equals(card.getString("pay_password"))) {
            StandinServer.log("pay password refused for card " + card.getString("account_no"));
            throw new Refused("0069", "支付密码错误");
        }
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(StandinServer.or(s, "0")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new Refused("0070", "金额有误");
        }
    }

    /** AccountBean of a card: the balances and their total as "amount". */
    static JSONObject account(JSONObject card) {
        JSONObject a = (JSONObject) card.clone();
        a.remove("pay_password");
        BigDecimal total = money(card.getString("online_balance")).add(money(card.getString("cash_balance")))
                .add(money(card.getString("n_welfare_balance")));
        a.put("amount", total.toPlainString());
        a.put("enterprise_third_id", card.getString("hospital_id"));
        a.put("enterprise_user_id", card.getString("user_id"));
        return a;
    }

    static JSONObject card(String accountNo) {
        JSONObject card = StandinServer.find(cards, "account_no", accountNo);
        if (card == null) throw new Refused("-1", "一卡通账户不存在");
        return card;
    }

    static Object buildToken(Req r) {
        JSONObject card = card(r.data.getString("account_no"));
        String t = s.newToken();
        tokens.put(t, new String[]{card.getString("account_no"), String.valueOf(System.currentTimeMillis() + 3600000L)});
        StandinServer.log("e_token " + t + " for account " + card.getString("account_no"));
        JSONObject out = new JSONObject();
        out.put("e_token", t);
        out.put("timeout", "3600");
        return out;
    }

    /** The card an issued, unexpired e_token was made for; the request's account_no, if any, must be that card. */
    static JSONObject token(Req r) {
        String[] t = tokens.get(r.data.getString("e_token"));
        if (t == null || Long.parseLong(t[1]) < System.currentTimeMillis()) throw new Refused(TOKEN_LOST, "令牌已失效");
        String acc = r.data.getString("account_no");
        if (!StandinServer.isEmpty(acc) && !acc.equals(t[0])) throw new Refused("-1", "账户与令牌不符");
        return card(t[0]);
    }

    static Object cardInfo(Req r) {
        JSONObject card = StandinServer.find(cards, "card_number", r.data.getString("card_number"));
        if (card == null) throw new Refused("-1", "未找到该一卡通");
        JSONObject a = account(card);
        for (String k : new String[]{"online_balance", "cash_balance", "n_welfare_balance", "amount"}) a.remove(k);
        StandinServer.log("card " + card.getString("card_number") + " is account " + card.getString("account_no"));
        return a;
    }

    /** Sends (logs) a 6-digit SMS code to the card's phone; the account endpoints keep it. */
    static Object sms(Req r, String kind) {
        JSONObject card = token(r);
        String mobile = r.data.getString("mobile");
        if (!card.getString("mobile").equals(mobile)) throw new Refused("-1", "手机号与一卡通预留手机号不符");
        return AccountApi.sendCode(s, r, "card-" + kind, mobile, AccountApi.CODE_MS);
    }

    static void checkSms(String kind, String mobile, String code) {
        AccountApi.checkCode("card-" + kind, mobile, code);
    }

    /** Binds a card to the user with the SMS code and a new pay password (CardBoundSuccessBean). */
    static Object bind(Req r) {
        JSONObject card = card(r.data.getString("account_no"));
        if (!StandinServer.isEmpty(card.getString("user_id"))) throw new Refused("0071", "该一卡通已被绑定");
        if (!card.getString("real_name").equals(r.data.getString("real_name"))) throw new Refused("0072", "姓名与一卡通不符");
        checkSms("bind", card.getString("mobile"), r.data.getString("v_code"));
        card.put("pay_password", StandinServer.md5(StandinServer.aesDecrypt(r.data.getString("password"))));
        card.put("user_id", r.user.getString("id"));
        r.user.put("account_no", card.getString("account_no"));
        JSONObject a = account(card), out = new JSONObject();
        out.put("account_no", a.getString("account_no"));
        out.put("n_welfare", a.getString("n_welfare_balance"));
        out.put("cash", a.getString("cash_balance"));
        out.put("online", a.getString("online_balance"));
        out.put("amount", a.getString("amount"));
        StandinServer.log("card " + card.getString("account_no") + " bound to user " + r.user.getString("id"));
        r.msg = "开通成功";
        return out;
    }

    static Object payCode(Req r) {
        JSONObject card = token(r);
        if ("2".equals(card.getString("freeze_card"))) throw new Refused("-1", "一卡通已挂失");
        String code = "28" + String.format("%016d", Math.abs(s.random.nextLong()) % 10000000000000000L);
        card.put("pay_code", code);
        StandinServer.log("pay code " + code + " for account " + card.getString("account_no"));
        JSONObject out = new JSONObject();
        out.put("pay_code", code);
        return out;
    }

    /** freeze_type 2 freezes (report loss) and 1 unfreezes, with the SMS code and the pay password. */
    static Object freeze(Req r) {
        JSONObject card = token(r);
        checkPwd(card, r.data.getString("pay_password"));   // before the SMS code, which a check spends
        checkSms("freeze", card.getString("mobile"), r.data.getString("v_code"));
        String type = r.data.getString("freeze_type");
        if (!"1".equals(type) && !"2".equals(type)) throw new Refused("-1", "参数错误");
        card.put("freeze_card", type);
        r.msg = "2".equals(type) ? "挂失成功，一卡通已冻结" : "已解除挂失";
        StandinServer.log("card " + card.getString("account_no") + ("2".equals(type) ? " frozen" : " unfrozen"));
        return "";
    }

    static Object resetPwd(Req r) {
        JSONObject card = token(r);
        checkSms("restpwd", card.getString("mobile"), r.data.getString("v_code"));
        String pwd = StandinServer.aesDecrypt(r.data.getString("password"));
        if (!pwd.equals(StandinServer.aesDecrypt(r.data.getString("newPassword"))) || !pwd.matches("\\d{6}"))
            throw new Refused("-1", "密码格式有误");
        card.put("pay_password", StandinServer.md5(pwd));
        card.put("pwd_level", "2");
        StandinServer.log("pay password of card " + card.getString("account_no") + " reset");
        return "";
    }

    /** A recharge bill waiting for its Alipay/WeChat payment (CardRechargeBean); the balance changes only when paid. */
    static Object rechargeNotify(Req r) {
        JSONObject card = token(r);
        BigDecimal amount = money(r.data.getString("charge_amount"));
        if (amount.signum() <= 0) throw new Refused("-1", "充值金额有误");
        JSONObject bill = new JSONObject();
        bill.put("bill_number", "CZ" + System.currentTimeMillis() + s.random.nextInt(10));
        bill.put("charge_amount", money(StandinServer.or(r.data.getString("charge_real_amount"), amount.toPlainString())).toPlainString());
        bill.put("account_no", card.getString("account_no"));
        bill.put("real_name", card.getString("real_name"));
        bill.put("status", "unpaid");
        bills.put(bill.getString("bill_number"), bill);
        StandinServer.log("recharge bill " + bill.getString("bill_number") + " of " + bill.getString("charge_amount") + ", unpaid");
        return bill;
    }

    /* ------------------------------------------------ receipt codes ------------------------------------------ */

    static JSONObject receipt(String code) {
        JSONObject c = StandinServer.find(list("receipt_codes"), "code", code);
        if (c == null) throw new Refused("0093", "收款码无效");
        return c;
    }

    static Object receiptCode(Req r) {
        JSONObject c = receipt(r.data.getString("code"));
        StandinServer.log("receipt code " + c.getString("code") + " of " + c.getJSONObject("scenarios").getString("name"));
        return c;
    }

    static Object codePayBill(Req r) {
        JSONObject c = receipt(r.data.getString("code"));
        BigDecimal amount = money(StandinServer.or(c.getString("price"), r.data.getString("amount")));
        if (amount.compareTo(new BigDecimal("0.01")) < 0) throw new Refused("-1", "请输入正确的金额");
        JSONObject bill = new JSONObject();
        bill.put("bill_code", "SK" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.random.nextInt(1000));
        bill.put("amount", amount.toPlainString());
        bill.put("money_paid", amount.toPlainString());
        bill.put("pay_type", r.data.getIntValue("pay_type"));
        bill.put("user_id", r.user.getString("id"));
        bill.put("status", "unpaid");
        bills.put(bill.getString("bill_code"), bill);
        StandinServer.log("receipt bill " + bill.getString("bill_code") + " of " + amount);
        return bill;
    }

    static Object receiptEpay(Req r) {
        JSONObject bill = bills.get(r.data.getString("bill_code"));
        if (bill == null || !r.user.getString("id").equals(bill.getString("user_id"))) throw new Refused("-1", "账单不存在");
        if (!"unpaid".equals(bill.getString("status"))) throw new Refused("0063", "账单已支付");
        BigDecimal price = money(bill.getString("money_paid"));
        if (price.compareTo(money(r.data.getString("tran_money"))) != 0) throw new Refused("0065", "支付金额有误");
        JSONObject card = userCard(r);
        charge(card, price, r.data.getString("pay_password"));
        bill.put("status", "paid");
        StandinServer.log("receipt bill " + bill.getString("bill_code") + " paid " + price + " by card " + card.getString("account_no"));
        return "";
    }
}
