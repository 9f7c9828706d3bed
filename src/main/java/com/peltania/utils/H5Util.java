/*
 * Builds a page address from a bean by writing each of its non-null declared fields as a
 * URL-encoded name=value pair after a base address, and can end the address with an MD5 sign over
 * the JSON of a given object wrapped in a secret.
 */
package com.peltania.utils;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.peltania.http.LogUtil;
import com.peltania.md5.AmD5;

import java.lang.reflect.Field;
import java.net.URLEncoder;

public class H5Util {
    String mUrl;
    /**
     * Replaced by the partner secret when the two-argument constructor gets false.
     */
    private String secret = "SIGN_SALT_PLACEHOLDER";
    private final String TAG = H5Util.class.getSimpleName();

    public H5Util(String url) {
        this(url, true);
    }

    public H5Util(String url, boolean useDefaultSecret) {
        if (useDefaultSecret == false) { // partner pages are signed with their own secret
            secret = "PARTNER_SIGN_SALT_PLACEHOLDER";
        }

        // Normalises the base so a pair can follow it directly: p becomes p?, p?a=1 becomes
        // p?a=1&, and p? or p?a=1& stay as they are.
        if (url != null && url.contains("?")) {
            mUrl = (url.endsWith("?") || url.endsWith("&")) ? url : url + "&";
        } else {
            mUrl = url + "?";
        }
    }

    public <T> String getUrl(T t, String key, Object secretSource) {
        return url(t, key, secretSource);
    }

    public <T> String getUrl(T t) {
        return url(t, "", null);
    }

    @NonNull
    private <T extends Object> String url(T t, String key, Object secretSource) {
        StringBuilder stringBuilder = new StringBuilder();
        // Only fields declared on the bean's own class are read, in the order getDeclaredFields
        // gives them.
        Field[] fields = t.getClass().getDeclaredFields();

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];

            String fieldName = field.getName();
            if ("serialVersionUID".equals(fieldName)) {
                continue;
            }

            Object fieldObject = null;
            try {
                field.setAccessible(true);
                fieldObject = field.get(t);
                if (fieldObject != null) {
                    stringBuilder.append(fieldName).append("=").append(URLEncoder.encode(String.valueOf(fieldObject), "UTF-8")).append("&");
                }
            } catch (Exception e) {

            }
        }
        LogUtil.i(true, TAG, "H5Util: url: [000000]=" + stringBuilder.toString());
        // getUrl(t) passes a null source, so it takes the unsigned branch, which drops the
        // trailing '&': fields a=1 and b=2 give a=1&b=2.
        if (key != null && secretSource != null) {
            String json = JSON.toJSONString(secretSource);
            stringBuilder.append(key).append("=").append(AmD5.MD5(secret + json + secret));
            return mUrl + stringBuilder.toString();
        } else {
            LogUtil.i(true, TAG, "H5Util: url: [111111]=" + stringBuilder.toString());
            return mUrl + (stringBuilder.length() > 0 ? stringBuilder.toString().substring(0, stringBuilder.length() - 1) : "");
        }
    }

}
