/*
 * Drives the canteen menu on a Robolectric runtime: adding and removing dishes against stock, the
 * cart total and badge, the cart popup and clearing it, the evaluation page's link handling, and
 * the dish page's JavaScript bridge. The cart lives in CustomApplication's shoppingCar and is
 * shared by the menu and the dish page, so a change made on one shows on the other. latestPopup()
 * reads the most recent popup window from Robolectric's application shadow.
 */
package com.peltania.canteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.CanteenDishDetailAct;
import com.peltania.activity.CanteenSettlementLinkedAct;
import com.peltania.application.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The menu and cart, the dish page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CanteenMenuTest {

    @Test
    public void menuCartBadgePopupAndClear() throws Exception {
        Activity canteen = CanteenSteps.openCanteen();
        RecyclerView dishes = canteen.findViewById(R.id.acl_right_listview);
        TextView money = canteen.findViewById(R.id.ac_money);
        CanteenSteps.tap(dishes, 0, R.id.ibk_add, 2);      // 红烧肉 12.00 x2
        CanteenSteps.tap(dishes, 1, R.id.ibk_add, 3);      // 宫保鸡丁 10.50, stock 2: the third is refused
        assertEquals("库存不足", CanteenSteps.toast());
        // Two of each dish that was accepted: 2 × 12.00 + 2 × 10.50 = 45.00.
        assertEquals("¥45.00", money.getText().toString());
        // The badge is shown or hidden through its alpha, 1 when the cart has dishes and 0 when it
        // is empty.
        assertEquals(1f, canteen.findViewById(R.id.ac_dish_num).getAlpha(), 0);   // the badge shows
        // The cart map is keyed by dish id, and entry "1002" holds 2.
        assertEquals(2, CustomApplication.getInstance().shoppingCar.mItemDishInfo.get("1002").getNum());
        assertEquals(View.INVISIBLE, CanteenSteps.row(dishes, 2, R.id.ibk_add).getVisibility()); // 清蒸鲈鱼 sold out
        CanteenSteps.tap(dishes, 0, R.id.ibk_del, 1);
        // One 红烧肉 removed: 45.00 − 12.00 = 33.00.
        assertEquals("¥33.00", money.getText().toString());
        AppDriver.screenshot(canteen.getWindow().getDecorView(), "menu");

        canteen.findViewById(R.id.act_buttomview).performClick();   // the cart popup
        AppDriver.waitFor(() -> true, 300);
        View popup = latestPopup();
        assertTrue(AppDriver.texts(popup).contains("宫保鸡丁"));
        popup.findViewById(R.id.ac_clearall).performClick();
        // Clearing the cart needs a confirmation in a dialog.
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        AppDriver.waitFor(() -> true, 300);
        assertEquals(0, CustomApplication.getInstance().shoppingCar.mItemDishInfo.size());
        assertEquals("¥0.00", money.getText().toString());
        assertEquals(0f, canteen.findViewById(R.id.ac_dish_num).getAlpha(), 0);
        canteen.findViewById(R.id.ac_confirm).performClick();
        // Confirming an empty cart is refused.
        assertEquals("请选择菜品", CanteenSteps.toast());
    }

    /** The evaluation page opens its own site's links in a second H5 page and another site's outside the app. */
    @Test
    public void evaluationLinksToOtherSitesOpenOutside() throws Exception {
        Activity canteen = CanteenSteps.openCanteen();
        ((android.support.v4.view.ViewPager) canteen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The condition never holds, so this waits for the full limit while the page loads.
        AppDriver.waitFor(() -> false, 500);
        WebView page = canteen.findViewById(R.id.webview);
        // The page's own URL is used as the link on its own site.
        String own = shadowOf(page).getLastLoadedUrl();
        // A link on the same site opens another in-app H5 page, whose intent carries
        // "webview_second_interface" under "data".
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, own + "#more");
        assertEquals("webview_second_interface", shadowOf(canteen).getNextStartedActivity().getStringExtra("data"));
        // A link to another host is handed to an ACTION_VIEW intent outside the app.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/page");
        assertEquals(Intent.ACTION_VIEW, shadowOf(canteen).getNextStartedActivity().getAction());
    }

    @Test
    public void dishPageAddsThroughItsBridgeAndGoesToCheckout() throws Exception {
        Activity canteen = CanteenSteps.openCanteen();
        RecyclerView dishes = canteen.findViewById(R.id.acl_right_listview);
        CanteenSteps.row(dishes, 1, 0).performClick();     // 宫保鸡丁, stock 2
        Activity detail = AppDriver.next(canteen, 5000);
        assertEquals(CanteenDishDetailAct.class, detail.getClass());
        // The dish page registers its bridge under the name "jsobj"; reflection calls it as the
        // page's script would.
        Object bridge = shadowOf((WebView) detail.findViewById(R.id.acdd_webview)).getJavascriptInterface("jsobj");
        java.lang.reflect.Method canClick = bridge.getClass().getMethod("is_can_click_menu_botton", int.class);
        canClick.setAccessible(true);
        // An argument of 1 adds one dish to the cart and returns true while stock allows it.
        assertEquals(true, canClick.invoke(bridge, 1));
        assertEquals(true, canClick.invoke(bridge, 1));
        // The stock is 2, so the third add returns false and shows the stock toast.
        assertEquals(false, canClick.invoke(bridge, 1));    // beyond the stock
        assertEquals("库存不足", CanteenSteps.toast());
        // An argument of 0 removes one dish, leaving 1 × 10.50 = 10.50.
        assertEquals(true, canClick.invoke(bridge, 0));
        AppDriver.waitFor(() -> true, 200);
        assertEquals("¥10.50", ((TextView) detail.findViewById(R.id.acdd_money_curent)).getText().toString());
        // The menu shows the same total, since both screens read the shared cart.
        assertEquals("¥10.50", ((TextView) canteen.findViewById(R.id.ac_money)).getText().toString());
        AppDriver.screenshot(detail.getWindow().getDecorView(), "dish");
        detail.findViewById(R.id.acdd_confirm).performClick();
        Intent checkout = CanteenSteps.started(detail, 2000);
        assertEquals(CanteenSettlementLinkedAct.class.getName(), checkout.getComponent().getClassName());
        // The checkout page gets the total as a string extra under "TOTALMOENY".
        assertEquals("10.50", checkout.getStringExtra("TOTALMOENY"));
    }

    static View latestPopup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
