/*
 * Sends GET and POST requests through the application's Volley queue and turns each reply into an
 * HttpMessage2. Each post overload stores the Context and RseponseHander in fields, checks
 * connectivity and calls postVolley, whose body is the map's "data" entry. get instead puts the
 * map into the query string in getVolley. Replies pass through handleResponseContent, which parses
 * them in handleHttpResult by the handler's type tokens and stores the raw text through
 * CacheManager when mCacheBean is set. Callbacks read the handler and listener from fields, so a
 * later call on the same instance replaces what an earlier pending reply will use.
 */
package com.peltania.cloud.http;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peltania.application.CustomApplication;
import com.peltania.cache.BaseCacheBean;
import com.peltania.cache.CacheManager;
import com.peltania.cloud.viewutil.CloudTokenUtil;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.http.RseponseHander;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CloudHttpVolley {
    /**
     * TYPE_JSON sends Content-Type application/json, and any other value sends
     * application/x-www-form-urlencoded. In both cases the body is the same "data" string.
     */
    public static final int TYPE_JSON = 1;
    public static final int TYPE_FORM = 2;
    final private String TAG = CloudHttpVolley.class.getSimpleName();
    private int TIMEOUT_MS = 20000;
    Context mContext;
    /**
     * When non-null, each reply that parses without throwing is saved under this bean's id,
     * whether its status counts as failed or not.
     */
    BaseCacheBean mCacheBean;
    /**
     * Set only by the post overload that takes a listener. While it is null, results go to the
     * EventBus.
     */
    private OnLoadingListener mListener;
    RseponseHander mResponseHander;
    private String mUrl;

    /**
     * Posts as TYPE_JSON. mListener is left as it was, because only the overload that takes a listener
     * assigns it.
     */
    public void post(final Context cxt, String url, final Map<String, String> paramList, RseponseHander rh) {
        this.mContext = cxt;
        this.mResponseHander = rh;

        // With no network, the failure goes through loadResult with an empty status and nothing is
        // queued. System.gc is only a request to the runtime.
        if (!NetUtil.isConnect(mContext)) {
            {
                loadResult(null, false, "网络走神了，要不再试试吧~", "");
                System.gc();
                return;
            }
        } else {
            postVolley(url, paramList, TYPE_JSON);
        }
    }

    /**
     * type picks the Content-Type header in postVolley: TYPE_JSON gives JSON, and any other value
     * gives the form type.
     */
    public void post(final Context cxt, String url, final Map<String, String> paramList, RseponseHander rh, int type) {
        this.mContext = cxt;
        this.mResponseHander = rh;

        if (!NetUtil.isConnect(mContext)) {
            {
                loadResult(null, false, "网络走神了，要不再试试吧~", "");
                System.gc();
                return;
            }
        } else {
            postVolley(url, paramList, type);
        }
    }

    public void post(final Context cxt, String url, final Map<String, String> paramList, RseponseHander rh, final OnLoadingListener listener, int type) {
        // The listener is stored first so that even the no-network result below reaches it instead
        // of the EventBus.
        this.mListener = listener;
        this.mContext = cxt;
        this.mResponseHander = rh;

        if (!NetUtil.isConnect(mContext)) {
            {
                loadResult(null, false, "网络走神了，要不再试试吧~", "");
                System.gc();
                return;
            }
        } else {
            postVolley(url, paramList, type);
        }
    }

    public void post(final Context cxt, final Map<String, String> paramList, RseponseHander rh, int type) {
        this.mContext = cxt;
        this.mResponseHander = rh;

        if (!NetUtil.isConnect(mContext)) {
            {
                loadResult(null, false, "网络走神了，要不再试试吧~", "");
                System.gc();
                return;
            }
        } else {
            // The URL comes from the handler's getmUrl rather than from a parameter, so the
            // handler must carry it.
            postVolley(mResponseHander.getmUrl(), paramList, type);
        }
    }

    public void get(Context cxt, String url, final Map<String, String> paramList, RseponseHander rh) {
        this.mContext = cxt;
        this.mResponseHander = rh;

        // The no-network failure is posted straight to the EventBus, bypassing loadResult, so a
        // listener set earlier is not called here.
        if (!NetUtil.isConnect(mContext)) {
            HttpMessage2 hm = new HttpMessage2(rh.mEent, false, "网络走神了，要不再试试吧~", null, "", rh.mObj);
            EventBus.getDefault().post(hm);
            return;
        }
        getVolley(url, paramList);
    }

    /**
     * 发送GET请求
     *
     * @param url       请求地址
     * @param paramList 参数
     */
    private void getVolley(String url, final Map<String, String> paramList) {
        // Volley sends getParams only as a POST body, so a GET carries its parameters in the URL.
        if (paramList != null) {
            // Appends each entry with encoding. For a URL ending in list and the map {page=1, q=a
            // b}, the result ends in list?page=1&q=a%20b, with entries in the map's iteration
            // order. A null map leaves the URL unchanged.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : paramList.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            url = builder.build().toString();
        }
        // 0 为 GET 请求
        StringRequest mRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                // Success goes through handleResponseContent and therefore loadResult, which
                // honours mListener, unlike the error path below.
                handleResponseContent(string);
                System.gc();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String str = error.toString();
                String msg = "";
                // Classifies the error by the text of its toString, which contains the error class
                // name. A TimeoutError gets the timeout message, and every other error,
                // NoConnectionError included, gets the generic network message.
                if (str.contains("TimeoutError")) {
                    msg = "网络连接超时";
                } else if (str.contains("NoConnectionError")) {
                    msg = "网络走神了，要不再试试吧~";
                } else {
                    msg = "网络走神了，要不再试试吧~";
                }
                // The error is posted straight to the EventBus with an empty status, not through
                // loadResult.
                HttpMessage2 hm = new HttpMessage2(mResponseHander.mEent, false, msg, null, "", mResponseHander.mObj);
                EventBus.getDefault().post(hm);
                System.gc();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return paramList;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Uses the same headers as a TYPE_JSON post, including the token only when one
                // exists.
                Map<String, String> map = new HashMap<String, String>();
                map.put("Charset", "UTF-8");
                map.put("Content-Type", "application/json");
                map.put("devicetype", "android");
                map.put("registId", CustomApplication.getInstance().getRegistrationId());
                map.put("User-Agent", "www.client.example");
                if (CloudTokenUtil.hasToken()) {
                    map.put("token", CloudTokenUtil.getToken());
                }
                return map;
            }
        };
        // The arguments are initial timeout, retry count and backoff multiplier. With 20000 ms,
        // one retry and multiplier 1, the retry's timeout grows to 20000 + 20000 × 1 = 40000 ms,
        // so an error can take about a minute to arrive.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(
                TIMEOUT_MS,
                1, 1));
        CustomApplication.requestQueue.add(mRequest);
    }

    private void postVolley(final String url, final Map<String, String> paramList, int type) {
        LogUtil.i(true, TAG, "【HttpVolley.postVolley(222222)】【url=" + url + ",parms=" + paramList + "】");
        mUrl = url;
        // 1 为 POST 请求
        StringRequest mRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Unlike the GET success path, this one does not call System.gc.
                handleResponseContent(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String str = error.toString();
                LogUtil.i(true, TAG, "HttpVolley: onErrorResponse: [11111111]=" + str);
                String msg = "";
                // Only a timeout gets its own message. Both other branches give the generic
                // network message. The failure then goes through loadResult, so a listener set by
                // post receives it.
                if (str.contains("TimeoutError")) {
                    msg = "网络连接超时";
                } else if (str.contains("NetworkError")) {
                    msg = "网络走神了，要不再试试吧~";
                } else {
                    msg = "网络走神了，要不再试试吧~";
                }
                loadResult(null, false, msg, "");
                System.gc();
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    // Only the "data" entry is sent, encoded with the request's params encoding,
                    // so the map must contain it and other entries are ignored. An encoding
                    // failure returns null, which sends no body.
                    return paramList.get("data").getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Charset", "UTF-8");
                // The body is the same data string for either type, so a form post sends whatever
                // encoding the caller already put in that string.
                if (type == TYPE_JSON) {
                    map.put("Content-Type", "application/json");
                } else {
                    map.put("Content-Type", "application/x-www-form-urlencoded");

                }
                map.put("devicetype", "android");
                map.put("registId", CustomApplication.getInstance().getRegistrationId());
                map.put("User-Agent", "www.client.example");
                if (CloudTokenUtil.hasToken()) {
                    map.put("token", CloudTokenUtil.getToken());
                }
                return map;
            }

        };
        mRequest.setRetryPolicy(new DefaultRetryPolicy(
                TIMEOUT_MS,
                1, 1));
        CustomApplication.requestQueue.add(mRequest);
    }

    /**
     * Parses cached text the same way as a live reply but writes nothing back to the cache. Unlike
     * handleResponseContent, any error gives the generic server-data-error result with an empty
     * status, without reading status or message from the text.
     */
    void handleCacheContent(String content) {
        LogUtil.i(true, TAG, "HttpVolley: handleCacheContent: [respContent=]" + content);
        try {
            handleHttpResult(content, null);
        } catch (Exception e) {
            LogUtil.i(true, TAG, "HttpVolley: handleResponseContent: [222111111111]=" + e);
            loadResult(null, false, "服务器数据返回错误", "");

        }
    }


    /**
     * 处理服务器返回的内容
     */
    void handleResponseContent(String content) {
        LogUtil.i(true, TAG, "HttpVolley: handleResponseContent: [rrrrrrrrr=]" + content);
        // This stays null unless handleHttpResult returned. A non-null value in the catch
        // therefore means the exception came from the cache step after a result was already
        // delivered.
        CloudHttpResponse cloudHttpResponse = null;
        try {
            cloudHttpResponse = handleHttpResult(content, cloudHttpResponse);
            // The raw text, not the parsed object, is cached so that handleCacheContent can parse
            // it again later. The input time is set just before saving so the record keeps the
            // time of this reply.
            if (mCacheBean != null) {
                LogUtil.i(true, TAG, "HttpVolley: handleResponseContent: 存储缓存");
                long b = CacheManager.getInstance(mContext).getCacheTime(mCacheBean.getId());
                LogUtil.i(true, TAG, "HttpVolley: postWithCache: [000000000]=" + b);
                mCacheBean.setResultJson(content);
                mCacheBean.setInputTime(System.currentTimeMillis());
                CacheManager.getInstance(mContext).saveOrUpdate(mCacheBean);
            }
        } catch (Exception e) {
            LogUtil.i(true, TAG, "HttpVolley: handleResponseContent: [222111111111]=" + e);
            if (cloudHttpResponse != null) {
                loadResult(cloudHttpResponse, false, "服务器数据返回错误", cloudHttpResponse.status);
            } else if (AbStrUtil.isEmpty(content)) {
                loadResult(cloudHttpResponse, false, "服务器数据返回错误", " ");
            } else {
                // Falls back to reading the reply as plain JSON so the server's own status and
                // message reach the caller. For example, a reply with status "500" whose results
                // do not fit the data type is delivered as a failure with status "500" and the
                // server's message. Text that is not JSON ends in the generic error with a
                // single-space status.
                try {
                    JSONObject jb = JSON.parseObject(content);
                    String status = jb.getString("status");
                    loadResult(cloudHttpResponse, false, jb.getString("message"), status);
                } catch (Exception ed) {
                    loadResult(cloudHttpResponse, false, "服务器数据返回错误", " ");

                }
            }

        }
    }


    /**
     * Follows the same three token modes as the upload helper, with three differences. A true
     * isNeedUpdata posts EventMessage 155 instead of any HttpMessage2. A failure in whole-reply
     * mode passes the parsed object rather than null. In the raw-string mode the parameter stays
     * null, so null is returned.
     */
    @NonNull
    private CloudHttpResponse handleHttpResult(String resultStr, CloudHttpResponse cloudHttpResponse) {
        if (mResponseHander.mResultDataToken == null) {
            if (mResponseHander.mResultAllToken != null) {
                cloudHttpResponse = JSON.parseObject(resultStr, mResponseHander.mResultAllToken.getType());
                LogUtil.i(true, TAG, "HttpVolley: handleHttpResult: [解析整个json]mResultAllToken=" + mResponseHander.mResultAllToken.getType());

                //需要强制更新
                if (isNeedUpdata(cloudHttpResponse)) {
                    EventBus.getDefault().post(new EventMessage(155, ""));
                } else if (isFailed(cloudHttpResponse)) {
                    loadResult(cloudHttpResponse, false, cloudHttpResponse.message, cloudHttpResponse.status);
                } else {
                    loadResult(cloudHttpResponse, true, cloudHttpResponse.message, cloudHttpResponse.status);
                }
            } else {
                //直接返回字符串
                loadResult(resultStr, true, "", "");
            }
        } else {
            //json包含多层的data结构（外层是rspBean,最内层是服务器返回的实体）
            cloudHttpResponse = JSON.parseObject(resultStr, CloudHttpResponse.class);
            LogUtil.i(true, TAG, "HttpVolley: handleHttpResult: [只解析data]=" + mResponseHander.mResultDataToken.getType());
            // The conversion runs before the status check, so a failed reply still carries its
            // converted results. If results do not fit the type, the throw lands in the JSONObject
            // fallback of handleResponseContent.
            Object response = JSON.parseObject(JSON.toJSONString(cloudHttpResponse.results), mResponseHander.mResultDataToken.getType());
            if (isNeedUpdata(cloudHttpResponse)) {
                EventBus.getDefault().post(new EventMessage(155, ""));
            } else if (isFailed(cloudHttpResponse)) {
                loadResult(response, false, cloudHttpResponse.message, cloudHttpResponse.status);
            } else {
                loadResult(response, true, cloudHttpResponse.message, cloudHttpResponse.status);
            }
        }

        return cloudHttpResponse;
    }

    /**
     * 加载结果
     *
     */
    void loadResult(Object response, boolean tofe, String message, String status) {
        // Carries the handler's mEent and mObj unchanged next to the outcome so a subscriber can
        // match it to its request.
        HttpMessage2 hm = new HttpMessage2(mResponseHander.mEent, tofe, message, response, status, mResponseHander.mObj);
        if (mListener == null) {
            EventBus.getDefault().post(hm);
        } else {
            if (tofe) {
                mListener.onSuccess(hm);
            } else {
                mListener.onErrorResponse(message, hm);
            }
        }

    }

    /**
     * A null response or null status fails. Otherwise only statuses outside 200, 404, 405, 401 and
     * 500 fail, so a "401" reply is delivered with tofe true and callers must check its status
     * themselves.
     */
    private boolean isFailed(CloudHttpResponse msg) {
        if (msg == null || msg.status == null) {
            return true;
        }
        if (!msg.status.equals("200")
                && !msg.status.equals("404")
                && !msg.status.equals("405")
                && !msg.status.equals("401") && !msg.status.equals("500")
                ) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for every response, so handleHttpResult always goes on to the status check.
     */
    private boolean isNeedUpdata(CloudHttpResponse msg) {
        return false;
    }

    /**
     * This class never calls onLoading.
     */
    public interface OnLoadingListener {
        void onSuccess(HttpMessage2 message);

        /**
         * errMsg is the same message text that loadResult also puts into the HttpMessage2.
         */
        void onErrorResponse(final String errMsg, final HttpMessage2 response);

        void onLoading(long total, long current);
    }


}
