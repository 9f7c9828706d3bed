/*
 * Builds the personal page: onCreateView inflates the layout, binds the widgets and routes their
 * taps to onClick, then fills the header from the application's cached user, the hospital record
 * and the red-dot data. The hospital's is_epay value, read from the local database or fetched
 * through ApiClient, decides whether the wallet row reads as a wallet or a coupon row and where a
 * tap on the card hint leads. Network replies and app events arrive through the two
 * onEventMainThread overloads, which replace userInfo, hongDian or hospitalInfo and redraw the
 * views tied to them. A per-user remind record in the database keeps the card red dot showing
 * until the card hint has been tapped once.
 */
package com.peltania.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.activity.AddressListAct;
import com.peltania.activity.AttendanceRecordAct;
import com.peltania.activity.CouponsAllAct;
import com.peltania.activity.ExchangeMallAct;
import com.peltania.activity.InformationH5Act;
import com.peltania.activity.MessageAct;
import com.peltania.activity.MyWalletAct;
import com.peltania.activity.OrderAct;
import com.peltania.activity.SettingAct;
import com.peltania.activity.ShareAct;
import com.peltania.activity.TwoDimensionAct;
import com.peltania.activity.UserInfoAct;
import com.peltania.application.CustomApplication;
import com.peltania.bean.FanKaRemindBean;
import com.peltania.bean.HongDianBean;
import com.peltania.bean.HospitalInfoBean;
import com.peltania.bean.JpushBean;
import com.peltania.bean.SurveyBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.http.LogUtil;
import com.peltania.request.BaseUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.StringUtils;
import com.peltania.utils.UMengUtil;
import com.peltania.view.FlowIndicator;
import com.peltania.view.RoundImageView;

/**
 * 我的
 */
public class WoDeFrag extends FragBase implements View.OnClickListener {

    private final String TAG = WoDeFrag.class.getSimpleName();
    TextView tvName;
    TextView tvDeptInfo;
    FlowIndicator redDotFlow;
    FlowIndicator cardRedDotFlow;
    RoundImageView ivAvatar;
    TextView tvWeixin;
    RelativeLayout topHeightLayout;
    TextView tvEcardHint;
    /**
     * Current user; it starts as the application's copy and is replaced by events 106, 124 and 126
     * and by reply 39. loadHospitalInfo, requestHospitalInfo and refreshUserInfo do nothing while
     * it is null.
     */
    UserInfoBean userInfo;
    /**
     * Red-dot data from reply 71 or setHongDian; refreshRedDot leaves the dot untouched while this
     * is null.
     */
    private HongDianBean hongDian;
    private TextView walletTv;
    private TextView walletHintTv;
    /**
     * Hospital record whose is_epay value switches the wallet row and the card hint; a null record
     * or an empty is_epay leads to a fresh request instead.
     */
    HospitalInfoBean hospitalInfo;
    /**
     * Created on the first card tap that needs the camera; later taps reuse it and only call
     * checkPermission again.
     */
    private PermissionUtils permissionUtils;
    private RelativeLayout attendanceLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout surveyLayout;
    /**
     * Set by refreshUserInfo when the card red dot is shown for a user without an account number;
     * handleEcardClick clears it after saving clickNum "1".
     */
    boolean cardRemindPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before the loads below, because loadHospitalInfo and refreshUserInfo both
        // read this field.
        userInfo = CustomApplication.getInstance().userInfo;
        View v = View.inflate(activity, R.layout.frag_wode, null);
        // The views have to be bound first, since the three calls after it write into them.
        bindViews(v);
        loadHospitalInfo();
        // Shows hongDian only if setHongDian supplied it before the view was created; otherwise
        // the dot keeps its layout state until reply 71 arrives.
        refreshRedDot();
        refreshUserInfo();
        return v;
    }


    /**
     * 根据入口配置显示或隐藏分享和问卷入口
     *
     * @param ativityJump
     */
    private void updateEntranceVisibility(YijiaEnterBean ativityJump) {
        // A missing entry leaves both rows with whatever visibility they already have.
        if (ativityJump == null)
            return;
        // The share row shows only for the attribute "C"; any other value, an empty one or null
        // hides it.
        if (!AbStrUtil.isEmpty(ativityJump.getHospital_regist_attr()) && "C".equals(ativityJump.getHospital_regist_attr())) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }
        // Likewise the survey row needs exactly "1".
        if (!AbStrUtil.isEmpty(ativityJump.getSup_app_survey()) && ativityJump.getSup_app_survey().equals("1")) {
            surveyLayout.setVisibility(View.VISIBLE);
        } else {
            surveyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the database copy of the hospital and falls back to a network request when there is
     * none or when its is_epay is empty. With is_epay "1" it relabels the wallet row as the wallet
     * with the discount icon; any other value leaves the layout's default labels here.
     */
    private void loadHospitalInfo() {
        if (userInfo == null) return;
        hospitalInfo = DbDataManager.getInstance(activity).getHospitalInfo(userInfo.getHospital_id());
        if (hospitalInfo == null) {
            requestHospitalInfo();
        } else {
            LogUtil.i(true, TAG, "WoDeFrag: onCreateView: [inflater, container, savedInstanceState]=" + hospitalInfo.toString());
            String is_epay = hospitalInfo.getIs_epay();
            if (StringUtils.isEmpty(is_epay)) {
                requestHospitalInfo();
            } else {
                if (is_epay.equals("1")) {
                    walletHintTv.setText(R.string.yijiakachongzhiguashi);
                    walletTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discount, 0, 0, 0);
                    walletTv.setText(R.string.wodeqianbao);
                }
            }
        }
    }

    /**
     * Must run before any method that writes to these fields. Each click target is routed to this
     * fragment's onClick, which dispatches on the view id.
     */
    private void bindViews(View v) {
        tvName = (TextView) v.findViewById(R.id.fw_name);
        topHeightLayout = (RelativeLayout) v.findViewById(R.id.fw_top_height);
        redDotFlow = (FlowIndicator) v.findViewById(R.id.fw_hongdian);
        cardRedDotFlow = (FlowIndicator) v.findViewById(R.id.fw_hongdian_card);
        tvWeixin = (TextView) v.findViewById(R.id.fw_weixin);
        tvEcardHint = (TextView) v.findViewById(R.id.fw_ecard_tv);
        tvDeptInfo = (TextView) v.findViewById(R.id.fw_userinfo);
        ivAvatar = (RoundImageView) v.findViewById(R.id.fm_photo);
        walletTv = (TextView) v.findViewById(R.id.fw_my_wallet_tv);
        walletHintTv = (TextView) v.findViewById(R.id.fw_my_wallet_hint_tv);
        attendanceLayout = (RelativeLayout) v.findViewById(R.id.fw_attendance_record);
        shareLayout = (RelativeLayout) v.findViewById(R.id.fw_share);
        surveyLayout = (RelativeLayout) v.findViewById(R.id.fw_survey);

        shareLayout.setOnClickListener(this);
        surveyLayout.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvEcardHint.setOnClickListener(this);
        v.findViewById(R.id.fw_setting).setOnClickListener(this);
        v.findViewById(R.id.fw_attendance_record).setOnClickListener(this);
        v.findViewById(R.id.fw_myorder).setOnClickListener(this);
        v.findViewById(R.id.fw_about).setOnClickListener(this);
        v.findViewById(R.id.fw_my_coupons).setOnClickListener(this);
        v.findViewById(R.id.fw_address_lay).setOnClickListener(this);
        v.findViewById(R.id.fw_information).setOnClickListener(this);
        v.findViewById(R.id.fw_flower_tv).setOnClickListener(this);
    }

    /**
     * The first tap while cardRemindPending is set stores clickNum "1" in the user's remind
     * record, creating the record if it is absent, then hides the card dot and clears the flag.
     * After that it routes by is_epay: "1" with no account number asks for the camera permission,
     * "1" with an account opens the wallet, and any other value opens the H5 page with data
     * "instruction".
     */
    private void handleEcardClick() {
        if (cardRemindPending) {
            FanKaRemindBean r = DbDataManager.getInstance(activity).getFanKaRemind(userInfo.getId());
            if (r == null) {
                r = new FanKaRemindBean();
                r.setClickNum("1");
                r.setUserId(userInfo.getId());
            } else {
                r.setClickNum("1");
            }
            // Saved before hiding the dot so the choice survives the next refreshUserInfo, which
            // reads clickNum to decide whether to show it again.
            DbDataManager.getInstance(activity).saveFanKaRemind(r);
            cardRedDotFlow.setFocus(-1);
            cardRemindPending = false;
        }
        if (hospitalInfo == null) {
            // On this path the tap opens nothing; the user has to tap again once the hospital data
            // has been set.
            requestHospitalInfo();
        } else {
            String is_epay = hospitalInfo.getIs_epay();
            if (StringUtils.isEmpty(is_epay)) {
                requestHospitalInfo();
            } else {
                if (is_epay.equals("1")) {
                    if (AbStrUtil.isEmpty(userInfo.getAccount_no())) {
                        UMengUtil.toUMeng(activity, "click_hospitalcard", "myeplus_index");
                        requestCameraPermission();
                    } else {
                        UMengUtil.toUMeng(activity, "click_mywallect", "myeplus_index");
                        startActivityOf(MyWalletAct.class, false);
                    }
                } else {
                    Intent i = new Intent();
                    i.putExtra("data", "instruction");
                    startIntentTo(i, InformationH5Act.class, true);
                }
            }
        }
    }

    /**
     * Does not wait for or return the result; the fetched record only takes effect where a reply
     * sets hospitalInfo.
     */
    private void requestHospitalInfo() {
        BaseUploadBean b = new BaseUploadBean();
        // Without a logged-in user there is no hospital to ask about.
        if (userInfo == null) return;
        b.setHospital_id(userInfo.getHospital_id());
        ApiClient.getInstance(activity).getHospitalInfo(b, 1);

    }


    /**
     * Dispatches app events by number; each case touches only the views tied to its payload, and
     * numbers not listed are ignored.
     */
    @Override
    public void onEventMainThread(EventMessage e) {
        switch (e.event) {
            case 85:
                if (userInfo != null) {
                    ImageLoader2.displayImage(userInfo.getAvatar(), ivAvatar);
                }
                break;
            case 79: // 推送消息，需要时刷新红点
                // The payload is cast to JpushBean; only push type "1" whose refresh code contains
                // "myred" asks the server for fresh red-dot data.
                JpushBean b = ((JpushBean) e.data);
                String refresh_code = b.getRefresh_code();
                if (b.getPush_type() != null) {
                    if (b.getPush_type().equals("1") && refresh_code != null) {
                        if (refresh_code.contains("myred")) {
                            requestRedDotRefresh();
                        }
                    }
                }
                break;
            case 113:
                // Both 113 and 114 only close the progress dialog that showProgress opened.
                dismissProgress();
                break;
            case 114:
                dismissProgress();
                break;
            case 124:
                // Replaces the user with the event's bean but redraws only the avatar; the name
                // and department line stay as shown.
                userInfo = (UserInfoBean) e.data;
                LogUtil.i(true, TAG, "onEventMainThread: Avatar=" + userInfo.getAvatar());
                ImageLoader2.displayImage(userInfo.getAvatar(), ivAvatar);
                break;

            case 105:
                redDotFlow.setFocus(-1);
                break;
            case 106:
                // Reloads the user from the database and updates only the card hint text, from
                // whether an account number exists.
                userInfo = DbDataManager.getInstance(activity).getUserInfo();
                if (AbStrUtil.isEmpty(userInfo.getAccount_no())) {
                    tvEcardHint.setText(R.string.bangdingfanka);
                } else {
                    tvEcardHint.setText(R.string.yijiaka);
                }
                break;
            case 126:
                // Reloads from the database and then redraws the whole header.
                userInfo = DbDataManager.getInstance(activity).getUserInfo();
                refreshUserInfo();
                break;
            case 127:  //显示考勤记录。。
                LogUtil.i(true, TAG, "WoDeFrag: onEventMainThread: VIEW_SHOW_ATTENDANCE_RECORD");
                attendanceLayout.setVisibility(View.VISIBLE);
                break;
            case 145:
                YijiaEnterBean ativityJump = (YijiaEnterBean) e.data;
                updateEntranceVisibility(ativityJump);
                break;
        }

    }

    /**
     * Only stores the data; nothing is redrawn until refreshRedDot runs, which happens in
     * onCreateView or on reply 71.
     */
    public void setHongDian(HongDianBean hongDian) {
        this.hongDian = hongDian;
    }

    @Override
    public void onEventMainThread(HttpMessage2 e) {
        // The progress dialog is closed for every reply, failed or not; a failed reply changes
        // nothing else.
        dismissProgress();
        if (e.success)
            switch (e.event) {
                case 39:
                    // Shown first, then written to the database, so later reads through
                    // getUserInfo (events 106 and 126) see the same data.
                    userInfo = (UserInfoBean) e.data;
                    refreshUserInfo();
                    DbDataManager.getInstance(activity).updateUserInfo(userInfo);
                    break;
                case 71:
                    hongDian = (HongDianBean) e.data;
                    refreshRedDot();
                    break;
                case 57:
                    hospitalInfo = (HospitalInfoBean) e.data;
                    // Unlike loadHospitalInfo, a value other than "1" is handled here too: the row
                    // becomes a coupon row with its own icon and the card hint is reset. An empty
                    // is_epay leaves the views as they are.
                    String is_epay = hospitalInfo.getIs_epay();
                    if (!AbStrUtil.isEmpty(is_epay)) {
                        if (is_epay.equals("1")) {
                            walletHintTv.setText(R.string.yijiakachongzhiguashi);
                            walletTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discount, 0, 0, 0);
                            walletTv.setText(R.string.wodeqianbao);
                        } else {
                            walletHintTv.setText(R.string.yijiakachongzhiguashi);
                            walletTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_discount, 0, 0, 0);
                            walletTv.setText(R.string.wodeyouhuiquan);
                            tvEcardHint.setText(R.string.yijiaka);
                        }
                    }
                    break;
                case 129:
                    // The payload is a SurveyBean; its URL is passed to the H5 page under the
                    // "qr_scan" key, with data set to that same key.
                    SurveyBean b = (SurveyBean) e.data;
                    Intent i = new Intent();
                    i.putExtra("data", "qr_scan");
                    i.putExtra("qr_scan", b.getUrl());
                    startIntentTo(i, InformationH5Act.class, false);
                    break;
            }
    }

    /**
     * An unRead of exactly "1" sets focus 0 on the message dot; any other value, null included,
     * sets -1, and a null hongDian leaves the dot unchanged.
     */
    private void refreshRedDot() {
        if (hongDian != null) {
            String unRead = hongDian.getUnRead();
            if (unRead != null && unRead.equals("1")) {
                redDotFlow.setFocus(0);
            } else {
                redDotFlow.setFocus(-1);
            }
        }
    }

    /**
     * Redraws the header from userInfo (name, department line, avatar, card hint and card dot),
     * then the attendance, share and survey rows from the cached entries. It does nothing while
     * the user is null.
     */
    private void refreshUserInfo() {
        if (userInfo != null) {
            tvName.setText(userInfo.getReal_name());
            // User type "1" shows only the department name; any other type also shows title and
            // job, so dm_name "A", title "B" and job "C" give "A | B | C".
            if (!AbStrUtil.isEmpty(userInfo.getUser_type()) && userInfo.getUser_type().equals("1"))
                tvDeptInfo.setText(userInfo.getDm_name());
            else
                tvDeptInfo.setText(userInfo.getDm_name() + " | "
                        + userInfo.getTitle() + " | " + userInfo.getJob());
            ImageLoader2.displayImage(userInfo.getAvatar(), ivAvatar);
            if (AbStrUtil.isEmpty(userInfo.getAccount_no())) {
                tvEcardHint.setText(R.string.bangdingfanka);
                // The card dot shows when the user has no account number and either no remind
                // record exists or its clickNum is empty or "0"; a record holding "1", as written
                // by handleEcardClick, keeps it off.
                FanKaRemindBean r = DbDataManager.getInstance(activity).getFanKaRemind(userInfo.getId());
                if (r == null) {
                    cardRemindPending = true;
                    cardRedDotFlow.setFocus(0);
                } else {
                    if (StringUtils.isEmpty(r.getClickNum()) || r.getClickNum().equals("0")) {
                        cardRemindPending = true;
                        cardRedDotFlow.setFocus(0);
                    }
                }
            } else {
                tvEcardHint.setText(R.string.yijiaka);
            }
            // Runs after the account check, so an is_epay other than "1" overrides the bind hint
            // whatever the account state is.
            if (hospitalInfo != null) {
                String is_epay = hospitalInfo.getIs_epay();
                if (!AbStrUtil.isEmpty(is_epay)) {
                    if (!is_epay.equals("1")) {
                        tvEcardHint.setText(R.string.yijiaka);
                    }
                }
            }

            // Entry type "7" can only show the attendance row, never hide it; event 127 shows it
            // as well.
            YijiaEnterBean bean = DbDataManager.getInstance(activity).getEntryByType("7");
            if (bean != null) {
                if (!AbStrUtil.isEmpty(bean.getService_open()) && bean.getService_open().equals("1")) {
                    attendanceLayout.setVisibility(View.VISIBLE);
                }
            }
            // Entry type "1002" drives the share and survey rows; when that entry is missing they
            // keep their current visibility.
            updateEntranceVisibility(DbDataManager.getInstance(activity).getEntryByType("1002"));
        }


    }

    /**
     * Needs a non-null userInfo, since the request is keyed by its id; the reply is not handled in
     * this method.
     */
    private void requestRedDotRefresh() {
        BaseUploadBean b = new BaseUploadBean();
        b.setUser_id(userInfo.getId());
        ApiClient.getInstance(activity).getMessageList(b);
    }

    /**
     * Dispatches on the view id; most rows log a UMeng click under the page "myeplus_index" and
     * then open one activity.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.fm_photo:
                UMengUtil.toUMeng(activity, "click_figurehead", "myeplus_index");
                startActivityOf(UserInfoAct.class, true);
                break;
            case R.id.fw_my_coupons:
                // Decides by the row's current label, which the is_epay handling sets: the wallet
                // label opens the wallet, and any other label opens the coupon list.
                if (walletTv.getText().equals(getString(R.string.wodeqianbao))) {
                    UMengUtil.toUMeng(activity, "click_mywallect", "myeplus_index");
                    startActivityOf(MyWalletAct.class, true);
                } else {
                    UMengUtil.toUMeng(activity, "click_coupon", "myeplus_index");
                    startActivityOf(CouponsAllAct.class, true);
                }
                break;
            case R.id.fw_information:
                UMengUtil.toUMeng(activity, "click_massage", "myeplus_index");
                startActivityOf(MessageAct.class, false);
                break;
            case R.id.fw_about:
                UMengUtil.toUMeng(activity, "click_help", "myeplus_index");
                i = new Intent();
                i.putExtra("data", "help_center");
                startIntentTo(i, InformationH5Act.class, false);
                break;
            case R.id.fw_setting:
                UMengUtil.toUMeng(activity, "click_setup", "myeplus_index");
                startActivityOf(SettingAct.class, false);
                break;

            case R.id.fw_address_lay:
                UMengUtil.toUMeng(activity, "click_myaddress", "myeplus_index");
                startActivityOf(AddressListAct.class, false);
                break;
            case R.id.fw_ecard_tv:
                handleEcardClick();
                break;
            case R.id.fw_myorder:
                UMengUtil.toUMeng(activity, "click_myorder", "myeplus_index");
                startActivityOf(OrderAct.class, false);
                break;
            case R.id.fw_flower_tv:
                UMengUtil.toUMeng(activity, "click_fowler", "myeplus_index");
                startActivityOf(ExchangeMallAct.class, false);
                break;
            case R.id.fw_attendance_record: // 考勤记录  .
                UMengUtil.toUMeng(activity, "click_mycheckwork", "myeplus_index");
                startActivityOf(AttendanceRecordAct.class, false);
                break;
            case R.id.fw_share:
                startActivityOf(ShareAct.class, false);
                break;
            case R.id.fw_survey:
                // This progress dialog is closed at the start of the next HttpMessage2 reply,
                // whichever event that reply carries.
                showProgress();
                ApiClient.getInstance(activity).getSurvey(new BaseUploadBean());
                break;
        }

    }


    /**
     * 申请相机权限
     */
    private void requestCameraPermission() {
        // Reusing the stored helper keeps the listener created below as the one that is notified.
        if (permissionUtils != null) {
            permissionUtils.checkPermission();
            return;
        }
        permissionUtils = new PermissionUtils(activity, new PermissionUtils
                .PerListener() {
            @Override
            public void onPermissionSuccess() {
                // When the permission is granted, it opens TwoDimensionAct.
                startActivityOf(TwoDimensionAct.class, false);
            }

            @Override
            public void onPermissionFail() {
                showToast("授权失败");
            }

            @Override
            public int continuePermissionRequest() {
                return R.string.request_camera_permission;
            }
        }, Manifest.permission.CAMERA);
    }
}
