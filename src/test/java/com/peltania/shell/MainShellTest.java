/*
 * End-to-end tests of the main shell under Robolectric, with native graphics on a fixed 360 by 640
 * dp xhdpi screen. Each test logs in through AppDriver, clicks views by id, and then checks
 * started intents, shown dialogs, toasts, view texts and the backend's log. AppDriver.waitFor
 * polls a condition for up to the given milliseconds; a condition of false turns it into a plain
 * wait. The static helpers texts, home, shown and homeLoads are shared with ProfileTest, whose
 * teardown calls fresh here.
 */
package com.peltania.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.CanteenOrderDetailAct;
import com.peltania.activity.InformationH5Act;
import com.peltania.activity.MessageAct;
import com.peltania.activity.OrderAct;
import com.peltania.activity.PayResultAct;
import com.peltania.activity.SettingAct;
import com.peltania.view.FlowIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The main shell against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainShellTest {

    /** The next test starts from the seed (a fresh backend) and without this test's singletons, as a new process would. */
    @org.junit.After
    public void fresh() throws Exception {
        AppDriver.stopBackend();
        AppDriver.closeAll();
    }

    static List<String> texts(Activity a) {
        // Lists the texts under the activity's decor view, so a check sees every fragment and bar
        // of the window at once.
        return AppDriver.texts(a.getWindow().getDecorView());
    }

    /**
     * Logs in as user 1 and stops the home page's news marquee, which flips with no items until its news arrive:
     * Robolectric's ViewAnimator shadow divides by the child count there during long waits.
     */
    static Activity home() throws Exception {
        Activity main = AppDriver.login("13800138001", "abc123");
        ((android.widget.ViewFlipper) main.findViewById(R.id.fhp_marquee_news)).stopFlipping();
        return main;
    }

    /** Tabs switch, red dots and unfinished orders light, the "+" grid lists the services, sign-in and update check run. */
    @Test
    public void mainActTabsGridDotsSignInAndUpdate() throws Exception {
        Activity main = home();
        FlowIndicator orders = main.findViewById(R.id.am_unfinished_order), dots = main.findViewById(R.id.am_hongdian);
        // Waits up to 20 s until both indicators report focus 0, which this test treats as lit
        // from the backend's data.
        assertTrue(AppDriver.waitFor(() -> orders.getFocus() == 0 && dots.getFocus() == 0, 20000));
        // The update check runs on its own after login; its dialog is picked out by the version
        // text the backend offers.
        assertTrue(AppDriver.waitFor(() -> AppDriver.latestDialog() != null && AppDriver.texts(
                AppDriver.latestDialog().getWindow().getDecorView()).toString().contains("2.1.6"), 10000));
        // Sign-in needs no click: the backend has logged it by the time the shell is up.
        assertTrue(AppDriver.backendLog().contains("sign-in of user 1"));
        // Dismissed so that later clicks reach the main window and not the dialog.
        AppDriver.latestDialog().dismiss();
        main.findViewById(R.id.am_wode).performClick();
        // The result of the wait is ignored; the assert that follows fails if the profile never
        // loaded.
        AppDriver.waitFor(() -> texts(main).contains("王小明"), 5000);
        assertTrue(texts(main).contains("王小明"));
        main.findViewById(R.id.am_more).performClick();
        // A false condition makes this a plain 500 ms wait for the "+" grid to open.
        AppDriver.waitFor(() -> false, 500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ml_more_layout).getVisibility());
        // The collected texts serve as the failure message, so a missing service shows what was
        // actually listed.
        assertTrue(texts(main).toString(), texts(main).containsAll(List.of("员工食堂", "维修", "家政", "考勤")));
        // Each of these labels must appear exactly once; a service listed twice would give a
        // frequency of 2 and fail.
        for (String once : List.of("预订", "考勤")) assertEquals(once, 1, java.util.Collections.frequency(texts(main), once));
        AppDriver.screenshot(main.getWindow().getDecorView(), "shell-main-plus");
    }

    /** Home page services, news and weather; news opens its H5 page, the message icon MessageAct. */
    @Test
    public void homePageShowsConfigAndOpensNewsAndMessages() throws Exception {
        Activity main = home();
        // Waits up to 20 s for the weather line, then expects the services and news to be shown as
        // well.
        assertTrue(AppDriver.waitFor(() -> texts(main).contains("今日天气：多云，25℃-18℃"), 20000));
        assertTrue(texts(main).containsAll(List.of("员工食堂", "洗车", "医院食堂本周推出新菜品")));
        AppDriver.screenshot(main.getWindow().getDecorView(), "shell-home");
        // Clears the activities started at login, so the next read returns the intent from the
        // news click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.fhp_news).performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationH5Act.class.getName(), news.getComponent().getClassName());
        // The news link travels in the hospital_nes extra.
        assertEquals("https://h5.medportal.example/news/n1", news.getStringExtra("hospital_nes"));
        main.findViewById(R.id.fhp_message).performClick();
        assertEquals(MessageAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Mine tab's entries (settings, orders, survey of a hospital that enables it). */
    @Test
    public void mineEntriesOpenTheirScreens() throws Exception {
        Activity main = home();
        main.findViewById(R.id.am_wode).performClick();
        // The survey entry shows only for a hospital that enables it, so its visibility signals
        // that the Mine page has loaded.
        AppDriver.waitFor(() -> main.findViewById(R.id.fw_survey).isShown(), 10000);
        assertTrue(main.findViewById(R.id.fw_share).isShown());
        AppDriver.screenshot(main.getWindow().getDecorView(), "shell-mine");
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.fw_setting).performClick();
        assertEquals(SettingAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fw_myorder).performClick();
        assertEquals(OrderAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fw_survey).performClick();
        // Unlike settings and orders, the survey's start is awaited, and its URL is read from the
        // running activity's qr_scan extra.
        Activity survey = AppDriver.next(main, 10000);
        assertEquals(InformationH5Act.class, survey.getClass());
        assertEquals("https://h5.medportal.example/survey/2026", survey.getIntent().getStringExtra("qr_scan"));
    }

    /** MessageAct's categories open their H5 pages; "all read" there clears the unread count. */
    @Test
    public void messagesMarkAllRead() throws Exception {
        Activity main = home();
        main.findViewById(R.id.fhp_message).performClick();
        Activity messages = AppDriver.next(main, 5000);
        android.support.v7.widget.RecyclerView list = messages.findViewById(R.id.ao_recycler);
        // The message categories come from the backend; the test expects three rows.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 3, 10000));
        list.getChildAt(0).performClick();
        Activity page = AppDriver.next(messages, 5000);
        // The first category passes sys_message as data, and the page's loaded URL is built from
        // it.
        assertEquals("sys_message", page.getIntent().getStringExtra("data"));
        WebView web = page.findViewById(R.id.anews_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("message_mysg/sys_message"));
        // The title bar's right action asks for confirmation; OK sends the read-all request that
        // the backend then logs.
        page.findViewById(R.id._an_right_).performClick();
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.backendLog().contains("read all: 1 messages of kind 1 for user 1"), 10000));
    }

    /**
     * The Orders tab lists the ongoing orders of every area in one form, newest first; each canteen order opens its
     * detail, and cancelling one (unpaid) takes it off the list.
     */
    @Test
    public void ordersTabListsOngoingOrdersAndOpensDetail() throws Exception {
        Activity main = home();
        main.findViewById(R.id.am_order_lay).performClick();
        AppDriver.waitFor(() -> texts(main).toString().contains("紫菜蛋花汤"), 15000);
        AppDriver.screenshot(main.getWindow().getDecorView(), "shell-orders");
        // The texts are the failure message, so a missing dish shows what the tab actually listed.
        assertTrue(texts(main).toString(), texts(main).toString().contains("紫菜蛋花汤"));
        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.fc_listview);
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < list.getChildCount(); i++) {   // the canteen's detail knows each listed order
            list.getChildAt(i).performClick();
            Activity detail = AppDriver.next(main, 5000);
            assertEquals(CanteenOrderDetailAct.class, detail.getClass());
            // A non-empty status shows that the detail screen fetched that order.
            assertTrue(AppDriver.waitFor(() -> ((android.widget.TextView) detail.findViewById(R.id.acod_status_tv)).length() > 0, 15000));
        }
        // Cancels the first row, the newest, and confirms; the cancel leads to PayResultAct and
        // the backend logs the order.
        list.getChildAt(0).findViewById(R.id.icm_cancel_tv).performClick();
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        assertEquals(PayResultAct.class.getName(), AppDriver.next(main, 10000).getClass().getName());
        assertTrue(AppDriver.backendLog().contains("order C202612030003 cancelled"));
        // Switching to the second tab and back reloads the list, and the cancelled order's dish
        // must then be gone.
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertTrue(AppDriver.waitFor(() -> texts(main).toString().contains("白色 大众"), 15000));   // the wash row's car
        tabs.getTabAt(0).select();
        assertTrue(AppDriver.waitFor(() -> !texts(main).toString().contains("紫菜蛋花汤"), 15000));
    }

    /** Each service type the code names opens its screen; a closed or missing service toasts and opens nothing. */
    @Test
    public void actUtilOpensEachServiceTypesScreen() throws Exception {
        Activity main = home();
        // Waits until a service entry of type 9 has reached the local store before any types are
        // opened.
        AppDriver.waitFor(() -> com.peltania.net.DbDataManager.getInstance(main).getEntryByType("9") != null, 15000);
        // Each pair is a service type and the simple class name its screen must have. null means
        // the type must start nothing and toast the message for a service the hospital has not
        // opened.
        Object[][] cases = {{0, "ReceiveCouponsAct"}, {1, "CanteenLinked2Act"}, {2, "CanteenLinked2Act"}, {13, "ReserveStoreAct"},
                {5, "DiDiAct"}, {6, "CleanCarAct"}, {7, "CheckOnAttendanceAct"}, {9, "InformationH5Act"}, {11, "QrRepairAct"},
                {50, "MyWalletAct"}, {51, "ExchangeMallAct"}, {52, "CardRechargeAct"},
                {3, null}, {4, null}, {10, null}, {15, null}, {99, null}};
        for (Object[] c : cases) {
            // Both are reset for each case, so a start or toast left from the previous type cannot
            // pass for this one.
            shadowOf(main).clearNextStartedActivities();
            ShadowToast.reset();
            new com.peltania.utils.ActUtil((Integer) c[0]).openAct(main, "");
            Intent started = shadowOf(main).getNextStartedActivity();
            if (c[1] == null) {
                assertEquals("type " + c[0], null, started);
                assertEquals("type " + c[0], main.getString(R.string.ningsuozaideyiyuanzaiweikaitongcigongneng), ShadowToast.getTextOfLatestToast());
            } else {
                assertNotNull("type " + c[0], started);
                // Matches the class name after the last dot, so the package does not matter.
                assertTrue("type " + c[0] + " -> " + started.getComponent(), started.getComponent().getClassName().endsWith("." + c[1]));
            }
        }
    }

    /** The jsobj bridge of the H5 container, called as the page would. */
    @Test
    public void h5BridgeMethods() throws Exception {
        // Only the session matters here; the returned shell is not used.
        home();
        Activity page = AppDriver.start(InformationH5Act.class, new Intent().putExtra("data", "help_center"));
        WebView web = page.findViewById(R.id.anews_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://h5."));
        // jsobj is the name the page uses for the bridge; Robolectric keeps the object that was
        // added to the WebView.
        Object js = shadowOf(web).getJavascriptInterface("jsobj");
        bridge(js, "show_toast", String.class).invoke(js, "已提交");
        // The toast is posted, so the test waits briefly before reading it.
        AppDriver.waitFor(() -> false, 300);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        // The page asks for named fields and gets back a JSON object holding those fields of the
        // logged-in user.
        String info = (String) bridge(js, "get_webview_user_info", String[].class).invoke(js, (Object) new String[]{"real_name", "mobile"});
        assertEquals("王小明", com.alibaba.fastjson.JSON.parseObject(info).getString("real_name"));
        assertEquals("13800138001", com.alibaba.fastjson.JSON.parseObject(info).getString("mobile"));
        // open_page takes a service type and a JSON string; type 6 opens the car wash screen, as
        // in the ActUtil cases.
        bridge(js, "open_page", int.class, String.class).invoke(js, 6, "{}");
        AppDriver.waitFor(() -> false, 300);
        assertEquals(com.peltania.activity.CleanCarAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // app_alert shows its text in a dialog.
        bridge(js, "app_alert", String.class).invoke(js, "请先登录");
        AppDriver.waitFor(() -> false, 300);
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("请先登录"));
    }

    /** The H5 views open another site's link outside the app, and the container answers a file chooser whose permissions were refused. */
    @Test
    public void h5OtherSitesOpenOutsideAndARefusedUploadIsAnswered() throws Exception {
        Activity main = home();
        main.findViewById(R.id.am_order_lay).performClick();
        AppDriver.waitFor(() -> false, 300);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);   // the 生活 page
        AppDriver.waitFor(() -> false, 500);
        WebView live = main.findViewById(R.id.webview);
        // The client handles a link to another host (returns true) and sends it out as an
        // ACTION_VIEW intent instead of loading it.
        assertTrue(shadowOf(live).getWebViewClient().shouldOverrideUrlLoading(live, "https://other.example/page"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        Activity page = AppDriver.start(InformationH5Act.class, new Intent().putExtra("data", "help_center"));
        WebView web = page.findViewById(R.id.anews_webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        List<Object> answers = new java.util.ArrayList<>();
        // answers::add receives whatever the chooser passes back to the page.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        // Even when the permissions are refused, the callback must be answered, with a single
        // null, so the page is not left waiting.
        AppDriver.answerPermissions(false);
        assertEquals(java.util.Collections.singletonList(null), answers);
    }

    /** A method of the page's bridge object, which is a non-public class of the app. */
    private static java.lang.reflect.Method bridge(Object js, String name, Class<?>... types) throws Exception {
        // getDeclaredMethod finds only methods declared on the bridge's own class; setAccessible
        // allows the call although the class is not public.
        java.lang.reflect.Method m = js.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m;
    }

    /** OrderAct lists the user's service types and opens each type's order list. */
    @Test
    public void orderActOpensListsByType() throws Exception {
        Activity main = home();
        AppDriver.waitFor(() -> com.peltania.net.DbDataManager.getInstance(main).getEntryByType("9") != null, 15000);
        Activity orders = AppDriver.start(OrderAct.class, new Intent());
        AppDriver.waitFor(() -> false, 300);
        AppDriver.screenshot(orders.getWindow().getDecorView(), "shell-orderact");
        android.support.v7.widget.RecyclerView list = orders.findViewById(R.id.ao_recycler);
        java.util.Set<String> opened = new java.util.TreeSet<>();
        // Rows that start nothing are skipped. Each started screen is kept as its class name with
        // everything up to the last dot removed.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            Intent started = shadowOf(orders).getNextStartedActivity();
            if (started != null) opened.add(started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        // containsAll still passes when more screens than these four are opened.
        assertTrue(opened.toString(), opened.containsAll(List.of("OrderCanteenAct", "OrderDiDiAct", "OrderCleanCarAct", "MyRepairAct")));
    }

    /**
     * At a hospital with two sub-hospitals the location (in the second) offers to switch, the confirm retitles the home;
     * the notice shows once, not again on the next home load; the scan icon asks for the camera, then opens QrScanAct.
     */
    @Test
    public void subHospitalSuggestionNoticeOnceAndScan() throws Exception {
        // The location is set as a system property before login and cleared in finally, so later
        // tests are not placed there.
        System.setProperty("standin.location", "31.2305,121.4738");   // in 示例第三医院南院 (seed-shell.json)
        try {
            // A user of the hospital with two sub-hospitals; the home title starts at the first
            // one.
            Activity main = AppDriver.login("13200132006", "abc123");
            ((android.widget.ViewFlipper) main.findViewById(R.id.fhp_marquee_news)).stopFlipping();
            android.widget.TextView title = main.findViewById(R.id.fhp_hospital_name);
            assertTrue(AppDriver.waitFor(() -> "示例第三医院北院".equals(title.getText().toString()), 20000));
            // Grants the location permission that the home page asks for.
            AppDriver.answerPermissions(true);   // location
            assertTrue(AppDriver.waitFor(() -> shown("您已在示例第三医院南院，是否切换？").size() == 1, 10000));
            shown("您已在示例第三医院南院，是否切换？").get(0).findViewById(R.id.dialog_eh_ok).performClick();
            assertEquals("示例第三医院南院", title.getText().toString());
            assertTrue(AppDriver.waitFor(() -> shown("院区合并通知").size() == 1, 10000));
            shown("院区合并通知").get(0).findViewById(R.id.dsm_dismiss).performClick();
            // Counts the home loads before the pull, so the wait below can see a new one.
            int loads = homeLoads();
            ((com.peltania.fragment.HomePageFrag) ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                    .findFragmentByTag("TAG_1")).onRefresh(main.findViewById(R.id.fc_pullToRefreshView));   // the home page pulled down
            assertTrue(AppDriver.waitFor(() -> homeLoads() > loads, 10000));
            // One second for any notice from the new load to show.
            AppDriver.waitFor(() -> false, 1000);
            // Still one notice: the merge notice is shown once, not on every home load.
            assertEquals(1, shown("院区合并通知").size());
            main.findViewById(R.id.fhp_scan).performClick();
            AppDriver.answerPermissions(true);   // camera
            assertEquals(com.peltania.activity.QrScanAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("standin.location");
        }
    }

    /** The dialogs shown so far that hold the text. */
    static List<android.app.Dialog> shown(String text) {
        // getShownDialogs also keeps dialogs that were dismissed, so these counts are of dialogs
        // ever shown.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> AppDriver.texts(d.getWindow().getDecorView()).contains(text)).collect(java.util.stream.Collectors.toList());
    }

    static int homeLoads() {
        // Splitting on the phrase gives one piece more than the number of occurrences, unless the
        // log ends with it. So this value is only compared as it grows, never used as an exact
        // count.
        return AppDriver.backendLog().split("home page of hospital 3").length;
    }

}
