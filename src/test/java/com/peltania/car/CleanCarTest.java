/*
 * Tests ordering a car wash. Each test restarts the backend with a wash-hours setting built from
 * the current hour, then logs in through home. pick selects an entry either by its text in an
 * AdapterView or by position in a RecyclerView, and count reports rows for either kind. refused
 * checks one save failure of the car form. The full test fills the car form field by field,
 * checking each refusal on the way, then chooses a parking spot and a time and waits for the
 * PayAct request.
 */
package com.peltania.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.AddCarNumAct;
import com.peltania.activity.CleanCarAct;
import com.peltania.activity.PayAct;
import com.peltania.bean.PayBean;
import com.peltania.utils.ActUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Order a wash from the home grid entry: the car form, the parking spot, the pick-up time, the order -> PayAct. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CleanCarTest {

    static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** Clicks the row of the list or grid with this id that shows `label` (AdapterView), or row `position` (RecyclerView). */
    static void pick(Activity a, int id, String label, int position) throws Exception {
        // Waits for more than position rows, so that a RecyclerView row at that position exists.
        // AdapterView lists still wait on position here, although they are matched by label.
        AppDriver.waitFor(() -> count(a.findViewById(id)) > position, 20000);
        Object v = a.findViewById(id);
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getCount(); i++) {
                // Each row is built afresh through getView with no recycled view, so its texts can
                // be read without laying the list out.
                android.view.View row = list.getAdapter().getView(i, null, list);
                if (!AppDriver.texts(row).contains(label)) continue;
                // A row with its own click listener is clicked directly. Otherwise the list's item
                // click is fired with the row's position and id, as an OnItemClickListener would
                // receive them.
                if (row.hasOnClickListeners()) row.performClick();
                else list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
            throw new AssertionError(label + " not in the list");
        }
        RecyclerView r = (RecyclerView) v;
        // measure(0, 0) passes UNSPECIFIED specs, and layout creates holders only inside 720x1280.
        // The row at position must fall within that area, or findViewHolderForAdapterPosition
        // returns null.
        r.measure(0, 0);
        r.layout(0, 0, 720, 1280);
        r.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Anything that is not an AdapterView is cast to RecyclerView, and a missing adapter counts as
     * zero rows.
     */
    static int count(Object v) {
        if (v instanceof AdapterView) return ((AdapterView<?>) v).getCount();
        RecyclerView.Adapter<?> ad = ((RecyclerView) v).getAdapter();
        return ad == null ? 0 : ad.getItemCount();
    }

    /**
     * Logs in as user 1 through LoginAct against the running backend (AppDriver.login would restart it without the
     * test's settings) and returns MainAct with its news marquee stopped: Robolectric's ViewFlipper shadow divides by
     * the child count when an empty marquee flips during long waits.
     */
    static Activity home() throws Exception {
        Activity login = AppDriver.start(com.peltania.activity.LoginAct.class, new Intent());
        ((TextView) login.findViewById(R.id.al_phonenum)).setText("13800138001");
        ((TextView) login.findViewById(R.id.al_pwd)).setText("abc123");
        login.findViewById(R.id.al_confirm).performClick();
        Activity main = AppDriver.next(login, 20000);
        ((android.widget.ViewFlipper) main.findViewById(R.id.fhp_marquee_news)).stopFlipping();
        return main;
    }

    /** The car form refuses to save while a part of the plate, the brand or the colour is missing or malformed. */
    static void refused(Activity form, int message) {
        // The toast must match the string resource and the form must still be open, so a refusal
        // neither saves nor closes the form.
        form.findViewById(R.id.aacn_save).performClick();
        assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    /** Outside the wash hours the screen says so on loading, and confirming only says so again: no order is made. */
    @Test
    public void outsideWashHoursNoOrder() throws Exception {
        // The window starts two hours after the current hour, wrapped at 24, so the present time
        // is outside it. At 14:xx it is 16:00-17:00; at 23:xx it is 01:00-02:00.
        int start = (java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) + 2) % 24;
        AppDriver.startBackend(String.format("standin.washHours=%02d:00-%02d:00", start, start + 1));
        Activity main = home();
        new ActUtil(6).openAct(main, "");
        CleanCarAct wash = (CleanCarAct) AppDriver.next(main, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing()
                && AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).toString().contains("洗车服务时间为"), 20000));
        AppDriver.latestDialog().dismiss();
        wash.findViewById(R.id.acc_confirm).performClick();
        assertTrue(AppDriver.latestDialog().isShowing());
        // A condition that is never true makes waitFor just let one second of pending work run.
        // After that, no activity may have been requested.
        AppDriver.waitFor(() -> false, 1000);
        assertEquals(null, shadowOf(wash).getNextStartedActivity());
    }

    @Test
    public void orderWashWithNewCarOpensPayment() throws Exception {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        AppDriver.startBackend(String.format("standin.washHours=%02d:00-%02d:00", hour, hour + 2));  // a pick-up time at any hour
        Activity main = home();
        new ActUtil(6).openAct(main, "");
        CleanCarAct wash = (CleanCarAct) AppDriver.next(main, 5000);
        // The price text serves as the loading signal. The weather value is checked as it comes
        // from the backend.
        assertTrue(AppDriver.waitFor(() -> text(wash, R.id.acc_clean_money).getText().toString().equals("¥15.00/次"), 20000));
        assertEquals("多云", text(wash, R.id.acc_weather).getText().toString());

        wash.findViewById(R.id.acc_confirm).performClick();
        assertEquals(wash.getString(R.string.qingshuruchexinxi), ShadowToast.getTextOfLatestToast());

        wash.findViewById(R.id.acc_add_carnum_layout).performClick();
        Activity form = AppDriver.next(wash, 5000);
        assertEquals(AddCarNumAct.class, form.getClass());
        // Saving the empty form is refused with the province prompt. The steps below then clear
        // each refusal in turn: province, letter, number, brand and colour.
        form.findViewById(R.id.aacn_save).performClick();
        assertEquals(form.getString(R.string.acn_choose_province), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.aacn_province).performClick();
        pick(AppDriver.next(form, 5000), R.id.ap_gridview, "(粤)", 0);
        refused(form, R.string.acn_choose_letter);
        form.findViewById(R.id.aacn_letter).performClick();
        pick(AppDriver.next(form, 5000), R.id.ap_gridview, "B", 0);
        ((TextView) form.findViewById(R.id.aacn_number)).setText("12x4");
        refused(form, R.string.acn_number_error);
        ((TextView) form.findViewById(R.id.aacn_number)).setText("12x45");
        refused(form, R.string.acn_choose_brand);
        form.findViewById(R.id.aacn_brand_layout).performClick();
        pick(AppDriver.next(form, 5000), R.id.acb_listview, "大众", 3);
        refused(form, R.string.acn_choose_color);
        form.findViewById(R.id.aacn_color_layout).performClick();
        pick(AppDriver.next(form, 5000), R.id.accolor_listview, null, 1);      // 黑色
        AppDriver.screenshot(form.getWindow().getDecorView(), "car-form");
        form.findViewById(R.id.aacn_save).performClick();
        assertTrue(form.isFinishing());
        // The saved plate joins province, letter and number, with the province shown without its
        // brackets and the number upper-cased: 粤 + B + 12X45.
        assertEquals("粤B12X45", text(wash, R.id.acc_add_carnum).getText().toString());

        wash.findViewById(R.id.acc_car_position_layout).performClick();
        pick(AppDriver.next(wash, 5000), R.id.ap_gridview, null, 1);
        assertEquals("B区地下停车场", text(wash, R.id.acc_car_position).getText().toString());

        wash.findViewById(R.id.acc_car_time_layout).performClick();
        // The time picker is an overlay inside the wash activity, so its option list is looked up
        // on wash itself, and btnSubmit confirms the choice.
        pick(wash, R.id.rcl_options1, null, 0);
        wash.findViewById(R.id.btnSubmit).performClick();
        assertTrue(text(wash, R.id.acc_car_time).getText().toString().matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));

        AppDriver.screenshot(wash.getWindow().getDecorView(), "car-wash-filled");
        wash.findViewById(R.id.acc_confirm).performClick();
        Intent pay = null;
        // Polls in 200 ms steps for up to 20 s, letting pending work run before each read of the
        // next started intent, because the order is created on the server first.
        for (long end = System.currentTimeMillis() + 20000; pay == null && System.currentTimeMillis() < end; ) {
            AppDriver.waitFor(() -> false, 200);
            pay = shadowOf(wash).getNextStartedActivity();
        }
        assertNotNull(pay);
        assertEquals(PayAct.class.getName(), pay.getComponent().getClassName());
        PayBean bean = (PayBean) pay.getSerializableExtra("car");
        // 15.00 equals the ¥15.00/次 price, and "6" equals the ActUtil type used to open the
        // screen. The order number is checked only by its W prefix.
        assertEquals("15.00", bean.getOrder_money());
        assertEquals("6", bean.getOrder_type());
        assertTrue(bean.getOrder_sn().startsWith("W"));
    }
}
