/*
 * Runs a car-booking screen where the user sets a start place, an end place, a departure time and
 * a car level, then sees an estimated price and places an order. A location permission grant
 * starts the location client, and each usable fix is sent to ApiClient. The HttpMessage2 reply
 * with event 120 supplies the city, its car types and a default start place. Later changes to
 * places, time or car level call requestPrice, and its reply (event 107) fills the fare and
 * dynamicMd5. Confirming asks for an order id (event 63), which builds and sends the order (event
 * 64) before opening DiDiWaitAct. The shared state is routePlaces, carLevelMap and the discount
 * fields.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.pickerview.TimePickerView;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.DiDiCarTypeAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.DiDiCarTypeBean;
import com.peltania.bean.DiDiCityCarTypeBean;
import com.peltania.bean.DiDiLocationBean;
import com.peltania.bean.DiDiOrderBean;
import com.peltania.bean.DiDiPriceBean;
import com.peltania.bean.DidiDiscountBean;
import com.peltania.bean.DidiIDBean;
import com.peltania.bean.PlaceBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.http.LogUtil;
import com.peltania.request.DidiOrderRequestUploadBean;
import com.peltania.request.CouponListRequest;
import com.peltania.request.ConfirmOrderRequest;
import com.peltania.request.DidiCarLocationRequest;
import com.peltania.request.DiDiPriceUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.StringUtils;
import com.peltania.utils.UMengUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 滴滴专车页面
 */
public class DiDiAct extends ActBase implements View.OnClickListener, BDLocationListener {
    /**
     * Log tag; the location callbacks log with it.
     */
    private final String TAG = DiDiAct.class.getSimpleName();
    TextView moneyView;  //用车预估费用
    TextView departureTimeView;  //专车出发时间
    TextView startPlaceView;  //起点
    private TextView startTimeHintView;  //时间提示
    TextView endPlaceView;  //终点
    /**
     * Created in bindViews; setClickListeners and the event 120 handler use it, so it must exist
     * before either runs.
     */
    private DiDiCarTypeAdapter carTypeAdapter;
    /**
     * Chosen start and end of the trip; created lazily by the handlers, so each handler checks it
     * for null.
     */
    RoutePlaces routePlaces;
    private LocationClient locationClient;
    private LocationClientOption locationOption;
    /**
     * Holds one entry under levelKey: the car level that is sent with price and order requests.
     */
    Map<String, Integer> carLevelMap;  //车型
    /**
     * The only key ever used in carLevelMap.
     */
    String levelKey = "pp";   //专车车型：专车
    /**
     * Passed to the place-search screen as city_name; a location reply and a chosen start place
     * both overwrite it.
     */
    private String cityName = "上海市";
    /**
     * Last usable location fix, kept as the source of the coordinates for the location request.
     */
    private BDLocation currentLocation;

    PermissionUtils permissionUtils;
    //专车服务是否可用
    private boolean serviceAvailable = true;
    /**
     * Cleared when the permission request fails, which stops onResume from restarting location.
     */
    private boolean permissionGranted = true;
    /**
     * True until the permission callback succeeds, so onResume does not start location before the
     * grant.
     */
    private boolean permissionPending = true;

    private DialogEh pointsDialog;
    //提醒用户当前地点非医院地点，需选择医院地点后使用
    private boolean showPointsTip = true;
    /**
     * Turned off for good once the user picks a start place by hand, so onResume and onPause stop
     * driving the location client.
     */
    private boolean autoLocate = true;

    //优惠备注信息
    DidiDiscountBean discountBean;

    //关键字集合
    List<String> discountKeywords;
    //是否符合关键字
    boolean keywordMatched;

    /**
     * Taken from the latest price reply and sent back with the order; a failed price request
     * clears it to an empty string.
     */
    private String dynamicMd5;  //dynamic_md5
    private TimePickerView timePicker;


    @Override
    public void initActivity() {
        // Sets the activity reference that the rest of the class passes to ApiClient, adapters and
        // dialogs.
        activity = this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.act_didi);
        onExtraInt(R.color.color_07_bg);
        bindViews();
        initLevelMap();
        // This runs after bindViews, because the listeners use carTypeAdapter, which bindViews
        // creates.
        setClickListeners();
        initLocation();
        // The spinner stays up until a location or server reply dismisses it, or until
        // onReceiveLocation gets an unusable fix.
        showProgress();

        // Location only starts inside onPermissionSuccess; until then permissionPending keeps
        // onResume from starting it.
        permissionUtils = new PermissionUtils(activity, new PermissionUtils.PerListener() {
            @Override
            public void onPermissionSuccess() {
                permissionPending = false;
                startLocation();
            }

            @Override
            public void onPermissionFail() {
                // With permissionGranted false, onResume never restarts location, so the start
                // place must be picked by hand.
                permissionGranted = false;
                showToast("授权失败");
                stopLocation();
            }

            @Override
            public int continuePermissionRequest() {
                return R.string.request_didi_permission;
            }
        }, "android.permission.ACCESS_COARSE_LOCATION");

    }

    //初始化定位相关属性
    private void initLocation() {
        // Builds the client once; startLocation and stopLocation only toggle it, and onDestroy
        // unregisters and drops it.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        // Asks for a fix every 60 000 ms (60 seconds) while the client runs, and each fix triggers
        // a new location request.
        locationOption.setScanSpan(1000 * 60);   //获取 60 秒/次
        locationOption.setIsNeedAddress(true);
        locationOption.setIsNeedLocationPoiList(false);  //不需要POI结果
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(locationOption);
    }

    //启动定位
    private void startLocation() {
        // Guards against a client nulled by onDestroy and against starting a client that is
        // already running.
        if (locationClient != null && !locationClient.isStarted()) {
            LogUtil.i(true, TAG, "DiDiAct: startLocation: =");
            locationClient.start();
        }
    }

    //停止定位
    private void stopLocation() {
        LogUtil.i(true, TAG, "DiDiAct: stopLocation: =");
        // Stopping is skipped when onDestroy has already cleared the client or when it is not
        // running.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts periodic location only after a granted permission, and only while the start
        // place has not been picked by hand.
        if (!permissionPending && autoLocate) {
            if (permissionGranted) {
                startLocation();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location while the screen is hidden, but only while autoLocate still owns the
        // client.
        if (autoLocate) {
            stopLocation();
        }
    }

    //获取定位结果回调
    @Override
    public void onReceiveLocation(BDLocation location) {
        LogUtil.i(true, TAG, "DiDiAct: onReceiveLocation: type=" + location.getLocType());
        // Uses only GPS, network or offline fixes; any other fix type just dismisses the progress
        // spinner.
        if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
            currentLocation = location;
            LogUtil.i(true, TAG, "DiDiAct: onReceiveLocation: =" + currentLocation.getAddrStr() + "\n" + currentLocation.getLatitude() + "," + currentLocation.getLongitude());
            //请求当前位置信息
            requestLocation(currentLocation.getLatitude() + "," + currentLocation.getLongitude());
        } else {
            // No server request is made, so the spinner from initView is cleared here.
            dismissProgress();
        }
    }

    //初始化车型
    private void initLevelMap() {
        carLevelMap = new HashMap<String, Integer>();
        // The default level is 600 until the user taps a car type in the adapter.
        carLevelMap.put(levelKey, 600);
    }

    //获取到当前城市及地点信息
    private void requestLocation(String content1) {
        // Sends the coordinates with coord type 3; the reply arrives as event 120 in
        // onEventMainThread.
        requestLocationWithCoord(content1, 3);
    }

    /**
     * Sends "lat,lng" text and a coord type to ApiClient; whatever the caller, the result comes
     * back as event 120.
     */
    private void requestLocationWithCoord(String content1, int content2) {
        LogUtil.i(TAG, "DiDiAct: loadData: [ggggg]content1= " + content1 + "  content2= " + content2);
        DidiCarLocationRequest request = new DidiCarLocationRequest();
        request.setUser_id(CustomApplication.getInstance().userInfo.getId());
        request.setCoord_type(content2);
        request.setLocation(content1);
        ApiClient.getInstance(activity).getDidiCarLocation(request);
    }

    /**
     * 设置点击监听
     */
    private void setClickListeners() {
        findViewById(R.id.ad_change_position).setOnClickListener(this);
        findViewById(R.id.ad_back).setOnClickListener(this);
        findViewById(R.id.ad_chufa_time).setOnClickListener(this);
        findViewById(R.id.ad_confirm).setOnClickListener(this);
        findViewById(R.id.ad_start_place).setOnClickListener(this);
        findViewById(R.id.ad_end_place).setOnClickListener(this);
        findViewById(R.id.ad_jifeiguize).setOnClickListener(this);

        // Tapping a car type marks it selected, stores its level under levelKey and fetches a new
        // price, which only happens if both places are set.
        carTypeAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<DiDiCarTypeBean>() {
            @Override
            public void onItemClick(int position, DiDiCarTypeBean bean) {
                carTypeAdapter.setSelectedPosition(position);
                carLevelMap.put(levelKey, bean.getCar_level());
                showProgress();
                //请求车型价格
                requestPrice();
            }
        });
    }

    //初始化界面
    private void bindViews() {
        moneyView = (TextView) findView(R.id.ad_money);

        //专车的标题
        TextView titleTv = (TextView) findView(R.id.ad_title_name);
        // Among the enter items, each one whose type parses to 5 sets the title, so the last match
        // in the list wins.
        List<YijiaEnterBean> enterList = DbDataManager.getInstance(activity).getEnterList(CustomApplication.getInstance().userInfo.getId());
        for (YijiaEnterBean beanItem : enterList) {
            if (beanItem != null && beanItem.getType() != null && 5 == Integer.parseInt(beanItem.getType())) {
                titleTv.setText(beanItem.getFunction_title());
            }
        }
        departureTimeView = (TextView) findView(R.id.ad_chufa_time);
        startPlaceView = (TextView) findView(R.id.ad_start_place);
        startTimeHintView = (TextView) findView(R.id.ad_start_time_hint_tv);
        endPlaceView = (TextView) findView(R.id.ad_end_place);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.ad_recycler_view);
        carTypeAdapter = new DiDiCarTypeAdapter(activity);
        recyclerView.setAdapter(carTypeAdapter);
        // Car types scroll in one horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 处理页面事件：选择出发地点、到达地点
     */
    @Override
    public void onEventCore(EventMessage eventMessage) {
        switch (eventMessage.event) {
            // Event 97 delivers the start place picked on the search screen.
            case 97:  //选择新的出发地点
                PlaceBean startPlaceBean = (PlaceBean) eventMessage.data;
                LogUtil.i(true, TAG, "DiDiAct: onViewEvent: [apiMessage]=" + startPlaceBean.toString());
                String address = startPlaceBean.getDisplayname() + startPlaceBean.getAddress();
                // keywordMatched ends true only if the address contains every keyword. The first
                // miss sets it false and stops the loop. An empty list leaves its old value.
                if (discountKeywords != null) {
                    for (int i = 0; i < discountKeywords.size(); i++) {
                        if (address.contains(discountKeywords.get(i))) {
                            keywordMatched = true;
                        } else {
                            keywordMatched = false;
                            break;
                        }
                    }
                } else {
                    keywordMatched = false;
                }

                //检测出发时间是否在参与活动时间段内
                String depTime = departureTimeView.getText().toString();
                // The departure text is either the R.string.xianzai text, meaning now, or a picked
                // time. parse reads only "yyyy-MM-dd HH:mm" and ignores trailing seconds. A text
                // that fits neither throws ParseException, and the discount tip is skipped.
                try {
                    long dateLong;
                    if (depTime.equals(getResources().getString(R.string.xianzai))) {
                        dateLong = System.currentTimeMillis();

                    } else {
                        dateLong = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(depTime).getTime();
                    }
                    showDiscountTip(dateLong);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A hand-picked start replaces any start built from a location fix.
                if (routePlaces == null) {
                    routePlaces = new RoutePlaces();
                }
                routePlaces.setStart(startPlaceBean);
                startPlaceView.setText(startPlaceBean.getDisplayname());

                // From here on, periodic fixes can no longer overwrite the start place.
                autoLocate = false;    //选择了出发地点后，手动停止定位功能
                stopLocation();        //停止定位功能
                showProgress();
                // A start with no area is looked up with coord type 3, and one with an area uses
                // type 5. Either reply (event 120) updates only the area of this start, because
                // the start is already set.
                if (AbStrUtil.isEmpty(startPlaceBean.getArea())) {
                    requestLocation(startPlaceBean.getLat() + "," + startPlaceBean.getLng());
                    cityName = startPlaceBean.getCity();
                } else {
                    cityName = startPlaceBean.getCity();
                    requestLocationWithCoord(startPlaceBean.getLat() + "," + startPlaceBean.getLng(), 5);
                }

                break;
            // Event 98 delivers the destination; the price request waits for both ends.
            case 98:   //选择新的到达地点
                PlaceBean endPlaceBean = (PlaceBean) eventMessage.data;
                LogUtil.i(true, TAG, "DiDiAct: onViewEvent: [apiMessage]=" + endPlaceBean.toString());
                endPlaceView.setText(endPlaceBean.getDisplayname());
                // routePlaces is used directly here, since setting a destination first goes
                // through the start-place flow or the screen's other handlers that create it.
                routePlaces.setEnd((PlaceBean) eventMessage.data);

                showProgress();
                requestPrice();
                break;
            default:
                break;
        }
    }

    //请求车型价格
    private void requestPrice() {
        // A price needs both ends; without them the spinner is dismissed and nothing is sent.
        if (routePlaces != null && routePlaces.getStart() != null && routePlaces.getEnd() != null) {
            PlaceBean startPlace = routePlaces.getStart();
            PlaceBean endPlace = routePlaces.getEnd();
            DiDiPriceUploadBean uploadBean = new DiDiPriceUploadBean();
            uploadBean.setUser_id(CustomApplication.getInstance().userInfo.getId());
            // The level is sent as text, for example 600 becomes "600".
            uploadBean.setRequire_level(carLevelMap.get(levelKey) + "");
            // The start's area is the city id set from the event 120 reply, not a city name.
            uploadBean.setCity(startPlace.getArea());
            String date = departureTimeView.getText().toString();
            try {
                long dateLong;
                // "Now" is sent as type 0 with the current time formatted as "yyyy-MM-dd
                // HH:mm:ss".
                if (date.equals(getResources().getString(R.string.xianzai))) {
                    dateLong = System.currentTimeMillis();
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(dateLong));
                    uploadBean.setType(0);
                } else {
                    // A picked time is sent as type 1, using the departure text exactly as the
                    // picker wrote it.
                    uploadBean.setType(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            uploadBean.setDeparture_time(date);
            uploadBean.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());

            uploadBean.setFlat(startPlace.getLat());
            uploadBean.setFlng(startPlace.getLng());
            uploadBean.setTlat(endPlace.getLat());
            uploadBean.setTlng(endPlace.getLng());
            // Level 600 maps to rule "301" and any other level to "201"; the order in event 63
            // uses the same mapping, so both places must change together.
            if (carLevelMap.get(levelKey) == 600) {
                uploadBean.setRule("301");
            } else {
                uploadBean.setRule("201");
            }
            // The level goes along as a separate argument; the event 107 handler reads the price
            // JSON under the matching key.
            ApiClient.getInstance(activity).getDidiPrice(uploadBean, carLevelMap.get(levelKey));

        } else {
            dismissProgress();
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        // Every reply dismisses the spinner first, whether it succeeded or failed.
        dismissProgress();
        if (msg.success) {
            switch (msg.event) {
                // A successful city lookup marks the service available again, even after an
                // earlier failure had disabled it.
                case 120:  //获取当前城市和坐标数据
                    serviceAvailable = true;
                    DiDiCityCarTypeBean bean = (DiDiCityCarTypeBean) msg.data;
                    cityName = bean.getCity_name();
                    carTypeAdapter.setData(bean.getCity_car());

                    if (routePlaces == null) {
                        routePlaces = new RoutePlaces();
                    }
                    // With no start yet, the start is built from the reply: the first POI gives
                    // address and title. With no POIs, the plain address fills both.
                    if (routePlaces.getStart() == null) {
                        //这个位置只需要出发的城市就行
                        PlaceBean startPlace = new PlaceBean();
                        startPlace.setCity(bean.getCity_name());
                        startPlace.setArea(bean.getCity_id());
                        DiDiLocationBean didiLoc = bean.getLocation();
                        // Both a null and an empty POI list fall back to the location's own
                        // address.
                        if (didiLoc.getPois() == null || didiLoc.getPois().size() == 0) {
                            startPlace.setAddress(didiLoc.getAddress());
                            startPlace.setDisplayname(didiLoc.getAddress());
                        } else {
                            startPlace.setAddress(didiLoc.getPois().get(0).getAddress());
                            startPlace.setDisplayname(didiLoc.getPois().get(0).getTitle());
                        }
                        startPlace.setLat(didiLoc.getLocation().getLat());
                        startPlace.setLng(didiLoc.getLocation().getLng());
                        routePlaces.setStart(startPlace);
                        startPlaceView.setText(startPlace.getDisplayname());
                    } else {
                        // An existing start keeps its name and coordinates; only its area is
                        // replaced with the reply's city id.
                        routePlaces.getStart().setArea(bean.getCity_id());
                    }
                    // Re-prices only when a destination is already set, for example after a
                    // cross-city swap.
                    if (routePlaces.getEnd() != null) {
                        requestPrice();
                    }
                    break;
                // Event 66 carries discount notes; only the first entry in the list is used.
                case 66:  //获取专车优惠备注信息
                    List<DidiDiscountBean> beanList = (List<DidiDiscountBean>) msg.data;
                    // An empty or null list leaves the old discount state and skips the coupon
                    // request.
                    if (beanList != null && beanList.size() > 0) {
                        discountBean = beanList.get(0);
                        discountKeywords = discountBean.getAct_keywords();
                        long currentTime = System.currentTimeMillis();
                        // The start-address check is repeated here because the discount may arrive
                        // after the start was already chosen.
                        if (routePlaces != null) {
                            PlaceBean placeBean = routePlaces.getStart();
                            if (placeBean != null) {
                                String address = placeBean.getDisplayname() + placeBean.getAddress();
                                if (discountKeywords != null) {
                                    for (int i = 0; i < discountKeywords.size(); i++) {
                                        if (address.contains(discountKeywords.get(i))) {
                                            keywordMatched = true;
                                        } else {
                                            keywordMatched = false;
                                            break;
                                        }
                                    }
                                } else {
                                    keywordMatched = false;
                                }
                            }
                        }
                        // Checks the discount window against the current time, not the chosen
                        // departure time.
                        showDiscountTip(currentTime);
                        //请求花卡
                        CouponListRequest couponsList = new CouponListRequest();
                        // Asks ApiClient for coupons with use type "6" for the current user.
                        couponsList.setUse_type("6");
                        couponsList.setUser_id(CustomApplication.getInstance().userInfo.getId());
                        ApiClient.getInstance(activity).getFlowerCoupons(couponsList);
                    }
                    break;
                // Event 107 carries a map of price JSON, keyed by level text, and an is_points
                // flag.
                case 107:  //获取车型价格
                    Map<String, String> mOther = (Map<String, String>) msg.data;
                    // The level comes from msg.mOther[0] as an Integer turned into text; for
                    // example 600 reads the entry "600" and parses it into DiDiPriceBean.
                    DiDiPriceBean priceBean = JSON.parseObject(mOther.get(((Integer) msg.mOther[0]) + ""), DiDiPriceBean.class);
                    // Kept so the order built in event 63 carries the value from the latest price.
                    dynamicMd5 = priceBean.getDynamic_md5();
                    moneyView.setText(Arithmetic.toCommonMoney(priceBean.getPrice()));
                    // Only the text "0" shows the points dialog; an empty or missing flag does
                    // nothing.
                    String isPoints = mOther.get("is_points");
                    if (!StringUtils.isEmpty(isPoints)) {
                        if (isPoints.equals("0")) {
                            //提示上车地点不是当前地点请选择医院地点后再叫车
                            showPointsTip();
                        }
                    }
                    break;
                // Event 63 is answered only after the confirm button checked that start and end
                // are set, so routePlaces is used without null checks.
                case 63:    //获取滴滴订单id
                    DidiIDBean orderIdBean = (DidiIDBean) msg.data;
                    DidiOrderRequestUploadBean createOrderBean = new DidiOrderRequestUploadBean();
                    createOrderBean.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
                    createOrderBean.setUser_id(CustomApplication.getInstance().userInfo.getId());
                    createOrderBean.setOrder_id(orderIdBean.getOrder_id());

                    long currentTime = System.currentTimeMillis();
                    // departureTime stays 0 if parsing fails, which makes the order an immediate
                    // one.
                    long departureTime = 0L;
                    String depTime = departureTimeView.getText().toString();
                    try {
                        long dateLong;
                        if (depTime.equals(getResources().getString(R.string.xianzai))) {
                            dateLong = System.currentTimeMillis();
                            depTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(dateLong));
                        } else {
                            // The picker writes seconds, but this pattern parses only up to
                            // minutes, so the seconds are dropped.
                            dateLong = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(depTime).getTime();
                        }
                        // Offset in milliseconds; offset / 60000 at 9 or more makes a booking.
                        // Example: leaving 9.5 minutes ahead gives 570000 ms, which is 9 minutes
                        // and type "1". At 8.9 minutes it gives 8 and type "0".
                        departureTime = dateLong - currentTime;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    //如果实际预约时间和当前时间相差9分钟及以上，即为预约单
                    if (departureTime / (60 * 1000) >= 9) {
                        createOrderBean.setType("1");
                    } else {
                        createOrderBean.setType("0");
                    }
                    createOrderBean.setPassenger_phone(CustomApplication.getInstance().userInfo.getMobile());
                    // The order uses the start's area as its city, the same field requestPrice
                    // sends.
                    createOrderBean.setCity(routePlaces.getStart().getArea());
                    createOrderBean.setFlat(routePlaces.getStart().getLat());
                    createOrderBean.setFlng(routePlaces.getStart().getLng());
                    createOrderBean.setStart_name(routePlaces.getStart().getDisplayname());
                    createOrderBean.setStart_address(routePlaces.getStart().getAddress());
                    createOrderBean.setTlat(routePlaces.getEnd().getLat());
                    createOrderBean.setTlng(routePlaces.getEnd().getLng());
                    createOrderBean.setEnd_name(routePlaces.getEnd().getDisplayname());
                    createOrderBean.setEnd_address(routePlaces.getEnd().getAddress());
                    createOrderBean.setDeparture_time(depTime);
                    createOrderBean.setRequire_level(carLevelMap.get(levelKey) + "");

                    // Keeps the same level-to-rule mapping as requestPrice: 600 gives "301" and
                    // others "201".
                    if (carLevelMap.get(levelKey) == 600) {
                        createOrderBean.setRule("301");
                    } else {
                        createOrderBean.setRule("201");
                    }
                    // May be an empty string if the last price request failed.
                    createOrderBean.setDynamic_md5(dynamicMd5);
                    //去下单
                    ApiClient.getInstance(activity).createDidiOrder(createOrderBean);
                    break;
                // Event 64 means the order was created: the order bean goes to DiDiWaitAct, event
                // 82 is posted and this screen closes.
                case 64:  //下单成功
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (DiDiOrderBean) msg.data);
                    intent.putExtras(bundle);
                    startIntentToClass(intent, DiDiWaitAct.class);
                    // Posts event 82 with an empty payload.
                    postEvent(new EventMessage(82, ""));
                    goBack();
                    break;
            }
        } else {
            // Only failures of the price and city lookups are handled; other failures only get the
            // spinner dismissed.
            switch (msg.event) {
                case 107: //获取车型价格
                    // Clears the stale price token so a later order cannot send it with an old
                    // fare.
                    dynamicMd5 = "";
                    showToast(msg.description);
                    break;
                case 120: //获取当前城市和坐标数据
                    // Only code "0262" marks the city as unserved: the car types are cleared and
                    // confirm then shows the unavailable toast.
                    if (msg.code.equals("0262")) {
                        serviceAvailable = false;
                        carTypeAdapter.setData(null);
                    }
                    break;
            }
        }
    }

    //提醒
    private void showPointsTip() {
        // The tip shows at most once per screen instance, because the flag is cleared after the
        // first showing.
        if (!showPointsTip) {
            return;
        } else {
            if (pointsDialog == null) {
                pointsDialog = new DialogEh(activity);
                pointsDialog.setContent(R.string.chufadibushidangqianyiyuan);
                pointsDialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
                    @Override
                    public void onCancel(View v) {

                    }
                });

            }

            if (!pointsDialog.isShow()) {
                pointsDialog.show();
            }
            // Cleared even when the dialog was already showing, so later replies never reopen it.
            showPointsTip = false;
        }

    }


    //检测是否在优惠时间内
    private boolean isDiscountTime(long time) {
        // Reads the hour and minute of the timestamp in the device time zone.
        SimpleDateFormat hour = new SimpleDateFormat("HH");
        SimpleDateFormat minute = new SimpleDateFormat("mm");
        String h = hour.format(time);
        String m = minute.format(time);
        int h1 = Integer.parseInt(h);
        int m1 = Integer.parseInt(m);
        // Open from 08:00 through 09:30 inclusive: 08:00 and 09:30 give true, while 07:59 and
        // 09:31 give false.
        if (h1 >= 8 && h1 < 9) {
            return true;
        } else if (h1 == 9) {
            if (m1 <= 30) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //检测是否展示优惠备注
    private void showDiscountTip(long time) {
        // Nothing to show until an event 66 reply has stored a discount.
        if (discountBean == null) {
            return;
        }
        String s1 = getResources().getString(R.string.yuan);
        String s2 = getResources().getString(R.string.dachesongninhuijia);
        String amount = discountBean.getAmount();
        // A toast needs the keywords to match, the time to fall in the window and an amount that
        // parses above zero. An amount of "5" shows the tip text with 5 in red, followed by the
        // unit string.
        if (keywordMatched) {
            //符合关键字
            if (isDiscountTime(time)) {
                //符合优惠时间段
                //amount 字段是否有值
                if (!AbStrUtil.isEmpty(amount) && Float.parseFloat(amount) > 0) {
                    //提示
                    String tip = s2 + "<font color=#ff0000>" + amount + "</font>" + s1;
                    // Html.fromHtml turns the font tag into red text inside the toast.
                    Toast.makeText(activity, Html.fromHtml(tip), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //响应页面上的控件事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回上一页
            case R.id.ad_back:
                goBack();
                break;

            //更改路线 起点终点 位置互换
            case R.id.ad_change_position:
                // Swapping works even with a missing end: the empty side shows its prompt text and
                // requestPrice then sends nothing.
                if (routePlaces == null) {
                    routePlaces = new RoutePlaces();
                }
                PlaceBean start = new PlaceBean();
                // The old start is held here so it can become the new end after the start is
                // overwritten.
                start = routePlaces.getStart();
                routePlaces.setStart(routePlaces.getEnd());
                routePlaces.setEnd(start);
                // A side with no place, or a place with an empty address, shows the prompt text.
                if (routePlaces.getStart() == null || StringUtils.isEmpty(routePlaces.getStart().getAddress())) {
                    startPlaceView.setText(getResources().getString(R.string.nicongnalishangche));
                } else {
                    //更换了原来的起点
                    startPlaceView.setText(routePlaces.getStart().getDisplayname());
                }

                if (routePlaces.getEnd() == null || StringUtils.isEmpty(routePlaces.getEnd().getAddress())) {
                    endPlaceView.setText(getResources().getString(R.string.niyaoqunali));
                } else {
                    //更换了原来的终点
                    endPlaceView.setText(routePlaces.getEnd().getDisplayname());
                    // When the new start lies in another city than the new end, its coordinates
                    // are looked up again so its area matches the new city before pricing.
                    if (routePlaces.getStart() != null && !routePlaces.getStart().getCity().equals(routePlaces.getEnd().getCity())) {
                        //跨城市
                        showProgress();
                        requestLocation(routePlaces.getStart().getLat() + "," + routePlaces.getStart().getLng());
                    }

                }
                // Runs right away using the area the start already has; a cross-city lookup
                // re-prices again when its event 120 arrives.
                requestPrice();
                break;
            //选择出发时间
            case R.id.ad_chufa_time:
                showTimePicker();
                break;
            //确认用车
            case R.id.ad_confirm:
                UMengUtil.toUMeng(activity, "click_callcar", "didi_index");
                // Checks run in order: start missing, service unavailable, end missing. Only when
                // all pass is the order id requested, and event 63 continues the flow.
                if (routePlaces == null) {
                    showToastRes(R.string.qingtianxiechufadizhi);
                } else {
                    if (routePlaces.getStart() == null) {
                        showToastRes(R.string.qingtianxiechufadizhi);
                    } else if (!serviceAvailable) {
                        showToast("您所在地区暂未开通专车服务");
                    } else if (routePlaces.getEnd() == null) {
                        showToastRes(R.string.qingtianmudidi);
                    } else {
                        //请求滴滴订单id
                        showProgress();
                        // The request is sent empty; the reply arrives as event 63.
                        ConfirmOrderRequest request = new ConfirmOrderRequest();
                        ApiClient.getInstance(activity).getDidiOrderId(request);
                    }

                }

                break;
            //选择出发地
            case R.id.ad_start_place:
                // Search mode 0 means a start place; the result comes back as event 97.
                if (routePlaces == null) {
                    routePlaces = new RoutePlaces();
                }
                Intent intent1 = new Intent();
                intent1.putExtra("data", 0);
                // Uses the current city name so the search starts in the located city.
                intent1.putExtra("city_name", cityName);
                startIntentToClass(intent1, DidiSearchPlaceAct.class);
                break;
            //选择目的地
            case R.id.ad_end_place:
                Intent intent2 = new Intent();
                intent2.putExtra("data", 1);
                // Search mode 1 means a destination, returned as event 98. The city is sent only
                // when an end already exists.
                if (routePlaces == null) {
                    routePlaces = new RoutePlaces();
                }
                if (routePlaces != null) {
                    if (routePlaces.getEnd() != null) {
                        // Searches in the previous destination's city, if there is one.
                        intent2.putExtra("city_name", routePlaces.getEnd().getCity());
                    }
                }
                startIntentToClass(intent2, DidiSearchPlaceAct.class);
                break;
            //计费规则
            case R.id.ad_jifeiguize:
                UMengUtil.toUMeng(activity, "click_carrules", "didi_index");
                Intent intent = new Intent();
                // Opens InformationH5Act with the key "didiprice".
                intent.putExtra("data", "didiprice");
                startIntentToClass(intent, InformationH5Act.class);
                break;
        }
    }

    //起点终点
    private class RoutePlaces {
        /**
         * Either end may be null until chosen; swapping can also move a null into the start.
         */
        PlaceBean start;
        PlaceBean end;

        public PlaceBean getStart() {
            return start;
        }

        public void setStart(PlaceBean start) {
            this.start = start;
        }

        public PlaceBean getEnd() {
            return end;
        }

        public void setEnd(PlaceBean end) {
            this.end = end;
        }

        @Override
        public String toString() {
            return "PlaceType{" +
                    "start=" + start +
                    ", end=" + end +
                    '}';
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before stopping, and nulls the client so startLocation and stopLocation do
        // nothing after destroy.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            // Cleared so that a later onResume or onPause call finds no client.
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * 选择出发时间
     */
    public void showTimePicker() {
        // The picker is built once and reused; each showing resets it to the current time.
        if (timePicker == null) {
            timePicker = new TimePickerView(activity, TimePickerView.Type.ALL);
            timePicker.setTime(new Date());
            timePicker.a(false);
            timePicker.b(true);
            timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Compares in 100-second steps (milliseconds / 100000). A time earlier than
                    // now but in the same step passes: for a now of 1000050000 ms and a pick of
                    // 1000000000 ms, both give 10000.
                    long min = System.currentTimeMillis() / 100000;
                    long selc = (date.getTime()) / 100000;
                    showDiscountTip(date.getTime());
                    // A time in the past shows a toast and keeps the old departure text.
                    if ((selc < min)) {
                        showToastRes(R.string.baoqianninwufaxuanshijian);
                    } else {
                        startTimeHintView.setVisibility(View.GONE);
                        departureTimeView.setText(DateTimeUtil.getFormatDate(date, "yyyy-MM-dd HH:mm:ss"));
                        timePicker.f();
                    }
                    // Re-prices even after a rejected pick, using whatever departure text is
                    // shown.
                    showProgress();
                    requestPrice();

                }
            });
        }

        // Resets the picker to now before each showing.
        timePicker.setTime(new Date());
        if (!timePicker.e()) {
            timePicker.d();
        }
    }
}
