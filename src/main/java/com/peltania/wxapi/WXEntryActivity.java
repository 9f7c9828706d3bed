/*
 * Receives WeChat SDK callbacks for login and only processes authorization responses; anything
 * else closes the screen at once. Each authorization response first updates a per-day counter
 * stored through DbDataManager. It then posts an EventMessage: code 111 with the auth code on a
 * successful response within the daily limit, and code 113 in every other case, usually with a
 * toast. The SDK reaches onResp through handleIntent, both for the launching intent and for any
 * intent delivered later.
 */
package com.peltania.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.WxBoundNumBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.DbDataManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WXEntryActivity extends ActBase implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void initViews() {
        activity = this;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.pay_result);
        onExtraInt(R.color.transparent);
        api = WXAPIFactory.createWXAPI(this, "", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored first so that later getIntent calls see the newest one, and then
        // the SDK dispatches it to onReq or onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Non-login responses return here, before the daily counter is touched.
        if (!(baseResp instanceof SendAuth.Resp)) {//只接受登录类型的回调
            finish();
            return;
        }
        WxBoundNumBean wxBoundNumBean = DbDataManager.getInstance(activity).getWxBoundNum();
        // The counter is keyed by the current date as yyyy-MM-dd. If the stored date matches, the
        // count goes up by one (for example, 3 becomes 4); if the date differs, it resets to 1.
        // Denied and cancelled responses count too.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(System.currentTimeMillis() + "")));
        if (wxBoundNumBean == null) {
            wxBoundNumBean = new WxBoundNumBean();
            wxBoundNumBean.setNum(1);
            wxBoundNumBean.setTime(time);
        } else {
            if (time.equals(wxBoundNumBean.getTime())) {
                wxBoundNumBean.setNum(wxBoundNumBean.getNum() + 1);
            } else {
                wxBoundNumBean.setNum(1);
            }
            wxBoundNumBean.setTime(time);
        }
        DbDataManager.getInstance(activity).saveWxBoundNum(wxBoundNumBean);
        // Denied, cancelled and unknown results all post 113, differing only in the toast text.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                postEvent(new EventMessage(113, ""));
                showToastRes(R.string.auth_failure);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                postEvent(new EventMessage(113, ""));
                showToastRes(R.string.auth_cancel);
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Counts up to 10 still deliver the code. On the 11th authorization response of
                // the same day, even a successful one is turned into a 113 event with the busy
                // toast.
                if (wxBoundNumBean.getNum() > 10) {
                    postEvent(new EventMessage(113, ""));
                    showToastRes(R.string.xitongfanmang);
                } else {
                    String code = ((SendAuth.Resp) baseResp).code;
                    postEvent(new EventMessage(111, code));
                }
                break;
            default:
                postEvent(new EventMessage(113, ""));
                showToastRes(R.string.auth_failure);
                break;
        }
        goBack();
    }

    @Override
    public void onEventMainThread(HttpMessage2 new_response) {
    }
}
