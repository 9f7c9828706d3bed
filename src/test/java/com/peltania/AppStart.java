package com.peltania;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.peltania.activity.GuideAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the stand-in backend and the manifest's launcher with the real
 * Application, goes on as a first-time user (privacy dialog, agree, guide, login screen), and for each
 * screen prints its name and texts and writes target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.startBackend();
        Activity welcome = AppDriver.start(AppDriver.launcher(), new Intent());
        Dialog privacy = AppDriver.latestDialog();
        show("WelcomeAct (privacy dialog)", privacy.getWindow().getDecorView(), "1_privacy");
        privacy.findViewById(R.id.agree).performClick();
        Activity guide = AppDriver.next(welcome, 20000);
        show(guide.getClass().getSimpleName(), guide.getWindow().getDecorView(), "2_guide");
        if (guide instanceof GuideAct) {
            guide.findViewById(R.id.ig_lijitiyan).performClick();
            Activity login = AppDriver.next(guide, 5000);
            show(login.getClass().getSimpleName(), login.getWindow().getDecorView(), "3_login");
        }
    }

    private static void show(String name, View root, String file) throws Exception {
        System.out.println("== " + name + " ==");
        for (String text : AppDriver.texts(root)) System.out.println("   " + text);
        System.out.println("   -> " + AppDriver.screenshot(root, file));
    }
}
