/*
 * Drives the push receiver by broadcasting the push SDK's actions with JSON extras to the app's
 * own package, then idling the main looper so delivery and any activity start finish before the
 * asserts run. One test checks the alias set after login and how pay-code messages are routed. The
 * other checks where opened notifications go, with and without a session, and that clearing the
 * session empties the alias and tags. The push SDK's state is read from a SharedPreferences file
 * rather than asked of the SDK.
 */
package com.peltania.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.MainAct;
import com.peltania.activity.PayCodeAct;
import com.peltania.activity.PayCodeSuccessAct;
import com.peltania.bean.UserInfoBean;
import com.peltania.cache.CacheManager;
import com.peltania.cloud.activity.MyRepairAct;
import com.peltania.net.DbDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** The push service's broadcasts reach MyReceiver and its routes; the alias follows login and logout. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    /**
     * The Robolectric application for the current test; broadcasts, started activities and
     * preferences are all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payCodePushOpensTheSuccessScreen() throws Exception {
        AppDriver.login("13800138001", "abc123");
        UserInfoBean user = DbDataManager.getInstance(app).getUserInfo();
        // The alias is written after login finishes, so the test waits up to 5000 ms for it to
        // become non-empty. It is built from the user's id: user id 1 gives hospitalid_1_userid_1.
        AppDriver.waitFor(() -> !"".equals(pushed().getString("alias", "")), 5000);
        assertEquals("hospitalid_1_userid_" + user.getId(), pushed().getString("alias", ""));

        PayCodeAct payCode = AppDriver.start(PayCodeAct.class, new Intent());
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"refresh_code\":\"wallet\"}"); // not the pay code's: nothing
        assertNull(shadowOf(payCode).getNextStartedActivity());
        // Only refresh_code paycodefinish moves on. Its consumption_amount is shown with the 元
        // suffix, so 12.50 becomes 12.50元.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED,
                "{\"refresh_code\":\"paycodefinish\",\"data\":{\"consumption_amount\":\"12.50\",\"charge_time\":\"2026-12-16 12:00\"}}");
        Activity success = AppDriver.next(payCode, 2000);
        assertEquals(PayCodeSuccessAct.class, success.getClass());
        assertEquals("12.50元", ((TextView) success.findViewById(R.id.apcs_money_tv)).getText().toString());
        // The pay code screen finishes itself after handing over to the success screen.
        assertTrue(payCode.isFinishing());
    }

    @Test
    public void openedNotificationsGoToRepairsOrTheMainScreenAndLogoutClearsTheAlias() throws Exception {
        DbDataManager.getInstance(app).clearAll(); // nobody logged in (the store outlives a test)
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"push_type\":\"1\"}"); // nobody logged in
        // With no session, an opened notification starts nothing from the application context.
        assertNull(shadowOf(app).getNextStartedActivity());

        AppDriver.login("13800138001", "abc123");
        // Login starts activities of its own; clearing them leaves only what the following pushes
        // start.
        shadowOf(app).clearNextStartedActivities();
        // mtype 1 with redirectType 2 and a referID routes to the repairs list.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"mtype\":\"1\",\"redirectType\":\"2\",\"referID\":\"77\"}");
        assertEquals(MyRepairAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"mtype\":\"1\",\"redirectType\":\"2\"}"); // no order id
        assertNull(shadowOf(app).getNextStartedActivity());
        // Extras that match no other route fall back to the main screen, and so do empty extras.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"push_type\":\"1\"}");
        assertEquals(MainAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, ""); // a notification with no extras
        assertEquals(MainAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        CacheManager.getInstance(app).clearUserSession(); // as logging out does
        // Idles the looper so that the alias and tag reset posted by the session clear has run.
        shadowOf(Looper.getMainLooper()).idle();
        // A null default tells an unset alias apart from the empty one written on logout.
        assertEquals("", pushed().getString("alias", null));
        assertTrue(pushed().getStringSet("tags", null).isEmpty());
    }

    /**
     * Sent only to the app's own package; the idle afterwards means the receiver has run and its
     * activity starts are recorded when this returns.
     */
    private void push(String action, String extras) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the push service holds for this install. */
    private SharedPreferences pushed() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences("standin_jpush", 0);
    }
}
