/*
 * Shows one web page inside a pull-to-refresh layout and links it to native features through a
 * JavaScript object named jsobj. The page loads once, from onViewCreated or setUserVisibleHint,
 * whichever runs while the fragment is visible and the view exists. The WebView stays transparent
 * until the page finishes or the page calls device_close_load. A progress dialog opens on each
 * page start and closes on page finish, on a load error, on request from the page, or after a
 * timeout kept on one shared Handler. Bridge calls start payments, sharing, dialogs and screens,
 * post EventBus messages and return user fields as JSON, and the two onEventMainThread handlers
 * can reload the page or call back into it.
 */
package com.peltania.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.activity.InformationH5Act;
import com.peltania.activity.ReserveStoreAct;
import com.peltania.bean.ShareInfo;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.BaseMessage;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.DbDataManager;
import com.peltania.pay.AliPayUtil;
import com.peltania.pay.PayOrder;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableScrollView;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.ActUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.H5UrlUtil;
import com.peltania.utils.ImageUtil;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.utils.SysInfoUtil;
import com.peltania.wxapi.WxApiHelper;
import com.peltania.wxapi.WxPayHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CanteenEvaluateFrag extends FragBase implements PullToRefreshLayout.OnRefreshListener {

    private final String TAG = CanteenEvaluateFrag.class.getSimpleName();
    private WebView webView;
    /**
     * Page identifier read from the "data" argument in loadData; the value you_kang_index_order
     * turns on pull-down and makes the page reload each time it is shown again.
     */
    private String tag;
    private PullableScrollView scrollView;
    private PullToRefreshLayout refreshLayout;
    /**
     * Stays true until the first onPageFinished or load error; while it is true, becoming visible
     * starts loadData.
     */
    private boolean firstLoad = true;
    // 超时关闭加载框
    private Handler handler;
    /**
     * Set only by a load error with code -2; it stops onPageFinished from showing the hidden
     * WebView again and is cleared at the next page start.
     */
    private boolean loadFailed;
    /**
     * Set in onPause and used once in onResume, so the resume work runs only after a real pause.
     */
    private boolean needResume;

    /**
     * Can run before the view exists, hence the null check; handler is also built only in
     * onCreateView, so showProgress must not run earlier. The first visible call loads the page,
     * and each visible call resumes the WebView, reloading it first for the you_kang_index_order
     * tag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (webView == null) {
            return;
        }
        if (isVisibleToUser && firstLoad) {
            showProgress();
            loadData();
        }
        if (isVisibleToUser) {
            if (!AbStrUtil.isEmpty(tag) && tag.equals("you_kang_index_order")) {
                webView.reload();
            }
            webView.onResume();
        }
    }

    /**
     * Repeats the visible branch of setUserVisibleHint, but only after onPause has set needResume;
     * the first resume after creation does nothing here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needResume) {
            needResume = false;
            if (!AbStrUtil.isEmpty(tag) && tag.equals("you_kang_index_order")) {
                webView.reload();
            }
            webView.onResume();
        }
    }

    /**
     * Sends page console output to the log with its line and source, then keeps the default
     * handling.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtil.i(true, TAG, "InformationH5Act: onConsoleMessage: msg=" + consoleMessage.message() + " line=" + consoleMessage.lineNumber() + " sourceId=" + consoleMessage
                    .sourceId());
            return super.onConsoleMessage(consoleMessage);
        }
    };
    private String url = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must exist before onViewCreated, which may call showProgress, and showProgress uses this
        // Handler.
        handler = new Handler();
        return View.inflate(activity, R.layout.frag_webview, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);
        scrollView = (PullableScrollView) view.findViewById(R.id.fw_scroll_view);
        scrollView.setPullDown(false);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.fw_pullToRefreshView);
        // Alpha 0 is the not-yet-loaded mark that loadData tests; onPageFinished and
        // device_close_load set it to 1.
        webView.setAlpha(0);
        refreshLayout.setOnRefreshListener(this);
        if (getUserVisibleHint() && firstLoad) {
            showProgress();
            loadData();
        }
    }




    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull reloads the current page; onPageFinished or an error callback then closes the
        // refresh header with SUCCEED or FAIL.
        webView.reload();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Does nothing once alpha has become 1, so after the page finishes, later visible calls do not
     * rebuild or reload it here.
     */
    public void loadData() {
        if (webView.getAlpha() == 0) {
            if (getArguments() != null) {// 获取上一个页面传来的参数
                tag = getArguments().getString("data");// 获取上一个页面传来的页面标识
                if (!AbStrUtil.isEmpty(tag) && tag.equals("you_kang_index_order")) {
                    scrollView.setPullDown(true);
                }
            }
            // H5UrlUtil builds the URL from all fragment arguments copied into a fresh Intent;
            // this local url hides the field of the same name.
            String url = new H5UrlUtil().initUrl(activity, new Intent().putExtras(getArguments()));
            LogUtil.i(true, TAG, "CanteenEvaluateFrag: loadData: url=" + url);
            loadWebView(url);
        }
    }

    /**
     * Turns on JavaScript and DOM storage, uses the default cache mode and an 8 MiB (8 * 1024 *
     * 1024 bytes) app cache in the app cache directory, and allows file access. It then registers
     * the console client, the jsobj bridge and the page client before loading. Any exception
     * during setup is only printed.
     */
    @SuppressLint("JavascriptInterface")
    private void loadWebView(String url) {
        try {
            webView.requestFocus();
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            String appCachePath = activity.getApplicationContext().getCacheDir().getAbsolutePath();
            settings.setAppCachePath(appCachePath);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            webView.setWebChromeClient(chromeClient);
            // Page script reaches this object as jsobj; methods marked @JavascriptInterface run on
            // a WebView thread, not on the UI thread.
            webView.addJavascriptInterface(createJsInterface(), "jsobj");
            // Holds the URL loaded here, which is passed with each clicked link to
            // H5UrlUtil.openOtherHost.
            final String pageUrl = url;
            webView.setWebViewClient(new WebViewClient() {

                //重写shouldOverrideUrlLoading方法，使点击本站链接后不使用其他的浏览器打开。
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.i(true, TAG, "InformationH5Act: shouldOverrideUrlLoading: [view, url]=" + url);
                    // Only the opened page's own host loads here, beside the jsobj bridge.
                    if (H5UrlUtil.openOtherHost(activity, pageUrl, url)) {
                        return true;
                    }
                    // Both branches return true, so a clicked link never navigates this WebView; a
                    // link that openOtherHost does not take opens in InformationH5Act under the
                    // extra key webview_second_interface.
                    Intent intent = new Intent();
                    intent.putExtra("data", "webview_second_interface");
                    intent.putExtra("webview_second_interface", url);
                    startIntentTo(intent, InformationH5Act.class, false);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each page start clears loadFailed and shows the progress dialog, which
                    // restarts its 30-second timeout.
                    loadFailed = false;
                    if (!loadFailed)
                        showProgress();
                }

                // Callback for older platform levels; the API 23 overload below does the same
                // work. Both cancel the pending timeout, fail the refresh header, mark the first
                // load as done and close the dialog.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    LogUtil.i(true, TAG, "InformationH5Act: onReceivedError: [view, request, error]=" + errorCode);
                    handler.removeCallbacksAndMessages(null);
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);// 关闭刷新头
                    firstLoad = false;
                    dismissProgress();
                    // -2 is WebViewClient.ERROR_HOST_LOOKUP; only this code hides the WebView and
                    // sets loadFailed, and other errors leave the page visible.
                    if (errorCode == -2) {// 网络连接失败
                        showToast("网络连接失败");
                        loadFailed = true;
                        webView.setVisibility(View.INVISIBLE);
                    }
                }

                // Same steps, with the code read from WebResourceError; this overload is also
                // called for subresources, not only the main page.
                @TargetApi(23)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    LogUtil.i(true, TAG, "InformationH5Act: onReceivedError: [view, request, error]=" + error.getErrorCode());
                    handler.removeCallbacksAndMessages(null);
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);// 关闭刷新头
                    firstLoad = false;
                    dismissProgress();
                    if (error.getErrorCode() == -2) {// 网络连接失败
                        showToast("网络连接失败");
                        loadFailed = true;
                        webView.setVisibility(View.INVISIBLE);
                    }
                }

                // An HTTP error status does not cancel the pending timeout or hide the WebView; it
                // only fails the refresh header and closes the dialog.
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    LogUtil.i(true, TAG, "InformationH5Act: onReceivedHttpError: [view, request, errorResponse]=" + errorResponse);
                    firstLoad = false;
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);// 关闭刷新头
                    dismissProgress();
                }

                @Override
                public void onPageFinished(WebView view, final String url) {
                    super.onPageFinished(view, url);
                    // When this follows a -2 error, loadFailed keeps the WebView invisible, though
                    // alpha still becomes 1 and the refresh header reports SUCCEED.
                    firstLoad = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(true, TAG, "CanteenEvaluateFrag: run: onPageFinished=");
                            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                            webView.setAlpha(1f);
                            if (!loadFailed) {
                                webView.setVisibility(View.VISIBLE);
                            }
                            // Pages whose URL contains peltania.cn keep the dialog open here and
                            // close it through device_close_load, or the timeout closes it; any
                            // other URL closes it at once.
                            if (!url.contains("peltania.cn")) {
                                LogUtil.i(true, TAG, "InformationH5Act onPageFinished close dialog");
                                dismissProgress();
                            }
                        }
                    });
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }
            });
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获得需要暴露给js执行的方法
     */
    public Object createJsInterface() {
        // An anonymous object; only methods marked @JavascriptInterface can be called from the
        // page, and the ones that touch views hop to the UI thread with runOnUiThread.
        return new Object() {
            /**
             * 关闭弹框
             */
            @JavascriptInterface
            public void device_close_load() {
                // This local Handler hides the field, so the 30-second timeout set by showProgress
                // is not cancelled here; the view work reaches the UI thread through
                // runOnUiThread.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(true, TAG, "js close dialog");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.setAlpha(1f);
                                dismissProgress();
                            }
                        });
                    }
                });
            }

            /**
             * 打开弹框
             */
            @JavascriptInterface
            public void device_start_load() {
                // Also restarts the 30-second auto-dismiss.
                showProgress();
            }

            @JavascriptInterface
            public void show_toast(final String content) {
                showToast(content);
            }

            // Two overloads let the page pass tagId as a number or as a string; both ignore it,
            // post event 102 with content, show content as a toast and echo it back.
            @JavascriptInterface
            public String subcomment(final int tagId, final String content) {
                EventBus.getDefault().post(new EventMessage(102, content));
                showToast(content);
                return content;
            }

            @JavascriptInterface
            public String subcomment(final String tagId, final String content) {
                EventBus.getDefault().post(new EventMessage(102, content));
                showToast(content);
                return content;
            }

            @JavascriptInterface
            public String refresh_device_red() {
                // Posts event 105 with an empty payload and returns an empty string to the page.
                EventBus.getDefault().post(new EventMessage(105, ""));
                return "";
            }

            @JavascriptInterface
            public void alipay(final String price, final String orderSn, final String driverName, final String callUrl) {
                LogUtil.i(true, TAG, "wxpay: price=" + price + "\norderSn=" + orderSn + "\nmTvDriverName=" + driverName + "\ncallUrl=" + callUrl);
                // An empty callUrl ends with a toast before any dialog shows.
                if (AbStrUtil.isEmpty(callUrl)) {
                    showToastRes(R.string.wufazhifucifuwu);
                    return;
                }
                // The dialog closes 800 ms later, because showDialogDelayed replaces the 30-second
                // timeout.
                showDialogDelayed(800);
                AliPayUtil aliPayUtil = new AliPayUtil(activity);
                PayOrder payOrder = new PayOrder();
                payOrder.setPrice(price);
                payOrder.setName(driverName);
                payOrder.setOrderSn(orderSn);
                payOrder.setNotifyUrl(callUrl);
                LogUtil.i(true, TAG, "PayAct: clickConfrim: [1111111111111]=" + payOrder);
                // The outcome is posted as event 123 wrapping a BaseMessage code: 1 on success, -1
                // when the failure text is exactly 取消支付, -2 on any other failure; a pending result
                // posts nothing.
                aliPayUtil.pay2(payOrder, new AliPayUtil.PayCallback() {
                    @Override
                    public void onPaySuccess(String result) {
                        postEvent(new EventMessage(123, new BaseMessage(1, "支付宝支付成功")));
                    }

                    @Override
                    public void onPayFailure(String result) {
                        if (result.equals("取消支付")) {
                            postEvent(new EventMessage(123, new BaseMessage(-1, result)));
                        } else {
                            postEvent(new EventMessage(123, new BaseMessage(-2, result)));
                        }
                    }

                    @Override
                    public void onPayPending(String result) {
                    }
                });
            }

            /**
             * 微信支付
             * @param price 提交的支付金额
             * @param orderSn 支付的相关订单号
             * @param callUrl 支付完成后的回调地址
             */
            @JavascriptInterface
            public void wxpay(final String price, final String orderSn, final String driverName, final String callUrl) {
                LogUtil.i(true, TAG, "wxpay: price=" + price + "\norderSn=" + orderSn + "\nmTvDriverName=" + driverName + "\ncallUrl=" + callUrl);
                // Checks run in order, first an empty callUrl and then a missing WeChat app, and
                // each one stops with a toast before any dialog shows.
                if (AbStrUtil.isEmpty(callUrl)) {
                    showToastRes(R.string.wufazhifucifuwu);
                    return;
                }
                WxPayHelper wxPay = new WxPayHelper(activity);
                final boolean appInstalled = wxPay.isAppInstalled();
                if (!appInstalled) {
                    showToastRes(R.string.ninweianweixin);
                    return;
                }
                showDialogDelayed(800);
                // Unlike alipay, the name and description are fixed and driverName is only logged;
                // the type is "3", and no result callback is registered here.
                PayOrder payInfo = new PayOrder();
                payInfo.setPrice(price);
                payInfo.setName("PeltaNia");
                payInfo.setDescription("PeltaNia");
                payInfo.setOrderSn(orderSn);
                payInfo.setNotifyUrl(callUrl);
                payInfo.setType("3");
                wxPay.pay(payInfo);
            }

            @JavascriptInterface
            public String app_alert(final String data) {
                // Returns data to the page at once, while the dialog is built later on the UI
                // thread; the listener on its single button is empty.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogEh dialogEh = new DialogEh(activity);
                        dialogEh.setContent(data);
                        dialogEh.setSingleClickListener(new DialogEh.ClickCancelListener() {
                            @Override
                            public void onCancel(View v) {

                            }
                        });
                        dialogEh.show();
                    }
                });
                return data;
            }

            /**
             * 客服
             */
            @JavascriptInterface
            public void openServe() {
                // Posts event 139 with an empty payload for subscribers to handle.
                postEvent(new EventMessage(139, ""));
            }

            /**
             * 打开预定页面
             */
            @JavascriptInterface
            public void openReserve() {
                startActivityOf(ReserveStoreAct.class, false);
            }

            /**
             * @param type      操作的类型
             * @param dataJson  传入的数据
             */
            @JavascriptInterface
            public void open_page(final int type, final String dataJson) {
                // ActUtil picks the screen from type and opens it with the raw dataJson, on the UI
                // thread because the bridge call does not run there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(true, TAG, "InformationH5Act: open_page: type=" + type + ",data_json=" + dataJson);
                        ActUtil actUtil = new ActUtil(type);
                        actUtil.openAct(activity, dataJson);
                    }
                });
            }

            /**
             * 获取用户信息
             */
            @JavascriptInterface
            public String get_webview_user_info(final String[] josn) {
                LogUtil.i(true, TAG, "InformationH5Act: get_webview_user_info: =" + josn);
                // A null or empty key array returns "". Otherwise each key maps to a stored user
                // field, the app version, "0" for child_hospital_id, the saved history_hospital
                // value (default "") for hospital_block_id, or "" for any unknown key. A repeated
                // key just overwrites its entry. Example: ["mobile","x"] gives an object with
                // mobile set to the stored number and x set to "".
                String json = "";
                HashMap<String, Object> map = new HashMap<>();
                if (josn != null && josn.length != 0) {
                    // User info is read once per call, and only when at least one key was
                    // requested.
                    UserInfoBean ub = DbDataManager.getInstance(activity).getUserInfo();
                    for (String key : josn) {
                        switch (key) {
                            case "user_id":
                                map.put(key, ub.getId());
                                break;
                            case "mobile":
                                map.put(key, ub.getMobile());
                                break;
                            case "real_name":
                                map.put(key, ub.getReal_name());
                                break;
                            case "gender":
                                map.put(key, ub.getGender());
                                break;
                            case "age":
                                map.put(key, ub.getAge());
                                break;
                            case "avatar":
                                map.put(key, ub.getAvatar());
                                break;
                            case "hospital_id":
                                map.put(key, ub.getHospital_id());
                                break;
                            case "job_num":
                                map.put(key, ub.getJob_num());
                                break;
                            case "department_id":
                                map.put(key, ub.getDepartment_id());
                                break;
                            case "job":
                                map.put(key, ub.getJob());
                                break;
                            case "title":
                                map.put(key, ub.getTitle());
                                break;
                            case "plate_num":
                                map.put(key, ub.getPlate_num());
                                break;
                            case "wechat_id":
                                map.put(key, ub.getWechat_id());
                                break;
                            case "flower_num":
                                map.put(key, ub.getFlower_num());
                                break;
                            case "point":
                                map.put(key, ub.getPoint());
                                break;
                            case "device_type":
                                map.put(key, ub.getDevice_type());
                                break;
                            case "user_type":
                                map.put(key, ub.getUser_type());
                                break;
                            case "employment_date":
                                map.put(key, ub.getEmployment_date());
                                break;
                            case "account_no":
                                map.put(key, ub.getAccount_no());
                                break;
                            case "version_number":
                                map.put(key, SysInfoUtil.getVersionName(activity));
                                break;
                            case "child_hospital_id":
                                map.put(key, "0");
                                break;
                            case "hospital_block_id":
                                map.put(key, new SharedXmlUtil(activity).read("history_hospital", ""));
                                break;
                            default:
                                map.put(key, "");
                                break;
                        }
                    }
                    json = JSON.toJSONString(map);
                } else {
                    return "";
                }
                LogUtil.i(true, TAG, "InformationH5Act: get_webview_user_info: =" + json);
                return json;
            }

            /**
             * app分享功能
             */
            @JavascriptInterface
            public void app_share(final int type, final String content) {
                // content must parse into ShareInfo; the WeChat check comes after registering with
                // WxApiHelper and stops with a toast when the app is not installed.
                final ShareInfo shareInfo = JSON.parseObject(content, ShareInfo.class);
                final WxApiHelper wxApiHelper = new WxApiHelper(activity);
                wxApiHelper.register();
                final boolean installed = wxApiHelper.isInstalled();
                if (!installed) {
                    showToastRes(R.string.ninweianweixin);
                    return;
                }

                // The thumbnail is loaded from the share logo on a new thread; type 0 shares with
                // false, type 1 with true, and any other type loads the image but shares nothing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtil imageUtil = new ImageUtil();
                        shareInfo.setThumbData(imageUtil.getImage(shareInfo.getLogo()));
                        if (type == 0) {
                            wxApiHelper.share(activity, false, shareInfo);
                        } else if (type == 1) {
                            wxApiHelper.share(activity, true, shareInfo);
                        }
                    }
                }).start();
            }
        };
    }

    /**
     * Builds a javascript: call to the page function device_callback with code unquoted and msg
     * inside double quotes; for example code "3" and msg "ok" give
     * javascript:device_callback(3,"ok").
     */
    private void callDeviceCallback(String code, String msg) {
        String jsCallback = "javascript:device_callback(" + code + ",\"" + msg + "\")";
        evaluateJavascript(jsCallback);
    }

    private void evaluateJavascript(String js) {
        // KitKat and later run the script with evaluateJavascript and ignore its result; older
        // versions load the javascript: URL instead, which is why the prefix is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(js);
        }
    }

    /**
     * Ignores unsuccessful messages and every code but 76, which closes the dialog and reports
     * success to the page as code 3 through device_callback.
     */
    @Override
    public void onEventMainThread(HttpMessage2 event) {
        if (!event.success) {
            return;
        }
        switch (event.event) {
            case 76:// 支付成功后的回调
                dismissProgress();
                callDeviceCallback("3", "医家卡支付成功");
                break;
        }
    }

    /**
     * Event 116 reloads the page only when its data is 2; the cast requires the data for this code
     * to be an Integer.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.event) {
            case 116: {
                int type = (int) event.data;
                if (type == 2) {
                    webView.reload();
                }
            }
            break;
            default: {
            }
        }
    }

    /**
     * Each call clears every pending handler task, then schedules a dismiss 30 seconds (30 * 1000
     * ms) later, so repeated calls push the timeout back instead of stacking it.
     */
    @Override
    public void showProgress() {
        super.showProgress();
        LogUtil.i(true, TAG, "InformationH5Act: showCommonDialog: =");
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(true, TAG, "run: showCommonDialog() closeDialog");
                dismissProgress();
            }
        }, 30 * 1000);
    }

    /**
     * Runs on the UI thread because bridge methods call it. showProgress sets its 30-second
     * dismiss, which is then cleared and replaced by one after time ms; with 800 the dialog closes
     * about 0.8 s later unless something restarts the timer.
     */
    private void showDialogDelayed(final int time) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress();
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(true, TAG, "run: showCommonDialog(int time) closeDialog");
                        dismissProgress();
                    }
                }, time);
            }
        });
    }

    @Override
    public void onPause() {
        // Pauses the WebView and sets needResume, so onResume resumes it and, for the
        // you_kang_index_order tag, reloads it.
        super.onPause();
        webView.onPause();
        needResume = true;
    }

    @Override
    public void onDestroy() {
        // Clears any pending dismiss before the fragment is destroyed, so none of them calls
        // dismissProgress afterward.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
