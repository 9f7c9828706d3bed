/*
 * Receives WeChat Pay results from two sources. One is a PayResp dispatched by the SDK through
 * handleIntent. The other is a PayResultBean with errCode -100, which WxPayHelper passes in the
 * "sign" extra when prepay creation fails. onResp reads the order type from the response's
 * extData: on success it picks which result screen to open and which EventMessage to post, and on
 * failure an extData of "3" is reported as event 122 while any other value gets a toast. The
 * activity finishes after every response, whatever the outcome.
 */
package com.peltania.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltania.R;
import com.peltania.activity.PayResultAct;
import com.peltania.activity.ScanPaySuccessAct;
import com.peltania.event.BaseMessage;
import com.peltania.event.EventMessage;
import com.peltania.http.LogUtil;
import com.peltania.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 微信支付客户端回调添加逻辑
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private final String tag = WXPayEntryActivity.class.getSimpleName();
    private final boolean enabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        Intent intent = getIntent();
        // Copies a local failure into a PayResp so the same onResp branches handle it. It returns
        // before the SDK API object is created, so handleIntent is never called in this case.
        PayResultBean signx = (PayResultBean) intent.getSerializableExtra("sign");
        if (signx != null && signx.errCode == -100) {
            PayResp respx = new PayResp();
            respx.errStr = signx.errStr;
            respx.errCode = signx.errCode;
            respx.extData = signx.extData;
            onResp(respx);
            return;
        }
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.i(true, tag, "onNewIntent: =");
        // Replacing the stored intent keeps getIntent in step with the intent the SDK is about to
        // dispatch.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Sets the target class on the given intent, creating one if it is null, and starts it through
     * launchIntent, which a subclass can override.
     */
    protected void startActivityWithClass(Intent intent,
                                          Class<?> cls, boolean touch) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(this, cls);
        launchIntent(intent);
    }

    protected void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses to the pay command that are PayResp instances are handled; anything else
        // goes straight to finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp instanceof PayResp) {
                LogUtil.i(true, tag, "onResp: "
                        + "PayResp.extData=" + ((PayResp) resp).extData
                        + "\nPayResp.prepayId=" + ((PayResp) resp).prepayId
                        + "\nPayResp.errCode=" + ((PayResp) resp).errCode
                        + "\nPayResp.errStr=" + ((PayResp) resp).errStr
                        + "\nPayResp.openId=" + ((PayResp) resp).openId
                        + "\nPayResp.transaction=" + ((PayResp) resp).transaction
                        + "\nPayResp.returnKey=" + ((PayResp) resp).returnKey
                );
                switch (resp.errCode) {
                    case 0: // 支付成功
                        // extData has the form "type" or "type,data". For example, "1,88" gives
                        // arr = ["1","88"], which opens PayResultAct with type 0 and data "88",
                        // while "1" alone omits data.
                        String[] arr = ((PayResp) resp).extData.split(",");
                        Intent intent = new Intent();
                        switch (arr[0]) {
                            case "1":
                                intent.putExtra("type", 0);
                                if (arr.length == 2)
                                    intent.putExtra("data", arr[1]);
                                EventBus.getDefault().post(new EventMessage(119, null));
                                startActivityWithClass(intent, PayResultAct.class, true);
                                break;
                            // Type "2" opens PayResultAct with type 3 and carries no data field.
                            case "2":
                                intent.putExtra("type", 3);
                                EventBus.getDefault().post(new EventMessage(119, null));
                                startActivityWithClass(intent, PayResultAct.class, true);
                                break;
                            // Type "3" opens no screen; the caller learns the outcome only from
                            // event 122, which carries the code and message.
                            case "3":
                                EventBus.getDefault().post(new EventMessage(122, new BaseMessage(resp.errCode, resp.errStr)));
                                break;
                            // Type "4" opens ScanPaySuccessAct, passing data only when extData has
                            // exactly two comma-separated parts.
                            case "4":
                                if (arr.length == 2)
                                    intent.putExtra("data", arr[1]);
                                EventBus.getDefault().post(new EventMessage(119, null));
                                startActivityWithClass(intent, ScanPaySuccessAct.class, true);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2: // 用户取消
                        // This compares the whole extData, so "3" posts event 122 but "3,x" falls
                        // to the cancel toast.
                        if (((PayResp) resp).extData.equals("3")) {
                            EventBus.getDefault().post(new EventMessage(122, new BaseMessage(resp.errCode, resp.errStr)));
                        } else {
                            ToastUtil.show(WXPayEntryActivity.this, R.string.quxiaozhifu, 0);
                        }
                        break;
                    // This is the code the onCreate path injects; errStr there comes from the
                    // server's err_code_des and is shown as is.
                    case -100: // 本地错误
                        if (((PayResp) resp).extData.equals("3")) {
                            EventBus.getDefault().post(new EventMessage(122, new BaseMessage(resp.errCode, resp.errStr)));
                        } else {
                            ToastUtil.show(WXPayEntryActivity.this, resp.errStr, 0);
                        }
                        break;
                    default:
                        // 其他失败
                        if (((PayResp) resp).extData.equals("3")) {
                            EventBus.getDefault().post(new EventMessage(122, new BaseMessage(resp.errCode, resp.errStr)));
                        } else {
                            ToastUtil.show(WXPayEntryActivity.this, R.string.zhifushibai, 0);
                        }
                        break;
                }
            }
        }
        // Runs for every response, handled or not, so this screen never stays on top.
        finish();
    }
}
