/*
 * Runs a camera preview that decodes QR codes and turns each decoded text into a card info
 * request, opening OpenECardAct when a successful event 92 reply has no mOther entries. onResume
 * calls startScanning, which opens the camera at once if a surface exists or otherwise waits for
 * surfaceCreated. initCamera then builds a CaptureHandler, which delivers decoded results to
 * handleDecode. The cardInfoPending flag, shared by loadScan, handleDecode and onEventMainThread,
 * keeps the preview paused while a request is out and restarts it 1000 ms after the reply. onPause
 * quits the handler and closes the camera, so each resume reopens them.
 */
package com.peltania.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.AccountBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.qr_codescan.CameraManager;
import com.peltania.qr_codescan.CaptureController;
import com.peltania.qr_codescan.CaptureHandler;
import com.peltania.qr_codescan.ScanTimer;
import com.peltania.qr_codescan.ViewfinderView;
import com.peltania.request.CardInfoRequest;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.UMengUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Vector;

/**
 * 扫码开卡
 * 扫描二维码
 */
public class TwoDimensionAct extends ActBase implements
        SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "TwoDimensionAct";
    private static final Collection<ResultMetadataType> DISPLAYABLE_METADATA_TYPES = EnumSet.of(
            ResultMetadataType.ISSUE_NUMBER, ResultMetadataType.SUGGESTED_PRICE,
            ResultMetadataType.ERROR_CORRECTION_LEVEL, ResultMetadataType.POSSIBLE_COUNTRY);
    /**
     * Three fifths of the screen width in pixels, set in initScanSize; for example, 1080 px gives
     * 1080 * 3 / 5 = 648. In this class it is only logged.
     */
    private int scanWidth;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether startScanning opens the
     * camera now or registers this activity as a SurfaceHolder callback and waits.
     */
    private boolean hasSurface;
    /**
     * Handed unchanged to the CaptureHandler constructor, together with characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private ScanTimer inactivityTimer;
    /**
     * Created in initCamera and set to null in onPause. While it is null, restartPreviewDelayed
     * does nothing and getCaptureHandler returns null.
     */
    private CaptureHandler captureHandler;
    private CaptureController captureController;
    protected SurfaceView surfaceView;
    protected ViewfinderView viewfinderView;
    protected CameraManager cameraManager;
    private SurfaceHolder surfaceHolder;
    private DialogEh dialog2;
    /**
     * Set when loadScan sends a card info request and cleared by the first reply that counts as
     * its answer in onEventMainThread. While it is set, handleDecode does not schedule its own
     * preview restart.
     */
    private boolean cardInfoPending;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views are bound before the controllers are built; startScanning later needs both
        // viewfinderView and cameraManager to be non-null.
        setContentView(R.layout.act_scan_ecard);
        onExtraInt(R.color.bg_title);
        bindViews();
        initControllers();
        initScanSize();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.kaitongyijiaka);
        setupToolbarBack();
    }

    protected void initControllers() {
        captureController = new CaptureController(this);
        inactivityTimer = new ScanTimer(this);
        cameraManager = new CameraManager(this.getApplication());
    }


    protected void bindViews() {
        viewfinderView = (ViewfinderView) findViewById(R.id.ase_scan);
        surfaceView = (SurfaceView) findViewById(R.id.ase_preview_view);
        findViewById(R.id.ase_enter_num_tv).setOnClickListener(this);
    }

    protected void initScanSize() {
        // The multiplication runs before the division; writing width * (3 / 5) would give integer
        // 0.
        scanWidth = getResources().getDisplayMetrics().widthPixels * 3 / 5;
        LogUtil.i(true, TAG, "initEvent: mWith=" + scanWidth);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(true, TAG, "TwoDimensionAct: onResume: ");
        startScanning();
    }

    /**
     * 开始扫描
     */
    private void startScanning() {
        captureController.onActivity();
        viewfinderView.setCameraManager(cameraManager);
        surfaceHolder = surfaceView.getHolder();
        showPreview();
        // If the surface survived a pause, surfaceCreated will not fire again, so the camera has
        // to be opened here; otherwise surfaceCreated opens it later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        inactivityTimer.prepare();
        captureController.onResume();
    }

    private void showPreview() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    public void refreshViewfinder() {
        viewfinderView.drawViewfinder();
    }


    /**
     * Opens the camera once per resume. A second call while it is open only logs. An IOException
     * or RuntimeException from opening the camera or building the handler shows the camera error
     * dialog instead of propagating.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG,
                    "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.open(surfaceHolder);
            // The handler is built only after a successful open, and an existing one is kept.
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, decodeFormats,
                        characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    private void showCameraError() {
        // The dialog and its listeners are built once and reused for later errors. Both the single
        // button and any dismissal call goBack, so the screen closes.
        if (null == dialog2) {
            dialog2 = new DialogEh(this);
            dialog2.setContent(R.string.msg_camera_framework_bug);
            dialog2.setConfirmText(R.string.queding);
            dialog2.setSingleClickListener(new DialogEh.ClickCancelListener() {
                @Override
                public void onCancel(View v) {
                    // 点击取消按钮
                    goBack();
                }
            });
            dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    goBack();
                }
            });
        }
        dialog2.show();
    }

    @Override
    protected void onPause() {
        // The handler is quit and cleared before the camera closes, so after a resume initCamera
        // builds a fresh one and restartPreviewDelayed never posts to an old one.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        captureController.onPause();
        cameraManager.close();
        // The callback is registered only while no surface exists, so it is removed only in that
        // case; these local variables shadow the fields.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.ase_preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        captureController.shutdown();
        if (dialog2 != null) {
            dialog2 = null;
        }
        cameraManager.release();
        super.onDestroy();
    }


    /**
     * Every decode sends its text to loadScan, which ignores empty text. While a card info request
     * is pending, the preview restarts only after its reply; otherwise it restarts after 1000 ms.
     */
    public void handleDecode(Result rawResult, Bitmap barcode,
                                float scaleFactor) {
        captureController.onActivity();
        String recode = rawResult.getText();
        LogUtil.i(true, TAG, "handleDecode: 获取扫描结果=" + rawResult.getText());
        loadScan(recode);
        // loadScan runs first, so this check sees any flag it has just set. Non-empty text sends a
        // request and skips the timed restart; empty text leaves the flag false and the restart is
        // posted for 1000 ms.
        if (!cardInfoPending) {
            restartPreviewDelayed(1000L);
        }
    }

//==================通过接口获取二维码信息===========

    protected void loadScan(String recode) {
        final String order_sn = recode;
        LogUtil.i(true, TAG, "loadScan: order_sn=" + order_sn);
        // AbStrUtil.isEmpty decides this. On empty input nothing is sent, no progress is shown and
        // cardInfoPending keeps its earlier value.
        if (AbStrUtil.isEmpty(order_sn)) {
            return;
        }
        UMengUtil.toUMeng(activity, "click_codecard", "card_result");
        showProgress();
        // The flag is set before the request goes out, so handleDecode, which checks it right
        // after loadScan returns, skips the timed restart.
        cardInfoPending = true;
        ApiClient.getInstance(activity).getCardInfo(new CardInfoRequest(order_sn));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG,
                    "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // hasSurface is set before the camera opens, so repeated surfaceCreated calls do not
        // reopen it. A null holder is only logged here; initCamera then throws.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; closing the camera is left to onPause.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }


    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Posts R.id.restart_preview to the capture handler after delayMS. It does nothing when there
     * is no handler, for example after onPause or a failed camera open.
     */
    public void restartPreviewDelayed(long delayMS) {
        if (captureHandler != null) {
            captureHandler
                    .sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }


    @Override
    public void onEventMainThread(HttpMessage2 apiMessage) {
        // Progress is dismissed for every reply, including replies that loadScan did not start.
        dismissProgress();
        LogUtil.i(true, TAG, "onEventMainThread: apiMessage.success="
                + apiMessage.success);
        // A reply counts as the scan's answer only while a request is pending and it is either a
        // failure of any event or a success for event 92. For example, pending plus success for
        // event 92 gives true and clears the flag; pending plus success for another event leaves
        // the flag set.
        boolean scanReply = cardInfoPending && (!apiMessage.success || apiMessage.event == 92);
        if (scanReply) {
            cardInfoPending = false;
        }
        if (!apiMessage.success) {
            if (scanReply) {
                // After a failed scan request the preview restarts in 1000 ms; failures that
                // arrive while nothing is pending only return.
                restartPreviewDelayed(1000L);
            }
            return;
        }

        if (apiMessage.event == 92) {
            // Only an event 92 reply with a null or empty mOther opens OpenECardAct, passing the
            // AccountBean under "ecard_num". The preview is not restarted in that case.
            if (apiMessage.mOther == null || apiMessage.mOther.length == 0) {
                //返回数据成功
                AccountBean bean = (AccountBean) apiMessage.data;
                Intent intent = new Intent(this, OpenECardAct.class);
                intent.putExtra("ecard_num", bean);
                startIntent(intent);
                return;
            }

        }
        // Reached by event 92 replies with a non-empty mOther and by successful replies for other
        // events. Only the event 92 case can have scanReply set, so only it restarts the preview.
        if (scanReply) {
            restartPreviewDelayed(1000L);
        }

    }

    @Override
    protected void onEventCore(EventMessage message) {
        super.onEventCore(message);
        // Events 90 and 106 both close the screen; all events are first passed to the base class.
        switch (message.event) {
            case 90:
                goBack();
                break;

            case 106:
                goBack();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The manual entry link opens OpenECardAct without an account extra.
        if (id == R.id.ase_enter_num_tv) {
            UMengUtil.toUMeng(activity, "click_Manualcard", "card_result");
            startActivityOf(OpenECardAct.class);
        }
    }
}
