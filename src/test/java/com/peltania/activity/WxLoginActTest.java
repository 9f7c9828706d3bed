/*
 * Covers WeChat login on a Robolectric runtime, with WeChat's answer injected into WXEntryActivity
 * instead of coming from the WeChat app. The first authorisation reaches WxLoginAct, where a phone
 * is bound with the SMS code the backend issued, and the stored user then carries the WeChat open
 * id. A second authorisation for the same account goes straight to MainAct. Activities close after
 * each case, and the backend is stopped after the class because the case changes its users.
 */
package com.peltania.activity;

import static com.peltania.activity.LoginActTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.net.DbDataManager;
import com.peltania.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat login: an unbound WeChat account binds a phone (SMS code) and logs in; once bound it logs in directly. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginActTest {

    @After
    public void close() throws Exception {
        // Closes every activity this case opened so the next case starts with none.
        AppDriver.closeAll();
    }

    @AfterClass
    public static void freshBackend() {
        // Stopping it after the class makes the next class that calls startBackend begin from the
        // backend's initial users.
        AppDriver.stopBackend();  // a seed user was bound to WeChat
    }

    @Test
    public void bindsAPhoneOnFirstWeChatLoginThenLogsInDirectly() throws Exception {
        AppDriver.startBackend();
        Activity login = AppDriver.start(LoginAct.class, new Intent());
        // Robolectric has no WeChat app installed, so the button only shows the not-installed
        // toast; the login itself is then driven by authorised().
        login.findViewById(R.id.al_wx_login).performClick();
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());

        // Each authorisation uses a new code, as WeChat issues one per login.
        authorised("wx-auth-0001-a");
        Activity wx = AppDriver.next(login, 20000);
        assertEquals(WxLoginAct.class, wx.getClass());
        // The nickname shown is the one the backend links to this authorisation, which shows that
        // the login page used the code.
        assertEquals("小明的微信", ((TextView) wx.findViewById(R.id.awl_nike_name)).getText().toString());
        set(wx, R.id.awl_phonenum, "13800138001");
        // Requesting a code must reveal the code input; the wait fails the test if it stays
        // hidden.
        wx.findViewById(R.id.awl_getcode).performClick();
        assertTrue(AppDriver.waitFor(() -> wx.findViewById(R.id.awl_code_layout).getVisibility() == View.VISIBLE, 10000));
        // Reads the SMS code the backend issued for the "bind" purpose and this number.
        String code = AppDriver.smsCode("bind", "13800138001");
        set(wx, R.id.awl_code, code.substring(1));
        // A code one character short is refused with the same toast as an empty one, so the page
        // checks the code's length before sending it.
        wx.findViewById(R.id.awl_confirm).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        set(wx, R.id.awl_code, code);
        wx.findViewById(R.id.awl_confirm).performClick();
        assertEquals(MainAct.class, AppDriver.next(wx, 20000).getClass());
        // Binding must store the WeChat open id on the local user record.
        assertEquals("wx-open-0001", DbDataManager.getInstance(wx).getUserInfo().getOpen_id());

        Activity again = AppDriver.start(LoginAct.class, new Intent());
        authorised("wx-auth-0001-b");
        // Once bound, the same WeChat account skips the phone step and lands on MainAct.
        assertEquals(MainAct.class, AppDriver.next(again, 20000).getClass());
    }

    /** WeChat hands the user's authorisation back as the SDK does: WXEntryActivity gets the auth response. */
    private static void authorised(String code) {
        // A success response carrying only the code is all the login path reads here.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // Starting WXEntryActivity and calling onResp directly stands in for the SDK's callback
        // after the user approves.
        AppDriver.start(WXEntryActivity.class, new Intent()).onResp(resp);
    }
}
