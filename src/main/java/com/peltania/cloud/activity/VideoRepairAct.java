/*
 * Records a repair video with VideoRecordUtil while a screen-bright wake lock keeps the display
 * on. A single start control toggles recording, with playCheck holding the start/stop state, and
 * stopping shows cancel and confirm. Confirm uploads the file. The event 209 reply then either
 * returns the FileBean to the previous screen as event 153 (type 0) or submits a video repair
 * whose 211 reply opens RepairResultAct. The camera is opened in onResume and released in
 * onDestroy, and the wake lock is taken in initView or onResume and dropped in onPause.
 */
package com.peltania.cloud.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.bean.FileBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.FileRepairUploadBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.FileUtil;
import com.peltania.utils.audio_video.Player;
import com.peltania.utils.audio_video.VideoRecordUtil;

import java.io.File;

public class VideoRepairAct extends ActBase implements View.OnClickListener {

    private VideoRecordUtil recorder;
    private PowerManager.WakeLock wakeLock;
    private VideoView videoView;
    private FrameLayout startLayout;
    private TextView timeText;
    private CheckBox playCheck;

    private ImageView cancelImage;
    private ImageView confirmImage;

    // 0: 录像交回报修页面 其他: 直接提交视频报修
    private int recordType;

    @Override
    public void initActivity() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing extra gives 0, which is how RepairTaskAct starts this screen, so the
            // recording goes back to that form.
            recordType = getIntent().getIntExtra("type", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        rightView.setBackgroundResource(R.drawable.icon_video);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera switch is hidden while recording and shown again on cancel, so
                // switching only happens between takes.
                recorder.switchCamera(rightView);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both navigation and onBackPressed go through recorder.back when the screen
                // closes.
                recorder.back(null);
                finish();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.act_video_repair);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is taken here so it is held from the first show. onResume creates a new one
        // only after onPause has released it and set it to null, which avoids acquiring it twice.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "VideoRepairAct");
        wakeLock.acquire();
        bindViews();
    }

    private void bindViews() {
        videoView = (VideoView) findView(R.id.mVideoView);
        startLayout = (FrameLayout) findView(R.id.avr_start);
        timeText = (TextView) findView(R.id.avr_time);
        playCheck = (CheckBox) findView(R.id.avr_video_play);
        cancelImage = (ImageView) findView(R.id.avr_cancle);
        confirmImage = (ImageView) findView(R.id.avr_confirm);

        startLayout.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        confirmImage.setOnClickListener(this);

        recorder = new VideoRecordUtil(videoView);
        recorder.setOnVideoStatusUpdateListener(new VideoRecordUtil.OnVideoStatusUpdateListener() {
            @Override
            public void onUpdate(long time) {
                timeText.setText(DateTimeUtil.getTimeFormat(time, "mm:ss"));
            }

            @Override
            public void onStop(String path) {
                cancelImage.setVisibility(View.VISIBLE);
                confirmImage.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.GONE);
                playCheck.setChecked(!playCheck.isChecked());
                if (path == null) {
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
    public void onEventMainThread(HttpMessage2 httpMessage) {
        // On success the progress dialog is dismissed only for 211. A 209 reply keeps it up while
        // handleRecordedFile either leaves or sends the repair request.
        if (httpMessage.success) {
            switch (httpMessage.event) {
                case 209:
                    handleRecordedFile((FileBean) httpMessage.data);
                    break;
                case 211:
                    dismissProgress();
                    Intent intent = new Intent();
                    // RepairResultAct gets type 1 and no data extra, whereas RepairTaskAct sends
                    // type 0 with the reply string.
                    intent.putExtra("type", 1);
                    startIntentToClass(intent, RepairResultAct.class);
                    goBack();
                    break;
                default:
                    break;
            }
        } else {
            dismissProgress();
            showToast(httpMessage.description);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (wakeLock == null) {
            // 获取唤醒锁,保持屏幕常亮
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "VideoRepairAct");
            wakeLock.acquire();
        }
        // If the camera cannot be opened, a non-cancelable dialog offers only closing the screen.
        if (!recorder.initCamera()) {
            showOpenFailDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
            // Setting the field to null lets onResume take a fresh lock and stops onDestroy from
            // releasing it a second time.
            wakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recorder.releaseCamera();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void showOpenFailDialog() {
        new AlertDialog.Builder(this).setTitle("提示").
                setMessage("打开设备失败！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avr_cancle:
                // Cancel discards the take: its local file is deleted if a path exists, the timer
                // resets to 00:00, the recorder restarts, and the start control and camera switch
                // reappear.
                if (!AbStrUtil.isEmpty(recorder.getLocalPath())) {
                    new FileUtil().deleteFile(recorder.getLocalPath());
                }
                timeText.setText("00:00");
                recorder.restart();
                cancelImage.setVisibility(View.GONE);
                confirmImage.setVisibility(View.GONE);
                startLayout.setVisibility(View.VISIBLE);
                rightView.setVisibility(View.VISIBLE);
                break;
            case R.id.avr_confirm:
                uploadVideo(recorder.getLocalPath());
                break;
            case R.id.avr_start:
                // Checked means this tap starts recording and unchecked means it stops. The flag
                // is flipped after either branch, so taps alternate between start and stop.
                if (playCheck.isChecked()) {
                    recorder.startRecording();
                    Toast.makeText(activity, "录像开始", Toast.LENGTH_SHORT).show();
                    rightView.setVisibility(View.INVISIBLE);
                } else {
                    recorder.stopRecording();
                    cancelImage.setVisibility(View.VISIBLE);
                    confirmImage.setVisibility(View.VISIBLE);
                    startLayout.setVisibility(View.GONE);
                }
                playCheck.setChecked(!playCheck.isChecked());
                break;
            default:
                break;
        }
    }

    private void uploadVideo(String path) {
        LogUtil.i("VideoRepairAct", path);
        showProgress();
        LogUtil.i("VideoRepairAct", Player.getLength(path));
        File file = new File(path);
        // The local file is uploaded with its length from Player.getLength. No FileBean extra is
        // passed, so the success handler works only from the reply's data.
        CloudHttpDataMode.getInstance(activity).upLoadFile("repair", 0L, Player.getLength(path), file, 2);
    }

    private void handleRecordedFile(FileBean fileBean) {
        // Type 0 fills in the local path and the "video" type, which RepairTaskAct's delete
        // handler checks before removing the local file, then posts event 153 and leaves. Any
        // other type sends only the uploaded id to videoRepair and waits for event 211.
        if (recordType == 0) {
            String localPath = recorder.getLocalPath();
            fileBean.setLocal(true);
            fileBean.setPath(localPath);
            fileBean.setType("video");
            postEvent(new EventMessage(153, fileBean));
            goBack();
        } else {
            FileRepairUploadBean fileRepairUploadBean = new FileRepairUploadBean();
            fileRepairUploadBean.setUploadId(fileBean.getId());
            CloudHttpDataMode.getInstance(activity).videoRepair(fileRepairUploadBean);
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the navigation button, a back press closes the screen first and then calls
        // recorder.back.
        super.onBackPressed();
        recorder.back(null);
    }
}
