/*
 * Builds a multipart body by hand from getParams() and getByteData(). Text fields come first, then
 * files, each part opened with the boundary and the last one closed by the boundary followed by
 * "--". The raw answer is decoded to a string, and delivery passes it to a new HttpVolley that
 * shares this request's handler. Subclasses change where the answer goes by overriding getHeaders,
 * deliverResponse and deliverError, and they add file parts by overriding getByteData.
 */
package com.peltania.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST of a multipart/form-data body: the fields of getParams() as text parts and the files of
 * getByteData() as file parts. The answer is parsed and delivered like HttpVolley's, through the
 * handler's event and result type.
 */
public class VolleyMultipartRequest extends Request<String> {

    /**
     * The boundary is fixed once per request, so getBodyContentType and getBody always use the
     * same value.
     */
    private final String boundary = "volley" + System.currentTimeMillis();
    protected final RseponseHander mResponseHander;

    public VolleyMultipartRequest(String url, RseponseHander handler) {
        // The error listener is null because errors come through the deliverError override
        // instead.
        super(Method.POST, url, null);
        this.mResponseHander = handler;
        // 20 s, no retry, as HttpVolley
        setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
        // Caching is turned off so that an upload answer is never served from the cache.
        setShouldCache(false);
    }

    /**
     * 文件部分: form field name to file
     */
    protected Map<String, DataPart> getByteData() {
        // By default there are no file parts, and getBody then writes only the text fields and the
        // closing boundary.
        return null;
    }

    @Override
    public String getBodyContentType() {
        // This must name the same boundary that getBody writes, or the server cannot split the
        // parts.
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    writeText(bos, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                            + "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                    // A null value is written as an empty part, so the field is still sent.
                    writeText(bos, entry.getValue() == null ? "" : entry.getValue());
                    writeText(bos, "\r\n");
                }
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, DataPart> entry : files.entrySet()) {
                    DataPart part = entry.getValue();
                    writeText(bos, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.fileName + "\"\r\n"
                            + "Content-Type: " + part.type + "\r\n\r\n");
                    // The file bytes are written raw with no encoding, between the part header and
                    // the closing CRLF.
                    bos.write(part.content);
                    writeText(bos, "\r\n");
                }
            }
            writeText(bos, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            LogUtil.i(true, "VolleyMultipartRequest", "getBody: " + e);
        }
        return bos.toByteArray();
    }

    private void writeText(ByteArrayOutputStream bos, String text) throws IOException {
        // Text is encoded as UTF-8, so Chinese field values match the charset named in each part
        // header.
        bos.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // The charset comes from the response's Content-Type, and UTF-8 is used when the
            // header names none.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // This falls back to the platform default charset.
            body = new String(response.data);
        }
        // Any body that arrives counts as a success here. Judging the envelope is left to
        // HttpVolley in deliverResponse.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Each delivery uses its own HttpVolley with this request's handler, so the answer is
        // parsed just as for a plain HttpVolley request.
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.mResponseHander = mResponseHander;
        httpVolley.handleResponseContent(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        LogUtil.i(true, "VolleyMultipartRequest", "deliverError: " + error);
        HttpVolley httpVolley = new HttpVolley();
        httpVolley.mResponseHander = mResponseHander;
        // A timeout gets its own message, and any other error gets the generic retry message, with
        // null data and success set to false.
        httpVolley.loadResult(null, false, error instanceof TimeoutError ? "网络连接超时" : "网络走神了，要不再试试吧~", "");
    }

    /**
     * 上传的文件: name, bytes and mime type
     */
    public static class DataPart {
        /**
         * These fields are package-private, read by getBody in this package; code outside the
         * package can only set them through the constructor.
         */
        String fileName;
        byte[] content;
        String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
