/*
 * Shows one canteen dish's web detail page in a WebView and keeps the app-wide cart in step with
 * the quantity buttons on that page. initData reads the dish, reserve shop, yijia and
 * booking-window extras from the Intent, then sums the current cart into dishCount and totalMoney.
 * It then builds the page address and loads it. The page calls back through the "jsobj" bridge to
 * add or remove the dish. Each change is written into CustomApplication's shoppingCar, or for type
 * 13 into shoppingCarMap, and an EventMessage 70 or 71 is posted so onEventCore can update the
 * badge and total. The confirm button passes totalMoney and the type to the next screen.
 */
package com.peltania.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.CanteenMealListBean;
import com.peltania.bean.H5DishDetail;
import com.peltania.bean.ItemDishInfo;
import com.peltania.bean.ReservationNoticeBean;
import com.peltania.bean.ShareInfo;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.DbDataManager;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.H5Util;
import com.peltania.utils.ImageUtil;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.utils.SysInfoUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.view.CircleView;
import com.peltania.view.TextViewEh;
import com.peltania.wxapi.WxApiHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class CanteenDishDetailAct extends ActBase {
    private final String TAG = CanteenDishDetailAct.class.getSimpleName();
    /**
     * Prefix placed before every money text; read from resources in initData before the first
     * showTotal call.
     */
    String currencySymbol;
    TextViewEh pageTitleView;
    private TextViewEh moneyView;
    /**
     * Hosts the dish page; it is paused, resumed and destroyed along with the activity below.
     */
    WebView webView;
    /**
     * Badge with the number of units in the cart; refreshDishBadge hides it through alpha when the
     * count is zero.
     */
    CircleView dishNumView;
    //商品详情
    CanteenMealListBean mealListBean;
    //当前商品列表的当前商品
    ItemDishInfo dishInfo;
    //已点商品的总价
    private String totalMoney = "0";
    //菜品数量
    int dishCount;
    //预定菜品
    private ItemDishInfo reserveDish;
    //易家入驻
    YijiaEnterBean yijiaBean;
    //餐厅类型
    private int dishType = -1;
    //预定工作时间
    private ReservationNoticeBean reservationNotice;
    //商品详情页所在主机
    private String dishPageHost;
    //当前加载的页面地址
    private volatile String currentPageUrl;

    /**
     * Stores this instance in activity, which the DB lookups, toasts, dialogs and bridge methods
     * below use as their context.
     */
    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order matters here: views are bound before refreshSelectedDishes writes into them,
        // and the cart is read before buildDishUrl, because the URL carries dishInfo's current
        // quantity.
        setContentView(R.layout.act_canteen_dish_detail);
        onExtraInt(R.color.bg_title);
        currencySymbol = getResources().getString(R.string.renminbi_);
        bindViews();
        setClickListeners();
        Intent intent = getIntent();
        // Every extra may be absent and then stays null; mealListBean is read without a null check
        // by buildDishUrl and the bridge.
        mealListBean = (CanteenMealListBean) intent.getSerializableExtra("data");
        reserveDish = (ItemDishInfo) intent.getSerializableExtra("reserve_dish");
        yijiaBean = (YijiaEnterBean) intent.getSerializableExtra("yijia");
        reservationNotice = (ReservationNoticeBean) intent.getSerializableExtra("reserve_work_time");
        //餐厅类型
        dishType = intent.getIntExtra("type", -1);
        //易家入驻
        if (dishType == -1) {
            // When no "type" extra was sent, the type comes from the yijia bean's string type;
            // Integer.parseInt throws if that string is not a whole number.
            if (yijiaBean != null) {
                dishType = Integer.parseInt(yijiaBean.getType());
            }
        }
        //刷新已选商品数量
        refreshSelectedDishes();
        // With an empty cart the count is 0, so the badge starts hidden.
        refreshDishBadge();
        String url = buildDishUrl();
        loadWebPage(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused with the activity, so its page work stops while the
        // screen is hidden.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the WebView's resources when the window goes away; the field keeps pointing at
        // the destroyed view.
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Builds the page address from the base path plus the dish id, and lets H5Util.getUrl add the
     * H5DishDetail fields. For example, a dish already in the cart with num 2 sends app_number
     * "2", and a dish not in the cart sends "0". A type that was never set is sent as "-1".
     */
    private String buildDishUrl() {
        int num = 0;
        if (dishInfo != null) {
            num = dishInfo.getNum();
        }
        // The stored user record supplies hospital_id; buildDishUrl does not check it for null.
        UserInfoBean userInfo = DbDataManager.getInstance(activity).getUserInfo();
        H5DishDetail detail = new H5DishDetail();
        detail.setCanteen_type(dishType + "");
        detail.setApp_number(num + "");
        detail.setDevicetype("android");
        detail.setHospital_id(userInfo.getHospital_id());

        StringBuilder sb = new StringBuilder();
        sb.append("https://h5.canteen.example//Canteen_food/info/");
        sb.append(mealListBean.getId());
        H5Util h5Util = new H5Util(sb.toString());
        String url = h5Util.getUrl(detail);
        LogUtil.i(true, TAG, "CanteenDishDetailAct: onCreateView: [0000000]=" + url);
        return url;
    }

    /**
     * 累计已点商品
     */
    private void showTotal() {
        // Writes the count and the formatted total, for example totalMoney "33" shown as the
        // currency symbol followed by toCommonMoney's form of 33.
        dishNumView.setText("" + dishCount);
        String totalM = Arithmetic.toCommonMoney("" + totalMoney);
        moneyView.setText(currencySymbol + totalM);
    }

    //刷新已选商品
    void refreshSelectedDishes() {
        // Only type 13 and the type that matches shoppingCar read a cart. Any other type shows the
        // initial count 0 and total "0".
        if (dishType == 13 || isCartType()) {
            // A missing shop entry or any other failure is only logged. Sums already added remain,
            // and showTotal still runs.
            try {
                if (dishType == 13) {
                    //取出本店所有的点餐
                    dishInfo = CustomApplication.getInstance().shoppingCarMap.get(reserveDish.getCode()).mItemDishInfo.get(mealListBean.getId());
                    // Type 13 keeps a separate cart per shop in shoppingCarMap, keyed by the
                    // reserve dish's code; dishInfo is this dish's entry in that cart, or null.
                    LinkedHashMap<String, ItemDishInfo> mItemDishInfo = CustomApplication.getInstance().shoppingCarMap.get(reserveDish.getCode()).mItemDishInfo;
                    accumulateDishes(mItemDishInfo);
                } else {
                    //取出本店所有的点餐
                    dishInfo = CustomApplication.getInstance().shoppingCar.mItemDishInfo.get(mealListBean.getId());
                    // Other cart types use the single shoppingCar; dishInfo is the same object the
                    // cart holds, so later changes to its num show in the cart too.
                    LinkedHashMap<String, ItemDishInfo> mItemDishInfo = CustomApplication.getInstance().shoppingCar.mItemDishInfo;
                    accumulateDishes(mItemDishInfo);
                }
            } catch (Exception e) {
                LogUtil.i(true, TAG, "CanteenLinked2Act: getDishsInfo: [.......]=" + e);
            }
            showTotal();
        } else {
            showTotal();
        }
    }

    /**
     * True when this screen's type equals the type of the shared shoppingCar; this decides which
     * cart the confirm button checks.
     */
    private boolean isCartType() {
        return dishType == CustomApplication.getInstance().shoppingCar.getType();
    }

    /**
     * Adds num times menu_price for every entry onto the current totals, without resetting them.
     * For example, entries 2 × "12.5" and 1 × "8" move totalMoney from "0" to 33 and dishCount
     * from 0 to 3.
     */
    private void accumulateDishes(LinkedHashMap<String, ItemDishInfo> mItemDishInfo) {
        for (Map.Entry<String, ItemDishInfo> m : mItemDishInfo.entrySet()) {
            ItemDishInfo itemDish = m.getValue();
            totalMoney = Arithmetic.jia(totalMoney, Arithmetic.cheng("" + itemDish.getNum(), itemDish.getDishBean().getMenu_price()));
            dishCount += itemDish.getNum();
        }
    }

    //初始化控件
    private void bindViews() {
        webView = (WebView) findViewById(R.id.acdd_webview);
        pageTitleView = (TextViewEh) findViewById(R.id.acdd_title_name);
        dishNumView = (CircleView) findViewById(R.id.acdd_dish_num);
        moneyView = (TextViewEh) findViewById(R.id.acdd_money_curent);
    }

    //注册控件事件
    private void setClickListeners() {
        // Back leaves through goBack without touching the cart.
        findViewById(R.id.acdd_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Confirm first drops this dish from the cart if its quantity has reached 0, then moves on
        // only when something is left to order.
        findViewById(R.id.acdd_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengUtil.toUMeng(activity, "click_submit", "food_detail");

                // Types with no matching cart can never submit and only get the "choose a dish"
                // toast.
                if (dishType != 13 && !isCartType()) {
                    showToastRes(R.string.qingxuanzecai);
                } else if (dishType == 13) {
                    // A zero-quantity entry left by the minus button is removed here, so it does
                    // not reach the order screen.
                    if (dishInfo != null && dishInfo.getNum() == 0) {
                        CustomApplication.getInstance().shoppingCarMap.get(reserveDish.getCode()).mItemDishInfo.remove(dishInfo.getId());
                    }
                    // For type 13 the gate is this screen's dishCount, not the size of the cart
                    // map.
                    if (dishCount <= 0) {
                        showToastRes(R.string.qingxuanzecai);
                    } else {
                        if (dishType == 13) {
                            Intent intent = new Intent();
                            intent.putExtra("TOTALMOENY", totalMoney + "");
                            intent.putExtra("type", dishType + "");
                            // Starts the order screen and then closes this one, so going back from
                            // the order skips the detail page.
                            startIntentToClass(intent, ReserveOrderAct.class);
                            goBack();
                        }
                    }
                } else {
                    // The null check on the map covers a cart that was never filled.
                    if (dishInfo != null && dishInfo.getNum() == 0 && CustomApplication.getInstance().shoppingCar.mItemDishInfo != null) {
                        CustomApplication.getInstance().shoppingCar.mItemDishInfo.remove(dishInfo.getId());
                    }
                    // For the shared cart the gate is the number of entries left in the map, not
                    // dishCount.
                    if (CustomApplication.getInstance().shoppingCar.mItemDishInfo != null && CustomApplication.getInstance().shoppingCar.mItemDishInfo.size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("TOTALMOENY", totalMoney + "");
                        intent.putExtra("type", dishType + "");
                        intent.putExtra("data", yijiaBean);
                        startIntentToClass(intent, CanteenSettlementLinkedAct.class);
                        goBack();
                    } else {
                        showToastRes(R.string.qingxuanzecai);
                    }
                }
            }
        });
    }

    /**
     * True only for an https address whose host matches the host of the first loaded URL, ignoring
     * case. A null address, or no host recorded yet, gives false. Navigation and the user-info
     * bridge both rely on this.
     */
    private boolean isDishPage(String pageUrl) {
        if (pageUrl == null || dishPageHost == null) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        return "https".equalsIgnoreCase(uri.getScheme()) && dishPageHost.equalsIgnoreCase(uri.getHost());
    }

    @SuppressLint("JavascriptInterface")
    private void loadWebPage(String url) {
        // The host is taken from the starting URL before anything loads, so every later isDishPage
        // check compares against it.
        dishPageHost = Uri.parse(url).getHost();
        try {
            webView.requestFocus();
            webView.setWebChromeClient(new WebChromeClient() {
            });
            // On Lollipop and later an https page may not pull in plain http subresources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            WebSettings settings = webView.getSettings();
            // JavaScript must be on for the page to reach the jsobj bridge.
            settings.setJavaScriptEnabled(true);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            final String cacheDirPath = activity.getApplicationContext().getCacheDir().getAbsolutePath();
            // Application cache files go to the app's cache directory, capped at 8 × 1024 × 1024 =
            // 8388608 bytes.
            settings.setAppCachePath(cacheDirPath);  //设置 Application Caches 缓存目录
            // 设置最大缓存
            settings.setAppCacheMaxSize(8 * 1024 * 1024);  //设置 Application Caches 缓存大小
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            // 与js交互
            webView.addJavascriptInterface(createJsBridge(), "jsobj");
            // The progress indicator stays up until the page calls device_close_load or a load
            // error arrives.
            showProgress();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true always cancels the WebView's own navigation. Addresses that
                    // pass isDishPage are loaded again through loadUrl, and all others are dropped
                    // without notice.
                    if (isDishPage(url)) {
                        webView.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // currentPageUrl is volatile because it is written here and read by
                    // get_webview_user_info, which runs on the WebView's bridge thread.
                    currentPageUrl = url;
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The screen title follows the page's own title once it finishes loading.
                    pageTitleView.setText(webView.getTitle());
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    dismissProgress();
                    //当没有连接网络时，显示无网络状态时的错误界面
                    if (errorCode == ERROR_HOST_LOOKUP) {
                        showToast("网络连接失败");
                        CanteenDishDetailAct.this.webView.setVisibility(View.INVISIBLE);
                        pageTitleView.setVisibility(View.INVISIBLE);
                    }
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView webView, WebResourceRequest req, WebResourceError rerr) {
                    super.onReceivedError(webView, req, rerr);
                    dismissProgress();
                    //当没有连接网络时，显示无网络状态时的错误界面
                    if (rerr.getErrorCode() == ERROR_HOST_LOOKUP) {
                        showToast("网络连接失败");
                        CanteenDishDetailAct.this.webView.setVisibility(View.INVISIBLE);
                        pageTitleView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //与js的交互
    public Object createJsBridge() {
        // Builds the object behind "jsobj". Its methods are called from page script, off the main
        // thread, and they share dishInfo and the cart with the activity.
        return new Object() {

            @JavascriptInterface
            public String loadnumapp1(int addOrMinus, int num) {
                LogUtil.i(true, TAG, "CanteenDishDetailAct: loadnumapp: [8888888]=" + num);
                if (addOrMinus == 1) {
                    // A first add creates the cart entry from the dish bean and its id; the code
                    // and name are copied only when a reserve dish was passed in.
                    if (dishInfo == null) {//新增
                        UMengUtil.toUMeng(activity, "click_joinshoppingcat", "food_detail");
                        dishInfo = new ItemDishInfo();
                        dishInfo.setDishBean(mealListBean);
                        dishInfo.setId(mealListBean.getId());
                        if (reserveDish != null) {
                            dishInfo.setCode(reserveDish.getCode());
                            dishInfo.setName(reserveDish.getName());
                        }
                    } else {
                        UMengUtil.toUMeng(activity, "click_add", "food_detail");
                    }
                    dishInfo.addNum();
                    if (dishType != 13) {
                        // The entry is put under the dish id, into shoppingCar for most types or
                        // into the shop's map for type 13; putting it again for an existing entry
                        // changes nothing.
                        CustomApplication.getInstance().shoppingCar.mItemDishInfo.put(mealListBean.getId(), dishInfo);
                    } else {
                        CustomApplication.getInstance().shoppingCarMap.get(reserveDish.getCode()).mItemDishInfo.put(mealListBean.getId(), dishInfo);
                    }
                    // Event 70 makes onEventCore add one unit price and one to the count.
                    EventBus.getDefault().post(new EventMessage(70, dishInfo));

                } else {
                    UMengUtil.toUMeng(activity, "click_reduce", "food_detail");
                    // With no entry, or a count already at 0, a remove does nothing and posts no
                    // event.
                    int dishInfoNum = dishInfo == null ? 0 : dishInfo.getNum();
                    if (dishInfoNum > 0) {
                        dishInfo.setNum(dishInfoNum - 1);
                        if (dishType != 13) {
                            CustomApplication.getInstance().shoppingCar.mItemDishInfo.put(mealListBean.getId(), dishInfo);
                        } else {
                            CustomApplication.getInstance().shoppingCarMap.get(reserveDish.getCode()).mItemDishInfo.put(mealListBean.getId(), dishInfo);
                        }
                        EventBus.getDefault().post(new EventMessage(71, dishInfo));
                    }
                }
                return num + "";
            }

            @JavascriptInterface
            public boolean is_can_click_menu_botton(int addOrMinus) {
                LogUtil.i(true, TAG, "CanteenDishDetailAct: is_can_click_menu_botton: [0000000]=" + addOrMinus);
                if (dishType == 13) {
                    if (reservationNotice != null) {
                        // Both bounds and the current time are turned into yyyyMMddHHmmss numbers.
                        // Because that form is fixed-width with the largest unit first, comparing
                        // the numbers compares the times. A time equal to either bound passes.
                        // Long.parseLong throws if a conversion yields no digits.
                        long timeBookTimeTwo = Long.parseLong(DateTimeUtil.toTimePhpToJava(reservationNotice.getBook_time_two(), "yyyyMMddHHmmss"));
                        long timeCurrent = Long.parseLong(DateTimeUtil.getTimeYMDHMS());
                        long timeBookTimeOne = Long.parseLong(DateTimeUtil.toTimePhpToJava(reservationNotice.getBook_time_one(), "yyyyMMddHHmmss"));
                        if (timeCurrent - timeBookTimeTwo > 0) {
                            showMessageDialog(R.string.yudingshijianyiguo);
                            return false;
                        } else if (timeCurrent - timeBookTimeOne < 0) {
                            showMessageDialog(R.string.yudingshijianweidao);
                            return false;
                        }
                    }
                }
                if (addOrMinus == 1) {
                    //商家可销售商品数量
                    String number = mealListBean.getNumber();
                    if (AbStrUtil.isEmpty(number)) {
                        showToastRes(R.string.shangpinyishouqing);
                        return false;
                    } else {
                        int N = Integer.parseInt(number);
                        if (N <= 0) {
                            showToastRes(R.string.shangpinyishouqing);
                            return false;
                        }
                    }
                    if (dishInfo == null) {//新增
                        UMengUtil.toUMeng(activity, "click_joinshoppingcat", "food_detail");
                        dishInfo = new ItemDishInfo();
                        dishInfo.setDishBean(mealListBean);
                        dishInfo.setId(mealListBean.getId());
                        if (reserveDish != null) {
                            dishInfo.setCode(reserveDish.getCode());
                            dishInfo.setName(reserveDish.getName());
                        }
                    } else {
                        UMengUtil.toUMeng(activity, "click_add", "food_detail");
                    }
                    // The add is refused once the cart quantity reaches stock. For example, stock
                    // "3" with num 3 shows the out-of-stock toast and returns false, while num 2
                    // becomes 3 and returns true.
                    if (dishInfo.getNum() >= Integer.parseInt(number)) {
                        showToastRes(R.string.kucunbuzu);
                        return false;
                    } else {
                        dishInfo.addNum();
                        if (dishType != 13) {
                            CustomApplication.getInstance().shoppingCar.mItemDishInfo.put(mealListBean.getId(), dishInfo);
                        } else {
                            CustomApplication.getInstance().shoppingCarMap.get(reserveDish.getCode()).mItemDishInfo.put(mealListBean.getId(), dishInfo);
                        }
                        // After a successful add, event 70 moves the count and total up by one
                        // unit.
                        EventBus.getDefault().post(new EventMessage(70, dishInfo));
                        return true;
                    }
                } else {
                    UMengUtil.toUMeng(activity, "click_reduce", "food_detail");
                    int dishInfoNum = dishInfo == null ? 0 : dishInfo.getNum();
                    // Removing from an empty or missing entry returns false, so the page keeps its
                    // count.
                    if (dishInfoNum <= 0) {
                        return false;
                    } else {
                        dishInfo.setNum(dishInfoNum - 1);
                        if (dishType != 13) {
                            CustomApplication.getInstance().shoppingCar.mItemDishInfo.put(mealListBean.getId(), dishInfo);
                        } else {
                            CustomApplication.getInstance().shoppingCarMap.get(reserveDish.getCode()).mItemDishInfo.put(mealListBean.getId(), dishInfo);
                        }
                        // After a successful remove, event 71 takes one unit price off the total.
                        EventBus.getDefault().post(new EventMessage(71, dishInfo));
                        return true;
                    }
                }
            }

            @JavascriptInterface
            public void device_close_load() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CanteenDishDetailAct.this.webView.setAlpha(1);
                                dismissProgress();
                            }
                        });
                    }
                });
            }

            @JavascriptInterface
            public String app_alert(final String message) {
                LogUtil.i(true, TAG, "CanteenDishDetailAct: app_alert: [aaaaaa]=" + message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogEh dialog = new DialogEh(activity);
                                dialog.setContent(message);
                                dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
                                    @Override
                                    public void onCancel(View view) {
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }
                });
                return message;
            }

            //获取原生用户资料
            @JavascriptInterface
            public String get_webview_user_info(String[] user_info_keys) {
                LogUtil.i(true, TAG, "InformationH5Act: get_webview_user_info: =" + user_info_keys);
                // User data goes only to the page that most recently started loading, and only
                // when it is https on the dish page host; otherwise the page gets an empty string.
                if (!isDishPage(currentPageUrl)) {
                    return "";
                }
                // Builds a JSON object from the requested keys. For example, ["mobile", "foo"]
                // gives mobile set from the user record and foo set to "", because unknown keys
                // map to an empty string. A key sent twice yields one entry, and a null or empty
                // array gives "".
                if (user_info_keys != null && user_info_keys.length != 0) {
                    HashMap<String, Object> userInfoHashMap = new HashMap<>();
                    UserInfoBean userInfoBean = DbDataManager.getInstance(activity).getUserInfo();
                    for (String userInfo_key : user_info_keys) {
                        switch (userInfo_key) {
                            case "user_id":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getId());
                                break;
                            case "mobile":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getMobile());
                                break;
                            case "real_name":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getReal_name());
                                break;
                            case "gender":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getGender());
                                break;
                            case "age":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getAge());
                                break;
                            case "avatar":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getAvatar());
                                break;
                            case "hospital_id":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getHospital_id());
                                break;
                            case "job_num":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getJob_num());
                                break;
                            case "department_id":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getDepartment_id());
                                break;
                            case "job":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getJob());
                                break;
                            case "title":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getTitle());
                                break;
                            case "plate_num":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getPlate_num());
                                break;
                            case "wechat_id":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getWechat_id());
                                break;
                            case "flower_num":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getFlower_num());
                                break;
                            case "point":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getPoint());
                                break;
                            case "device_type":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getDevice_type());
                                break;
                            case "user_type":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getUser_type());
                                break;
                            case "employment_date":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getEmployment_date());
                                break;
                            case "account_no":
                                userInfoHashMap.put(userInfo_key, userInfoBean.getAccount_no());
                                break;
                            case "version_number":
                                userInfoHashMap.put(userInfo_key, SysInfoUtil.getVersionName(activity));
                                break;
                            case "child_hospital_id":
                                // child_hospital_id is always answered with "0", whatever the
                                // stored user holds.
                                userInfoHashMap.put(userInfo_key, "0");
                                break;
                            case "hospital_block_id":
                                // hospital_block_id comes from the "history_hospital" preference,
                                // with "" when it was never saved.
                                userInfoHashMap.put(userInfo_key, new SharedXmlUtil(activity).read("history_hospital", ""));
                                break;
                            default:
                                userInfoHashMap.put(userInfo_key, "");
                                break;
                        }
                    }
                    String data = JSON.toJSONString(userInfoHashMap);
                    LogUtil.i(true, TAG, "InformationH5Act: get_webview_user_info: =" + data);
                    return data;
                } else return "";
            }

            //分享
            @JavascriptInterface
            public void app_share(final int type, String _data) {
                // The share payload is parsed from the page's JSON into ShareInfo. If the helper
                // reports it is not installed, a toast is shown and nothing is shared.
                final ShareInfo shareInfo = JSON.parseObject(_data, ShareInfo.class);
                final WxApiHelper apiHelper = new WxApiHelper(activity);
                apiHelper.register();
                boolean installed = apiHelper.isInstalled();
                if (!installed) {//未安装微信
                    showToastRes(R.string.ninweianweixin);
                    return;
                }
                // The logo is fetched on a new thread and stored as the thumbnail before sharing.
                // A type of 0 passes false, 1 passes true, and any other type fetches the logo but
                // shares nothing.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        shareInfo.setThumbData(new ImageUtil().getImage(shareInfo.getLogo()));
                        if (type == 0) {
                            apiHelper.share(activity, false, shareInfo);
                        } else if (type == 1) {
                            apiHelper.share(activity, true, shareInfo);
                        }
                    }
                }).start();
            }
        };
    }

    @Override
    public void onEventMainThread(HttpMessage2 eventMsg) {

    }

    @Override
    public void onEventCore(EventMessage eventMsg) {
        // Keeps the badge and the total in step with the one-unit changes the bridge posts. For
        // example, a total of "33" and a price of "12.5" become "45.5" on event 70 and go back to
        // "33" on event 71. The local dishInfo here is the event's entry, not the field.
        switch (eventMsg.event) {
            //增加已点菜
            case 70: {
                dishCount++;
                refreshDishBadge();
                ItemDishInfo dishInfo = (ItemDishInfo) eventMsg.data;
                String money = dishInfo.getDishBean().getMenu_price();
                totalMoney = Arithmetic.jia(totalMoney, money);
                String totalM = Arithmetic.toCommonMoney("" + totalMoney);
                moneyView.setText(currencySymbol + totalM);
            }
            break;
            //删除已点菜
            case 71: {
                // A decrement below zero is reset to 0 by refreshDishBadge straight after.
                dishCount--;
                refreshDishBadge();
                ItemDishInfo dishInfo = (ItemDishInfo) eventMsg.data;
                String money = dishInfo.getDishBean().getMenu_price();
                totalMoney = Arithmetic.jian(totalMoney, money);
                String totalM = Arithmetic.toCommonMoney("" + totalMoney);
                moneyView.setText(currencySymbol + totalM);
            }
            break;
        }
    }

    /**
     * Shows the count when it is positive. Otherwise it forces the count to 0 and hides the badge
     * with alpha 0, so the view still takes up its space.
     */
    private void refreshDishBadge() {
        if (dishCount > 0) {
            dishNumView.setAlpha(1F);
            dishNumView.setText("" + dishCount);
        } else {
            dishCount = 0;
            dishNumView.setAlpha(0F);
        }
    }

    /**
     * Shows a string resource in a single-button dialog whose button does nothing extra; the
     * booking-window checks use it.
     */
    private void showMessageDialog(int content) {
        DialogEh dialog = new DialogEh(activity);
        dialog.setContent(content);
        dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
            @Override
            public void onCancel(View view) {
            }
        });
        dialog.show();
    }
}
