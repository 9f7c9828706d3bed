/*
 * Keeps the cloud token in SharedXmlUtil under the key cloud_token, building a fresh SharedXmlUtil
 * from the application context on every call. clearToken writes an empty string rather than
 * removing the key; that is the same value getToken returns when nothing was ever saved.
 */
package com.peltania.cloud.viewutil;

import com.peltania.application.CustomApplication;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.SharedXmlUtil;

public class CloudTokenUtil {

    public static boolean hasToken() {
        return !AbStrUtil.isEmpty(CloudTokenUtil.getToken());
    }

    public static String getToken() {
        SharedXmlUtil shared = new SharedXmlUtil(CustomApplication.getInstance().getApplicationContext());
        return shared.read("cloud_token", "");
    }

    public static void saveToken(String str) {
        SharedXmlUtil shared = new SharedXmlUtil(CustomApplication.getInstance().getApplicationContext());
        shared.write("cloud_token", str);
    }

    public static void clearToken() {
        SharedXmlUtil shared = new SharedXmlUtil(CustomApplication.getInstance().getApplicationContext());
        shared.write("cloud_token", "");
    }
}
