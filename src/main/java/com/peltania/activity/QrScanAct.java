/*
 * Reads a scan result in loadScan and routes it by content. URLs on the internal pay path go to
 * ScanPayAct with their "code" query value. Other URLs go to the server scan when the hospital
 * matches, or to InformationH5Act as a web page when it does not. Card numbers go to the parent's
 * handling, and any other text is shown as a toast. hospitalMatched is set from the scanVersion
 * response (event 225), which initData requests.
 */
package com.peltania.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.peltania.R;
import com.peltania.cloud.bean.ChooseServiceBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.ScanUploadBean;
import com.peltania.event.HttpMessage2;
import com.peltania.qr_codescan.ViewfinderView;
import com.peltania.request.CloudLoginUploadBean2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.SharedXmlUtil;

public class QrScanAct extends TwoDimensionAct implements View.OnClickListener {

    private final String tag = QrScanAct.class.getSimpleName();
    private DialogEh errorDialog;
    /**
     * Stays false until event 225 succeeds, so URLs scanned before that open as web pages.
     */
    private boolean hospitalMatched;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_qr_scan);
        onExtraInt(R.color.bg_title);

        // Views are bound before initControllers, which runs second in initData.
        bindViews();
        initControllers();

        // The torch is switched on as soon as the screen opens.
        cameraManager.setTorchEnabled(true);
        initScanSize();

        CloudHttpDataMode.getInstance(activity).scanVersion();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.saoyisao);
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        // Runs for every response, including failures, to close the progress shown before the
        // server scan request.
        dismissProgress();
        if (!msg.success) {
            super.onEventMainThread(msg);
            return;
        }
        switch (msg.event) {
            case 222:
                // Event 222 is the server scan answer. Its ChooseServiceBean is passed on to
                // ChooseServiceAct.
                ChooseServiceBean serviceBean = (ChooseServiceBean) msg.data;
                Intent intent = new Intent(activity, ChooseServiceAct.class);
                intent.putExtra("data", serviceBean);
                startActivity(intent);
                dismissProgress();
                break;
            case 225:
                String identification = (String) msg.data;

                SharedXmlUtil sp = new SharedXmlUtil(activity, "user");
                CloudLoginUploadBean2 loginInfo = sp.getLoginInfo();
                // Matches when the returned identification contains the logged-in hospital id as a
                // substring. A missing login or a null identification gives false.
                if (loginInfo != null && identification != null && identification.contains(loginInfo.getHospital_id())) {
                    hospitalMatched = true;
                } else {
                    hospitalMatched = false;
                }
                break;
            default:
                super.onEventMainThread(msg);  // the card lookup (92) of a scanned card number
                break;
        }
    }

    @Override
    protected void loadScan(String msg) {
        if (AbStrUtil.isEmpty(msg)) {
            return;
        }
        String url = msg.trim();
        if (AbStrUtil.isUrl(url)) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            //系统内部订单的跳转
            if (url.contains("app.example/codepay")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                String data = uri.getQueryParameter("code");
                if (AbStrUtil.isEmpty(data)) {
                    // The error dialog is built on first use and reused for later bad codes. Its
                    // single-button listener does nothing.
                    if (errorDialog == null) {
                        errorDialog = new DialogEh(activity);
                        errorDialog.setContent(R.string.erweimacuowu);
                        errorDialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
                            @Override
                            public void onCancel(View v) {

                            }
                        });
                    }
                    errorDialog.show();
                    return;
                }
                // Only the "code" query value is passed to ScanPayAct, not the whole URL.
                intent.putExtra("data", data);
                startIntentToClass(intent, ScanPayAct.class);
                return;
            }
            //只有支持的医院可以联网请求，其它医院直接跳转网页
            if (hospitalMatched) {
                showProgress();
                ScanUploadBean scanUploadBean = new ScanUploadBean();
                scanUploadBean.setUrl(url);
                CloudHttpDataMode.getInstance(activity).scan(scanUploadBean);
            } else {
                Intent intent = new Intent();
                intent.putExtra("data", "qr_scan");
                intent.putExtra("qr_scan", url);
                startIntentToClass(intent, InformationH5Act.class);
            }
            return;
        }

        // Only card numbers reach the parent's loadScan.
        if (AbStrUtil.isCardNum(url)) {
            super.loadScan(url);
        } else {
            showToast(url);
        }
    }

    @Override
    protected void bindViews() {
        // These fill the parent's viewfinderView and surfaceView fields.
        viewfinderView = (ViewfinderView) findViewById(R.id.ase_scan);
        surfaceView = (SurfaceView) findViewById(R.id.ase_preview_view);

    }

    @Override
    public void onClick(View v) {

    }

}
