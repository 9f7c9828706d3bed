/*
 * Checks how the app ends a session. The first test logs out from SettingAct and expects LoginAct,
 * no stored user, no saved password, an emptied cloud token and push alias, and a logout entry in
 * the backend log. The second shows that a session replaced by a second login, or blanked locally,
 * sends MainAct back to LoginAct. waitStarted polls an activity's shadow for the next intent it
 * started, and loginElsewhere posts a signed login form straight to the backend over HTTP.
 */
package com.peltania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.bean.UserInfoBean;
import com.peltania.md5.AbKeys;
import com.peltania.md5.AmD5;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.utils.SharedXmlUtil;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Logout from the settings ends the session everywhere; a session ended elsewhere sends the user back to login. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @After
    public void close() throws Exception {
        AppDriver.closeAll();
    }

    @AfterClass
    public static void freshBackend() {
        AppDriver.stopBackend();  // the seed user's session was ended
    }

    @Test
    public void logoutClearsUserCachesCloudTokenAndPushAlias() throws Exception {
        Activity main = AppDriver.login("13800138001", "abc123");
        SharedXmlUtil config = new SharedXmlUtil(main);
        // The cloud token is filled in after login, so the test waits for it first; without this,
        // the later check that it is emptied could pass without a token ever having been set.
        assertTrue(AppDriver.waitFor(() -> !config.read(AbKeys.CLOUD_TOKEN, "").isEmpty(), 10000));
        Activity setting = AppDriver.start(SettingAct.class, new Intent());
        setting.findViewById(R.id.as_logout).performClick();
        // Logout goes ahead only once the dialog's confirm button is pressed.
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        assertEquals(LoginAct.class, AppDriver.next(setting, 5000).getClass());
        assertNull(DbDataManager.getInstance(main).getUserInfo());
        // The login info kept under "user" must hold no password after logout.
        assertNull(new SharedXmlUtil(main, "user").getLoginInfo().getPasswd());
        // The default "x" makes a missing key fail the check, so both keys must be present and
        // stored as empty strings.
        assertTrue(AppDriver.waitFor(() -> config.read(AbKeys.CLOUD_TOKEN, "x").isEmpty()
                && config.read(AbKeys.JPUSH_ALIAS, "x").isEmpty(), 10000));
        // The backend must have logged the logout of user 1.
        assertTrue(AppDriver.backendLog().contains("logout of user 1"));
    }

    @Test
    public void sessionEndedElsewhereOrEmptyGoesBackToLogin() throws Exception {
        // The login is done by hand here so that MainAct's intent can be captured before the
        // activity is created.
        AppDriver.startBackend();
        Activity login = AppDriver.start(LoginAct.class, new Intent());
        LoginActTest.set(login, R.id.al_phonenum, "13800138001");
        LoginActTest.set(login, R.id.al_pwd, "abc123");
        login.findViewById(R.id.al_confirm).performClick();
        // Only the intent for MainAct is taken here; the activity is created after the second
        // login below.
        Intent main = waitStarted(login);
        loginElsewhere("13800138001", "abc123");  // meanwhile, before the home screen's first request
        // MainAct starts with the captured intent, after its session was replaced elsewhere.
        Activity stale = AppDriver.start(MainAct.class, main);
        assertEquals(LoginAct.class.getName(), waitStarted(stale).getComponent().getClassName());

        // Being sent back for the replaced session also removed the stored user record.
        UserInfoBean user = DbDataManager.getInstance(stale).getUserInfo();
        assertNull(user);
        // A fresh login stores a user again; its eh_single is then saved as "" to cover the empty
        // case.
        user = DbDataManager.getInstance(AppDriver.login("13800138001", "abc123")).getUserInfo();
        user.setEh_single("");
        DbDataManager.getInstance(stale).updateUserInfo(user);
        Activity emptySession = AppDriver.start(MainAct.class, new Intent());
        assertEquals(LoginAct.class.getName(), waitStarted(emptySession).getComponent().getClassName());
    }

    private static Intent waitStarted(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand the found intent out. Each poll consumes the
        // next started intent, so the first non-null one is what is kept.
        AppDriver.waitFor(() -> (started[0] = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null, 20000);
        return started[0];
    }

    /** Another device logs in as the same user: the backend hands out a new session token. */
    private static void loginElsewhere(String phone, String password) throws Exception {
        // The password is sent hashed with AmD5.MD5 inside the JSON data.
        String data = "{\"account\":\"" + phone + "\",\"passwd\":\"" + AmD5.MD5(password) + "\"}";
        // Only the JSON part is URL-encoded; the signature comes from ApiClient.signData over the
        // raw JSON.
        String form = "data=" + URLEncoder.encode(data, "UTF-8") + "&sign=" + ApiClient.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).signData(data) + "&req_type=android";
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.medportal.example/v2.1.3/user/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The response body must contain 9004 for this second login to count.
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("9004"));
    }
}
