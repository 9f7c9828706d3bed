/*
 * Walks the cloud cleaning and patient transport screens as a logged-in user. It reuses the login,
 * row lookup, long-press and camera setup helpers from CloudRepairTest. Each test logs in, opens a
 * hub activity directly and follows each step with AppDriver.next, checking texts, list sizes and
 * recorded intents. A picker's result is handed back to its caller by hand. After each test the
 * backend is stopped and AppDriver.closeAll runs, so the next login starts the backend again.
 */
package com.peltania.cloud;

import static com.peltania.cloud.CloudRepairTest.hold;
import static com.peltania.cloud.CloudRepairTest.login;
import static com.peltania.cloud.CloudRepairTest.row;
import static com.peltania.cloud.CloudRepairTest.videoCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.peltania.AppDriver;
import com.peltania.R;
import com.peltania.cloud.activity.AudioRepairAct;
import com.peltania.cloud.activity.RepairResultAct;
import com.peltania.cloud.activity.clean.CleanApplyCleanAct;
import com.peltania.cloud.activity.clean.CleanApplySuccessAct;
import com.peltania.cloud.activity.clean.CleanAudioApply;
import com.peltania.cloud.activity.clean.CleanCleanApplyAct;
import com.peltania.cloud.activity.clean.CleanComplainAct;
import com.peltania.cloud.activity.clean.CleanDetailAct;
import com.peltania.cloud.activity.clean.CleanMyCleanApplyAct;
import com.peltania.cloud.activity.clean.CleanServiceCommentAct;
import com.peltania.cloud.activity.clean.CleanVideoApplyAct;
import com.peltania.cloud.activity.send.ApplyTranforAct;
import com.peltania.cloud.activity.send.ChooseTransportAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Cloud cleaning and transport against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudCleanTest {

    @After
    public void freshBackend() throws Exception {
        // The next test's login starts the backend again, so it sees the seeded records and not
        // this test's changes.
        AppDriver.stopBackend();
        AppDriver.closeAll();
    }

    @Test
    public void hotlinesAudioAndVideoRequestsShowInMine() throws Exception {
        // Logging in also grants audio, storage and camera permissions to the application.
        login("13800138001", "abc123");
        CleanApplyCleanAct hub = AppDriver.start(CleanApplyCleanAct.class, new Intent());
        hub.findViewById(R.id.act_cac_phone_apply).performClick();
        // Tapping the phone entry loads the hotline list. Its row is found by its label text
        // inside that list.
        AppDriver.waitFor(() -> row(hub, R.id.act_cac_phone_list, "保洁服务台") != null, 20000);
        AppDriver.screenshot(hub.getWindow().getDecorView(), "clean-hotlines");
        row(hub, R.id.act_cac_phone_list, "保洁服务台").findViewById(R.id.item_cac_phone).performClick();
        // A dial intent is only recorded, not launched, so its action and tel: URI are read from
        // the shadow.
        Intent dial = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-60001234", dial.getDataString());
        hub.findViewById(R.id.act_cac_back).performClick();

        hub.findViewById(R.id.act_cac_audio_apply).performClick();
        Activity audio = AppDriver.next(hub, 5000);
        assertEquals(CleanAudioApply.class, audio.getClass());
        // Answers yes to the permission prompt raised by the audio screen before recording starts.
        AppDriver.answerPermissions(true);
        // A 1200 ms press on the record button. The send that follows must then reach the success
        // screen.
        hold(audio.findViewById(R.id.act_caa_record), 1200);
        audio.findViewById(R.id.act_caa_send).performClick();
        Activity ok = AppDriver.next(audio, 20000);
        assertEquals(CleanApplySuccessAct.class, ok.getClass());

        // Registers a back camera and a 480p profile before the video screen opens, so it finds
        // both.
        videoCamera();
        hub.findViewById(R.id.act_cac_video_apply).performClick();
        AppDriver.answerPermissions(true);
        Activity video = AppDriver.next(hub, 5000);
        assertEquals(CleanVideoApplyAct.class, video.getClass());
        video.findViewById(R.id.act_cva_record).performClick();
        // The condition never holds, so this only lets about 1.2 s of recording pass before
        // stopping.
        AppDriver.waitFor(() -> false, 1200);
        video.findViewById(R.id.act_cva_finish_record).performClick();
        video.findViewById(R.id.act_cva_send).performClick();
        assertEquals(CleanApplySuccessAct.class, AppDriver.next(video, 20000).getClass());

        hub.findViewById(R.id.act_cac_mine).performClick();
        Activity mine = AppDriver.next(hub, 5000);
        assertEquals(CleanMyCleanApplyAct.class, mine.getClass());
        // Two "待处理" entries are expected: the audio request and the video request sent above.
        AppDriver.waitFor(() -> AppDriver.texts(mine.getWindow().getDecorView()).stream().filter("待处理"::equals).count() == 2, 20000);
        AppDriver.screenshot(mine.getWindow().getDecorView(), "clean-mine");
        System.out.println(AppDriver.texts(mine.getWindow().getDecorView()));
        ((android.view.ViewGroup) mine.findViewById(R.id.mess_frame)).getChildAt(0).performClick();
        // The first entry in the list frame opens that request's own screen.
        Activity one = AppDriver.next(mine, 5000);
        assertEquals(CleanCleanApplyAct.class, one.getClass());
        AppDriver.screenshot(one.getWindow().getDecorView(), "clean-one-request");
        System.out.println(AppDriver.texts(one.getWindow().getDecorView()));
    }

    /** The finished task's detail, reached from the hub as the user goes: "mine", the tasks tab, the task. */
    static Activity taskDetail() throws Exception {
        CleanApplyCleanAct hub = AppDriver.start(CleanApplyCleanAct.class, new Intent());
        hub.findViewById(R.id.act_cac_mine).performClick();
        Activity mine = AppDriver.next(hub, 5000);
        AppDriver.waitFor(() -> false, 1500);  // the first tab's two loads (onCreate, onResume) land first
        ((RadioButton) mine.findViewById(R.id.act_cmca_clean_form)).setChecked(true);
        // Checking the second radio button switches to the tasks tab. row then finds the entry
        // only in the shown list, since it skips hidden views.
        AppDriver.waitFor(() -> row(mine, R.id.mess_frame, "日常保洁") != null, 20000);
        row(mine, R.id.mess_frame, "日常保洁").performClick();
        Activity detail = AppDriver.next(mine, 5000);
        assertEquals(CleanDetailAct.class, detail.getClass());
        // The task number appearing marks the detail as loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("BJ30001"), 20000));
        return detail;
    }

    /** A complaint needs a target; the staff picked in the list are named and stored; the stars and text are stored. */
    @Test
    public void complaintOnPickedStaffAndCommentAreStored() throws Exception {
        login("13800138001", "abc123");
        Activity detail = taskDetail();
        AppDriver.screenshot(detail.getWindow().getDecorView(), "clean-detail");
        // The white button opens the complaint form.
        detail.findViewById(R.id.acd_white_button).performClick();
        CleanComplainAct complain = (CleanComplainAct) AppDriver.next(detail, 5000);
        ((EditText) complain.findViewById(R.id.act_cnic_description)).setText("地面没拖干净");
        complain.findViewById(R.id.acd_blue_button).performClick();   // no target picked: refused
        // A 2 s pause gives a refused submit time to have started something, so the null check
        // below means something.
        AppDriver.waitFor(() -> false, 2000);
        assertEquals(null, shadowOf(complain).getNextStartedActivity());

        complain.findViewById(R.id.act_cc_complain_object).performClick();
        // peek, unlike get, leaves the intent queued for AppDriver.next. It also keeps the intent
        // so the picker's result can be handed back against it below.
        Intent asked = shadowOf(complain).peekNextStartedActivity();
        Activity staff = AppDriver.next(complain, 5000);
        AppDriver.waitFor(() -> row(staff, R.id.list_view, "刘师傅") != null, 20000);
        AppDriver.screenshot(staff.getWindow().getDecorView(), "clean-staff");
        // Picking a staff row selects that person. Confirming finishes the picker with the choice
        // as its result.
        row(staff, R.id.list_view, "刘师傅").findViewById(R.id.item_ccs_item).performClick();
        staff.findViewById(R.id.as_confirm).performClick();
        assertTrue(staff.isFinishing());
        // Robolectric does not route a finished activity's result back by itself. So the picker's
        // result code and data are delivered to the complaint screen, together with the intent
        // that started the picker.
        shadowOf(complain).receiveResult(asked, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
        assertTrue(AppDriver.texts(complain.getWindow().getDecorView()).contains("刘师傅"));
        complain.findViewById(R.id.acd_blue_button).performClick();
        // With a target set, submit opens the request list and closes the form.
        assertEquals(CleanMyCleanApplyAct.class, AppDriver.next(complain, 20000).getClass());
        assertTrue(complain.isFinishing());

        // The blue button on the detail screen opens the service comment.
        detail.findViewById(R.id.acd_blue_button).performClick();
        CleanServiceCommentAct comment = (CleanServiceCommentAct) AppDriver.next(detail, 5000);
        ((android.view.ViewGroup) comment.findViewById(R.id.act_scs_grade)).getChildAt(3).performClick();   // four stars
        ((EditText) comment.findViewById(R.id.act_csc_change_order_edittext)).setText("打扫及时");
        comment.findViewById(R.id.acd_blue_button).performClick();
        // The comment screen finishes once the backend accepts the comment, with a success toast.
        assertTrue(AppDriver.waitFor(comment::isFinishing, 20000));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // Reopening the task loads it from the backend again, so the complaint and comment shown
        // next are what was stored.
        Activity again = taskDetail();
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.acd_complain_information).getVisibility());
        again.findViewById(R.id.acd_comment_information).performClick();
        // The comment dialog must show 8 points for the fourth star clicked above, and the text as
        // it was typed.
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).containsAll(List.of("满意分值：8分", "评价建议：打扫及时")));
    }

    @Test
    public void transportAudioRequestAndItsChoices() throws Exception {
        login("13800138001", "abc123");
        ApplyTranforAct apply = AppDriver.start(ApplyTranforAct.class, new Intent());
        AppDriver.screenshot(apply.getWindow().getDecorView(), "transport-apply");
        apply.findViewById(R.id.aat_btn2).performClick();
        Activity patient = AppDriver.next(apply, 5000);
        assertEquals(ChooseTransportAct.class, patient.getClass());
        // The second choice button must offer six options, the first button five; each opens its
        // own list screen.
        assertEquals(6, ((android.support.v7.widget.RecyclerView) patient.findViewById(R.id.recycle)).getAdapter().getItemCount());
        AppDriver.screenshot(patient.getWindow().getDecorView(), "transport-patient");
        apply.findViewById(R.id.aat_btn1).performClick();
        Activity other = AppDriver.next(apply, 5000);
        assertEquals(5, ((android.support.v7.widget.RecyclerView) other.findViewById(R.id.recycle)).getAdapter().getItemCount());

        apply.findViewById(R.id.aat_audio_apply).performClick();
        Activity audio = AppDriver.next(apply, 5000);
        assertEquals(AudioRepairAct.class, audio.getClass());
        AppDriver.answerPermissions(true);
        audio.findViewById(R.id.aar_send).performClick();     // nothing recorded: nothing sent
        assertEquals(null, shadowOf(audio).getNextStartedActivity());
        // A 1200 ms press records something, so the send now goes through to the result screen.
        hold(audio.findViewById(R.id.aar_start), 1200);
        audio.findViewById(R.id.aar_send).performClick();
        Activity done = AppDriver.next(audio, 20000);
        assertEquals(RepairResultAct.class, done.getClass());
        assertTrue(AppDriver.texts(done.getWindow().getDecorView()).contains("恭喜您，运送申请成功！"));
        // The result screen is expected to close by itself within 5 s.
        AppDriver.waitFor(done::isFinishing, 5000);
        assertTrue(done.isFinishing());
    }
}
