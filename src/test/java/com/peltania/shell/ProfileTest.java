/*
 * Tests of the profile, settings, password, phone and share screens. Each test logs in through
 * AppDriver, drives views by id, and checks toasts, dialogs, started intents, the local user store
 * and the backend's log. Teardown reuses MainShellTest.fresh, so each test starts from a fresh
 * backend with all activities closed. The helpers set a field's text directly, wait up to 10 s for
 * an exact toast text, and read the URL an H5 page loaded.
 */
package com.peltania.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.LoginAct;
import com.peltania.activity.MainAct;
import com.peltania.activity.ModifyPhoneAct;
import com.peltania.activity.ModifyPwdAct;
import com.peltania.activity.SettingAct;
import com.peltania.activity.ShareAct;
import com.peltania.activity.UserInfoAct;
import com.peltania.net.DbDataManager;
import com.peltania.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Profile and settings against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {

    @org.junit.After
    public void fresh() throws Exception {
        // The same teardown as MainShellTest: the backend is stopped and all activities are
        // closed.
        new MainShellTest().fresh();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static boolean toastSays(String text) throws InterruptedException {
        // Only the latest toast is compared, so an earlier toast with the same text stops counting
        // once a newer one appears.
        return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** The stored user's profile; an album pick, cropped, is uploaded, stored and its URL kept. */
    @Test
    public void userInfoShowsProfileAndUploadsAvatar() throws Exception {
        AppDriver.login("13800138001", "abc123");
        // Granting storage and camera in advance lets the photo flow go straight on to the album
        // pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoAct info = AppDriver.start(UserInfoAct.class, new Intent());
        assertTrue(MainShellTest.texts(info).containsAll(java.util.List.of("王小明", "13800138001", "示例第一医院", "内科", "护士", "主管护师")));
        info.findViewById(R.id._aui_photo_layout).performClick();
        AppDriver.latestDialog().findViewById(R.id.dc_photo_album).performClick();
        AppDriver.answerPermissions(true);   // granted before: Dexter's screen finds it so
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is a 40 by 40 all-red PNG in the cache dir, so the avatar can later be
        // recognised by its colour.
        File picked = new File(info.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the picked file's URI makes the screen start a crop, and the test reads that
        // crop intent next.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the cropped image to the place the crop intent's EXTRA_OUTPUT points to, as a
        // crop app would, before reporting success.
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(toastSays("头像上传成功"));
        String avatar = DbDataManager.getInstance(info).getUserInfo().getAvatar();
        // The stored avatar URL begins with the user's id; the rest of the URL varies.
        assertTrue(avatar, avatar.startsWith("https://api.medportal.example/avatar/1-"));
        assertTrue(AppDriver.backendLog().contains("avatar of user 1 stored"));
        UserInfoAct again = AppDriver.start(UserInfoAct.class, new Intent());
        ImageView shown = again.findViewById(R.id.aui_photo);
        // A new UserInfoAct loads the avatar from the stored URL. A red channel above 240 at pixel
        // (5,5) means the uploaded red image came back, allowing for JPEG loss.
        assertTrue(AppDriver.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(5, 5)) > 240, 10000));
        AppDriver.screenshot(again.getWindow().getDecorView(), "profile-user-info");
    }

    /** Update check (newer build: the update dialog; same build: up to date), privacy page, logout to LoginAct. */
    @Test
    public void settingsUpdateCheckPrivacyAndLogout() throws Exception {
        AppDriver.login("13800138001", "abc123");
        SettingAct settings = AppDriver.start(SettingAct.class, new Intent());
        settings.findViewById(R.id.as_check_update).performClick();
        // The default backend offers a newer build, so the update dialog appears.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).toString().contains("2.1.6"), 10000));
        settings.findViewById(R.id.as_privacy_policy).performClick();
        Activity privacy = AppDriver.next(settings, 5000);
        assertTrue(shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("https://privacy."));
        settings.findViewById(R.id.as_logout).performClick();
        // Logout is confirmed in a dialog; after that LoginAct starts and the backend logs the
        // logout.
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppDriver.waitFor(() -> AppDriver.backendLog().contains("logout of user 1"), 10000));
    }

    /** Up to date (ev 41 success), cache size and clearing, about and what's new, feedback, WeChat bind (ev 86) and unbind (ev 87). */
    @Test
    public void settingsCacheInfoPagesFeedbackAndWeChat() throws Exception {
        // Restarts the backend with 30 as its latest version code, which this test takes to be the
        // app's own build, so the check must report up to date.
        AppDriver.startBackend("standin.latestVersionCode=30");   // the app's own build is the latest
        // Logs in through LoginAct's own fields rather than AppDriver.login, keeping the
        // controller so the screen can be destroyed afterwards.
        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class).setup();
        type(login.get(), R.id.al_phonenum, "13800138001");
        type(login.get(), R.id.al_pwd, "abc123");
        login.get().findViewById(R.id.al_confirm).performClick();
        assertTrue(AppDriver.next(login.get(), 20000) instanceof MainAct);
        login.pause().stop().destroy();   // finished on login: gone, as on a device, before WeChat answers
        DiskCache disk = ImageLoader.getInstance().getDiskCache();
        disk.clear();   // the loader is one per JVM: images of earlier tests stay in it
        // 3 << 19 is 1,572,864 bytes, which is 1.5 MB; the settings screen shows it as 1.5M.
        disk.save("https://img.clinicapp.example/cached.png", new ByteArrayInputStream(new byte[3 << 19]), null);
        SettingAct settings = AppDriver.start(SettingAct.class, new Intent());
        TextView size = settings.findViewById(R.id.as_size), wx = settings.findViewById(R.id.as_wx_tv);
        assertEquals("1.5M", size.getText().toString());
        AppDriver.screenshot(settings.getWindow().getDecorView(), "profile-settings");
        settings.findViewById(R.id.as_clear_cahe).performClick();
        // Clearing shows 0.0M at once and removes the cached file.
        assertEquals("0.0M", size.getText().toString());
        assertFalse(disk.get("https://img.clinicapp.example/cached.png").exists());
        settings.findViewById(R.id.as_check_update).performClick();
        assertTrue(toastSays(settings.getString(R.string.dangqianyishizuixinbanbenle)));
        settings.findViewById(R.id.as_about_tv).performClick();
        assertTrue(h5Url(AppDriver.next(settings, 5000)).contains("/About/info/1"));
        settings.findViewById(R.id.as_jieshao).performClick();
        assertTrue(h5Url(AppDriver.next(settings, 5000)).contains("/Version_state/info/"));
        settings.findViewById(R.id.as_feedback_tv).performClick();
        android.app.Dialog feedback = AppDriver.latestDialog();
        assertTrue(feedback.isShowing());
        // The feedback dialog's confirm closes it.
        feedback.findViewById(R.id.df_confirm).performClick();
        assertFalse(feedback.isShowing());
        // Without WeChat installed, tapping bind only shows a toast.
        wx.performClick();
        assertEquals(settings.getString(R.string.ninweianweixin), ShadowToast.getTextOfLatestToast());
        SendAuth.Resp resp = new SendAuth.Resp();   // WeChat hands back the user's authorisation as the SDK does
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-0002-a";
        // After onResp the label turns to bound, and the stored user carries the open id that the
        // backend returns for this code.
        AppDriver.start(WXEntryActivity.class, new Intent()).onResp(resp);
        assertTrue(AppDriver.waitFor(() -> settings.getString(R.string.yibangding).equals(wx.getText().toString()), 10000));
        assertEquals("wx-open-0002", DbDataManager.getInstance(settings).getUserInfo().getOpen_id());
        // Once WeChat is bound, the same tap asks to unbind; confirming restores the bind label,
        // and the backend logs its reply.
        wx.performClick();
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        assertTrue(AppDriver.waitFor(() -> settings.getString(R.string.bangdingweixin).equals(wx.getText().toString()), 10000));
        assertTrue(AppDriver.backendLog().contains("unbind/user -> {\"msg\":\"解绑成功\""));
    }

    static String h5Url(Activity page) {
        // Reads the URL last loaded by the anews_webview of an H5 page.
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.anews_webview)).getLastLoadedUrl();
    }

    /** ModifyPwdAct's checks refuse; a good change makes the new password log in and the old one fail. */
    @Test
    public void changePasswordChecksAndTakesEffect() throws Exception {
        AppDriver.login("13900139002", "pass1234");
        ModifyPwdAct pwd = AppDriver.start(ModifyPwdAct.class, new Intent());
        // New passwords that do not match are refused first.
        type(pwd, R.id.amp_pwd_older, "pass1234");
        type(pwd, R.id.amp_pwd1, "newpass1");
        type(pwd, R.id.amp_pwd2, "newpass2");
        pwd.findViewById(R.id.amp_confirm).performClick();
        assertEquals(pwd.getString(R.string.xinmimabuyizhi), ShadowToast.getTextOfLatestToast());
        // Matching but only three characters long, they are refused with the password-rule
        // message.
        type(pwd, R.id.amp_pwd1, "abc");
        type(pwd, R.id.amp_pwd2, "abc");
        pwd.findViewById(R.id.amp_confirm).performClick();
        assertEquals("抱歉！" + pwd.getString(R.string.mima), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.amp_pwd1, "newpass1");
        type(pwd, R.id.amp_pwd2, "newpass1");
        // Only a valid pair is sent; afterwards the old password no longer reaches MainAct and the
        // new one does.
        pwd.findViewById(R.id.amp_confirm).performClick();
        assertTrue(toastSays("密码修改成功"));
        assertFalse(AppDriver.login("13900139002", "pass1234") instanceof MainAct);
        assertTrue(AppDriver.login("13900139002", "newpass1") instanceof MainAct);
    }

    /** ModifyPhoneAct refuses a bad phone and a short code; the SMS code changes the phone, which then logs in. */
    @Test
    public void changePhoneBySmsCode() throws Exception {
        AppDriver.login("13800138001", "abc123");
        ModifyPhoneAct phone = AppDriver.start(ModifyPhoneAct.class, new Intent());
        // A five-digit number is refused before any code is requested.
        type(phone, R.id.afp_phonenum, "12345");
        phone.findViewById(R.id.afp_getcode).performClick();
        assertEquals(phone.getString(R.string.qingshuru_zhengquephone), ShadowToast.getTextOfLatestToast());
        type(phone, R.id.afp_phonenum, "13300133007");
        phone.findViewById(R.id.afp_getcode).performClick();
        assertTrue(toastSays("验证码已发送"));
        // Reads the code the backend issued for the chgmobile purpose to that number.
        String code = AppDriver.smsCode("chgmobile", "13300133007");
        // A three-digit code is refused locally, before the real code is tried.
        type(phone, R.id.afp_code, "123");
        phone.findViewById(R.id.amp_confirm).performClick();
        assertEquals(phone.getString(R.string.yanzhengmayouwu), ShadowToast.getTextOfLatestToast());
        type(phone, R.id.afp_code, code);
        phone.findViewById(R.id.amp_confirm).performClick();
        assertTrue(toastSays("手机号修改成功"));
        // The stored user is updated, and the new number then logs in with the same password.
        assertEquals("13300133007", DbDataManager.getInstance(phone).getUserInfo().getMobile());
        assertTrue(AppDriver.login("13300133007", "abc123") instanceof MainAct);
    }

    /** The referral code is the user's mobile and is copied; sharing without WeChat installed gives the app's message. */
    @Test
    public void shareCopiesCodeAndNeedsWeChat() throws Exception {
        AppDriver.login("13800138001", "abc123");
        ShareAct share = AppDriver.start(ShareAct.class, new Intent());
        // Copy puts the user's mobile on the clipboard as the referral code.
        share.findViewById(R.id.as_copy_num_tv).performClick();
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800138001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Sharing without WeChat installed toasts the same message as binding does.
        share.findViewById(R.id.as_wechat_tv).performClick();
        assertEquals(share.getString(R.string.ninweianweixin), ShadowToast.getTextOfLatestToast());
    }
}
