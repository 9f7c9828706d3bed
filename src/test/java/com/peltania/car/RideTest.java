package com.peltania.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.DiDiAct;
import com.peltania.activity.DiDiDriverInfoAct;
import com.peltania.activity.DiDiOrderDetailAct;
import com.peltania.activity.DiDiPayAct;
import com.peltania.activity.DiDiWaitAct;
import com.peltania.activity.DidiSearchPlaceAct;
import com.peltania.activity.OrderDiDiAct;
import com.peltania.activity.PayAct;
import com.peltania.activity.PayResultAct;
import com.peltania.bean.DiDiOrderBean;
import com.peltania.bean.PayBean;
import com.peltania.utils.ActUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Book a ride from the hospital, wait and ride as the stand-in moves the ride on, pay; cancel with and without fee. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RideTest {
    static final String AT_HOSPITAL = "23.1291,113.2644,广州市,广州市越秀区中山二路1号,示例第一医院";

    /**
     * The wait screen's circle animation restarts itself forever; Robolectric's choreographer would advance the clock
     * frame by frame inside every idle, so it is paused and time passes only where the test lets it.
     */
    @org.junit.Before
    public void pauseFrames() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    @org.junit.After
    public void close() throws Exception {
        AppDriver.closeAll();
    }

    /** Grants location and phone, and answers the permission screen that the app brought up. */
    static void permissions() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        AppDriver.answerPermissions(true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void clickRow(Activity a, int id, int position) {
        RecyclerView r = (RecyclerView) a.findViewById(id);
        r.measure(0, 0);
        r.layout(0, 0, 720, 2400);
        r.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static int rows(Activity a, int id) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(id)).getAdapter();
        return ad == null ? 0 : ad.getItemCount();
    }

    /** Opens DiDiAct from the home entry at the given place and waits for the located start and the car types. */
    static DiDiAct open(String location, String... settings) throws Exception {
        AppDriver.startBackend(settings.length > 0 ? settings : new String[]{"standin.rideStepSeconds=0"});
        System.setProperty("standin.location", location);
        Activity main = CleanCarTest.home();
        new ActUtil(5).openAct(main, "");
        DiDiAct didi = (DiDiAct) AppDriver.next(main, 5000);
        permissions();
        return didi;
    }

    /** Picks the end by searching the Guangzhou place list. */
    static void chooseEnd(DiDiAct didi, String query) throws Exception {
        didi.findViewById(R.id.ad_end_place).performClick();
        Activity search = AppDriver.next(didi, 5000);
        assertEquals(DidiSearchPlaceAct.class, search.getClass());
        search.findViewById(R.id.asp_city_lay).performClick();
        permissions();                                                 // the city list locates
        clickRow(search, R.id.asp_recycler_view, 3);                 // hot cities: 北京市, 上海市, 广州市
        assertEquals("广州市", text(search, R.id.asp_city));
        ((TextView) search.findViewById(R.id.asp_search)).setText(query);
        assertTrue(AppDriver.waitFor(() -> rows(search, R.id.asp_recycler_view) == 1, 20000));
        clickRow(search, R.id.asp_recycler_view, 0);
    }

    /** Located start at the hospital, car types of Guangzhou, end from the search, the estimate, the order -> DiDiWaitAct. */
    @Test
    public void bookRideFromHospital() throws Exception {
        DiDiAct didi = open(AT_HOSPITAL);
        assertTrue(AppDriver.waitFor(() -> text(didi, R.id.ad_start_place).equals("示例第一医院") && rows(didi, R.id.ad_recycler_view) == 3, 20000));
        didi.findViewById(R.id.ad_confirm).performClick();
        assertEquals(didi.getString(R.string.qingtianmudidi), ShadowToast.getTextOfLatestToast());

        chooseEnd(didi, "南站");
        assertEquals("广州南站", text(didi, R.id.ad_end_place));
        // 专车 in Guangzhou: 12 + 2.60 per km over 1.3 x 15.6 km straight line = 20.3 km
        assertTrue(AppDriver.waitFor(() -> text(didi, R.id.ad_money).equals("64.78"), 20000));
        AppDriver.screenshot(didi.getWindow().getDecorView(), "ride-estimate");
        didi.findViewById(R.id.ad_confirm).performClick();
        Activity wait = AppDriver.next(didi, 20000);
        assertEquals(DiDiWaitAct.class, wait.getClass());
        DiDiOrderBean order = (DiDiOrderBean) wait.getIntent().getSerializableExtra("data");
        assertEquals("300", order.getFlow_status());
        assertEquals("64.78", order.getTotal_price());
        assertTrue(order.getDeparture_time().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));   // left at 现在: sent as now
    }

    /** A start in another city than the user's hospital is refused at the estimate. */
    @Test
    public void startOutsideHospitalCityIsRefused() throws Exception {
        DiDiAct didi = open("39.9042,116.4074,北京市,北京市东城区东长安街,天安门广场");
        assertTrue(AppDriver.waitFor(() -> rows(didi, R.id.ad_recycler_view) == 2, 20000));
        chooseEnd(didi, "南站");
        assertTrue(AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("所在城市"), 20000));
        didi.findViewById(R.id.ad_confirm).performClick();                // no estimate: the stand-in refuses the order
        assertEquals(null, AppDriver.next(didi, 5000));
    }

    static Activity book(String... settings) throws Exception {
        DiDiAct didi = open(AT_HOSPITAL, settings);
        AppDriver.waitFor(() -> rows(didi, R.id.ad_recycler_view) == 3, 20000);
        chooseEnd(didi, "东站");
        AppDriver.waitFor(() -> text(didi, R.id.ad_money).length() > 0, 20000);
        didi.findViewById(R.id.ad_confirm).performClick();
        return AppDriver.next(didi, 20000);
    }

    /** Lets the poll timer (10 s; 5 min while riding) tick, until the activity starts the next screen. */
    static Activity tickUntilNext(Activity a, int seconds) throws Exception {
        Activity next = null;
        for (int i = 0; i < 6 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            next = AppDriver.next(a, 3000);
        }
        return next;
    }

    /** Waiting -> driver on the way -> arrived -> riding -> finished: DiDiPayAct, verify -> PayAct with the fare. */
    @Test
    public void rideMovesThroughDriverScreenToPayment() throws Exception {
        Activity wait = book();
        assertEquals(DiDiWaitAct.class, wait.getClass());
        Activity driver = tickUntilNext(wait, 10);
        assertEquals(DiDiDriverInfoAct.class, driver.getClass());
        permissions();
        assertTrue(AppDriver.waitFor(() -> text(driver, R.id.addi_name_car_number).startsWith("陈师傅"), 20000));
        AppDriver.screenshot(driver.getWindow().getDecorView(), "ride-driver");
        Activity pay = tickUntilNext(driver, 300);
        assertEquals(DiDiPayAct.class, pay.getClass());
        PayBean bean = (PayBean) pay.getIntent().getSerializableExtra("car");
        pay.findViewById(R.id.ap_confirm).performClick();
        Intent[] payAct = new Intent[1];
        AppDriver.waitFor(() -> (payAct[0] = shadowOf(pay).getNextStartedActivity()) != null, 20000);
        assertEquals(PayAct.class.getName(), payAct[0].getComponent().getClassName());
        assertEquals(bean.getOrder_money(), ((PayBean) payAct[0].getSerializableExtra("car")).getOrder_money());
        assertEquals("5", bean.getOrder_type());
    }

    /** Cancelling before a driver takes the ride is free; once the driver has been on the way past the free minutes it costs the fee. */
    @Test
    public void cancelIsFreeWhileWaitingAndCostsTheFeeLater() throws Exception {
        Activity wait = book();
        wait.findViewById(R.id.adw_cancel).performClick();
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        assertTrue(AppDriver.waitFor(wait::isFinishing, 20000));
        assertEquals(PayResultAct.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());

        Activity orders = AppDriver.start(OrderDiDiAct.class, new Intent());
        RecyclerView list = page(orders, 1, com.peltania.fragment.DiDiOrderAllFrag.class);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3, 20000));
        list.measure(0, 0);
        list.layout(0, 0, 720, 6000);
        android.view.View onTheWay = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppDriver.texts(list.getChildAt(i)).contains(orders.getString(R.string.dengdaijiejia))) onTheWay = list.getChildAt(i);
        onTheWay.findViewById(R.id.ico_cancel).performClick();
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).toString().contains("取消费¥5.00"), 20000));
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_singlecancel).performClick();
        Activity detail = AppDriver.next(orders, 5000);
        assertEquals(DiDiOrderDetailAct.class, detail.getClass());
        assertTrue(AppDriver.waitFor(() -> text(detail, R.id.acod_money).contains("5.00"), 20000));
        assertEquals(detail.getString(R.string.daizhifu), text(detail, R.id.adod_status_tv));
        detail.findViewById(R.id.adod_phone).performClick();
        permissions();
        Intent[] call = new Intent[1];
        AppDriver.waitFor(() -> (call[0] = shadowOf(detail).getNextStartedActivity()) != null, 5000);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        assertEquals("tel:13700137001", call[0].getDataString());

        RecyclerView unpaid = page(orders, 0, com.peltania.fragment.DiDiOrderNotPayFrag.class);   // the fee is now to pay
        assertTrue(AppDriver.waitFor(() -> {
            unpaid.measure(0, 0);
            unpaid.layout(0, 0, 720, 6000);
            for (int i = 0; i < unpaid.getChildCount(); i++)
                if (AppDriver.texts(unpaid.getChildAt(i)).toString().contains("天河城")) return true;
            return false;
        }, 20000));
    }

    /** The driver drops the ride (311) before the screen polls again: the user's cancel is answered 9002, the app re-orders (ev 65). */
    @Test
    public void droppedRideIsReorderedOnCancel() throws Exception {
        Activity driver = tickUntilNext(book("standin.rideStepSeconds=4", "standin.driversDrop=true"), 10);
        assertEquals(DiDiDriverInfoAct.class, driver.getClass());
        permissions();
        assertTrue(AppDriver.waitFor(() -> text(driver, R.id.addi_title).equals(driver.getString(R.string.dengdaijiejia)), 20000));
        Thread.sleep(5000);                                            // no poll meanwhile: the screen still shows the driver on the way
        driver.findViewById(R.id.adw_cancel).performClick();
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        String id = ((DiDiOrderBean) driver.getIntent().getSerializableExtra("data")).getOrder_id();
        assertTrue(AppDriver.waitFor(() -> driver.findViewById(R.id.adw_cancel).getVisibility() == android.view.View.GONE, 20000));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("重新叫车"));
        String log = AppDriver.backendLog();
        assertTrue(log.contains("ride " + id + " re-ordered: 311 -> 300") && log.contains("ride status " + id + ": 300 -> 300"));
        assertEquals(driver.getString(R.string.dengdaijiejia), text(driver, R.id.addi_title));
        assertTrue(!driver.isFinishing());
    }

    /** Shows tab `tab` of the ride orders and returns its fragment's list, once the pager has laid the page out. */
    static RecyclerView page(Activity orders, int tab, Class<?> frag) throws Exception {
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(tab);
        android.view.View[] page = new android.view.View[1];
        assertTrue(AppDriver.waitFor(() -> {
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) orders).getSupportFragmentManager().getFragments())
                if (frag.isInstance(f)) page[0] = f.getView();
            return page[0] != null;
        }, 5000));
        return (RecyclerView) page[0].findViewById(R.id.vc_listview);
    }
}
