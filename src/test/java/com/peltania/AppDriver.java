package com.peltania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test and start helper: runs the stand-in backend and drives the app's screens under Robolectric. */
public final class AppDriver {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private AppDriver() {
    }

    /**
     * Starts stubs/backend's server as its own process, unless it already runs with the same settings. Its pid and
     * settings are kept in system properties, which all of Robolectric's sandboxes (each with its own copy of this
     * class) share, so that one test JVM runs one backend.
     */
    public static synchronized void startBackend(String... settings) throws Exception {
        String args = String.join(" ", settings);
        ProcessHandle running = running();
        if (running != null && args.equals(System.getProperty("standin.args"))) return;
        stopBackend();
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        cmd.add("-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"));
        for (String s : settings) cmd.add("-D" + s);
        cmd.add("-cp");
        cmd.add("target/classes" + File.pathSeparator + new String(Files.readAllBytes(Paths.get("target/classpath.txt"))).trim());
        cmd.add("backend.StandinServer");
        Process backend = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(new File("target/standin-backend.log")).start();
        System.setProperty("standin.pid", String.valueOf(backend.pid()));
        System.setProperty("standin.args", args);
        Runtime.getRuntime().addShutdownHook(new Thread(AppDriver::stopBackend));
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("localhost", 443), 500);
                return;
            } catch (Exception e) {
                if (!backend.isAlive()) break;
                Thread.sleep(200);
            }
        }
        throw new IllegalStateException("stand-in backend did not start, see target/standin-backend.log");
    }

    private static ProcessHandle running() {
        String pid = System.getProperty("standin.pid");
        return pid == null ? null : ProcessHandle.of(Long.parseLong(pid)).filter(ProcessHandle::isAlive).orElse(null);
    }

    public static synchronized void stopBackend() {
        ProcessHandle backend = running();
        if (backend != null) {
            backend.destroy();
            try {
                backend.onExit().get();
            } catch (Exception ignored) {
            }
        }
        System.clearProperty("standin.pid");
    }

    /** The activity the manifest names as launcher. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * For @After: destroys the activities start() brought up and drops the app's singletons that keep the
     * test's Application (EventBus subscribers, ApiClient, DbDataManager, CacheManager, CloudHttpDataMode, Dexter's pending request), as
     * a new process would; Robolectric keeps static state from one test to the next.
     */
    public static void closeAll() throws Exception {
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) c.destroy();
        }
        started.clear();
        String[][] singletons = {{"de.greenrobot.event.EventBus", "defaultInstance"}, {"com.peltania.net.ApiClient", "instance"},
                {"com.peltania.net.DbDataManager", "instance"}, {"com.peltania.cache.CacheManager", "instance"},
                {"com.peltania.cloud.http.CloudHttpDataMode", "mHttpDataMode"}, {"com.karumi.dexter.Dexter", "instance"},
                {"com.a.a.a.OrmDao", "helper"}};
        for (String[] s : singletons) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field tables = Class.forName("com.a.a.a.OrmDao").getDeclaredField("createdTables");  // made again in the new database
        tables.setAccessible(true);
        ((java.util.Set<?>) tables.get(null)).clear();
    }

    /** Runs the main looper, with real time passing for the network, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** What the stand-in backend has logged so far. */
    public static String backendLog() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/standin-backend.log")), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The last SMS code the stand-in generated (and logged) for this purpose and number. */
    public static String smsCode(String purpose, String mobile) throws Exception {
        String line = "sms " + purpose + " code for " + mobile + ": ";
        waitFor(() -> false, 300);
        String log = backendLog();
        int at = log.lastIndexOf(line);
        return log.substring(at + line.length(), at + line.length() + 6);
    }

    /** Waits for the next activity that `from` starts and brings it up. */
    public static Activity next(Activity from, long millis) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        if (started[0] == null) return null;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        return start(type, started[0]);
    }

    /**
     * The user answers the screen Dexter puts up for a permission request (the app asks through PermissionUtils or Dexter):
     * allows or refuses what it asks for; permissions granted before, it finds granted and does not ask.
     */
    public static void answerPermissions(boolean allow) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent[] asked = new Intent[1];
        waitFor(() -> {
            for (Intent i; asked[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(com.karumi.dexter.DexterActivity.class.getName())) asked[0] = i;
            return asked[0] != null;
        }, 10000);
        if (asked[0] == null) throw new AssertionError("no permission screen came up");
        Activity dexter = start(com.karumi.dexter.DexterActivity.class, asked[0]);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        if (request != null) {
            shadowOf(dexter).getNextStartedActivity();   // the system's permission dialog, which this answers
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through LoginAct as a user does and brings up the screen it opens (MainAct when the login is accepted), the backend run with the settings given. */
    public static Activity login(String phone, String password, String... settings) throws Exception {
        startBackend(settings);
        Activity login = start(com.peltania.activity.LoginAct.class, new Intent());
        ((TextView) login.findViewById(R.id.al_phonenum)).setText(phone);
        ((TextView) login.findViewById(R.id.al_pwd)).setText(password);
        login.findViewById(R.id.al_confirm).performClick();
        return next(login, 20000);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the shown TextViews (buttons and edit fields included, hints for empty fields). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.toString().trim().length() > 0) out.add(s.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the view tree into target/screens/NAME.png. */
    public static File screenshot(View root, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
