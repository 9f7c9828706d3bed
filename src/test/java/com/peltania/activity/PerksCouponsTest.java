/*
 * Tests the coupon and flower screens against the backend AppDriver starts, restarting it before
 * each test so every test sees the seed data. Each test reaches a screen from the main screen or
 * starts it directly. It then waits for RecyclerView item counts and for rows and dialogs to
 * appear, using the static helpers below. Each screen left behind is paused and stopped. Receiver
 * catches the coupon the picker posts on the EventBus.
 */
package com.peltania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.bean.CouponsBean;
import com.peltania.event.EventMessage;
import com.peltania.utils.ActUtil;
import com.peltania.utils.SharedXmlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** My coupons, the coupon centre, the exchange mall and the flower log, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PerksCouponsTest {

    @Before
    public void freshBackend() throws Exception {
        AppDriver.stopBackend();  // each test starts from the seed
        AppDriver.startBackend();
    }

    /** The three tabs of "my coupons" hold the user's unused, used and expired coupons. */
    @Test
    public void myCouponsListUnusedUsedAndExpired() throws Exception {
        Activity main = AppDriver.login("13800138001", "abc123");   // 我的 -> 我的钱包 (e-pay on) -> 优惠券
        main.findViewById(R.id.am_wode).performClick();
        AppDriver.waitFor(() -> main.findViewById(R.id.fw_my_coupons) != null, 5000);
        // The entry is clicked only once its texts are exactly this one label, so it is not tapped
        // while still showing something else.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.fw_my_coupons)).equals(java.util.List.of("我的钱包")), 10000));
        main.findViewById(R.id.fw_my_coupons).performClick();
        Activity wallet = AppDriver.next(main, 5000);
        assertEquals(MyWalletAct.class, wallet.getClass());
        leave(main);
        // Row 2 of the wallet list is the coupons entry.
        row((RecyclerView) wallet.findViewById(R.id.amw_recycler_view), 2).performClick();
        Activity all = AppDriver.next(wallet, 5000);
        assertEquals(CouponsAllAct.class, all.getClass());
        RecyclerView unused = list(all, 0);
        // The seed gives four unused coupons, one used and one expired.
        assertTrue(AppDriver.waitFor(() -> count(unused) == 4, 15000));
        AppDriver.screenshot(all.getWindow().getDecorView(), "my-coupons");
        ((TabLayout) all.findViewById(R.id.tabs)).getTabAt(1).select();
        // A page's list exists only once its tab has been shown, so list is called again inside
        // each wait.
        assertTrue(AppDriver.waitFor(() -> count(list(all, 1)) == 1, 15000));
        ((TabLayout) all.findViewById(R.id.tabs)).getTabAt(2).select();
        assertTrue(AppDriver.waitFor(() -> count(list(all, 2)) == 1, 15000));
        assertTrue(AppDriver.texts(list(all, 2)).contains("已过期"));
    }

    /** An order's coupon picker offers only coupons fitting its service and hands the chosen one back (EM 99). */
    @Test
    public void orderPicksAFittingCoupon() throws Exception {
        signIn();
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            // The extras choose the order's service: type 3 with data "6" fits only the general
            // coupon, type 1 with data "1" fits four.
            Activity wash = AppDriver.start(CouponsAct.class, new Intent().putExtra("type", 3).putExtra("data", "6"));
            RecyclerView list = (RecyclerView) wash.findViewById(R.id.acou_listview);
            assertTrue(AppDriver.waitFor(() -> count(list) == 1, 15000));   // the general coupon only
            Activity canteen = AppDriver.start(CouponsAct.class, new Intent().putExtra("type", 1).putExtra("data", "1"));
            RecyclerView canteenList = (RecyclerView) canteen.findViewById(R.id.acou_listview);
            assertTrue(AppDriver.waitFor(() -> count(canteenList) == 4, 15000));
            AppDriver.screenshot(canteen.getWindow().getDecorView(), "order-coupons");
            // Tapping a row posts event 99 with the coupon and finishes the picker.
            row(canteenList, 0).performClick();
            assertEquals("通用3元无门槛券", ((CouponsBean) receiver.coupon).getCoupon_name());
            assertTrue(canteen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
    }

    /** A claimed coupon shows as received, cannot be claimed again and joins "my coupons"; the rules show an image. */
    @Test
    public void claimOnceFromTheCouponCentre() throws Exception {
        Activity main = signIn();
        // Opening through ActUtil starts the screen from main, so AppDriver.next finds it.
        new ActUtil(0).openAct(main, "");                               // the home page's coupons entry
        Activity centre = AppDriver.next(main, 5000);
        assertEquals(ReceiveCouponsAct.class, centre.getClass());
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.arc_recycler);
        assertTrue(AppDriver.waitFor(() -> count(list) == 2, 15000));
        assertTrue(AppDriver.texts(list).contains("立即领取"));
        row(list, 0).performClick();
        android.app.Dialog success = dialogWith(R.id.dc_confirm);
        // Confirming the success dialog returns to the list, whose first row must then show its
        // received mark.
        success.findViewById(R.id.dc_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.igc_received_img).getVisibility() == View.VISIBLE, 15000));
        AppDriver.screenshot(centre.getWindow().getDecorView(), "coupon-centre");
        row(list, 0).performClick();   // claimed: the tap is refused
        // After a one-second pause the earlier success dialog must still be closed: the second
        // claim shows nothing.
        AppDriver.waitFor(() -> false, 1000);
        assertFalse(success.isShowing());

        Activity mine = AppDriver.start(CouponsAllAct.class, new Intent());
        // Five unused coupons: the seed's four plus the one just claimed.
        assertTrue(AppDriver.waitFor(() -> count(list(mine, 0)) == 5, 15000));

        centre.findViewById(R.id.arc_rule_tv).performClick();
        Activity rules = AppDriver.next(centre, 5000);
        assertEquals(ReceiveCouponsRuleAct.class, rules.getClass());
        assertNotNull(((ImageView) rules.findViewById(R.id.arcr_img)).getDrawable());
    }

    /** Exchanging flowers for a coupon lowers the balance the mall shows and adds the coupon; too few flowers refuse. */
    @Test
    public void exchangeFlowersForACoupon() throws Exception {
        Activity main = AppDriver.login("13800138001", "abc123");
        // the day's sign-in (one flower) goes out after login: the mall opens once it is done
        assertTrue(AppDriver.waitFor(() -> new SharedXmlUtil(main).read("sign_time", "").startsWith("1-"), 15000));
        main.findViewById(R.id.am_wode).performClick();
        AppDriver.waitFor(() -> main.findViewById(R.id.fw_flower_tv) != null, 5000);
        main.findViewById(R.id.fw_flower_tv).performClick();
        Activity mall = AppDriver.next(main, 5000);
        leave(main);
        TextView balance = (TextView) mall.findViewById(R.id.aem_flower_num);
        RecyclerView grid = (RecyclerView) mall.findViewById(R.id.aem_recycler);
        // 21 flowers including the sign-in; the grid's second item costs 50 and its first 15.
        assertTrue(AppDriver.waitFor(() -> "21 鲜花".equals(balance.getText().toString()) && count(grid) == 2, 15000));
        AppDriver.screenshot(mall.getWindow().getDecorView(), "mall");

        row(grid, 1).performClick();   // 50 flowers: too many
        Activity dear = AppDriver.next(mall, 5000);
        TextView dearButton = (TextView) dear.findViewById(R.id.aec_exchange_now);
        assertEquals("鲜花不足", dearButton.getText().toString());
        // With too few flowers, the button shows the shortage and cannot be clicked.
        assertFalse(dearButton.isClickable());

        row(grid, 0).performClick();   // 15 flowers
        Activity exchange = AppDriver.next(mall, 5000);
        exchange.findViewById(R.id.aec_exchange_now).performClick();
        dialogWith(R.id.dialog_eh_ok).findViewById(R.id.dialog_eh_ok).performClick();
        assertTrue(AppDriver.waitFor(exchange::isFinishing, 15000));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The mall's balance falls by the price: 21 − 15 = 6.
        assertTrue(AppDriver.waitFor(() -> "6 鲜花".equals(balance.getText().toString()), 15000));

        Activity mine = AppDriver.start(CouponsAllAct.class, new Intent());
        assertTrue(AppDriver.waitFor(() -> count(list(mine, 0)) == 5, 15000));
    }

    /** The flower log comes in pages of ten; the query screen lists the log between two picked dates. */
    @Test
    public void flowerLogPagesAndDateQuery() throws Exception {
        Activity main = signIn();
        // ActUtil with 51 opens the exchange mall from main.
        new ActUtil(51).openAct(main, "");                              // the home page's exchange mall entry
        Activity mall = AppDriver.next(main, 5000);
        mall.findViewById(R.id.aem_flower_info).performClick();
        Activity log = AppDriver.next(mall, 5000);
        RecyclerView all = list(log, 0);
        assertTrue(AppDriver.waitFor(() -> count(all) == 10, 15000));
        AppDriver.screenshot(log.getWindow().getDecorView(), "flowers");
        pullUp(all, (View) all.getParent());
        assertTrue(AppDriver.waitFor(() -> count(all) == 13, 15000));   // the seed's 12 and today's sign-in

        log.findViewById(R.id.toolbar_right).performClick();
        Activity query = AppDriver.next(log, 5000);
        query.findViewById(R.id.aqf_confirm_tv).performClick();
        // Confirm before a start time is picked is refused with a toast.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        query.findViewById(R.id.aqf_first_date_tv).performClick();
        ((WheelView) query.findViewById(R.id.day)).setCurrentItem(0);   // the 1st of this month
        query.findViewById(R.id.btnSubmit).performClick();
        query.findViewById(R.id.aqf_second_date_tv).performClick();
        // The end picker opens on today, so submitting without moving a wheel picks today.
        query.findViewById(R.id.btnSubmit).performClick();   // today
        query.findViewById(R.id.aqf_confirm_tv).performClick();
        RecyclerView found = (RecyclerView) query.findViewById(R.id.ffd_recycler);
        // Two log entries between the 1st and today, one of them the day's sign-in.
        assertTrue(AppDriver.waitFor(() -> count(found) == 2, 15000));
        assertTrue(AppDriver.texts(found).contains("每日签到"));
    }

    /** Receives what the coupon picker hands back (EM 99). */
    public static class Receiver {
        /**
         * The last coupon the picker posted; null until event 99 arrives.
         */
        Object coupon;

        public void onEventMainThread(EventMessage m) {
            // Other events are ignored, so only the picker's reply is kept.
            if (m.event == 99) coupon = m.data;
        }
    }

    /** Another screen comes on top of the main screen: it is paused and stopped, as the system does. */
    static Activity signIn() throws Exception {
        Activity main = AppDriver.login("13800138001", "abc123");
        // The main screen is paused and stopped as if covered, so screens opened from it next
        // behave as on a device.
        leave(main);
        return main;
    }

    static void leave(Activity a) {
        // Pause comes before stop, the order the lifecycle requires.
        android.app.Instrumentation i = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
    }

    static RecyclerView list(Activity pager, int page) {
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) pager.findViewById(R.id.viewpager);
        // The page's fragment comes from the adapter; its view is null until created, and list
        // then returns null, which count reports as -1.
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentStatePagerAdapter) vp.getAdapter()).getItem(page);
        View root = f.getView();
        return root == null ? null : (RecyclerView) findList(root);
    }

    private static View findList(View v) {
        // Depth-first: the first RecyclerView found, or null if the tree holds none.
        if (v instanceof RecyclerView) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findList(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row at position once it is laid out. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // Waits up to 5 seconds; if the row is still not laid out, the lookup below returns null
        // and the next access throws.
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown dialog that holds the view id (a progress dialog may come first). */
    static android.app.Dialog dialogWith(int id) throws InterruptedException {
        // A progress dialog may come first, so this waits until the latest shown dialog contains
        // id; after 15 seconds it returns the latest dialog regardless.
        AppDriver.waitFor(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(id) != null, 15000);
        return AppDriver.latestDialog();
    }

    static int count(RecyclerView list) {
        // -1 stands for a list that is not there yet or has no adapter, so a wait for a count
        // cannot match early.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** A finger drawn upwards over the layout, as a user asks for the next page. */
    static void pullUp(RecyclerView list, View layout) throws InterruptedException {
        // Scrolls to the last item and waits until the list cannot scroll further down, so the
        // drag below reads as a pull at the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.waitFor(() -> !list.canScrollVertically(1), 3000);
        long t = SystemClock.uptimeMillis();
        // The drag starts at 90% of the height and climbs 8% per 10 ms step for ten steps to 10%:
        // on a 1000-pixel layout, from y 900 to 100.
        float x = layout.getWidth() / 2f, y = layout.getHeight() * 0.9f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * layout.getHeight() * 0.08f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - layout.getHeight() * 0.8f, 0));
        // Idling the main looper runs the work the gesture posted before the caller waits on the
        // count.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
