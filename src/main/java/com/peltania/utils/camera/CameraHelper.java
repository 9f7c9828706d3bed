package com.peltania.utils.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * 相机查询与打开（android.hardware.Camera）
 */
public class CameraHelper {

	/**
	 * The camera API itself needs no context.
	 */
	public CameraHelper(Context context) {
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	public boolean hasFrontCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	public boolean hasBackCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	/**
	 * @param cameraId 0 to getNumberOfCameras() - 1
	 * @throws RuntimeException when the camera is missing or in use
	 */
	public Camera openCamera(int cameraId) {
		return Camera.open(cameraId);
	}

	private boolean hasCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return true;
			}
		}
		return false;
	}
}
