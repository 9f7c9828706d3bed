/*
 * Pays an order through the Alipay SDK. pay2 builds the order string on the calling thread, then
 * runs the blocking PayTask call on a new thread. The result map is posted to a main-looper
 * handler, where deliver maps resultStatus to one of the three callback methods. Each call to pay2
 * starts a thread of its own.
 */
package com.peltania.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.peltania.http.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝支付：拼出 app 支付订单串，交给支付宝 PayTask，结果在主线程回调。
 * 9000 成功；8000 / 6004 结果待确认；6001 用户取消（"取消支付"）；其它为失败。
 */
public class AliPayUtil {
    private static final String TAG = AliPayUtil.class.getSimpleName();
    /**
     * The app id the Alipay merchant account gives; left blank like the WeChat app id.
     */
    private static final String APP_ID = "";

    private final Activity activity;
    /**
     * Bound to the main looper, so callbacks reach the main thread whichever thread called pay2.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface PayCallback {
        /**
         * @param orderSn the order that was paid
         */
        void onPaySuccess(String orderSn);

        /**
         * Called for a result that is not final yet; msg is then always "支付结果确认中".
         */
        void onPayPending(String msg);

        /**
         * @param msg "取消支付" when the user cancelled, otherwise the reason
         */
        void onPayFailure(String msg);
    }

    public AliPayUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays on a background thread (PayTask blocks); callback runs on the main thread.
     */
    public void pay2(final PayOrder order, final PayCallback callback) {
        // Built before the thread starts, so the timestamp is the moment pay2 was called.
        final String orderInfo = buildOrderInfo(order);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this thread until the Alipay flow returns; a null map is handled in
                // deliver as a failure.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                LogUtil.i(true, TAG, "AliPayUtil: pay2: result=" + result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result, order, callback);
                    }
                });
            }
        }).start();
    }

    /**
     * A null callback drops the result. A null map or a missing resultStatus falls through to
     * "支付失败".
     */
    private void deliver(Map<String, String> result, PayOrder order, PayCallback callback) {
        if (callback == null) {
            return;
        }
        String status = result == null ? null : result.get("resultStatus");
        if ("9000".equals(status)) {
            callback.onPaySuccess(order.getOrderSn());
        } else if ("8000".equals(status) || "6004".equals(status)) {
            callback.onPayPending("支付结果确认中");
        } else if ("6001".equals(status)) {
            callback.onPayFailure("取消支付");
        } else {
            callback.onPayFailure("支付失败");
        }
    }

    /**
     * App-pay order string: the parameters sorted by name, values URL-encoded.
     */
    private String buildOrderInfo(PayOrder order) {
        // The ordered fastjson object keeps insertion order, so biz_content lists its keys in the
        // order they are put here.
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", order.getOrderSn());
        biz.put("total_amount", order.getPrice());
        biz.put("subject", order.getName());
        // A null description falls back to the name as body.
        biz.put("body", order.getDescription() == null ? order.getName() : order.getDescription());
        biz.put("product_code", "QUICK_MSECURITY_PAY");

        // The TreeMap yields the keys as app_id, biz_content, charset, method, notify_url,
        // timestamp, version.
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", APP_ID);
        params.put("method", "alipay.trade.app.pay");
        params.put("charset", "utf-8");
        params.put("version", "1.0");
        // Uses the device's default time zone; Locale.CHINA only fixes the formatting.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("notify_url", order.getNotifyUrl());
        params.put("biz_content", biz.toJSONString());

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The '&' goes before every pair but the first, so there is no leading or trailing
            // separator.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Only values are encoded, not keys; e.g. "12:00:00" becomes "12%3A00%3A00" and a
            // space becomes "+".
            builder.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    /**
     * Null becomes an empty value, so a missing notify_url still gives "notify_url=". UTF-8 is
     * always supported, so the catch only satisfies the checked exception.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
