/*
 * Tests PayAct's payment paths against the backend AppDriver starts. Each test reaches PayAct
 * through payAct, which passes a PayBean under the "car" extra and waits for the pay methods to
 * show. For a card payment, typePassword presses the keypad dialog's digit keys, which key finds
 * by their text, and dialogText reads what the latest shown dialog says. The cases cover card
 * payment with its discount and balance, refusals, cancelling a reservation order on leaving, the
 * per-hospital method list, the plain result screen, and Alipay and WeChat Pay replies. For the
 * paid Alipay case, PaidPayTask replaces PayTask.
 */
package com.peltania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.bean.PayBean;
import com.peltania.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Paying an order in PayAct (hospital card, Alipay, WeChat Pay) and the pay results, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayActTest {

    /** Opens PayAct for an order as the order flows do (PayBean under "car"), after the user logged in. */
    static Activity payAct(String user, String pwd, String sn, String money, String type) throws Exception {
        // Logs in first; a test that needs a second PayAct for the same user calls the
        // three-argument form instead.
        AppDriver.login(user, pwd);
        return payAct(sn, money, type);
    }

    /** The same for the user already logged in (a second login's broadcast reply would open MainAct twice). */
    static Activity payAct(String sn, String money, String type) throws Exception {
        PayBean bean = new PayBean();
        bean.setOrder_sn(sn);
        bean.setOrder_money(money);
        bean.setOrder_type(type);
        Bundle b = new Bundle();
        b.putSerializable("car", bean);
        Activity pay = AppDriver.start(PayAct.class, new Intent().putExtras(b));
        // The Alipay row turning visible marks that the pay method list has arrived; the wait's
        // result is not checked, so a late reply surfaces in the test's own assertions.
        AppDriver.waitFor(() -> pay.findViewById(R.id.acp_alipay).getVisibility() == View.VISIBLE, 15000);  // ev 121 came
        return pay;
    }

    /** Types the pay password on the keypad dialog, key by key. */
    static void typePassword(String digits) throws Exception {
        // The keypad appears after the dialog shows, so this waits until a "0" key exists; after
        // 10 seconds it goes on regardless, and key may then return null.
        AppDriver.waitFor(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing()
                && key(AppDriver.latestDialog().getWindow().getDecorView(), "0") != null, 10000);
        View root = AppDriver.latestDialog().getWindow().getDecorView();
        // Each character is clicked on the key whose text equals it, so digits may hold only
        // characters the pad has keys for.
        for (char c : digits.toCharArray()) key(root, String.valueOf(c)).performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals text and that has a click
     * listener, so a label merely showing the same text is passed over; null when none matches.
     */
    static View key(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = key(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static String dialogText() {
        Dialog d = AppDriver.latestDialog();
        // Empty when no dialog is showing, so a contains check inside waitFor keeps waiting;
        // otherwise all the dialog's texts joined with "|".
        return d == null || !d.isShowing() ? "" : String.join("|", AppDriver.texts(d.getWindow().getDecorView()));
    }

    @Test
    public void cardPaysOrderAtDiscountAndTheBalanceGoesDown() throws Exception {
        Activity pay = payAct("13800138001", "abc123", "C202612030003", "3.00", "1");   // a canteen order
        assertTrue(AppDriver.texts(pay.getWindow().getDecorView()).contains("一卡通支付享9折"));
        pay.findViewById(R.id.acp_epay_layout).performClick();
        // Choosing the card applies its discount: 3.00 × 0.9 = 2.70 is the amount shown.
        assertTrue(((TextView) pay.findViewById(R.id.acp_pay_amount)).getText().toString().contains("2.70"));
        AppDriver.screenshot(pay.getWindow().getDecorView(), "pay_card_chosen");
        pay.findViewById(R.id.acpcar_confirm).performClick();
        // The payment goes out only after the pay password is typed on the keypad dialog that
        // confirm opens.
        typePassword("147258");
        Activity result = AppDriver.next(pay, 15000);
        assertEquals(PayResultAct.class, result.getClass());
        assertTrue(AppDriver.texts(result.getWindow().getDecorView()).contains("您的订单已支付成功"));
        // the service's offer banner (ev 117) shows; a negative skip type opens it as a web page
        View banner = result.findViewById(R.id.apcr_activity);
        assertTrue(AppDriver.waitFor(() -> banner.getVisibility() == View.VISIBLE, 15000));
        AppDriver.screenshot(result.getWindow().getDecorView(), "pay_result_paid");
        banner.performClick();
        // The banner's target is read from the activities the shadow recorded as started, not by
        // waiting for a new screen.
        assertEquals(InformationH5Act.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        Activity wallet = AppDriver.start(MyWalletAct.class, new Intent());
        // The wallet is polled until its balance text shows 167.30 after this payment.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(wallet.getWindow().getDecorView()).contains("167.30"), 15000));
        AppDriver.screenshot(wallet.getWindow().getDecorView(), "wallet_after_pay");
        com.peltania.bean.Goods paid = new com.peltania.bean.Goods();
        paid.setOrder_sn("C202612030003");
        Activity track = AppDriver.start(CanteenOrderDetailAct.class, new Intent().putExtra("orderdetail", paid));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(track.getWindow().getDecorView()).contains("支付成功"), 15000));
    }

    @Test
    public void wrongPasswordShortBalanceAndNoMethodAreRefused() throws Exception {
        Activity pay = payAct("13800138001", "abc123", "C2026121602", "12.00", "1");
        pay.findViewById(R.id.acpcar_confirm).performClick();
        // With no method chosen, confirm is refused with a toast and no keypad.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.acp_epay_layout).performClick();
        pay.findViewById(R.id.acpcar_confirm).performClick();
        typePassword("123789");
        assertTrue(AppDriver.waitFor(() -> dialogText().contains("支付密码错误"), 15000));
        // A wrong pay password keeps the user on PayAct: no activity was started.
        assertNull(shadowOf(pay).getNextStartedActivity());
        AppDriver.screenshot(AppDriver.latestDialog().getWindow().getDecorView(), "pay_wrong_password");

        // A 500.00 order of type 6 for the same user checks the refusal for too small a card
        // balance.
        Activity big = payAct("13800138001", "abc123", "W2026121603", "500.00", "6");
        big.findViewById(R.id.acp_epay_layout).performClick();
        big.findViewById(R.id.acpcar_confirm).performClick();
        typePassword("147258");
        assertTrue(AppDriver.waitFor(() -> dialogText().contains("一卡通余额不足"), 15000));
    }

    @Test
    public void leavingAReservationOrderCancelsItOnTheServer() throws Exception {
        // B2026121604: a reservation order (type 13) as the canteen area stores the orders the app creates
        Activity pay = payAct("13800138001", "abc123", "B2026121604", "15.00", "13");
        // The back key asks for confirmation; the dialog's cancel button leaves and opens
        // PayResultAct with type 2.
        pay.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_cancel).performClick();
        Activity result = AppDriver.next(pay, 15000);
        assertEquals(PayResultAct.class, result.getClass());
        assertEquals(2, result.getIntent().getIntExtra("type", -1));
        // the order is cancelled: the server no longer lets it be paid
        Activity again = payAct("13800138001", "abc123", "B2026121604", "15.00", "13");
        again.findViewById(R.id.acp_epay_layout).performClick();
        again.findViewById(R.id.acpcar_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> dialogText().contains("订单已不能支付"), 15000));
    }

    @Test
    public void onlyTheMethodsOfTheHospitalsPayListShow() throws Exception {
        // hospital 2 takes Alipay and WeChat Pay only: no hospital card
        Activity pay = payAct("13900139002", "pass1234", "C2026121608", "8.00", "1");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.acp_alipay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.acp_weichat_pay).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.acp_epay_layout).getVisibility());
    }

    @Test
    public void resultWithoutTypeShowsThePlainEntry() throws Exception {
        AppDriver.login("13800138001", "abc123");
        // With only "data" and no "type" extra, the result screen shows the generic success text.
        Activity result = AppDriver.start(PayResultAct.class, new Intent().putExtra("data", "1"));
        assertEquals("操作成功", ((TextView) result.findViewById(R.id.apcr_order_result)).getText().toString());
    }

    @Test
    public void alipayAndWechatPayAnswerUnpaid() throws Exception {
        Activity pay = payAct("13800138001", "abc123", "C2026121602", "12.00", "1");
        pay.findViewById(R.id.acp_alipay).performClick();
        pay.findViewById(R.id.acpcar_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()), 15000));
        pay.findViewById(R.id.acp_weichat_pay).performClick();
        // Confirm is not clickable for a while after the Alipay attempt; the sleep and the wait
        // let it recover before the WeChat tap.
        Thread.sleep(1100);
        AppDriver.waitFor(() -> pay.findViewById(R.id.acpcar_confirm).isClickable(), 3000);
        pay.findViewById(R.id.acpcar_confirm).performClick();
        // With no WeChat app present, the WeChat path ends in a toast and starts no activity.
        assertTrue(AppDriver.waitFor(() -> "您未安装微信".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /** Test-only: the Alipay stand-in answers paid (9000) for this test alone. */
    @Implements(className = "com.alipay.sdk.app.PayTask")
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> m = new HashMap<>();
            m.put("resultStatus", "9000");
            return m;
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay")
    public void paidAlipayAndWechatReplyOpenThePaidResult() throws Exception {
        Activity pay = payAct("13800138001", "abc123", "C2026121602", "12.00", "1");
        pay.findViewById(R.id.acp_alipay).performClick();
        pay.findViewById(R.id.acpcar_confirm).performClick();
        Activity result = AppDriver.next(pay, 15000);
        assertEquals(PayResultAct.class, result.getClass());
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.apcr_order_result)).getText().toString());

        // the WeChat app's paid reply for a top-up ("2") routes to the recharged result
        WXPayEntryActivity wx = AppDriver.start(WXPayEntryActivity.class, new Intent());
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = "2";
        wx.onResp(resp);
        Intent next = shadowOf(wx).getNextStartedActivity();
        assertEquals(PayResultAct.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", -1));
    }
}
