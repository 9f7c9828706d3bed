/*
 * Records a video with the camera, uploads it, then submits an application that refers to the
 * uploaded file. A screen wake lock is held while the screen is visible: it is acquired in
 * initData, released in onPause, and acquired again in onResume if it was released.
 * VideoRecordUtil drives the preview and the recording, and its listener updates the timer and the
 * buttons. Upload and submit results arrive through onEventMainThread. Event 209 feeds the
 * uploaded file's id into submitApply, and event 234 chooses between the success screen and a
 * failure toast. Leaving through either back path deletes the local recording.
 */
package com.peltania.cloud.activity.clean;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.bean.FileBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.FileUtil;
import com.peltania.utils.audio_video.Player;
import com.peltania.utils.audio_video.VideoRecordUtil;

import java.io.File;

/**
 * 视频申请
 */
public class CleanVideoApplyAct extends ActBase {
    private TextView timeText;
    private ImageView recordButton, sendButton, finishRecordButton, switchButton;
    private VideoView videoView;
    private VideoRecordUtil recorder;
    private PowerManager.WakeLock wakeLock;
    /**
     * Latest elapsed time reported by the recorder's onUpdate callback.
     */
    private long recordedTime;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_clean_video_apply);
        /* 设置屏幕保持唤醒 */
        PowerManager powermanager = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while recording, and the
        // tag names the lock.
        wakeLock = powermanager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "CleanVideoApplyAct");
        wakeLock.acquire();
        bindViews();
    }

    private void bindViews() {
        timeText = (TextView) findView(R.id.act_cva_time);
        recordButton = (ImageView) findView(R.id.act_cva_record);
        sendButton = (ImageView) findView(R.id.act_cva_send);
        finishRecordButton = (ImageView) findView(R.id.act_cva_finish_record);
        switchButton = (ImageView) findView(R.id.act_cva_switch);
        videoView = (VideoView) findView(R.id.mVideoView);
        // The recorder previews into videoView, and its listener callbacks below drive the timer
        // text and the button visibility.
        recorder = new VideoRecordUtil(videoView);
        recorder.setOnVideoStatusUpdateListener(new VideoRecordUtil.OnVideoStatusUpdateListener() {
            @Override
            public void onUpdate(long timeLong) {
                timeText.setText(DateTimeUtil.getTimeFormat(timeLong, "mm:ss"));
                recordedTime = timeLong;
            }

            @Override
            public void onStop(String result) {
                // Whether the recorder stops by itself or by the finish button, only the send
                // button is left visible.
                sendButton.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.GONE);
                finishRecordButton.setVisibility(View.GONE);
                if (result == null) {
                    return;
                }
            }

            @Override
            public void onError() {
                showToast("出错");
            }
        });
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        if (event.success) {
            switch (event.event) {
                // Event 209 carries the uploaded FileBean, and its id, not a local path, is what
                // submitApply sends.
                case 209:
                    FileBean file = (FileBean) event.data;
                    if (file != null) {
                        submitApply(file.getId());
                    }
                    break;
                case 234:
                    // Only the exact string "成功" counts as success; any other value, including
                    // null, shows the failure toast.
                    if ("成功".equals((String) event.data)) {
                        Intent intent = new Intent();
                        // The success screen receives 2 under "data".
                        intent.putExtra("data", 2);
                        startIntentToClass(intent, CleanApplySuccessAct.class);
                    }else {
                        Toast.makeText(activity, "申请失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause nulls the lock, so a null value here means the screen is returning after a
        // pause. The first onResume after initData skips this block because the lock is already
        // held.
        if (wakeLock == null) {
            PowerManager powermanager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powermanager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "CleanVideoApplyAct");
            wakeLock.acquire();
        }
        // The camera is initialised on every resume, and a false result shows a dialog whose only
        // action finishes the activity.
        boolean isSupported = recorder.initCamera();
        if (!isSupported) {
            showCameraError();
        }
    }

    private void showCameraError() {
        new AlertDialog.Builder(this)
                .setTitle("提示").setMessage("打开设备失败！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).show();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_cva_back:
                discardRecording();
                finish();
                break;
            case R.id.act_cva_finish_record:
                // After stopping, only the send button stays visible; the switch button stays
                // hidden because starting the recording hid it.
                recorder.stopRecording();
                recordButton.setVisibility(View.GONE);
                finishRecordButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                finishRecordButton.setVisibility(View.GONE);
                break;
            case R.id.act_cva_record:
                timeText.setVisibility(View.VISIBLE);
                recorder.startRecording();
                // The camera switch is hidden for the whole recording, so the camera cannot be
                // changed mid-recording.
                switchButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                finishRecordButton.setVisibility(View.VISIBLE);
                Toast.makeText(activity, "录像开始", Toast.LENGTH_SHORT).show();
                break;
            case R.id.act_cva_send:
                // The upload uses whatever file the recorder reports as its local path.
                uploadVideo(recorder.getLocalPath());
                break;
            case R.id.act_cva_switch:
                recorder.switchCamera(switchButton);
                break;
        }
    }

    /**
     * 上传录制视频
     */
    private void uploadVideo(String videoPath) {
        LogUtil.i("CleanVideoApplyAct", videoPath);
        showProgress();
        LogUtil.i("CleanVideoApplyAct", Player.getLength(videoPath));
        // The media length from Player.getLength is sent together with the file.
        CloudHttpDataMode.getInstance(activity).upLoadFile("clean", 0L, Player.getLength(videoPath), new File(videoPath), 2);
    }

    /**
     * 提交申请
     */
    private void submitApply(String filePath) {
        // The argument is the uploaded file's id handed over by the event 209 handler.
        CloudHttpDataMode.getInstance(activity).cleanVideoApply(filePath);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The lock is released and set to null so that onResume knows to acquire a new one.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera is released here, while the wake lock is usually already null because onPause
        // ran first.
        recorder.releaseCamera();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The recording is discarded after super.onBackPressed has begun finishing the activity.
        discardRecording();
    }

    //丢弃已录制视频
    private void discardRecording(){
        // The file is deleted only when a path exists, but recorder.back(null) is called in either
        // case.
        if (!AbStrUtil.isEmpty(recorder.getLocalPath())) {
            new FileUtil().deleteFile(recorder.getLocalPath());
        }
        recorder.back(null);
    }
}
