/*
 * Tests punching in on the attendance screens with the backend AppDriver starts. A system property
 * places the phone, and PhoneCamera replaces the camera. punchScreen logs in with optional backend
 * settings, walks Mine, attendance record and punch, grants the permissions, and waits until the
 * place name shows. The tests punch inside and outside the hospital's area, punch with a photo
 * that Receiver catches from the EventBus, and page and filter the punch log. After each test the
 * location property is cleared and all activities are closed.
 */
package com.peltania.activity;

import static com.peltania.activity.PerksCouponsTest.count;
import static com.peltania.activity.PerksCouponsTest.dialogWith;
import static com.peltania.activity.PerksCouponsTest.leave;
import static com.peltania.activity.PerksCouponsTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.event.EventMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import de.greenrobot.event.EventBus;

/** Punching in by location or photo, and the punch log, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PerksAttendanceTest.PhoneCamera.class)
public class PerksAttendanceTest {
    /** About 70 m from hospital 1 (range 800 m), and about 2.3 km from it. */
    static final String INSIDE = "23.1295,113.2650,广州市,广州市越秀区示例路1号,门诊楼东门";
    /**
     * Each place is latitude, longitude, city, address and place name, comma-separated;
     * punchScreen waits for the part after the last comma.
     */
    static final String OUTSIDE = "23.1500,113.2644,广州市,广州市越秀区示例路99号,示例广场";

    /** The phone's camera: hands the shot over as JPEG bytes, as the device does. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * Static, so a test can set it before the camera screen takes a picture; it stays set for
         * later tests in the run.
         */
        static byte[] shot;
        @RealObject
        Camera real;

        /**
         * Calls the shutter callback, then the JPEG callback with shot and the real Camera; the
         * raw callback is never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) shutter.onShutter();
            if (jpeg != null) jpeg.onPictureTaken(shot, real);
        }
    }

    /** Receives the photo SavePhotoAct hands back (EM 129). */
    public static class Receiver {
        byte[] photo;

        public void onEventMainThread(EventMessage m) {
            // Only event 129 is kept, its data taken as the photo's bytes.
            if (m.event == 129) photo = (byte[]) m.data;
        }
    }

    @After
    public void restore() throws Exception {
        // Clearing the location keeps one test's place from carrying into the next.
        System.clearProperty("standin.location");
        AppDriver.closeAll();
    }

    /** Opens the punch screen as the user does: Mine, attendance record, "go punch"; waits for the location fix. */
    Activity punchScreen(String place, String... settings) throws Exception {
        System.setProperty("standin.location", place);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA");
        AppDriver.stopBackend();
        Activity main = AppDriver.login("13800138001", "abc123", settings);
        main.findViewById(R.id.am_wode).performClick();
        // The Mine page's views exist only after the tab is tapped, so the record entry is waited
        // for before it is clicked.
        AppDriver.waitFor(() -> main.findViewById(R.id.fw_attendance_record) != null, 5000);
        main.findViewById(R.id.fw_attendance_record).performClick();
        Activity record = AppDriver.next(main, 5000);
        // Each screen left behind is paused and stopped, as when another screen covers it.
        leave(main);
        record.findViewById(R.id.toolbar_right).performClick();
        Activity punch = AppDriver.next(record, 5000);
        leave(record);
        // Answers the location prompt; the photo test answers the camera prompt later.
        AppDriver.answerPermissions(true);   // location
        // For INSIDE this takes the text after the last comma, "门诊楼东门", and the screen must read
        // "当前位置：" followed by it.
        String poi = place.substring(place.lastIndexOf(',') + 1);
        TextView here = (TextView) punch.findViewById(R.id.icoa_cur_address_tv);
        assertTrue(AppDriver.waitFor(() -> ("当前位置：" + poi).equals(here.getText().toString()), 10000));
        return punch;
    }

    /** Inside the hospital's area the punch is stored and shows as today's first punch. */
    @Test
    public void punchInsideTheAreaIsStored() throws Exception {
        Activity punch = punchScreen(INSIDE);
        assertEquals("立即打卡", ((TextView) punch.findViewById(R.id.icoa_confirm_btn)).getText().toString());
        punch.findViewById(R.id.icoa_confirm_btn).performClick();
        TextView said = (TextView) dialogWith(R.id.dialog_eh_content).findViewById(R.id.dialog_eh_content);
        assertEquals("打卡成功", said.getText().toString());
        AppDriver.screenshot(punch.getWindow().getDecorView(), "punch");
        TextView first = (TextView) punch.findViewById(R.id.icoa_first_address_tv), last = (TextView) punch.findViewById(R.id.icoa_second_address_tv);
        // The stored punch may show as either the first or the second address of the day, so both
        // are accepted.
        assertTrue("门诊楼东门".equals(first.getText().toString()) || "门诊楼东门".equals(last.getText().toString()));
    }

    /** Outside the area the punch is refused with the distance, and nothing is stored. */
    @Test
    public void punchOutsideTheAreaIsRefused() throws Exception {
        Activity punch = punchScreen(OUTSIDE);
        punch.findViewById(R.id.icoa_confirm_btn).performClick();
        TextView said = (TextView) dialogWith(R.id.dialog_eh_content).findViewById(R.id.dialog_eh_content);
        assertTrue(said.getText().toString(), said.getText().toString().startsWith("您不在考勤范围内"));
        // The refused place name appears nowhere on the screen, showing no punch was stored.
        assertFalse(AppDriver.texts(punch.getWindow().getDecorView()).contains("示例广场"));
    }

    /** Where the hospital asks for a photo, the camera's shot is turned, scaled to 200x200 and punched with. */
    @Test
    public void photoPunchUploadsTheTurnedPhoto() throws Exception {
        // A 640×480 landscape frame of one colour, compressed to JPEG, becomes the camera's shot.
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(0x4A, 0x90, 0xE2));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        PhoneCamera.shot = jpeg.toByteArray();
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A back camera at id 0 and a front camera at id 1 are registered for the camera screen to
        // find.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            // This setting makes the hospital ask for a photo, which changes the button's text.
            Activity punch = punchScreen(INSIDE, "standin.attendancePhoto=true");
            assertEquals("拍照打卡", ((TextView) punch.findViewById(R.id.icoa_confirm_btn)).getText().toString());
            punch.findViewById(R.id.icoa_confirm_btn).performClick();
            AppDriver.answerPermissions(true);   // camera
            Activity camera = AppDriver.next(punch, 5000);
            SurfaceView preview = (SurfaceView) camera.findViewById(R.id.amp_preview_view);
            // Each callback of the fake holder is told the surface exists, as the display would
            // do.
            for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
                c.surfaceCreated(preview.getHolder());   // the display gives the preview its surface
            camera.findViewById(R.id.amp_take_photo_img).performClick();
            Activity save = AppDriver.next(camera, 5000);
            Bitmap shown = ((BitmapDrawable) ((ImageView) save.findViewById(R.id.asp_photo_img)).getDrawable()).getBitmap();
            // The save screen shows the shot turned: 640 wide by 480 high becomes 480 by 640.
            assertEquals(480, shown.getWidth());
            assertEquals(640, shown.getHeight());
            AppDriver.screenshot(save.getWindow().getDecorView(), "photo");
            save.findViewById(R.id.asp_save_photo_tv).performClick();
            // The bytes Receiver caught decode to a 200×200 image.
            Bitmap sent = BitmapFactory.decodeByteArray(receiver.photo, 0, receiver.photo.length);
            assertEquals(200, sent.getWidth());
            assertEquals(200, sent.getHeight());
            TextView said = (TextView) dialogWith(R.id.dialog_eh_content).findViewById(R.id.dialog_eh_content);
            assertEquals("打卡成功", said.getText().toString());
            // After the photo punch, both the camera and save screens are finishing.
            assertTrue(camera.isFinishing() && save.isFinishing());
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
    }

    /** This month's log by default, last month in pages of ten, and a picked range; a range needs its start date. */
    @Test
    public void punchLogThisMonthLastMonthAndRange() throws Exception {
        // Restarting the backend restores the seed punch log.
        AppDriver.stopBackend();
        AppDriver.startBackend();
        leave(AppDriver.login("13800138001", "abc123"));
        Activity log = AppDriver.start(AttendanceRecordAct.class, new Intent());
        RecyclerView list = (RecyclerView) log.findViewById(R.id.aar_list_view);
        assertTrue(AppDriver.waitFor(() -> count(list) == 1, 15000));   // the seed's punches on the 1st of this month

        TextView month = (TextView) log.findViewById(R.id.aar_last_month_tv);
        month.performClick();
        // Last month fills one page of ten, and the button's text switches to this month.
        assertTrue(AppDriver.waitFor(() -> count(list) == 10, 15000));
        assertEquals("本月考勤", month.getText().toString());
        AppDriver.screenshot(log.getWindow().getDecorView(), "last-month");
        pullUp(list, (android.view.View) list.getParent());
        // The drag requests the next page, which brings the count to 11.
        assertTrue(AppDriver.waitFor(() -> count(list) == 11, 15000));

        log.findViewById(R.id.aar_confirm_tv).performClick();
        // Confirm without a start date is refused with a toast.
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
        log.findViewById(R.id.aar_first_date_tv).performClick();
        ((WheelView) log.findViewById(R.id.day)).setCurrentItem(0);   // the 1st of this month
        log.findViewById(R.id.btnSubmit).performClick();
        log.findViewById(R.id.aar_confirm_tv).performClick();
        assertTrue(AppDriver.waitFor(() -> count(list) == 1, 15000));
    }
}
