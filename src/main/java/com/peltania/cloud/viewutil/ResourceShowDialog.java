/*
 * Full-screen dialog that shows one FileBean as an image, video or audio, picking a layout by
 * getType and isLocal. Local images use the bean's in-memory bitmap, remote images load by URL,
 * videos play in a VideoView with a MediaController, and audio plays through Player. All of this
 * runs in the constructor, so playback starts before show() is called. Progress is written to
 * timeText as mm:ss, by a TimeEh timer for video and by Player's update callback for audio.
 * Dismissing the dialog releases the timer and the audio player.
 */
package com.peltania.cloud.viewutil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.peltania.R;
import com.peltania.cloud.bean.FileBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.TimeEh;
import com.peltania.utils.audio_video.Player;
import com.peltania.view.TouchImageView;

import java.io.File;

/**
 * 显示媒体资源（图片，音频，视频）
 */
public class ResourceShowDialog extends Dialog {

    private TouchImageView touchImageView; //多点触摸的imageview
    private VideoView videoView;  //显示视频
    private MediaController mediaController; //视频控制器
    private Player player; //音频播放器
    private TextView timeText; //音频/视频时间显示
    private TimeEh timer; //定时器

    public ResourceShowDialog(Context context, FileBean fileBean) {

        super(context, android.R.style.Theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.Dialog);
        showResource(fileBean);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseResources();
            }
        });
    }

    /**
     * A type other than image, video or audio sets no content view and leaves the dialog empty. A
     * null type throws a NullPointerException from the string switch.
     */
    private void showResource(FileBean fileBean){

        if(fileBean.isLocal()){
            switch (fileBean.getType()){
                case "image":
                    setContentView(R.layout.dialog_show_resource_img);
                    touchImageView = (TouchImageView) findViewById(R.id.dsr_img);
                    touchImageView.setImageBitmap(fileBean.getBitmap());
                    break;
                case "video":
                    setContentView(R.layout.dialog_show_resource_video);
                    videoView = (VideoView) findViewById(R.id.dsr_video);
                    timeText = (TextView) findViewById(R.id.dsr_time);
                    mediaController = new MediaController(getContext());
                    playLocalVideo(fileBean.getPath());
                    break;
                case "audio":
                    setContentView(R.layout.dialog_show_resource_audio);
                    timeText = (TextView) findViewById(R.id.dsra_second);
                    playAudio(fileBean.getPath());
                    break;
            }
        }else {
            switch (fileBean.getType()){
                case "image":
                    setContentView(R.layout.dialog_show_resource_img);
                    touchImageView = (TouchImageView) findViewById(R.id.dsr_img);
                    ImageLoader2.displayImage(fileBean.getUrl(),touchImageView);
                    break;
                case "video":
                    setContentView(R.layout.dialog_show_resource_video);
                    videoView = (VideoView) findViewById(R.id.dsr_video);
                    timeText = (TextView) findViewById(R.id.dsr_time);
                    mediaController = new MediaController(getContext());
                    playNetworkVideo(fileBean.getUrl());
                    break;
                case "audio":
                    setContentView(R.layout.dialog_show_resource_audio);
                    timeText = (TextView) findViewById(R.id.dsra_second);
                    playAudio(fileBean.getUrl());
                    break;
            }
        }
    }

    /**
     * 播放音频
     * @param path 音频路径
     */
    private void playAudio(String path){
        // Serves both local paths and URLs. The update listener is attached after start() and
        // writes each reported time as mm:ss into dsra_second.
        player = new Player(path);
        player.start();
        player.setOnPlayerTimeUpdateListener(new Player.OnPlayerTimeUpdateListener() {
            @Override
            public void onUpdate(long time) {
                timeText.setText(DateTimeUtil.getTimeFormat(time,"mm:ss"));
            }
        });
    }


    private void playLocalVideo(String path){
        // A missing file leaves the VideoView idle and starts no timer, so the time text stays as
        // the layout defines it.
        File file = new File(path);
        if(file.exists()){
            videoView.setVideoPath(file.getAbsolutePath());
            videoView.setMediaController(mediaController);
            videoView.start();
            videoView.requestFocus();
            startTimer();
        }
    }

    /**
     * 播放网络视频
     * @param url 网络url
     */
    private void playNetworkVideo(String url){
        // Unlike the local path, this one makes no check before it starts playback and the timer.
        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);
        videoView.setMediaController(mediaController);
        videoView.start();
        videoView.requestFocus();

        startTimer();
    }

    /**
     * 用handler的结构显示当前进度 注意时间的换算
     */
    private void startTimer(){
        // Both callbacks do the same work. While the video is playing, they show its position from
        // getCurrentPosition (milliseconds) as mm:ss, and while it is paused the last shown time
        // stays.
        timer = new TimeEh(100);
        timer.setHanderListener(new TimeEh.HanderListener() {
            @Override
            public void finish() {
                if(videoView != null && videoView.isPlaying()){
                    timeText.setText(DateTimeUtil.getTimeFormat(videoView.getCurrentPosition(),"mm:ss"));
                }
            }

            @Override
            public void handerPlay() {
                if(videoView != null && videoView.isPlaying()){
                    timeText.setText(DateTimeUtil.getTimeFormat(videoView.getCurrentPosition(),"mm:ss"));
                }
            }
        });
    }

    /**
     * dialog消失时释放资源
     */
    public void releaseResources(){
        // The null checks cover resources that never created a timer or player; an image, for
        // example, has neither.
        if(timer != null){
            timer.recoverTimer();
        }
        if(player != null){
            player.stop();
        }
    }
}
