/*
 * Posts RequestParams on a background thread pool and reports the parsed reply as an HttpMessage2.
 * upload stores the caller's Context and RseponseHander in fields, then submits upLoadFile to a
 * fixed pool kept in a static field, so instances share it. upLoadFile checks connectivity, adds
 * headers and posts with a new AsyncHttpClient. A successful reply goes to handleResponseContent,
 * which parses it in handleHttpResult by the handler's type tokens. Every outcome, including no
 * network, a failed request and a parse error, ends in loadResult, which posts to the default
 * EventBus when no loading listener is set.
 */
package com.peltania.cloud.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.peltania.application.CustomApplication;
import com.peltania.cloud.viewutil.CloudTokenUtil;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.http.RseponseHander;
import com.peltania.utils.NetUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public class CloudHttpUtil {
    final private static String TAG = CloudHttpUtil.class.getSimpleName();
    /**
     * Size of the fixed pool that the first constructed instance creates.
     */
    private final int nThreads = 6;
    static ExecutorService mExecutorService;
    byte[] byt = new byte[0];
    private Context mContext;
    RseponseHander mResponseHander;
    private static final int DEFAULT_MAX_CONNECTIONS = 3;

    private CloudHttpVolley.OnLoadingListener mLoadingListener;
    private final int DEFAULT_SOCKET_TIMEOUT = 20 * 1000;
    private final int timeout = 20 * 1000;
    private final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;
    private static final boolean debug = true;

    /**
     * Creates the static pool only while the field is still null, so later instances find it set
     * and submit to the same six threads.
     */
    public CloudHttpUtil() {
        if (mExecutorService == null) {
            synchronized (byt) {
                if (mExecutorService == null) {
                    mExecutorService = Executors.newFixedThreadPool(nThreads);
                }
            }
        }
    }

    /**
     * 发送文件
     */
    private void upLoadFile(String url, RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        // With no network the result is delivered at once as a failure with an empty status,
        // before any header is set or any request is sent.
        if (!NetUtil.isConnect(mContext)) {
            {
                loadResult(null, false, "网络走神了，要不再试试吧~", "");
                return;
            }
        }
        client.addHeader("Charset", "UTF-8");
        client.addHeader("Content-Type", "application/json");
        client.addHeader("devicetype", "android");
        // Every request carries the application's registration id and a devicetype of android.
        client.addHeader("registId", CustomApplication.getInstance().getRegistrationId());
        client.addHeader("User-Agent", "www.client.example");
        // The token header is added only when CloudTokenUtil reports one, so requests without a
        // login token go out without it.
        if (CloudTokenUtil.hasToken()) {
            client.addHeader("token", CloudTokenUtil.getToken());
        }
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the reply with the platform default charset before parsing.
                String str = new String(responseBody);
                LogUtil.i(true, TAG, "upLoadFile.onSuccess()】【params=" + str + "】");
                handleResponseContent(str);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // The failure body may be null and is only logged. Whatever the status code, the
                // caller always gets the same generic network message with an empty status.
                String str = responseBody != null ? new String(responseBody) : "";
                LogUtil.i(true, TAG, "upLoadFile.onFailure()】【str=" + str + "】");
                loadResult(null, false, "网络走神了，要不再试试吧~", "");
            }
        });
    }

    /**
     * Returns at once, and the result arrives later through loadResult on the pool thread's
     * callback path. The Context and handler are stored in fields because upLoadFile and its
     * callbacks read them from there, so they must be set before the task is submitted.
     */
    public void upload(final String url, final Context cxt, RseponseHander rh, final RequestParams params) {
        this.mContext = cxt;
        this.mResponseHander = rh;
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                upLoadFile(url, params);
            }
        });
    }

    /**
     * Only a null response or a status outside 200, 404, 405, 401 and 500 counts as failed. For
     * example, "404" reaches loadResult with tofe true while "403" does not. A null status makes
     * equals throw, and handleResponseContent turns that into the server-data-error result.
     */
    private boolean isFailed(CloudHttpResponse msg) {
        if (msg == null) {
            return true;
        }
        if (!msg.status.equals("200") && !msg.status.equals("404") && !msg.status.equals("405") && !msg.status.equals("401")&&!msg.status.equals("500")) {
            return true;
        }
        return false;
    }


    /**
     * 处理服务器返回的内容
     */
    private void handleResponseContent(String content) {
        LogUtil.i(true, TAG, "HttpVolley: handleResponseContent: [respContent=]" + content);
        try {
            handleHttpResult(content, null);
        } catch (Exception e) {
            LogUtil.i(true, TAG, "HttpVolley: handleResponseContent: [222111111111]=" + e);
            loadResult(null, false, "服务器数据返回错误", "");

        }

    }

    @NonNull
    private CloudHttpResponse handleHttpResult(String resultStr, CloudHttpResponse cloudHttpResponse) {
        if (mResponseHander.mResultDataToken == null) {
            if (mResponseHander.mResultAllToken != null) {
                // The generic parse result is assigned to CloudHttpResponse, so the token's type
                // must be CloudHttpResponse or a subclass; otherwise a ClassCastException reaches
                // the catch in handleResponseContent.
                cloudHttpResponse = JSON.parseObject(resultStr, mResponseHander.mResultAllToken.getType());
                if (isFailed(cloudHttpResponse)) {
                    loadResult(null, false, cloudHttpResponse.message, cloudHttpResponse.status);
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
            if (isFailed(cloudHttpResponse)) {
                loadResult(null, false, cloudHttpResponse.message, cloudHttpResponse.status);
            } else {
                // results is written back to JSON text and parsed again, which converts whatever
                // structure the outer parse gave it into the caller's entity type.
                Object response = JSON.parseObject(JSON.toJSONString(cloudHttpResponse.results), mResponseHander.mResultDataToken.getType());
                loadResult(response, true, cloudHttpResponse.message, cloudHttpResponse.status);
            }
        }

        return cloudHttpResponse;
    }

    /**
     * 加载结果
     */
    private void loadResult(Object response, boolean tofe, String message, String status) {
        // Carries the handler's mEent and mObj unchanged next to the outcome, so a subscriber can
        // tell which request the result belongs to.
        HttpMessage2 hm = new HttpMessage2(mResponseHander.mEent, tofe, message, response, status, mResponseHander.mObj);
        if (mLoadingListener == null) {
            EventBus.getDefault().post(hm);
        } else {
            // tofe decides which listener callback runs. The failure callback also gets the
            // message text separately.
            if (tofe) {
                mLoadingListener.onSuccess(hm);
            } else {
                mLoadingListener.onErrorResponse(message, hm);
            }
        }
    }


}
