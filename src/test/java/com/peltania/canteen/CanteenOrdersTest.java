/*
 * Drives the canteen order screens under Robolectric against a running backend, logging in through
 * CanteenSteps and then asserting on views. detail opens CanteenOrderDetailAct directly with a
 * Goods extra and waits for its status text. The first two tests use fixed order numbers whose
 * server state they expect: one unpaid and one paid for pick-up. The third test reaches the order
 * lists from the home screen and opens a detail from one of the rows.
 */
package com.peltania.canteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.CanteenOrderDetailAct;
import com.peltania.activity.OrderCanteenAct;
import com.peltania.activity.PayAct;
import com.peltania.activity.PayResultAct;
import com.peltania.bean.Goods;
import com.peltania.bean.PayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The order detail (pay, cancel, pick-up QR code) and the all / unpaid order lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CanteenOrdersTest {

    /**
     * The Goods carries only the order number and service type "1" under "orderdetail". The status
     * text stays empty until the order loads, so its length serves as the signal that the screen
     * is ready. The result of waitFor is not checked here, so a timeout shows up only in the
     * caller's assertions.
     */
    static Activity detail(String orderSn) throws Exception {
        Goods goods = new Goods();
        goods.setOrder_sn(orderSn);
        goods.setService_type("1");
        Activity a = AppDriver.start(CanteenOrderDetailAct.class, new Intent().putExtra("orderdetail", goods));
        TextView status = a.findViewById(R.id.acod_status_tv);
        AppDriver.waitFor(() -> status.getText().length() > 0, 20000);
        return a;
    }

    @Test
    public void unpaidOrderPaysAndCancels() throws Exception {
        CanteenSteps.login();
        Activity a = detail("C202612020002");
        assertEquals("待支付", ((TextView) a.findViewById(R.id.acod_status_tv)).getText().toString());
        assertTrue(AppDriver.texts(a.getWindow().getDecorView()).contains("红烧肉"));
        // started reads the intent that the detail asked to launch without bringing PayAct up. Its
        // PayBean under "car" holds the total as a two-decimal string.
        a.findViewById(R.id.acod_pay_evaluate).performClick();
        Intent pay = CanteenSteps.started(a, 2000);
        assertEquals(PayAct.class.getName(), pay.getComponent().getClassName());
        assertEquals("16.00", ((PayBean) pay.getSerializableExtra("car")).getOrder_money());

        // The toolbar's right view is the cancel action. It is visible for this unpaid order and
        // gone for the cancelled and paid orders checked below.
        View cancel = a.findViewById(R.id.toolbar_right);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // Pressing OK in the confirmation dialog sends the cancel. A PayResultAct request within
        // 20 s shows that the server answered.
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        Intent result = CanteenSteps.started(a, 20000);
        assertEquals(PayResultAct.class.getName(), result.getComponent().getClassName());
        Activity again = detail("C202612020002");                  // the server's state changed
        assertEquals("已取消", ((TextView) again.findViewById(R.id.acod_status_tv)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.toolbar_right).getVisibility());
    }

    @Test
    public void paidPickUpOrderShowsItsQrCode() throws Exception {
        CanteenSteps.login();
        Activity a = detail("C202612010001");
        assertEquals("待验单", ((TextView) a.findViewById(R.id.acod_status_tv)).getText().toString());
        ImageView qr = a.findViewById(R.id.acod_canteen_img);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // An ImageView that is shown but has no drawable would pass the visibility check, so the
        // image itself is checked as well.
        assertNotNull(qr.getDrawable());
        assertEquals(View.GONE, a.findViewById(R.id.toolbar_right).getVisibility());
        AppDriver.screenshot(a.getWindow().getDecorView(), "order-qr");
    }

    @Test
    public void allAndUnpaidLists() throws Exception {
        Activity main = CanteenSteps.login();                     // 我的 -> 我的订单 -> the 员工食堂 (type 1) row
        main.findViewById(R.id.am_wode).performClick();
        // The fragment behind 我的 inflates after the click, so fw_myorder is looked up repeatedly
        // until it exists.
        AppDriver.waitFor(() -> main.findViewById(R.id.fw_myorder) != null, 5000);
        main.findViewById(R.id.fw_myorder).performClick();
        Activity orders = AppDriver.next(main, 5000);
        RecyclerView types = orders.findViewById(R.id.ao_recycler);
        AppDriver.waitFor(() -> types.getChildCount() > 0, 5000);
        Intent open = null;
        // Each type row is clicked and the intent it launched is read. The first intent whose int
        // extra "data" is 1 is kept, so the row's position does not matter. If no row matches,
        // open stays null.
        for (int i = 0; open == null && i < types.getChildCount(); i++) {
            types.getChildAt(i).performClick();
            Intent started = shadowOf(orders).getNextStartedActivity();
            if (started != null && started.getIntExtra("data", 0) == 1) open = started;
        }
        Activity a = AppDriver.start(OrderCanteenAct.class, open);
        assertEquals("员工食堂订单", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        // Index 0 is read as the unpaid tab and index 1 as the all tab, which relies on the order
        // in which the fragments were added.
        java.util.List<android.support.v4.app.Fragment> pages = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments();
        RecyclerView unpaid = pages.get(0).getView().findViewById(R.id.vc_listview);
        // The rows come from the server, so the adapter may be missing or empty at first.
        AppDriver.waitFor(() -> unpaid.getAdapter() != null && unpaid.getAdapter().getItemCount() > 0, 20000);
        java.util.List<String> unpaidTexts = AppDriver.texts(unpaid);
        assertTrue(unpaidTexts.toString(), unpaidTexts.contains("紫菜蛋花汤x1"));
        assertTrue(!unpaidTexts.contains("红烧肉x1、米饭x1"));                // paid: only in the all tab
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView all = pages.get(1).getView().findViewById(R.id.vc_listview);
        AppDriver.waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() > 0, 20000);
        assertTrue(AppDriver.texts(all).contains("红烧肉x1、米饭x1"));
        AppDriver.screenshot(a.getWindow().getDecorView(), "orders");
        CanteenSteps.row(all, 0, 0).performClick();
        Activity detail = AppDriver.next(a, 2000);
        assertEquals(CanteenOrderDetailAct.class, detail.getClass());
        TextView status = detail.findViewById(R.id.acod_status_tv);
        // Unlike in detail, the result of this wait is asserted, so a detail that never loads
        // fails here.
        assertTrue(AppDriver.waitFor(() -> status.getText().length() > 0, 20000));
    }
}
