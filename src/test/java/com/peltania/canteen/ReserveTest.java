/*
 * Covers advance booking, from the store list through a store's menu to the booking order.
 * storeMenu clears the app-wide booking cart and walks from the home reserve entry into a store's
 * menu. bookAndPickUp adds dishes and checks the running total. On the order screen it confirms
 * that a delivery method is required and that switching methods changes the total, then sends the
 * order and reads the PayAct request. The second test uses a store outside its booking window and
 * checks that dishes are refused and an empty cart cannot be confirmed.
 */
package com.peltania.canteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.PayAct;
import com.peltania.activity.ReserveDishAct;
import com.peltania.activity.ReserveOrderAct;
import com.peltania.activity.ReserveStoreAct;
import com.peltania.application.CustomApplication;
import com.peltania.bean.PayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The reservation stores, a store's booking menu and cart, the booking order -> PayAct; the booking window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReserveTest {

    /** From the home page's reserve entry to the menu of the store in row `store`. */
    static Activity storeMenu(int store) throws Exception {
        Activity main = CanteenSteps.login();
        // shoppingCarMap lives on the application object and outlives activities, so it is nulled
        // before each menu opens. bookAndPickUp later expects it to be emptied once the order is
        // placed.
        CustomApplication.getInstance().shoppingCarMap = null;
        main.findViewById(R.id.fhp_reserver_entry).performClick();
        Activity stores = AppDriver.next(main, 5000);
        assertEquals(ReserveStoreAct.class, stores.getClass());
        RecyclerView list = stores.findViewById(R.id.ars_bottom_recycler);
        // Exactly two stores are expected, because the tests choose row 0 or row 1 by position.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2, 20000);
        AppDriver.screenshot(stores.getWindow().getDecorView(), "reserve-stores");
        CanteenSteps.row(list, store, 0).performClick();
        Activity menu = AppDriver.next(stores, 5000);
        assertEquals(ReserveDishAct.class, menu.getClass());
        RecyclerView dishes = menu.findViewById(R.id.acl_right_listview);
        AppDriver.waitFor(() -> dishes.getAdapter().getItemCount() > 0, 20000);
        return menu;
    }

    @Test
    public void bookAndPickUp() throws Exception {
        Activity menu = storeMenu(0);
        RecyclerView dishes = menu.findViewById(R.id.acl_right_listview);
        CanteenSteps.tap(dishes, 0, R.id.irlr_add_img, 2);          // 营养午餐A 15.00 x2
        // Two taps at 15.00 give 30.00, shown with a ¥ prefix and two decimals.
        assertEquals("¥30.00", ((TextView) menu.findViewById(R.id.ard_money)).getText().toString());
        AppDriver.screenshot(menu.getWindow().getDecorView(), "reserve-menu");
        menu.findViewById(R.id.ard_confirm).performClick();
        Activity order = AppDriver.next(menu, 5000);
        assertEquals(ReserveOrderAct.class, order.getClass());
        TextView total = order.findViewById(R.id.acs_money_curent);
        // The coupon text filling in is taken as the sign that the order screen has loaded. The
        // total view is captured first so that later reads see its updates.
        AppDriver.waitFor(() -> ((TextView) order.findViewById(R.id.aep_coupons_select)).getText().length() > 0, 20000);
        // Confirming before a delivery method is chosen only raises a toast and starts nothing.
        order.findViewById(R.id.ap_confirm).performClick();
        assertEquals("请选择配送方式", CanteenSteps.toast());
        order.findViewById(R.id.acs_type_tv_layout).performClick();
        CanteenSteps.pick(order, 0);                                 // 美食外送: 3.00 delivery + 1.50 lunch box
        // 30.00 + 3.00 + 1.50 = 34.50.
        assertEquals("¥34.50", total.getText().toString());
        order.findViewById(R.id.acs_type_tv_layout).performClick();
        CanteenSteps.pick(order, 1);                                 // 美食自取
        // Choosing again replaces the delivery charges rather than adding to them, so the total
        // drops back to the dishes' 30.00.
        assertEquals("¥30.00", total.getText().toString());
        AppDriver.screenshot(order.getWindow().getDecorView(), "reserve-order");
        // inWindow compares the visible height with the full height, so a partly hidden button
        // fails this check.
        assertTrue(CanteenSteps.inWindow(order, R.id.ap_confirm));
        order.findViewById(R.id.ap_confirm).performClick();
        // Up to 20 s is allowed because the order is created on the server before PayAct is
        // requested.
        Intent pay = CanteenSteps.started(order, 20000);
        assertEquals(PayAct.class.getName(), pay.getComponent().getClassName());
        PayBean bean = (PayBean) pay.getSerializableExtra("car");
        assertEquals("30.00", bean.getOrder_money());
        assertEquals("13", bean.getOrder_type());
        // The order number is checked only by its prefix, since the rest of it is generated.
        assertTrue(bean.getOrder_sn().startsWith("B"));
        assertTrue(CustomApplication.getInstance().shoppingCarMap.isEmpty());
    }

    @Test
    public void storeOutsideItsBookingWindowRefusesDishes() throws Exception {
        Activity menu = storeMenu(1);                                // 节日礼品 opens tomorrow
        RecyclerView dishes = menu.findViewById(R.id.acl_right_listview);
        CanteenSteps.tap(dishes, 0, R.id.irlr_add_img, 1);
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("预订时间未到"));
        // The total stays ¥0.00, which shows that the refused dish was not added.
        assertEquals("¥0.00", ((TextView) menu.findViewById(R.id.ard_money)).getText().toString());
        menu.findViewById(R.id.ard_confirm).performClick();
        assertEquals("请选择菜品", CanteenSteps.toast());
    }
}
