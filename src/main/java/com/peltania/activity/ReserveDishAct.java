/*
 * Shows a canteen's reservation menu as two linked lists: menu groups on the left and dishes with
 * sticky group headers on the right. initData sends the menu request, and the reply arrives as
 * event 126 in onEventMainThread. That reply restores this shop's saved cart from the
 * application-wide shoppingCarMap, fills both adapters and may jump to a recommended dish. Cart
 * changes arrive through onEventCore and update dishCount and the totalPrice string shown in the
 * bottom bar. Tapping the bar opens a cart popup, and confirm opens ReserveOrderAct. The
 * ignoreScroll and pendingScroll flags let clicks on the left list and the right list's scroll
 * listener drive each other without looping.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.CanteenMealLeftCycleAdapter;
import com.peltania.adapter.ReserveDishRightAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.CanteenMealBean;
import com.peltania.bean.CanteenMealListBean;
import com.peltania.bean.ItemDishInfo;
import com.peltania.bean.ReservationNoticeBean;
import com.peltania.bean.ReserveCanteenBean;
import com.peltania.bean.ReserveNavBean;
import com.peltania.bean.ShoppingCarListBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.DbDataManager;
import com.peltania.net.ApiClient;
import com.peltania.http.LogUtil;
import com.peltania.request.CanteenListUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.UMengUtil;
import com.peltania.view.CircleView;
import com.peltania.view.CanteenMsgDialog;
import com.peltania.view.ShoppingCartPopup;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReserveDishAct extends ActBase implements View.OnClickListener {
    private final String tag = ReserveDishAct.class.getSimpleName();
    private RecyclerView leftList, rightList;
    private CircleView dishNum;
    private TextView money, confirm, description;
    /**
     * Read from the "data" intent extra, defaulting to 0; it picks the banner image and is sent as
     * the request code.
     */
    private int type;
    /**
     * title starts as the function title; once the nav info arrives, canteenName is put in front
     * of it in the toolbar and in the info dialog.
     */
    private String title, canteenName, recommendId;
    private CanteenMealLeftCycleAdapter leftAdapter;
    private ReserveDishRightAdapter rightAdapter;
    private RelativeLayout emptyView;
    /**
     * Menu groups from the nav info, with empty groups removed in bindNavData; a failed load
     * checks it to decide whether to show the empty state.
     */
    private List<CanteenMealBean> meals;
    /**
     * Running cart total kept as a decimal string and updated only through Arithmetic calls, never
     * as a float.
     */
    private String totalPrice = "0.00";
    private ShoppingCartPopup popup;
    /**
     * Screen Y at which the cart popup is shown; computed once, when the popup is first built.
     */
    private int popupY;
    private ReserveCanteenBean canteenBean;
    private CanteenMsgDialog infoDialog;
    private LinearLayoutManager rightLayoutManager;
    /**
     * Defaults to 0, so a call to selectLeft(0) before any other selection never reaches the left
     * adapter.
     */
    int selectedLeft;
    private AppBarLayout appBar;
    private CoordinatorLayout rootLayout;
    private LinearLayout bottomLayout;
    private View line;
    /**
     * True for 300 ms after a left-list click, so the right list's scroll listener does not
     * reselect the left item while the list moves.
     */
    private boolean ignoreScroll;
    private AppBarLayout.Behavior appBarBehavior;
    private ReserveNavBean navBean;
    private ReservationNoticeBean reservationNotice;
    /**
     * Rebuilt from shoppingCarMap by loadSelectedDishes before each use; shared by the popup,
     * order submission and cart restore.
     */
    private List<ItemDishInfo> selectedDishes = new ArrayList<>();
    /**
     * Number of dishes shown on the badge; updateDishBadge resets it to 0 whenever it drops to
     * zero or below.
     */
    private int dishCount;
    /**
     * Height of the sticky group header; it is subtracted from a row's top so the target row lands
     * just below the header, not under it.
     */
    private int headerHeight;
    /**
     * Set when a scroll target lay below the visible rows; the next onScrolled call then finishes
     * aligning it and clears the flag.
     */
    private boolean pendingScroll = false;
    private int scrollTarget;
    /**
     * Maps type + 130 to a banner drawable; filled in bindViews.
     */
    private SparseIntArray bannerImages;

    @Override
    public void initViews() {
        // The base class's activity field serves as the Context for every adapter, request and
        // dialog created here.
        activity = this;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setupToolbarBack();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_reserve_dish);
        type = getIntent().getIntExtra("data", 0);
        recommendId = getIntent().getStringExtra("recommend_id");
        // Views must be bound before the request is sent, because the response handler writes into
        // them.
        bindViews();
        loadReserveData();

        // A locally stored entry of type "13", if one exists, replaces the default title string.
        YijiaEnterBean yijiaBean = DbDataManager
                .getInstance(activity).getEntryByType("13");
        title = getResources().getString(R.string.yuding);
        if (yijiaBean != null) {
            title = yijiaBean.getFunction_title();
        }
        titleView.setText(title);
    }

    private void bindViews() {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Turns off the collapsing layout's own title so only the toolbar's titleView shows text.
        collapsingToolbarLayout.setTitleEnabled(false);
        bannerImages = new SparseIntArray(4);
        bannerImages.put(131, R.drawable.ic_banner_yu_ding);
        bannerImages.put(132, R.drawable.ic_banner_reserve_lunch);
        bannerImages.put(133, R.drawable.ic_banner_reserve_dinner);
        bannerImages.put(130, R.drawable.ic_banner_reserve_other);
        appBar = (AppBarLayout) findView(R.id.ard_app_bar);
        rootLayout = (CoordinatorLayout) findView(R.id.rootLayout);
        bottomLayout = (LinearLayout) findView(R.id.ard_bottom_lay);
        line = findView(R.id.ard_line);
        ImageView image = (ImageView) findView(R.id.acl_backdrop);
        // the banner is chosen by type offset from 130, falling back to the default banner
        image.setImageResource(bannerImages.get(type + 130, bannerImages.get(130)));
        money = (TextView) findView(R.id.ard_money);
        dishNum = (CircleView) findView(R.id.ard_dish_num);
        confirm = (TextView) findView(R.id.ard_confirm);
        confirm.setOnClickListener(this);
        findViewById(R.id.act_buttomview).setOnClickListener(this);
        leftList = (RecyclerView) findView(R.id.acl_listviewv);
        rightList = (RecyclerView) findView(R.id.acl_right_listview);
        description = (TextView) findView(R.id.ard_description);
        description.setSelected(true);
        description.setOnClickListener(this);
        emptyView = (RelativeLayout) findView(R.id.acl_empty);

        leftList.setBackgroundColor(getResources()
                .getColor(R.color.reserve_dish_left_bg));
        rightList.setBackgroundColor(getResources().getColor(R.color.white));
        leftAdapter = new CanteenMealLeftCycleAdapter(activity);
        leftList.setAdapter(leftAdapter);
        leftList.setLayoutManager(new LinearLayoutManager(activity));
        rightLayoutManager = new LinearLayoutManager(activity);
        rightList.setLayoutManager(rightLayoutManager);
        // Row size changes do not resize the list itself, so RecyclerView can skip a full relayout
        // when items change.
        rightList.setHasFixedSize(true);
        rightAdapter = new ReserveDishRightAdapter(activity);
        rightList.setAdapter(rightAdapter);
        // The decoration asks rightAdapter for header ids and views and draws the group headers
        // over the rows. Adapter positions therefore count dishes only, which scrollRightToGroup
        // relies on.
        StickyRecyclerHeadersDecoration rightDecoration = new StickyRecyclerHeadersDecoration(rightAdapter);
        rightList.addItemDecoration(rightDecoration);

        rightList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // During the 300 ms after a left click, scroll frames are ignored unless a pending
                // alignment still has to run.
                if (ignoreScroll && !pendingScroll) {
                    return;
                }

                int firstPosition = rightLayoutManager.findFirstVisibleItemPosition();
                // Normal scrolling: the group that holds the first visible row becomes the
                // selected left item.
                if (!ignoreScroll) {
                    int selected = rightAdapter.getSectionIndex(firstPosition);
                    selectLeft(selected);
                }

                if (pendingScroll) {
                    pendingScroll = false;
                    // Finishes scrollRightTo's below-screen case. Example: scrollTarget 12 with
                    // first visible row 10 gives child index 2; a child top of 300 px and a header
                    // height of 40 px then scroll the list by 260 px.
                    int top = scrollTarget - firstPosition;
                    if (top >= 0 && top < rightList.getChildCount()) {
                        // 目标item显示区域
                        View header = rightList.getChildAt(top);
                        int height = header.getTop();
                        int offset = height - headerHeight;
                        rightList.scrollBy(0, offset);
                    }
                }
            }
        });

        headerHeight = (int) activity.getResources().getDimension(R.dimen.canteen_right_item_top_height);

        leftAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<CanteenMealBean>() {
            @Override
            public void onItemClick(int position, CanteenMealBean content2) {
                // Logs the clicked position and bean under this class's tag.
                LogUtil.i(true, tag, "DishsFrag: onItemClick: [position, bean]content1=" + position + "   content2=" + content2);
                // This stops the scroll listener from reselecting the left item while the list
                // moves. Otherwise each intermediate frame would reselect the left item from the
                // first visible row.
                ignoreScroll = true;
                selectLeft(position);
                scrollRightToGroup(position);

                // Clears the flag after 300 ms so that later user scrolls update the left
                // selection again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreScroll = false;
                    }
                }, 300);
            }
        });
        // Opens the dish detail screen with the dish, type 13, this shop's code and name wrapped
        // in an ItemDishInfo, and the reservation notice. navBean is non-null here, because the
        // right adapter only gets rows after bindNavData has checked it.
        rightAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<CanteenMealListBean>() {
            @Override
            public void onItemClick(int position, CanteenMealListBean bean) {
                UMengUtil.toUMeng(activity, "click_rice", "food_result");
                Intent i = new Intent(activity, CanteenDishDetailAct.class);
                Bundle b = new Bundle();
                b.putSerializable("type", 13);
                i.putExtras(b);
                i.putExtra("data", bean);
                ItemDishInfo reserveDish = new ItemDishInfo();
                reserveDish.setCode(navBean.getCode());
                reserveDish.setName(navBean.getName());
                i.putExtra("reserve_dish", reserveDish);
                i.putExtra("reserve_work_time", reservationNotice);
                startActivity(i);
            }
        });
    }

    /**
     * Brings a flat dish position to just under the sticky header. It handles three cases: the
     * target is at or above the first visible row, inside the visible range, or below the last
     * visible row.
     */
    private void scrollRightTo(int position) {
        int firstPosition = rightLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = rightLayoutManager.findLastVisibleItemPosition();

        if (position <= firstPosition) {
            // A target at or above the top is brought into view by scrollToPosition alone.
            rightList.scrollToPosition(position);
        } else if (position <= lastPosition) {
            /*
                从屏幕中可以看到的部分中的一部分
                         |                  |
                header   |------------------|
                         |------------------|
                         |------------------|
                         |------------------|
                item     |------------------|
                         |                  |
             */

            // 目标item显示区域
            View header = rightList.getChildAt(position - firstPosition);
            // The child index is the position minus the first visible position. Scrolling by the
            // child's top minus headerHeight aligns it; for example, a top of 180 px with a 40 px
            // header scrolls 140 px.
            int height = header.getTop();
            int offset = height - headerHeight;
            rightList.scrollBy(0, offset);
        } else {
            // Below the screen, scrollToPosition only makes the row visible near the bottom.
            // Alignment is deferred to onScrolled through pendingScroll once the new layout
            // exists.
            rightList.scrollToPosition(position);
            scrollTarget = position;
            pendingScroll = true;
        }
    }

    /**
     * Turns a group index into the flat position of its first dish by adding up the sizes of the
     * groups before it. Example: groups of 3, 5 and 2 dishes with position 2 give 3 + 5 = 8. Left
     * and right lists share the same meals list, so their group indices match.
     */
    private void scrollRightToGroup(int position) {
        // Reset because the loop accumulates into the field, which onScrolled also reads as the
        // pending target.
        scrollTarget = 0;
        for (int i = 0; i < position; i++) {
            CanteenMealBean bean = rightAdapter.getMenuGroups().get(i);
            int size = bean.getMenu_list().size();
            scrollTarget += size;
        }
        scrollRightTo(scrollTarget);
    }

    private void selectLeft(int position) {
        // Skips the adapter update when the position is already selected, because the scroll
        // listener calls this on every frame.
        if (selectedLeft != position) {
            selectedLeft = position;
            leftAdapter.setSelected(position);
        }
    }

    private void loadReserveData() {
        // The progress indicator is dismissed in onEventMainThread when any HTTP message arrives.
        showProgress();
        CanteenListUploadBean reserveUploadBean = new CanteenListUploadBean();
        reserveUploadBean.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
        reserveUploadBean.setType_id("13");
        reserveUploadBean.setUser_type(CustomApplication.getInstance().userInfo.getUser_type());
        // The request code is the type as a string, for example "2"; the reply comes back
        // asynchronously as event 126.
        reserveUploadBean.setCode(type + "");
        ApiClient.getInstance(activity).getReserveMenuNav(reserveUploadBean);
    }

    @Override
    public void onEventMainThread(HttpMessage2 eventMessage) {
        // Dismissed before the success check, so a failed reply also clears the progress
        // indicator.
        dismissProgress();
        if (eventMessage.success) {
            switch (eventMessage.event) {
                case 126:
                    canteenBean = (ReserveCanteenBean) eventMessage.data;
                    if (canteenBean == null) {
                        return;
                    }
                    description.setText(canteenBean.getCanteen_notice());
                    reservationNotice = canteenBean.getReservation_notice();
                    navBean = canteenBean.getNav_info();
                    // The cart is restored before the badge and total are refreshed so that they
                    // show the restored count and price. It works from navBean.getData() before
                    // bindNavData filters the groups, which is harmless because it skips null dish
                    // lists.
                    restoreCartState();
                    updateDishBadge();
                    updateTotalMoney();
                    bindNavData();
                    // Runs after bindNavData because finding the recommended dish needs the
                    // adapter rows.
                    scrollToRecommend();
                    if (navBean != null) {
                        canteenName = navBean.getName();
                        titleView.setText(canteenName + title);
                    }
                    break;
            }
        } else {
            switch (eventMessage.event) {
                case 126:
                    // A failed reply shows the empty state only if no menu was loaded before; a
                    // failed refresh keeps an existing menu.
                    if (meals == null || meals.size() == 0) {
                        showEmptyState(true);
                    }
                    break;
            }
        }
    }

    private void scrollToRecommend() {
        // Does nothing unless the intent carried a recommend_id.
        if (AbStrUtil.isEmpty(recommendId)) {
            return;
        }
        // Scrolls to the recommended dish and selects its group on the left.
        int itemPosition = rightAdapter.findPositionById(recommendId);
        scrollRightTo(itemPosition);
        int groupPosition = rightAdapter.getSectionIndex(itemPosition);
        selectLeft(groupPosition);
        // When the target is the last row, the list cannot scroll it any higher, so the app bar is
        // also collapsed to make room for it.
        if (itemPosition >= rightAdapter.getItemCount() - 1) {
            collapseAppBar();
        }
    }

    private void collapseAppBar() {
        // The behavior is looked up from the app bar's layout params only once and then cached.
        if (appBarBehavior == null) {
            appBarBehavior = (AppBarLayout.Behavior)
                    ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        }
        if (appBarBehavior != null) {
            // A fake nested fling with a large positive Y velocity makes AppBarLayout.Behavior
            // fling the bar to its collapsed state.
            appBarBehavior.onNestedFling(rootLayout, appBar, null, 0.0f, 10000.0f, true);
        }
    }

    private void bindNavData() {
        if (navBean == null) {
            showEmptyState(true);
            return;
        }
        // Tells the right adapter which shop the rows belong to before any data is set.
        rightAdapter.selectShop(navBean.getCode(), navBean.getName());
        meals = navBean.getData();
        if (meals == null || meals.size() == 0) {
            showEmptyState(true);
            return;
        }
        // 过滤菜品列表为null或size()==0的数据
        boolean isDishEmpty = true;
        // Removes groups whose dish list is null or empty, in place, from the list getData
        // returned. isDishEmpty stays true only if every group was removed.
        Iterator<CanteenMealBean> mealsIt = meals.iterator();
        while (mealsIt.hasNext()) {
            CanteenMealBean bean = mealsIt.next();
            List<CanteenMealListBean> list = bean.getMenu_list();
            if (list == null || list.size() <= 0) {
                mealsIt.remove();
                continue;
            }
            isDishEmpty = false;
        }

        // Both adapters get the same filtered list, so left group index i and right section i
        // always refer to the same group.
        leftAdapter.setData(meals);
        rightAdapter.setData(meals, reservationNotice);
        showEmptyState(isDishEmpty);
    }

    private void showEmptyState(boolean show) {
        if (show) {
            // Showing the empty state hides the cart bar and divider and clears both adapters.
            // Hiding it only hides the empty view; the bar is not made visible again here.
            bottomLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            leftAdapter.setData(new ArrayList<CanteenMealBean>());
            rightAdapter.setData(new ArrayList<CanteenMealBean>(), reservationNotice);
        }
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEventCore(EventMessage eventMessage) {
        // Cart events from other screens and adapters update the count, the total and the right
        // adapter's cart state.
        switch (eventMessage.event) {
            case 68:
                // Events 68 and 69 carry only a price string; the count moves by one and the total
                // is combined with that price through Arithmetic.
                dishCount++;
                updateDishBadge();
                String returnPrice = (String) eventMessage.data;
                totalPrice = Arithmetic.jia(totalPrice, returnPrice);
                updateTotalMoney();
                break;
            case 69:
                dishCount--;
                updateDishBadge();
                String delPrice = (String) eventMessage.data;
                totalPrice = Arithmetic.jian(totalPrice, delPrice);
                updateTotalMoney();
                break;
            case 70: {
                // Events 70 and 71 carry an ItemDishInfo. The right adapter refreshes that dish's
                // cart state, and the dish's menu price changes the total.
                dishCount++;
                updateDishBadge();
                ItemDishInfo item = (ItemDishInfo) eventMessage.data;
                rightAdapter.updateCart(item);
                String price = item.getDishBean().getMenu_price();
                totalPrice = Arithmetic.jia(totalPrice, price);
                updateTotalMoney();
                break;
            }
            case 71: {
                dishCount--;
                updateDishBadge();
                ItemDishInfo item = (ItemDishInfo) eventMessage.data;
                rightAdapter.updateCart(item);
                String price = item.getDishBean().getMenu_price();
                totalPrice = Arithmetic.jian(totalPrice, price);
                updateTotalMoney();

                // While a popup exists, dishes with this id whose count has reached 0 are dropped
                // from its list, and the popup closes once the list is empty.
                if (popup != null) {
                    for (int i = 0; i < selectedDishes.size(); i++) {
                        ItemDishInfo temp = selectedDishes.get(i);
                        if (item.getId().equals(temp.getId()) && item.getNum() == 0) {
                            selectedDishes.remove(i);
                        }
                    }
                    popup.updateItems(selectedDishes);
                    if (selectedDishes.size() <= 0) {
                        popup.dismiss();
                    }
                }
                break;
            }
            case 82:
                back();
                break;
            case 131:
                // Resets the count, the total and the adapter's cart marks together.
                totalPrice = "0";
                dishCount = 0;
                updateTotalMoney();
                updateDishBadge();
                rightAdapter.clearCart();
                break;
        }
    }

    private void updateDishBadge() {
        if (dishCount > 0) {
            // The badge is hidden with alpha 0, not by changing visibility, so it keeps its place
            // in the layout.
            dishNum.setAlpha(1.0f);
            dishNum.setText(dishCount + "");
        } else {
            dishCount = 0;
            dishNum.setAlpha(0f);
        }
    }

    private void updateTotalMoney() {
        // Formats the total through Arithmetic and inserts it into the currency string resource.
        String money = Arithmetic.toCommonMoney(totalPrice);
        this.money.setText(getString(R.string.renmingbi_, money));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ard_confirm:
                submitOrder();
                break;
            case R.id.ard_description:
                if (canteenBean == null) {
                    return;
                }
                // The dialog is created on first use with the canteenBean and title of that
                // moment, then reused.
                if (infoDialog == null) {
                    infoDialog = new CanteenMsgDialog
                            (activity, canteenBean, canteenName + title);
                }
                infoDialog.show();
                break;
            case R.id.act_buttomview:
                toggleDishPopup();
                break;
        }
    }

    private void toggleDishPopup() {
        // Tapping the bar opens the popup when it is missing or hidden and closes it when it is
        // showing; an empty cart opens nothing.
        if (popup == null || !popup.isShowing()) {
            loadSelectedDishes();
            if (selectedDishes.size() == 0) {
                return;
            }

            if (popup == null) {
                int[] toolbarPosition = new int[2];
                toolbar.getLocationOnScreen(toolbarPosition);
                int[] confirmPosition = new int[2];
                confirm.getLocationOnScreen(confirmPosition);
                // The popup may be as tall as the gap between the toolbar and the confirm button.
                // Example: toolbar at y 80 and confirm at y 1800 give 1720 px. popupY places the
                // popup's bottom at the confirm button's top.
                int maxHeight = confirmPosition[1] - toolbarPosition[1];
                popup = new ShoppingCartPopup(activity, maxHeight, true);
                popupY = confirmPosition[1] - popup.getHeight();
            }
            popup.updateItems(selectedDishes);
            popup.showAtLocation(confirm, Gravity.NO_GRAVITY, 0, popupY);
        } else {
            popup.dismiss();
        }
    }

    private void loadSelectedDishes() {
        // Flattens every shop's cart in shoppingCarMap into selectedDishes, not just this shop's,
        // keeping the insertion order of each shop's LinkedHashMap. An exception ends the walk and
        // keeps whatever had been collected.
        try {
            selectedDishes.clear();
            Map<Integer, ShoppingCarListBean> reserveMap
                    = CustomApplication.getInstance().shoppingCarMap;
            Iterator<Map.Entry<Integer, ShoppingCarListBean>> it = reserveMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, ShoppingCarListBean> entry = it.next();
                ShoppingCarListBean carInfo = entry.getValue();
                LinkedHashMap<String, ItemDishInfo> items = carInfo.mItemDishInfo;
                if (items != null) {
                    Iterator<Map.Entry<String, ItemDishInfo>> itemIterator = items.entrySet().iterator();
                    while (itemIterator.hasNext()) {
                        Map.Entry<String, ItemDishInfo> itemEntry = itemIterator.next();
                        ItemDishInfo itemValue = itemEntry.getValue();
                        selectedDishes.add(itemValue);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void submitOrder() {
        UMengUtil.toUMeng(activity, "click_submit", "food_result");

        loadSelectedDishes();
        // An order screen is opened only when the cart holds at least one dish; otherwise a toast
        // asks the user to pick dishes.
        if (selectedDishes != null && selectedDishes.size() > 0) {
            Intent intent = new Intent();
            // Passes the current total string and type "13" to ReserveOrderAct.
            intent.putExtra("TOTALMOENY", "" + totalPrice);
            intent.putExtra("type", "13");
            startIntentToClass(intent, ReserveOrderAct.class);

            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        } else {
            showToastRes(R.string.qingxuanzecai);
        }
    }

    /**
     * Reconciles this shop's stored cart with the fresh menu. It keeps only dishes still on the
     * menu, adds their count to dishCount and rebuilds the total from the current menu prices.
     * With no nav info, the adapter's cart marks are cleared.
     */
    private void restoreCartState() {
        if (navBean == null) {
            rightAdapter.clearCart();
            return;
        }
        loadSelectedDishes();
        if (selectedDishes.size() == 0) {
            return;
        }
        LogUtil.i(true, tag, "ReserveDishAct: dealWithData: reserveMap.code="
                + CustomApplication.getInstance().shoppingCarMap.toString());
        // Nothing to restore when this shop has no cart entry or its cart is empty.
        if (CustomApplication.getInstance().shoppingCarMap.get(navBean.getCode()) == null
                || CustomApplication.getInstance().shoppingCarMap.get(navBean.getCode()).mItemDishInfo.size() == 0) {
            return;
        }
        List<CanteenMealBean> menuGroups = navBean.getData();
        if (menuGroups == null || menuGroups.size() == 0) {
            // The menu came back with no groups, so this shop's stored dishes are discarded.
            CustomApplication.getInstance().shoppingCarMap.get(navBean.getCode()).mItemDishInfo.clear();
            LogUtil.i(true, tag, "ReserveDishAct: dealWithData: clear");
            return;
        }
        LinkedHashMap<String, ItemDishInfo> map = new LinkedHashMap<>();
        for (CanteenMealBean menuGroup : menuGroups) {
            List<CanteenMealListBean> menuItems = menuGroup.getMenu_list();
            if (menuItems == null) {
                continue;
            }
            for (CanteenMealListBean menuItem : menuItems) {
                // Each matched dish is removed from selectedDishes, so it is counted at most once
                // even if several menu rows share its id.
                Iterator<ItemDishInfo> it = selectedDishes.iterator();
                while (it.hasNext()) {
                    ItemDishInfo itemDishInfo = it.next();
                    if (itemDishInfo.getCode() == navBean.getCode()) {
                        if (itemDishInfo.getDishBean().getId().equals(menuItem.getId())) {
                            // update price
                            String price = Arithmetic.cheng("" + itemDishInfo.getNum(), menuItem.getMenu_price());
                            totalPrice = Arithmetic.jia(totalPrice, price);
                            dishCount += itemDishInfo.getNum();
                            map.put(itemDishInfo.getId(), itemDishInfo);
                            LogUtil.i(true, tag, "ReserveDishAct: dealWithData: map.put");
                            it.remove();
                        }
                    }
                }
            }
        }
        // The shop's cart is replaced by the rebuilt map, in menu order, leaving out dishes no
        // longer on the menu.
        CustomApplication.getInstance().shoppingCarMap.get(navBean.getCode()).mItemDishInfo = map;
    }

    /**
     * 预订单已提交（event 82），关闭点餐页，与 CanteenLinked2Act 相同
     */
    private void back() {
        goBack();
    }

    /**
     * Gives callers holding this activity access to the cart badge view.
     */
    public CircleView getDishNumView() {
        return dishNum;
    }
}
