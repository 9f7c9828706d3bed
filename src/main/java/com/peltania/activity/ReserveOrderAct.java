/*
 * Runs a checkout screen for a reserved canteen order. It builds the order from the app-wide
 * shopping cart map, loads the canteen service config and lets the user pick a delivery type,
 * address, coupon and remarks before it submits a booking order. onCreateContent groups the cart
 * into one ReserveOrderBean per cart key and totals the dish count, then asks ApiClient for the
 * config. The reply (event 108) fills in the fees, delivery times, coupon count and default
 * address. After a delivery type or coupon is chosen, the shown totals and the paid amount come
 * from calculatePayMoney, and a successful order reply (event 127) opens PayAct and clears the
 * cart.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.ReserveOrderListAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.AddressBean;
import com.peltania.bean.CanteenConfigBean;
import com.peltania.bean.CouponCountBean;
import com.peltania.bean.CouponsBean;
import com.peltania.bean.Goods;
import com.peltania.bean.ItemDishInfo;
import com.peltania.bean.LunchBoxBean;
import com.peltania.bean.PayBean;
import com.peltania.bean.ReserveOrderBean;
import com.peltania.bean.ShoppingCarListBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.request.CanteenConfigUploadBean;
import com.peltania.request.CanteenMenuItem;
import com.peltania.request.CanteenOrderUploadBean;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.view.MyPickerView.PickerDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReserveOrderAct extends ActBase implements View.OnClickListener {

    private TextView couponsSelectText, couponsMoneyText;
    TextView userInfoText;
    private RecyclerView listView;
    private TextView totalMoneyText, deliveryMoneyText, fanheMoneyText, orderTotalText;
    private ReserveOrderListAdapter listAdapter;
    private PickerDialog pickerView;
    AddressBean address;
    private CanteenConfigBean canteenConfig;
    private CouponCountBean couponCount;
    private UserInfoBean userInfo;
    private final String tag = ReserveOrderAct.class.getSimpleName();
    /**
     * zeroMoney is the fixed display value for empty fees. baseMoney is the dish total taken from
     * the "TOTALMOENY" extra and stays "0.01" if that extra is empty. payMoney starts equal to
     * baseMoney and gets the fees added once delivery is chosen.
     */
    private String zeroMoney = "0.00", payMoney = "0.01", baseMoney = "0.01";
    /**
     * Both fees stay "0.00" until valueTextView fills them from the config reply, so a submit
     * before that sends zero fees.
     */
    private String deliveryFee = "0.00";
    private String lunchBoxFee = "0.00";
    private YijiaEnterBean configInfo;
    private TextView addressHintText, addressInfoText;
    private View addressArrow;
    private LinearLayout addressLayout;
    private TextView typeText, moneyCurrentText;
    private String currencySymbol;
    private String totalLabel;
    /**
     * Holds one entry per cart key that has at least one dish. It is built in initData and handed
     * to the list adapter.
     */
    List<ReserveOrderBean> orderList;
    /**
     * This default is overwritten in onCreateContent by the "type" extra. It is sent as the
     * service id, the canteen type and the order type.
     */
    private String serviceType = "13";
    /**
     * -1 means no delivery type has been picked yet. Otherwise it holds the option index from the
     * picker, where 1 is handled as the no-fee branch and any other value as the fee-charging
     * branch.
     */
    private int deliveryType;
    private final String useType = "1";
    /**
     * Null means no coupon is applied. It is set from event 99 and read by reserved,
     * calculatePayMoney and submitOrder.
     */
    private CouponsBean selectedCoupon;
    /**
     * Holds the raw amount of the current coupon, or "0". calculatePayMoney rewrites it each time
     * it runs.
     */
    private String couponAmount;

    /**
     * Starts at 1 and is replaced by the number of order groups in initListView. valueTextView
     * passes it with the config's delivery cost to Arithmetic.cheng to get deliveryFee.
     */
    private int orderCount;

    /**
     * Sum of getNum() over every cart dish across all groups. valueTextView uses it to choose a
     * lunch box tier.
     */
    private int dishCount;
    private TextView remarkText;
    /**
     * Set only from event 92 and passed back to RemarksAct, so it is null until the first remark
     * result arrives.
     */
    private LinkedHashMap<Integer, String> remarkMap;

    public ReserveOrderAct() {
        deliveryType = -1;
        couponAmount = "0";
        orderCount = 1;
    }

    @Override
    public void initActivity() {
        activity = this;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.act_reserve_order);
        Intent intent = getIntent();
        // The extra key is read exactly as spelled. An empty or missing value leaves payMoney and
        // baseMoney at their defaults.
        String moeny = intent.getStringExtra("TOTALMOENY");
        serviceType = intent.getStringExtra("type");
        currencySymbol = getResources().getString(R.string.renminbi_);
        totalLabel = getResources().getString(R.string.zongji);
        if (!AbStrUtil.isEmpty(moeny)) {
            payMoney = moeny;
            baseMoney = moeny;
        }

        // The order matters here. Views must exist before initValues writes to them, and initData
        // must fill orderList before initListView reads its size. userInfo must be set before
        // initConfigInfo reads its id.
        initView();
        initListeners();
        onExtraInt(R.color.bg_title);
        initValues();
        initData();
        initListView();
        // The progress shown here stays up until onEventMainThread gets the config reply, whether
        // that reply succeeded or failed.
        showProgress();
        userInfo = CustomApplication.getInstance().userInfo;
        initConfigInfo();
    }

    private void initListView() {
        listAdapter = new ReserveOrderListAdapter(this);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(listAdapter);
        listAdapter.setData(orderList);
        // From here on, orderCount is the number of order groups and no longer the default of 1.
        orderCount = orderList.size();
    }

    private void initView() {
        addressHintText = (TextView) findView(R.id.acs_songcan_dizhi);
        addressInfoText = (TextView) findView(R.id.ae_addressinfo);
        addressArrow = findView(R.id.acs_address_arrow);
        addressLayout = (LinearLayout) findView(R.id.acs_address_layout);
        userInfoText = (TextView) findView(R.id.ae_userinfo);
        typeText = (TextView) findView(R.id.acs_type_tv);
        moneyCurrentText = (TextView) findView(R.id.acs_money_curent);
        couponsSelectText = (TextView) findView(R.id.aep_coupons_select);
        couponsMoneyText = (TextView) findView(R.id.acs_coupons_money);
        listView = (RecyclerView) findView(R.id.aro_listview);
        totalMoneyText = (TextView) findView(R.id.aro_total_money);
        deliveryMoneyText = (TextView) findView(R.id.aro_peisong_money);
        fanheMoneyText = (TextView) findView(R.id.acs_fanhe_money);
        orderTotalText = (TextView) findView(R.id.acs_dindanzong_e);
        remarkText = (TextView) findView(R.id.ae_remark);

    }

    private void initListeners() {
        findViewById(R.id.acs_back).setOnClickListener(this);
        findViewById(R.id.ae_adress_layout).setOnClickListener(this);
        findViewById(R.id.acs_type_tv_layout).setOnClickListener(this);
        findViewById(R.id.ae_beizhu_layout).setOnClickListener(this);
        findViewById(R.id.aep_coupons_).setOnClickListener(this);
        findViewById(R.id.ap_confirm).setOnClickListener(this);
    }

    private void initValues() {
        // The total label is set only when Arithmetic.toMoney gives a non-empty string for
        // baseMoney.
        if (!AbStrUtil.isEmpty(Arithmetic.toMoney(baseMoney))) {
            totalMoneyText.setText(currencySymbol + Arithmetic.toCommonMoney(baseMoney));
        }
    }

    /**
     * Groups the dishes of each cart entry into one ReserveOrderBean keyed by the cart key and
     * adds each dish's count to dishCount. A cart entry with no dishes is skipped, and the group
     * title uses the first dish's name. If anything throws, the catch ends the build and keeps
     * only the groups added so far.
     */
    private void initData() {
        orderList = new ArrayList<>();
        try {
            orderList.clear();
            Iterator<Map.Entry<Integer, ShoppingCarListBean>> shopCarIterator = CustomApplication.getInstance().shoppingCarMap.entrySet().iterator();
            while (shopCarIterator.hasNext()) {
                Map.Entry<Integer, ShoppingCarListBean> shopCarMapEntry = shopCarIterator.next();
                ShoppingCarListBean carList = shopCarMapEntry.getValue();
                // The map key is kept as the group id that goes into ReserveOrderBean.
                int windowId = shopCarMapEntry.getKey();
                LinkedHashMap<String, ItemDishInfo> itemList = carList.mItemDishInfo;
                List<ItemDishInfo> orderInfolist = new ArrayList<ItemDishInfo>();
                if (itemList != null) {
                    Iterator<Map.Entry<String, ItemDishInfo>> itemdishIterator = itemList.entrySet().iterator();
                    while (itemdishIterator.hasNext()) {
                        Map.Entry<String, ItemDishInfo> itemEntry = itemdishIterator.next();
                        ItemDishInfo infoItem = itemEntry.getValue();
                        orderInfolist.add(infoItem);
                        // dishCount only grows here. Because initData runs once per
                        // onCreateContent, it counts the cart exactly once.
                        dishCount += infoItem.getNum();
                    }

                }

                if (orderInfolist.size() != 0) {
                    String qingdan = getResources().getString(R.string.qingdan, orderInfolist.get(0).getName());
                    ReserveOrderBean reserveOrderBean = new ReserveOrderBean(windowId, orderInfolist, qingdan);
                    orderList.add(reserveOrderBean);
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Asks for the service config for serviceType with the fixed use type and the logged-in user.
     * The answer comes back as event 108 in onEventMainThread.
     */
    private void initConfigInfo() {
        CanteenConfigUploadBean bean = new CanteenConfigUploadBean();
        bean.setService_id(serviceType);
        bean.setUse_type(useType);
        bean.setUser_id(userInfo.getId());
        bean.setUser_type(userInfo.getUser_type());
        ApiClient.getInstance(activity).getCanteenServiceConfig(bean);
    }

    // 刷新地址信息
    private void refreshAddress() {
        // An address the user picked explicitly always wins. Without one, the config's default
        // address is used only when its type is 1, and any other case shows the hint instead of
        // the address block.
        if (address == null) {
            if (canteenConfig == null || canteenConfig.getAddress_info() == null) {
                addressHintText.setVisibility(View.VISIBLE);
                addressArrow.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
            } else if (canteenConfig.getAddress_info().getType() != 1) {
                addressHintText.setVisibility(View.VISIBLE);
                addressArrow.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
            } else {
                // Adopting the config default also sets the address field, so later calls go
                // straight to valueAddress.
                address = canteenConfig.getAddress_info().getInfo();
                LogUtil.i(true, tag, "CanteenSettlementLinkedAct: refreshAddress: [11111111]=" + address);
                valueAddress();
            }
        } else {
            valueAddress();
        }
    }

    /**
     * Shows either the empty hint or the filled address block. The first line is username, then a
     * title chosen by gender, then mobile, with two spaces between each part. Gender "2" picks the
     * first title and any other value, null included, picks the second.
     */
    private void valueAddress() {
        if (address == null) {
            addressHintText.setVisibility(View.VISIBLE);
            addressArrow.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        } else {
            addressHintText.setVisibility(View.GONE);
            addressArrow.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);

            StringBuilder builder = new StringBuilder();
            builder.append(address.getUsername()).append("  ");
            if ("2".equals(address.getGender())) {
                builder.append("女士");
                builder.append("  ");
            } else {
                builder.append("先生");
                builder.append("  ");
            }
            builder.append(address.getMobile());
            userInfoText.setText(builder.toString());
            String buildName = address.getBuilding_name();
            String buildFloor = address.getDm_name();
            String floor = address.getFloors();
            String ward_name = address.getWard_name();
            String room_number = address.getRoom_number();
            // floor and ward_name are joined with no separator, while the other parts are
            // separated by two spaces.
            addressInfoText.setText(buildName + "  " + buildFloor + "  " + floor + ward_name + "  " + room_number);

        }

    }

    /**
     * Updates only the coupon row and does not change any total. Without a coupon, the prompt
     * depends on the count in couponCount, which must be a decimal integer string for
     * Integer.parseInt. With a coupon, types other than 3 show the coupon amount as the discount.
     */
    private void reserved() {
        if (selectedCoupon == null) {
            // Reads couponCount, which is the same object as canteenConfig.getCoupon_info() after
            // event 108, so the count in the message matches the one it checks.
            couponsMoneyText.setText("-" + "¥" + zeroMoney);
            //没有选取优惠卷的情况
            if (couponCount != null && couponCount.getCount() != null && Integer.parseInt(couponCount.getCount()) > 0) {
                couponsSelectText.setText("您有" + canteenConfig.getCoupon_info().getCount() + "张优惠券,请您选择");
                couponsSelectText.setTextColor(getResources().getColor(R.color.coupons_select));
            } else {
                couponsSelectText.setText(R.string.zanwukeyongcoupons);
                couponsSelectText.setTextColor(getResources().getColor(R.color.color_05_text));
            }
        } else {
            couponsSelectText.setText(selectedCoupon.getCoupon_name());
            if (selectedCoupon.getCoupon_type() != 3) {
                couponsMoneyText.setText("-" + "¥" + Arithmetic.toCommonMoney(selectedCoupon.getAmount()));
            } else {
                // The field keeps the raw coupon amount. The local of the same name on the next
                // line holds Arithmetic.cheng of baseMoney and that amount, and the shown discount
                // is baseMoney minus that local, computed by Arithmetic.jian.
                couponAmount = selectedCoupon.getAmount();
                String couponAmount = Arithmetic.cheng(baseMoney, selectedCoupon.getAmount());
                String couponCt = Arithmetic.jian(baseMoney, couponAmount);
                couponsMoneyText.setText("-" + "¥" + Arithmetic.toCommonMoney(couponCt));
            }
            couponsSelectText.setTextColor(getResources().getColor(R.color.color_10_text));

        }

    }

    /**
     * Runs once the config arrives. It chooses the lunch box fee and works out the delivery fee,
     * but it shows both fee rows as zero because no delivery type has been chosen yet. The totals
     * shown here are payMoney, not calculatePayMoney.
     */
    private void valueTextView() {
        // Tiers are checked in list order and the first match wins, so if none matches,
        // lunchBoxFee keeps its earlier value. For example, with tiers {start "", end "2"} and
        // {start "3", end ""} and dishCount 3, the first becomes 0..2 and misses, and the
        // open-ended second matches.
        if (configInfo.getLunch_box_list() != null && configInfo.getLunch_box_list().size() > 0) {
            for (LunchBoxBean bean : configInfo.getLunch_box_list()) {
                // A blank start is written back into the config bean as "0", so the tier counts
                // from zero dishes. Non-numeric bounds would make Integer.parseInt throw.
                if (AbStrUtil.isEmpty(bean.getRule_start())) {
                    bean.setRule_start("0");
                }
                int start = Integer.parseInt(bean.getRule_start());
                if (!AbStrUtil.isEmpty(bean.getRule_end())) {
                    int end = Integer.parseInt(bean.getRule_end());
                    if (dishCount >= start && dishCount <= end) {
                        lunchBoxFee = Arithmetic.toCommonMoney(bean.getPrice());
                        break;
                    }
                } else {
                    if (dishCount >= start) {
                        lunchBoxFee = Arithmetic.toCommonMoney(bean.getPrice());
                        break;
                    }
                }
            }
        }
        // deliveryFee changes only when the config has a delivery cost. Otherwise it stays "0.00".
        if (!AbStrUtil.isEmpty(configInfo.getDelivery_costs())) {
            String services = configInfo.getDelivery_costs();
            deliveryFee = Arithmetic.toCommonMoney(Arithmetic.cheng(services, orderCount + ""));
        }
        deliveryMoneyText.setText(currencySymbol + zeroMoney);
        fanheMoneyText.setText(currencySymbol + zeroMoney);
        updateExtraViews();

        String money = Arithmetic.toMoney("" + payMoney);

        orderTotalText.setText(totalLabel + money);
        moneyCurrentText.setText(currencySymbol + money);

    }

    /**
     * This is an empty hook that valueTextView calls. Anything put here runs after the fee rows
     * are reset.
     */
    private void updateExtraViews() {
    }


    private void setDeliveryTimes() {
        // Passes the config's delivery time list to the adapter. It needs configInfo, so it is
        // only called after event 108.
        listAdapter.setTimeList(configInfo.getBook_new_distribution_time());
    }

    private void showDeliveryPicker() {
        // The dialog is built only once. When the service type is "13" it is bound to the config
        // at first open, so later config changes do not reach it.
        if (pickerView == null) {
            pickerView = new PickerDialog(activity);
            if (serviceType.equals("13")) {
                pickerView.setTypeAndBean(PickerDialog.PICK_VIEW_CANTINEN_DELIVERY, configInfo);
            }
            pickerView.setOnoptionsSelectListener(new PickerDialog.OptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2) {
                    selectDeliveryType(options1);
                }
            });
        }
        // Any option the user picks goes to selectDeliveryType, which uses options1 as the new
        // deliveryType.
        pickerView.show();
    }


    // 返回键的事件
    void closePage() {
        goBack();
    }

    /**
     * Opens the address list with a marker extra. Address changes come back through events 75, 18,
     * 17 and 110.
     */
    void openAddressList() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("adresslist", "adresslist");
        intent.putExtras(bundle);
        startIntentToClass(intent, AddressListAct.class);
    }

    /**
     * Checks the order and builds the upload bean, then sends it. On any failed check it shows a
     * toast and returns before showProgress, so nothing is sent. The delivery details depend on
     * deliveryType and the config's is_week flag, and money_paid comes from calculatePayMoney
     * while amount comes from payMoney.
     */
    void submitOrder() {

        CanteenOrderUploadBean canteenOrderUploadBean = new CanteenOrderUploadBean();
        canteenOrderUploadBean.setAmount(Arithmetic.toMoney("" + payMoney));
        canteenOrderUploadBean.setCanteen_type(serviceType);
        if (selectedCoupon == null) {
            canteenOrderUploadBean.setCoupon_id("0");
        } else {
            canteenOrderUploadBean.setCoupon_id(selectedCoupon.getId());
        }
        canteenOrderUploadBean.setHospital_id(userInfo.getHospital_id());
        List<CanteenMenuItem> menu_data = new ArrayList<>();
        // Whatever the empty-list check finds, the coupon id and hospital id are already set on
        // the bean, but it is dropped on return.
        if (orderList == null || orderList.size() == 0) {
            showToastRes(R.string.qingxuanzecai);
            return;
        }
        // Loops over orderList's size but reads each group from the adapter by index, so the
        // adapter must hold at least that many items.
        for (int j = 0; j < orderList.size(); j++) {
            ReserveOrderBean orderItem = listAdapter.getItem(j);
            for (int i = 0; i < orderItem.getInfoList().size(); i++) {

                ItemDishInfo dishInfo = orderItem.getInfoList().get(i);
                // Dishes with a zero count are left out. If every dish is zero, menu_data stays
                // empty and the later check stops the submit.
                if (dishInfo.getNum() == 0) {
                    continue;
                }
                CanteenMenuItem item = new CanteenMenuItem();
                item.setNumber(dishInfo.getNum() + "");
                item.setMenu_id(dishInfo.getDishBean().getId());
                item.setPrice(dishInfo.getDishBean().getMenu_price());
                item.setMenu_name(dishInfo.getDishBean().getMenu_name());
                item.setCode(dishInfo.getCode() + "");
                // With deliveryType 0, each group must have a week time chosen. The check runs
                // inside the dish loop, so the first group that has a non-zero dish and no time
                // stops the submit.
                if (deliveryType == 0) {
                    if (AbStrUtil.isEmpty(orderItem.getWeek_time())) {
                        showToastRes(R.string.qingxuanzepeisongshijian);
                        return;
                    }
                }

                if (deliveryType == 0) {
                    item.setDelivery_time(orderItem.getWeek_name_time() + " " + orderItem.getWeek_time());
                }
                menu_data.add(item);
            }
        }
        if (menu_data.size() == 0) {
            showToastRes(R.string.qingxuanzecai);
            return;
        }
        canteenOrderUploadBean.setMenu_data(menu_data);
        // When is_week is not "0", only deliveryType 1 is accepted. Any other choice, 0 included,
        // gets a refusal toast.
        if (!configInfo.getIs_week().equals("0")) {
            if (deliveryType == -1) {
                showToastRes(R.string.qingxuanzepeisongfangshi);
                return;
            } else if (deliveryType == 1) {

                canteenOrderUploadBean.setIs_lobby("1");
                canteenOrderUploadBean.setDelivery_costs("0");
                canteenOrderUploadBean.setLunch_box("0");

                canteenOrderUploadBean.setBook_mobile(address == null ? userInfo.getMobile() : address.getMobile());
                canteenOrderUploadBean.setBook_username(address == null ? userInfo.getReal_name() : address.getUsername());

            } else {
                showToastRes(R.string.jiejiaributigongsongcanfuwu);
                return;
            }
        } else {
            // When is_week is "0", deliveryType 1 sends zero fees and a booking contact, while any
            // other chosen type sends the fees and needs an address with a ward id.
            if (deliveryType == -1) {
                showToastRes(R.string.qingxuanzepeisongfangshi);
                return;
            } else if (deliveryType == 1) {
                canteenOrderUploadBean.setIs_lobby("1");
                canteenOrderUploadBean.setDelivery_costs("0");
                canteenOrderUploadBean.setLunch_box("0");
                canteenOrderUploadBean.setBook_mobile(address == null ? userInfo.getMobile() : address.getMobile());
                canteenOrderUploadBean.setBook_username(address == null ? userInfo.getReal_name() : address.getUsername());
            } else {
                // The fees are set on the bean before the address checks. If a check fails, the
                // bean is dropped, so this order makes no difference.
                canteenOrderUploadBean.setIs_lobby("0");
                canteenOrderUploadBean.setLunch_box(Arithmetic.toCommonMoney("" + lunchBoxFee));
                canteenOrderUploadBean.setDelivery_costs(Arithmetic.toCommonMoney("" + deliveryFee));
                // The contact falls back to userInfo only in the no-fee branch. Here a missing
                // address, or a ward id that is empty or "0", stops the submit.
                if (address == null) {
                    showToastRes(R.string.qingtianxiedizhi);
                    return;
                }
                if (AbStrUtil.isEmpty(address.getWard_id()) || address.getWard_id().equals("0")) {
                    showToastRes(R.string.bingqubunengweikong_qingxianwanshangsongcandizhi);
                    return;
                }
                canteenOrderUploadBean.setBuilding_name(address.getBuilding_name());
                canteenOrderUploadBean.setFloors(address.getFloors());
                canteenOrderUploadBean.setRegional_id(address.getRegional_id());
                canteenOrderUploadBean.setWard_id(address.getWard_id());
                canteenOrderUploadBean.setRoom_number(address.getRoom_number());
                canteenOrderUploadBean.setBook_addr(address.getRecv_addr());
                canteenOrderUploadBean.setBook_mobile(address.getMobile());
                canteenOrderUploadBean.setBook_username(address.getUsername());
                canteenOrderUploadBean.setGender(address.getGender());
            }
        }
        // Progress is shown only once all checks have passed. onEventMainThread hides it when the
        // reply arrives.
        showProgress();
        // money_paid uses calculatePayMoney, so it includes the coupon effect, while amount above
        // is payMoney without it.
        String money = calculatePayMoney();
        canteenOrderUploadBean.setMoney_paid(money);
        canteenOrderUploadBean.setUser_id(userInfo.getId());
        canteenOrderUploadBean.setRemark(remarkText.getText().toString());
        ApiClient.getInstance(activity).createBookingOrder(canteenOrderUploadBean);

    }

    // 打开优惠券页面
    void openCoupons() {
        // Sends the current coupon, which may be null, so the coupon screen can mark it. The
        // chosen coupon comes back as event 99.
        Intent intent = new Intent();
        intent.putExtra("coupons", selectedCoupon);
        intent.putExtra("type", 1);
        intent.putExtra("data", "13");
        startIntentToClass(intent, CouponsAct.class);
    }

    // 打开备注页面
    void openRemarks() {
        // Sends the last remark map, which is null before any remark has been set. The result
        // comes back as event 92.
        Intent intent = new Intent();
        intent.putExtra("remark", remarkMap);
        intent.putExtra("type", serviceType);
        startIntentToClass(intent, RemarksAct.class);
    }

    // 事件处理
    @Override
    protected void onEventCore(EventMessage apiMessage) {
        // Handles app events. Each case expects its own type in data: AddressBean, CouponsBean,
        // Integer or LinkedHashMap. A different type would throw a ClassCastException.
        switch (apiMessage.event) {
            // 重新选择的地址信息
            case 75: {
                // An address from this event becomes the explicit choice, and refreshAddress shows
                // it directly.
                address = (AddressBean) apiMessage.data;
                refreshAddress();
                break;
            }
            // After a coupon is chosen, the coupon row is redrawn first and then both totals are
            // recomputed from the current deliveryType.
            case 99: {
                selectedCoupon = (CouponsBean) apiMessage.data;
                LogUtil.i(true, tag, "CanteenSettlementLinkedAct: onViewEvent: [apiMessage]=" + selectedCoupon);
                reserved();
                String money = calculatePayMoney();
                moneyCurrentText.setText(currencySymbol + money);
                orderTotalText.setText(totalLabel + money);
                break;
            }

            // 优惠券数量变化
            case 132: {
                // couponCount is set only by event 108, so this case needs the config to have
                // loaded first.
                couponCount.setCount("" + ((Integer) apiMessage.data).intValue());
                break;
            }
            // 地址数量加一
            case 77: {
                // Only the count changes here. The shown address is left as it is.
                if (canteenConfig != null && canteenConfig.getAddress_info() != null) {
                    canteenConfig.getAddress_info().setCount(canteenConfig.getAddress_info().getCount() + 1);
                }
                break;
            }
            case 80: {
                goBack();
                break;
            }
            case 92: {
                // Non-empty remarks are joined in map order with commas, and the trailing comma is
                // cut off. For example {1:"a", 2:"", 3:"b"} builds "a,b," and shows "a,b". A null
                // map or a map with only blank remarks clears the text.
                remarkMap = (LinkedHashMap<Integer, String>) apiMessage.data;
                if (remarkMap == null) {
                    remarkText.setText("");
                    break;
                }
                Iterator<Map.Entry<Integer, String>> iterator = remarkMap.entrySet().iterator();
                StringBuilder builder = new StringBuilder();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, String> entrys = iterator.next();
                    String content = entrys.getValue();
                    if (!AbStrUtil.isEmpty(content)) {
                        builder.append(content).append(",");
                    }
                }
                String remark = builder.toString();
                if (!AbStrUtil.isEmpty(remark)) {
                    remark = remark.substring(0, remark.length() - 1);
                    remarkText.setText(remark);
                } else {
                    remarkText.setText("");
                }
                break;
            }
        }

    }

    @Override
    public void onEventMainThread(HttpMessage2 apiMessage) {
        // Progress is hidden for every reply before the success check, so a failed config request
        // or order also clears it.
        dismissProgress();
        // Failed replies are dropped without any feedback, and all state stays unchanged.
        if (!apiMessage.success) {
            return;
        }
        switch (apiMessage.event) {

            // 修改地址
            case 18: {
                // If the edited address is the config's default, it replaces that default. The
                // edited address then becomes the current choice, even if a different address was
                // picked before.
                AddressBean editAddress = (AddressBean) apiMessage.mOther[0];
                if (canteenConfig != null && canteenConfig.getAddress_info() != null) {
                    AddressBean defaultAddress = canteenConfig.getAddress_info().getInfo();
                    if (defaultAddress != null && defaultAddress.getId().equals(editAddress.getId())) {
                        canteenConfig.getAddress_info().setInfo(editAddress);
                    }
                }
                address = editAddress;
                refreshAddress();
                break;
            }

            case 17: {
                // Clears the config default when it was deleted and lowers the address count. If
                // the deleted address was the current choice, refreshAddress falls back to the
                // config default, which may now be null and then shows the hint.
                AddressBean deleteAddress = (AddressBean) apiMessage.mOther[0];
                LogUtil.i(true, tag, "CanteenSettlementLinkedAct: onEventMainThread: delete=" + deleteAddress.getId());
                if (canteenConfig != null && canteenConfig.getAddress_info() != null) {
                    AddressBean defaultAddress = canteenConfig.getAddress_info().getInfo();
                    if (defaultAddress != null && !AbStrUtil.isEmpty(defaultAddress.getId())) {
                        if (defaultAddress.getId().equals(deleteAddress.getId())) {
                            canteenConfig.getAddress_info().setInfo(null);
                        }
                    }
                    canteenConfig.getAddress_info().setCount(canteenConfig.getAddress_info().getCount() - 1);
                }
                if (address != null) {
                    if (deleteAddress.getId().equals(address.getId())) {
                        address = null;
                        refreshAddress();
                    }
                }
                break;
            }
            case 108: {
                // Stores the config and lets everything that depends on it run: fees and totals,
                // delivery times, the coupon count, the coupon row and the default address.
                canteenConfig = (CanteenConfigBean) apiMessage.data;
                configInfo = canteenConfig.getConfig_info();
                valueTextView();
                setDeliveryTimes();
                couponCount = canteenConfig.getCoupon_info();
                reserved();
                refreshAddress();
                break;
            }
            case 127: {
                Goods goods = (Goods) apiMessage.data;
                // Builds the payment request from the server's paid money and order number. The
                // order type is serviceType.
                PayBean shoppingCar = new PayBean();
                shoppingCar.setOrder_money(goods.getMoney_paid());
                shoppingCar.setOrder_sn(goods.getOrder_sn());
                shoppingCar.setOrder_type(serviceType);
                Intent intent = new Intent(activity, PayAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("car", shoppingCar);
                intent.putExtras(bundle);
                startActivity(intent);
                // The global cart is cleared after PayAct has been started, then event 82 is
                // posted and this screen closes.
                CustomApplication.getInstance().shoppingCarMap.clear();
                postEvent(new EventMessage(82, ""));
                dismissProgress();
                goBack();
                break;
            }
            case 110: {
                // The saved address becomes both the current choice and the config default, if
                // there is a config to hold it.
                address = (AddressBean) apiMessage.mOther[0];
                if (canteenConfig != null && canteenConfig.getAddress_info() != null) {
                    canteenConfig.getAddress_info().setInfo(address);
                }
                refreshAddress();
                break;
            }

        }
    }

    /**
     * Saves the picked option as deliveryType and tells the adapter. For 1, it shows zero fees and
     * payMoney equals baseMoney. For any other value, it shows deliveryFee and lunchBoxFee and
     * adds them to payMoney with Arithmetic.jia. Both branches then redraw the coupon row and the
     * totals from calculatePayMoney.
     */
    private void selectDeliveryType(int position) {
        deliveryType = position;
        listAdapter.setSelectedPosition(deliveryType);
        if (deliveryType == 1) {
            typeText.setText(R.string.meishiziqu);
            deliveryMoneyText.setText(currencySymbol + zeroMoney);
            fanheMoneyText.setText(currencySymbol + zeroMoney);
            payMoney = baseMoney;
            reserved();
            String money = calculatePayMoney();
            moneyCurrentText.setText(currencySymbol + money);
            orderTotalText.setText(totalLabel + money);
        } else {
            typeText.setText(R.string.meishiwaisong);
            deliveryMoneyText.setText(currencySymbol + deliveryFee);
            fanheMoneyText.setText(currencySymbol + lunchBoxFee);
            payMoney = Arithmetic.jia(Arithmetic.jia(baseMoney, deliveryFee), lunchBoxFee);
            reserved();
            String money = calculatePayMoney();
            moneyCurrentText.setText(currencySymbol + money);
            orderTotalText.setText(totalLabel + money);
        }

    }

    @Override
    public void onClick(View v) {
        // Sends each click to its action by view id. The ids not listed are ignored.
        switch (v.getId()) {
            case R.id.acs_back:
                closePage();
                break;
            case R.id.acs_type_tv_layout:
                showDeliveryPicker();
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
            default:
                break;
        }
    }

    /**
     * Returns the amount to pay as a money string. With no coupon, or a coupon type other than 2
     * or 3, the coupon amount is "0". Type 2 subtracts its amount from baseMoney. Type 3 returns
     * early with Arithmetic.cheng of baseMoney and its amount, plus the fees only when
     * deliveryType is 0.
     */
    private String calculatePayMoney() {
        if (selectedCoupon == null) {
            couponAmount = "0";
        } else {
            switch (selectedCoupon.getCoupon_type()) {
                case 2: {
                    couponAmount = selectedCoupon.getAmount();
                    break;
                }
                // This type skips the clamping below. The local couponAmount hides the field,
                // which is set just above to the raw amount.
                case 3: {
                    couponAmount = selectedCoupon.getAmount();
                    String couponAmount = Arithmetic.cheng(baseMoney, selectedCoupon.getAmount());
                    String totalMoney = Arithmetic.jia(Arithmetic.jia(couponAmount, deliveryFee), lunchBoxFee);
                    if (deliveryType == 0) {
                        return Arithmetic.toMoney("" + totalMoney);
                    } else {

                        return Arithmetic.toMoney("" + couponAmount);
                    }
                }
                default: {
                    couponAmount = "0";
                    break;
                }
            }
        }
        // The result is built from baseMoney, not payMoney, and the fees are added again here only
        // for deliveryType 0.
        String couponMoney = Arithmetic.jian(baseMoney, couponAmount);
        if (deliveryType == 0) {
            //外卖
            String countMoney;
            // If the coupon reaches or passes the dish total, for example a coupon equal to
            // baseMoney, only deliveryFee plus lunchBoxFee is charged.
            int compare = Arithmetic.compareTo(couponMoney, "0");
            if (compare <= 0) {
                countMoney = Arithmetic.jia(deliveryFee, lunchBoxFee);
            } else {
                countMoney = Arithmetic.jia(Arithmetic.jia(couponMoney, deliveryFee), lunchBoxFee);
            }
            return Arithmetic.toMoney("" + countMoney);

        } else {
            // For any other deliveryType, including -1, a negative result is raised to "0" so the
            // payment never goes below zero.
            if (Arithmetic.compareTo(couponMoney, "0") < 0) {
                couponMoney = "0";
            }
            return Arithmetic.toMoney("" + couponMoney);
        }

    }

}
