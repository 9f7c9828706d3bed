package com.peltania.utils.audio_video;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.VideoView;

import com.peltania.http.LogUtil;

import java.io.File;

/**
 * 录像：相机预览显示在传入的 VideoView 上，录制到应用目录下的 mp4 文件，最长 60 秒。
 * onUpdate reports the elapsed time while recording; onStop(path) follows only when the time limit
 * ends the recording (stopRecording() reports nothing); onError follows a failed start or stop.
 */
public class VideoRecordUtil {
	private static final String TAG = VideoRecordUtil.class.getSimpleName();
	private static final long MAX_DURATION = 60 * 1000;
	private static final long UPDATE_INTERVAL = 200;

	private final VideoView videoView;
	private final SurfaceHolder holder;
	private boolean surfaceReady;
	private Camera camera;
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private MediaRecorder recorder;
	private boolean recording;
	private long startTime;
	private String localPath;
	private OnVideoStatusUpdateListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (!recording) {
				return;
			}
			long elapsed = SystemClock.elapsedRealtime() - startTime;
			if (elapsed >= MAX_DURATION) {
				if (listener != null) {
					listener.onUpdate(MAX_DURATION);
				}
				if (finishRecording() && listener != null) {
					listener.onStop(localPath);
				}
				return;
			}
			if (listener != null) {
				listener.onUpdate(elapsed);
			}
			handler.postDelayed(this, UPDATE_INTERVAL);
		}
	};

	public interface OnVideoStatusUpdateListener {
		/**
		 * @param time recorded so far, in milliseconds
		 */
		void onUpdate(long time);

		void onStop(String path);

		void onError();
	}

	public VideoRecordUtil(VideoView videoView) {
		this.videoView = videoView;
		this.holder = videoView.getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceReady = true;
				startPreview();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				surfaceReady = false;
				if (camera != null && !recording) {
					camera.stopPreview();
				}
			}
		});
	}

	public void setOnVideoStatusUpdateListener(OnVideoStatusUpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Path of the last recording, or null when there is none.
	 */
	public String getLocalPath() {
		return localPath;
	}

	/**
	 * Opens the camera (again) and shows its preview once the surface exists. False when no camera
	 * can be opened.
	 */
	public boolean initCamera() {
		if (camera != null) {
			return true;
		}
		try {
			camera = Camera.open(cameraId);
		} catch (RuntimeException e) {
			LogUtil.i(true, TAG, "VideoRecordUtil: initCamera: " + e);
			camera = null;
		}
		if (camera == null) {
			return false;
		}
		startPreview();
		return true;
	}

	private void startPreview() {
		if (camera == null || !surfaceReady || recording) {
			return;
		}
		try {
			camera.setDisplayOrientation(getOrientation());
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			LogUtil.i(true, TAG, "VideoRecordUtil: startPreview: " + e);
		}
	}

	/**
	 * Degrees the camera image is turned for a portrait screen.
	 */
	private int getOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - info.orientation % 360) % 360;
		}
		return info.orientation % 360;
	}

	public void startRecording() {
		if (recording) {
			return;
		}
		if (camera == null && !initCamera()) {
			onError();
			return;
		}
		File file = new File(getVideoDir(videoView.getContext()), "video_" + System.currentTimeMillis() + ".mp4");
		try {
			// The file exists from the start, as AudioRecorder's does; the recorder writes into it.
			file.createNewFile();
			recorder = new MediaRecorder();
			camera.unlock();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setProfile(CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)
					? CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P)
					: CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.setPreviewDisplay(holder.getSurface());
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			recorder.setOrientationHint(info.orientation);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			LogUtil.i(true, TAG, "VideoRecordUtil: startRecording: " + e);
			releaseRecorder();
			file.delete();
			onError();
			return;
		}
		localPath = file.getAbsolutePath();
		recording = true;
		startTime = SystemClock.elapsedRealtime();
		handler.post(ticker);
	}

	public void stopRecording() {
		if (recording && !finishRecording()) {
			onError();
		}
	}

	/**
	 * Ends the recording. False (and no file kept) when the recorder could not finish it, e.g. when
	 * stopped right after starting.
	 */
	private boolean finishRecording() {
		recording = false;
		handler.removeCallbacks(ticker);
		boolean saved = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			saved = false;
		}
		releaseRecorder();
		if (!saved && localPath != null) {
			new File(localPath).delete();
			localPath = null;
		}
		return saved;
	}

	/**
	 * Forgets the last recording (the caller deletes the file) and shows the preview again.
	 */
	public void restart() {
		if (recording) {
			finishRecording();
		}
		localPath = null;
		startPreview();
	}

	/**
	 * Leaving the screen: a recording still running is stopped and its file deleted. The view that
	 * was tapped is not needed.
	 */
	public void back(View view) {
		if (recording) {
			String path = localPath;
			finishRecording();
			if (path != null) {
				new File(path).delete();
			}
			localPath = null;
		}
	}

	/**
	 * Turns between the back and the front camera, not while recording. With a single camera the
	 * switch view is hidden.
	 */
	public void switchCamera(View switchView) {
		if (recording) {
			return;
		}
		if (Camera.getNumberOfCameras() < 2) {
			if (switchView != null) {
				switchView.setVisibility(View.GONE);
			}
			return;
		}
		cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
				? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		closeCamera();
		if (!initCamera()) {
			onError();
		}
	}

	public void releaseCamera() {
		if (recording) {
			finishRecording();
		}
		releaseRecorder();
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.reset();
			recorder.release();
			recorder = null;
			if (camera != null) {
				try {
					camera.reconnect();
				} catch (Exception e) {
					LogUtil.i(true, TAG, "VideoRecordUtil: releaseRecorder: " + e);
				}
			}
		}
	}

	private void onError() {
		if (listener != null) {
			listener.onError();
		}
	}

	private static File getVideoDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
