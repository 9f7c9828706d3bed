/*
 * Runs the car-wash order screen. On start it reads the stored user and car from the local
 * database and shows the plate. It then requests the weather and the service configuration. Server
 * replies arrive in onEventMainThread, keyed by numeric event codes; the configuration reply sets
 * the price, coupon hint, e-card hint and work hours. Choices made on other screens (coupon,
 * position, car details, exit) arrive as EventMessage codes in onEventCore. Submitting checks the
 * network, the work hours and the form, then sends the order with the amount from
 * calculatePayMoney. A successful order opens payment and closes this screen. The shared state
 * that ties these steps together is cleanPrice, coupon, serveInfo and refreshing.
 */
package com.peltania.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.CanteenConfigBean;
import com.peltania.bean.CarDetailBean;
import com.peltania.bean.CleanCarStyleBean;
import com.peltania.bean.CouponCountBean;
import com.peltania.bean.CouponsBean;
import com.peltania.bean.Goods;
import com.peltania.bean.PayBean;
import com.peltania.bean.PeiSongTime;
import com.peltania.bean.ServeInfoBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.WeatherBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.http.LogUtil;
import com.peltania.request.CleanCarUploadBean;
import com.peltania.request.BaseUploadBean;
import com.peltania.request.CanteenConfigUploadBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.NetUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.view.MyPickerView.PickerDialog;
import com.peltania.view.TextViewEh;

import java.util.List;

/**
 * 洗车界面
 */
@SuppressLint("ResourceAsColor")
public class CleanCarAct extends ActBase implements PullToRefreshLayout.OnRefreshListener {

    /**
     * 使用的优惠券
     * 没有优惠券不传，为零：activity.getResources().getString(R.string.zanwukeyongcoupons)
     * 有其他优惠券 -：¥ + 优惠券金额
     */
    TextView couponSelectView;

    /**
     * 待支付清洗金额(￥number/次)
     */
    TextView cleanMoneyView;
    /**
     * 车辆位置
     */
    TextViewEh carPositionView;
    /**
     * 天气提示内容
     */
    TextView weatherContentView;
    /**
     * 天气
     */
    TextView weatherView;
    /**
     * 天气图片
     */
    ImageView weatherPicView;
    /**
     * 车牌号
     */
    TextView carNumView;

    /**
     * 可使用的优惠券信息
     */
    CouponCountBean couponCountInfo;

    /**
     * Read once in loadCarInfo. While it is null, requestServiceData sends nothing and createOrder
     * re-requests instead of ordering.
     */
    private UserInfoBean userInfo;
    /**
     * 车辆信息
     */
    private CarDetailBean carDetail;
    /**
     * 下单后，系统返回商品信息bean
     */
    private Goods goods;
    /**
     * 洗车类型bean
     */
    private CleanCarStyleBean cleanCarStyle;
    /**
     * 天气bean
     */
    private WeatherBean weather;
    /**
     * 优惠券bean
     */
    private CouponsBean coupon;
    /**
     * 当前日期
     */
    private TextView dateView;
    /**
     * 当前温度
     */
    private TextView temperatureView;
    /**
     * 取车时间
     */
    private TextView carTimeView;
    /**
     * 电卡抵折提示布局
     */
    private RelativeLayout ecardLayout;
    /**
     * 支付金额
     */
    private TextView payAmountView;
    /**
     * 无服务数据空页面
     */
    private TextView emptyView;
    /**
     * Shown, and emptyView hidden, by each successful event 108. After a failed 108 it stays
     * visible only if serveInfo was loaded earlier.
     */
    private LinearLayout containLayout;
    /**
     * Its pull-down refresh sets refreshing; the refresh is finished, as success or failure, only
     * by an event 108 reply.
     */
    private PullToRefreshLayout refreshLayout;
    /**
     * Set by each successful event 108. While it is null, checkWorkTime blocks ordering and the
     * take-time picker does not open.
     */
    private ServeInfoBean serveInfo;
    /**
     * True between onRefresh and the next event 108 reply, which clears it and finishes the
     * refresh animation.
     */
    private boolean refreshing;
    private final String tag = CleanCarAct.class.getSimpleName();
    /**
     * Fallback price used by calculatePayMoney until a configuration item with serve_code
     * washing_px replaces it.
     */
    private String cleanPrice = "15.00";
    /**
     * Created on the first showTakeTimePicker call and reused afterwards, so its select listener
     * is bound only once.
     */
    private PickerDialog pickerView;
    /**
     * Kept in a field because the listener bound at creation reads this field, not the list
     * captured at that time, so later updates reach it.
     */
    private List<PeiSongTime> pickerTakeTimes;

    @Override
    public void initViews() {
        // Must be set first: loadCarInfo and the requests in initData all pass activity.
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_clean_car);
        // Views must be bound before loadCarInfo, which writes the plate into carNumView.
        bindViews();
        onExtraInt(R.color.bg_title);
        // Loads userInfo, which requestServiceData needs before it can send anything.
        loadCarInfo();
        // The progress shown here is dismissed by the event 108 reply or by any failed reply.
        showProgress();
        requestServiceData();
        bindClickListeners();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xiche);
        setupToolbarBack();
    }

    private void loadCarInfo() {
        userInfo = DbDataManager.getInstance(activity).getUserInfo();
        carDetail = DbDataManager.getInstance(activity).getCarDetail(userInfo.getId());
        if (carDetail != null) {
            StringBuilder sb = new StringBuilder();
            // A stored car with an empty car_sn is treated as no car: carDetail is cleared and the
            // plate view stays empty, so createOrder stops at its first check.
            if (AbStrUtil.isEmpty(carDetail.getCar_sn())) {
                carDetail = null;
                return;
            }
            // The plate text is province, paizao and car_sn joined with no separator. Event 73 and
            // createOrder build it the same way.
            sb.append(carDetail.getProvince()).append(carDetail.getPaizao()).append(carDetail.getCar_sn());
            carNumView.setText(sb.toString());
        }
    }

    /**
     * Sent as use_type in the service configuration request.
     */
    private final String useType = "3";

    private void bindViews() {
        couponSelectView = (TextView) findViewById(R.id.acc_coupon_select);
        cleanMoneyView = (TextView) findViewById(R.id.acc_clean_money);
        carPositionView = (TextViewEh) findViewById(R.id.acc_car_position);
        weatherContentView = (TextView) findViewById(R.id.acc_weather_content);
        weatherView = (TextView) findViewById(R.id.acc_weather);
        weatherPicView = (ImageView) findViewById(R.id.acc_weather_pic);
        carNumView = (TextView) findViewById(R.id.acc_add_carnum);
        dateView = (TextView) findView(R.id.acc_date);
        temperatureView = (TextView) findView(R.id.acc_temperature);
        carTimeView = (TextView) findView(R.id.acc_car_time);
        ecardLayout = (RelativeLayout) findView(R.id.acc_ecard_lay);
        payAmountView = (TextView) findView(R.id.acc_pay_amount);
        emptyView = (TextView) findView(R.id.acc_empty_tv);
        containLayout = (LinearLayout) findView(R.id.acc_contain_lay);
        refreshLayout = (PullToRefreshLayout) findView(R.id.acc_pullToRefreshView);
        refreshLayout.setOnRefreshListener(this);
        // The confirm text starts at "0" until the configuration reply fills in the price.
        payAmountView.setText(String.format(getResources().getString(R.string.querenzhifu_clean_car), "0"));
        // Shows today's date as year-month-day followed by the weekday.
        dateView.setText(DateTimeUtil.getFormatDate(DateTimeUtil.getCurrDate(), "yyyy年MM月dd日") + "  " + DateTimeUtil.getCurrWeek());
    }

    private void requestServiceData() {
        if (userInfo == null) return;
        BaseUploadBean bean2 = new BaseUploadBean();
        bean2.setHospital_id(userInfo.getHospital_id());
        // The event 35 handler ignores any reply whose first extra value is not 0; this call
        // passes 0.
        ApiClient.getInstance(activity).getWeather(bean2, 0);
        CanteenConfigUploadBean bean3 = new CanteenConfigUploadBean();
        // The same "6" is passed as "data" to the coupon list and as the order type for payment.
        bean3.setService_id("6");
        bean3.setUse_type(useType);
        bean3.setUser_id(userInfo.getId());
        bean3.setUser_type(userInfo.getUser_type());
        ApiClient.getInstance(activity).getCanteenServiceConfig(bean3);
    }

    private void bindClickListeners() {
        // Submitting runs the network, work-hours and form checks in submitOrder and createOrder.
        findViewById(R.id.acc_confirm).setOnClickListener(new View.OnClickListener() {//确认提交
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        findViewById(R.id.acc_car_position_layout).setOnClickListener(new View.OnClickListener() {//添加车辆位置
            @Override
            public void onClick(View v) {
                openParking();
            }
        });
        findViewById(R.id.acc_add_carnum_layout).setOnClickListener(new View.OnClickListener() {//添加车辆属性
            @Override
            public void onClick(View v) {
                clickCarInformation();
            }
        });
        findViewById(R.id.acc_coupons).setOnClickListener(new View.OnClickListener() {//添加优惠券
            @Override
            public void onClick(View v) {
                openCoupons();
            }
        });
        findViewById(R.id.acc_car_time_layout).setOnClickListener(new View.OnClickListener() {//选择取车时间
            @Override
            public void onClick(View v) {
                showTakeTimePicker();
            }
        });
        // The e-card hint row is hidden or shown by the configuration reply; tapping it opens the
        // rule page.
        findViewById(R.id.acc_ecard_lay).setOnClickListener(new View.OnClickListener() {//电卡抵折规则
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The "data" extra names the page that InformationH5Act loads.
                intent.putExtra("data", "ecard_discount_rule");
                startIntentToClass(intent, InformationH5Act.class);
            }
        });
    }

    /**
     * 选择取车时间
     */
    private void showTakeTimePicker() {
        // The selection listener is bound only when the dialog is first created; the take-time
        // list is set again on every call.
        if (serveInfo == null) return;
        final List<PeiSongTime> takeTimes = serveInfo.getConfig().getTake_times();
        // Replaced on every call so the listener always indexes the newest list.
        pickerTakeTimes = takeTimes;
        if (pickerView == null) {
            pickerView = new PickerDialog<>(activity);
            pickerView.enableCyclic();
            pickerView.setOnoptionsSelectListener(new PickerDialog.OptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2) {
                    // Only the first option index is used; it indexes the current pickerTakeTimes.
                    carTimeView.setText(pickerTakeTimes.get(options1).getName());
                }
            });
            pickerView.setData(takeTimes);
            pickerView.setTitle(getString(R.string.qingxuanzeticheshijian));
        } else {
            // An existing dialog only gets the new list; the title and listener from its first
            // creation are kept.
            pickerView.updateData((List) takeTimes, null);
        }
        // Until a time is picked, carTimeView holds the prompt text, which is what gets passed
        // here.
        pickerView.setSelectedText(carTimeView.getText().toString());
        pickerView.show();
    }

    /**
     * @Description 打开添加车辆信息界面
     */
    void clickCarInformation() {
        // Logs the tap under the washing_index page before opening the car form.
        UMengUtil.toUMeng(activity, "click_carinformation", "washing_index");
        startActivityOf(AddCarNumAct.class);
    }

    /**
     * @Description 打开 优惠券列表界面
     */
    void openCoupons() {
        UMengUtil.toUMeng(activity, "click_couponcar", "washing_index");
        Intent intent = new Intent();
        // Passes the coupon chosen so far, which may be null. A new choice comes back here as
        // event 99.
        intent.putExtra("coupons", coupon);
        intent.putExtra("type", 3);
        intent.putExtra("data", "6");
        startIntentToClass(intent, CouponsAct.class);
    }

    /**
     * @Description 打开停车位置界面
     */
    void openParking() {
        UMengUtil.toUMeng(activity, "click_position", "washing_index");
        // The position text is filled in later by event 91.
        startActivityOf(ParkingAct.class);
    }

    /**
     * @Description 提交洗车订单
     */
    void submitOrder() {
        UMengUtil.toUMeng(activity, "click_submitcar", "washing_index");
        if (NetUtil.isConnect(activity)) {
            // checkWorkTime returns true either when no configuration is loaded (silently) or
            // after showing the outside-hours dialog; both cases stop the order.
            if (checkWorkTime()) return;
            createOrder();
        } else {
            showToastRes(R.string.wangluolianjieshibai);
        }
    }

    /**
     * 生成清洗订单
     */
    private void createOrder() {
        // The checks run in order (plate, position, take time), and the first one that fails shows
        // its toast and stops.
        if (carNumView.getText().toString().equals("")) {
            showToastRes(R.string.qingshuruchexinxi);
            return;
        }
        String carPosition = carPositionView.getText().toString();
        if (carPosition.equals("")) {
            showToastRes(R.string.qingxuanzecheweizhi);
            return;
        }
        String takeTime = carTimeView.getText().toString();
        // carTimeView may still show the prompt string itself, so matching that string counts as
        // no time chosen.
        if (AbStrUtil.isEmpty(takeTime) || takeTime.equals(getString(R.string.qingxuanzeticheshijian))) {
            showToastRes(R.string.qingxuanzeticheshijian);
            return;
        }
        // If a needed bean is missing, the code refetches the configuration instead of ordering,
        // and the user has to tap submit again.
        if (cleanCarStyle == null || userInfo == null || carDetail == null) {
            requestServiceData();
            return;
        }
        CleanCarUploadBean bean1 = new CleanCarUploadBean();
        bean1.setUser_id(userInfo.getId());
        bean1.setHospital_id(userInfo.getHospital_id());
        // The same joined plate text that is shown in carNumView.
        bean1.setCar_sn(carDetail.getProvince() + carDetail.getPaizao() + carDetail.getCar_sn());
        bean1.setCar_position(carPosition);
        bean1.setCar_color(carDetail.getCar_color() + "");
        bean1.setCar_brand(carDetail.getCar_brand());
        // amount is the list price of the washing_px item; money_paid below is the amount after
        // the coupon.
        bean1.setAmount(cleanCarStyle.getServe_price());
        bean1.setTake_time(takeTime);
        if (coupon != null) {
            bean1.setCoupon_id(coupon.getId());
        } else {
            // "0" marks an order with no coupon.
            bean1.setCoupon_id("0");
        }
        // For a discount coupon (type 3), calculatePayMoney also rewrites couponSelectView as a
        // side effect.
        bean1.setMoney_paid(calculatePayMoney());
        // Dismissed by the event 23 reply, whether it succeeds or fails.
        showProgress();
        ApiClient.getInstance(activity).createWashingOrder(bean1);
    }

    @Override
    public void onEventCore(EventMessage message) {
        switch (message.event) {
            /**
             * 事件驱动优惠券的状态
             */
            case 99:
                // The data may be null, which clears the coupon; refreshCouponText and
                // calculatePayMoney both handle a null coupon.
                coupon = (CouponsBean) message.data;
                LogUtil.i(true, tag, "CanteenSettlementLinkedAct: onViewEvent: [apiMessage]=" + coupon);
                refreshCouponText();
                // Must run after refreshCouponText, because for type 3 coupons only
                // calculatePayMoney writes the discount text.
                String price = calculatePayMoney();
                payAmountView.setText(String.format(getResources().getString(R.string.querenzhifu_clean_car), price));
                break;
            /**
             * 选择车辆位置事件
             */
            case 91:
                String location = (String) message.data;
                carPositionView.setText(location);
                break;
            /**
             * 车辆信息更新事件
             */
            case 73:
                // Replaces the loaded car, so the next order uses this bean's province, paizao and
                // car_sn.
                carDetail = (CarDetailBean) message.data;
                String prov = carDetail.getProvince();
                String paiZone = carDetail.getPaizao();
                String carSn = carDetail.getCar_sn();
                carNumView.setText(prov + paiZone + carSn);
                break;
            /**
             * 页面退出事件
             */
            case 80:
                goBack();
                break;
        }
    }

    /**
     * There are three display states: no coupon with a positive count, no coupon otherwise, and a
     * chosen coupon.
     */
    private void refreshCouponText() {
        if (coupon == null) {
            // The count arrives as a string and is parsed before the comparison; a null count or a
            // null couponCountInfo shows the no-coupon text.
            if (couponCountInfo != null && couponCountInfo.getCount() != null && Integer.parseInt(couponCountInfo.getCount()) > 0) {
                couponSelectView.setText("您有" + couponCountInfo.getCount() + "张优惠券,请您选择");
                couponSelectView.setTextColor(getResources().getColor(R.color.coupons_select));
            } else {
                couponSelectView.setText(R.string.zanwukeyongcoupons);
                couponSelectView.setTextColor(getResources().getColor(R.color.color_05_text));
            }
        } else {
            // Type 3 coupons are skipped here because their text comes from calculatePayMoney;
            // only the color is set for them.
            if (coupon.getCoupon_type() != 3) {
                couponSelectView.setText("-¥" + Arithmetic.toCommonMoney(coupon.getAmount()));
            }
            couponSelectView.setTextColor(getResources().getColor(R.color.color_10_text));
        }
    }

    private boolean checkWorkTime() {
        if (serveInfo == null) {
            return true;
        }
        // Epoch seconds are compared directly with work_start and work_end, so those values are
        // also epoch seconds.
        long time = System.currentTimeMillis() / 1000;
        long start = serveInfo.getConfig().getWork_start();
        long end = serveInfo.getConfig().getWork_end();
        // The HH:mm strings are used only in the dialog text.
        String startTime = DateTimeUtil.toTimePhpToJava(start + "", "HH:mm");
        String endTime = DateTimeUtil.toTimePhpToJava(end + "", "HH:mm");
        // The allowed range is half-open: with start 1000 and end 2000, a time of 1999 passes and
        // 2000 is rejected.
        if (time >= start && time < end) {
            return false;
        }
        DialogEh dialogEh1 = new DialogEh(activity);
        dialogEh1.setTitle(R.string.muqianshifeigongzuoshijian);
        dialogEh1.setContent(getResources().getString(R.string.xicheshijian17, startTime, endTime));
        // The listener is empty; the dialog only informs and blocks nothing beyond this call's
        // return value.
        dialogEh1.setSingleClickListener(new DialogEh.ClickCancelListener() {
            @Override
            public void onCancel(View mView) {
            }
        });
        dialogEh1.show();
        return true;
    }

    /**
     * The work-hours dialog appears on its own only for the first configuration reply that has
     * service items; later refreshes skip it.
     */
    private boolean firstLoad = true;

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage) {
        if (httpMessage.success) {
            switch (httpMessage.event) {
                // An order was created. A PayBean built from the returned money and order_sn, with
                // type "6", is passed to PayAct under the key "car".
                case 23:
                    dismissProgress();
                    goods = (Goods) httpMessage.data;
                    PayBean pay = new PayBean();
                    pay.setOrder_money(goods.getMoney_paid());
                    pay.setOrder_sn(goods.getOrder_sn());
                    pay.setOrder_type("6");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("car", pay);
                    intent.putExtras(bundle);
                    startIntentToClass(intent, PayAct.class);
                    // Event 82 is posted before this screen closes.
                    postEvent(new EventMessage(82, ""));
                    goBack();
                    break;
                case 35:
                    // Only replies whose first extra value is 0 update the weather views.
                    if ((Integer) httpMessage.mOther[0] != 0) return;
                    weather = (WeatherBean) httpMessage.data;
                    if (weather != null) {
                        String degreeStart = weather.getDegree_s();
                        String degreeEnd = weather.getDegree_e();
                        temperatureView.setText(degreeStart + "℃-" + degreeEnd + "℃");
                        weatherView.setText(weather.getWeat_title());
                        weatherContentView.setText(weather.getWash_brief());
                        ImageLoader2.displayImage(weather.getImg(), weatherPicView);
                    }
                    break;
                case 108:
                    dismissProgress();
                    containLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    CanteenConfigBean configInfo = (CanteenConfigBean) httpMessage.data;
                    // The coupon hint is refreshed before the empty-items check, so it updates
                    // even when no service items come back.
                    couponCountInfo = configInfo.getCoupon_info();
                    refreshCouponText();
                    serveInfo = configInfo.getServe_info();
                    List<CleanCarStyleBean> cleanCarStyleBeen = serveInfo.getItems();
                    // With no service items, the handler finishes any refresh and returns before the
                    // e-card hint and price steps.
                    if (cleanCarStyleBeen == null || cleanCarStyleBeen.size() == 0) {
                        if (refreshing) {
                            refreshing = false;
                            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                        }
                        return;
                    }
                    /**
                     * 电卡抵折显示
                     */
                    String epay_discount = configInfo.getConfig_info().getEpay_discount();
                    if (AbStrUtil.isEmpty(epay_discount) || epay_discount.equals("1")) {
                        ecardLayout.setVisibility(View.GONE);
                    } else {
                        ecardLayout.setVisibility(View.VISIBLE);
                    }
                    if (firstLoad) {
                        firstLoad = false;
                        checkWorkTime();
                    }
                    // The first item whose serve_code is washing_px wins. If none matches,
                    // cleanPrice keeps its previous value and cleanCarStyle may stay null, which
                    // makes createOrder refetch.
                    for (int i = 0; i < cleanCarStyleBeen.size(); i++) {
                        CleanCarStyleBean bean = cleanCarStyleBeen.get(i);
                        if (!AbStrUtil.isEmpty(bean.getServe_code())) {
                            if (bean.getServe_code().equals("washing_px")) {
                                cleanCarStyle = bean;
                                cleanPrice = cleanCarStyle.getServe_price();
                                String price = Arithmetic.toMoney(cleanPrice + "");
                                cleanMoneyView.setText("¥" + price + "/次");
                                // The confirm text is reset to the list price formatted by
                                // toMoney, with no coupon applied.
                                payAmountView.setText(String.format(getResources().getString(R.string.querenzhifu_clean_car), price));
                                break;
                            }
                        }
                    }
                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                    }
                    break;
            }
        } else {
            // Every failed reply dismisses the progress, whatever its event.
            dismissProgress();
            switch (httpMessage.event) {
                case 23:
                    // These three codes get a dialog that has to be acknowledged; any other failed
                    // order shows a toast.
                    if (httpMessage.code.equals("0230")
                            || httpMessage.code.equals("0228")
                            || httpMessage.code.equals("0229")) {
                        DialogEh dialogEh1 = new DialogEh(activity);
                        dialogEh1.setSingleText(R.string.zhidaole);
                        dialogEh1.setContent(httpMessage.description);
                        dialogEh1.setSingleClickListener(new DialogEh.ClickCancelListener() {
                            @Override
                            public void onCancel(View mView) {
                            }
                        });
                        dialogEh1.show();
                    } else {
                        showToast(httpMessage.description);
                    }
                    break;
                case 108:
                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                    }
                    // The empty view appears only if no configuration was ever loaded; otherwise
                    // the earlier data stays on screen.
                    containLayout.setVisibility(serveInfo == null ? View.GONE : View.VISIBLE);
                    emptyView.setVisibility(serveInfo == null ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    /**
     * 计算最终支付的清洗费用
     */
    private String calculatePayMoney() {
        //优惠券默认金额
        String couponAmount;
        // 如果优惠券为null，则为0，否则根据类型分别处理payPrice
        if (null == coupon) {
            // With no coupon the price goes through unchanged, apart from the below-zero check and
            // formatting.
            couponAmount = "0";
        } else {
            switch (coupon.getCoupon_type()) {
                case 2:
                    // 满减类型
                    couponAmount = coupon.getAmount();
                    break;
                case 3:
                    // 折扣券：折扣乘以当前价格
                    couponAmount = coupon.getAmount();
                    // Type 3 returns early with Arithmetic.cheng of price and coupon amount, so
                    // the below-zero check further down does not apply. It also writes the coupon
                    // text from Arithmetic.jian of the price and that result.
                    String x = Arithmetic.cheng(cleanPrice, couponAmount);
                    couponSelectView.setText("-¥" + Arithmetic.toMoney("" + Arithmetic.jian(cleanPrice, x)));
                    return Arithmetic.toMoney(x + "");
                default:
                    // Coupon types other than 2 and 3 leave the price unchanged.
                    couponAmount = "0";
                    break;
            }
        }
        String payMoney = Arithmetic.jian(cleanPrice, couponAmount);
        // Any result below zero is replaced by "0" before formatting.
        if (Arithmetic.compareTo(payMoney, "0") < 0) {
            payMoney = "0";
        }
        return Arithmetic.toMoney("" + payMoney);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Marks the refresh so the next event 108 reply finishes the animation.
        refreshing = true;
        requestServiceData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
