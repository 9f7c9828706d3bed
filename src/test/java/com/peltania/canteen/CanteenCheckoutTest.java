/*
 * Drives canteen checkout through its screens: checkout() fills the cart and opens the settlement
 * page once coupons have loaded, and each case then chooses meal type, time, remark and coupon and
 * reads the total via total(). Delivery adds a 2.00 fee and a 2.00 box charge to the 25.00 of
 * dishes, a coupon is subtracted from that total, and a confirmed order starts PayAct with a
 * PayBean under "car", empties the cart and finishes the page. justAfterMidnight() changes the
 * default time zone, so the delivery case restores it in a finally block.
 */
package com.peltania.canteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.CanteenSettlementLinkedAct;
import com.peltania.activity.CouponsAct;
import com.peltania.activity.PayAct;
import com.peltania.application.CustomApplication;
import com.peltania.bean.PayBean;
import com.peltania.view.MyPickerView.ArrayPickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Checkout: service config, meal type, time, coupon, fees and totals, create the order -> PayAct; its refusals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CanteenCheckoutTest {

    /** Two 红烧肉 (24.00) and one 米饭 (1.00): delivery adds 2.00 and the 3+ dish lunch box 2.00. */
    static Activity checkout() throws Exception {
        Activity canteen = CanteenSteps.openCanteen();
        RecyclerView dishes = canteen.findViewById(R.id.acl_right_listview);
        // Positions 0 and 3 in the dish list are 红烧肉 and 米饭, added twice and once: 2 × 12.00 +
        // 1.00 = 25.00.
        CanteenSteps.tap(dishes, 0, R.id.ibk_add, 2);
        CanteenSteps.tap(dishes, 3, R.id.ibk_add, 1);
        canteen.findViewById(R.id.ac_confirm).performClick();
        Activity pay = AppDriver.next(canteen, 5000);
        assertEquals(CanteenSettlementLinkedAct.class, pay.getClass());
        TextView coupons = pay.findViewById(R.id.aep_coupons_select);
        // The coupon line starts with "您有" only once the available coupons have loaded, so the
        // page is ready when this returns.
        AppDriver.waitFor(() -> coupons.getText().toString().startsWith("您有"), 20000);
        return pay;
    }

    /**
     * Reads the page's current total as displayed, currency sign included.
     */
    static String total(Activity pay) {
        return ((TextView) pay.findViewById(R.id.acs_money_curent)).getText().toString();
    }

    /**
     * Delivery (25.00 + 2.00 fee + 2.00 box) at the first slot the picker takes, a remark, and the 满20减5元 coupon:
     * PayAct gets 24.00, and the coupon the order took is offered no more.
     */
    @Test
    public void deliveryWithCouponCreatesTheOrderAndOpensPay() throws Exception {
        Activity pay = checkout();
        // No meal type is chosen yet, so only the 25.00 of dishes counts.
        assertEquals("¥25.00", total(pay));
        assertTrue(AppDriver.texts(pay.getWindow().getDecorView()).contains("住院部A栋  内科  3楼一病区  305"));   // the default address
        pay.findViewById(R.id.ae_adress_layout).performClick();      // edited from the checkout: shown as edited
        Activity addresses = AppDriver.next(pay, 5000);
        RecyclerView rows = addresses.findViewById(R.id.aal_listview);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 1, 20000);
        CanteenSteps.row(rows, 0, R.id.ia_modify_tv).performClick();
        Activity edit = AppDriver.next(addresses, 5000);
        ((TextView) edit.findViewById(R.id.aaa_fangjianhao)).setText("306");
        edit.findViewById(R.id.aaa_save).performClick();
        AppDriver.waitFor(edit::isFinishing, 20000);
        // The settlement page shows the address as edited, room 306.
        assertEquals("住院部A栋  内科  3楼一病区  306", ((TextView) pay.findViewById(R.id.ae_addressinfo)).getText().toString());
        pay.findViewById(R.id.acs_type_tv_layout).performClick();
        CanteenSteps.pick(pay, 0);                                   // 外卖送餐
        // Delivery adds the 2.00 fee and the 2.00 box to the dishes: 25.00 + 2.00 + 2.00 = 29.00.
        assertEquals("¥29.00", total(pay));
        pay.findViewById(R.id.ap_confirm).performClick();
        // Confirming without a time is refused on the device.
        assertEquals("请选择就餐时间", CanteenSteps.toast());
        pay.findViewById(R.id.acs_time_tv_layout).performClick();
        RecyclerView slots = pay.findViewById(R.id.rcl_options1);
        TimeZone zone = TimeZone.getDefault();
        try {
            justAfterMidnight();
            int slot = -1;                                           // the picker refuses a slot not later than now
            // Clicks slots from position 0 up until the adapter takes the click as its selection,
            // which finds the first slot the picker allows.
            do CanteenSteps.row(slots, ++slot, 0).performClick();
            while (((ArrayPickAdapter) slots.getAdapter()).getSelectedPosition() != slot);
            CanteenSteps.pick(pay, slot);
        } finally {
            // Restoring the zone even when a step fails keeps the changed zone from reaching other
            // tests.
            TimeZone.setDefault(zone);
        }

        pay.findViewById(R.id.ae_beizhu_layout).performClick();
        Activity remarks = AppDriver.next(pay, 5000);
        RecyclerView presets = remarks.findViewById(R.id.ar_recyclerview);
        CanteenSteps.row(presets, presets.getAdapter().getItemCount() - 1, 0).performClick();   // the last preset, 不要葱
        ((TextView) remarks.findViewById(R.id.ar_remark)).setText("放门口");
        remarks.findViewById(R.id.al_confirm).performClick();
        AppDriver.waitFor(remarks::isFinishing, 3000);
        // The preset and the typed text are joined by a comma.
        assertEquals("不要葱,放门口", ((TextView) pay.findViewById(R.id.ae_remark)).getText().toString());
        pay.findViewById(R.id.ae_beizhu_layout).performClick();      // reopened, the preset and the text come back as they were
        Activity reopened = AppDriver.next(pay, 5000);
        reopened.findViewById(R.id.al_confirm).performClick();
        AppDriver.waitFor(reopened::isFinishing, 3000);
        assertEquals("不要葱,放门口", ((TextView) pay.findViewById(R.id.ae_remark)).getText().toString());

        pay.findViewById(R.id.aep_coupons_).performClick();
        Activity coupons = AppDriver.next(pay, 5000);
        assertEquals(CouponsAct.class, coupons.getClass());
        RecyclerView list = coupons.findViewById(R.id.acou_listview);
        // Four coupons are available for this order.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 4, 20000);
        CanteenSteps.row(list, 2, 0).performClick();                 // 满20减5元
        AppDriver.waitFor(() -> true, 300);
        assertEquals("满20减5元", ((TextView) pay.findViewById(R.id.aep_coupons_select)).getText().toString());
        // The coupon comes off the delivery total: 29.00 − 5.00 = 24.00.
        assertEquals("¥24.00", total(pay));
        AppDriver.screenshot(pay.getWindow().getDecorView(), "checkout");

        // The confirm button must lie inside the window, as the screen is laid out at 360 × 640
        // dp.
        assertTrue(CanteenSteps.inWindow(pay, R.id.ap_confirm));
        pay.findViewById(R.id.ap_confirm).performClick();
        Intent started = CanteenSteps.started(pay, 20000);
        assertEquals(PayAct.class.getName(), started.getComponent().getClassName());
        PayBean bean = (PayBean) started.getSerializableExtra("car");
        assertEquals("24.00", bean.getOrder_money());
        assertEquals("1", bean.getOrder_type());
        // Canteen orders get an order number starting with "C" and order type "1".
        assertTrue(bean.getOrder_sn().startsWith("C"));
        // Creating the order empties the shared cart.
        assertEquals(0, CustomApplication.getInstance().shoppingCar.mItemDishInfo.size());
        assertTrue(pay.isFinishing());

        Activity again = AppDriver.start(CouponsAct.class, new Intent().putExtra("type", 1).putExtra("data", "1"));
        RecyclerView left = again.findViewById(R.id.acou_listview);
        // Opened afresh with type 1 and data "1", the list has one coupon fewer, and the one used
        // is not in it.
        assertTrue(AppDriver.waitFor(() -> left.getAdapter().getItemCount() == 3, 20000));
        assertFalse(AppDriver.texts(left).contains("满20减5元"));
    }

    /** The backend's slots are fixed times of its day; the picker runs in a zone where it is 00:01, so that they lie ahead. */
    static void justAfterMidnight() {
        // shift is how far local time must lead UTC so that the local clock reads 60000 ms (00:01)
        // past midnight; for example, at 10:00 UTC it is 14:01, which is over half a day, so the
        // offset used is 14:01 − 24 h = −9:59, and 10:00 − 9:59 = 00:01.
        long day = 86_400_000L, shift = Math.floorMod(60_000L - System.currentTimeMillis(), day);
        // Keeping the offset within ±12 h keeps it far inside int range for the cast; "00:01" is
        // only the zone's ID.
        TimeZone.setDefault(new SimpleTimeZone((int) (shift > day / 2 ? shift - day : shift), "00:01"));
    }

    @Test
    public void dineInHasNoFees() throws Exception {
        Activity pay = checkout();
        pay.findViewById(R.id.ap_confirm).performClick();
        // With no meal type chosen, confirming is refused.
        assertEquals("请选择用餐方式", CanteenSteps.toast());
        pay.findViewById(R.id.acs_type_tv_layout).performClick();
        CanteenSteps.pick(pay, 1);                                   // 食堂堂吃
        assertEquals("¥25.00", total(pay));
        // Dine-in has no delivery fee and no box charge, so the dishes' 25.00 is the total.
        assertEquals("¥0.00", ((TextView) pay.findViewById(R.id.acs_fanhe_money)).getText().toString());
        pay.findViewById(R.id.acs_time_tv_layout).performClick();
        // Dine-in has no time choice, so the time picker is refused.
        assertEquals("抱歉，您已选择堂吃", CanteenSteps.toast());
        pay.findViewById(R.id.ap_confirm).performClick();
        PayBean bean = (PayBean) CanteenSteps.started(pay, 20000).getSerializableExtra("car");
        // Dine-in needs no time, so the order is created at once with the dishes' price.
        assertEquals("25.00", bean.getOrder_money());
    }

    /** Dine-in 米饭 (1.00) with the 通用3元无门槛券: the total stops at 0.00, shown and sent. */
    @Test
    public void dineInCouponAboveTheDishesPaysNothing() throws Exception {
        Activity canteen = CanteenSteps.openCanteen();
        // Only one 米饭 at 1.00.
        CanteenSteps.tap(canteen.findViewById(R.id.acl_right_listview), 3, R.id.ibk_add, 1);
        canteen.findViewById(R.id.ac_confirm).performClick();
        Activity pay = AppDriver.next(canteen, 5000);
        TextView select = pay.findViewById(R.id.aep_coupons_select);
        AppDriver.waitFor(() -> select.getText().toString().startsWith("您有"), 20000);
        pay.findViewById(R.id.acs_type_tv_layout).performClick();
        CanteenSteps.pick(pay, 1);                                   // 食堂堂吃
        pay.findViewById(R.id.aep_coupons_).performClick();
        RecyclerView list = AppDriver.next(pay, 5000).findViewById(R.id.acou_listview);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 4, 20000);
        CanteenSteps.row(list, 0, 0).performClick();                 // 通用3元无门槛券
        AppDriver.waitFor(() -> true, 300);
        assertEquals("通用3元无门槛券", select.getText().toString());
        // A 3.00 coupon on 1.00 would give −2.00, and the total is kept at 0.00.
        assertEquals("¥0.00", total(pay));
        pay.findViewById(R.id.ap_confirm).performClick();
        // The order is created with 0.00 as well.
        assertEquals("0.00", ((PayBean) CanteenSteps.started(pay, 20000).getSerializableExtra("car")).getOrder_money());
    }
}
