/*
 * Drives password recovery end to end against the backend AppDriver starts. From the login screen
 * it opens the recovery screen and checks three refusals: a confirm before any code was requested,
 * a code with one wrong digit, and two new passwords that differ. It then confirms with the code
 * the backend recorded, which opens ModifyPwdFogitAct, and sets matching passwords. Last, it
 * checks that the old password fails and the new one reaches MainAct. Each test ends with
 * AppDriver.closeAll, and the class stops the backend once done because the seed account keeps its
 * changed password.
 */
package com.peltania.activity;

import static com.peltania.activity.LoginActTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.peltania.AppDriver;
import com.peltania.R;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password recovery by SMS code; the new password logs in, the old one no longer does. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdActTest {

    @After
    public void close() throws Exception {
        AppDriver.closeAll();
    }

    @AfterClass
    public static void freshBackend() {
        AppDriver.stopBackend();  // the seed user's password was changed
    }

    @Test
    public void newPasswordBySmsCodeReplacesTheOldOne() throws Exception {
        AppDriver.startBackend();
        Activity login = AppDriver.start(LoginAct.class, new Intent());
        login.findViewById(R.id.al_forgit_pwd).performClick();
        Activity find = AppDriver.next(login, 5000);
        set(find, R.id.afp_phonenum, "13900139002");
        set(find, R.id.afp_code, "123456");
        find.findViewById(R.id.afp_confirm).performClick();
        // The confirm checks that a code was requested first, so a typed code alone is refused
        // with this toast.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        find.findViewById(R.id.afp_getcode).performClick();
        assertTrue(AppDriver.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String code = AppDriver.smsCode("findpwd", "13900139002");
        set(find, R.id.afp_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        find.findViewById(R.id.afp_confirm).performClick();
        // No new screen within 3 seconds means the wrong code was refused.
        assertNull(AppDriver.next(find, 3000));
        set(find, R.id.afp_code, code);
        find.findViewById(R.id.afp_confirm).performClick();
        Activity modify = AppDriver.next(find, 10000);
        assertEquals(ModifyPwdFogitAct.class, modify.getClass());

        set(modify, R.id.ampf_pwd1, "newpass1");
        set(modify, R.id.ampf_pwd2, "newpass2");
        modify.findViewById(R.id.ampf_confirm).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        set(modify, R.id.ampf_pwd2, "newpass1");
        modify.findViewById(R.id.ampf_confirm).performClick();
        assertTrue(AppDriver.waitFor(modify::isFinishing, 10000));

        // The same login activity from the start is reused; type returns null because the refused
        // login opens nothing.
        assertNull(LoginActTest.type(login, "13900139002", "pass1234", 3000));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainAct.class, LoginActTest.type(login, "13900139002", "newpass1", 20000).getClass());
    }
}
