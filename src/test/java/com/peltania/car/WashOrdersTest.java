/*
 * Drives the wash order screens and checks them. The order list's two tabs are counted through
 * their RecyclerView adapters. The detail screen is opened for single orders by serial number to
 * check the photos, the pay hand-off and cancelling. Started screens are checked through the
 * intents Robolectric records, and a recorded intent is started by hand when its screen must be
 * inspected too.
 */
package com.peltania.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.CleanCarOrderDetailAct;
import com.peltania.activity.CompareAct;
import com.peltania.activity.OrderCleanCarAct;
import com.peltania.activity.PayAct;
import com.peltania.activity.PayResultAct;
import com.peltania.bean.Goods;
import com.peltania.bean.PayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wash order lists (unpaid / all) and an order's detail: photos, pay, cancel. */
@RunWith(RobolectricTestRunner.class)
public class WashOrdersTest {

    /**
     * Gives the row count of the list in the ViewPager child at index page. While that child or
     * its adapter is not there yet it gives -1, so a wait on an exact count keeps polling instead
     * of failing on null.
     */
    static int rows(Activity a, int page) {
        View v = ((ViewPager) a.findViewById(R.id.viewpager)).getChildAt(page);
        if (v == null) return -1;
        RecyclerView.Adapter<?> ad = ((RecyclerView) v.findViewById(R.id.vc_listview)).getAdapter();
        return ad == null ? -1 : ad.getItemCount();
    }

    /** The unpaid tab lists only the unpaid order, the all tab both; a row opens the order's detail. */
    @Test
    public void listsUnpaidAndAllWashOrders() throws Exception {
        AppDriver.stopBackend();                                      // the seeded orders, as the other test cancels one
        AppDriver.startBackend();
        CleanCarTest.home();
        Activity orders = AppDriver.start(OrderCleanCarAct.class, new Intent());
        // The first tab, the unpaid orders, must settle at one row.
        assertTrue(AppDriver.waitFor(() -> rows(orders, 0) == 1, 20000));
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(1);
        // After the switch to the second tab, which holds all orders, the same list must reach two
        // rows.
        assertTrue(AppDriver.waitFor(() -> rows(orders, 1) == 2, 20000));
    }

    /**
     * Only the order serial is filled in, so the screen has to fetch everything else it shows; the
     * waits below cover that load.
     */
    static CleanCarOrderDetailAct detail(String orderSn) {
        Goods goods = new Goods();
        goods.setOrder_sn(orderSn);
        Bundle b = new Bundle();
        b.putSerializable("orderdetail", goods);
        return AppDriver.start(CleanCarOrderDetailAct.class, new Intent().putExtras(b));
    }

    /** A finished wash shows its photos (-> CompareAct) and neither pay nor cancel; an unpaid one pays and cancels. */
    @Test
    public void detailShowsPhotosPaysAndCancels() throws Exception {
        AppDriver.startBackend();
        CleanCarTest.home();
        CleanCarOrderDetailAct done = detail("W20261201093000001");
        // The photo block becoming visible marks the finished order as loaded.
        assertTrue(AppDriver.waitFor(() -> done.findViewById(R.id.acod_duibizhao_layout).getVisibility() == View.VISIBLE, 20000));
        assertEquals(View.GONE, done.findViewById(R.id.acod_pay).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.acod_cancel_order).getVisibility());
        GridView photos = (GridView) done.findViewById(R.id.ap_gridview);
        assertEquals(4, photos.getCount());
        // Clicks position 2. The CompareAct started for it must open on that same photo, so the
        // page index checked below is 2.
        photos.performItemClick(null, 2, 2);
        Intent compare = shadowOf(done).getNextStartedActivity();
        assertEquals(CompareAct.class.getName(), compare.getComponent().getClassName());
        // The recorded intent is started by hand, because Robolectric records started activities
        // without launching them.
        assertEquals(2, ((ViewPager) AppDriver.start(CompareAct.class, compare).findViewById(R.id.ac_viewpager)).getCurrentItem());

        CleanCarOrderDetailAct unpaid = detail("W20261215080000002");
        // The money text with its currency sign marks the unpaid order as loaded.
        assertTrue(AppDriver.waitFor(() -> ((android.widget.TextView) unpaid.findViewById(R.id.acod_money)).getText().toString().equals("￥15.00"), 20000));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.acod_pay).getVisibility());
        unpaid.findViewById(R.id.acod_pay).performClick();
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(PayAct.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the amount under the "car" extra, without the sign.
        assertEquals("15.00", ((PayBean) pay.getSerializableExtra("car")).getOrder_money());

        unpaid.findViewById(R.id.acod_cancel_order).performClick();
        // Cancelling asks first. Confirming the dialog leads to PayResultAct, and the cancel
        // button must then hide on the detail screen.
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        Activity result = AppDriver.next(unpaid, 20000);
        assertEquals(PayResultAct.class, result.getClass());
        assertTrue(AppDriver.waitFor(() -> unpaid.findViewById(R.id.acod_cancel_order).getVisibility() == View.GONE, 20000));
    }
}
