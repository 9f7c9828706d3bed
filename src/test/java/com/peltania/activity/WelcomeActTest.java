/*
 * Drives the launcher start path through the app's screens on a Robolectric runtime with
 * AppDriver's backend running: privacy dialog, then the guide, then login. A second case starts
 * the backend with forced update on and checks that the welcome screen shows the update dialog and
 * starts no other activity.
 */
package com.peltania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.utils.SharedXmlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start path from the manifest's launcher, and the forced-update branch. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActTest {

    @Test
    public void firstStartGoesFromPrivacyThroughGuideToLogin() throws Exception {
        // Each case starts its own backend first, since the welcome screen's path depends on what
        // the backend answers.
        AppDriver.startBackend();
        // The activity comes from the manifest's launcher entry, so this also checks that the
        // launcher is WelcomeAct.
        Activity welcome = AppDriver.start(AppDriver.launcher(), new Intent());
        assertTrue(welcome instanceof WelcomeAct);
        Dialog privacy = AppDriver.latestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.agree).performClick();
        // Agreeing must persist the consent flag under "private_policy_permitted" in the app's
        // shared XML store; the default false makes a missing key fail the assertion.
        assertTrue(new SharedXmlUtil(welcome).read("private_policy_permitted", false));

        // The welcome screen moves on by itself, so the limit here is longer than the 5000 given
        // to the guide's button.
        Activity guide = AppDriver.next(welcome, 20000);
        assertEquals(GuideAct.class, guide.getClass());
        guide.findViewById(R.id.ig_lijitiyan).performClick();
        Activity login = AppDriver.next(guide, 5000);
        assertEquals(LoginAct.class, login.getClass());
    }

    @Test
    public void forcedVersionShowsUpdateDialogAndGoesNowhere() throws Exception {
        // The backend is started with its forceUpdate switch on, which the rest of this case
        // depends on.
        AppDriver.startBackend("standin.forceUpdate=true");
        Activity welcome = AppDriver.start(WelcomeAct.class, new Intent());
        AppDriver.latestDialog().findViewById(R.id.agree).performClick();
        // The update dialog replaces the privacy dialog only after the backend answers, so this
        // polls the latest dialog's texts rather than reading it once.
        AppDriver.waitFor(() -> {
            Dialog d = AppDriver.latestDialog();
            return d != null && d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains("该版本不可用，请前去更新");
        }, 20000);
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("该版本不可用，请前去更新"));
        assertEquals("更新", ((TextView) AppDriver.latestDialog().findViewById(R.id.dialog_eh_singlecancel)).getText().toString());
        // The forced-update path must stop here: no next activity was started from the welcome
        // screen.
        assertNull(org.robolectric.Shadows.shadowOf(welcome).getNextStartedActivity());
    }
}
