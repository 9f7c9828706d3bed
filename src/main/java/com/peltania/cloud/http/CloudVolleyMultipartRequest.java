/*
 * Does the multipart upload of VolleyMultipartRequest but for the cloud API. It swaps in the cloud
 * headers, and it routes the answer and any error to a new CloudHttpVolley that shares this
 * request's handler. The body, boundary, timeout and parsing are all inherited unchanged.
 */
package com.peltania.cloud.http;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.peltania.application.CustomApplication;
import com.peltania.cloud.viewutil.CloudTokenUtil;
import com.peltania.http.LogUtil;
import com.peltania.http.RseponseHander;
import com.peltania.http.VolleyMultipartRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Multipart upload to the cloud API: the same request as VolleyMultipartRequest, sent with the
 * cloud headers and answered in the cloud envelope through CloudHttpVolley.
 */
public class CloudVolleyMultipartRequest extends VolleyMultipartRequest {

    public CloudVolleyMultipartRequest(String url, RseponseHander handler) {
        super(url, handler);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call. Volley reads the headers when it sends the request, so
        // a token saved or cleared after this request was created is still picked up.
        Map<String, String> map = new HashMap<String, String>();
        map.put("devicetype", "android");
        map.put("registId", CustomApplication.getInstance().getRegistrationId());
        map.put("User-Agent", "www.client.example");
        // The token is added only when CloudTokenUtil has one, so a request sent before sign-in
        // goes out with three headers instead of four.
        if (CloudTokenUtil.hasToken()) {
            map.put("token", CloudTokenUtil.getToken());
        }
        return map;
    }

    @Override
    protected void deliverResponse(String response) {
        // Each delivery creates its own CloudHttpVolley and gives it this request's handler, so
        // the body is judged as a cloud envelope, the same as for any other cloud request.
        CloudHttpVolley cloudHttpVolley = new CloudHttpVolley();
        cloudHttpVolley.mResponseHander = mResponseHander;
        cloudHttpVolley.handleResponseContent(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        LogUtil.i(true, "CloudVolleyMultipartRequest", "deliverError: " + error);
        CloudHttpVolley cloudHttpVolley = new CloudHttpVolley();
        cloudHttpVolley.mResponseHander = mResponseHander;
        // A timeout gets its own message, and any other error gets the generic retry message. Both
        // are delivered with null data and success set to false.
        cloudHttpVolley.loadResult(null, false, error instanceof TimeoutError ? "网络连接超时" : "网络走神了，要不再试试吧~", "");
    }
}
