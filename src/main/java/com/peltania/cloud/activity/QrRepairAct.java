/*
 * Scan-to-repair screen built on TwoDimensionAct. A scanned string that starts with "http" goes to
 * CloudHttpDataMode.scan, and the reply comes back later as an HttpMessage2 on onEventMainThread.
 * Event 207 carries a JSON ScanBean whose qcCodeType picks the next screen: equipCode opens
 * DeviceDetailAct with the id, and roomCode opens RepairTaskRoomAct with the raw JSON. Event 200
 * stores a login token. The voice button opens AudioRepairAct, and the video button opens
 * VideoRepairAct only after PermissionUtils grants audio and storage access.
 */
package com.peltania.cloud.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.peltania.R;
import com.peltania.activity.TwoDimensionAct;
import com.peltania.cloud.bean.CloudLoginBean;
import com.peltania.cloud.bean.ScanBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.viewutil.CloudTokenUtil;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.qr_codescan.ViewfinderView;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.PermissionUtils;

public class QrRepairAct extends TwoDimensionAct {

    /**
     * Created on the first video tap and reused afterwards, so its listener and permission list
     * are fixed from that point on.
     */
    private PermissionUtils permissionHelper;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout must be set before bindViews(), which looks up the scanner views and
        // buttons by id.
        setContentView(R.layout.act_qr_repair);
        onExtraInt(R.color.bg_title);
        bindViews();
        initControllers();
        initScanSize();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.scan_to_repair);
        rightView.setText(R.string.my_repair);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button starts MyRepairAct and then calls goBack on this screen.
                startActivityOf(MyRepairAct.class);
                goBack();
            }
        });
        setupToolbarBack();
    }

    @Override
    protected void bindViews() {
        // Binds the scanner views and click listeners.
        viewfinderView = (ViewfinderView) findViewById(R.id.ase_scan);
        surfaceView = (SurfaceView) findViewById(R.id.ase_preview_view);
        findViewById(R.id.aqr_voice).setOnClickListener(this);
        findViewById(R.id.aqr_video).setOnClickListener(this);
    }

    @Override
    protected void loadScan(String QRCODE) {
        LogUtil.i("QrRepairAct", "QRCODE = " + QRCODE);
        if (QRCODE.startsWith("http")) {
            // The progress shown here is dismissed at the top of onEventMainThread for any reply,
            // success or failure.
            showProgress();
            CloudHttpDataMode.getInstance(activity).scan(QRCODE);
        } else {
            showToast("请扫描正确二维码");
        }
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
                // Video needs runtime permissions, so this goes through startScanning rather than
                // starting the activity directly.
                startScanning();
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // Runs for every event, including those not handled below. A failed reply does nothing
        // beyond this.
        dismissProgress();
        if (message.success) {
            switch (message.event) {
                // For 207, data is JSON text: it is parsed into ScanBean here and passed on
                // unparsed for room codes.
                case 207:
                    String data = (String) message.data;
                    ScanBean scanBean = JSON.parseObject(data, ScanBean.class);
                    if (!AbStrUtil.isEmpty(scanBean.getQcCodeType())) {
                        Intent intent = new Intent();
                        // A non-empty qcCodeType other than equipCode or roomCode starts nothing
                        // and shows no toast.
                        if (scanBean.getQcCodeType().equals("equipCode")) {
                            intent.setClass(activity, DeviceDetailAct.class);
                            intent.putExtra("data", scanBean.getId());
                            startIntent(intent);
                        } else if (scanBean.getQcCodeType().equals("roomCode")) {
                            intent.setClass(activity, RepairTaskRoomAct.class);
                            intent.putExtra("data", data);
                            startIntent(intent);
                        }
                    } else showToast("信息错误");
                    break;
                case 200:
                    // For 200, data is already a CloudLoginBean rather than JSON, and its token is
                    // saved through CloudTokenUtil.
                    CloudLoginBean cloudLoginBean = (CloudLoginBean) message.data;
                    CloudTokenUtil.saveToken(cloudLoginBean.getToken());
                    break;

            }
        }
    }

    /**
     * checkPermission requests RECORD_AUDIO and WRITE_EXTERNAL_STORAGE. On success it opens
     * VideoRepairAct with type 1, on failure it shows a toast, and continuePermissionRequest
     * supplies the rationale string resource.
     */
    private void startScanning() {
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
}
