/*
 * Records a voice clip while the start button is held, then lets the user play it, delete it or
 * upload it, and routes the upload result by the "type" extra. initView wires the buttons, creates
 * the Player and AudioRecorder, and asks for recording and storage permission; the start button
 * only gets its touch handler once that permission is granted. The recorder hands the finished
 * file path to audioPath, which play, send and delete all read. Sending uploads the file; reply
 * 209 either posts the local file back (type 0) or starts a second request (types 1 and 2), whose
 * reply 210 or 221 opens RepairResultAct.
 */
package com.peltania.cloud.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.bean.FileBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.FileRepairUploadBean;
import com.peltania.cloud.uploadbean.SendUploadBean;
import com.peltania.cloud.viewutil.audiorecord.AudioRecorder;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.FileUtil;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.audio_video.Player;

import java.io.File;
import java.io.IOException;

//音频维修
public class AudioRepairAct extends ActBase implements View.OnClickListener {
    private ImageView startButton, deleteButton, playButton;//录音，删除，播放
    private TextView timeText, sendButton;
    private AudioRecorder audioRecorder;
    private Player player;
    /**
     * Null or empty means nothing is recorded. Only onRecordFinished sets it, and it is cleared by
     * delete and by each new press of the start button.
     */
    private String audioPath;//录音文件的路径
    /**
     * Defaults to 0 when the extra is absent. Any value other than 1 or 2 takes the type 0 branch
     * in the title but matches no branch after upload 209.
     */
    private int repairType;//0-添加录音，1-音频维修，2-音视频转发
    private PermissionUtils permissionUtils;
    /**
     * True only between a successful audioRecorder.start() and the up/cancel or onDestroy that
     * stops it. This keeps stop from being called for a press that never started recording.
     */
    private boolean isRecording;//录音是否已开始

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate, so repairType is already set before any setup
        // the base class runs from there.
        if (getIntent() != null) {
            repairType = getIntent().getIntExtra("type", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindActivity() {
        activity = this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.act_audio_repair);
        timeText = (TextView) findView(R.id.aar_second);
        playButton = (ImageView) findView(R.id.aar_play);
        startButton = (ImageView) findView(R.id.aar_start);
        sendButton = (TextView) findView(R.id.aar_send);
        deleteButton = (ImageView) findView(R.id.aar_delete);
        // The start button gets no click listener here; its touch handler is added only in
        // onPermissionSuccess.
        playButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        initPlayers();//初始化播放工具
        checkRecordPermission();//检测是否具备录音权限
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aar_play://播放
                // Play with nothing recorded only shows a hint.
                if (AbStrUtil.isEmpty(audioPath)) {
                    showToastRes(R.string.recording_first);
                } else {
                    // The same button toggles: it stops if audio is playing, otherwise it starts
                    // from the current path.
                    player.setPath(audioPath);
                    if (player.isPlaying()) {
                        player.stop();
                    } else {
                        player.start();
                    }
                }
                break;
            case R.id.aar_send://发送
                // Send does nothing until a recording exists.
                if (!AbStrUtil.isEmpty(audioPath)) {
                    uploadAudio();
                }
                break;
            case R.id.aar_delete://删除
                // The file is deleted from disk before the path is cleared. The controls are then
                // reset to the start state even when there was no file.
                if (!AbStrUtil.isEmpty(audioPath)) {
                    new FileUtil().deleteFile(audioPath);
                    audioPath = "";
                }
                startButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                timeText.setText("00:00");
                break;
        }
    }

    //上传录音文件
    private void uploadAudio() {
        // For types 1 and 2 this progress dialog stays up through the follow-up request. It is
        // dismissed only in the 210/221 branches or on a failed reply.
        showProgress();
        LogUtil.i("1111", Player.getLength(audioPath));
        // The reply arrives asynchronously as event 209 in onEventMainThread, carrying the
        // uploaded FileBean.
        CloudHttpDataMode.getInstance(activity).upLoadFile("repair", 0L, Player.getLength(audioPath), new File(audioPath), 1);
    }

    private void initPlayers() {
        player = new Player();
        audioRecorder = new AudioRecorder();
        audioRecorder.setOnAudioStatusUpdateListener(new AudioRecorder.AudioStatusListener() {
            @Override
            public void onDurationUpdate(long time) {
                // Caps a clip at 60 * 1000 = 60000 ms. Once the reported duration reaches one
                // minute, the recorder is stopped from here rather than by the user's release.
                if (time >= 60 * 1000) {
                    showToastRes(R.string.stop_recording);
                    audioRecorder.stop();
                }
                // The same label shows recording time here and playback position in the player
                // listener below.
                timeText.setText(DateTimeUtil.getTimeFormat(time, "mm:ss"));
            }

            @Override
            public void onRecordFinished(String audioPath) {
                showToastRes(R.string.stop_recording);
                // The parameter shadows the field, so the qualified this is needed to store the
                // path.
                AudioRepairAct.this.audioPath = audioPath;
            }
        });
        player.setOnPlayerTimeUpdateListener(new Player.OnPlayerTimeUpdateListener() {
            @Override
            public void onUpdate(long time) {
                timeText.setText(DateTimeUtil.getTimeFormat(time, "mm:ss"));
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Type 2 and type 0 have their own titles; every other value, including 1, uses the repair
        // title.
        titleView.setText(repairType == 2 ? R.string.transport_audio_apply : repairType == 0 ? R.string.audio_add : R.string.audio_to_repair);
        setupToolbarBack();
    }

    @Override
    public void onEventMainThread(HttpMessage2 responseMessage) {
        // Any failed reply dismisses the progress dialog and shows the server's description,
        // whichever request it belonged to.
        if (responseMessage.success) {
            switch (responseMessage.event) {
                case 209://上传文件
                    // 文件上传成功后的回调
                    FileBean fileBean =  (FileBean) responseMessage.data;
                    // Type 0 marks the uploaded file as local with its path and the type "audio",
                    // then hands it back through event 152 and closes without a second request.
                    if (repairType == 0) {
                        fileBean.setLocal(true);
                        fileBean.setPath(audioPath);
                        fileBean.setType("audio");
                        postEvent(new EventMessage(152, fileBean));
                        goBack();
                    } else if (repairType == 1) {//音频维修
                        submitAudioRepair(fileBean);
                    } else if (repairType == 2) {//音视频转发
                        submitAudioSend(fileBean);
                    }
                    break;
                // Replies 210 and 221 answer submitAudioRepair and submitAudioSend. Each opens
                // RepairResultAct with type 1 or 2 and closes this screen.
                case 210://音频维修
                    dismissProgress();
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    startIntentToClass(intent, RepairResultAct.class);
                    goBack();
                    break;
                case 221://音视频转发
                    dismissProgress();
                    intent = new Intent();
                    intent.putExtra("type", 2);
                    startIntentToClass(intent, RepairResultAct.class);
                    goBack();
                    break;
            }
        } else {
            dismissProgress();
            showToast(responseMessage.description);
        }
    }

    private void submitAudioRepair(FileBean fileBean) {
        FileRepairUploadBean audioRepairUploadBean = new FileRepairUploadBean();
        // Only the id of the uploaded file is sent; the repair request refers to the file by that
        // id.
        audioRepairUploadBean.setUploadId(fileBean.getId());
        CloudHttpDataMode.getInstance(activity).audioRepair(audioRepairUploadBean);//上传报修数据
    }

    private void submitAudioSend(FileBean fileBean) {
        SendUploadBean audioSendUploadBean = new SendUploadBean();
        audioSendUploadBean.setUploadId(fileBean.getId());
        CloudHttpDataMode.getInstance(activity).sendAudio(audioSendUploadBean);
    }


    //检测录音权限
    private void checkRecordPermission() {
        // The PermissionUtils instance is created once and reused if this method is called again.
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils(activity, new PermissionUtils.PerListener() {
                @Override
                public void onPermissionSuccess() {
                    startButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // A new press discards the previous recording file before
                                    // starting over.
                                    if (!AbStrUtil.isEmpty(audioPath)) {
                                        new FileUtil().deleteFile(audioPath);
                                        audioPath = "";
                                    }
                                    showToastRes(R.string.start_recording);
                                    // If start throws, isRecording stays false, so the matching
                                    // release is ignored and the controls stay unchanged.
                                    try {
                                        audioRecorder.start();
                                        isRecording = true;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Releasing the button, or a cancelled gesture, ends the recording
                                // and switches the controls to the review state.
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    if (!isRecording) {
                                        break;
                                    }
                                    isRecording = false;
                                    audioRecorder.stop();
                                    startButton.setVisibility(View.GONE);
                                    sendButton.setVisibility(View.VISIBLE);
                                    playButton.setVisibility(View.VISIBLE);
                                    deleteButton.setVisibility(View.VISIBLE);
                                    break;
                            }
                            // Consuming every event, including ACTION_DOWN, keeps the up and
                            // cancel events of the gesture coming to this listener.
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
        // Stops playback and any recording still in progress so neither outlives the screen.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
        if (isRecording) {
            isRecording = false;
            audioRecorder.stop();
        }
        super.onDestroy();
    }
}
