package com.peltania.utils.audio_video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;

import java.util.HashMap;

/**
 * 音频播放（本地文件或网络地址），播放中定时回调当前进度；另有读取音视频时长和视频首帧的静态方法。
 */
public class Player {
	private static final String TAG = Player.class.getSimpleName();
	private static final long UPDATE_INTERVAL = 200;

	private String path;
	private MediaPlayer mediaPlayer;
	private boolean playing;
	private OnPlayerTimeUpdateListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable updater = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && playing) {
				notifyTime(mediaPlayer.getCurrentPosition());
				handler.postDelayed(this, UPDATE_INTERVAL);
			}
		}
	};

	public interface OnPlayerTimeUpdateListener {
		/**
		 * @param time position played so far, in milliseconds
		 */
		void onUpdate(long time);
	}

	public Player() {
	}

	public Player(String path) {
		this.path = path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setOnPlayerTimeUpdateListener(OnPlayerTimeUpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * True from start() until the end of the audio, an error or stop().
	 */
	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Plays from the beginning; a playback already running is stopped first. Network paths are
	 * prepared in the background.
	 */
	public void start() {
		stop();
		if (AbStrUtil.isEmpty(path)) {
			return;
		}
		mediaPlayer = new MediaPlayer();
		playing = true;
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mp != mediaPlayer) {
						return;
					}
					mp.start();
					handler.post(updater);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mp == mediaPlayer) {
						notifyTime(mp.getDuration());
						stop();
					}
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					LogUtil.i(true, TAG, "Player: onError: what=" + what + ", extra=" + extra);
					stop();
					return true;
				}
			});
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.i(true, TAG, "Player: start: " + e);
			stop();
		}
	}

	public void stop() {
		playing = false;
		handler.removeCallbacks(updater);
		if (mediaPlayer != null) {
			MediaPlayer mp = mediaPlayer;
			mediaPlayer = null;
			try {
				mp.stop();
			} catch (IllegalStateException ignored) {
				// Not started yet.
			}
			mp.release();
		}
	}

	private void notifyTime(long time) {
		if (listener != null) {
			listener.onUpdate(time);
		}
	}

	/**
	 * Length of a local audio or video file in whole seconds (rounded up), as text; "" when unknown.
	 */
	public static String getLength(String path) {
		if (AbStrUtil.isEmpty(path)) {
			return "";
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (AbStrUtil.isEmpty(duration)) {
				return "";
			}
			return String.valueOf((Long.parseLong(duration) + 999) / 1000);
		} catch (RuntimeException e) {
			return "";
		} finally {
			release(retriever);
		}
	}

	/**
	 * First frame of a video at a web address; null when it cannot be read. Blocking.
	 */
	public static Bitmap getNetVideoBitmap(String url) {
		if (AbStrUtil.isEmpty(url)) {
			return null;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(url, new HashMap<String, String>());
			return retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			return null;
		} finally {
			release(retriever);
		}
	}

	/**
	 * Thumbnail of a local video file; null when it cannot be made.
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap getVideoThumbnail(String path) {
		if (AbStrUtil.isEmpty(path)) {
			return null;
		}
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	private static void release(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception ignored) {
		}
	}
}
