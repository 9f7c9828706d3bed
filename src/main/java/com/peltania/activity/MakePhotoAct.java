/*
 * Shows a live camera preview on a SurfaceView and takes a photo that is handed to SavePhotoAct.
 * The camera starts only once the surface exists: onResume starts it directly when hasSurface is
 * set, otherwise it registers for surfaceCreated. onPause and surfaceDestroyed release it. Each
 * time a camera opens, configureCamera applies the CameraConfigurator settings with a
 * snapshot-and-retry fallback, sets JPEG quality 30 and restarts the preview. The picture bytes go
 * to CustomApplication.setKeyBytes, and only the camera id travels in the Intent.
 */
package com.peltania.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.qr_codescan.CameraConfigurator;
import com.peltania.utils.DialogEh;
import com.peltania.utils.camera.CameraHelper;

import java.io.IOException;

public class MakePhotoAct extends ActBase implements SurfaceHolder.Callback,View.OnClickListener{

	private final String tag = MakePhotoAct.class.getSimpleName();

	private SurfaceView previewView;
	private SurfaceHolder previewHolder;
	private Camera camera = null;

	private Camera.Parameters cameraParams = null;
	private Camera.Size previewSize = null;
	private Camera.Size pictureSize = null;
	private DisplayMetrics displayMetrics = null;
	private CameraHelper cameraHelper;
	private DialogEh errorDialog;
	/**
	 * Starts at the value of CAMERA_FACING_FRONT, is then cycled through 0..n-1 by switchCamera,
	 * and is sent to SavePhotoAct as the "data" extra.
	 */
	private int currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT; // 当前使用的相机ID

	private boolean hasSurface; // 预览Surface是否已创建
	private CameraConfigurator cameraConfig;
	private boolean configApplied; // 是否已经应用过参数
	private PhotoTakenCallback pictureCallback;
	private ImageView switchCameraImg;

	@Override
	protected void onEventCore(EventMessage message) {
		// Base handling runs first; event 129 then calls goBack.
		super.onEventCore(message);
		switch (message.event){
			case 129:
				goBack();
				break;
		}
	}

	@Override
	public void initViews() {
		activity=this;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView( R.layout.act_make_photo );
		onExtraInt(R.color.bg_title);
		
		displayMetrics = getResources().getDisplayMetrics();
		cameraHelper = new CameraHelper(this);
		pictureCallback = new PhotoTakenCallback();
		cameraConfig = new CameraConfigurator(this);
		bindViews();
	}
	

	private void bindViews() {		
		previewView = (SurfaceView) findView(R.id.amp_preview_view);
		SurfaceHolder surfaceHolder = previewView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setKeepScreenOn(true);
		previewView.setFocusable(true);
		previewView.setBackgroundColor(40);


		findViewById(R.id.amp_cancel_tv).setOnClickListener(this);
		findViewById(R.id.amp_back).setOnClickListener(this);
		switchCameraImg = (ImageView) findViewById(R.id.amp_switch_camera_img);
		findViewById(R.id.amp_take_photo_img).setOnClickListener(this);

		boolean isCanCamera;
		try {
			// The switch button is shown only when both a front and a back camera are reported;
			// any exception from these checks hides it.
			isCanCamera = cameraHelper.hasFrontCamera() && cameraHelper.hasBackCamera();
		}catch (Exception e){
			isCanCamera = false;
		}
		if (!isCanCamera) {
			switchCameraImg.setVisibility(View.GONE);
		} else {
			switchCameraImg.setOnClickListener(this);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		previewHolder = previewView.getHolder();
		LogUtil.i(true, tag, "MakePhotoAct: onResume: hasSurface="+ hasSurface);
		// If the surface already exists, the camera starts at once; otherwise surfaceCreated
		// starts it after the callback is added.
		if
		(hasSurface) {
			startCamera(previewHolder);// 进行camera资源初始化
		} else {
			previewHolder.addCallback(this);
		}
	}
	
	@Override
	protected void onPause() {
		// The camera is released on every pause. The callback is removed only when no surface was
		// created, so it stays registered while a surface exists.
		releaseCamera();
		if (!hasSurface) {
			((SurfaceView) findViewById(R.id.amp_preview_view))
					.getHolder()
					.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			startCamera(holder);
		}
	}

	private void startCamera(SurfaceHolder holder) {
		// Tries currentCameraId first and falls back to the value of CAMERA_FACING_BACK if that
		// fails. If neither opens, no preview starts and nothing is shown.
		camera = openCamera(currentCameraId);
		if (camera == null) {
			camera = openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
		}
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
				configureCamera();
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
				showCameraErrorDialog();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Each surface change queues a delayed autofocus.
		scheduleAutoFocus();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared first so that onResume waits for a new surface; errors during release are
		// swallowed.
		hasSurface = false;
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amp_back: // 返回
		case R.id.amp_cancel_tv: // 返回
			goBack();
			break;

		case R.id.amp_switch_camera_img: // 切换相机
			switchCamera();
			break;

		case R.id.amp_take_photo_img: // 拍照
			try {
				// A null camera or a failing takePicture lands in the catch, which shows a toast
				// and tries to restart the preview, ignoring a second failure.
				camera.takePicture(null, null, pictureCallback);
			} catch (Throwable  e) {
				e.printStackTrace();
				showToast("拍照失败，请重试！");
				try {
					camera.startPreview();
				} catch (Throwable e1) {
				}
			}
			break;
		}
	}

	private void switchCamera() {
		// Cycles through camera indices: with 2 cameras, 1 becomes 0 and 0 becomes 1. The old
		// camera is released before the new one opens, and the preview restarts inside
		// configureCamera.
		currentCameraId = (currentCameraId + 1) % cameraHelper.getNumberOfCameras();
		releaseCamera();
		Log.d("DDDD", "DDDD----mCurrentCameraId" + currentCameraId);
		openCameraPreview(currentCameraId);
	}

	private void releaseCamera() {
		if (camera != null) {
			// The preview callback is cleared before release; the size fields are reset even when
			// no camera was open.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
		previewSize = null;
		pictureSize = null;
	}

	private void openCameraPreview(int cameraId) {
		camera = openCamera(cameraId);
		if (camera != null) {
			try {
				camera.setPreviewDisplay(previewView.getHolder());
				configureCamera();
			} catch (IOException e) {
				e.printStackTrace();
				showCameraErrorDialog();
			}
		} else
			showToast("切换失败，请重试！");
	}

	private Camera openCamera(int id) {
		// Open failures are printed and turned into a null return, which callers check.
		Camera camera = null;
		try {
			camera = cameraHelper.openCamera(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return camera;
	}

	private void showCameraErrorDialog() {
		// The dialog is built once and reused; both its confirm button and any dismissal call
		// goBack.
		if (errorDialog == null) {
			errorDialog = new DialogEh(this);
			errorDialog.setContent(R.string.msg_camera_framework_bug);
			errorDialog.setConfirmText(R.string.queding);
			errorDialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
				@Override
				public void onCancel(View v) {
					goBack();
				}
			});
			errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					goBack();
				} 
			});
		}
		errorDialog.show();
	}

	private void scheduleAutoFocus() {
		new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread: it waits 100 ms, returns if the camera has since been
				// released, and otherwise requests autofocus. On success it runs configureCamera,
				// which restarts the preview and cancels the autofocus.
				try {
					sleep(100); // 要启动的线程睡眠100ms
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (camera == null)
					return;
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						if (success) {
							configureCamera();
						}
					}
				});
			}
		}.start();
	}

	private void configureCamera() {
		// 仅仅初始化一次相机参数
		if (!configApplied) {
			configApplied = true;
			cameraConfig.initParameters(camera); // 初始化参数
		}
		// The current parameters are flattened before applying, so a rejected set can be rolled
		// back.
		Camera.Parameters params = camera.getParameters();
		String oldParamsString;
		if (params == null) {
			oldParamsString = null;
		} else {
			oldParamsString = params.flatten();
		}

		
		try {
			cameraConfig.applyParameters(camera, false);
		} catch (RuntimeException re) {
			// 如果出现意外，可以减少对相机参数的处理，直到照相能够只显示
			Log.w(tag, "Camera rejected parameters. Setting only minimal safe-mode parameters");
			Log.i(tag, "Resetting to saved camera params: " + oldParamsString);
			// Without a snapshot, no rollback is tried. With one, the snapshot is restored and the
			// reduced safe-mode set (true) is applied; a second rejection leaves the camera as it
			// is.
			if (oldParamsString != null) {
				params = camera.getParameters();
				params.unflatten(oldParamsString);
				try {
					camera.setParameters(params);
					cameraConfig.applyParameters(camera, true);
				} catch (RuntimeException re2) {
					Log.w(tag, "Camera rejected even safe-mode parameters! No configuration");
				}
			}
		}
		// 拍照质量
		params = camera.getParameters();
		// Quality 30 is set after either path, on whatever parameters the camera now holds. The
		// preview then restarts and any pending autofocus is cancelled.
		params.setJpegQuality(30);
		camera.setParameters(params);
		camera.startPreview();
		camera.cancelAutoFocus();
	}

	private final class PhotoTakenCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// The JPEG bytes go through CustomApplication.setKeyBytes rather than the Intent,
			// which carries only currentCameraId under "data".
			Intent intent = new Intent(MakePhotoAct.this, SavePhotoAct.class);
			intent.putExtra("data", currentCameraId);
			LogUtil.i(true, tag, "MyPictureCallback: onPictureTaken: data.length="+data.length);
			CustomApplication.setKeyBytes(data);
			startIntentToClass(intent, SavePhotoAct.class);
		}
	}

	@Override
	public void onEventMainThread(HttpMessage2 apiMessage) {
		
	}
}
