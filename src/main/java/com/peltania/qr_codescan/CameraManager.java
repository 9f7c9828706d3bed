package com.peltania.qr_codescan;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机
 * Opens the back camera onto the preview surface and hands single preview frames to the decoder.
 * The scan box is the centred square of three fifths of the short side, both on the screen
 * ({@link ViewfinderView}) and in the preview frames.
 */
public class CameraManager {

    private final CameraConfigurator configurator;
    private Camera camera;
    private boolean initialized;
    private boolean previewing;
    private boolean torchEnabled;

    public CameraManager(Context context) {
        configurator = new CameraConfigurator(context);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera (if not yet open) and shows its preview on the holder's surface.
     */
    public synchronized void open(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No back-facing camera");
            }
            camera = theCamera;
        }
        camera.setPreviewDisplay(holder);
        if (!initialized) {
            initialized = true;
            configurator.initParameters(camera);
        }
        try {
            configurator.applyParameters(camera, false);
        } catch (RuntimeException e) {
            // The camera refused the focus mode: keep only the size and turn.
            configurator.applyParameters(camera, true);
        }
        applyTorch();
    }

    public synchronized void close() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Closes the camera for good; a torch asked for earlier is not turned on again.
     */
    public synchronized void release() {
        close();
        torchEnabled = false;
    }

    /**
     * Remembered when the camera is not open yet and turned on as it opens.
     */
    public synchronized void setTorchEnabled(boolean enabled) {
        torchEnabled = enabled;
        applyTorch();
    }

    private void applyTorch() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> flashModes = params.getSupportedFlashModes();
        String mode = torchEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as message what, with the frame's width and
     * height as arg1 and arg2 and its bytes (NV21) as obj.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera frameCamera) {
                Camera.Size size = frameCamera.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    /**
     * Focuses once; cameras that focus continuously are left alone.
     */
    public synchronized void autoFocus() {
        if (camera == null || !previewing) {
            return;
        }
        String mode = camera.getParameters().getFocusMode();
        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode)) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera focusCamera) {
                    }
                });
            } catch (RuntimeException e) {
                // Focusing failed this time; the next round tries again.
            }
        }
    }

    /**
     * The scan box inside an area of the given size.
     */
    public Rect getFramingRect(int width, int height) {
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
