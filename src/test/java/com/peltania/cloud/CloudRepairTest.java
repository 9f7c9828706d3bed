/*
 * Runs cloud repair jobs end to end as a logged-in user. It covers scanning a room's QR code,
 * filing device and room repairs with voice or video, cancelling, complaining about and rating
 * orders, and the survey, quality-control and privacy pages. Most tests begin with login, which
 * fills LoginAct and waits for the cloud token. They then open a screen directly or reach it by
 * feeding a synthetic QR frame to the scanner's camera, and move on with AppDriver.next. Views are
 * pressed for real durations with hold, and list entries are found by their text with row.
 * CloudCleanTest reuses login, row, hold and videoCamera, and the final test shows the repair list
 * staying empty once the token is cleared.
 */
package com.peltania.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.activity.ChooseServiceAct;
import com.peltania.activity.LoginAct;
import com.peltania.activity.QrScanAct;
import com.peltania.cloud.activity.AudioRepairAct;
import com.peltania.cloud.activity.AudioRepairDetailAct;
import com.peltania.cloud.activity.ChooseSurvyAct;
import com.peltania.cloud.activity.DeviceDetailAct;
import com.peltania.cloud.activity.MyRepairAct;
import com.peltania.cloud.activity.PrivacyProtocolAct;
import com.peltania.cloud.activity.QrRepairAct;
import com.peltania.cloud.activity.QualityControlAct;
import com.peltania.cloud.activity.RepairDatailFormAct;
import com.peltania.cloud.activity.RepairResultAct;
import com.peltania.cloud.activity.RepairTaskAct;
import com.peltania.cloud.activity.RepairTaskRoomAct;
import com.peltania.cloud.activity.VideoRepairAct;
import com.peltania.cloud.viewutil.CloudTokenUtil;
import com.peltania.qr_codescan.CameraManager;
import com.peltania.utils.ActUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Cloud repair jobs against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudRepairTest {

    @After
    public void freshBackend() throws Exception {
        AppDriver.stopBackend();  // each job starts from the seeded records
        AppDriver.closeAll();
    }

    /** The camera sees a QR code: the surface appears, then one preview frame (NV21) shows the code in the middle. */
    static void showQr(Activity scanner, int surfaceId, CameraManager cameras, String text) throws Exception {
        SurfaceView surface = scanner.findViewById(surfaceId);
        SurfaceHolder holder = surface.getHolder();
        // Calls surfaceCreated on each callback registered with the fake holder, so the scanner
        // treats its preview surface as ready and starts the camera.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(holder);
        // Reads the CameraManager's private camera field by reflection. This gets the very camera
        // whose shadow must deliver the frame.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(cameras);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code's side is half the shorter preview side; a 640x480 preview gives a 240x240
        // code.
        int side = Math.min(size.width, size.height) / 2;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane, hence
        // width*height*3/2 bytes: 460800 for 640x480.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255 for a white background. Only bytes in the first width*height,
        // the luminance plane, are changed below.
        java.util.Arrays.fill(frame, (byte) 255);
        // These are the offsets that centre the code. With 640x480 and a side of 240, left is 200
        // and top is 120.
        int left = (size.width - side) / 2, top = (size.height - side) / 2;
        for (int y = 0; y < side; y++)
            for (int x = 0; x < side; x++)
                if (m.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
        // Waits up to 3 s for the scanner to start previewing before the frame is delivered.
        AppDriver.waitFor(() -> shadowOf(camera).isPreviewing(), 3000);
        // A single preview callback carries the single frame, so the scanner must decode the code
        // from it alone.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Logs in through LoginAct and waits for the cloud token; the home screen is not brought up. */
    static void login(String phone, String password) throws Exception {
        // The backend is started here, so a test that logs in after the previous test stopped it
        // gets a fresh one.
        AppDriver.startBackend();
        Activity login = AppDriver.start(LoginAct.class, new Intent());
        ((TextView) login.findViewById(R.id.al_phonenum)).setText(phone);
        ((TextView) login.findViewById(R.id.al_pwd)).setText(password);
        login.findViewById(R.id.al_confirm).performClick();
        // The cloud token being set marks the login as done. The last test shows the repair host
        // needs that token.
        assertTrue(AppDriver.waitFor(CloudTokenUtil::hasToken, 20000));
        while (shadowOf(login).getNextStartedActivity() != null) ;  // the home screen stays down
        // Audio, storage and camera are granted to the application up front, so screens that check
        // them find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void scanAddressOpensServicesAndRoomRepair() throws Exception {
        login("13800138001", "abc123");
        QrScanAct scan = AppDriver.start(QrScanAct.class, new Intent());
        AppDriver.waitFor(() -> false, 2000);  // the scan service's hospital list (ev 225) arrives
        // The QR text must lead to the services screen showing that room's location.
        showQr(scan, R.id.ase_preview_view, scan.getCameraManager(), "https://api-repair.example/scan/a/301");
        Activity services = AppDriver.next(scan, 20000);
        assertEquals(ChooseServiceAct.class, services.getClass());
        assertTrue(AppDriver.texts(services.getWindow().getDecorView()).contains("位置：门诊楼3层301诊室"));
        AppDriver.screenshot(services.getWindow().getDecorView(), "cloud-choose-service");
        services.findViewById(R.id.act_choose_service_gcxj).performClick();
        // This service answers with a toast.
        assertEquals("暂不提供工程巡检", ShadowToast.getTextOfLatestToast());
        // The repair entry opens the room's repair list, with the room as a whole and its
        // equipment as groups under the room's full location.
        services.findViewById(R.id.act_choose_service_rcbx).performClick();
        Activity room = AppDriver.next(services, 20000);
        assertEquals(RepairTaskRoomAct.class, room.getClass());
        assertTrue(AppDriver.texts(room.getWindow().getDecorView()).containsAll(List.of("房间整体", "医疗设备", "门诊楼-3层-301")));
        ExpandableListView list = room.findViewById(R.id.artr_list);
        list.performItemClick(null, 0, 0);  // the room as a whole
        Activity task = AppDriver.next(room, 5000);
        assertEquals(RepairTaskAct.class, task.getClass());
        assertTrue(AppDriver.texts(task.getWindow().getDecorView()).contains("房间整体"));
    }

    /** The device has a back camera that records 480p video. */
    static void videoCamera() {
        // Camera 0 keeps CameraInfo's default back-facing value, with its image rotated 90
        // degrees.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // The profile values, in createProfile order: 30 s duration, 480p quality, MPEG-4 file,
        // H.264 video at 2,000,000 bit/s and 30 fps, a 720x480 frame, and AAC audio at 96,000
        // bit/s, 44,100 Hz, one channel.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
                CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30,
                720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
    }

    /**
     * Presses a view like a finger, both at point (1,1): a down event at time 0, a real wait of
     * millis, then an up event stamped millis later. Both the wall-clock time and the event times
     * therefore show a press of that length.
     */
    static void hold(View button, long millis) throws Exception {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.waitFor(() -> false, millis);
        button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Logs in and opens the detail for device D1001, waiting for its model text. It checks that
     * the record tab lists an engineer, then opens the repair form from the toolbar's right button
     * and returns that next activity.
     */
    static Activity repairTaskForPump() throws Exception {
        login("13800138001", "abc123");
        DeviceDetailAct detail = AppDriver.start(DeviceDetailAct.class, new Intent().putExtra("data", "D1001"));
        AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("ZY-200"), 20000);
        AppDriver.screenshot(detail.getWindow().getDecorView(), "cloud-device");
        ((RadioButton) detail.findViewById(R.id.add_record_rb)).setChecked(true);
        // A short pause lets the record tab fill in before its content is checked.
        AppDriver.waitFor(() -> false, 300);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("赵工"));
        detail.findViewById(R.id.toolbar_right).performClick();
        return AppDriver.next(detail, 5000);
    }

    @Test
    public void deviceRepairWithVoiceIsFiledAndListed() throws Exception {
        Activity task = repairTaskForPump();
        assertEquals(RepairTaskAct.class, task.getClass());
        task.findViewById(R.id.art_submit).performClick();
        // Submitting without a project is refused with a toast.
        assertEquals("请选择报修项目", ShadowToast.getTextOfLatestToast());

        task.findViewById(R.id.art_repair_project).performClick();
        Activity proj = AppDriver.next(task, 5000);
        // ExpandableListView clicks take flat positions. With group 0 collapsed, position 1 is the
        // second group, and once that group expands, position 2 is its first child.
        ExpandableListView groups = proj.findViewById(R.id.amr_recy);
        // Two groups mark the project list as loaded.
        AppDriver.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2, 20000);
        groups.performItemClick(null, 1, 1);   // 水电
        groups.performItemClick(null, 2, 0);   // its first item
        assertTrue(proj.isFinishing());
        assertTrue(AppDriver.texts(task.getWindow().getDecorView()).contains("【水电】 插座无电"));
        // Sets the emergent option, which the list entry later shows as "紧急".
        task.findViewById(R.id.art_emergent_rb).performClick();
        ((EditText) task.findViewById(R.id.art_reason)).setText("插座没电，仪器无法充电");

        task.findViewById(R.id.art_voice).performClick();
        Activity audio = AppDriver.next(task, 5000);
        assertEquals(AudioRepairAct.class, audio.getClass());
        AppDriver.answerPermissions(true);
        // Send is tapped once before anything is recorded. The recording and the second send that
        // follow must still work.
        audio.findViewById(R.id.aar_send).performClick();
        hold(audio.findViewById(R.id.aar_start), 1200);
        // The send button must be visible once a recording exists.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.aar_send).getVisibility());
        audio.findViewById(R.id.aar_send).performClick();
        AppDriver.waitFor(audio::isFinishing, 20000);
        RecyclerView grid = task.findViewById(R.id.art_recy);
        // The recording comes back to the task as one attachment in its grid.
        assertEquals(1, grid.getAdapter().getItemCount());
        AppDriver.screenshot(task.getWindow().getDecorView(), "cloud-repair-task");

        // With project, urgency, reason and voice filled in, submit files the order and opens the
        // result screen.
        task.findViewById(R.id.art_submit).performClick();
        Activity result = AppDriver.next(task, 20000);
        assertEquals(RepairResultAct.class, result.getClass());
        // The result's button opens the filed order's form, which must show the reason typed
        // above.
        result.findViewById(R.id.arr_result_btn).performClick();
        Activity form = AppDriver.next(result, 5000);
        assertEquals(RepairDatailFormAct.class, form.getClass());
        AppDriver.waitFor(() -> AppDriver.texts(form.getWindow().getDecorView()).contains("插座没电，仪器无法充电"), 20000);
        AppDriver.screenshot(form.getWindow().getDecorView(), "cloud-repair-form");
        com.peltania.cloud.viewutil.RepairDetailStateView created = form.findViewById(R.id.arfd_state1);
        created.setDate("2026-12-18");   // a date with no time part
        // The state view must show a date given without a time exactly as given.
        assertTrue(AppDriver.texts(created).contains("2026-12-18"));

        MyRepairAct mine = AppDriver.start(MyRepairAct.class, new Intent());
        ((RadioButton) mine.findViewById(R.id.amr_scan)).setChecked(true);
        // On the scan tab the new order appears, labelled by its group and item.
        AppDriver.waitFor(() -> AppDriver.texts(mine.getWindow().getDecorView()).contains("水电-插座无电"), 20000);
        AppDriver.screenshot(mine.getWindow().getDecorView(), "cloud-my-repairs");
        // Its row must carry both the dispatch status and the urgency tag.
        assertTrue(AppDriver.texts(row(mine, R.id.arr_listview, "水电-插座无电")).containsAll(List.of("待调度", "紧急")));
    }

    /** The row holding the text in the shown list with that id (or null). */
    static View row(Activity a, int listId, String text) {
        // Searches from the window's decor view, so every view in the screen is a candidate.
        return row(a.getWindow().getDecorView(), listId, text);
    }

    /**
     * Depth-first search over shown views only; a hidden view or a non-group yields null, so lists
     * on hidden tabs are never searched. Inside the group with id listId, a direct child whose
     * texts contain the text is returned as the row; otherwise the search continues down into that
     * child. The first match in child order wins, so of two matching rows the earlier one is
     * returned.
     */
    static View row(View v, int listId, String text) {
        if (!(v instanceof android.view.ViewGroup) || !v.isShown()) return null;
        android.view.ViewGroup g = (android.view.ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View found = g.getId() == listId && AppDriver.texts(g.getChildAt(i)).contains(text) ? g.getChildAt(i)
                    : row(g.getChildAt(i), listId, text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void cancelComplainEvaluateAndShowTheOrder() throws Exception {
        login("13800138001", "abc123");
        MyRepairAct mine = AppDriver.start(MyRepairAct.class, new Intent());
        ((RadioButton) mine.findViewById(R.id.amr_scan)).setChecked(true);
        AppDriver.waitFor(() -> row(mine, R.id.arr_listview, "水电-水龙头漏水") != null, 20000);
        // Cancelling asks first. Confirming marks the order cancelled in its row.
        row(mine, R.id.arr_listview, "水电-水龙头漏水").findViewById(R.id.imr_cancle).performClick();
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(row(mine, R.id.arr_listview, "水电-水龙头漏水")).contains("已取消"), 20000);

        row(mine, R.id.arr_listview, "医疗设备-无法开机").findViewById(R.id.imr_complaint).performClick();
        Activity complain = AppDriver.next(mine, 5000);
        EditText reason = complain.findViewById(R.id.fc_reason);
        reason.setText("太慢了");
        complain.findViewById(R.id.fc_submit).performClick();
        // Three characters are refused, with a toast giving the five-character minimum.
        assertEquals("不少于5个字", ShadowToast.getTextOfLatestToast());
        reason.setText("修好后仍有异响，请复查");
        complain.findViewById(R.id.fc_submit).performClick();
        AppDriver.waitFor(complain::isFinishing, 20000);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());

        row(mine, R.id.arr_listview, "医疗设备-无法开机").findViewById(R.id.imr_evaluate).performClick();
        Activity eval = AppDriver.next(mine, 5000);
        // On three of the rating bars the child at index 4, the fifth, is clicked. On the rate bar
        // it is index 3, the fourth.
        for (int id : new int[]{R.id.fse_rb_keep, R.id.fse_rb_attitude, R.id.fse_rb_quality, R.id.fse_rb_rate})
            ((android.view.ViewGroup) eval.findViewById(id)).getChildAt(id == R.id.fse_rb_rate ? 3 : 4).performClick();
        ((EditText) eval.findViewById(R.id.fse_reason)).setText("师傅很专业");
        AppDriver.screenshot(eval.getWindow().getDecorView(), "cloud-evaluate");
        eval.findViewById(R.id.fse_submit).performClick();
        AppDriver.waitFor(eval::isFinishing, 20000);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // After the rating, the order's status must change to "已结束" in its row.
        AppDriver.waitFor(() -> AppDriver.texts(row(mine, R.id.arr_listview, "医疗设备-无法开机")).contains("已结束"), 20000);
        row(mine, R.id.arr_listview, "医疗设备-无法开机").performClick();
        Activity form = AppDriver.next(mine, 5000);
        AppDriver.waitFor(() -> AppDriver.texts(form.getWindow().getDecorView()).contains("开机无反应"), 20000);
        assertTrue(AppDriver.texts(form.getWindow().getDecorView()).contains("95分"));   // the 评价 row: the total score
        form.findViewById(R.id.ard_evaluate).performClick();
        Activity shown = AppDriver.next(form, 5000);
        // The evaluation screen must show the complaint text along with the scores: 95 in total
        // and 4 for the bar rated fourth.
        AppDriver.waitFor(() -> AppDriver.texts(shown.getWindow().getDecorView()).contains("修好后仍有异响，请复查"), 20000);
        AppDriver.screenshot(shown.getWindow().getDecorView(), "cloud-evaluation-show");
        assertTrue(AppDriver.texts(shown.getWindow().getDecorView()).containsAll(List.of("95分", "4分", "师傅很专业")));
        // The repair detail button opens the dispatch record, showing the part, the order with its
        // status, the engineer and the cost.
        form.findViewById(R.id.ard_wx_detail).performClick();
        Activity dispatch = AppDriver.next(form, 5000);
        AppDriver.waitFor(() -> AppDriver.texts(dispatch.getWindow().getDecorView()).contains("电源板"), 20000);
        AppDriver.screenshot(dispatch.getWindow().getDecorView(), "cloud-dispatch");
        assertTrue(AppDriver.texts(dispatch.getWindow().getDecorView()).containsAll(List.of("PD20002(已完工)", "赵工", "180元")));
    }

    @Test
    public void audioAndVideoRepairsFromTheRepairEntry() throws Exception {
        login("13800138001", "abc123");
        Activity scan = AppDriver.start(QrScanAct.class, new Intent());  // any screen: the home grid's repair type
        // openAct starts the screen from the given activity, so AppDriver.next finds QrRepairAct
        // as scan's next.
        new ActUtil(11).openAct(scan, null);
        Activity qr = AppDriver.next(scan, 5000);
        assertEquals(QrRepairAct.class, qr.getClass());
        qr.findViewById(R.id.aqr_voice).performClick();
        Activity audio = AppDriver.next(qr, 5000);
        AppDriver.answerPermissions(true);
        audio.findViewById(R.id.aar_play).performClick();
        // Play with nothing recorded only gives a toast.
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());
        hold(audio.findViewById(R.id.aar_start), 1200);
        audio.findViewById(R.id.aar_send).performClick();
        Activity done = AppDriver.next(audio, 20000);
        assertEquals(RepairResultAct.class, done.getClass());

        videoCamera();
        qr.findViewById(R.id.aqr_video).performClick();
        AppDriver.answerPermissions(true);
        Activity video = AppDriver.next(qr, 5000);
        assertEquals(VideoRepairAct.class, video.getClass());
        // The start button toggles. The first press starts recording, the second stops it about
        // 1.2 s later, and confirm sends.
        video.findViewById(R.id.avr_start).performClick();
        AppDriver.waitFor(() -> false, 1200);
        video.findViewById(R.id.avr_start).performClick();
        video.findViewById(R.id.avr_confirm).performClick();
        assertEquals(RepairResultAct.class, AppDriver.next(video, 20000).getClass());

        MyRepairAct mine = AppDriver.start(MyRepairAct.class, new Intent());
        // Two pending requests, the audio and video sent above, must appear. The list holds three
        // rows in all, one of them the seeded request that was already made an order.
        AppDriver.waitFor(() -> AppDriver.texts(mine.getWindow().getDecorView()).stream().filter("待处理"::equals).count() == 2, 20000);
        AppDriver.screenshot(mine.getWindow().getDecorView(), "cloud-my-audio-repairs");
        RecyclerView list = mine.findViewById(R.id.arr_listview);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first child view must open an audio request's detail that is still pending.
        list.getChildAt(0).performClick();
        Activity detail = AppDriver.next(mine, 5000);
        assertEquals(AudioRepairDetailAct.class, detail.getClass());
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("待处理"));
        // the video request the repair desk turned into an order (seeded) is deleted with its order
        row(mine, R.id.arr_listview, "待派单").findViewById(R.id.imr_delete).performClick();
        AppDriver.latestDialog().findViewById(R.id.dialog_eh_ok).performClick();
        // Deleting must drop the list from three rows to two.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2, 20000);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void surveysQualityControlAndTheTokenRule() throws Exception {
        login("13800138001", "abc123");
        QrScanAct scan = AppDriver.start(QrScanAct.class, new Intent());
        AppDriver.waitFor(() -> false, 2000);
        // The same scan as in scanAddressOpensServicesAndRoomRepair, used here to reach the
        // services screen.
        showQr(scan, R.id.ase_preview_view, scan.getCameraManager(), "https://api-repair.example/scan/a/301");
        Activity services = AppDriver.next(scan, 20000);
        services.findViewById(R.id.act_choose_service_mywj).performClick();
        Activity surveys = AppDriver.next(services, 5000);
        assertEquals(ChooseSurvyAct.class, surveys.getClass());
        AppDriver.waitFor(() -> row(surveys, R.id.act_choose_survy_recyclerview, "后勤服务评价") != null, 20000);
        row(surveys, R.id.act_choose_survy_recyclerview, "后勤服务评价").performClick();
        // The survey row hands its page address to the next screen under the "qr_scan" extra; only
        // the recorded intent is checked.
        Intent h5 = shadowOf(surveys).getNextStartedActivity();
        assertEquals("https://h5.example/survey/logistics", h5.getStringExtra("qr_scan"));

        services.findViewById(R.id.act_choose_service_ydzk).performClick();
        Activity qc = AppDriver.next(services, 5000);
        assertEquals(QualityControlAct.class, qc.getClass());
        // Quality-control items show how many are done out of the total; this one has none of five
        // done.
        AppDriver.waitFor(() -> row(qc, R.id.mess_frame, "已质控数：0/5") != null, 20000);
        AppDriver.screenshot(qc.getWindow().getDecorView(), "cloud-qc");
        row(qc, R.id.mess_frame, "已质控数：0/5").performClick();
        // Its row passes the page address under the "url" extra.
        assertEquals("https://h5.example/qc/waste", shadowOf(qc).getNextStartedActivity().getStringExtra("url"));

        Activity privacy = AppDriver.start(PrivacyProtocolAct.class, new Intent());
        // The privacy screen loads its page in a WebView, and the shadow reports the last address
        // loaded.
        assertEquals("https://privacy.example/app-privacy.html",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());

        // without the cloud login's token the repair host refuses: the list stays empty
        CloudTokenUtil.clearToken();
        MyRepairAct mine = AppDriver.start(MyRepairAct.class, new Intent());
        // The empty view being shown marks the refused load as handled.
        AppDriver.waitFor(() -> mine.findViewById(R.id.arr_empty).isShown(), 20000);
        assertEquals(0, ((RecyclerView) mine.findViewById(R.id.arr_listview)).getAdapter().getItemCount());
    }
}
