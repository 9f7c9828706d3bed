/*
 * Shows a payment code as a QR image and a barcode, and renews it periodically while the screen is
 * in the foreground. Each renewal first fetches a token with getBuildToken, then asks for the code
 * with getPaymentCode. onEventMainThread receives the code as event 91 and draws both images from
 * the same string. onResume and onPause start and stop the timer, and a tap on the refresh text
 * forces a renewal. Event 150 from the bus opens PayCodeSuccessAct and closes this screen. The
 * timer is built in initData, so initData has to run before onResume.
 */
package com.peltania.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.JpushBean;
import com.peltania.bean.PayCodeBean;
import com.peltania.bean.TokenBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.HttpVolley;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.EnterpriseAccountInfoUploadBean;
import com.peltania.request.EnterpriseAccountUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.NetUtil;
import com.peltania.utils.QRImageUtil;
import com.peltania.utils.TimerUtil;

/**
 * 支付码
 */
public class PayCodeAct extends ActBase implements View.OnClickListener {

    private final String tag = PayCodeAct.class.getSimpleName();
    /**
     * Loaded once in initData. It supplies the account number, hospital id and user id for both
     * requests.
     */
    private UserInfoBean userInfo;
    private TextView refreshText, barCodeText;
    private ImageView refreshImage, qrCodeImage, barCodeImage;


    /**
     * Set only by a tap on the refresh text. It is cleared 500 ms after the done state is shown.
     */
    private boolean refreshing;//手动刷新
    private TimerUtil timer;
    /**
     * True between onResume and onPause. The delayed runnable in updateRefreshState reads it to
     * decide whether to restart the timer.
     */
    private boolean resumed;


    @Override
    public void initViews() {
        activity = PayCodeAct.this;

    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        if (!msg.success) {
            // A failed event 91 with code -63 or -64 starts a new request right away. Any other
            // failure is dropped silently.
            if (msg.event == 91 && (msg.code.equals("-63") || msg.code.equals("-64"))) {
                requestPayCode();
            }
            return;
        }

        switch (msg.event) {
            case 91:
                PayCodeBean payCodeBean = (PayCodeBean) msg.data;
                LogUtil.i(true, tag, "onEventMainThread: code received");
                // The QR image and the barcode are both built from the same pay_code.
                showQrCode(payCodeBean.getPay_code());
                showBarCode(payCodeBean.getPay_code());
                break;
        }
    }

    @Override
    protected void onEventCore(EventMessage msg) {
        super.onEventCore(msg);
        // Event 150 carries a JpushBean. It is forwarded under the "data" extra, which
        // PayCodeSuccessAct reads.
        if(msg.event==150){
            Intent intent = new Intent(activity,PayCodeSuccessAct.class);
            intent.putExtra("data",(JpushBean)msg.data);
            startIntent(intent);
            goBack();

        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_pay_code);

        // Must be loaded before the first requestPayCode, which reads userInfo directly.
        userInfo = DbDataManager.getInstance(activity).getUserInfo();

        bindViews();

        onExtraInt(R.color.bg_pay);

        // Created before any response can arrive, because showQrCode and showBarCode use it.
        qrImageUtil = new QRImageUtil(activity);

        initTimer();

        // Sets this window's brightness to 1.0, the top of the 0 to 1 range. The system setting is
        // unchanged.
        setScreenBrightness(1.0f);

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleView.setText(R.string.fukuan);
        setupToolbarBack();

    }

    private void initTimer() {

        // The period argument is 60 * 1000 = 60000 ms. Ticks are skipped while NetUtil reports no
        // connection, so nothing is requested offline.
        timer = new TimerUtil(60 * 1000, new TimerUtil.HandlerListener() {
            @Override
            public void handlerPlay() {
                if (NetUtil.isConnect(activity)) {
                    requestPayCode();
                }
            }

            @Override
            public void timePlay() {
            }
        });
    }

    private void requestPayCode() {
        // For a manual refresh, the done state is shown as soon as the request starts, not when
        // the code arrives. This also stops the timer for 500 ms.
        if (refreshing) {
            updateRefreshState(true);
        }
        EnterpriseAccountInfoUploadBean uploadBean = new EnterpriseAccountInfoUploadBean();
        uploadBean.setAccount_no(userInfo.getAccount_no());
        uploadBean.setEnterprise_third_id(userInfo.getHospital_id());
        uploadBean.setPlatform_code("eh_hospital");


        // The first step only fetches the e_token. The code request is sent from onSuccess, and
        // its result comes back through onEventMainThread.
        ApiClient.getInstance(activity).getBuildToken(uploadBean, new HttpVolley.OnLoadingListener() {
            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onSuccess(HttpMessage2 response) {
                TokenBean tokenBean = (TokenBean) response.data;
                EnterpriseAccountUploadBean requestBean = new EnterpriseAccountUploadBean();
                requestBean.setE_token(tokenBean.getE_token());
                requestBean.setEnterprise_user_id(userInfo.getId());
                requestBean.setAccount_no(userInfo.getAccount_no());
                requestBean.setEnterprise_third_id(userInfo.getHospital_id());
                requestBean.setPlatform_code("eh_hospital");
                ApiClient.getInstance(activity).getPaymentCode(requestBean);
            }

            @Override
            public void onErrorResponse(String message, HttpMessage2 response) {
                // A failed token step ends the chain: only a toast is shown and no code request is
                // sent.
                dismissProgress();
                showToast(message);
            }
        });

    }

    private void bindViews() {
        qrCodeImage = (ImageView) findViewById(R.id.apc_img_qr_code);
        barCodeImage = (ImageView) findViewById(R.id.apc_img_bar_code);
        refreshImage = (ImageView) findViewById(R.id.apc_img_refresh);
        refreshText = (TextView) findViewById(R.id.apc_tv_refresh);
        barCodeText = (TextView) findViewById(R.id.apc_tv_bar_code);

        // Only the refresh text takes taps. The images have no listener.
        refreshText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apc_tv_refresh:
                refreshing = true;
                requestPayCode();
                break;
        }
    }

    private QRImageUtil qrImageUtil;


    private void showQrCode(String content) {
        Bitmap bitmap = qrImageUtil.createQRImage(content, R.drawable.qr_logo);
        qrCodeImage.setImageBitmap(bitmap);
    }

    private void showBarCode(String content){
        // The bitmap is sized to the image view's measured width and height, so it fills the view
        // as laid out.
        Bitmap bitmap = qrImageUtil.createBarcode(content, barCodeImage.getMeasuredWidth(), barCodeImage.getMeasuredHeight(), false);
        LogUtil.i(true,tag,"createBarImg: bitmap.getWidth()="+bitmap.getWidth());
        barCodeImage.setImageBitmap(bitmap);
        barCodeText.setText(formatBarCodeText(content));
    }

    /**
     * Groups of 4 from the first character. For 18 characters, len = 4 and the groups are 0-3,
     * 4-7, 8-11 and 12-17. The input must have at least 4 characters.
     */
    private String formatBarCodeText(String msg) {
        if(AbStrUtil.isEmpty(msg)){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int length = msg.length();
        int len = length/4;
        int i=0;
        // Appends len - 1 groups of four, each followed by two spaces.
        while(i<len-1){
            sb.append(msg.substring(i*4, (i+1)*4));
            sb.append("  ");
            i++;
        }
        // The last group runs from (len - 1) * 4 to the end, so any leftover characters join the
        // final group.
        sb.append(msg.substring((len-1)*4, msg.length()));
        return sb.toString();
    }

    private void updateRefreshState(boolean isScuess) {
        if (!isScuess) {
            refreshText.setText(R.string.meifenzhongzidonggengxin);
            refreshImage.setImageResource(R.drawable.ic_refresh_pay_code);
        } else {
            // The timer is stopped and the text made unclickable while the done state shows, so no
            // second request can start in those 500 ms.
            timer.stopTimer();
            refreshText.setClickable(false);
            refreshText.setText(R.string.wanchenggengxin);
            refreshImage.setImageResource(R.drawable.ic_refresh_done_pay_code);
            // The Handler is bound to the looper of the calling thread, so the reset runs on the
            // UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshing = false;
                    refreshText.setClickable(true);
                    updateRefreshState(false);
                    // This can run after onPause, or after onDestroy has set timer to null.
                    if (timer != null && resumed) {
                        timer.startTimer();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the timer lets the delayed runnable see that the screen is gone and skip the
        // restart.
        if (timer != null) {
            timer.stopTimer();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is set before the timer starts, so a pending runnable sees the current state.
        resumed = true;
        timer.startTimer(100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Stops automatic renewal while the screen is not in the foreground.
        timer.stopTimer();
    }

    @Override
    public void finish() {
        // Posts event 121 with an empty payload before finishing, so bus listeners learn the
        // screen is closing.
        postEvent(new EventMessage(121, ""));
        super.finish();
    }

    @Override
    public void onBackPressed() {
        postEvent(new EventMessage(121, ""));
        super.onBackPressed();
    }

    public void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

}
