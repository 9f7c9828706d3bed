/*
 * Online attendance screen: it shows a ticking clock, today's first and last punch records from
 * the server and the current position from the Baidu location client, and it submits a punch from
 * the confirm button. Server replies arrive in onEventMainThread as HttpMessage2 codes: 101 shows
 * a dialog and redraws the records, and 102 ends a pull refresh and redraws them. Each fix from
 * onReceiveLocation stores the location and address that both submit methods read, so a punch is
 * possible only after a fix. Location updates and the clock run only between onResume and onPause.
 * When the account demands a photo, a click goes through the camera permission and MakePhotoAct,
 * and the bytes come back through onActivityResult or event 129.
 */
package com.peltania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.request.AttendanceSubmitRequest;
import com.peltania.request.BaseUploadBean;
import com.peltania.application.CustomApplication;
import com.peltania.bean.AttendanceBean;
import com.peltania.bean.AttendanceCurBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.NetUtil;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.utils.TimerUtil;
import com.peltania.utils.UMengUtil;

import java.util.List;

/**
 * 线上考勤
 */

public class CheckOnAttendanceAct extends ActBase implements View.OnClickListener, BDLocationListener, PullToRefreshLayout.OnRefreshListener {
    private TextView dateText;
    private TextView firstAddressText, firstTimeText;
    private TextView secondAddressText, secondTimeText;
    private TextView currentAddressText;
    private Button confirmButton;

    private PullToRefreshLayout refreshLayout;
    /**
     * Set by a pull gesture and cleared by the next reply, so refreshFinish runs only while the
     * layout is really refreshing.
     */
    private boolean refreshPending;

    private TimerUtil timer;
    /**
     * Both come from the latest reply; each is null when its list is empty.
     */
    private AttendanceBean firstAttendance, secondAttendance;

    /**
     * Holds the last accepted fix and is never cleared, so a later failed fix leaves the old one
     * here while the button is disabled.
     */
    private BDLocation location;
    /**
     * Holds the first POI name, or the full address string when the fix has no POIs.
     */
    private String address;
    /**
     * Starts true so that startLocation in the first onResume is not blocked before any permission
     * answer; only a denial sets it false.
     */
    private boolean locationGranted = true;
    private PermissionUtils cameraPermission, locationPermission;
    /**
     * onActivityResult compares against this code before it accepts returned photo bytes.
     */
    private final int photoRequestCode = 1; // 拍照后请求码
    /**
     * Set only by checkPhotoRequired; it picks the button label and the click path.
     */
    private boolean photoRequired = false; // 是否需要拍照上传文件

    private LocationClient locationClient = null;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_check_on_attendance);
        onExtraInt(R.color.bg_title);
        // Must run before startClock, which writes to dateText, and before anything that touches
        // the other view fields.
        initContentViews();
        startClock();

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.acoa_pullToRefreshView);
        refreshLayout.setOnRefreshListener(this);

        // The progress indicator is dismissed by the first HTTP reply, whether it succeeds or
        // fails.
        showProgress();
        queryAttendance();

        // Only warns; the query above has already been sent.
        if (!NetUtil.isConnect(activity)) {
            showToast("网络连接失败");
        }
        // 定位
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(true);
        mOption.setCoorType("bd09ll");
        // With a 10000 ms span, the client delivers a fix about every 10 seconds while it is
        // started.
        mOption.setScanSpan(10000); // 查询时间间隔
        // Address and POI list are both needed because onReceiveLocation reads getPoiList and
        // getAddrStr.
        mOption.setIsNeedAddress(true); // 需要地址信息
        mOption.setIsNeedLocationPoiList(true); // 附近的POI列表
        locationClient.setLocOption(mOption);

        // On grant the listener starts location at once, in addition to the start that onResume
        // already does.
        checkLocationPermission();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xianshangkaoqing);
        rightView.setText(R.string.kaoqinjilu);
        setupToolbarBack();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only GPS, network and offline results count as a fix; any other type disables the button
        // so no punch can be sent.
        if (bdLocation.getLocType() != BDLocation.TypeGpsLocation
                && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                && bdLocation.getLocType() != BDLocation.TypeOffLineLocation) {
            currentAddressText.setText("当前位置：" + "定位失败");
            confirmButton.setEnabled(false);
        } else {
            location = bdLocation;
            List<Poi> pois = bdLocation.getPoiList();
            // The first POI name is preferred as the place label; the street address is used only
            // when no POI is returned.
            if (pois.size() >= 1) {
                address = pois.get(0).getName();
            } else {
                address = location.getAddrStr();
            }
            confirmButton.setEnabled(true);
            currentAddressText.setText("当前位置：" + address);
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Dismissed on every reply, so a failed reply also clears the spinner.
        dismissProgress();
        // On failure the views keep their earlier records; only a pending pull refresh is closed,
        // as FAIL.
        if (!event.success) {
            if (refreshPending) {
                refreshPending = false;
                refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
            }
            return;
        }
        switch (event.event) {
            // Shows the server's description in a dialog whose button does nothing beyond closing,
            // then redraws the records from the same payload.
            case 101:
                DialogEh dialog = new DialogEh(activity);
                dialog.setContent(event.description);
                dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
                    @Override
                    public void onCancel(View view) {
                    }
                });
                dialog.show();
                AttendanceCurBean cur = (AttendanceCurBean) event.data;
                showAttendance(cur);
                break;
            case 102:
                // Cleared unconditionally, so a 102 reply that comes without a pull gesture still
                // calls refreshFinish.
                refreshPending = false;
                refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                AttendanceCurBean cur2 = (AttendanceCurBean) event.data;
                showAttendance(cur2);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running screen reloads the records; the result arrives as another
        // HTTP event.
        queryAttendance();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    private void startClock() {
        // Sets the text at once so the date shows before the first one-second tick.
        dateText.setText(DateTimeUtil.getFormatDate(DateTimeUtil.getCurrDate(), "yyyy年MM月dd日 HH:mm:ss"));
        // Ticks every 1000 ms and rewrites the date on each tick; it is created here but only
        // started in onResume.
        timer = new TimerUtil(1000, new TimerUtil.HandlerListener() {
            @Override
            public void handlerPlay() {
                dateText.setText(DateTimeUtil.getFormatDate(DateTimeUtil.getCurrDate(), "yyyy年MM月dd日 HH:mm:ss"));
            }

            @Override
            public void timePlay() {
            }
        });
    }

    /**
     * 初始化View
     */
    private void initContentViews() {
        ((TextView) findViewById(R.id.acoa_name_tv)).setText(CustomApplication.getInstance().userInfo.getReal_name());

        ((TextView) findViewById(R.id.acoa_week_tv)).setText(DateTimeUtil.getCurrWeek());

        dateText = (TextView) findViewById(R.id.acoa_date_tv);
        firstAddressText = (TextView) findViewById(R.id.icoa_first_address_tv);
        firstTimeText = (TextView) findViewById(R.id.icoa_first_time_tv);
        secondAddressText = (TextView) findViewById(R.id.icoa_second_address_tv);
        secondTimeText = (TextView) findViewById(R.id.icoa_second_time_tv);
        currentAddressText = (TextView) findViewById(R.id.icoa_cur_address_tv);
        confirmButton = (Button) findViewById(R.id.icoa_confirm_btn);

        confirmButton.setOnClickListener(this);
        findViewById(R.id.toolbar_right).setOnClickListener(this);

        // Must run before the branch below, because photoRequired is only set by this call.
        checkPhotoRequired();
        if (photoRequired) {
            confirmButton.setText(R.string.paizhaodaka);
            findViewById(R.id.icoa_remarks_tv).setVisibility(View.VISIBLE);
            SharedXmlUtil util = new SharedXmlUtil(activity, "user");
            // The count starts at 1 when nothing is stored, so the hint shows for reads 1, 2 and 3
            // and stops once 4 has been written.
            int num = util.read("attendance_photo_toast_num", 1);
            if (num <= 3) {
                showToastRes(R.string.paizhaodakatishi);
                util.write("attendance_photo_toast_num", num + 1);
            }
        } else {
            confirmButton.setText(R.string.lijidaka);
            findViewById(R.id.icoa_remarks_tv).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 是否需要拍照上传 打卡图片
     */
    private void checkPhotoRequired() {
        // 遍历属性列表查询是否需要必须拍照上传文件
        List<YijiaEnterBean> enterList = DbDataManager.getInstance(activity).getEnterList(CustomApplication.getInstance().userInfo.getId());
        // A null list leaves photoRequired false, so the punch goes by location only.
        if (enterList == null) return;
        for (YijiaEnterBean bean : enterList) {
            // Photo mode needs an entry whose type parses to 7 and whose is_upload_photo is 1; the
            // first match ends the loop.
            if (Integer.parseInt(bean.getType()) == 7 && bean.getIs_upload_photo() == 1) {
                photoRequired = true;
                break;
            }
        }
    }

    /**
     * 显示首次、末次考勤打卡地址和时间
     *
     * @param cur AttendanceCurBean
     */
    private void showAttendance(AttendanceCurBean cur) {
        List<AttendanceBean> first = cur.getMin();
        List<AttendanceBean> second = cur.getMax();
        // Only the first element of each list is shown; an empty list gives null and the matching
        // text views keep whatever they showed before.
        firstAttendance = first.size() >= 1 ? first.get(0) : null;
        secondAttendance = second.size() >= 1 ? second.get(0) : null;
        if (firstAttendance != null) {
            firstAddressText.setText(firstAttendance.getAdd_title());
            firstTimeText.setText(DateTimeUtil.getFormatOnlyTime(firstAttendance.getAdd_time()));
        }
        if (secondAttendance != null) {
            secondAddressText.setText(secondAttendance.getAdd_title());
            secondTimeText.setText(DateTimeUtil.getFormatOnlyTime(secondAttendance.getAdd_time()));
        }
    }

    /**
     * 定位打卡
     */
    private void submitLocation() {
        // Without any fix the click is ignored silently; normally the button stays disabled until
        // a fix arrives.
        if (location == null) {
            return;
        }
        showProgress();
        AttendanceSubmitRequest request = new AttendanceSubmitRequest();
        request.setFlng(String.valueOf(location.getLongitude()));
        request.setFlat(String.valueOf(location.getLatitude()));
        request.setAdd_title(address);
        // The outcome comes back asynchronously through the HTTP event handler.
        ApiClient.getInstance(this).punch(request);
    }

    /**
     * 拍照打卡
     *
     * @param bytes 图片数据
     */
    private void submitPhoto(byte[] bytes) {
        if (location == null) {
            return;
        }
        showProgress();
        AttendanceSubmitRequest request = new AttendanceSubmitRequest();
        request.setFlng(String.valueOf(location.getLongitude()));
        request.setFlat(String.valueOf(location.getLatitude()));
        request.setAdd_title(address);
        // Sends the same coordinates and place label as submitLocation, together with the photo
        // bytes.
        ApiClient.getInstance(this).uploadPunch(request, bytes);
    }


    /**
     * 查询线上考勤数据
     */
    private void queryAttendance() {
        BaseUploadBean bean = new BaseUploadBean();
        // Records are always queried for the logged-in user held by the application.
        bean.setUser_id(CustomApplication.getInstance().userInfo.getId());
        ApiClient.getInstance(activity).getPunchRecords(bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icoa_confirm_btn:
                UMengUtil.toUMeng(activity, "click_punchcard", "punchcar_index"); // 页面上的确认点击时统计
                // In photo mode a punch needs the camera grant and a photo from MakePhotoAct;
                // otherwise it is sent at once.
                if (photoRequired) {
                    checkCameraPermission();
                } else {
                    submitLocation();
                }
                break;
            case R.id.toolbar_right:
                UMengUtil.toUMeng(activity, "click_punchrecord", "punchcar_index"); // 页面右上角的考勤记录点击时统计
                // Opened from the toolbar's right-hand view, which is labeled as the attendance
                // record.
                startActivityOf(AttendanceRecordAct.class);
                break;
        }
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermission() {
        // The first call only builds the helper with its listener and permission name; later calls
        // reuse it and call checkPermission.
        if (locationPermission == null) {
            locationPermission = new PermissionUtils(activity, new PermissionUtils.PerListener() {
                @Override
                public void onPermissionSuccess() {
                    locationGranted = true;
                    // Starts updates right away so the user does not have to wait for the next
                    // resume.
                    startLocation();
                }

                @Override
                public void onPermissionFail() {
                    // Makes every later startLocation return early, so no fix arrives and the
                    // button stays disabled.
                    locationGranted = false;
                }

                @Override
                public int continuePermissionRequest() {
                    return R.string.permission_rationale_message;
                }
            }, "android.permission.ACCESS_COARSE_LOCATION");
        } else {
            locationPermission.checkPermission();
        }
    }

    /**
     * 检查相机权限
     */
    private void checkCameraPermission() {
        // Same pattern as the location check: the helper is built once and rechecked on later
        // clicks.
        if (cameraPermission== null) {
            cameraPermission = new PermissionUtils(activity, new PermissionUtils.PerListener() {
                @Override
                public void onPermissionSuccess() {
                    // A grant opens the photo screen; its bytes come back by activity result or
                    // event 129.
                    startActivityOf(MakePhotoAct.class);
                }

                @Override
                public void onPermissionFail() {

                }

                @Override
                public int continuePermissionRequest() {
                    return R.string.request_camera_permission;
                }
            }, "android.permission.CAMERA");
        } else {
            cameraPermission.checkPermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with the photo request code and a non-null "data" byte array leads to
        // a photo punch.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == photoRequestCode) {
            if (data != null) {
                byte[] b = data.getByteArrayExtra("data");
                if (b != null) {
                    submitPhoto(data.getByteArrayExtra("data"));
                }
            }
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The flag tells the reply handler to close the refresh animation.
        refreshPending = true;
        queryAttendance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location and the clock run only while the screen is in front; onPause stops both.
        startLocation();
        timer.startTimer();
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
        timer.stopTimer();
    }


    @Override
    public void onDestroy() {
        // Both are nulled after stopping so that later calls find them already released.
        if (timer != null) {
            timer.stopTimer();
            timer = null;
        }
        if (null != locationClient) {
            // Unregisters first so no fix can reach the views of a destroyed activity.
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationClient = null;
        }
        refreshLayout.release();
        super.onDestroy();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Both guards allow startLocation to be called at any time, including after onDestroy or
        // after a denial.
        if (!locationGranted) {
            return;
        }
        if (locationClient == null) {
            return;
        }
        locationClient.start();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    protected void onEventCore(EventMessage eventMessage) {
        super.onEventCore(eventMessage);
        // Event 129 carries the photo as a byte array and triggers the same submit as an activity
        // result.
        if (eventMessage.event == 129) {
            submitPhoto((byte[]) eventMessage.data);
        }
    }
}
