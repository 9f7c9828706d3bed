/*
 * Scan-to-repair screen that embeds a ZBarView from the bingoogolapple QR library and registers
 * itself as the view's delegate, instead of extending TwoDimensionAct. The callback a(String)
 * sends strings starting with "http" to CloudHttpDataMode.scan. The HttpMessage2 reply is routed
 * to DeviceDetailAct or RepairTaskRoomAct by ScanBean.qcCodeType, or, for event 200, stores a
 * login token. The lifecycle overrides call the view's methods in a fixed order: c, a and
 * startScanDelayed on start and resume, d on pause and stop, and h on destroy. startScanDelayed
 * also runs after a rejected string, and zbarView.e is called after a failed or unusable reply.
 */
package com.peltania.cloud.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.alibaba.fastjson.JSON;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.bean.CloudLoginBean;
import com.peltania.cloud.bean.ScanBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.viewutil.CloudTokenUtil;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.PermissionUtils;

public class QrRepairAct1 extends ActBase implements View.OnClickListener,
        QRCodeView.a {

    /**
     * Assigned only in initScanner, which initData calls. Every lifecycle override, a(String) and
     * onEventMainThread use it.
     */
    private ZBarView zbarView;
    private PermissionUtils permissionHelper;
    private static final String TAG = "QrRepairAct1";

    @Override
    public void initViews() {
        // Sets the shared activity field that the intents, CloudHttpDataMode.getInstance and
        // PermissionUtils all receive.
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_qr_repair1);
        initScanner();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.scan_to_repair);
        rightView.setText(R.string.my_repair);
        // The right button starts MyRepairAct and then calls goBack on this screen.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityOf(MyRepairAct.class);
                goBack();
            }
        });
        setupToolbarBack();
    }

    protected void initScanner() {

        zbarView = (ZBarView) findView(R.id.zxingview);
        // The overrides a(String) and a() further down are the methods of the QRCodeView.a
        // interface this class implements.
        zbarView.setDelegate(this);
        findViewById(R.id.aqr_voice).setOnClickListener(this);
        findViewById(R.id.aqr_video).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aqr_voice: {
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                startIntentToClass(intent, AudioRepairAct.class);
                break;
            }
            case R.id.aqr_video:
                // Video needs runtime permissions, so this goes through checkVideoPermission
                // before VideoRepairAct starts.
                checkVideoPermission();
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // Runs for every reply, so the progress from a(String) always ends here.
        dismissProgress();
        if (message.success) {
            switch (message.event) {
                case 207:
                    String data = (String) message.data;
                    ScanBean scanBean = JSON.parseObject(data, ScanBean.class);
                    if (!AbStrUtil.isEmpty(scanBean.getQcCodeType())) {
                        Intent intent = new Intent();
                        // A non-empty qcCodeType other than equipCode or roomCode starts nothing,
                        // shows no toast and skips zbarView.e().
                        if (scanBean.getQcCodeType().equals("equipCode")) {
                            intent.setClass(activity, DeviceDetailAct.class);
                            intent.putExtra("data", scanBean.getId());
                            startIntent(intent);
                        } else if (scanBean.getQcCodeType().equals("roomCode")) {
                            intent.setClass(activity, RepairTaskRoomAct.class);
                            intent.putExtra("data", data);
                            startIntent(intent);
                        }
                    } else {
                        showToast("信息错误");
                        // Unlike a successful match, an empty qcCodeType also calls zbarView.e()
                        // after the toast.
                        zbarView.e();
                    }
                    break;
                case 200:
                    CloudLoginBean cloudLoginBean = (CloudLoginBean) message.data;
                    CloudTokenUtil.saveToken(cloudLoginBean.getToken());
                    break;

            }
        } else
            zbarView.e();
    }

    /**
     * The helper is built once and reused. Success opens VideoRepairAct with type 1, failure shows
     * a toast, and continuePermissionRequest gives the rationale string.
     */
    private void checkVideoPermission() {
        if (permissionHelper == null)
            permissionHelper = new PermissionUtils(activity, new PermissionUtils.PerListener() {
                @Override
                public void onPermissionSuccess() {
                    Intent video = new Intent();
                    video.putExtra("type", 1);
                    startIntentToClass(video, VideoRepairAct.class);
                }

                @Override
                public void onPermissionFail() {
                    showToast("权限没有开启，请前去开启");
                }

                @Override
                public int continuePermissionRequest() {
                    return R.string.request_audio_permission;
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionHelper.checkPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Android calls onStart and then onResume, so this c, a, startScanDelayed sequence runs
        // twice in a row each time the screen becomes visible.
        zbarView.c();
        zbarView.a();
        startScanDelayed();
        LogUtil.i(TAG, "QrRepairAct1: onStart == ");
    }


    @Override
    protected void onStop() {
        // d() is called before super.onStop(). Because onPause already made the same call, d()
        // runs twice when the screen is hidden.
        zbarView.d();
        super.onStop();
        LogUtil.i(TAG, "QrRepairAct1: onStop == ");
    }

    @Override
    protected void onPause() {
        zbarView.d();
        super.onPause();
        LogUtil.i(TAG, "QrRepairAct1: onPause == ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        zbarView.c();
        zbarView.a();
        startScanDelayed();
    }

    @Override
    public void onDestroy() {
        zbarView.h();
        super.onDestroy();
        LogUtil.i(TAG, "QrRepairAct1: onDestroy == ");
    }

    @Override
    public void a(String QRCODE) {
        LogUtil.i("QrRepairAct", "QRCODE = " + QRCODE);
        if (QRCODE.startsWith("http")) {
            showProgress();
            CloudHttpDataMode.getInstance(activity).scan(QRCODE);
        } else {
            startScanDelayed();
            showToast("请扫描正确二维码");
        }
    }

    @Override
    public void a() {
        LogUtil.i(TAG, "打开相机出错");
    }

    private void startScanDelayed() {
        // The one place holding 500, shared by onStart, onResume and the rejected-code path.
        zbarView.b(500);
    }

}
