/*
 * Sends form-encoded POST and GET requests through the application's shared Volley queue,
 * optionally backed by a local cache, and turns each reply into an HttpMessage2 for the caller. A
 * public post or get stores the context, RseponseHander, listener and cache bean in fields, and
 * postVolley, the Volley callbacks and the cache threads read those fields when they run, so each
 * new call replaces the state that pending work will see. Replies flow through
 * handleResponseContent or handleCacheContent into handleHttpResult, which parses according to the
 * handler's type token. loadResult then hands the message to the OnLoadingListener if one is set,
 * or otherwise posts it on EventBus. isFailed decides success from msg_code, using a rule chosen
 * by the request URL.
 */
package com.peltania.http;

import android.content.Context;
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
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class HttpVolley {

    private final String TAG = HttpVolley.class.getSimpleName();
    /**
     * Supplies the event id, echo arguments and parse mode for the current request, and is
     * replaced on every public call.
     */
    RseponseHander mResponseHander;
    Context mContext;
    /**
     * Set only by the five-argument post; when non-null, a parsed network reply is written back to
     * the cache under its id. The other post overloads leave it as an earlier call set it.
     */
    BaseCacheBean mCacheBean;
    /**
     * When null, results go to EventBus; when set, loadResult calls it instead. The first and
     * third post overloads and get do not reset it.
     */
    private OnLoadingListener mListener;
    public interface OnLoadingListener{
        void onSuccess(HttpMessage2 httpMessage2);
        void onLoading(long total, long current);
        void onErrorResponse(String status, HttpMessage2 httpMessage2);
    }
    /**
     * post请求
     * @param context
     * @param url
     * @param parms
     * @param handler
     */
    public void post(Context context, String url, Map<String, String> parms, RseponseHander handler) {

        this.mContext = context;
        this.mResponseHander = handler;

        // When offline, this fails at once with the network message and an empty code, and nothing
        // is queued.
        if (!NetUtil.isConnect(mContext)) {
            loadResult(null, false, "网络走神了，要不再试试吧~", "");
            System.gc();
            return;
        }
        postVolley(url, parms);
    }
    /**
     * post请求
     * @param context
     * @param url
     * @param parms
     * @param handler
     */
    public void post(Context context, String url, Map<String, String> parms, RseponseHander handler, OnLoadingListener listener) {

        this.mListener = listener;
        this.mContext = context;
        this.mResponseHander = handler;

        if (!NetUtil.isConnect(mContext)) {
            loadResult(null, false, "网络走神了，要不再试试吧~", "");
            System.gc();
            return;
        }
        postVolley(url, parms);
    }


    public void post(Context context, Map<String, String> parms, RseponseHander handler) {

        this.mContext = context;
        this.mResponseHander = handler;

        if (!NetUtil.isConnect(mContext)) {
            loadResult(null, false, "网络走神了，要不再试试吧~", "");
            System.gc();
            return;
        }
        // The URL comes from the handler, so this overload expects a handler built with one of the
        // URL-taking constructors.
        postVolley(handler.getmUrl(), parms);
    }



    /**
     * public 带缓存的post请求
     *
     * @param parms
     * @param handler
     */
    public void post(final Context context, final Map<String, String> parms, final RseponseHander handler, final BaseCacheBean cacheBean) {

        // Delegates with no listener, so results go to EventBus.
        post(context, parms, handler, cacheBean, null);
    }

    /**
     * public 带缓存的post请求
     *
     * @param context
     * @param parms
     * @param handler
     * @param cacheBean
     * @param listener
     */
    public void post(final Context context, final Map<String, String> parms, final RseponseHander handler, final BaseCacheBean cacheBean, OnLoadingListener listener) {
        LogUtil.i(true, TAG,"HttpVolley: post: []" + "url=" + handler.getmUrl() + ",parms=" + parms + ",cacheBean=" + cacheBean);
        // mUrl is set here as well as in postVolley so that isFailed sees the URL even when the
        // result comes from the cache and no request is sent.
        mUrl = handler.getmUrl();
        this.mContext = context;
        this.mResponseHander = handler;
        this.mListener = listener;

        // With a cache bean, being offline is not yet an error, because the cache branches below
        // may still serve stored data.
        if (!NetUtil.isConnect(mContext) && cacheBean == null) {
            loadResult(null, false, "网络走神了，要不再试试吧~", "");
            return;
        }

        this.mCacheBean = cacheBean;
        if (mCacheBean == null) {
            postVolley(mResponseHander.getmUrl(), parms);
            return;
        }

        // Builds a default cache key from the URL, the first echo argument and the "data"
        // parameter. For example, URL "u", mObj {"7"} and data "x" give "u7x"; a missing "data"
        // entry appends "null".
        if (AbStrUtil.isEmpty(mCacheBean.getId())) {
            StringBuilder sb = new StringBuilder(mResponseHander.getmUrl());
            if (null != mResponseHander.mObj && mResponseHander.mObj.length > 0) {
                sb.append(mResponseHander.mObj[0]);
            }
            sb.append(parms.get("data"));
            mCacheBean.setId(sb.toString());
        }

        // In cache-and-network mode, a matching cached result is delivered first and fresh data is
        // then always fetched, so the caller may receive two results.
        if (mCacheBean.isCacheAndHttp()) { //缓存并联网

            // The cache is read on a new worker thread, and handleCacheContent delivers its result
            // on that same thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    BaseCacheBean bean = CacheManager.getInstance(mContext).getCache(mCacheBean.getId());

                    if (null != bean) {
                        // A stored entry is used only if its cacheId equals the requested one, so
                        // changing cacheId makes old entries unusable.
                        if (bean.getCacheId() != null && bean.getCacheId().equals(mCacheBean.getCacheId())) {
                            handleCacheContent(bean.getResultJson());
                        } else {
                            CacheManager.getInstance(mContext).getCacheTime(mCacheBean.getId());
                        }
                    }
                    postVolley(mResponseHander.getmUrl(), parms);
                }
            }).start();

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    BaseCacheBean bean = CacheManager.getInstance(mContext).getCache(mCacheBean.getId());
                    if (bean == null) { //缓存为空，联网
                        LogUtil.i(true, TAG,"HttpVolley: run: 缓存数据为空");
                        postVolley(mResponseHander.getmUrl(), parms);
                    } else { //缓存数据不为空
                        // The cache is served when now minus inputTime is at most durationTime and
                        // the cacheId matches. For example, a duration of 60000 with data stored
                        // 30000 ms ago gives 30000 <= 60000, so no request is sent.
                        long durationTime = mCacheBean.getDurationTime();
                        long inputTime = bean.getInputTime();

                        if (System.currentTimeMillis() - inputTime <= durationTime
                                && bean.getCacheId() != null && bean.getCacheId().equals(mCacheBean.getCacheId())) {
                            LogUtil.i(true, TAG,"HttpVolley: run: 缓存数据");
                            handleCacheContent(bean.getResultJson());

                        } else {
                            LogUtil.i(true, TAG,"HttpVolley: run: 缓存数据过期");
                            // Expired or mismatched data is still delivered when offline, instead
                            // of a network error.
                            if (!NetUtil.isConnect(mContext)) { //网络不可用，取缓存
                                handleCacheContent(bean.getResultJson());
                            } else { //网络可用，联网
                                postVolley(mResponseHander.getmUrl(), parms);
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Request timeout in milliseconds; the retry policy built from it sends each request once,
     * with zero retries and a backoff multiplier of 1.
     */
    private int TIMEOUT_MS = 20000;
    /**
     * post请求
     *
     * @param url
     * @param parms
     */
    private void postVolley(String url, final Map<String, String> parms) {

        LogUtil.i(true, TAG,"【HttpVolley.postVolley(222222)】" + "【url=" + url + ",parms=" + parms + "】");
        mUrl = url;
        // Form POST: parms become the body through getParams, and the reply string goes to
        // handleResponseContent.
        final StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponseContent(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        String err = volleyError.toString();
                        LogUtil.i(true, TAG,"HttpVolley: onErrorResponse: [11111111]=" + err);
                        // Volley error class names are matched in toString(); a timeout gets its
                        // own message and everything else gets the generic network message.
                        if (err.contains("TimeoutError")) {
                            err = "网络连接超时";
                        } else if (err.contains("NetworkError")) {
                            err = "网络走神了，要不再试试吧~";
                        } else {
                            err = "网络走神了，要不再试试吧~";
                        }

                        loadResult(null, false, err, "");
                        System.gc();
                    }
                }){
            //添加post参数
            @Override
            protected Map<String, String> getParams() {
                return parms;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        /**
         * 设置超时时间，不重试
         */
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0F));
        CustomApplication.requestQueue.add(request);

    }

    /**
     * get请求
     *
     * @param context
     * @param url
     * @param parms
     * @param handler
     */
    public void get(Context context, String url, Map<String, String> parms, RseponseHander handler) {

        this.mContext = context;
        this.mResponseHander = handler;

        // The GET path posts its offline and Volley-error messages straight to EventBus with the
        // handler's event id, bypassing mListener; only replies that arrive go through
        // handleResponseContent and loadResult.
        if (!NetUtil.isConnect(mContext)) {
            HttpMessage2 httpMessage2 = new HttpMessage2(mResponseHander.mEent, false, "网络走神了，要不再试试吧~", null, "", mResponseHander.mObj);
            EventBus.getDefault().post(httpMessage2);
            return;
        }
        getVolley(url, parms);
    }


    /**
     * Unlike postVolley, this does not set mUrl, so isFailed uses whatever URL an earlier post
     * left there.
     */
    private void getVolley(String url, final Map<String, String> parms){

        final StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        handleResponseContent(s);
                        System.gc();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        String err = volleyError.toString();
                        if (err.contains("TimeoutError")) {
                            err = "网络连接超时";
                        } else if (err.contains("NoConnectionError")) {
                            err = "网络走神了，要不再试试吧~";
                        } else {
                            err = "网络走神了，要不再试试吧~";
                        }

                        HttpMessage2 httpMessage2 = new HttpMessage2(mResponseHander.mEent, false, err, null, "", mResponseHander.mObj);
                        EventBus.getDefault().post(httpMessage2);
                        System.gc();
                    }
                }){
            //添加post参数
            @Override
            protected Map<String, String> getParams() {
                return parms;
            }
        };
        /**
         * 设置超时时间，不重试
         */
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0F));
        CustomApplication.requestQueue.add(request);

    }

    /**
     * 处理缓存数据
     *
     * @param respContent
     */
    void handleCacheContent(final String respContent) {
        LogUtil.i(true, TAG,"HttpVolley: handleCacheContent: [respContent=]" + respContent);

        try {
            // Cached JSON is parsed exactly like a network reply but is not saved again; a parse
            // failure yields a server-error result with an empty code.
            handleHttpResult(respContent, null);
        } catch (Exception e) {
            LogUtil.i(true, TAG,"HttpVolley: handleResponseContent: [222111111111]=" + e);
            loadResult(null, false, "服务器数据返回错误", "");
        }

    }


    /**
     * 处理联网数据
     *
     * @param respContent
     */
    void handleResponseContent(final String respContent) {
        LogUtil.i(true, TAG,"HttpVolley: handleResponseContent: [rrrrrrrrr=]" + respContent);
        HttpResponse resp = null;
        try {
            // If handleHttpResult throws, this assignment does not happen and resp stays null.
            resp = handleHttpResult(respContent, resp);
            // Saving happens only after the result has been delivered and only if parsing did not
            // throw. The raw reply and the current time become the entry's content and inputTime,
            // which the freshness check compares later.
            if(mCacheBean != null){
                LogUtil.i(true,TAG,"HttpVolley: handleResponseContent: "+"存储缓存");
                long time = CacheManager.getInstance(mContext).getCacheTime(mCacheBean.getId());
                LogUtil.i(true, TAG,"HttpVolley: postWithCache: [000000000]=" + time);
                mCacheBean.setResultJson(respContent);
                mCacheBean.setInputTime(System.currentTimeMillis());
                CacheManager.getInstance(mContext).saveOrUpdate(mCacheBean);
            }

        } catch (Exception e) {
            LogUtil.i(true, TAG,"HttpVolley: handleResponseContent: [222111111111]=" + e);

            // resp is non-null here only when the exception came from the cache update after
            // delivery, so the caller then also receives a failure carrying the parsed msg_code.
            if (resp != null) {
                loadResult(resp, false, "服务器数据返回错误", resp.msg_code);
            } else {
                // An empty body reports a server error with the code " ".
                if (AbStrUtil.isEmpty(respContent)) {
                    loadResult(resp, false, "服务器数据返回错误"," ");
                } else {
                    // When typed parsing fails, the server's own msg and msg_code are read from
                    // the raw JSON; if even that fails, the generic server error is used.
                    try {
                        JSONObject jsonObject = JSON.parseObject(respContent);
                        String ms = jsonObject.getString("msg_code");
                        loadResult(resp, false, jsonObject.getString("msg"), ms);
                    } catch (Exception e1) {
                        loadResult(resp, false, "服务器数据返回错误"," ");
                    }

                }
            }
        }

    }

    @NonNull
    private HttpResponse handleHttpResult(String respContent, HttpResponse resp) {
        // One of three parse modes is chosen by the handler: data token set, all token set, or
        // neither.
        if (mResponseHander.mResultDataToken == null) { //无data 只解析msg和msg_code，
            if (mResponseHander.mResultAllToken != null) {  //如果泛型表不为空，解析整个json
                // The all token's type must be HttpResponse or a subtype, because the parsed
                // object is assigned to resp and its msg and msg_code are read.
                resp = JSON.parseObject(respContent, mResponseHander.mResultAllToken.getType());
                LogUtil.i(true,TAG,"HttpVolley: handleHttpResult: [解析整个json]mResultAllToken=" + mResponseHander.mResultAllToken.getType());

                if (isFailed(resp)) {
                    loadResult(resp, false, resp.msg, resp.msg_code);
                } else {
                    loadResult(resp, true, resp.msg, resp.msg_code);
                }
            } else { //否则直接用json格式
                // With no token, the raw reply string is delivered as a success with empty msg and
                // code, and resp stays null.
                loadResult(respContent, true, "", "");
            }

        } else {
            // Data mode parses the envelope as HttpResponse, then re-serializes resp.data and
            // parses it into the token's type, so obj holds only the payload.
            resp = JSON.parseObject(respContent, HttpResponse.class);
            LogUtil.i(true,TAG,"HttpVolley: handleHttpResult: [只解析data]=" + mResponseHander.mResultDataToken.getType());
            Object obj = JSON.parseObject(JSON.toJSONString(resp.data), mResponseHander.mResultDataToken.getType());
            if (isFailed(resp)) {
                loadResult(obj, false, resp.msg, resp.msg_code);
            } else {
                loadResult(obj, true, resp.msg, resp.msg_code);
            }
        }
        // Returns the envelope so handleResponseContent can fall back on its msg_code if a later
        // step throws.
        return resp;
    }

    /**
     * Last URL used by a post; isFailed picks its success rule from it.
     */
    private String mUrl;

    void loadResult(Object obj, boolean isSucess, String msg, String code) {
        // The handler's event id and echo arguments are copied into every message so receivers can
        // tell requests apart.
        HttpMessage2 httpMessage = new HttpMessage2(mResponseHander.mEent, isSucess, msg, obj, code, mResponseHander.mObj);
        if (null == mListener) {
            EventBus.getDefault().post(httpMessage);
        } else {
            if (isSucess) {
                mListener.onSuccess(httpMessage);
            } else {
                mListener.onErrorResponse(msg, httpMessage);
            }
        }
    }

    private boolean isFailed(HttpResponse resp) {

        // When no URL is known, success means msg_code is one of the listed values, and a null
        // resp or null code is a failure. For example, "9004" succeeds and "0000" fails.
        if (AbStrUtil.isEmpty(mUrl)) {
            return resp == null || resp.msg_code == null || !(resp.msg_code.equals("9004") || resp.msg_code.equals("0033") || resp.msg_code.equals("9005") || resp.msg_code.equals("9006") || resp.msg_code.equals("9010") || resp.msg_code.equals("0223") || resp.msg_code.equals("9007") || resp.msg_code.equals("9008") || resp.msg_code.equals("9011") || resp.msg_code.equals("900") || resp.msg_code.equals("9009"));
        }

        // Requests to the payment host use a different rule, where success comes only from
        // msg_code "1".
        if (mUrl.contains("https://pay.medportal.example")) {

            // Codes -63 and -64 also post EventMessage 143 on EventBus before the failure is
            // delivered.
            if (null != resp && ("-63".equals(resp.msg_code) || "-64".equals(resp.msg_code))) {
                EventBus.getDefault().post(new EventMessage(143, ""));
            }

            return resp == null || !"1".equals(resp.msg_code) || "-63".equals(resp.msg_code) || "-64".equals(resp.msg_code);
        }

        return resp == null || resp.msg_code == null || !(resp.msg_code.equals("9004") || resp.msg_code.equals("0033") || resp.msg_code.equals("9005") || resp.msg_code.equals("9006") || resp.msg_code.equals("9010") || resp.msg_code.equals("0223") || resp.msg_code.equals("9007") || resp.msg_code.equals("9008") || resp.msg_code.equals("9011") || resp.msg_code.equals("900") || resp.msg_code.equals("9009"));
    }
}
