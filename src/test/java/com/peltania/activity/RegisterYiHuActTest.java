package com.peltania.activity;

import static com.peltania.activity.LoginActTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.bean.UserInfoBean;
import com.peltania.net.DbDataManager;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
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
}
