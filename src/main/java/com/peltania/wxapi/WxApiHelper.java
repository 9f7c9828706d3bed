/*
 * Wraps the WeChat open SDK for login and web-page sharing, and adds the OAuth follow-up done over
 * HTTP. register creates the wxApi field that login, isInstalled and share all use, so it has to
 * run first. Login has two steps: requestAccessToken exchanges the auth code for a token with
 * Volley, and on success requestUserInfo uses that token and openid to fetch the profile, attaches
 * it to the token result and calls onLoginSuccess. A Volley error, an errcode in either JSON
 * reply, or a parse exception reports onLoginFailure instead.
 */
package com.peltania.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.peltania.R;
import com.peltania.application.CustomApplication;
import com.peltania.bean.InformationH5;
import com.peltania.bean.ShareInfo;
import com.peltania.bean.WxLoginResultBean;
import com.peltania.http.LogUtil;
import com.peltania.utils.H5Util;
import com.peltania.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * <p>
 * 微信登陆和分享帮助类
 */

public class WxApiHelper {

    private IWXAPI wxApi;
    private final String tag = WxApiHelper.class.getSimpleName();
    private Context context;

    public interface LoginListener {
        void onLoginSuccess(WxLoginResultBean bean);

        void onLoginFailure(String error);
    }

    /**
     * Set again by each requestAccessToken call. Callbacks read this field when the response
     * arrives, so a newer call redirects responses that are still pending to the newer listener.
     */
    LoginListener listener;

    public WxApiHelper(Context context) {
        this.context = context;
    }


    public void register() {
        // The third argument asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(context, "", true);
        wxApi.registerApp("");
    }

    /**
     * 登陆
     */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what lets the later userinfo request return profile data.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        wxApi.sendReq(req);
    }

    public boolean isInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * Builds a web-page message whose URL carries the current user's identifiers. The thumbnail is
     * scaled to 150x150 and compressed by ThumbUtil, and shareTimeLine picks the timeline scene
     * instead of a chat session.
     */
    public void share(Context context, boolean shareTimeLine, ShareInfo shareInfo) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = buildH5Url(shareInfo.getUrl());
        final WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getContent();
        Bitmap thumbScale = null;
        // A missing thumbnail, or one with zero bytes, falls back to the bundled WeChat icon
        // resource.
        if (shareInfo.getThumbData() != null && shareInfo.getThumbData().getByteCount() != 0) {
            thumbScale = Bitmap.createScaledBitmap(shareInfo.getThumbData(), 150, 150, true);
        } else {
            thumbScale = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_for_wechat), 150, 150, true);
        }
        msg.thumbData = ThumbUtil.compressBitmap(thumbScale, true);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = shareTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Reads the hospital id, user id and mobile number from CustomApplication's userInfo, so a
     * user must be loaded before sharing, and lets H5Util add them to the URL.
     */
    private String buildH5Url(String url) {
        H5Util h5Util = new H5Util(url);
        InformationH5 informationH5 = new InformationH5();
        informationH5.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
        informationH5.setUser_id(CustomApplication.getInstance().userInfo.getId());
        informationH5.setPhone(CustomApplication.getInstance().userInfo.getMobile());
        return h5Util.getUrl(informationH5, "sign", informationH5);
    }

    private String buildTransaction(final String type) {
        // The transaction id is the type prefix plus the current time in milliseconds, for example
        // "webpage" and 123456789 give "webpage123456789"; a null type gives only the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 请求accessToken
     */
    public void requestAccessToken(String code, final LoginListener listener) {
        this.listener = listener;
        // The code from the auth callback is appended unencoded, and grant_type=authorization_code
        // asks the endpoint to exchange that code for an access token.
        String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_APP_ID&secret=YOUR_APP_SECRET&code="
                + code + "&grant_type=authorization_code";
        StringRequest stringRequest = new StringRequest(tokenUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleTokenResponse(response);
            }

            public void handleTokenResponse(String response) {
                try {
                    WxLoginResultBean bean = JSONObject.parseObject(response, WxLoginResultBean.class);
                    LogUtil.i(true, tag, "WeiXinLogin: onResponse: =" + bean.toString());
                    // A non-empty errcode means the exchange failed; the failure is reported with
                    // an empty message and the second request is skipped.
                    if (!StringUtils.isEmpty(bean.getErrcode())) {
                        //获取code，access_token错误
                        if (WxApiHelper.this.listener != null)
                            WxApiHelper.this.listener.onLoginFailure("");
                        return;
                    }
                    // Only a reply without an errcode moves on to the profile request, carrying
                    // the token result along.
                    requestUserInfo(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WxApiHelper.this.listener != null)
                        WxApiHelper.this.listener.onLoginFailure("");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (WxApiHelper.this.listener != null)
                    WxApiHelper.this.listener.onLoginFailure(error.getMessage() != null ? new String(error.getMessage()) : "");
            }
        });
        // Both requests go through the shared application queue, and Volley delivers their
        // callbacks on the main thread.
        CustomApplication.requestQueue.add(stringRequest);
    }

    private void requestUserInfo(final WxLoginResultBean loginResult) {
        String access_token = loginResult.getAccess_token();
        String open_id = loginResult.getOpenid();
        // Uses the access token and openid from the first reply to build the profile request.
        String userinfo_url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + open_id;
        StringRequest stringRequest = new StringRequest(userinfo_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleUserInfoResponse(response);
            }

            public void handleUserInfoResponse(String response) {
                try {
                    WxUserInfoBean userInfo = JSONObject.parseObject(response, WxUserInfoBean.class);
                    LogUtil.i(true, tag, "WeiXinLogin: onResponse: =" + userInfo.toString());
                    if (!StringUtils.isEmpty(userInfo.getErrcode())) {
                        //access_token或openid错误
                        if (WxApiHelper.this.listener != null)
                            WxApiHelper.this.listener.onLoginFailure("");
                        return;
                    }
                    // On success the profile is attached to loginResult, and that same token
                    // object is what the listener receives.
                    if (WxApiHelper.this.listener != null) {
                        loginResult.setUserInfo(userInfo);
                        WxApiHelper.this.listener.onLoginSuccess(loginResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WxApiHelper.this.listener != null)
                        WxApiHelper.this.listener.onLoginFailure("");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (WxApiHelper.this.listener != null)
                    WxApiHelper.this.listener.onLoginFailure(error.getMessage() != null ? new String(error.getMessage()) : "");
            }
        });
        CustomApplication.requestQueue.add(stringRequest);
    }
}
