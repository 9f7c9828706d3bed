package com.peltania.cloud.viewutil.audiorecord;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * 录音
 * Records the microphone to a new AAC file (.m4a) in the app's temporary folder. While recording,
 * the listener hears the elapsed time about ten times a second; stop() ends the file and hands
 * its path to the listener. Calling stop() again, or without a recording, does nothing.
 */
public class AudioRecorder {

    private static final long UPDATE_INTERVAL = 100;

    public interface AudioStatusListener {
        /**
         * Time recorded so far, in milliseconds.
         */
        void onDurationUpdate(long time);

        void onRecordFinished(String path);
    }

    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;
    private AudioStatusListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null) {
                return;
            }
            if (listener != null) {
                listener.onDurationUpdate(SystemClock.elapsedRealtime() - startTime);
            }
            // The listener may have stopped the recording.
            if (mediaRecorder != null) {
                handler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    public void setOnAudioStatusUpdateListener(AudioStatusListener listener) {
        this.listener = listener;
    }

    public void start() throws IOException {
        if (mediaRecorder != null) {
            return;
        }
        // On Android the temporary folder is the app's own cache folder.
        File file = File.createTempFile("record_", ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            file.delete();
            throw e;
        }
        mediaRecorder = recorder;
        filePath = file.getAbsolutePath();
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(updateRunnable, UPDATE_INTERVAL);
    }

    public void stop() {
        if (mediaRecorder == null) {
            return;
        }
        MediaRecorder recorder = mediaRecorder;
        mediaRecorder = null;
        handler.removeCallbacks(updateRunnable);
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: no audio was written, so there is no file to keep.
            saved = false;
            new File(filePath).delete();
        }
        recorder.release();
        if (saved && listener != null) {
            listener.onRecordFinished(filePath);
        }
    }
}
