/*
 * Runs the main screen: a four-tab bottom bar whose tabs swap fragments inside one container, plus
 * an overlay menu of service entries that fades and slides in and out. At start-up it loads the
 * stored user, asks for hospital info and builds two timer handlers. HTTP replies arrive in
 * onEventMainThread and bus events in onEventCore; these update badges, the service entry list,
 * sign-in records and update checks. Entry data comes from the network, is stored in the database,
 * filtered by sub-hospital and given to a ServiceAdapter. When a hospital has two or more
 * sub-hospitals, location fixes find the nearest one and offer to switch when the device is in
 * range of another. Fields such as currentTab, selectedHospital, needsSignCheck and authFailed are
 * shared across all these callbacks.
 */
package com.peltania.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.FunctionViewAdapter;
import com.peltania.adapter.ServiceAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.HongDianBean;
import com.peltania.bean.HospitalChildBean;
import com.peltania.bean.HospitalInfoBean;
import com.peltania.bean.JpushBean;
import com.peltania.bean.UnfinishedOrderBean;
import com.peltania.bean.UpdateBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.YIjIaEnterDataBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.cache.BaseCacheBean;
import com.peltania.cache.CacheManager;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.fragment.FindFrag;
import com.peltania.fragment.HomePageFrag;
import com.peltania.fragment.WoDeFrag;
import com.peltania.fragment.YiJiaFragment;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.http.LogUtil;
import com.peltania.request.CommonRequest;
import com.peltania.request.UpdateVersionUploadBean;
import com.peltania.request.YiJiaEnterUploadBean;
import com.peltania.request.BaseUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.ActUtil;
import com.peltania.utils.AppUpdateUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.NetUtil;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.utils.StringUtils;
import com.peltania.utils.SysInfoUtil;
import com.peltania.utils.TimeEh;
import com.peltania.utils.UMengUtil;
import com.peltania.view.FlowIndicator;
import com.peltania.view.ServiceView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @description 主页界面,承载四大主要功能fragment
 */
public class MainAct extends ActBase implements View.OnClickListener, BDLocationListener {
    private final String TAG = MainAct.class.getSimpleName();

    /**
     * Tab indices also index tabViews, so the order of the adds in bindViews must match these
     * values.
     */
    private final int TAB_HOME = 0, TAB_ORDER = 1, TAB_FIND = 2, TAB_MINE = 3;
    /**
     * Starts at -1 so that the first switchTab(TAB_HOME) from bindViews passes the same-tab guard.
     */
    private int currentTab = -1;


    /**
     * Holds the four tab labels in tab index order; updateTabSelection reads indices 0 to 3
     * directly.
     */
    private List<TextView> tabViews = new ArrayList<TextView>();

    private FragmentManager fragmentManager = null;

    private WoDeFrag myFrag;
    private FindFrag findFrag;
    private YiJiaFragment yiJiaFrag;

    private SharedXmlUtil prefs;
    private UserInfoBean userInfo;

    ServiceView serviceView;
    ServiceAdapter adapter;
    private List<YijiaEnterBean> enterBeans;
    /**
     * setFocus(0) is called when there is something to flag and setFocus(-1) when there is not.
     */
    FlowIndicator hongDianIndicator, hongDianMessageIndicator,
            unfinishedOrderIndicator;
    TimeEh orderRefreshTimer, messageRefreshTimer;
    RelativeLayout moreLayout, mainLayout;

    /**
     * Last value from reply 71; handed to HomePageFrag and WoDeFrag when they are first created,
     * so it can still be null at that point.
     */
    private HongDianBean hongDianBean;

    /**
     * Last value from reply 119; put into the bundle of each newly built YiJiaFragment under
     * "unfinished_order".
     */
    private UnfinishedOrderBean unfinishedOrder;

    /**
     * Built once from the servicetype string array by loadServiceTypeNames; key is the array
     * index, read as the service type number.
     */
    private SparseArray<String> serviceTypeNames;

    /**
     * Taken from the launch intent extra "data", -1 when absent; it reaches the home fragment's
     * bundle and, when 0 or more, makes the first reply 111 record a sign time instead of signing
     * in.
     */
    private int initialTab;

    HomePageFrag homePageFrag;

    /**
     * Set by bus event 90 and consumed in onResume, which then shows the home tab again.
     */
    private boolean needReloadHome;

    /**
     * Milliseconds used by the fade, slide and rotate animations of the overlay menu;
     * animateMenuIn uses its own 450 ms fade.
     */
    int animDuration = 250;
    private View cancelButton;
    /**
     * True while the overlay's slide-in has not yet run for the current opening; animateMenuIn
     * clears it and collapseMenu sets it back.
     */
    boolean menuCollapsed = true;
    //切换医院使用
    private HospitalChildBean selectedHospital;
    /**
     * Sub-hospitals of the entry with type 1002; onReceiveLocation walks this list, so it must be
     * set before a location fix arrives.
     */
    private List<HospitalChildBean> subHospitals;
    private DialogEh hospitalDialog;
    private LocationClient locationClient;
    /**
     * When not -1, passed as the "data" argument to a newly created YiJiaFragment; onResume resets
     * it to -1 after a home reload.
     */
    private int pendingTab=-1;

    /**
     * True until the first successful reply 111 is handled; a failed reply 116 sets it back.
     * onResume only calls loadSignStatus while it is false.
     */
    private boolean needsSignCheck=true;

    /**
     * Used as the CacheManager key in loadEnterInfo, so it identifies the entry config for this
     * user type, app version, hospital and user.
     */
    private String enterConfigUrl;
    /**
     * -1 means not yet loaded; isWithinRange fills it once from the stored hospital range and
     * keeps it for the life of the activity.
     */
    private double serviceRadius=-1;

    /**
     * Turns false once the switch-hospital dialog has been shown, after which onReceiveLocation no
     * longer posts event 151 at the end of each fix.
     */
    private boolean locationDialogUnshown=true;
    /**
     * Set when a reply fails with one of the codes checked in onEventMainThread; after that
     * onResume skips sign-in, entry loading and location.
     */
    private boolean authFailed;

    @Override
    public void initViews() {
        // The activity field is used by every helper call in this class, so it is assigned here
        // before initData runs.
        this.activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_main_);
        prefs = new SharedXmlUtil(activity);
        // Read before bindViews because bindViews ends with switchTab(TAB_HOME), which puts this
        // value into the home fragment's arguments.
        initialTab = getIntent().getIntExtra("data", -1);
        onExtraInt(R.color.color_07_bg);
        bindViews();
        // With no tab requested and the guide preference still true, only a log line is written;
        // any other case calls skipGuide.
        if (initialTab < 0 && prefs.read("novice_guide_index_2.0.5", true)) {
            LogUtil.i(true, TAG, "MainAct: onCreateView: VIEW_SHOW_INDEX_GUIDE=");
        } else {
            skipGuide();
        }
        // Every later request reads userInfo without a null check, so the stored user is expected
        // to exist once the main screen opens.
        userInfo = DbDataManager.getInstance(activity).getUserInfo();
        ApiClient.getInstance(activity).setUserInfo(userInfo);
        CustomApplication.getInstance().userInfo = userInfo;
        CustomApplication.getInstance().bindUserAlias(userInfo);

        // The bean is turned into JSON and appended to the config address to form a cache key that
        // changes with user type, app version, hospital and user.
        YiJiaEnterUploadBean yiJiaEnterUploadBean = new YiJiaEnterUploadBean();
        yiJiaEnterUploadBean.setUser_type(userInfo.getUser_type());
        yiJiaEnterUploadBean.setApp_version(SysInfoUtil.getVersionName(activity));
        yiJiaEnterUploadBean.setHospital_id(userInfo.getHospital_id());
        yiJiaEnterUploadBean.setUser_id(userInfo.getId());
        this.enterConfigUrl = "https://api.medportal.example/v2.1.3/setting/hospital/config?" + JSON.toJSONString(yiJiaEnterUploadBean);
        // The hospital request carries the tag 1, which is the only value reply 57 accepts; then
        // the timer handlers and the menu listeners are set up.
        requestHospitalConfig();
        initOrderTimer();
        initMessageTimer();
        bindListeners();
    }

    /**
     * Brings the screen forward with a new tab choice: extra "data" of -1 opens the service menu,
     * any other value closes the menu and switches tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i(true, TAG, "MainAct: onNewIntent: =");
        // Defaults to 0 here, unlike initData's -1, so an intent without the extra shows the home
        // tab.
        int data = intent.getIntExtra("data", 0);
        if (data == -1) {
            clickMore();
        } else {
            // collapseMenu runs its fade and rotation even when the overlay is already hidden.
            collapseMenu();
            switchTab(data);
        }
    }

    /**
     * Asks for hospital info for the user's hospital with tag 1; saveHospitalSettings sends it
     * again when the reply has no info or no is_epay value.
     */
    private void requestHospitalConfig() {
        BaseUploadBean requestBean = new BaseUploadBean();
        requestBean.setHospital_id(userInfo.getHospital_id());
        ApiClient.getInstance(activity).getHospitalInfo(requestBean, 1);
    }

    //循环刷新
    private void initOrderTimer() {
        //30s时间轮询刷新
        orderRefreshTimer = new TimeEh(30 * 1000);
        // Each tick sends requestOrderStatus only while a network connection exists; ticks without
        // one are skipped.
        orderRefreshTimer.setHanderListener(new TimeEh.HanderListener() {
            @Override
            public void handerPlay() {
                if (NetUtil.isConnect(activity)) {
                    LogUtil.i(TAG, "MainAct4444");
                    requestOrderStatus();
                }
            }

            @Override
            public void finish() {
            }
        });
    }

    private void initMessageTimer() {
        //60s时间轮询刷新
        messageRefreshTimer = new TimeEh(60 * 1000);
        // Same pattern as the order timer with a 60-second period, sending requestUnreadCount on
        // each connected tick.
        messageRefreshTimer.setHanderListener(new TimeEh.HanderListener() {
            @Override
            public void handerPlay() {
                if (NetUtil.isConnect(activity)) {
                    requestUnreadCount();
                }
            }

            @Override
            public void finish() {
            }
        });
    }

    /**
     * Sends the user id to ApiClient.getUnfinishedOrder; called from the 60-second timer and from
     * pushes whose refresh code contains "myorderred".
     */
    private void requestUnreadCount() {
        BaseUploadBean commonRequest = new BaseUploadBean();
        commonRequest.setUser_id(userInfo.getId());
        ApiClient.getInstance(activity).getUnfinishedOrder(commonRequest);
    }

    /**
     * Sends the user id to ApiClient.getMessageList; called from the 30-second timer, pushes
     * containing "myred", bus event 105 and reply 73.
     */
    private void requestOrderStatus() {
        BaseUploadBean commonRequest = new BaseUploadBean();
        commonRequest.setUser_id(userInfo.getId());
        ApiClient.getInstance(activity).getMessageList(commonRequest);
    }

    /**
     * Finds the indicators, the overlay and the bottom bar, and gives ServiceAdapter the same
     * enterBeans instance that loadEnterData later refills. It ends by showing the home tab, so
     * fragmentManager must be set first.
     */
    private void bindViews() {
        hongDianIndicator = (FlowIndicator) findViewById(R.id.am_hongdian);
        unfinishedOrderIndicator = (FlowIndicator) findViewById(R.id.am_unfinished_order);
        cancelButton = findViewById(R.id.am_cancel);
        hongDianMessageIndicator = (FlowIndicator) findView(R.id.am_hongdian_message);
        moreLayout = (RelativeLayout) findViewById(R.id.ml_more_layout);
        mainLayout = (RelativeLayout) findViewById(R.id.fm_main);
        enterBeans = new ArrayList<>();
        serviceView = (ServiceView) findViewById(R.id.ml_gridview);
        adapter = new ServiceAdapter(activity, enterBeans);
        serviceView.setAdapter(adapter);

        TextView am_home_page = (TextView) findViewById(R.id.am_shouye);
        // Clicks go to the container views for home, order and mine, while tabViews keeps the
        // inner labels that carry the selected state; the find label is its own click target.
        View v = findViewById(R.id.am_home_page);
        v.setOnClickListener(this);
        TextView am_order_text = (TextView) findViewById(R.id.am_order_text);
        View v4 = findViewById(R.id.am_order_lay);
        v4.setOnClickListener(this);
        TextView am_find_text = (TextView) findViewById(R.id.am_find_text);
        am_find_text.setOnClickListener(this);
        TextView am_geren = (TextView) findViewById(R.id.am_geren);
        View v8 = findViewById(R.id.am_wode);
        v8.setOnClickListener(this);
        tabViews.add(am_home_page);
        tabViews.add(am_order_text);
        tabViews.add(am_find_text);
        tabViews.add(am_geren);
        fragmentManager = getSupportFragmentManager();
        switchTab(TAB_HOME);
    }

    /**
     * Shows the chosen tab in a single transaction: hides every created fragment, marks the label,
     * then shows the existing fragment or adds a new one. Example: from home to order for the
     * first time, home is hidden, a YiJiaFragment is added under "TAG_2" and the transaction is
     * committed early.
     */
    private void switchTab(int tab) {
        // Choosing the current tab does nothing, so the home fragment is not re-added on repeated
        // taps.
        if (currentTab == tab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        updateTabSelection(tab);
        currentTab = tab;
        switch (tab) {
            case TAB_HOME:
                // Lookup by tag reuses a fragment the FragmentManager already holds, such as one
                // restored after recreation, instead of adding a second copy.
                homePageFrag = (HomePageFrag) fragmentManager.findFragmentByTag("TAG_1");
                if (homePageFrag == null) {
                    homePageFrag = new HomePageFrag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("data", initialTab);
                    // hongDianBean may still be null here, since the first call comes from
                    // bindViews before any response.
                    homePageFrag.setHongDian(hongDianBean);
                    homePageFrag.setArguments(bundle);
                    transaction.add(R.id.slidingpane_content, homePageFrag, "TAG_1");
                } else {
                    transaction.show(homePageFrag);
                }
                break;
            case TAB_ORDER:
                UMengUtil.toUMeng(activity, "click_order", "home_index");
                yiJiaFrag = (YiJiaFragment) fragmentManager.findFragmentByTag("TAG_2");
                if (yiJiaFrag == null) {
                    yiJiaFrag = new YiJiaFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("unfinished_order", unfinishedOrder);
                    if (pendingTab != -1){
                        bundle.putInt("data",pendingTab);
                    }
                    yiJiaFrag.setArguments(bundle);
                    // New order, find and mine fragments commit here and return early, skipping
                    // the shared commit at the end of the method.
                    transaction.add(R.id.slidingpane_content, yiJiaFrag, "TAG_2").commitAllowingStateLoss();
                    return;
                } else {
                    transaction.show(yiJiaFrag);
                }
                break;
            case TAB_FIND:
                findFrag = (FindFrag) fragmentManager.findFragmentByTag("TAG_3");
                if (findFrag == null) {
                    findFrag = new FindFrag();
                    transaction.add(R.id.slidingpane_content, findFrag, "TAG_3").commitAllowingStateLoss();
                    return;
                } else {
                    transaction.show(findFrag);
                }
                break;
            case TAB_MINE:
                myFrag = (WoDeFrag) fragmentManager.findFragmentByTag("TAG_4");
                if (myFrag == null) {
                    myFrag = new WoDeFrag();
                    myFrag.setHongDian(hongDianBean);
                    transaction.add(R.id.slidingpane_content, myFrag, "TAG_4").commitAllowingStateLoss();
                    return;
                } else {
                    transaction.show(myFrag);
                    // Event 85 is posted only when the mine fragment already exists; onClick also
                    // posts it for the mine tab.
                    postEvent(new EventMessage(85, ""));
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss avoids the exception that commit throws when called after the
        // state has been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides each fragment created so far; switchTab then shows the chosen one in the same
     * transaction, so only one tab is visible after commit.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homePageFrag != null) {
            transaction.hide(homePageFrag);
        }
        if (yiJiaFrag != null) {
            transaction.hide(yiJiaFrag);
        }
        if (findFrag != null) {
            transaction.hide(findFrag);
        }
        if (myFrag != null) {
            transaction.hide(myFrag);
        }
    }

    /**
     * 根据当前点击的项更新界面效果.
     */
    private void updateTabSelection(int tab) {
        // The bound 4 matches the four labels in tabViews; any tab value outside 0 to 3 would
        // clear all of them.
        for (int i = 0; i < 4; i++) {
            if (i == tab) {
                tabViews.get(i).setSelected(true);
            } else {
                tabViews.get(i).setSelected(false);
            }
        }
    }


    /**
     * Decides whether to fetch the service entry config: it fetches when enterBeans is empty, when
     * no cached entry exists, when the cache is over 12 hours old or when it belongs to another
     * hospital. Example: cached at hour 8, checked at hour 21, 13 hours have passed so a request
     * is sent. The request carries only the user type.
     */
    private void loadEnterInfo() {
        if (enterBeans != null && enterBeans.size() != 0) {
            BaseCacheBean baseCacheBean = CacheManager.getInstance(activity).getCache(enterConfigUrl);
            if (baseCacheBean == null) {
                LogUtil.i(true, TAG, "MainAct: loadEnterInfo: 无缓存数据获取医家配置信息");
                YiJiaEnterUploadBean yiJiaEnterUploadBean = new YiJiaEnterUploadBean();
                yiJiaEnterUploadBean.setUser_type(userInfo.getUser_type());
                ApiClient.getInstance(activity).getHospitalConfig(yiJiaEnterUploadBean);
                return;
            }
            long inputTime = baseCacheBean.getInputTime();
            long curTime = System.currentTimeMillis();
            // 12 hours is 43,200,000 ms, which fits in an int.
            int time = 12 * 60 * 60 * 1000;
            if (curTime - inputTime > time || userInfo == null ||
                    !userInfo.getHospital_id().equals(baseCacheBean.getCacheId())) {
                LogUtil.i(true, TAG, "MainAct: loadEnterInfo: 获取医家配置信息");
                YiJiaEnterUploadBean yiJiaEnterUploadBean = new YiJiaEnterUploadBean();
                yiJiaEnterUploadBean.setUser_type(userInfo.getUser_type());
                ApiClient.getInstance(activity).getHospitalConfig(yiJiaEnterUploadBean);
                return;
            } else {
                LogUtil.i(true, TAG, "MainAct: loadEnterInfo:12小时以内不获取医家配置信息");
            }
        } else {
            // With no entries in memory the cache is not consulted at all; the request is always
            // sent.
            LogUtil.i(true, TAG, "MainAct: loadEnterInfo: 无数据获取医家配置信息");
            YiJiaEnterUploadBean yiJiaEnterUploadBean = new YiJiaEnterUploadBean();
            yiJiaEnterUploadBean.setUser_type(userInfo.getUser_type());
            ApiClient.getInstance(activity).getHospitalConfig(yiJiaEnterUploadBean);
        }
    }

    /**
     * Rebuilds the order tab after new entry data. If it was never created nothing happens; if it
     * is showing, a fresh instance with the latest unfinishedOrder replaces it; otherwise it is
     * removed so the next switchTab(TAB_ORDER) finds no "TAG_2" fragment and builds a new one.
     */
    private void refreshYiJiaFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (yiJiaFrag == null) {
            return;
        }
        if (currentTab == TAB_ORDER) {
            yiJiaFrag = new YiJiaFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("unfinished_order", unfinishedOrder);
            if (pendingTab!=-1){
                bundle.putInt("data",pendingTab);
            }
            yiJiaFrag.setArguments(bundle);
            // replace removes every fragment added to this container, so the home, find and mine
            // fragments are rebuilt by switchTab when their tabs are next opened.
            transaction.replace(R.id.slidingpane_content, yiJiaFrag, "TAG_2").commitAllowingStateLoss();
        } else {
            transaction.remove(yiJiaFrag).commitAllowingStateLoss();
        }
    }

    /**
     * Tapping the overlay background closes the menu, the more button opens it, and tapping a
     * service item opens the screen for its type.
     */
    private void bindListeners() {
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseMenu();
            }
        });
        findViewById(R.id.am_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMore();
            }
        });
        adapter.setItemBinder(new FunctionViewAdapter.ItemBinder<YijiaEnterBean>() {
            @Override
            public void createItemView(int type, int position, final YijiaEnterBean bean) {
                // The entry type is parsed as an int, so a non-numeric type throws
                // NumberFormatException; the number picks both the analytics event and the screen
                // ActUtil opens.
                int intType = Integer.parseInt(bean.getType());
               reportServiceClick(intType);
                new ActUtil(intType).openAct(activity, "");
            }
        });
    }

    /**
     * Maps service types to analytics event names; types without a case, such as 4 or 8, report
     * nothing.
     */
    private void reportServiceClick(int intType) {

        switch (intType) {
            case 1:
                UMengUtil.toUMeng(activity, "click_stove", "function_index");
                break;
            case 2:
                UMengUtil.toUMeng(activity, "click_specialtreatment", "function_index");
                break;
            case 3:
                UMengUtil.toUMeng(activity, "click_afternoontea", "function_index");
                break;
            case 5:
                UMengUtil.toUMeng(activity, "click_didicar", "function_index");
                break;
            case 6:
                UMengUtil.toUMeng(activity, "click_washcar", "function_index");
                break;
            case 7:
                UMengUtil.toUMeng(activity, "click_check", "function_index");
                break;
            case 9:
                UMengUtil.toUMeng(activity, "click_housekeeping", "function_index");
                break;
            case 10:
                UMengUtil.toUMeng(activity, "click_cleaning", "function_index");
                break;
            case 11:
                UMengUtil.toUMeng(activity, "click_repair", "function_index");
                break;
            case 12:
                UMengUtil.toUMeng(activity, "click_washing", "function_index");
                break;
        }
    }

    /**
     * Fades the overlay from 1 to 0 over animDuration and sets it GONE at the end so it no longer
     * takes touches, slides the service grid down, and turns the cancel button from 0 to -45
     * degrees.
     */
    private void collapseMenu() {
        UMengUtil.toUMeng(activity, "click_eplus", "function_index");
        // Reset here so the next animateMenuIn runs its slide-in again.
        menuCollapsed = true;
        ObjectAnimator va = ObjectAnimator.ofFloat(moreLayout, "alpha", 1f, 0f);
        va.setDuration(animDuration);
        va.setInterpolator(new LinearInterpolator());
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                moreLayout.setVisibility(View.GONE);
            }
        });
        va.start();
        // Moves the grid down by twice its measured height; for a 300-pixel grid that is from 0 to
        // 600.
        ObjectAnimator move = ObjectAnimator.ofFloat(serviceView, "translationY", 0, serviceView.getMeasuredHeight() * 2);
        move.setDuration(animDuration).start();
        move.setInterpolator(new AccelerateInterpolator());
        move.start();
        // With fillAfter false the button returns to its plain look when the turn ends;
        // clearAnimation first drops the 90-degree hold left by clickMore.
        RotateAnimation rotate = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(0);
        rotate.setFillAfter(false);
        rotate.setDuration(animDuration);
        cancelButton.clearAnimation();
        cancelButton.startAnimation(rotate);
    }

    /**
     * Opens the overlay menu. When no entries are loaded yet it starts loadEnterInfo, whose reply
     * arrives later, and still shows the overlay at once.
     */
    void clickMore() {
        UMengUtil.toUMeng(activity, "click_eplus", "home_index");
        if (enterBeans == null || enterBeans.size() <= 0) {
            LogUtil.i(true, TAG, "MainAct: clickMore: [ggggggg2222]=");
            loadEnterInfo();
        }
        LogUtil.i(true, TAG, "MainAct: clickMore: [ggggggg111]=");
        moreLayout.setVisibility(View.VISIBLE);
        animateMenuIn();
        // Turns the cancel button by 90 degrees and, with fillAfter true, holds it there until
        // collapseMenu clears it.
        RotateAnimation rotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(0);
        rotate.setFillAfter(true);
        rotate.setDuration(animDuration);
        cancelButton.clearAnimation();
        cancelButton.startAnimation(rotate);
    }

    /**
     * Fades the overlay in from 0 to 1 over 450 ms and starts the grid's slide-up once the alpha
     * passes 0.1. Example: with the linear interpolator, 0.1 is reached about 45 ms in.
     * menuCollapsed is cleared at that point, so the slide starts only once per opening.
     */
    private void animateMenuIn() {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(450);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                moreLayout.setAlpha(animatedValue);
                if (animatedValue > 0.1 && menuCollapsed) {
                    menuCollapsed = false;
                    // Slides from one measured height below back to 0, decelerating, over
                    // animDuration.
                    ObjectAnimator move = ObjectAnimator.ofFloat(serviceView, "translationY", serviceView.getMeasuredHeight(), 0);
                    move.setDuration(animDuration);
                    move.setInterpolator(new DecelerateInterpolator());
                    move.start();
                }

            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        va.start();
    }

    /**
     * Switches tab for the three bottom containers and the find label; the mine tab also posts
     * event 85.
     */
    @Override
    public void onClick(View v) {
        // @description 底部栏点击处理
        switch (v.getId()) {
            case R.id.am_home_page:
                switchTab(TAB_HOME);
                break;
            case R.id.am_order_lay:
                switchTab(TAB_ORDER);
                break;
            case R.id.am_find_text:
                switchTab(TAB_FIND);
                break;
            case R.id.am_wode:
                switchTab(TAB_MINE);
                postEvent(new EventMessage(85, ""));
                break;

            default:
                break;
        }
    }

    /**
     * Checks for an app update at most once per stored date: the saved "updatetime" string is
     * compared with today's formatted date, and any difference sends a version check tagged 0. The
     * default "-1" never matches a date, so the first run always checks.
     */
    private void checkUpdate() {
        //判断是否需要检查更新
        String content1 = prefs.read("updatetime", "-1");
        long time = System.currentTimeMillis();
        String content2 = DateTimeUtil.getFormatDate(new Date(time));
        LogUtil.i(true, TAG, "MainAct: update: []content1=" + content1 + "    " + "content2=" + content2);
        //如果不相等,则检查更新
        if (!content2.equals(content1)) {
            UpdateVersionUploadBean bean = new UpdateVersionUploadBean();
            bean.setBuild(SysInfoUtil.getVersionCode(activity));
            // The tag 0 is what reply 41 requires before showing the update dialog and writing
            // today's date.
            ApiClient.getInstance(activity).checkVersion(bean, 0);
            LogUtil.i(true, TAG, "MainAct: update: [22222222333333333]=");
        }
    }


    /**
     * Handles bus events by their number; pushes, menu control, back navigation, cache clearing,
     * toasts, relocation and hospital choice each have their own case.
     */
    @Override
    public void onEventCore(EventMessage msg) {
        LogUtil.i(true, TAG, "MainAct: onEventMainThread: [0000000]=" + msg.toString());
        switch (msg.event) {
            case 72:

                break;
            case 79:
                // Only push beans with push_type "1" and a non-empty refresh code go further; the
                // refresh code is then checked with contains, and the first matching branch wins.
                JpushBean bean = (JpushBean) msg.data;
                LogUtil.i(true, TAG, "MainAct: onEventMainThread: [11111111111]=" + bean);
                if (bean == null || !bean.getPush_type().equals("1") ||
                        AbStrUtil.isEmpty(bean.getRefresh_code())) {
                    return;
                }
                String refresh_code = bean.getRefresh_code();
                if (refresh_code.contains("myred")) {
                    requestOrderStatus();
                } else if (refresh_code.contains("myhome")) {
                    LogUtil.i(true, TAG, "onViewEvent: 极光推送刷新订单");
                    // isTopActivity comes from ActBase; when this screen is not on top, or not
                    // showing home, only event 134 is posted, and event 117 is posted when home is
                    // visible.
                    if (!isTopActivity()) {
                        LogUtil.i(true, TAG, "onViewEvent: MainAct不在栈顶则发送刷新标识");
                        postEvent(new EventMessage(134, ""));
                    } else if (currentTab == TAB_HOME) {
                        LogUtil.i(true, TAG, "onViewEvent: 当首页显示时由订单判断是刷新还是设置刷新标识");
                        postEvent(new EventMessage(117, ""));
                    } else {
                        LogUtil.i(true, TAG, "onViewEvent: 当首页不显示时只发送刷新标志");
                        postEvent(new EventMessage(134, ""));
                    }
                } else if (refresh_code.contains("catering-list")
                        || refresh_code.contains("cars-list")) {
                    LogUtil.i(true, TAG, "onViewEvent: 极光推送刷新订单");
                    // For catering or car list codes, event 135 with the code is posted only when
                    // this screen is on top and the order tab is showing; otherwise event 81 with
                    // the code.
                    if (!isTopActivity()) {
                        LogUtil.i(true, TAG, "onViewEvent: MainAct不在栈顶则发送刷新标识");
                        postEvent(new EventMessage(81, refresh_code));
                    } else {
                        LogUtil.i(true, TAG, "onViewEvent: MainAct在栈顶");
                        if (currentTab == TAB_ORDER) {
                            LogUtil.i(true, TAG, "onViewEvent: 当首页显示时由订单判断是刷新还是设置刷新标识");
                            postEvent(new EventMessage(135, refresh_code));
                        } else {
                            LogUtil.i(true, TAG, "onViewEvent: 当首页不显示时只发送刷新标志");
                            postEvent(new EventMessage(81, refresh_code));
                        }
                    }
                } else if (refresh_code.contains("hall-info")) {
                    // A "hall-info" code posts three events in this order: 81 with an empty
                    // payload, then 137, then 136 with the code.
                    LogUtil.i(true, TAG, "onViewEvent: 极光推送刷新堂吃");
                    postEvent(new EventMessage(81, ""));
                    postEvent(new EventMessage(137, ""));
                    postEvent(new EventMessage(136, refresh_code));
                } else if (refresh_code.contains("myorderred")) {
                    requestUnreadCount();
                }
                break;
            case 138:
                // The menu is closed only when the overlay is visible, so a closed menu does not
                // animate again.
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    collapseMenu();
                    menuCollapsed = true;
                }
                break;
            case 139:
                clickMore();
                break;
            case 83:
                goBack();
                break;
            case 90:
                // Sets the flag onResume reads to show the home tab again when the screen returns.
                needReloadHome = true;
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    collapseMenu();
                    menuCollapsed = true;
                }
                break;
            case 143:
                // Removes the cached token entry so the next payment request fetches a new one.
                CacheManager.getInstance(activity).deleteCache("https://pay.medportal.example/build/token");
                LogUtil.i(true, TAG, "MainAct: onViewEvent: 清除token缓存");
                break;
            case 133:
                showToast((String) msg.data);
                break;
            case 105:
                requestOrderStatus();
                break;
            case 149:
                // With an existing client, location restarts; without one, the permission request
                // builds the client when granted.
                if (locationClient != null) {
                    LogUtil.i(true, TAG, "MainAct: onViewEvent: 请求重新定位");
                    locationClient.stop();
                    locationClient.start();
                } else {
                    requestLocationPermission();
                }
                break;
            case 147:
                // msg.data must be a HospitalChildBean; the choice refilters the entries, is saved
                // as history and records the choice time, which can lengthen the scan span.
                selectedHospital = (HospitalChildBean) msg.data;
                filterEnterBeans(selectedHospital.getId());
                prefs.write("history_hospital", selectedHospital.getId());
                recordLocationTime();
                break;
        }
    }

    /**
     * Handles HTTP replies by event number; the progress dialog is dismissed for every reply
     * before any branch.
     */
    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        dismissProgress();
        if (msg.success) {
            switch (msg.event) {
                case 57:
                    // Only replies tagged 1, as sent by requestHospitalConfig, are handled here;
                    // other hospital replies return at once.
                    if (msg.mOther == null || msg.mOther.length <= 0
                            || ((int) msg.mOther[0]) != 1) {
                        return;
                    }
                    HospitalInfoBean hospitalInfo = (HospitalInfoBean) msg.data;
                    // Called before the null check because saveHospitalSettings handles null
                    // itself by sending the request again.
                    saveHospitalSettings(hospitalInfo);
                    if (hospitalInfo == null) {
                        break;
                    }
                    // The id is set to the user's hospital so that isWithinRange can load this
                    // record by that id later.
                    hospitalInfo.setId(userInfo.getHospital_id());
                    DbDataManager.getInstance(activity).saveHospitalInfo(hospitalInfo);
                    new SharedXmlUtil(getApplicationContext()).write("hospital_name", hospitalInfo.getDisplay_name());
                    break;
                case 111:
                    // Only the first successful reply 111 is handled while needsSignCheck is true;
                    // a failed reply 116 turns it back on.
                    if (!needsSignCheck){
                        return;
                    }
                    needsSignCheck=false;
                    // A launch with a tab request records the sign time as now and clears
                    // initialTab instead of signing in; other launches go through loadSignStatus.
                    // The stored form is user id, dash, milliseconds, such as "42-5000".
                    if (initialTab>-1){
                        initialTab = -1;
                        long time = System.currentTimeMillis();
                        prefs.write("sign_time",userInfo.getId()+"-"+time);
                    }else {
                        loadSignStatus();
                    }
                    checkUpdate();
                    break;
                case 71:
                    // The bean is kept for fragments created later; unRead "1" flags both the
                    // badge and the message badge, and any other value clears them.
                    hongDianBean = (HongDianBean) msg.data;
                    String unRead2 = hongDianBean.getUnRead();
                    if (unRead2 != null && unRead2.equals("1")) {
                        hongDianIndicator.setFocus(0);
                        hongDianMessageIndicator.setFocus(0);
                    } else {
                        hongDianIndicator.setFocus(-1);
                        hongDianMessageIndicator.setFocus(-1);
                    }
                    break;
                case 69:
                    loadEnterData(msg);
                    break;
                case 116:
                    long time = System.currentTimeMillis();
                    prefs.write("sign_time",userInfo.getId()+"-"+time);
                    break;
                case 73:
                    requestOrderStatus();
                    break;
                case 119:
                    // The unfinished-order badge is flagged when the canteen count or the car
                    // count is above 0, and cleared for a null bean or zero counts.
                    unfinishedOrder = (UnfinishedOrderBean) msg.data;
                    if ((unfinishedOrder!=null)&&(unfinishedOrder.getCanteen_info().getCount() > 0
                            || unfinishedOrder.getCar_info().getCount() > 0)) {
                        unfinishedOrderIndicator.setFocus(0);
                    } else {
                        unfinishedOrderIndicator.setFocus(-1);
                    }
                    break;
            }
        } else {
            // These four codes are handled as a failed login: the flag stops onResume's work,
            // event 107 carries the description, both timers are recovered and all notifications
            // are cancelled. The method returns before the per-event handling below.
            if (msg.code !=null&&(msg.code.equals("0247") || msg.code.equals("2") ||
                    msg.code.equals("3") || msg.code.equals("4"))) {
                authFailed = true;
                postEvent(new EventMessage(107, msg.description));
                orderRefreshTimer.recoverTimer();
                messageRefreshTimer.recoverTimer();
                NotificationManager manager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
                return;
            }
            LogUtil.i(true, TAG, "MainAct: onEventMainThread: [mmmmmm]=" + msg.code + "   iii" + msg.description);
            LogUtil.i(true, TAG, "MainAct: onEventMainThread: [不可能11111]=" + msg.code + "   yyy" + msg.event);
            switch (msg.event) {
                // Failures for these events are dropped with no toast; events not listed show
                // msg.description as a toast.
                case 23:
                case 42:
                case 65:
                case 67:
                case 68:
                case 69:
                case 71:
                case 76:
                case 107:
                case 119:
                case 131:
                case 132:
                case 133:
                    break;
                case 116:
                    LogUtil.i(true, TAG, "MainAct: onEventMainThread: [qqqqqq]=" + msg.code);
                    // Turns the sign check back on; code "0210" is still recorded as a sign time
                    // for this user.
                    needsSignCheck=true;
                    if ("0210".equals(msg.code)) {
                        LogUtil.i(true, TAG, "MainAct: onEventMainThread: [ttttt]=" + msg.code);
                        long time = System.currentTimeMillis();
                        prefs.write("sign_time", userInfo.getId() + "-" + time);
                    }
                    break;
                case 41:
                    // Only replies tagged 0 by checkUpdate go on; the dialog is shown and today's
                    // date stored, so checkUpdate skips further checks today.
                    if (((int) msg.mOther[0]) != 0) {
                        return;
                    }
                    UpdateBean upBean = (UpdateBean) msg.data;
                    new AppUpdateUtil().showDialog(activity, upBean);
                    String dateStr = DateTimeUtil.getFormatDate(new Date(System.currentTimeMillis()));
                    prefs.write("updatetime", dateStr);
                    break;
                default:
                    LogUtil.i(true, TAG, "MainAct: onEventMainThread: [lllllll]=" + msg.description);
                    showToast(msg.description);
                    break;
            }
        }
    }

    /**
     * Sends a sign-in when the stored record belongs to another user or is from an earlier date.
     * The default last time is one day and one second before now, so with no record the same-date
     * check normally fails and a sign-in is sent. A record that does not split into exactly two
     * parts on "-" counts as another user.
     */
    private void loadSignStatus() {
        long time = System.currentTimeMillis();
        long lastEnterTime = time - 86401 * 1000;
        String signRate=prefs.read("sign_time", "");
        if (!AbStrUtil.isEmpty(signRate)){
            String[] texts = signRate.split("-");
            if (texts.length == 2 && texts[0].equals(userInfo.getId())) {
                lastEnterTime = Long.valueOf(texts[1]);
            }else {
                LogUtil.i(true, TAG, "MainAct: loadSign: 不同人签到");
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.setUser_id(userInfo.getId());
                ApiClient.getInstance(activity).signIn(commonRequest);
                return;
            }
        }
        LogUtil.i(true, TAG, "MainAct: loadSign: [curTime,lastTime]="+time+","+lastEnterTime);
        if (DateTimeUtil.isTheSameDate(time, lastEnterTime)) {
            LogUtil.i(true, TAG, "MainAct: loadSign:同一天 不签到");
            return;
        }
        LogUtil.i(true, TAG, "MainAct: loadSign: 签到");
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUser_id(userInfo.getId());
        ApiClient.getInstance(activity).signIn(commonRequest);
    }

    /**
     * Registers four push tags built from the province, city and area of the reply and the user's
     * hospital id; example province id 11 gives "provinceid_11". A null reply or an empty is_epay
     * value sends the hospital request again.
     */
    private void saveHospitalSettings(HospitalInfoBean hospitalInfo) {
        if (hospitalInfo == null) {
            requestHospitalConfig();
            return;
        }
        String province = hospitalInfo.getProvince_id();
        Set<String> tags = new HashSet<>();
        String provinceId = "provinceid_" + province;
        String cityId = "cityid_" + hospitalInfo.getCity_id();
        String areaId = "areaid_" + hospitalInfo.getArea_id();
        String hospitalId = "hospitalid_" + userInfo.getHospital_id();
        tags.add(provinceId);
        tags.add(cityId);
        tags.add(areaId);
        tags.add(hospitalId);
        CustomApplication.getInstance().setPushTags(tags);
        String is_epay = hospitalInfo.getIs_epay();
        if (StringUtils.isEmpty(is_epay)) {
            requestHospitalConfig();
        } else {
            is_epay.equals("1");
        }

    }


    /**
     * Refills enterBeans from reply 69 with open entries of types 1 to 14, fills missing titles
     * from the servicetype array and handles the sub-hospital entry. It then saves the whole reply
     * list to the database and gives the adapter either a sub-hospital filtered list or
     * enterBeans.
     */
    private void loadEnterData(HttpMessage2 msg) {
        List<YijiaEnterBean> list = (List<YijiaEnterBean>) msg.data;
        if (enterBeans == null) {
            enterBeans = new ArrayList<>();
        }
        // The list is refilled in place rather than replaced, keeping the same instance that was
        // passed to ServiceAdapter in bindViews.
        if (enterBeans.size() > 0) {
            // The list is cleared and refilled rather than replaced, since ServiceAdapter holds
            // this same instance from bindViews.
            enterBeans.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            YijiaEnterBean bean = list.get(i);
            LogUtil.i(true, TAG, "MainAct: initYiJiaEnterData: ="
                    + bean.toString());
            String service_open = bean.getService_open();
            if (service_open != null && service_open.equals("1")) {
                int type = Integer.parseInt(bean.getType());
                // Accepts types 1 to 14: 0, 15 and 16 are all dropped. Example: an open entry of
                // type 7 is kept and also posts event 127.
                if ((type > 0 && type < 16)&&type!=15) {
                    if (AbStrUtil.isEmpty(bean.getFunction_title())) {
                        loadServiceTypeNames();
                        bean.setFunction_title(serviceTypeNames.get(type));
                    }
                    if (type == 7) {
                        postEvent(new EventMessage(127, ""));
                    }
                    enterBeans.add(bean);
                }
            } else if (Integer.parseInt(bean.getType()) == 1002){
                postEvent(new EventMessage(145, bean));
                subHospitals = bean.getHospital_subordinate();
                // With two or more sub-hospitals the saved history choice is restored if it is
                // still listed, else the first is used; the choice is saved, posted as event 146,
                // and location permission is requested. Otherwise the history is cleared and event
                // 151 is posted.
                if (subHospitals != null && subHospitals.size() >= 2) {
                    //历史选择
                    String history = prefs.read("history_hospital", "");
                    if (!AbStrUtil.isEmpty(history)) {
                        for (HospitalChildBean item : subHospitals) {
                            if (item.getId().equals(history)) {
                                selectedHospital = item;
                                break;
                            }
                        }
                        // If the history id is not listed, an earlier selectedHospital stays; the
                        // first sub-hospital is used only when none was chosen before.
                        if (selectedHospital == null) {
                            selectedHospital = subHospitals.get(0);
                        }
                    } else {
                        selectedHospital = subHospitals.get(0);
                    }
                    prefs.write("history_hospital", selectedHospital.getId());
                    postEvent(new EventMessage(146, selectedHospital));
                    requestLocationPermission();
                } else {
                    prefs.write("history_hospital", "");
                    postEvent(new EventMessage(151, ""));
                }

            }
        }
        // The full unfiltered reply list is stored as JSON for this user and hospital;
        // filterEnterBeans reads that stored copy back.
        YIjIaEnterDataBean enterDataBean = new YIjIaEnterDataBean();
        enterDataBean.setData(JSON.toJSONString(list));
        enterDataBean.setHospitalId(userInfo.getHospital_id());
        enterDataBean.setUserId(userInfo.getId());
        DbDataManager.getInstance(activity).saveEnterData(enterDataBean);
        if (selectedHospital != null) {
            filterEnterBeans(selectedHospital.getId());
        } else {
            adapter.setData(enterBeans);
        }
        // Event 118 carries the sub-hospital list, which can be null when no type 1002 entry has
        // arrived.
        postEvent(new EventMessage(118, subHospitals));
        refreshYiJiaFragment();
    }

    /**
     * Builds the type-to-name map once; later calls return at once. A type beyond the array length
     * gets a null title from SparseArray.get.
     */
    private void loadServiceTypeNames() {
        if (serviceTypeNames != null) {
            return;
        }
        serviceTypeNames = new SparseArray<>(16);
        String[] names = activity.getResources().getStringArray(R.array.servicetype);
        for (int i = 0; i < names.length; i++) {
            serviceTypeNames.put(i, names[i]);
        }

    }

    // 两次退出程序
    private long exitTime = 0;

    /**
     * The back key is always consumed. A visible menu is closed first; otherwise the first press
     * shows a toast and a second press within 2000 ms finishes. Example: presses 1500 ms apart
     * exit, while 2500 ms apart only show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 更多菜单展开时先收起,否则两次返回退出
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    collapseMenu();
                    menuCollapsed = true;
                } else {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        exitTime = System.currentTimeMillis();
                        showToast("再按一次退出");
                    } else {
                        finish();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On each resume: shows home again if requested, stops if login failed, checks sign-in once
     * the first reply 111 is handled, then checks entry data and location.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needReloadHome) {
            needReloadHome=false;
            switchTab(TAB_HOME);
            pendingTab=-1;
        }
        if (authFailed){
            return;
        }
        if (!needsSignCheck) {
            loadSignStatus();
        }
        loadEnterInfo();
        startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location runs only while visible; onResume calls startLocation again, which may wait out
        // the longer span.
        stopLocation();
    }

    @Override
    public void onDestroy() {
        // Recovers both timers and clears the shopping car data held on the application.
        orderRefreshTimer.recoverTimer();
        messageRefreshTimer.recoverTimer();
        CustomApplication.getInstance().shoppingCar = null;
        CustomApplication.getInstance().shoppingCarMap = null;
        //关闭百度定位
        if (locationClient != null) {
            // The stored choice time is deleted only when a client existed, so the next screen's
            // startLocation does not wait out an old one-hour span.
            prefs.delete("choose_hospital_time");
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the stored entries for this user that fit a sub-hospital: entries tied to another
     * sub-hospital and type "15" entries are removed. Example: for id "A", entries with sub ids
     * "", "A" and "B" keep "" and "A". The open and type range checks of loadEnterData are not
     * applied to this stored list.
     */
    private void filterEnterBeans(String id) {
        List<YijiaEnterBean> list = DbDataManager.getInstance(activity).getEnterList(userInfo.getId());
        if (list == null){
            return;
        }
        Iterator<YijiaEnterBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            YijiaEnterBean bean = iterator.next();
            if ((!AbStrUtil.isEmpty(bean.getHospital_subordinate_id()) && !bean.getHospital_subordinate_id().equals(id))
                    || bean.getType().equals("15")) {
                iterator.remove();
            }
        }
        adapter.setData(list);
    }

    /**
     * Asks for coarse location; when granted, any earlier client is unregistered and stopped, then
     * a new one is built with GPS on, bd09ll coordinates and a 20,000 ms scan span. That 20,000
     * value is what recordLocationTime and startLocation check for.
     */
    private void requestLocationPermission() {
        new PermissionUtils(activity,
                new PermissionUtils.PerListener() {

                    @Override
                    public void onPermissionSuccess() {
                        if (locationClient != null) {
                            locationClient.unRegisterLocationListener(MainAct.this);
                            locationClient.stop();
                        }
                        locationClient = new LocationClient(getApplicationContext());
                        locationClient.registerLocationListener(MainAct.this);
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);
                        option.setCoorType("bd09ll");
                        option.setScanSpan(20000);
                        locationClient.setLocOption(option);
                        startLocation();
                    }

                    @Override
                    public void onPermissionFail() {
                        // A refusal posts event 151, the same event used when location fails.
                        postEvent(new EventMessage(151, ""));
                    }

                    @Override
                    public int continuePermissionRequest() {
                        return R.string.request_hospital_permission;
                    }
                }, "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * For a GPS, network or offline fix, finds the position of the saved sub-hospital, walks the
     * sub-hospitals tracking the nearest, and stops at the first one within range, offering a
     * switch when it is not the saved one. Event 148 then carries the nearest seen. Example with a
     * 500 m radius and distances 900, 300, 120: index 1 is in range, so the loop stops there and
     * 148 carries index 1.
     */
    @Override
    public void onReceiveLocation(final BDLocation location) {
        int locType = location.getLocType();
        if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation) {
                // subHospitals and selectedHospital are both set in loadEnterData before the
                // permission request that starts location.
                int curIndex=0;
                int minIndex=0;
                double minDistance = 0;
                for (HospitalChildBean item : subHospitals){
                    if (item.getId().equals(selectedHospital.getId())){
                        curIndex = subHospitals.indexOf(item);
                        break;
                    }
                }
                for (int i = 0; i < subHospitals.size(); i++) {
                    final HospitalChildBean child = subHospitals.get(i);
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    double flat = child.getFlat();
                    double flng = child.getFlng();
                    double distance = distanceMeters(latitude, longitude, flat, flng);
                    // The first distance seeds the minimum, so minIndex stays 0 unless a later one
                    // is strictly closer.
                    if (i==0){
                        minDistance=distance;
                    }
                    if (minDistance>distance){
                        minDistance=distance;
                        minIndex=i;
                    }
                    boolean isInner=isWithinRange(location,child);
                    if (isInner){
                        // Finding any sub-hospital in range records the time, which lengthens the
                        // scan span to one hour.
                        recordLocationTime();
                        LogUtil.i(true, TAG, "MainAct: onReceiveLocation: i="+i+",curIndex="+curIndex);
                        if (i!=curIndex) {
                            // One dialog is reused across fixes; its content and listener are
                            // replaced each time.
                            if (hospitalDialog == null) {
                                hospitalDialog = new DialogEh(activity);
                            }
                            hospitalDialog.setContent(getString(R.string.ninyizaishifouqiehuan, child.getName()));
                            hospitalDialog.setClickListener(new DialogEh.ClickListener() {
                                @Override
                                public void onConfirm(View view) {
                                    filterEnterBeans(child.getId());
                                    selectedHospital = child;
                                    postEvent(new EventMessage(146, child));
                                    prefs.write("history_hospital", child.getId());
                                }

                                @Override
                                public void onCacel(View view) {

                                }

                                // Dismissing the dialog, whether by confirm or cancel, posts event
                                // 151.
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    postEvent(new EventMessage(151, ""));
                                }
                            });
                            hospitalDialog.show();
                            locationDialogUnshown=false;

                        }else {
                            postEvent(new EventMessage(151, ""));
                        }
                        break;
                    }
                }
            postEvent(new EventMessage(148, subHospitals.get(minIndex)));
            if (locationDialogUnshown) {
                postEvent(new EventMessage(151, ""));
            }
            LogUtil.i(true, TAG, "MainAct: onReceiveLocation: minDistance="+minDistance+",bean="+subHospitals.get(minIndex));
        } else {
            LogUtil.i(true, TAG, "MainAct: onReceiveLocation: 定位失败");
            postEvent(new EventMessage(151, ""));
        }
    }

    /**
     * Stores the current time as the choice time and, while the scan span is still 20,000 ms,
     * changes it to 3,600,000 ms, the one hour span that startLocation compares against.
     */
    private void recordLocationTime() {
        prefs.write("choose_hospital_time", System.currentTimeMillis());
        if (locationClient != null && locationClient.getLocOption().getScanSpan() == 20000) {
            LogUtil.i(true, TAG, "MainAct: changeLocationScanSpan: =");
            locationClient.getLocOption().setScanSpan(3600000);
        }
    }

    /**
     * Starts location only when a client exists and its span allows it. A span of 20,000 ms starts
     * at once; a span of 0 never starts; a longer span waits for that long after the stored choice
     * time. Example: span 3,600,000 and a choice 40 minutes ago gives 2,400,000, which is less, so
     * no start.
     */
    private void startLocation() {
        if (locationClient == null) {
            return;
        }
        int curSpan = locationClient.getLocOption().getScanSpan();
        LogUtil.i(true, TAG, "MainAct: startLocation: =" + curSpan);
        if (curSpan > 20000) {
            long lastTime = prefs.read("choose_hospital_time", 0L);
            long curTime = System.currentTimeMillis();
            if (curTime - lastTime < curSpan) {
                LogUtil.i(true, TAG, "MainAct: startLocation: 未到1小时不定位");
                return;
            }
        } else if (curSpan == 0) {
            return;
        }
        LogUtil.i(true, TAG, "MainAct: startLocation: 开始定位");
        locationClient.start();
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * A location within the service radius of the sub-hospital counts as in range. The radius is
     * read once from the stored hospital's range, with 500 m when empty. Example: range "800" and
     * a distance of 650 m returns true.
     */
    private boolean isWithinRange(BDLocation location,HospitalChildBean hospitalInfo) {
        if (location==null){
            return false;
        }
        if (serviceRadius==-1){
            HospitalInfoBean hospitalInfoBean = DbDataManager.getInstance(activity).getHospitalInfo(userInfo.getHospital_id());
            String range = hospitalInfoBean.getRange();
            if (AbStrUtil.isEmpty(range)){
                serviceRadius=500.0;
            }else {
                serviceRadius=Double.parseDouble(range);
            }
        }
        double distance = distanceMeters(hospitalInfo.getFlat(), hospitalInfo.getFlng(),location.getLatitude(),location.getLongitude() );
        return distance<=serviceRadius;
    }

    /**
     * Location.distanceBetween writes the distance in meters into result[0]; Math.abs keeps the
     * returned value non-negative.
     */
    private double distanceMeters(double latitude , double longitude ,double flat,double flng) {
        float result[] = new float[1];
        Location.distanceBetween(latitude,longitude,flat,flng, result);
        return Math.abs(result[0]);
    }
}
