package com.peltania.activity;

import static com.peltania.activity.LoginActTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.bean.UserInfoBean;
import com.peltania.net.DbDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** S4: register (activate) an account at a hospital picked from the list, by SMS code; then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterYiHuActTest {

    @After
    public void close() throws Exception {
        AppDriver.closeAll();
    }

    @AfterClass
    public static void freshBackend() {
        AppDriver.stopBackend();  // a user was added
    }

    @Test
    public void registersAtAPickedHospitalAndLogsIn() throws Exception {
        AppDriver.startBackend();
        Activity login = AppDriver.start(LoginAct.class, new Intent());
        login.findViewById(R.id.al_register).performClick();
        Activity reg = AppDriver.next(login, 5000);
        reg.findViewById(R.id.ar_get_code_btn).performClick();
        assertEquals("请选择医院名称", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.ar_hos_name_et).performClick();
        assertTrue(AppDriver.waitFor(() -> reg.findViewById(R.id.rcl_options1) != null
                && ((RecyclerView) reg.findViewById(R.id.rcl_options1)).getChildCount() == 3, 10000));
        RecyclerView rows = reg.findViewById(R.id.rcl_options1);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppDriver.texts(rows.getChildAt(i)).contains("示例第二医院")) rows.getChildAt(i).performClick();
        reg.findViewById(R.id.btnSubmit).performClick();
        assertEquals(View.GONE, reg.findViewById(R.id.ar_to_c).getVisibility());

        set(reg, R.id.ar_phone_num_edit, "13700137003");
        reg.findViewById(R.id.ar_get_code_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String code = LoginActTest.smsCode("register", "13700137003");
        set(reg, R.id.ar_code_edit, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        set(reg, R.id.ar_pwd_edit, "reg12345");
        ((CheckBox) reg.findViewById(R.id.ar_agreement_check)).setChecked(true);
        while (Shadows.shadowOf(reg).getNextStartedActivity() != null) ;  // Dexter's location permission screen
        reg.findViewById(R.id.ar_confirm_btn).performClick();
        assertNull(AppDriver.next(reg, 3000));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        set(reg, R.id.ar_code_edit, code);
        reg.findViewById(R.id.ar_confirm_btn).performClick();
        assertEquals(MainAct.class, AppDriver.next(reg, 20000).getClass());
        UserInfoBean user = DbDataManager.getInstance(reg).getUserInfo();
        assertEquals("13700137003", user.getMobile());
        assertEquals("2", user.getHospital_id());
        assertEquals(MainAct.class, LoginActTest.type(AppDriver.start(LoginAct.class, new Intent()), "13700137003", "reg12345", 20000).getClass());
    }

    @Test
    public void realNameHospitalTakesNameJobNumberAndBadgePhoto() throws Exception {
        AppDriver.startBackend();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = AppDriver.start(LoginAct.class, new Intent());
        login.findViewById(R.id.al_register).performClick();
        Activity reg = AppDriver.next(login, 5000);
        AppDriver.next(reg, 5000);  // Dexter's permission screen: location granted
        reg.findViewById(R.id.ar_hos_name_et).performClick();
        assertTrue(AppDriver.waitFor(() -> reg.findViewById(R.id.rcl_options1) != null
                && ((RecyclerView) reg.findViewById(R.id.rcl_options1)).getChildCount() == 3, 10000));
        RecyclerView rows = reg.findViewById(R.id.rcl_options1);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppDriver.texts(rows.getChildAt(i)).contains("示例第三医院")) rows.getChildAt(i).performClick();
        reg.findViewById(R.id.btnSubmit).performClick();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ar_to_c).getVisibility());
        set(reg, R.id.ar_phone_num_edit, "13600136004");
        reg.findViewById(R.id.ar_get_code_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        set(reg, R.id.ar_code_edit, LoginActTest.smsCode("register", "13600136004"));
        set(reg, R.id.ar_pwd_edit, "reg12345");
        set(reg, R.id.ar_name_edit, "赵六");
        set(reg, R.id.ar_num_edit, "C0099");
        set(reg, R.id.ar_rem_phone_edit, "1380013800");
        ((CheckBox) reg.findViewById(R.id.ar_agreement_check)).setChecked(true);

        reg.findViewById(R.id.ar_add_photo_rl).performClick();
        AppDriver.latestDialog().findViewById(R.id.dc_photo_album).performClick();
        AppDriver.next(reg, 5000);  // Dexter's permission screen: storage granted
        AppDriver.waitFor(() -> Shadows.shadowOf(reg).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(reg.getCacheDir(), "badge.png");
        Bitmap badge = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            badge.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppDriver.waitFor(() -> Shadows.shadowOf(reg).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(reg).getNextStartedActivityForResult();
        Files.copy(photo.toPath(), new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Shadows.shadowOf(reg).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(AppDriver.waitFor(() -> reg.findViewById(R.id.ar_photo_iv).getVisibility() == View.VISIBLE, 5000));

        reg.findViewById(R.id.ar_confirm_btn).performClick();
        assertEquals("请输入正确的推荐人手机号", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.ar_rem_phone_edit, "13800138001");
        reg.findViewById(R.id.ar_confirm_btn).performClick();
        assertEquals(MainAct.class, AppDriver.next(reg, 20000).getClass());
        assertEquals("3", DbDataManager.getInstance(reg).getUserInfo().getHospital_id());
        assertTrue(LoginActTest.log().contains("at hospital 3, badge photo"));
    }
}
