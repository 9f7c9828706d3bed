/*
 * Shows the detail of one cleaning application read from the intent extra "data" as a
 * CleanMyCleanApplyBean. It displays the submit time and the status text. Depending on the type,
 * it also shows either an audio row that toggles playback on tap or a video player whose thumbnail
 * loads in the background. Nothing is fetched from the server; every value comes from the bean.
 * Both the video players and the audio player are stopped in onPause, so leaving the screen ends
 * playback.
 */
package com.peltania.cloud.activity.clean;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.bean.CleanMyCleanApplyBean;
import com.peltania.cloud.viewutil.NetVideoThumbLoader;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.audio_video.Player;


/**
 * 问题详情
 */
public class CleanCleanApplyAct extends ActBase {
    private TextView applyTimeText;
    private TextView statusText;
    private TextView ignoreReasonText;
    private RelativeLayout audioAttachLayout;
    private JZVideoPlayerStandard videoPlayer;
    /**
     * Final and created with the activity, so the click listener and onPause always refer to the
     * same player.
     */
    private final Player audioPlayer = new Player();// 音频播放

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_clean_clean_apply);
        initView();
        showApplyDetail();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.clean_apply);
        setupToolbarBack();
    }

    private void initView() {
        applyTimeText = (TextView) findView(R.id.item_cac_apply_time);
        statusText = (TextView) findView(R.id.item_cac_current_status);
        ignoreReasonText = (TextView) findView(R.id.item_cac_ignore_reason);
        audioAttachLayout = (RelativeLayout) findView(R.id.item_cac_audio_attachment);
        videoPlayer = (JZVideoPlayerStandard) findView(R.id.item_cac_video_attachment);
    }

    private void showApplyDetail() {
        if (getIntent() != null) {
            // If the intent has no bean, all views stay as laid out.
            final CleanMyCleanApplyBean bean = (CleanMyCleanApplyBean) getIntent().getSerializableExtra("data");
            if (bean != null) {
                // Type 1 shows the audio row only when the bean has an audio attachment. Types
                // other than 1 and 2 show no attachment.
                if (bean.getType() == 1 && bean.getAudioAttach() != null) {// 音频
                    audioAttachLayout.setVisibility(View.VISIBLE);
                    audioAttachLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each tap toggles: if playing, it stops; otherwise it sets the
                            // attachment URL again and starts.
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.stop();
                            } else {
                                audioPlayer.setPath(bean.getAudioAttach().getUrl());
                                audioPlayer.start();
                            }
                        }
                    });
                } else if (bean.getType() == 2) {// 视频
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.setUp(bean.getVideoAttach().getUrl(), 0, new Object[]{});
                    //获取第一帧图像的bitmap对象（在后台线程读取）
                    NetVideoThumbLoader.getInstance().loadNetVideoThumb(bean.getVideoAttach().getUrl(), videoPlayer.thumbImageView);
                }
                // String concatenation turns the value into text whatever its type; a null becomes
                // "null".
                applyTimeText.setText(bean.getCreateDt() + "");
                // Status 3 is the only case that also shows the reason row. An unknown status
                // leaves the status text as laid out.
                switch (bean.getStatus()) {
                    case 1:
                        statusText.setText("当前状态：待处理");
                        break;
                    case 2:
                        statusText.setText("当前状态：已处理");
                        break;
                    case 3:
                        statusText.setText("当前状态：已忽略");
                        ignoreReasonText.setVisibility(View.VISIBLE);
                        ignoreReasonText.setText(bean.getReason() + "");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every JZ video player and stops the audio, so nothing keeps playing after the
        // screen is paused.
        JZVideoPlayer.releaseAllVideos();
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {

    }
}
