/*
 * Runs the app side of a WeChat Pay payment. pay stores the order and starts PrepayIdTask, which
 * shows a progress dialog, posts a signed XML unified-order request in the background and parses
 * the XML reply into a map. Back on the main thread, a result_code of "FAIL" is sent to
 * WXPayEntryActivity as a PayResultBean with errCode -100. Otherwise the reply becomes
 * prepayResult and genPayReq fills the shared payReq, signs it and sends it to WeChat. order,
 * prepayResult, payReq and debugLog are instance state shared across these steps, so order must be
 * set before the task builds its request.
 */
package com.peltania.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.peltania.http.LogUtil;
import com.peltania.pay.PayOrder;
import com.peltania.utils.DialogProgress;
import com.peltania.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * <p>
 * 微信支付理帮助类
 */

public class WxPayHelper {

    private final String tag = WxPayHelper.class.getSimpleName();
    Context context;
    final IWXAPI api;
    /**
     * This one request object is reused and overwritten field by field on every payment.
     */
    PayReq payReq;
    /**
     * Only appended to, so it keeps growing across every payment made with this helper.
     */
    StringBuffer debugLog;
    private PayOrder order;
    private Map<String, String> prepayResult;
    private final boolean enabled = true;

    public WxPayHelper(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, null);
        payReq = new PayReq();
        debugLog = new StringBuffer();
        // Registration happens here at construction and again before each send in sendPayReq.
        api.registerApp("");
    }

    /**
     * 生成签名
     */
    private String genPackageSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_API_KEY");

        String packageSign = Md5Util.md5(sb.toString().getBytes()).toUpperCase();
        LogUtil.i(true, tag, "【WxPayUtil.genPackageSign()】【packageSign=" + packageSign + "");
        return packageSign;
    }

    /*
     * 因为支付需要的单位是分，所以要把元转换为分
     */
    private String yuanToFen(String yuan) {
        BigDecimal p = new BigDecimal(yuan);
        BigDecimal q = new BigDecimal(100);
        return formatScale(p.multiply(q), 0);
    }

    private String formatScale(BigDecimal p, int scale) {
        if (p == null) return null;
        // A null amount or a negative scale yields null rather than a number.
        if (scale < 0) return null;
        return p.setScale(scale, BigDecimal.ROUND_HALF_UP) + "";
    }


    /**
     * Uses the same joining and hashing as genPackageSign; the debug log copy is taken before the
     * key is appended.
     */
    private String genPaySign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        // 写入调试日志时不带密钥
        this.debugLog.append("sign str\n" + sb.toString() + "\n\n");
        sb.append("key=");
        sb.append("YOUR_API_KEY");

        String appSign = Md5Util.md5(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * 生成参数
     */
    private String toXml(List<NameValuePair> params) {
        // Wraps each pair as <name>value</name> inside a single <xml> root, in list order, with
        // values inserted exactly as given.
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");
        Log.e("orion", sb.toString());
        return sb.toString();
    }


    /**
     * Each start tag other than the <xml> root becomes a map entry holding its text, and nextText
     * moves past that element. A repeated tag name keeps its last value. Any parse exception makes
     * the method return null instead of a partial map.
     */
    public Map<String, String> decodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                LogUtil.i(true, tag, "【WxPayUtil.decodeXml()】【nodeName=" + nodeName + "");
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        if ("xml".equals(nodeName) == false) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * 生成随机串
     */
    private String genNonceStr() {
        // Sixteen fresh random bytes are hashed by Md5Util, so each call yields a new nonce.
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Md5Util.md5(bytes);
    }

    /**
     * 获取时间戳(秒)
     */
    private long genTimestamp() {
        // Converts milliseconds to whole seconds, dropping the remainder; for example, 1234567 ms
        // becomes 1234.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 生成预支付单的参数
     */
    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();

        try {
            String nonceStr = genNonceStr();


            xml.append("</xml>");
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", ""));
            packageParams.add(new BasicNameValuePair("body", order.getDescription()));
            packageParams.add(new BasicNameValuePair("", ""));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", order.getNotifyUrl()));
            packageParams.add(new BasicNameValuePair("out_trade_no", order.getOrderSn()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", ""));
            // The order price is given in yuan, and yuanToFen converts it to fen.
            packageParams.add(new BasicNameValuePair("total_fee", yuanToFen(order.getPrice())));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            String sign = genPackageSign(packageParams);
            LogUtil.i(true, tag, "【WxPayUtil.genProductArgs()】【sign=" + sign + "");
            // The sign is added only after it is computed, so it is not part of the signed string
            // but does appear last in the XML.
            packageParams.add(new BasicNameValuePair("sign", sign));


            String xmlstring = toXml(packageParams);

            LogUtil.i(true, tag, "【WxPayUtil.genProductArgs()】【xmlstring=" + xmlstring + "");
            // Re-decodes the XML's platform-default bytes as ISO-8859-1, so each byte becomes one
            // char in the request body. Any exception in this method returns null.
            return new String(xmlstring.toString().getBytes(), "ISO8859-1");

        } catch (Exception e) {
        }
        return null;

    }

    /**
     * 生成支付请求参数
     */
    private void genPayReq() {
        // Needs prepayResult from a successful task. extData carries the order type, which
        // WXPayEntryActivity later splits on commas to choose its result screen.
        payReq.appId = "";
        payReq.partnerId = "";
        payReq.prepayId = prepayResult.get("prepay_id");
        LogUtil.i(true, tag, "【WxPayUtil.genPayReq()】【prepay_id=" + prepayResult.get("prepay_id") + "");
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = genNonceStr();
        payReq.timeStamp = String.valueOf(genTimestamp());
        payReq.extData = order.getType();

        // Only these six fields, added in alphabetical name order, go into the client-side
        // signature.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

        payReq.sign = genPaySign(signParams);

        debugLog.append("sign\n" + payReq.sign + "\n\n");
        LogUtil.i(true, tag, "【WxPayUtil.genPayReq()】【sb.toString()=" + debugLog.toString() + "");
        Log.e("orion", signParams.toString());
        // The request is sent as soon as it is signed, still on the main thread inside
        // onPostExecute.
        sendPayReq();
    }

    private void sendPayReq() {
        api.registerApp("");
        boolean sendReq = api.sendReq(payReq);
        LogUtil.i(true, tag, "【WxPayUtil.sendPayReq()】【sendReq=" + sendReq + "");
    }

    public boolean isAppInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * A null order is ignored. Each call overwrites the order field and starts a new task, so
     * overlapping payments share that field.
     */
    public void pay(PayOrder order) {
        if (order == null)
            return;
        this.order = order;
        new PrepayIdTask().execute();
    }

    private class PrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        DialogProgress progress;

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            return requestPrepayId(params);

        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            progress = new DialogProgress(context);
            progress.show();
        }

        /**
         * Runs on the main thread after the background request. It dismisses the dialog before
         * branching either way.
         */
        protected void handleResult(Map<String, String> result) {

            if (progress != null)
                progress.dismiss();

            String result_code = result.get("result_code");
            // Only the literal "FAIL" takes the error path. A missing or different result_code
            // goes on to genPayReq.
            if (StringUtils.isEmpty(result_code) == false &&
                    result_code.equals("FAIL")) {
                LogUtil.i(true, tag, "onPostExecute: FAIL =");
                Intent intent = new Intent(WxPayHelper.this.context, WXPayEntryActivity.class);
                PayResultBean bean = new PayResultBean();
                bean.extData = order.getType();
                bean.errCode = -100;
                bean.errStr = result.get("err_code_des");
                Bundle bundle = new Bundle();
                bundle.putSerializable("sign", bean);
                intent.putExtras(bundle);
                // WXPayEntryActivity's onCreate recognises errCode -100 in this bean and handles
                // it without going through the SDK.
                WxPayHelper.this.context.startActivity(intent);
                return;
            }

            LogUtil.i(true, tag, "【WxPayUtil.GetPrepayIdTask.onPostExecute()】【result.toString()=" + result.toString() + "");
            LogUtil.i(true, tag, "【WxPayUtil.GetPrepayIdTask.onPostExecute()】【result.getUrl(prepay_id)=" + result.get("prepay_id") + "");

            debugLog.append("prepay_id\n" + result.get("prepay_id") + "\n\n");

            prepayResult = result;
            genPayReq();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs off the main thread. A null reply body from ThumbUtil.post returns null, and
         * otherwise the XML text is parsed by decodeXml.
         */
        protected Map<String, String> requestPrepayId(Void... params) {
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = genProductArgs();
            byte[] buf = ThumbUtil.post(url, entity);


            if (buf == null)
                return null;
            String content = new String(buf);
            LogUtil.i(true, tag, "【WxPayUtil.GetPrepayIdTask.doInBackground()】【content=" + content + "");
            return decodeXml(content);
        }
    }
}
