package com.peltania.canteen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.CanteenLinked2Act;
import com.peltania.application.CustomApplication;
import com.peltania.utils.ActUtil;

import org.robolectric.shadows.ShadowToast;

/** Steps the canteen tests share: open the canteen from MainAct as the home grid does, tap rows, pick in a picker. */
final class CanteenSteps {
    private CanteenSteps() {
    }

    /** Logs in as user 1 and opens service type 1 (员工食堂) through ActUtil, as the home grid's click does. */
    static Activity openCanteen() throws Exception {
        Activity main = login();
        CustomApplication.getInstance().shoppingCar = null;
        new ActUtil(1).openAct(main, "");
        Activity canteen = AppDriver.next(main, 5000);
        assertEquals(CanteenLinked2Act.class, canteen.getClass());
        assertEquals("员工食堂", ((android.widget.TextView) canteen.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView dishes = canteen.findViewById(R.id.acl_right_listview);
        AppDriver.waitFor(() -> dishes.getAdapter() != null && dishes.getAdapter().getItemCount() > 0, 20000);
        return canteen;
    }

    /**
     * Logs in as user 1. The home page's news marquee flips with no items until its news arrive; Robolectric's
     * ViewAnimator shadow divides by the child count there, so the marquee is stopped while other screens run.
     */
    static Activity login() throws Exception {
        Activity main = AppDriver.login("13800138001", "abc123");
        View marquee = main.findViewById(R.id.fhp_marquee_news);
        if (marquee != null) ((android.widget.ViewFlipper) marquee).stopFlipping();
        return main;
    }

    /** The view `id` in row `pos` of the list, laid out first. */
    static View row(RecyclerView list, int pos, int id) throws Exception {
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
        return id == 0 ? h.itemView : h.itemView.findViewById(id);
    }

    static void tap(RecyclerView list, int pos, int id, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            row(list, pos, id).performClick();
            AppDriver.waitFor(() -> true, 100);
        }
    }

    /** Picks row `pos` of the picker that shows over the activity and confirms it. */
    static void pick(Activity a, int pos) throws Exception {
        ViewGroup content = a.findViewById(android.R.id.content);
        View overlay = content.getChildAt(content.getChildCount() - 1);
        row((RecyclerView) overlay.findViewById(R.id.rcl_options1), pos, 0).performClick();
        overlay.findViewById(R.id.btnSubmit).performClick();
        AppDriver.waitFor(() -> true, 100);
    }

    /** Whether the view `id` lies wholly inside the activity's window. */
    static boolean inWindow(Activity a, int id) {
        View v = a.findViewById(id);
        android.graphics.Rect r = new android.graphics.Rect();
        return v.getGlobalVisibleRect(r) && r.height() == v.getHeight();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent the activity started last (without bringing the screen up). */
    static Intent started(Activity a, long ms) throws Exception {
        final Intent[] i = new Intent[1];
        AppDriver.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null, ms);
        return i[0];
    }
}
