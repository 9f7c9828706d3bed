/*
 * Registers the app with the WeChat open SDK whenever this receiver gets a broadcast, after
 * logging the incoming intent.
 */
package com.peltania.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltania.http.LogUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    private static final String tag = AppRegister.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(true, tag, "【AppRegister.onReceive()】【intent.toString()=" + intent.toString() + "");
        // 将该app注册到微信
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, "");
        // A fresh API object is created on each broadcast, so registration repeats on every
        // delivery.
        wxAPI.registerApp("");
    }
}
