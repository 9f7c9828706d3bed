/*
 * Shows a canteen's dishes, plus an evaluation tab for most entry types, under a header image,
 * with a bottom bar that tracks the dish count and running total of a cart held on the application
 * object. Entry data arrives in the launching Intent, and initData binds views before readExtras,
 * which writes into them. Dish add and remove events and a cart-cleared event arrive through
 * onEventCore and adjust dishCount and totalPrice. The canteen-info HTTP reply rebuilds those
 * totals from the cart dishes still on the current menu. Tapping the bar toggles a cart popup, and
 * confirming hands totalPrice, type and the entry bean to the settlement screen, after checking
 * that the cart's type equals the entry bean's type.
 */
package com.peltania.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.CanteenBean;
import com.peltania.bean.CanteenMealBean;
import com.peltania.bean.CanteenMealListBean;
import com.peltania.bean.ItemDishInfo;
import com.peltania.bean.ReservationNoticeBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.fragment.CanteenEvaluateFrag;
import com.peltania.fragment.DishsFrag;
import com.peltania.http.LogUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.view.CircleView;
import com.peltania.view.ShoppingCartPopup;
import com.peltania.viewpager.FragmentAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CanteenLinked2Act extends ActBase implements View.OnClickListener {

    @Override
    public void initViews() {
        // activity is the base-class context field that the analytics calls and the cart popup
        // use, so it must be set before either runs.
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The content view must exist before bindViews looks up views, and bindViews must run
        // before readExtras, which writes into those views.
        setContentView(R.layout.act_canteen_link);
        onExtraInt(R.color.color_07_bg);
        bindViews();
        readExtras();
    }

    /**
     * 读取入口数据，设置头图、菜品/评价页面与标签
     */
    void readExtras() {
        // Expects a serializable YijiaEnterBean under "data" and a numeric string under "type";
        // Integer.valueOf below throws NumberFormatException for a non-numeric type.
        Intent intent = getIntent();
        enterBean = (YijiaEnterBean) intent.getSerializableExtra("data");
        type = intent.getStringExtra("type");
        titleView.setText(enterBean.getFunction_title());
        // Maps the entry type to a header drawable; a type with no entry falls back to
        // ic_banner_dazhao, so type 5 shows the same header as type 1.
        bannerIds = new SparseIntArray(5);
        bannerIds.put(1, R.drawable.ic_banner_dazhao);
        bannerIds.put(2, R.drawable.ic_banner_xiao_zao);
        bannerIds.put(3, R.drawable.ic_banner_xia_wu_cha);
        bannerIds.put(4, R.drawable.ic_banner_tao_can);
        bannerIds.put(14, R.drawable.ic_banner_around_store);
        bannerIds.put(13, R.drawable.ic_banner_yu_ding);
        int intType = Integer.valueOf(type);
        backdropView.setImageResource(bannerIds.get(intType, R.drawable.ic_banner_dazhao));

        List<Fragment> fragmentList = new ArrayList<>(2);

        DishsFrag carteenDishsFrag = new DishsFrag();
        fragmentList.add(carteenDishsFrag);
        // Type 13 gets only the dish page, shows the reserve-time label and hides the tabs; every
        // other type adds the evaluation page, whose arguments carry the entry bean's type and the
        // marker "CANTEEN_EVALUATE".
        if (intType == 13) {
            reserveTimeView.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.GONE);
            // The offscreen limit is set to the page count, so no page is torn down while swiping
            // between them.
            viewPager.setOffscreenPageLimit(1);
        } else {
            reserveTimeView.setVisibility(View.GONE);
            tabs.setVisibility(View.VISIBLE);
            CanteenEvaluateFrag carteenEvaluateFrag = new CanteenEvaluateFrag();
            Bundle bundle = new Bundle();
            bundle.putString("type", enterBean.getType());
            bundle.putString("data", "CANTEEN_EVALUATE");
            carteenEvaluateFrag.setArguments(bundle);
            fragmentList.add(carteenEvaluateFrag);
            viewPager.setOffscreenPageLimit(2);
        }
        // currencySymbol prefixes each money string written to moneyView, both here and in the
        // event handlers.
        currencySymbol = getResources().getString(R.string.renminbi_);
        ArrayList<String> titleList = new ArrayList<String>(2);
        String caipinString = getResources().getString(R.string.caipin);
        String pingjiaString = getResources().getString(R.string.pingjia);

        titleList.add(caipinString);
        titleList.add(pingjiaString);

        tabs.addTab(tabs.newTab().setText(titleList.get(0)));
        tabs.addTab(tabs.newTab().setText(titleList.get(1)));
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList, titleList));
        tabs.setupWithViewPager(viewPager);

        // This listener only reports page changes to analytics: position 0 sends "click_food", any
        // other position sends "click_evaluate", both under "food_result". The bottom-bar slide
        // lives in the listener that bindViews adds.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String eventType = position == 0 ? "click_food" : "click_evaluate";
                UMengUtil.toUMeng(activity, eventType, "food_result");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Hides the count badge at start, because dishCount stays 0 until events or the canteen
        // reply raise it.
        refreshDishCount();
    }

    @Override
    protected void initToolbar() {
        // Sets a default title; readExtras also writes titleView, so the text shown comes from
        // whichever of the two runs last.
        super.initToolbar();
        titleView.setText(R.string.shitangdazao);
        setupToolbarBack();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        dishNumView = (CircleView) findViewById(R.id.ac_dish_num);
        moneyView = (TextView) findViewById(R.id.ac_money);
        bottomLinear = (LinearLayout) findViewById(R.id._act_buttomview);
        reserveTimeView = (TextView) findView(R.id.acl_reserve_time_tv);
        descriptionView = (TextView) findViewById(R.id.acl_description);
        // A marquee TextView only scrolls while selected, so selecting it here starts the
        // scrolling notice.
        descriptionView.setSelected(true); // 跑马灯
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        bottomView = (RelativeLayout) findViewById(R.id.act_buttomview);

        backdropView = (ImageView) findView(R.id.acl_backdrop);

        // Both the whole bottom bar and the confirm button route to onClick, which tells them
        // apart by id.
        findViewById(R.id.act_buttomview).setOnClickListener(this);
        findViewById(R.id.ac_confirm).setOnClickListener(this);
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Turning off the collapsing title keeps the layout from drawing a second title over the
        // toolbar's titleView.
        toolbarLayout.setTitleEnabled(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.i(enabled, TAG, "CanteenLinked2Act: onPageSelected: [position]=" + position);
                // Once event 144 has hidden the bar, page changes skip the animation entirely.
                if (bottomHidden) return; // 已经被隐藏，不再执行
                switch (position) {
                    case 0:
                        // Page 0 slides the bar up from one measured height below its place to 0
                        // over 300 ms, and page 1 does the reverse, so the evaluation page has the
                        // bar off-screen; a 120 px bar moves from translationY 120 to 0.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomLinear, "translationY",
                                bottomLinear.getMeasuredHeight(), 0f);
                        animator.setDuration(300);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.start();
                        break;
                    case 1:
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(bottomLinear, "translationY",
                                0f, bottomLinear.getMeasuredHeight());
                        animator1.setDuration(300);
                        animator1.setInterpolator(new DecelerateInterpolator());
                        animator1.start();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 显示购物车列表
     */
    void showCart() {
        UMengUtil.toUMeng(activity, "click_shoppingcat", "food_result");
        // A tap while the popup is open closes it instead of reloading it.
        if (cartPopup != null && cartPopup.isShowing()) {
            cartPopup.dismiss();
            return;
        }
        loadCartDishes();
        // No popup is built while dishList is null or empty.
        if (dishList == null || dishList.size() == 0) return;
        if (cartPopup == null) {
            // The popup is created once. Its size argument is the on-screen distance from the
            // toolbar's top to the bottom bar's top, e.g. toolbar at y 60 and bar at y 1800 give
            // 1740. popupOffsetY is fixed at that moment and reused by every later show.
            int[] location = new int[2];
            toolbar.getLocationOnScreen(location);
            int toobarY = location[1];
            int[] bottomLocation = new int[2];
            bottomView.getLocationOnScreen(bottomLocation);
            int bottomY = bottomLocation[1];
            int popupWidth = bottomY - toobarY;
            cartPopup = new ShoppingCartPopup(activity, popupWidth);
            // The offset puts the popup's bottom edge at the bar's top: a bar at y 1800 and a
            // popup 1740 high give y 60.
            popupOffsetY = bottomLocation[1] - cartPopup.getHeight();
        }
        cartPopup.updateItems(dishList);
        // Gravity 0 with x 0 measures popupOffsetY from the top-left of the window.
        cartPopup.showAtLocation(bottomView, 0, 0, popupOffsetY);
    }

    /**
     * Rebuilds dishList from the shared cart map in its insertion order. When meal types differ it
     * returns first and leaves dishList as it was, and any exception is swallowed.
     */
    private void loadCartDishes() {
        try {
            // 如果不一致不读，且在提交的时候提示选择菜品
            if (!isSameMealType()) return;
            dishList = new ArrayList<>();
            LinkedHashMap<String, ItemDishInfo> itemDishs = CustomApplication.getInstance().shoppingCar.mItemDishInfo;
            if (itemDishs != null) {
                for (Map.Entry<String, ItemDishInfo> map : itemDishs.entrySet()) {
                    ItemDishInfo itemDishInfo = map.getValue();
                    dishList.add(itemDishInfo);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 菜单类型一致
     */
    private boolean isSameMealType() {
        // -1 is used when the entry type is missing or non-numeric, so such an entry only matches
        // a cart whose type is also -1.
        int enterType = -1;
        try {
            enterType = Integer.parseInt(enterBean.getType());
        } catch (Exception e) {
        }
        return enterType == CustomApplication.getInstance().shoppingCar.getType();
    }

    /**
     * Snapshot shown by the cart popup and trimmed by event 71; it stays null until showCart first
     * loads it.
     */
    List<ItemDishInfo> dishList;

    /**
     * Returns a fresh list on each call, and an empty one when the cart map is null, the types
     * differ, or an exception occurs, which is logged.
     */
    private List<ItemDishInfo> getCartDishes() {
        List<ItemDishInfo> result = new ArrayList<>();
        try {
            if (CustomApplication.getInstance().shoppingCar.mItemDishInfo == null) return result;
            if (CustomApplication.getInstance().shoppingCar.getType() != Integer.parseInt(enterBean.getType())) return result;
            for (Map.Entry<String, ItemDishInfo> entry : CustomApplication.getInstance().shoppingCar.mItemDishInfo.entrySet()) {
                ItemDishInfo dishInfo = entry.getValue();
                result.add(dishInfo);
            }
        } catch (Exception e) {
            LogUtil.i(enabled, TAG, "CanteenLinked2Act: getDishsInfo: [.......]=" + e);
        }
        return result;
    }


    /**
     * Writes dishCount as badge text without touching the badge's alpha, so callers also run
     * refreshDishCount to show or hide it.
     */
    private void refreshTotal() {
        dishNumView.setText(dishCount + "");
        String total = Arithmetic.toCommonMoney(totalPrice + "");
        moneyView.setText(currencySymbol + total);
    }

    /**
     * 跳转到结算中心
     */
    void submitOrder() {
        // Settlement opens only when the cart type matches the entry and the cart map has items;
        // otherwise the R.string.qingxuanzecai toast shows.
        UMengUtil.toUMeng(activity, "click_submit", "food_result");
        if (!isSameMealType()) {
            showToastRes(R.string.qingxuanzecai);
            return;
        }
        LinkedHashMap<String, ItemDishInfo> itemDishs = CustomApplication.getInstance().shoppingCar.mItemDishInfo;
        if (itemDishs != null && itemDishs.size() > 0) {
            Intent intent = new Intent();
            // The total goes as text under "TOTALMOENY", together with the entry type and bean,
            // and any open popup is closed after the screen is started.
            intent.putExtra("TOTALMOENY", totalPrice + "");
            intent.putExtra("type", type);
            intent.putExtra("data", enterBean);
            startIntentToClass(intent, CanteenSettlementLinkedAct.class);
            if (cartPopup != null && cartPopup.isShowing()) {
                cartPopup.dismiss();
            }
        } else {
            showToastRes(R.string.qingxuanzecai);
        }
    }

    /**
     * TAG and enabled are the tag and flag handed to LogUtil with each log line in this class.
     */
    private final String TAG = CanteenLinked2Act.class.getSimpleName();
    private final boolean enabled = true;

    @Override
    public void onEventCore(EventMessage eventMessage) {
        int mEvent = eventMessage.event;
        switch (mEvent) {
            case 68: // 加菜，携带价格
                dishCount++;
                refreshDishCount();
                String d = (String) eventMessage.data;
                LogUtil.i(enabled, TAG, "【CanteenAct.onEventMainThread()】【data=" + d + "】");
                totalPrice = Arithmetic.jia(totalPrice, d);
                String phrase = Arithmetic.toCommonMoney(totalPrice + "");
                moneyView.setText(currencySymbol + phrase);
                break;
            case 69: // 减菜，携带价格
                dishCount--;
                refreshDishCount();
                String d1 = (String) eventMessage.data;
                LogUtil.i(enabled, TAG, "【CanteenAct.onEventMainThread()】【d=" + d1 + "】");
                totalPrice = Arithmetic.jian(totalPrice, d1);
                phrase = Arithmetic.toCommonMoney(totalPrice + "");
                moneyView.setText(currencySymbol + phrase);
                break;
            case 70: // 加菜，携带菜品
                dishCount++;
                refreshDishCount();
                ItemDishInfo itemDishInfo = (ItemDishInfo) eventMessage.data;
                String price = itemDishInfo.getDishBean().getMenu_price();
                LogUtil.i(enabled, TAG, "【CanteenAct.onEventMainThread()】【price=" + price + "】");
                totalPrice = Arithmetic.jia(totalPrice, price);
                phrase = Arithmetic.toCommonMoney(totalPrice + "");
                moneyView.setText(currencySymbol + phrase);
                break;
            case 71: // 减菜，携带菜品
                dishCount--;
                refreshDishCount();
                ItemDishInfo cateInforResult = (ItemDishInfo) eventMessage.data;
                price = cateInforResult.getDishBean().getMenu_price();
                totalPrice = Arithmetic.jian(totalPrice, price);
                phrase = Arithmetic.toCommonMoney(totalPrice + "");
                moneyView.setText(currencySymbol + phrase);
                // While a popup exists, a dish whose count has reached 0 is dropped from dishList
                // by id, the popup is refreshed, and an emptied list closes it.
                if (cartPopup != null) {
                    for (int i = 0; i < dishList.size(); i++) {
                        ItemDishInfo dish = dishList.get(i);
                        if (cateInforResult.getId().equals(dish.getId())) {
                            if (cateInforResult.getNum() == 0) {
                                dishList.remove(i);
                            }
                        }
                    }
                    cartPopup.updateItems(dishList);
                    if (dishList.size() <= 0) {
                        cartPopup.dismiss();
                    }
                }
                break;
            case 131: // 购物车清空
                // Clearing resets both totals; refreshDishCount then hides the badge because
                // dishCount is 0.
                totalPrice = "0";
                dishCount = 0;
                refreshTotal();
                refreshDishCount();
                break;
            // 82 logs and leaves through goBack, then falls into default, which only breaks.
            case 82:
                LogUtil.i(enabled, TAG, "CanteenLinked2Act: onViewEvent: =");
                goBack();
            default:
                break;
            case 144: // 隐藏底部栏
                // bottomHidden keeps the page listener from animating the bar once it is gone;
                // nothing here sets it back.
                bottomHidden = true;
                bottomLinear.setVisibility(View.GONE);
                break;
        }
    }

    private void refreshDishCount() {
        // A count that has gone negative is clamped to 0. Alpha 0 hides the badge while it keeps
        // its layout space.
        if (dishCount > 0) {
            dishNumView.setAlpha(1);
            dishNumView.setText(dishCount + "");
        } else {
            dishCount = 0;
            dishNumView.setAlpha(0);
        }
    }

    /**
     * dishCount sums item counts, while totalPrice stays a decimal string so it can go to
     * Arithmetic and into the settlement Intent as text.
     */
    private int dishCount;
    String totalPrice = "0";

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage) {
        // Only successful replies are handled, and only event 13, the canteen info.
        if (httpMessage.success) {
            switch (httpMessage.event) {
                case 13: // 食堂信息
                    CanteenBean canteenBean = (CanteenBean) httpMessage.data;
                    // A null bean leaves the screen unchanged.
                    if (canteenBean == null) return;
                    descriptionView.setText(canteenBean.getCanteen_notice()); // 食堂公告
                    reservationNotice = canteenBean.getReservation_notice();
                    String noticeTime = reservationNotice.getBook_time_notice();
                    reserveTimeView.setText(noticeTime);
                    // When meal types differ the method returns before reconciling, so totals and
                    // the badge are not refreshed.
                    if (!isSameMealType()) return;
                    // For type 13 the cart is emptied when now lies after book_time_two or before
                    // book_time_one. All three values are yyyyMMddHHmmss digit strings, so as
                    // longs they order like the times they stand for and each subtraction works as
                    // a before/after test. Any parse failure is swallowed and keeps the cart.
                    if (type.equals("13")) {
                        try {
                            String bookTimeTwo = reservationNotice.getBook_time_two();
                            bookTimeTwo = DateTimeUtil.toTimePhpToJava(bookTimeTwo, "yyyyMMddHHmmss");
                            long time1 = Long.parseLong(bookTimeTwo);
                            long time2 = Long.parseLong(DateTimeUtil.getTimeYMDHMS());
                            String bookTimeOne = reservationNotice.getBook_time_one();
                            bookTimeOne = DateTimeUtil.toTimePhpToJava(bookTimeOne, "yyyyMMddHHmmss");
                            long time3 = Long.parseLong(bookTimeOne);
                            LogUtil.i(enabled, TAG, "CanteenMealRightAdapter2: clickAdd: [holder, dishBean]" +
                                    "=time1=" + time1 + "  time2=" + time2 + "  time3=" + time3);
                            if (time2 - time1 > 0) { // 当前餐点时间已过，清空购物车
                                CustomApplication.getInstance().shoppingCar.resetData();
                            } else if (time2 - time3 < 0) { // 当前时间没到下一个时间段
                                CustomApplication.getInstance().shoppingCar.resetData();
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Each menu dish is matched to a cart item by dish-bean id. A match adds the
                    // item count to dishCount and passes the count and the menu's current price
                    // through Arithmetic.cheng into totalPrice via Arithmetic.jia. The matched
                    // item is then removed from cartDishes, so it can match only once.
                    List<CanteenMealBean> canteenMealBeans = canteenBean.getNav_info();
                    if (canteenMealBeans != null) {
                        // 购物车中仍在菜单上的菜品<id,菜品>
                        LinkedHashMap<String, ItemDishInfo> itemDishs = new LinkedHashMap<>();
                        List<ItemDishInfo> cartDishes = getCartDishes();
                        for (CanteenMealBean mealBean : canteenMealBeans) {
                            for (CanteenMealListBean dishBean : mealBean.getMenu_list()) {
                                // Once every cart item has matched, each remaining menu list is
                                // skipped at its first dish.
                                if (cartDishes.size() == 0) {
                                    break;
                                } else {
                                    for (int i = 0; i < cartDishes.size(); i++) {
                                        ItemDishInfo itemDishInfo = cartDishes.get(i);
                                        String dishId = itemDishInfo.getDishBean().getId(); // 购物车菜品中的菜品
                                        String dishId2 = dishBean.getId(); // 食堂中的菜品
                                        if (dishId.equals(dishId2)) {
                                            totalPrice = Arithmetic.jia(totalPrice, Arithmetic.cheng(itemDishInfo.getNum() + "", dishBean.getMenu_price()));
                                            dishCount = dishCount + itemDishInfo.getNum();
                                            itemDishs.put(itemDishInfo.getId(), itemDishInfo);
                                            cartDishes.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The rebuilt map, keyed by item id, replaces the shared cart's items, so
                        // items no longer on the menu are dropped. A cart of A×2 and B×1 against a
                        // menu listing only A keeps A, adds 2 to dishCount and drops B.
                        CustomApplication.getInstance().shoppingCar.mItemDishInfo = itemDishs;
                    }
                    refreshTotal();
                    refreshDishCount();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The bottom bar toggles the cart popup and the confirm button submits; other ids are
        // ignored.
        switch (view.getId()) {
            case R.id.ac_confirm:
                submitOrder();
                break;
            case R.id.act_buttomview:
                showCart();// 显示购物车
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(enabled, TAG, "CanteenLinked2Act: onDestroy: =");
    }

    CircleView dishNumView;
    TextView moneyView;
    private LinearLayout bottomLinear;
    private TextView reserveTimeView;
    private TextView descriptionView;
    private TabLayout tabs;
    private ViewPager viewPager;
    RelativeLayout bottomView;
    ReservationNoticeBean reservationNotice;
    String currencySymbol;
    private YijiaEnterBean enterBean;
    private boolean bottomHidden;
    private String type;
    private ImageView backdropView;
    private SparseIntArray bannerIds;
    private ShoppingCartPopup cartPopup;
    private int popupOffsetY;

    /**
     * Exposes the count badge view to code outside this activity.
     */
    public CircleView getDishNumView() {
        return dishNumView;
    }
}
