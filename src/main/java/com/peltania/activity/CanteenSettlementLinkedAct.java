/*
 * Runs a canteen order checkout screen. It copies the shared shopping cart into a list and asks
 * the server for the canteen's service configuration. When that reply arrives, it works out the
 * lunch-box fee, the delivery fee, the delivery time slots, the coupon text and the address shown.
 * The user's choices of dining mode, time, address, remarks and coupon come in through click
 * handlers, picker callbacks and event-bus messages; they update the shared fields deliveryType,
 * money, selectTime, mCoupons and bean, and getPayOrderMoney then recomputes the payable total.
 * Submitting checks those fields and sends the order; on success it hands the order number to the
 * payment screen, clears the cart and closes, and most fee and time logic needs the configuration
 * reply to have been handled first.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.SettlementAdapter1;
import com.peltania.application.CustomApplication;
import com.peltania.bean.AddressBean;
import com.peltania.bean.CanteenConfigBean;
import com.peltania.bean.CouponCountBean;
import com.peltania.bean.CouponsBean;
import com.peltania.bean.Goods;
import com.peltania.bean.ItemDishInfo;
import com.peltania.bean.LunchBoxBean;
import com.peltania.bean.PayBean;
import com.peltania.bean.PeiSongTime;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.request.CanteenConfigUploadBean;
import com.peltania.request.CanteenOrderUploadBean;
import com.peltania.request.OrderDish;
import com.peltania.request.CanteenMenuItem;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DialogEh;
import com.peltania.view.MyPickerView.PickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CanteenSettlementLinkedAct extends ActBase implements View.OnClickListener {

    /**
     * Holds the application's shared cart map by reference, assigned in initDishes; the entries in
     * list are the same ItemDishInfo objects.
     */
    LinkedHashMap<String, ItemDishInfo> mItemDishInfo;
    /**
     * Cart entries in the map's iteration order, including entries whose quantity is zero; the
     * adapter shows this same list, and submitOrder skips zero quantities when it builds the
     * order.
     */
    List<ItemDishInfo> list;
    /**
     * Address chosen for the order, or null for none; with null, dine-in orders use the user's own
     * mobile and real name, while delivery orders are refused with a toast.
     */
    AddressBean bean;

    RelativeLayout ae_adress_layout;
    TextView acs_money_curent;
    RecyclerView ap_listview;
    SettlementAdapter1 mSettlementaAdapter;
    TextView aep_coupons_select;
    TextView ae_userinfo;
    TextView ae_remark;

    /**
     * Logged-in user, read in initData before the configuration request, because that request
     * sends its id and user type.
     */
    UserInfoBean userInfo;
    /**
     * Coupon count from the configuration reply; it stays null until event 108, and initCoupons
     * treats null as no coupons.
     */
    CouponCountBean couponCountBean;

    private TextView acs_dindanzong_e;
    /**
     * Delivery slots filtered in initFanHe; it stays null until the configuration reply is
     * handled, and showTimePicker then shows a dialog instead of the picker.
     */
    List<PeiSongTime> deliveryTimes;
    /**
     * Starts as the intent's "data" extra and is replaced by the configuration reply's
     * config_info; it supplies fees, lunch-box rules, time slots, the advance time and the is_week
     * flag read at submit.
     */
    private YijiaEnterBean yijiaEnterBean;
    private TextView acs_peisong_money;
    /**
     * Chosen delivery slot; cleared for dine-in, required for delivery orders, and preset from the
     * configuration for canteen type "13".
     */
    private PeiSongTime selectTime;
    /**
     * Whole configuration reply; the count and default address in its address_info are kept in
     * step with the address add, delete and update events.
     */
    private CanteenConfigBean configBean;
    private TextView acs_songcan_dizhi;
    private View acs_address_arrow;
    private LinearLayout acs_address_layout;
    private TextView ae_addressinfo;
    private TextView acs_fanhe_money;
    private String currency;
    private TextView acs_time_tv;
    private TextView acs_type_hint_tv;
    private TextView acs_type_tv;
    private TextView acs_coupons_money;
    private RelativeLayout acs_ecard_lay;
    private RelativeLayout acs_time_tv_layout;
    private TextView acs_time_hint_tv;
    private TextView acs_coupons_hint_tv;
    /**
     * Remark entries keyed by integer, kept so the remarks screen can reopen with the current
     * selection.
     */
    private LinkedHashMap<Integer, String> mRemarks;
    private TextView titleName;
    private final String TAG = CanteenSettlementLinkedAct.class.getSimpleName();

    @Override
    public void initViews() {
        this.activity = this;
    }

    /**
     * Order matters here. initDishes must set list and mCanteenType before initAdapter and the
     * configuration request read them, and userInfo must be assigned before
     * getCanteenServiceConfig reads its id.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_canteen_settlement);
        yijiaEnterBean = (YijiaEnterBean) getIntent().getSerializableExtra("data");
        String totalMoney = getIntent().getStringExtra("TOTALMOENY");
        currency = getResources().getString(R.string.renminbi_);
        totalMoneytt = getResources().getString(R.string.zongji);
        // If the TOTALMOENY extra is empty, money and orginMoney both keep their "0.01" defaults.
        if (!AbStrUtil.isEmpty(totalMoney)) {
            money = totalMoney;
            orginMoney = totalMoney;
        }

        findViews();
        onExtraInt(R.color.bg_title);
        initDishes();
        initAdapter();
        showProgress();
        userInfo = CustomApplication.getInstance().userInfo;
        getCanteenServiceConfig();
    }

    /**
     * Sends the canteen type as service id with use type "1"; the reply comes back later as event
     * 108 in onEventMainThread, which does the rest of the setup, and dismissProgress there ends
     * the spinner shown just before.
     */
    private void getCanteenServiceConfig() {
        CanteenConfigUploadBean configUploadBean = new CanteenConfigUploadBean();
        configUploadBean.setService_id(mCanteenType);
        configUploadBean.setUse_type("1");
        configUploadBean.setUser_id(userInfo.getId());
        configUploadBean.setUser_type(userInfo.getUser_type());
        ApiClient.getInstance(activity).getCanteenServiceConfig(configUploadBean);
    }

    private void findViews() {
        acs_songcan_dizhi = (TextView) findView(R.id.acs_songcan_dizhi);
        ae_addressinfo = (TextView) findView(R.id.ae_addressinfo);
        acs_address_arrow = findView(R.id.acs_address_arrow);
        acs_address_layout = (LinearLayout) findView(R.id.acs_address_layout);
        acs_time_tv = (TextView) findView(R.id.acs_time_tv);
        acs_type_hint_tv = (TextView) findView(R.id.acs_type_hint_tv);
        acs_type_tv = (TextView) findView(R.id.acs_type_tv);
        acs_coupons_money = (TextView) findView(R.id.acs_coupons_money);
        acs_fanhe_money = (TextView) findView(R.id.acs_fanhe_money);
        acs_time_hint_tv = (TextView) findView(R.id.acs_time_hint_tv);
        acs_time_tv_layout = (RelativeLayout) findView(R.id.acs_time_tv_layout);
        acs_coupons_hint_tv = (TextView) findView(R.id.acs_coupons_hint_tv);
        // Only the rows registered here reach onClick, so the ids switched on there must match
        // these.
        findViewById(R.id.acs_type_tv_layout).setOnClickListener(this);
        findViewById(R.id.acs_time_tv_layout).setOnClickListener(this);
        acs_ecard_lay = (RelativeLayout) findView(R.id.acs_ecard_lay);
        acs_ecard_lay.setOnClickListener(this);
        acs_dindanzong_e = (TextView) findView(R.id.acs_dindanzong_e);
        acs_peisong_money = (TextView) findView(R.id.acs_peisong_money);//配送费

        titleName = (TextView) findView(R.id.acs_title_name);
        ae_adress_layout = (RelativeLayout) findView(R.id.ae_adress_layout);
        acs_money_curent = (TextView) findView(R.id.acs_money_curent);
        aep_coupons_select = (TextView) findView(R.id.aep_coupons_select);
        ae_userinfo = (TextView) findView(R.id.ae_userinfo);
        ae_remark = (TextView) findView(R.id.ae_remark);

        ap_listview = (RecyclerView) findView(R.id.ap_listview);
        ap_price = (TextView) findView(R.id.ipj_price);


        findViewById(R.id.acs_back).setOnClickListener(this);
        findViewById(R.id.ap_confirm).setOnClickListener(this);
        findViewById(R.id.aep_coupons_).setOnClickListener(this);
        ae_adress_layout.setOnClickListener(this);
        findViewById(R.id.ae_beizhu_layout).setOnClickListener(this);

    }

    void back() {
        goBack();
    }

    /**
     * Only delivery (deliveryType 0) makes the time row clickable; it then shows the
     * advance-ordering hint, and every other mode disables the row and greys it. Canteen type "13"
     * returns at once with the row disabled, because initFanHe presets its time.
     */
    private void updateTimeView() {
        if (mCanteenType.equals("13")) {
            acs_time_tv_layout.setClickable(false);
            return;
        }
        if (deliveryType != 0) {
            acs_time_tv_layout.setClickable(false);//只有外卖送餐才能选择时间
            acs_time_hint_tv.setTextColor(getResources().getColor(R.color.color_05_text));
            if (mCanteenType.equals("14")) {
                acs_time_tv.setHint(R.string.qingxuanzepeisongshijian);
            } else {
                acs_time_tv.setHint(R.string.qingxuanzejiucanshijian);
            }
        } else {
            // The hint joins the configured advance time into the text; for example, an advance
            // time of "30" gives a hint asking for the order 30 minutes ahead.
            acs_time_tv.setHint("请提前" + yijiaEnterBean.getAdvance_time() + "分钟下单");
            acs_time_tv_layout.setClickable(true);
            acs_time_hint_tv.setTextColor(getResources().getColor(R.color.color_04_text));
        }
    }

    private String mCanteenType;
    TextView ap_price;
    String totalMoneytt;
    /**
     * Cart total before fees and coupons, taken from the TOTALMOENY extra; the coupon and fee
     * calculations all start from this value.
     */
    private String orginMoney = "0.01";
    /**
     * Coupon amount used in the last total calculation; getPayOrderMoney resets it to "0" when
     * there is no coupon or the coupon type is not handled.
     */
    private String yuan = "0";
    /**
     * Coupon stored by event 99; null means none and is sent as coupon id "0".
     */
    private CouponsBean mCoupons;

    /**
     * Checks run in this order: a non-empty cart with at least one positive quantity, then a
     * chosen dining mode, then the data that mode needs. Each failure shows a toast and returns
     * before showProgress, so no spinner is left running. The order amount is sent from money,
     * which includes fees once delivery is chosen, while money_paid comes from getPayOrderMoney.
     */
    void submitOrder() {
        CanteenOrderUploadBean orderBean = new CanteenOrderUploadBean();
        orderBean.setAmount(Arithmetic.toMoney("" + money));
        orderBean.setCanteen_type(mCanteenType);

        if (mCoupons == null) {
            orderBean.setCoupon_id("0");
        } else {
            orderBean.setCoupon_id(mCoupons.getId());
        }
        orderBean.setHospital_id(userInfo.getHospital_id());
        // 菜品
        List<CanteenMenuItem> dishes = new ArrayList<>();
        // list is empty when the shared cart map was null in initDishes.
        if (list == null || list.size() == 0) {
            showToastRes(R.string.qingxuanzecai);
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            ItemDishInfo info = list.get(i);
            // Zero-quantity entries are skipped, so a cart holding only zeros fails the second
            // empty check below.
            if (info.getNum() == 0) {
                continue;
            }
            OrderDish dish = new OrderDish();
            dish.setNumber("" + info.getNum());
            dish.setMenu_id(info.getDishBean().getId());
            dish.setPrice(info.getDishBean().getMenu_price());
            dish.setMenu_name(info.getDishBean().getMenu_name());
            dishes.add(dish);
        }

        if (dishes.size() == 0) {
            showToastRes(R.string.qingxuanzecai);
            return;
        }

        orderBean.setMenu_data(dishes);

        // When is_week is anything but "0", only dine-in gets through: no mode gives the mode
        // toast, delivery gives a refusal toast, and neither time nor address is checked.
        if (!yijiaEnterBean.getIs_week().equals("0")) {//节假日只支持堂食
            if (deliveryType == -1) {
                if (mCanteenType.equals("14")) {
                    showToastRes(R.string.qingxuanzepeisongfangshi);
                } else {
                    showToastRes(R.string.yongcanfangshi);
                }

                return;
            }
            // Dine-in sends zero delivery and lunch-box costs, whatever fee values initFanHe
            // computed.
            if (deliveryType == 1) {//1堂食
                orderBean.setIs_lobby("1");
                orderBean.setDelivery_costs("0");
                orderBean.setLunch_box("0");
                orderBean.setBook_mobile(bean == null ? userInfo.getMobile() : bean.getMobile());
                orderBean.setBook_username(bean == null ? userInfo.getReal_name() : bean.getUsername());
            } else {
                showToastRes(R.string.jiejiaributigongsongcanfuwu);
                return;
            }
        } else {
            if (deliveryType == -1) {
                if (mCanteenType.equals("14")) {
                    showToastRes(R.string.qingxuanzepeisongfangshi);
                } else {
                    showToastRes(R.string.yongcanfangshi);
                }
                return;
            }
            if (deliveryType == 1) {                //1堂食
                orderBean.setIs_lobby("1");
                orderBean.setDelivery_costs("0");
                orderBean.setLunch_box("0");
                orderBean.setBook_mobile(bean == null ? userInfo.getMobile() : bean.getMobile());
                orderBean.setBook_username(bean == null ? userInfo.getReal_name() : bean.getUsername());
            } else {//0外卖送餐
                // Delivery needs, in order, a time slot, an address, and a ward id that is neither
                // empty nor "0".
                if (selectTime == null) {
                    if (mCanteenType.equals("14")) {
                        showToastRes(R.string.qingxuanzepeisongshijian);
                    } else {
                        showToastRes(R.string.qingxuanzejiucanshijian);
                    }
                    return;
                }
                //外卖送餐检查数据
                orderBean.setDelivery_time(selectTime.getName());
                orderBean.setIs_lobby("0");
                // lut and peis are the values computed in initFanHe, formatted again for the
                // request.
                orderBean.setLunch_box(Arithmetic.toCommonMoney("" + lut));
                orderBean.setDelivery_costs(Arithmetic.toCommonMoney("" + peis));
                if (bean == null) {
                    showToastRes(R.string.qingtianxiedizhi);
                    return;
                }
                if (AbStrUtil.isEmpty(bean.getWard_id()) || bean.getWard_id().equals("0")){
                    showToastRes(R.string.bingqubunengweikong_qingxianwanshangsongcandizhi);
                    return;
                }
                orderBean.setBuilding_name(bean.getBuilding_name());
                orderBean.setFloors(bean.getFloors());
                orderBean.setRegional_id(bean.getRegional_id());
                orderBean.setWard_id(bean.getWard_id());
                orderBean.setRoom_number(bean.getRoom_number());
                orderBean.setBook_addr(bean.getRecv_addr());
                orderBean.setBook_mobile(bean.getMobile());
                orderBean.setBook_username(bean.getUsername());
                orderBean.setGender(bean.getGender());
            }
        }


        // Reached only after every check has passed; the server's reply is handled as event 34.
        showProgress();
        orderBean.setMoney_paid(getPayOrderMoney());
        orderBean.setUser_id(userInfo.getId());
        orderBean.setRemark(ae_remark.getText().toString());

        ApiClient.getInstance(activity).createCanteenOrder(orderBean);
    }

    /**
     * Passes the current coupon, type 1 and the canteen type to the coupons screen; onEventCore's
     * case 99 is where a CouponsBean is stored into mCoupons.
     */
    void openCoupons() {
        Intent intent = new Intent();
        intent.putExtra("coupons", mCoupons);
        intent.putExtra("type", 1);
        intent.putExtra("data", mCanteenType);
        startIntentToClass(intent, CouponsAct.class);
    }

    /**
     * Opens the address list with the "adresslist" marker; onEventCore's case 75 is where an
     * AddressBean from the event data replaces bean.
     */
    void openAddressList() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("adresslist", "adresslist");
        intent.putExtras(b);
        startIntentToClass(intent, AddressListAct.class);

    }

    /**
     * The adapter gets the same list object that initDishes filled, so this must run after
     * initDishes.
     */
    private void initAdapter() {
        mSettlementaAdapter = new SettlementAdapter1(activity, list);
        ap_listview.setLayoutManager(new LinearLayoutManager(activity));
        ap_listview.setAdapter(mSettlementaAdapter);

    }

    private final String oneC = "1";
    private String peis = "0.00";//配送费
    private String lut = "0.00";//餐盒费


    /**
     * Runs on each configuration reply, after yijiaEnterBean has been replaced, and uses dishN
     * from initDishes. It sets lut from the lunch-box rules, peis from the delivery costs and
     * deliveryTimes from the slot list. It then resets the fee texts, because no dining mode has
     * been chosen at that point.
     */
    private void initFanHe() {
        // The e-card row is hidden when epay_discount is empty or "1", and shown for any other
        // value.
        if (AbStrUtil.isEmpty(yijiaEnterBean.getEpay_discount()) || yijiaEnterBean.getEpay_discount().equals("1")) {
            acs_ecard_lay.setVisibility(View.GONE);//e卡
        } else {
            acs_ecard_lay.setVisibility(View.VISIBLE);//e卡
        }

        int ss = 0;
        // Rules are checked in order and the first range that contains dishN sets lut. An empty
        // rule_start counts as 0 and is written back into the bean, and an empty rule_end leaves
        // the range open. Example: with dishN 4 and rules 0–2 and 3–5, the first fails because 4 >
        // 2 and the second sets lut from its price. If no rule matches, lut keeps its earlier
        // value, which is "0.00" on the first run.
        if (yijiaEnterBean.getLunch_box_list() != null) {
            List<LunchBoxBean> thanks = yijiaEnterBean.getLunch_box_list();
            if (thanks.size() > 0) {
                for (LunchBoxBean moneyBean : thanks) {
                    if (AbStrUtil.isEmpty(moneyBean.getRule_start())) {
                        moneyBean.setRule_start("0");
                    }
                    ss = Integer.parseInt(moneyBean.getRule_start());
                    if (!AbStrUtil.isEmpty(moneyBean.getRule_end())) {
                        int ss1 = Integer.parseInt(moneyBean.getRule_end());
                        if (dishN >= ss && dishN <= ss1) {
                            String s = moneyBean.getPrice();
                            lut = Arithmetic.toCommonMoney(s);
                            break;
                        }
                    } else {
                        if (dishN >= ss) {
                            String s = moneyBean.getPrice();
                            lut = Arithmetic.toCommonMoney(s);
                            break;
                        }
                    }


                }

            }

        }

        // An empty delivery_costs leaves peis at its earlier value.
        if (!AbStrUtil.isEmpty(yijiaEnterBean.getDelivery_costs())) {
            peis = Arithmetic.toCommonMoney(yijiaEnterBean.getDelivery_costs());
        }


        String timeSectionLimit = yijiaEnterBean.getTime_solt();
        List<PeiSongTime> distributionList = yijiaEnterBean.getDistribution_list();
        deliveryTimes = new ArrayList<>();
        // With no time_solt, deliveryTimes becomes the distribution list itself, unfiltered and
        // possibly null.
        if (AbStrUtil.isEmpty(timeSectionLimit)) {
            deliveryTimes = distributionList;
        } else {
            // 当前时间早于分界时间时取 split 为 1 的时段，否则取 split 为 2 的时段
            boolean beforeOrAfter = false;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            long currentTime = System.currentTimeMillis();
            String s1 = sdf.format(new Date(currentTime));
            // time_solt is read as seconds since the epoch, and appending "000" turns it into
            // milliseconds for Date. Both times are formatted as HH:mm in the device's default
            // time zone.
            String a = sdf.format(new java.util.Date(Long.parseLong(timeSectionLimit + "000")));
            // The HH:mm strings are compared as HHmm integers. Example: at 11:30 with a boundary
            // of 10:00, 1130 >= 1000 leaves beforeOrAfter false and keeps slots with split "2"; at
            // 09:45, 945 < 1000 keeps split "1".
            if (Integer.parseInt(s1.replace(":", ""))
                    >= Integer.parseInt(a.replace(":", ""))) {
            } else {
                beforeOrAfter = true;
            }

            // A slot whose split is neither "1" nor "2" is dropped in both cases.
            for(PeiSongTime peiSongTime : distributionList){
                if (beforeOrAfter && "1".equals(peiSongTime.getSplit())) {
                    deliveryTimes.add(peiSongTime);
                }else if (!beforeOrAfter && "2".equals(peiSongTime.getSplit())) {
                    deliveryTimes.add(peiSongTime);
                }
            }


        }
        LogUtil.i(true, TAG, "CanteenSettlementLinkedAct: initFanHe: [333333]=" + deliveryTimes);

        // Until a mode is picked, the fee rows show defaultPrice, and the totals show money, which
        // does not yet include fees.
        acs_peisong_money.setText(currency + defaultPrice);
        acs_fanhe_money.setText(currency + defaultPrice);
        updateTimeView();
        String total = Arithmetic.toMoney("" + money);
        acs_dindanzong_e.setText(totalMoneytt + total);
        acs_money_curent.setText(currency + total);
        // Canteen type "13" skips the mode choice: the time comes from the configured
        // delivery_time and mode 0 is selected, which also folds the fees into money.
        if (mCanteenType.equals("13")) {
            selectTime = new PeiSongTime();
            selectTime.setName(yijiaEnterBean.getDelivery_time());
            selectDeliveryType(0);
        }


    }

    /**
     * Total quantity over all cart entries, matched against the lunch-box rule ranges.
     */
    private int dishN = 0;

    /**
     * Reads the canteen type, then copies the cart entries into list and adds their quantities to
     * dishN. If an exception is thrown while reading the cart, list keeps only the entries added
     * before it. It finishes by setting the coupon row's clickability and the labels for the
     * canteen type.
     */
    private void initDishes() {
        list = new ArrayList<>();
        mCanteenType = getIntent().getStringExtra("type");//标记哪种类型的订餐
        try {
            // 菜单数据
            mItemDishInfo = CustomApplication.getInstance().shoppingCar.mItemDishInfo;
            if (mItemDishInfo != null) {
                Set<Map.Entry<String, ItemDishInfo>> set = mItemDishInfo.entrySet();
                Iterator<Map.Entry<String, ItemDishInfo>> it = set.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, ItemDishInfo> entry = it.next();
                    ItemDishInfo info = entry.getValue();

                    dishN += info.getNum();
                    list.add(info);
                }


            }
        } catch (Exception e) {

        }

        // Type "13" disables the coupon row and greys it; every other type enables it.
        if (mCanteenType.equals("13")) {
            findViewById(R.id.aep_coupons_).setClickable(false);
            acs_coupons_hint_tv.setTextColor(getResources().getColor(R.color.color_05_text));
            aep_coupons_select.setTextColor(getResources().getColor(R.color.settlement_click_false));
        } else {
            acs_coupons_hint_tv.setTextColor(getResources().getColor(R.color.color_04_text));
            findViewById(R.id.aep_coupons_).setClickable(true);
        }

        // Type "14" swaps in its own labels and hints for the mode and time rows.
        if (mCanteenType.equals("14")) {
            acs_type_hint_tv.setText(getString(R.string.peisongfangshi));
            acs_type_tv.setHint(getString(R.string.qingxuanzepeisongfangshi));
            acs_time_hint_tv.setText(getString(R.string.peisongshijian));
            acs_time_tv.setHint(getString(R.string.qingxuanzepeisongshijian));
        }


    }

    /**
     * Handles messages posted by other screens; each case writes one shared field and refreshes
     * only the views that depend on it.
     */
    @Override
    public void onEventCore(EventMessage msgEvent) {
        int event = msgEvent.event;
        switch (event) {
            case 75:
                // The event data replaces the chosen address; if it is null, initAddress falls
                // back to the configuration's default address.
                bean = (AddressBean) msgEvent.data;
                initAddress();
                break;
            case 92:// 获取订单备注的数据
                mRemarks = (LinkedHashMap<Integer, String>) msgEvent.data;
                if (mRemarks == null) {
                    ae_remark.setText("");
                    break;
                }
                // Non-empty remark values are joined with commas, and the trailing comma is cut
                // off. Example: {1:"a", 2:"", 3:"b"} builds "a,b," and shows "a,b".
                Set<Map.Entry<Integer, String>> remarks = mRemarks.entrySet();
                Iterator<Map.Entry<Integer, String>> remarkss = remarks.iterator();
                StringBuilder builder = new StringBuilder();
                while (remarkss.hasNext()) {
                    Map.Entry<Integer, String> entry = remarkss.next();
                    String content = entry.getValue();
                    if (!AbStrUtil.isEmpty(content)) {
                        builder.append(content);
                        builder.append(",");
                    }
                }
                String remarkss1 = builder.toString();
                if (!AbStrUtil.isEmpty(remarkss1)) {
                    ae_remark.setText(remarkss1.substring(0, remarkss1.length() - 1));
                } else {
                    ae_remark.setText("");
                }

                break;
            case 80:
                goBack();
                break;
            case 77:
                // Only raises the address count in the configuration; no view is refreshed.
                if (configBean != null && configBean.getAddress_info() != null) {
                    configBean.getAddress_info().setCount(configBean.getAddress_info().getCount() + 1);
                }
                break;
            case 99:
                // A new coupon refreshes the deduction text and both total texts; money itself is
                // not changed.
                mCoupons = (CouponsBean) msgEvent.data;
                LogUtil.i(true, TAG, "CanteenSettlementLinkedAct: onViewEvent: [apiMessage]=" + mCoupons);
                initCoupons();
                String totalM = getPayOrderMoney();
                acs_money_curent.setText(currency + totalM);
                acs_dindanzong_e.setText(totalMoneytt + totalM);
                break;
            case 132:
                // Stores the new count into couponCountBean without refreshing the coupon row.
                int coupons = (int) msgEvent.data;
                couponCountBean.setCount("" + coupons);
                break;
        }
    }

    /**
     * With no coupon, shows a zero deduction and a prompt that depends on couponCountBean's count;
     * when that count is above 0, the prompt text takes its number from the configuration's
     * coupon_info.
     */
    private void initCoupons() {
        if (mCoupons == null) {
            acs_coupons_money.setText("-¥" + defaultPrice);
            if (couponCountBean != null && couponCountBean.getCount() != null) {
                if (Integer.parseInt(couponCountBean.getCount()) > 0) {
                    aep_coupons_select.setText("您有" + configBean.getCoupon_info().getCount() + "张优惠券,请您选择");
                    aep_coupons_select.setTextColor(getResources().getColor(R.color.coupons_select));
                } else {
                    aep_coupons_select.setText(R.string.zanwukeyongcoupons);
                    aep_coupons_select.setTextColor(getResources().getColor(R.color.color_05_text));
                }
            } else {
                aep_coupons_select.setText(R.string.zanwukeyongcoupons);
                aep_coupons_select.setTextColor(getResources().getColor(R.color.color_05_text));
            }

        } else {
            aep_coupons_select.setText(mCoupons.getCoupon_name());
            // Coupon types other than 3 show their amount as the deduction. Type 3 shows the jian
            // of orginMoney and cheng(orginMoney, amount), so fees are left out, as they are in
            // getPayOrderMoney's type-3 branch.
            if (mCoupons.getCoupon_type() != 3) {
                acs_coupons_money.setText("-¥" + Arithmetic.toCommonMoney(mCoupons.getAmount()));
            } else {
                yuan = mCoupons.getAmount();
                String discounted = Arithmetic.cheng(orginMoney, yuan);
                acs_coupons_money.setText("-¥" +
                        Arithmetic.toCommonMoney(Arithmetic.jian(orginMoney, discounted)));
            }
            aep_coupons_select.setTextColor(getResources().getColor(R.color.color_10_text));
        }

        // This color is set last, so type "13" keeps the disabled color whatever the coupon state.
        if (mCanteenType.equals("13")) {
            aep_coupons_select.setTextColor(getResources().getColor(R.color.settlement_click_false));
        }

    }

    /**
     * With no address chosen, the configuration's default address is used only when address_info's
     * type is 1, and it is stored into bean; otherwise the placeholder text is shown and the
     * detail block hidden.
     */
    private void initAddress() {
        if (bean == null) {
            if (configBean != null && configBean.getAddress_info() != null) {
                if (configBean.getAddress_info().getType() == 1) {
                    bean = configBean.getAddress_info().getInfo();
                    LogUtil.i(true, TAG, "CanteenSettlementLinkedAct: refreshAddress: [11111111]=" + bean);
                    initAddressMessage();
                } else {
                    acs_songcan_dizhi.setVisibility(View.VISIBLE);
                    acs_address_arrow.setVisibility(View.GONE);
                    acs_address_layout.setVisibility(View.GONE);

                }
            } else {
                acs_songcan_dizhi.setVisibility(View.VISIBLE);
                acs_address_arrow.setVisibility(View.GONE);
                acs_address_layout.setVisibility(View.GONE);
            }

        } else {
            initAddressMessage();
        }

    }

    /**
     * Switches between the placeholder and the address block. The contact line is name, honorific
     * and mobile: gender "2" gives 女士, and any other value, including null, gives 先生.
     */
    private void initAddressMessage() {
        if (bean == null) {
            acs_songcan_dizhi.setVisibility(View.VISIBLE);
            acs_address_arrow.setVisibility(View.GONE);
            acs_address_layout.setVisibility(View.GONE);
        } else {

            acs_songcan_dizhi.setVisibility(View.GONE);
            acs_address_arrow.setVisibility(View.VISIBLE);
            acs_address_layout.setVisibility(View.VISIBLE);
            StringBuilder userinfo = new StringBuilder();
            userinfo.append(bean.getUsername());//姓名 性别 手机号
            userinfo.append("  ");
            if ("2".equals(bean.getGender())) {
                userinfo.append("女士");
                userinfo.append("  ");
            } else {
                userinfo.append("先生");
                userinfo.append("  ");
            }
            userinfo.append(bean.getMobile());
            ae_userinfo.setText(userinfo.toString());
            String building_name = bean.getBuilding_name();
            String dm_name = bean.getDm_name();
            String floors = bean.getFloors();
            String ward_name = bean.getWard_name();
            String room_number = bean.getRoom_number();
            // Floors and ward name are joined with no space between them, and any null part prints
            // as "null".
            ae_addressinfo.setText(building_name+"  "+dm_name+"  "+floors+ward_name+"  "+room_number);

        }


    }

    /**
     * Passes the current remark map and canteen type to the remarks screen; case 92 in onEventCore
     * stores the map that comes back.
     */
    void openRemarks() {
        Intent intent = new Intent();
        intent.putExtra("remark", mRemarks);
        intent.putExtra("type", mCanteenType);
        startIntentToClass(intent, RemarksAct.class);
    }

    /**
     * dismissProgress runs first for every reply, success or not; a failed reply is otherwise
     * ignored.
     */
    @Override
    public void onEventMainThread(HttpMessage2 msgEvent) {
        dismissProgress();
        if (msgEvent.success) {
            int event = msgEvent.event;
            switch (event) {
                case 34:
                    // The order was created: the server's paid amount and order number go to the
                    // payment screen, then the shared cart is cleared, event 82 is posted and this
                    // screen closes.
                    Goods data = (Goods) msgEvent.data;

                    PayBean payBean = new PayBean();
                    payBean.setOrder_money(data.getMoney_paid());
                    payBean.setOrder_sn(data.getOrder_sn());
                    payBean.setOrder_type(mCanteenType);

                    Intent intent = new Intent(activity, PayAct.class);
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("car", payBean);
                    intent.putExtras(bundles);
                    startActivity(intent);
                    CustomApplication.getInstance().shoppingCar.mItemDishInfo.clear();
                    EventMessage msg = new EventMessage(
                            82,
                            "");
                    postEvent(msg);
                    LogUtil.i(true, TAG, "onEventMainThread: closeDialog startActivity");
                    dismissProgress();
                    goBack();
                    break;
                case 108:
                    // The order of steps matters. yijiaEnterBean must be replaced before initFanHe
                    // reads it, couponCountBean must be set before initCoupons, and initAddress
                    // runs last so the configuration's default address can show.
                    configBean = (CanteenConfigBean) msgEvent.data;
                    yijiaEnterBean = configBean.getConfig_info();
                    initFanHe();
                    couponCountBean = configBean.getCoupon_info();
                    initCoupons();
                    initAddress();
                    break;

                case 110:
                    // The new address becomes both the chosen address and the configuration's
                    // default.
                    bean = (AddressBean) msgEvent.mOther[0];
                    if (configBean != null && configBean.getAddress_info() != null) {
                        configBean.getAddress_info().setInfo(bean);
                    }
                    initAddress();
                    break;
                case 17: {
                    // A deleted address clears the configuration's default when the ids match, and
                    // the count is lowered whenever address_info is present. The chosen address is
                    // cleared only if it is the deleted one, and initAddress then falls back to
                    // the configuration's default, which may now be null.
                    AddressBean temp = (AddressBean) msgEvent.mOther[0];
                    LogUtil.i(true, TAG, "CanteenSettlementLinkedAct: onEventMainThread: delete=" + temp.getId());

                    if (configBean != null && configBean.getAddress_info() != null) {
                        AddressBean info = configBean.getAddress_info().getInfo();
                        if (info != null && !AbStrUtil.isEmpty(info.getId()) && info.getId().equals(temp.getId())) {
                            configBean.getAddress_info().setInfo(null);
                        }
                        configBean.getAddress_info().setCount(configBean.getAddress_info().getCount() - 1);
                    }

                    if (bean != null) {
                        if (((AddressBean) msgEvent.mOther[0]).getId().equals(bean.getId())) {
                            bean = null;
                            initAddress();
                        }
                    }
                    break;
                }
                case 18: {
                    // The configuration's default is replaced only when its id matches, but the
                    // updated address becomes the chosen one in every case.
                    AddressBean updated = (AddressBean) msgEvent.mOther[0];
                    if (configBean != null && configBean.getAddress_info() != null) {
                        AddressBean info = configBean.getAddress_info().getInfo();
                        if (info != null && info.getId().equals(updated.getId())) {
                            configBean.getAddress_info().setInfo(updated);
                        }
                    }
                    bean = updated;
                    initAddress();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acs_back:
                back();
                break;
            case R.id.acs_ecard_lay:
                Intent intent = new Intent();
                intent.putExtra("data", "ecard_discount_rule");
                startIntentToClass(intent, InformationH5Act.class);
                break;
            case R.id.acs_time_tv_layout:
                // The time row refuses to open for dine-in or when no mode has been chosen.
                if (deliveryType == 1) {
                    showToastRes(R.string.baoqian_ninyi_xuanzetangchi);
                    return;
                }
                if (deliveryType == -1) {
                    showToastRes(R.string.yongcanfangshi);
                    return;
                }

                showTimePicker();
                break;
            case R.id.acs_type_tv_layout:
                showTypePicker();
                // 0:外卖送餐  1：堂吃
                break;
            case R.id.ae_adress_layout:
                openAddressList();
                break;
            case R.id.ae_beizhu_layout:
                openRemarks();
                break;
            case R.id.aep_coupons_:
                openCoupons();
                break;
            case R.id.ap_confirm:
                submitOrder();
                break;

        }
    }


    private PickerDialog datePikerDialog;
    private PickerDialog pickerDialog;

    /**
     * Built on the first call with the yijiaEnterBean current at that moment, then reused. Types
     * "13" and "14" use the door-delivery mode, and the first selected index becomes deliveryType
     * through selectDeliveryType.
     */
    private void showTypePicker() {
        if (pickerDialog == null) {
            pickerDialog = new PickerDialog<>(activity);
            if (mCanteenType.equals("13") || mCanteenType.equals("14")) {
                pickerDialog.setTypeAndBean(PickerDialog.PICK_VIEW_DOOR_DELIVERY, yijiaEnterBean);
            } else {
                pickerDialog.setTypeAndBean(PickerDialog.PICK_VIEW_CANTINENTASK, yijiaEnterBean);
            }
            pickerDialog.setOnoptionsSelectListener(new PickerDialog.OptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2) {
                    selectDeliveryType(options1);
                }
            });

        }
        pickerDialog.show();
    }

    /**
     * -1 means no mode chosen, 0 delivery and 1 dine-in, as in the comments here; 0 and 1 are the
     * picker's first-column indexes.
     */
    private int deliveryType = -1;
    /**
     * Shown for the fee rows outside delivery and for a zero coupon deduction.
     */
    private String defaultPrice = "0.00";

    /**
     * Refreshes the time row first. Dine-in clears the time, shows zero fees and resets money to
     * orginMoney. Any other index shows peis and lut and sets money from orginMoney, peis and lut
     * through jia. Both branches then rebuild the coupon text and totals, because getPayOrderMoney
     * reads deliveryType.
     */
    private void selectDeliveryType(int index) {
        deliveryType = index;
        // 只有外卖送餐需要选择送餐时间
        updateTimeView();
        if (index == 1) {// 堂吃
            selectTime = null;
            acs_time_tv.setText("");
            if (mCanteenType.equals("14")) {
                acs_type_tv.setText(R.string.meishiziqu);
            } else {
                acs_type_tv.setText(R.string.shitangtangchi);
            }

            acs_peisong_money.setText(currency + defaultPrice);
            acs_fanhe_money.setText(currency + defaultPrice);
            money = orginMoney;
            initCoupons();
            String totalM = getPayOrderMoney();
            acs_money_curent.setText(currency + totalM);
            acs_dindanzong_e.setText(totalMoneytt + totalM);

        } else {// 外卖送餐
            if (mCanteenType.equals("14")) {
                acs_type_tv.setText(R.string.meishiwaisong);
            } else {
                acs_type_tv.setText(R.string.waimaisongcan);
            }

            acs_peisong_money.setText(currency + peis);
            acs_fanhe_money.setText(currency + lut);
            money = Arithmetic.jia(Arithmetic.jia(orginMoney, peis), lut);
            initCoupons();
            String totalM = getPayOrderMoney();
            acs_money_curent.setText(currency + totalM);
            acs_dindanzong_e.setText(totalMoneytt + totalM);


        }
    }


    /**
     * Sent as the order amount; it equals orginMoney unless delivery was chosen, in which case the
     * fees are folded in.
     */
    private String money = "0.01";

    /**
     * Applies the coupon to orginMoney, then adds the fees. Fees are added only when deliveryType
     * is 0, so with no mode chosen (-1) they are left out.
     */
    private String getPayOrderMoney() {
        if (mCoupons == null) {
            yuan = "0";
        } else {
            switch (mCoupons.getCoupon_type()) {
                // Type 2 deducts its amount through jian below; a type this switch does not handle
                // deducts nothing.
                case 2:
                    yuan = mCoupons.getAmount();
                    break;
                // Type 3 returns early: the result is cheng(orginMoney, amount), with peis and lut
                // added only for delivery, and the zero checks below are skipped.
                case 3:

                    yuan = mCoupons.getAmount();
                    String discounted = Arithmetic.cheng(orginMoney, yuan);
                    String withFees = Arithmetic.jia(Arithmetic.jia(discounted, peis), lut);

                    if (deliveryType == 0) {
                        return Arithmetic.toMoney("" + withFees);
                    } else {
                        return Arithmetic.toMoney("" + discounted);
                    }
                default:
                    yuan = "0";
                    break;
            }
        }

        String poi = Arithmetic.jian(orginMoney, yuan);
        if (deliveryType == 0) {
            // For delivery, a result at or below zero is replaced by the fees alone; otherwise the
            // fees are added to it.
            if (Arithmetic.compareTo(poi, "0") <= 0) {
                poi = Arithmetic.jia(peis, lut);
            } else {
                poi = Arithmetic.jia(Arithmetic.jia(poi, peis), lut);
            }
            return Arithmetic.toMoney("" + poi);
        } else {
            // Outside delivery, a negative result is clipped to "0".
            if (Arithmetic.compareTo(poi, "0") < 0) {
                poi = "0";
            }
            return Arithmetic.toMoney("" + poi);
        }

    }

    /**
     * Shows a notice when no time slots are set up. The picker is built once, in mode 6 for
     * canteen type "14" and mode 2 otherwise, but it gets the current deliveryTimes on every show.
     */
    private void showTimePicker() {
        if (deliveryTimes == null) {
            DialogEh mDamageDialog = new DialogEh(activity);
            mDamageDialog.setContent(getResources().getString(R.string.shijianmeiyoupeizhi));
            mDamageDialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
                @Override
                public void onCancel(View view) {
                }
            });
            mDamageDialog.show();
            return;
        }


        if (datePikerDialog == null) {
            datePikerDialog = new PickerDialog<>(activity);
            datePikerDialog.setType(mCanteenType.equals("14")?6:2);
            datePikerDialog.setOnoptionsSelectListener(new PickerDialog.OptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2) {
                    // The index is looked up in the deliveryTimes field at selection time, which
                    // is the list handed to setTimes just before show.
                    selectTime = deliveryTimes.get(options1);
                    acs_time_tv.setText(selectTime.getName());
                }
            });
        }
        datePikerDialog.setTimes(deliveryTimes);
        datePikerDialog.show();
    }
}
