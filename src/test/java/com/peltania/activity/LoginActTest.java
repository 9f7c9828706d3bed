/*
 * Exercises the login screen with the backend AppDriver starts. One test walks a first launch
 * (privacy dialog, guide, login) and checks what a successful login stores: user, hospital, entry,
 * saved account, cloud token and push alias. It then checks that a second launch goes straight to
 * MainAct. The other test feeds malformed input and a wrong password and checks each toast. The
 * static helpers type and set fill a screen's fields and are shared with FindPwdActTest.
 */
package com.peltania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.bean.UserInfoBean;
import com.peltania.md5.AbKeys;
import com.peltania.net.DbDataManager;
import com.peltania.utils.SharedXmlUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Log in from the start; the login screen's checks and the backend's refusal. */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

    @After
    public void close() throws Exception {
        AppDriver.closeAll();
    }

    @Test
    public void logsInFromTheStartAndNextLaunchGoesStraightToMain() throws Exception {
        AppDriver.startBackend();
        Activity welcome = AppDriver.start(AppDriver.launcher(), new Intent());
        AppDriver.latestDialog().findViewById(R.id.agree).performClick();
        Activity guide = AppDriver.next(welcome, 20000);
        guide.findViewById(R.id.ig_lijitiyan).performClick();
        Activity login = AppDriver.next(guide, 5000);
        // The log is taken before logging in so that only lines written afterwards are searched
        // further down.
        String logBefore = AppDriver.backendLog();

        Activity main = type(login, "13800138001", "abc123", 20000);
        assertEquals(MainAct.class, main.getClass());
        UserInfoBean user = DbDataManager.getInstance(main).getUserInfo();
        assertEquals("1", user.getId());
        assertFalse(user.getEh_single().isEmpty());
        assertEquals("示例第一医院", DbDataManager.getInstance(main).getHospitalInfo("1").getDisplay_name());
        assertEquals("员工食堂", DbDataManager.getInstance(main).getEntryByType("1").getFunction_title());
        assertEquals("13800138001", new SharedXmlUtil(main, "user").getLoginInfo().getAccount());
        SharedXmlUtil config = new SharedXmlUtil(main);
        // Token and alias are saved after MainAct opens, so they are polled for up to 10 seconds
        // rather than read at once.
        assertTrue(AppDriver.waitFor(() -> !config.read(AbKeys.CLOUD_TOKEN, "").isEmpty()
                && !config.read(AbKeys.JPUSH_ALIAS, "").isEmpty(), 10000));
        assertTrue(config.read(AbKeys.JPUSH_ALIAS, "").contains("1"));
        // the hospital config stored at login is what the config request reads: it is not fetched again
        AppDriver.waitFor(() -> false, 1500);
        assertFalse(AppDriver.backendLog().substring(logBefore.length()).contains("hospital config"));

        Activity again = AppDriver.start(AppDriver.launcher(), new Intent());
        assertEquals(MainAct.class, AppDriver.next(again, 20000).getClass());
    }

    @Test
    public void refusesBadInputAndTheWrongPassword() throws Exception {
        AppDriver.startBackend();
        Activity login = AppDriver.start(LoginAct.class, new Intent());
        // Each row is phone, password and expected toast: a ten-digit phone, an empty password and
        // a five-character password.
        for (String[] bad : new String[][]{{"1380013800", "abc123", "请输入正确的手机号"}, {"13800138001", "", "密码不能为空"},
                {"13800138001", "abc12", "密码长度需为6到12位"}}) {
            // The toast is reset so a previous row's toast cannot pass the check; 100 ms suffices
            // because no screen should open.
            ShadowToast.reset();
            assertNull(type(login, bad[0], bad[1], 100));
            assertEquals(bad[2], ShadowToast.getTextOfLatestToast());
        }
        assertNull(type(login, "13800138001", "abc124", 3000));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // After the backend refuses, the confirm button must be clickable again so the user can
        // retry.
        assertTrue(login.findViewById(R.id.al_confirm).isClickable());
    }

    /** Types the phone and password, taps log in; the screen it opens, or null. */
    static Activity type(Activity login, String phone, String password, long millis) throws Exception {
        ((TextView) login.findViewById(R.id.al_phonenum)).setText(phone);
        ((TextView) login.findViewById(R.id.al_pwd)).setText(password);
        login.findViewById(R.id.al_confirm).performClick();
        // Whatever AppDriver.next yields within millis, null when the login is refused.
        return AppDriver.next(login, millis);
    }

    /**
     * Replaces a TextView's text by id; used for the edit fields of the login, recovery and
     * new-password screens.
     */
    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
