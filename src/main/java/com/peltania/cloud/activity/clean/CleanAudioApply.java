/*
 * Records a voice note of up to 60 seconds while the record button is held, lets the user play,
 * delete or send it, and submits it as a cleaning application. Sending takes two server calls in
 * sequence. First, submitAudio uploads the file. Then the upload reply (event 209) supplies a file
 * id, and submitAudioApply posts the application with that id. That reply (event 233) either opens
 * CleanApplySuccessAct with data 1 or shows a toast. audioPath and duration are shared by the
 * recorder callbacks, the player callback and the click handler. The record button only gets its
 * touch listener after the permission check succeeds.
 */
package com.peltania.cloud.activity.clean;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.bean.FileBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.viewutil.audiorecord.AudioRecorder;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.FileUtil;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.audio_video.Player;

import java.io.File;
import java.io.IOException;

/**
 * 音频申请
 */
public class CleanAudioApply extends ActBase {
    private ImageView recordButton;
    private ImageView sendButton;
    private ImageView deleteButton;
    private ImageView playButton;
    private ImageView pauseButton;
    private TextView durationText;
    private ImageView leftRecordImg;
    private ImageView rightRecordImg;
    /**
     * Both animations are taken from the record images' backgrounds in initView, so those
     * backgrounds must be AnimationDrawables or the cast fails.
     */
    private AnimationDrawable leftAnimation;
    private AnimationDrawable rightAnimation;
    private AudioRecorder recorder;// 录音
    private Player player;// 音频播放
    /**
     * Set only by onRecordFinished and reset to an empty string on delete or on a new press. Send,
     * play and delete all test it with AbStrUtil.isEmpty.
     */
    private String audioPath;
    private PermissionUtils permissionUtils;
    /**
     * Written by both the recorder callback and the player callback. After playback it therefore
     * holds the last playback time, and submitAudio uploads whatever value it holds.
     */
    private long duration;// 音频时长
    /**
     * Guards the stop on release and in onDestroy, so recorder.stop runs only after a start that
     * did not throw.
     */
    private boolean isRecording;// 录音是否已开始

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText("");
        setupToolbarBack();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_clean_audio_apply);
        initView();
        // initRecorder must run before the permission check, because the touch listener added on
        // success uses recorder and the click handler uses player.
        initRecorder();
        checkRecordPermission();
    }

    private void initView() {
        recordButton = (ImageView) findView(R.id.act_caa_record);
        sendButton = (ImageView) findView(R.id.act_caa_send);
        deleteButton = (ImageView) findView(R.id.act_caa_delete);
        durationText = (TextView) findView(R.id.act_caa_record_duration);
        playButton = (ImageView) findView(R.id.act_caa_play);
        pauseButton = (ImageView) findView(R.id.act_caa_pause);
        leftRecordImg = (ImageView) findView(R.id.act_caa_left_record_img);
        rightRecordImg = (ImageView) findView(R.id.act_caa_right_record_img);
        leftAnimation = (AnimationDrawable) leftRecordImg.getBackground();
        rightAnimation = (AnimationDrawable) rightRecordImg.getBackground();
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Failed events are dropped without any message on this screen.
        if (event.success) {
            switch (event.event) {
                // 音频文件上传成功
                case 209:
                    FileBean file = (FileBean) event.data;
                    // A null file body skips the apply request, so nothing further happens after
                    // that upload.
                    if (file != null) {
                        submitAudioApply(file.getId());
                    }
                    break;
                // 音频文件申请
                case 233:
                    String flag = (String) event.data;
                    // The reply string decides the outcome. One value opens the success page with
                    // extra data 1, which that page reads to choose its title; any other string
                    // only shows a toast.
                    if ("".equals(flag)) {
                        Intent intent = new Intent();
                        intent.putExtra("data", 1);
                        startIntentToClass(intent, CleanApplySuccessAct.class);
                    } else {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_caa_send:
                // Send does nothing until a finished recording has set audioPath.
                if (!AbStrUtil.isEmpty(audioPath)) {
                    submitAudio();
                }
                break;
            case R.id.act_caa_delete:
                // The temp file is deleted if present. The controls are then reset to the
                // record-only state and the timer to 00:00 whether or not a file existed.
                if (!AbStrUtil.isEmpty(audioPath)) {
                    FileUtil f = new FileUtil();
                    f.deleteFile(audioPath);
                    audioPath = "";
                }
                recordButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                if (player.isPlaying()) {
                    player.stop();
                }
                deleteButton.setVisibility(View.GONE);
                durationText.setText("00:00");
                duration = 0;
                break;
            case R.id.act_caa_play:
                if (AbStrUtil.isEmpty(audioPath)) {
                    showToastRes(R.string.recording_first);
                    break;
                }
                // The path is set again on every play, so the current recording is the one played.
                player.setPath(audioPath);
                player.start();
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                break;
            case R.id.act_caa_pause:
                // Pause calls player.stop, and play always calls setPath and start again.
                if (player.isPlaying()) {
                    player.stop();
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void initRecorder() {
        player = new Player();
        recorder = new AudioRecorder();
        recorder.setOnAudioStatusUpdateListener(new AudioRecorder.AudioStatusListener() {
            @Override
            public void onDurationUpdate(long time) {
                // At 60000 ms or more, the recorder is stopped from inside this callback; for
                // example, an update of 60200 shows the stop toast. The label and duration are
                // still updated for that tick.
                if (time >= 60000) {// 60秒钟停止录音
                    showToastRes(R.string.stop_recording);
                    recorder.stop();
                }
                durationText.setText(DateTimeUtil.getTimeFormat(time, ""));
                duration = time;
            }

            @Override
            public void onRecordFinished(String path) {
                showToastRes(R.string.stop_recording);
                // Only this callback sets audioPath, so send and play stay unavailable until the
                // recorder reports a file.
                audioPath = path;
            }
        });
        player.setOnPlayerTimeUpdateListener(new Player.OnPlayerTimeUpdateListener() {
            @Override
            public void onUpdate(long time) {
                // Playback progress reuses the recording label and the duration field.
                durationText.setText(DateTimeUtil.getTimeFormat(time, ""));
                duration = time;
            }
        });

    }

    private void submitAudio() {
        showProgress();
        LogUtil.i("1111", Player.getLength(audioPath));
        // Uploads under "clean" with the duration in milliseconds, the length from
        // Player.getLength and the file; the trailing 1 is passed through as is. The reply returns
        // as event 209 in onEventMainThread.
        CloudHttpDataMode.getInstance(activity).upLoadFile("clean", duration, Player.getLength(audioPath), new File(audioPath), 1);
    }

    private void submitAudioApply(String audioId) {
        // This is the second step of sending: the id from the upload reply links the uploaded file
        // to the application.
        CloudHttpDataMode.getInstance(activity).cleanAudioApply(audioId);
    }

    // 检测录音权限
    private void checkRecordPermission() {
        // Built once. checkPermission runs on each call, and it is called here only from initData.
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils(activity, new PermissionUtils.PerListener() {
                @Override
                public void onPermissionSuccess() {
                    // The touch listener is attached only on success, so without permission,
                    // pressing the record button records nothing.
                    recordButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // 重新录制，清除暂存
                                    if (!AbStrUtil.isEmpty(audioPath)) {
                                        FileUtil f = new FileUtil();
                                        f.deleteFile(audioPath);
                                        audioPath = "";
                                    }
                                    showToastRes(R.string.start_recording);
                                    // isRecording is set only after start returns. If start throws
                                    // IOException, the trace is printed, the flag stays false and
                                    // the release branch does nothing.
                                    try {
                                        recorder.start();
                                        isRecording = true;
                                        leftRecordImg.setVisibility(View.VISIBLE);
                                        rightRecordImg.setVisibility(View.VISIBLE);
                                        leftAnimation.start();
                                        rightAnimation.start();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:// 松开停止录音
                                case MotionEvent.ACTION_CANCEL:
                                    // A release without a successful start leaves the controls
                                    // unchanged.
                                    if (!isRecording) {
                                        break;
                                    }
                                    isRecording = false;
                                    recorder.stop();
                                    leftRecordImg.setVisibility(View.GONE);
                                    rightRecordImg.setVisibility(View.GONE);
                                    leftAnimation.stop();
                                    rightAnimation.stop();
                                    // Switches to the review state: record is hidden and send,
                                    // play and delete are shown. The delete button reverses this.
                                    recordButton.setVisibility(View.GONE);
                                    sendButton.setVisibility(View.VISIBLE);
                                    playButton.setVisibility(View.VISIBLE);
                                    deleteButton.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }
                            // Consuming every event makes sure ACTION_UP and ACTION_CANCEL reach
                            // this listener after ACTION_DOWN.
                            return true;
                        }
                    });
                }

                @Override
                public void onPermissionFail() {
                    showToastRes(R.string.no_recording_permission);
                }

                @Override
                public int continuePermissionRequest() {
                    return R.string.request_audio_permission;
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        permissionUtils.checkPermission();
    }

    @Override
    public void onDestroy() {
        // Stops a recording that is still running when the screen is destroyed mid-press, before
        // the base class cleanup.
        if (isRecording) {
            isRecording = false;
            recorder.stop();
        }
        super.onDestroy();
    }

}
