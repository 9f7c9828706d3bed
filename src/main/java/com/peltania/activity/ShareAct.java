/*
 * Invite-friends screen that shows the user's mobile number as a referral number, which can be
 * copied, and shares invite info to WeChat. On opening it requests share info with type 0 so the
 * data is cached. A share click before that data arrives requests it again with type 1 (friend) or
 * 2 (moments). The response handler fetches the logo bytes on a background thread and then shares
 * for types 1 and 2. Once shareInfo is set, clicks share it directly.
 */
package com.peltania.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.ShareInfo;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.request.RealNameUploadBean;
import com.peltania.utils.ImageUtil;
import com.peltania.wxapi.WxApiHelper;

/**
 * 推荐好友页面
 */
public class ShareAct extends ActBase implements View.OnClickListener {

    private String shareUrl = "https://h5.clinic.example//share";
    private String mobile;
    private String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e",
            "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
            "x", "y", "z"};
    private ShareInfo shareInfo;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setupToolbarBack();
        titleView.setText(R.string.tuijianhaoyou);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_share);
        // The mobile number is read before bindViews, which displays it.
        mobile = CustomApplication.getInstance().userInfo.getMobile();
        bindViews();
        // wxHelper is assigned before any click handler can use it.
        wxHelper = new WxApiHelper(activity);
        wxHelper.register();
        requestShareInfo(0);
    }

    private void bindViews() {
        findViewById(R.id.as_wechat_tv).setOnClickListener(this);
        findViewById(R.id.as_friend_tv).setOnClickListener(this);
        findViewById(R.id.as_copy_num_tv).setOnClickListener(this);
        TextView tv = (TextView) findView(R.id.as_num_tv);
        tv.setText(mobile);
        // A long press on the number does the same as the copy button, and returning true consumes
        // the press.
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyShareNum();
                return true;
            }
        });
    }

    /**
     * share_type is passed to getShareInfo. The response handler takes the type from mOther[0] to
     * decide whether to share.
     */
    private void requestShareInfo(int share_type) {
        RealNameUploadBean realNameUploadBean = new RealNameUploadBean();
        realNameUploadBean.setUser_id(CustomApplication.getInstance().userInfo.getId());
        realNameUploadBean.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
        realNameUploadBean.setReal_name(CustomApplication.getInstance().userInfo.getReal_name());
        ApiClient.getInstance(activity).getShareInfo(realNameUploadBean, share_type);

    }


    private WxApiHelper wxHelper;

    @Override
    public void onEventMainThread(HttpMessage2 hm) {
        if (hm.success) {
            switch (hm.event) {
                case 130:
                    // The type is parsed from the string form of mOther[0]. With type 0, from the
                    // initial request, the info is only stored and given a thumbnail, and nothing
                    // is shared.
                    final int shareType = Integer.parseInt(String.valueOf(hm.mOther[0]));
                    shareInfo = (ShareInfo) hm.data;
                    // The logo is downloaded off the main thread, and share is then called from
                    // that background thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] thumbData = new ImageUtil().getImage(shareInfo.getLogo());
                            shareInfo.setThumbData(thumbData);
                            if (shareType == 1) { //微信好友
                                wxHelper.share(activity, false, shareInfo);
                            } else if (shareType == 2) { //朋友圈
                                wxHelper.share(activity, true, shareInfo);
                            }
                        }
                    }).start();
                    break;
            }
        } else {
            // Any failed response shows its description, whatever the event.
            showToast(hm.description);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.as_wechat_tv:
                if (wxHelper.isInstalled()) {
                    if (shareInfo == null) {//先调后台得到分享数据
                        requestShareInfo(1);
                    } else {
                        wxHelper.share(activity, false, shareInfo);
                    }
                } else {
                    showToastRes(R.string.ninweianweixin);
                }
                break;
            case R.id.as_friend_tv:
                if (wxHelper.isInstalled()) {
                    if (shareInfo == null) {//先调后台得到分享数据
                        requestShareInfo(2);
                    } else {
                        wxHelper.share(activity, true, shareInfo);
                    }
                } else {
                    showToastRes(R.string.ninweianweixin);
                }
                break;
            case R.id.as_copy_num_tv:
                copyShareNum();
                break;
        }
    }

    /**
     * Copies the mobile number, not a separate code, to the clipboard as plain text.
     */
    private void copyShareNum() {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text label", mobile);
        manager.setPrimaryClip(clipData);
        showToastRes(R.string.tuijianmafuzhichenggong);

    }
}
