/*
 * Exercises the hospital card and wallet screens: opening a card from a scanned number, recharge,
 * the pay code that refreshes, paying a scanned receipt, recovering a lost card token, reporting a
 * loss, and resetting the pay password. The helpers read values back from the backend log by regex
 * (logged, smsCode), set or type text, join a screen's texts for contains checks, lay out a
 * RecyclerView so an item can be clicked, and feed a decoded QR result to the scanner. Each test
 * logs in with its own account, and several read the same shared log.
 */
package com.peltania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.peltania.AppDriver;
import com.peltania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Hospital card and wallet screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The last value the stand-in logged for this pattern (SMS codes are only logged, pay codes are logged as issued). */
    static String logged(String regex) {
        // Scans the whole log and keeps group 1 of the last match, so repeated entries give the
        // newest; it returns null if nothing matches.
        Matcher m = Pattern.compile(regex).matcher(AppDriver.backendLog());
        String last = null;
        while (m.find()) last = m.group(1);
        return last;
    }

    /** Taps the get-code button and reads the new SMS code the stand-in logged for the phone. */
    static String smsCode(Activity a, int button, String mobile) throws Exception {
        // The code logged before the click is remembered, so an older code for the same phone is
        // not taken for the new one; \w+ lets any card-* purpose match.
        String regex = "sms card-\\w+ code for " + mobile + ": (\\d{6})", before = logged(regex);
        a.findViewById(button).performClick();
        AppDriver.waitFor(() -> logged(regex) != null && !logged(regex).equals(before), 15000);
        return logged(regex);
    }

    /**
     * Sets the text in one call, unlike type(), which appends one character at a time.
     */
    static void text(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Types key by key, as a user does (the last digit of a password submits). */
    static void type(Activity a, int id, String s) {
        TextView field = a.findViewById(id);
        // Cleared first, so a second call replaces an earlier entry instead of extending it.
        field.setText("");
        // One append per character, so a listener on the field sees each growing length, as it
        // would with real keystrokes.
        for (char c : s.toCharArray()) ((android.widget.EditText) field).append(String.valueOf(c));
    }

    static String screen(Activity a) {
        // All texts in the window are joined by "|", so one contains check can look across the
        // whole screen.
        return String.join("|", AppDriver.texts(a.getWindow().getDecorView()));
    }

    static void clickItem(Activity a, int recycler, int position) {
        RecyclerView list = a.findViewById(recycler);
        // Measuring and laying out the list inside fixed 720x1280 bounds creates its item views,
        // so findViewHolderForAdapterPosition can return a holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void scan(TwoDimensionAct scanner, String text) {
        // Calls the decode callback directly with a QR result that carries only the text, so no
        // camera frame is needed.
        scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
    }

    @Test
    public void scannedCardOpensWithSmsAndPayPasswordThenTheWalletShowsIt() throws Exception {
        AppDriver.login("13900139002", "pass1234");
        Activity wallet = AppDriver.start(MyWalletAct.class, new Intent());
        // Row 0 opens a dialog asking for the card to be opened first, because this account has no
        // card yet.
        clickItem(wallet, R.id.amw_recycler_view, 0);
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("请先开通一卡通"));

        QrScanAct qr = AppDriver.start(QrScanAct.class, new Intent());
        // The scanned card number opens OpenECardAct with the card number field disabled.
        scan(qr, "880000000002");
        Activity open = AppDriver.next(qr, 15000);
        assertEquals(OpenECardAct.class, open.getClass());
        assertFalse(open.findViewById(R.id.aoe_card_num_et).isEnabled());
        // The SMS code is read from the backend log after tapping the get-code button.
        text(open, R.id.aoe_et_code, smsCode(open, R.id.aoe_tv_get_code, "13900139002"));
        AppDriver.screenshot(open.getWindow().getDecorView(), "open_ecard");
        text(open, R.id.amp_pwd1, "123456");
        text(open, R.id.amp_pwd2, "123456");
        // Matching but too simple passwords are refused with a toast: 123456 is refused here, and
        // 135790 is accepted below.
        open.findViewById(R.id.aoe_tv_confirm).performClick();
        assertEquals("密码过于简单，请重新设置", ShadowToast.getTextOfLatestToast());
        text(open, R.id.amp_pwd1, "135790");
        text(open, R.id.amp_pwd2, "135790");
        open.findViewById(R.id.aoe_tv_confirm).performClick();
        // Success returns to MyWalletAct, which must now show 30.00.
        Activity opened = AppDriver.next(open, 15000);
        assertEquals(MyWalletAct.class, opened.getClass());
        assertTrue(screen(opened).contains("30.00"));
    }

    @Test
    public void rechargeCreatesABillAndAlipayAnswersUnpaid() throws Exception {
        AppDriver.login("13800138001", "abc123");
        Activity wallet = AppDriver.start(MyWalletAct.class, new Intent());
        // Row 1 of the wallet list opens CardRechargeAct.
        clickItem(wallet, R.id.amw_recycler_view, 1);
        Activity recharge = AppDriver.next(wallet, 5000);
        assertEquals(CardRechargeAct.class, recharge.getClass());
        // Confirming before any amount is chosen is refused with a toast.
        recharge.findViewById(R.id.afc_confirm).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        // Item 2 of the amount list is the one the backend logs as 100.00 below.
        clickItem(recharge, R.id.afc_recycler, 2);
        recharge.findViewById(R.id.afc_alipay).performClick();
        recharge.findViewById(R.id.afc_confirm).performClick();
        // The payment comes back cancelled, and that toast is the proof.
        assertTrue(AppDriver.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // The bill is created all the same and logged as unpaid.
        assertTrue(logged("recharge bill \\S+ of (100\\.00), unpaid") != null);
    }

    @Test
    public void payCodeShowsTheIssuedCodeAndRefreshesEveryMinute() throws Exception {
        AppDriver.login("13800138001", "abc123");
        Activity code = AppDriver.start(PayCodeAct.class, new Intent());
        TextView shown = code.findViewById(R.id.apc_tv_bar_code);
        assertTrue(AppDriver.waitFor(() -> shown.getText().length() > 0, 15000));
        // Spaces are removed before the shown code is compared with the digits in the log.
        String first = shown.getText().toString().replace(" ", "");
        AppDriver.screenshot(code.getWindow().getDecorView(), "pay_code");
        assertEquals(logged("pay code (\\d+) for account 6001000001"), first);

        // Advancing the main looper by 61 s runs anything posted for up to a minute later, without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(AppDriver.waitFor(() -> !shown.getText().toString().replace(" ", "").equals(first), 15000));
        // The refreshed code must again match the latest one issued for the account.
        assertEquals(logged("pay code (\\d+) for account 6001000001"), shown.getText().toString().replace(" ", ""));
        // the push that confirms a pay-code payment (delivered by the push service, a device part)
        Intent push = new Intent(cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA,
                        "{\"refresh_code\":\"paycodefinish\",\"data\":{\"consumption_amount\":\"6.50\",\"charge_time\":\"08:16:12\"}}");
        code.sendBroadcast(push.setPackage(code.getPackageName()));   // to the receiver the manifest registers
        // The push opens PayCodeSuccessAct, which shows the 6.50 amount taken from the push extra.
        Activity done = AppDriver.next(code, 5000);
        assertEquals(PayCodeSuccessAct.class, done.getClass());
        assertTrue(screen(done).contains("6.50元"));
    }

    @Test
    public void scannedReceiptCodeIsPaidByCard() throws Exception {
        AppDriver.login("13700137003", "abc123");
        QrScanAct qr = AppDriver.start(QrScanAct.class, new Intent());
        // The code parameter of the receipt URL leads ScanPayAct to load an amount of 8.50 for
        // RC1002.
        scan(qr, "https://app.example/codepay?code=RC1002");
        Activity pay = AppDriver.next(qr, 5000);
        assertEquals(ScanPayAct.class, pay.getClass());
        assertTrue(AppDriver.waitFor(() -> "8.50".equals(((TextView) pay.findViewById(R.id.asp_money_et)).getText().toString()), 15000));
        // Choosing the card option and then confirming brings up the password entry.
        pay.findViewById(R.id.acp_epay_layout).performClick();
        pay.findViewById(R.id.acpcar_confirm).performClick();
        // A wrong password first gets an error in the dialog.
        PayActTest.typePassword("111111");
        assertTrue(AppDriver.waitFor(() -> PayActTest.dialogText().contains("支付密码错误"), 15000));
        // Waits up to 3000 ms for confirm to become clickable again before the retry; this wait's
        // result is not asserted.
        AppDriver.waitFor(() -> pay.findViewById(R.id.acpcar_confirm).isClickable(), 3000);
        pay.findViewById(R.id.acpcar_confirm).performClick();
        PayActTest.typePassword("369258");
        Activity done = AppDriver.next(pay, 15000);
        assertEquals(ScanPaySuccessAct.class, done.getClass());
        assertTrue(screen(done).contains("8.50"));
        AppDriver.screenshot(done.getWindow().getDecorView(), "scan_pay_success");
    }

    /** A card token the pay server no longer knows (-63) is dropped from the cache and fetched again, so the balances still show. */
    @Test
    public void lostCardTokenIsFetchedAgain() throws Exception {
        AppDriver.login("13800138001", "abc123");
        Activity wallet = AppDriver.start(MyWalletAct.class, new Intent());
        // The balances must load first, so that the token entry exists in the cache.
        assertTrue(AppDriver.waitFor(() -> screen(wallet).contains("170.00"), 15000));
        com.peltania.cache.CacheManager cache = com.peltania.cache.CacheManager.getInstance(wallet);
        com.peltania.cache.BaseCacheBean token = cache.getCache("https://pay.medportal.example/build/token");
        // Only the e_token value in the cached JSON is swapped for one the pay server does not
        // know; the rest of the entry is left as it was.
        token.setResultJson(token.getResultJson().replaceAll("\"e_token\":\"[^\"]+\"", "\"e_token\":\"lost\""));
        cache.saveOrUpdate(token);
        // A new wallet screen reads the altered token and must still reach 170.00, so the token
        // has to be fetched again.
        Activity again = AppDriver.start(MyWalletAct.class, new Intent());
        assertTrue(AppDriver.waitFor(() -> screen(again).contains("170.00"), 15000));
    }

    @Test
    public void reportedLossFreezesTheCardSoItCannotPay() throws Exception {
        AppDriver.login("13600136004", "abc123");
        Activity wallet = AppDriver.start(MyWalletAct.class, new Intent());
        // This wait is not asserted; it only lets the balance load before the click.
        AppDriver.waitFor(() -> screen(wallet).contains("50.00"), 15000);
        // Row 4 of the wallet list opens ReportTheLossAct.
        clickItem(wallet, R.id.amw_recycler_view, 4);
        Activity loss = AppDriver.next(wallet, 5000);
        assertEquals(ReportTheLossAct.class, loss.getClass());
        text(loss, R.id.artl_et_phone, "13600136004");
        text(loss, R.id.artl_et_code, smsCode(loss, R.id.artl_tv_get_code, "13600136004"));
        text(loss, R.id.artl_et_pay_code, "2581");
        // A 4-digit pay password is refused for its format, with a toast.
        loss.findViewById(R.id.artl_tv_confirm).performClick();
        assertEquals("支付密码格式不正确", ShadowToast.getTextOfLatestToast());
        type(loss, R.id.artl_et_pay_code, "111111");   // a wrong password is refused, and the SMS code stays good
        // The refusal is checked in the backend log for card 6001000004.
        assertTrue(AppDriver.waitFor(() -> AppDriver.backendLog().contains("pay password refused for card 6001000004"), 15000));
        type(loss, R.id.artl_et_pay_code, "258147");   // the 6th digit submits
        // The dialog must report that the card is reported lost and frozen.
        assertTrue(AppDriver.waitFor(() -> PayActTest.dialogText().contains("您的一卡通已挂失，已冻结"), 15000));

        // A payment for the same account, made with the password that just worked, must be refused
        // because the card is frozen.
        Activity pay = PayActTest.payAct("13600136004", "abc123", "C2026121606", "5.00", "1");
        pay.findViewById(R.id.acp_epay_layout).performClick();
        pay.findViewById(R.id.acpcar_confirm).performClick();
        PayActTest.typePassword("258147");
        assertTrue(AppDriver.waitFor(() -> PayActTest.dialogText().contains("一卡通已挂失，不能支付"), 15000));
    }

    @Test
    public void payPasswordResetBySmsPaysWithTheNewOneOnly() throws Exception {
        AppDriver.login("13500135005", "abc123");
        Activity reset = AppDriver.start(ModifyPayPwdAct.class, new Intent());
        text(reset, R.id.ampp_et_phone, "13500135005");
        text(reset, R.id.ampp_et_code, smsCode(reset, R.id.ampp_tv_get_code, "13500135005"));
        text(reset, R.id.ampp_et_pwd, "963852");
        type(reset, R.id.ampp_et_pwd2, "963850");   // the 6th digit of the confirmation submits
        // The mismatch is reported at once with a toast.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.ampp_et_pwd2, "963852");
        assertTrue(AppDriver.waitFor(() -> "支付密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 15000));

        // This payAct overload is given no phone or password, unlike the one in the loss test.
        Activity pay = PayActTest.payAct("C2026121607", "6.00", "1");
        pay.findViewById(R.id.acp_epay_layout).performClick();
        pay.findViewById(R.id.acpcar_confirm).performClick();
        // A password other than the newly set one is refused.
        PayActTest.typePassword("741852");
        assertTrue(AppDriver.waitFor(() -> PayActTest.dialogText().contains("支付密码错误"), 15000));
        AppDriver.waitFor(() -> pay.findViewById(R.id.acpcar_confirm).isClickable(), 3000);
        pay.findViewById(R.id.acpcar_confirm).performClick();
        PayActTest.typePassword("963852");
        // The new password completes the payment and opens PayResultAct.
        assertEquals(PayResultAct.class, AppDriver.next(pay, 15000).getClass());
    }
}
