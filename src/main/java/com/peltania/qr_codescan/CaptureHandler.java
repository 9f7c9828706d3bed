/*
 * Runs the scan loop between the main thread and a decode thread. The constructor starts the
 * preview and asks the camera for one frame, which CameraManager delivers to decodeHandler. decode
 * crops the scan box and tries ZXing, then answers this handler. DECODE_FAILED asks for another
 * frame, while DECODE_SUCCEEDED passes the result, a thumbnail and a scale to the activity. quit
 * clears running, so messages arriving afterwards are ignored.
 */
package com.peltania.qr_codescan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.peltania.R;
import com.peltania.activity.TwoDimensionAct;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程
 * Starts the preview and decodes one preview frame after the other on a thread of its own, until
 * a code is found; the result goes to {@link TwoDimensionAct#handleDecode} and scanning waits for
 * R.id.restart_preview. Without formats it looks for QR codes.
 */
public class CaptureHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final TwoDimensionAct activity;
    private final CameraManager cameraManager;
    /**
     * Used only on the decode thread, and reset after every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private boolean running;

    public CaptureHandler(TwoDimensionAct activity, Vector<BarcodeFormat> decodeFormats,
                          String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty format list falls back to QR codes only.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Runs on the decode thread's looper, so decoding stays off the main thread; only DECODE
        // messages are acted on.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // Set before the first frame request, so the first reply is not dropped by handleMessage.
        running = true;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        // After quit, any message still queued or sent late by the decode thread is ignored.
        if (!running) {
            return;
        }
        if (msg.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (msg.what == DECODE_SUCCEEDED) {
            Bundle bundle = msg.getData();
            Bitmap barcode = bundle.getParcelable("barcode");
            // No new frame is requested here; scanning resumes only when restart_preview is sent.
            activity.handleDecode((Result) msg.obj, barcode, bundle.getFloat("scale"));
        } else if (msg.what == DECODE_FAILED) {
            // A failed frame just asks for the next one, so decoding goes on frame by frame
            // without delay.
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    private void restartPreviewAndDecode() {
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        activity.refreshViewfinder();
    }

    /**
     * Runs on the decode thread: looks for a code inside the scan box of the frame.
     */
    private void decode(byte[] data, int width, int height) {
        // The box is in frame coordinates; e.g. a 1280x720 frame gives side 720*3/5 = 432, left
        // (1280-432)/2 = 424, top (720-432)/2 = 144.
        Rect box = cameraManager.getFramingRect(width, height);
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        try {
            source = new PlanarYUVLuminanceSource(data, width, height, box.left, box.top,
                    box.width(), box.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // No code in this frame (or a frame of another size); try the next one.
        } finally {
            // Clears the reader's state whether or not decoding succeeded, so each frame starts
            // fresh.
            reader.reset();
        }
        if (result == null) {
            // Sent from the decode thread but handled on this handler's own thread.
            sendEmptyMessage(DECODE_FAILED);
            return;
        }
        Message message = obtainMessage(DECODE_SUCCEEDED, result);
        Bundle bundle = new Bundle();
        bundle.putParcelable("barcode", Bitmap.createBitmap(source.renderThumbnail(),
                source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
        // Thumbnail width over box width, so the activity can map result points onto the
        // thumbnail; e.g. 216 / 432 = 0.5.
        bundle.putFloat("scale", (float) source.getThumbnailWidth() / box.width());
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * Stops scanning and the preview and ends the decode thread.
     */
    public void quit() {
        running = false;
        cameraManager.stopPreview();
        // Waits at most 500 ms for a running decode to finish.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops replies already queued, so none reach the activity after quit.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(R.id.restart_preview);
    }
}
