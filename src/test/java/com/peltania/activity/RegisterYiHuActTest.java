/*
 * Drives the registration screen end to end under Robolectric against a backend started by open().
 * open() goes from LoginAct to the register screen, pick() chooses a hospital from the backend-fed
 * picker, and fill() enters phone, SMS code, password and agreement and returns the code it read.
 * The first test has a wrong code refused before the right one logs in, then logs in again by
 * password; the second adds real-name fields and a badge photo answered through the album and crop
 * intents. Screens and the location property are reset after each test, and the backend is stopped
 * once after the class.
 */
package com.peltania.activity;

import static com.peltania.activity.LoginActTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.bean.UserInfoBean;
import com.peltania.net.DbDataManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Register (activate) an account at a hospital picked from the list, by SMS code; then logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterYiHuActTest {

    /**
     * Runs after every test so a location set by one test cannot carry into the next.
     */
    @After
    public void close() throws Exception {
        System.clearProperty("standin.location");
        AppDriver.closeAll();
    }

    /**
     * Stopped once per class, not per test, so both tests share one backend run; they register
     * different phones (…6010, …6011) so the two accounts do not clash.
     */
    @AfterClass
    public static void freshBackend() {
        AppDriver.stopBackend();  // users were added
    }

    @Test
    public void registersAtAPickedHospitalAndLogsIn() throws Exception {
        Activity reg = open();
        AppDriver.answerPermissions(false);  // location refused: the list comes unsorted
        // Row 1 must hold this hospital; the stored hospital id is later checked to be 2.
        pick(reg, 1, "示例第二医院");
        // For this hospital the ar_to_c section stays hidden, so no name, number or photo is asked
        // for.
        assertEquals(View.GONE, reg.findViewById(R.id.ar_to_c).getVisibility());
        String code = fill(reg, "13600136010");

        set(reg, R.id.ar_code_edit, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        // The code now in the field differs from the sent one only in its first digit: a leading 1
        // becomes 2, anything else becomes 1. For example, 482913 becomes 182913, so the code
        // keeps its length but is surely wrong.
        reg.findViewById(R.id.ar_confirm_btn).performClick();
        // No next screen may open within 3000 ms; the refusal shows only as a toast.
        assertNull(AppDriver.next(reg, 3000));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        set(reg, R.id.ar_code_edit, code);
        reg.findViewById(R.id.ar_confirm_btn).performClick();
        // With the sent code restored, registration logs straight in and opens MainAct.
        assertEquals(MainAct.class, AppDriver.next(reg, 20000).getClass());
        // The stored user record must hold the registered phone and the hospital picked at row 1.
        UserInfoBean user = DbDataManager.getInstance(reg).getUserInfo();
        assertEquals("13600136010", user.getMobile());
        assertEquals("2", user.getHospital_id());
        // A second login with the password set in fill() shows the new account works outside the
        // registration flow.
        assertEquals(MainAct.class, LoginActTest.type(AppDriver.start(LoginAct.class, new Intent()), "13600136010", "reg12345", 20000).getClass());
    }

    @Test
    public void registersAtARealNameHospitalWithBadgePhoto() throws Exception {
        System.setProperty("standin.location", "31.19,121.44");  // the device stands next to hospital 3
        Activity reg = open();
        AppDriver.answerPermissions(true);
        pick(reg, 0, "示例第三医院");  // nearest first
        // This hospital shows the ar_to_c section, so name, job number and badge photo become part
        // of the form.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ar_to_c).getVisibility());
        fill(reg, "13600136011");
        set(reg, R.id.ar_name_edit, "李新");
        set(reg, R.id.ar_num_edit, "E3021");
        assertFalse(reg.findViewById(R.id.ar_confirm_btn).isEnabled());  // no photo yet

        // the badge photo: from the album, then cropped, as the gallery and crop apps answer
        reg.findViewById(R.id.ar_add_photo_rl).performClick();
        // Choosing the album, then granting the permission prompt that follows, makes the screen
        // start an ACTION_PICK intent that the shadow records.
        AppDriver.latestDialog().findViewById(R.id.dc_photo_album).performClick();
        AppDriver.answerPermissions(true);
        ShadowActivity shadow = shadowOf(reg);
        Intent album = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // A 400x300 JPEG written to the cache dir acts as the image the gallery returns, by its
        // file Uri.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "badge.jpg");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 90, 160));
        try (OutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering the album result must make the screen start a crop intent on that same file.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), crop.getData());
        // The crop intent names where its output goes; a 160x120 scaled copy is written there, as
        // a crop app would, before the crop result is answered.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createScaledBitmap(photo, 160, 120, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo preview is checked only after the crop result arrives.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ar_photo_iv).getVisibility());
        // The screenshot takes the parent of the ar_to_c section, so the form around it is
        // captured.
        AppDriver.screenshot((View) reg.findViewById(R.id.ar_to_c).getParent(), "register-real-name");

        set(reg, R.id.ar_rem_phone_edit, "1380013800");
        // The referrer phone here has 10 digits, one short of 11, and is refused with a toast.
        reg.findViewById(R.id.ar_confirm_btn).performClick();
        assertEquals("请输入正确的推荐人手机号", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.ar_rem_phone_edit, "13800138001");
        // With an 11-digit referrer the form passes and registration completes.
        reg.findViewById(R.id.ar_confirm_btn).performClick();
        assertEquals(MainAct.class, AppDriver.next(reg, 20000).getClass());
        UserInfoBean user = DbDataManager.getInstance(reg).getUserInfo();
        assertEquals("3", user.getHospital_id());
        assertEquals("李新", user.getReal_name());
        assertEquals("E3021", user.getJob_num());
        // The backend log must show this phone registered at hospital 3 with a photo; [1-9]\d*
        // rules out 0 bytes, and (?s) lets .* cross log lines.
        assertTrue(AppDriver.backendLog().matches("(?s).*registered user \\d+ \\(13600136011\\) at hospital 3, badge photo [1-9]\\d* bytes.*"));
    }

    /** LoginAct -> register screen. */
    static Activity open() throws Exception {
        AppDriver.startBackend();
        Activity login = AppDriver.start(LoginAct.class, new Intent());
        login.findViewById(R.id.al_register).performClick();
        // The screen the register link opens within 5000 ms is returned as the register screen.
        return AppDriver.next(login, 5000);
    }

    /** Opens the hospital picker (list from the backend) and picks the hospital expected at that row. */
    static void pick(Activity reg, int row, String hospital) throws Exception {
        reg.findViewById(R.id.ar_hos_name_et).performClick();
        // Waits until the picker list exists and has exactly three children, so the row index is
        // only used once the backend's whole list is shown.
        assertTrue(AppDriver.waitFor(() -> reg.findViewById(R.id.rcl_options1) != null
                && ((RecyclerView) reg.findViewById(R.id.rcl_options1)).getChildCount() == 3, 10000));
        // getChildAt counts rows as laid out, so row 0 is the top one.
        View item = ((RecyclerView) reg.findViewById(R.id.rcl_options1)).getChildAt(row);
        assertTrue(AppDriver.texts(item).contains(hospital));
        item.performClick();
        // The selection takes effect only once the picker's submit button is pressed.
        reg.findViewById(R.id.btnSubmit).performClick();
    }

    /** Phone, SMS code (as sent), password and agreement; returns the code. */
    static String fill(Activity reg, String phone) throws Exception {
        set(reg, R.id.ar_phone_num_edit, phone);
        reg.findViewById(R.id.ar_get_code_btn).performClick();
        // Waiting for the sent-code toast makes sure the code was issued before it is read.
        assertTrue(AppDriver.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The code is read from AppDriver for the "register" purpose and this phone.
        String code = AppDriver.smsCode("register", phone);
        set(reg, R.id.ar_code_edit, code);
        set(reg, R.id.ar_pwd_edit, "reg12345");
        ((CheckBox) reg.findViewById(R.id.ar_agreement_check)).setChecked(true);
        return code;
    }
}
