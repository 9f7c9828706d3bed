/*
 * Shows a web page inside a pull-to-refresh WebView and links the page to the app in both
 * directions. The page is built and loaded only once the fragment is both visible and has its
 * view: setUserVisibleHint and onViewCreated each check the other's condition, and both call
 * loadOnVisible. The page calls back through the "jsobj" bridge to control the progress dialog,
 * finish a refresh, start Alipay or WeChat payments, share, open screens and read user profile
 * fields. EventBus messages and pull gestures reach the page through evaluateScript. The fields
 * pendingLoad, loadError, pageType, url and the handler timer are shared across the WebView
 * callbacks, the bridge and the lifecycle methods.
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
import com.peltania.refresh.PullableWebView;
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

/**
 * 功能简述: 直播界面
 */
public class LiveFrag extends FragBase implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Created in onCreateView and used to hold the progress auto-dismiss timer.
     * removeCallbacksAndMessages(null) cancels whatever timer is pending. showProgress needs this
     * field to be set, so it must not run before onCreateView.
     */
    private Handler handler;
    /**
     * Set only when a load fails with ERROR_HOST_LOOKUP. While it is true, onPageStarted shows no
     * dialog, and onRefresh reloads url instead of asking the page to refresh itself.
     */
    private boolean loadError;
    private PullableWebView webView;
    /**
     * Read from the "data" argument in loadOnVisible and null until then, which is why every
     * comparison checks isEmpty first.
     */
    private String pageType;//页面类型
    private PullToRefreshLayout refreshLayout;
    /**
     * Read once by the next onResume and cleared there for every page type, but it only triggers
     * android_flush on the order page.
     */
    private boolean needReload;//是否需要重新加载
    /**
     * Built by loadWebView. It is reused by onRefresh after a host-lookup failure and passed to
     * openOtherHost as the page's origin.
     */
    private String url;
    private final String tag = LiveFrag.class.getSimpleName();
    /**
     * Stays true until the first page finishes or any error callback fires. After that, becoming
     * visible no longer starts a load, so a failed page can only be retried by pulling to refresh.
     */
    private boolean pendingLoad = true;//是否要加载数据
    private String pendingData = null;
    /**
     * Sends page console output to the log with its line and source, then defers to the default
     * handling.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            //输出console日志到Logcat,方便调试
            LogUtil.i(true, tag, "InformationH5Act: onConsoleMessage: msg=" + consoleMessage.message()
                    + " line=" + consoleMessage.lineNumber() + " sourceId=" + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }
    };

    /**
     * When the fragment sits in a pager, this hint can arrive before onCreateView. In that case
     * webView is still null and the method returns, leaving onViewCreated to start the load. When
     * a page is already loaded and becomes visible again, only the order page is refreshed and its
     * WebView resumed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (webView == null) {
            return;
        }
        if (isVisibleToUser && pendingLoad) {
            showProgress();
            loadOnVisible();
        } else {
            if (isVisibleToUser && !AbStrUtil.isEmpty(pageType) && pageType.equals("you_kang_index_order")) {
                flushPage();
                webView.onResume();
            }
        }
    }

    /**
     * Called by the hosting code. The flag takes effect on the next onResume.
     */
    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            if (!AbStrUtil.isEmpty(pageType) && pageType.equals("you_kang_index_order")) {
                flushPage();
            }
        }
        // webView is assigned in onViewCreated, which the fragment lifecycle runs before onResume.
        webView.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs on the main thread, so this Handler posts to the main looper. The
        // dismiss timers therefore run on the UI thread.
        handler = new Handler();
        // The view is inflated without a parent. The container is ignored and the fragment manager
        // attaches the returned view itself.
        View view = View.inflate(activity, R.layout.frag_webview_live, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.fw_pullToRefreshView);
        refreshLayout.setOnRefreshListener(this);
        webView = (PullableWebView) getView().findViewById(R.id.webview);
        // The page stays transparent until onPageFinished or device_close_load makes it opaque.
        // loadOnVisible also reads alpha 0 as "not yet shown".
        webView.setAlpha(0f);
        // Covers the case where the visibility hint was already true before the view existed, so
        // setUserVisibleHint returned early.
        if (getUserVisibleHint() && pendingLoad) {
            showProgress();
            loadOnVisible();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // After a host-lookup failure the WebView was hidden, so it is shown again and the saved
        // url is reloaded. Otherwise the page handles the refresh itself through android_flush and
        // reports the outcome through android_flush_end.
        if (loadError) {
            loadError = false;
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        } else {
            flushPage();
        }
    }

    /**
     * 当界面可见的时候加载数据
     */
    public void loadOnVisible() {
        // Only loads while the page is still transparent. Once onPageFinished or device_close_load
        // has set alpha to 1, later calls do nothing.
        if (webView.getAlpha() == 0) {
            if (getArguments() != null) {
                pageType = getArguments().getString("data");
                if (!AbStrUtil.isEmpty(pageType) && pageType.equals("you_kang_index_order")) {
                    // Only the order page enables the pull-down gesture on the pullable WebView.
                    webView.setPullDown(true);//可以往下拉
                }
            }
            loadWebView();
        }
    }


    @SuppressLint("JavascriptInterface")
    private void loadWebView() {
        // The fragment arguments are copied into a throwaway Intent so that H5UrlUtil can build
        // the URL the same way it would from an activity's extras.
        url = new H5UrlUtil().initUrl(activity, new Intent().putExtras(getArguments()));
        LogUtil.i(true, tag, "LiveFrag: showWebView: mUrl=" + url);
        try {
            webView.requestFocus();
            WebSettings webSettings = webView.getSettings();
            // JavaScript must be on for the jsobj bridge and for the android_flush and
            // device_callback calls.
            webSettings.setJavaScriptEnabled(true);
            // setMixedContentMode exists only from API 21, so older devices keep their default
            // mixed-content behaviour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAppCachePath(activity.getApplicationContext().getCacheDir().getAbsolutePath());
            // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored in the app's cache
            // directory set just above.
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            webView.setWebChromeClient(chromeClient);
            // The bridge is registered before loadUrl, so the first page loaded already sees
            // window.jsobj.
            webView.addJavascriptInterface(createJsBridge(), "jsobj");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String mUrl) {
                    LogUtil.i(true, tag, "InformationH5Act: shouldOverrideUrlLoading: [view, mUrl]=" + mUrl);
                    // && binds tighter than ||, so this reads as (order page AND URL contains
                    // "yk_service/order_info") OR (page type "we_chat_oder"). On the
                    // "we_chat_oder" page, every navigation opens InformationH5Act. Returning true
                    // stops this WebView from loading the URL.
                    if (!AbStrUtil.isEmpty(pageType) && pageType.equals("you_kang_index_order") && mUrl.contains("yk_service/order_info") || !AbStrUtil.isEmpty(pageType) && pageType.equals("we_chat_oder")) {//二次跳转时，打开InformationH5Act
                        Intent intent = new Intent();
                        intent.putExtra("data", "webview_second_interface");
                        intent.putExtra("webview_second_interface", mUrl);
                        startIntentTo(intent, InformationH5Act.class, false);
                        return true;
                    } else {
                        // Only the opened page's own host loads here, beside the jsobj bridge.
                        if (H5UrlUtil.openOtherHost(activity, url, mUrl)) {
                            return true;
                        }
                        // The default returns false, so the WebView loads the URL in place.
                        return super.shouldOverrideUrlLoading(webView, mUrl);
                    }
                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                    // After a host-lookup failure, loadError suppresses the dialog for any page
                    // start that follows.
                    if (!loadError) {
                        showProgress();//显示ProgressDialog
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    LogUtil.i(true, tag, "InformationH5Act: onReceivedError: [view, request, error]=" + errorCode);
                    // Cancels the auto-dismiss timer, marks the refresh as failed and clears
                    // pendingLoad, so a later visibility change does not reload. Only a
                    // host-lookup failure hides the page and switches pull-to-refresh into reload
                    // mode.
                    handler.removeCallbacksAndMessages(null);
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                    pendingLoad = false;
                    dismissProgress();

                    if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                        showToast("网络连接失败");
                        loadError = true;
                        webView.setVisibility(View.INVISIBLE);
                    }
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    LogUtil.i(true, tag, "InformationH5Act: onReceivedError: [view, request, error]=" + error.getErrorCode());

                    handler.removeCallbacksAndMessages(null);
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                    pendingLoad = false;
                    dismissProgress();

                    if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
                        showToast("网络连接失败");
                        loadError = true;
                        webView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    // Fires for any request that gets an HTTP error status, including
                    // subresources. It marks the refresh failed but leaves loadError false, so the
                    // next pull still calls android_flush.
                    super.onReceivedHttpError(view, request, errorResponse);
                    LogUtil.i(true, tag, "InformationH5Act: onReceivedHttpError: [view, request, errorResponse]=" + errorResponse);
                    pendingLoad = false;
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                    dismissProgress();
                }

                @Override
                public void onPageFinished(WebView view, final String s) {
                    super.onPageFinished(view, s);
                    pendingLoad = false;
                    // onPageFinished already runs on the UI thread, so runOnUiThread executes the
                    // Runnable immediately.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(true, tag, "LiveFrag: run: onPageFinished=");
                            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                            webView.setAlpha(1f);
                            // For URLs containing this host string, the dialog stays up. It closes
                            // only when device_close_load is called or the 30-second timer from
                            // showProgress runs out.
                            if (!s.contains("clinicapp.example")) {
                                LogUtil.i(true, tag, "InformationH5Act onPageFinished close dialog");
                                dismissProgress();
                            }
                        }
                    });
                }

                @Override
                public void onLoadResource(WebView webView, String s) {
                    super.onLoadResource(webView, s);
                }
            });
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void flushPage() {
        // Calls a global android_flush function that the loaded page must define. The page reports
        // back through android_flush_end.
        evaluateScript("javascript:android_flush()");
    }

    public Object createJsBridge() {
        // WebView calls these methods on its own bridge thread, not the UI thread. That is why the
        // methods that touch views post their work through runOnUiThread.
        return new Object() {
            @JavascriptInterface
            public void device_close_load() {//关闭加载对话框(成功返回、失败返回)
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(true, tag, "js close dialog");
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

            @JavascriptInterface
            public void device_start_load() {//开启加载对话框
                // Calling showProgress also restarts the 30-second auto-dismiss timer.
                showProgress();
            }

            @JavascriptInterface
            public void android_flush_end(final int result) {//刷新结束
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A result of 1 marks the pull-to-refresh as succeeded. Any other value
                        // marks it as failed.
                        if (result == 1) {
                            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                        } else {
                            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void show_toast(String data) {
                showToast(data);
            }

            @JavascriptInterface
            public String subcomment(int id, String mob) {
                EventBus.getDefault().post(new EventMessage(102, mob));
                showToast(mob);
                return mob;
            }

            @JavascriptInterface
            public String subcomment(String id, String mob) {
                EventBus.getDefault().post(new EventMessage(102, mob));
                showToast(mob);
                return mob;
            }

            @JavascriptInterface
            public String refresh_device_red() {
                // Posts event 105 with empty data and returns an empty string to the page.
                EventBus.getDefault().post(new EventMessage(105, ""));
                return "";
            }

            /* 支付宝支付 */
            @JavascriptInterface
            public void alipay(String price, String orderSn, String tvDriverName, String callUrl) {
                // An empty callUrl rejects the payment with a toast before any order is built.
                // Otherwise the dialog shows for at most 800 ms, and the outcome is posted as
                // event 123. The BaseMessage code is 1 on success, -1 when the failure text equals
                // "取消支付", and -2 for any other failure. A pending result posts nothing.
                LogUtil.i(true, tag, "wxpay: price=" + price + "\norderSn=" + orderSn + "\nmTvDriverName=" + tvDriverName + "\ncallUrl=" + callUrl);
                if (AbStrUtil.isEmpty(callUrl)) {
                    showToastRes(R.string.wufazhifucifuwu);
                    return;
                }
                showDialogDelayed(800);

                AliPayUtil aliPayUtil = new AliPayUtil(activity);
                PayOrder payOrder = new PayOrder();
                payOrder.setPrice(price);
                payOrder.setName(tvDriverName);
                payOrder.setOrderSn(orderSn);
                payOrder.setNotifyUrl(callUrl);
                LogUtil.i(true, tag, "PayAct: clickConfrim: [1111111111111]=" + payOrder);
                aliPayUtil.pay2(payOrder, new AliPayUtil.PayCallback() {
                    @Override
                    public void onPaySuccess(String data) {
                        postEvent(new EventMessage(123, new BaseMessage(1, "支付宝支付成功")));
                    }

                    @Override
                    public void onPayFailure(String data) {
                        if (data.equals("取消支付")) {
                            postEvent(new EventMessage(123, new BaseMessage(-1, data)));
                        } else {
                            postEvent(new EventMessage(123, new BaseMessage(-2, data)));
                        }
                    }

                    @Override
                    public void onPayPending(String data) {

                    }
                });
            }

            /* 微信支付 */
            @JavascriptInterface
            public void wxpay(String price, String orderSn, String tvDriverName, String callUrl) {
                // The same callUrl check applies here, plus a check that WeChat is installed. Name
                // and description are fixed to "ClinicApp" and the type to "3". This method
                // handles no result; WxPayHelper takes over after pay.
                LogUtil.i(true, tag, "wxpay: price=" + price + "\norderSn=" + orderSn + "\nmTvDriverName=" + tvDriverName + "\ncallUrl=" + callUrl);
                if (AbStrUtil.isEmpty(callUrl)) {
                    showToastRes(R.string.wufazhifucifuwu);
                    return;
                }

                final WxPayHelper wxPayHelper = new WxPayHelper(activity);
                if (!wxPayHelper.isAppInstalled()) {
                    showToastRes(R.string.ninweianweixin);
                    return;
                }

                showDialogDelayed(800);

                PayOrder payOrder = new PayOrder();
                payOrder.setPrice(price);
                payOrder.setName("ClinicApp");
                payOrder.setDescription("ClinicApp");
                payOrder.setOrderSn(orderSn);
                payOrder.setNotifyUrl(callUrl);
                payOrder.setType("3");
                wxPayHelper.pay(payOrder);
            }

            @JavascriptInterface
            public String app_alert(final String message) {
                // Returns the message to the page at once, without waiting for the one-button
                // dialog shown on the UI thread. Its cancel listener does nothing beyond closing
                // the dialog.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogEh dialogEh = new DialogEh(activity);
                                dialogEh.setContent(message);
                                dialogEh.setSingleClickListener(new DialogEh.ClickCancelListener() {
                                    @Override
                                    public void onCancel(View view) {

                                    }
                                });
                                dialogEh.show();
                            }
                        });
                    }
                });
                return message;
            }

            @JavascriptInterface
            public void openServe() {
                // openServe posts event 139 with empty data. openReserve starts ReserveStoreAct
                // directly.
                postEvent(new EventMessage(139, ""));
            }

            @JavascriptInterface
            public void openReserve() {
                startActivityOf(ReserveStoreAct.class, false);
            }

            @JavascriptInterface
            public void open_page(final int type, final String data_json) {//type、data_json
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(true, tag, "InformationH5Act: open_page: type=" + type + ",data_json=" + data_json);
                        // ActUtil picks the screen to open from type and passes it the raw JSON.
                        new ActUtil(type).openAct(activity, data_json);
                    }
                });
            }

            @JavascriptInterface
            public String get_webview_user_info(String[] keys) {//获取用户信息
                // A null or empty key array returns "" rather than "{}". Each key maps to a
                // profile field, and unknown keys map to "". For example, ["mobile","foo"] gives
                // {"mobile":<stored mobile>,"foo":""}. A repeated key simply overwrites the same
                // entry. Because the map is a HashMap, key order in the JSON output is not kept.
                LogUtil.i(true, tag, "InformationH5Act: get_webview_user_info: =" + keys);
                HashMap<String, Object> vo = new HashMap<>();

                if (keys == null || keys.length == 0) {
                    return "";
                }
                UserInfoBean userInfo = DbDataManager.getInstance(activity).getUserInfo();
                for (String key : keys) {
                    switch (key) {
                        case "user_id":
                            vo.put(key, userInfo.getId());
                            break;
                        case "mobile":
                            vo.put(key, userInfo.getMobile());
                            break;
                        case "real_name":
                            vo.put(key, userInfo.getReal_name());
                            break;
                        case "gender":
                            vo.put(key, userInfo.getGender());
                            break;
                        case "age":
                            vo.put(key, userInfo.getAge());
                            break;
                        case "avatar":
                            vo.put(key, userInfo.getAvatar());
                            break;
                        case "hospital_id":
                            vo.put(key, userInfo.getHospital_id());
                            break;
                        case "job_num":
                            vo.put(key, userInfo.getJob_num());
                            break;
                        case "department_id":
                            vo.put(key, userInfo.getDepartment_id());
                            break;
                        case "job":
                            vo.put(key, userInfo.getJob());
                            break;
                        case "title":
                            vo.put(key, userInfo.getTitle());
                            break;
                        case "plate_num":
                            vo.put(key, userInfo.getPlate_num());
                            break;
                        case "wechat_id":
                            vo.put(key, userInfo.getWechat_id());
                            break;
                        case "flower_num":
                            vo.put(key, userInfo.getFlower_num());
                            break;
                        case "point":
                            vo.put(key, userInfo.getPoint());
                            break;
                        case "device_type":
                            vo.put(key, userInfo.getDevice_type());
                            break;
                        case "user_type":
                            vo.put(key, userInfo.getUser_type());
                            break;
                        case "employment_date":
                            vo.put(key, userInfo.getEmployment_date());
                            break;
                        case "account_no":
                            vo.put(key, userInfo.getAccount_no());
                            break;
                        case "version_number":
                            vo.put(key, SysInfoUtil.getVersionName(activity));
                            break;
                        case "child_hospital_id":
                            // Always "0": the source comment says there is no child hospital.
                            vo.put(key, "0");//子医院id,没有为0
                            break;
                        case "hospital_block_id":
                            SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(activity);
                            // Read from shared preferences under "history_hospital", defaulting to
                            // "".
                            vo.put(key, sharedXmlUtil.read("history_hospital", ""));
                            break;
                        default:
                            vo.put(key, "");
                            break;
                    }
                }
                // By default, fastjson leaves out map entries whose value is null, so a profile
                // field that is null drops its key from the result.
                String info = JSON.toJSONString(vo);
                LogUtil.i(true, tag, "InformationH5Act: get_webview_user_info: =" + info);
                return info;
            }

            @JavascriptInterface
            public void app_share(final int type, final String shareJson) {
                // If WeChat is not installed, the method toasts and returns, and nothing is
                // shared.
                final ShareInfo shareInfo = JSON.parseObject(shareJson, ShareInfo.class);
                final WxApiHelper wxHelper = new WxApiHelper(activity);
                wxHelper.register();
                if (!wxHelper.isInstalled()) {
                    showToastRes(R.string.ninweianweixin);
                    return;
                }

                // The thumbnail is fetched from the logo address on a new thread, so the download
                // stays off the UI thread. Type 0 shares with false and type 1 with true. Any
                // other type fetches the image and shares nothing.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ImageUtil imageUtil = new ImageUtil();
                        shareInfo.setThumbData(imageUtil.getImage(shareInfo.getLogo()));
                        if (type == 0) {
                            wxHelper.share(activity, false, shareInfo);
                        } else if (type == 1) {
                            wxHelper.share(activity, true, shareInfo);
                        }
                    }
                }).start();
            }
        };

    }

    /**
     * java调用js的device_callback
     *
     * @param flag 回调类型
     * @param msg  回显的信息
     */
    private void callDeviceCallback(String flag, String msg) {
        // flag is inserted unquoted and msg inside double quotes. For example, ("3", "医家卡支付成功")
        // produces javascript:device_callback(3,"医家卡支付成功").
        evaluateScript("javascript:device_callback(" + flag + ",\"" + msg + "\")");
    }

    private void evaluateScript(String script) {
        // evaluateJavascript exists from API 19 and its result is ignored here. There, the leading
        // "javascript:" parses as a JavaScript label, so the call still runs. Older versions run
        // the same string through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl(script);
        }

    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage) {
        // Unsuccessful HTTP results are ignored. Event 76 closes the dialog and reports flag 3 to
        // the page's device_callback.
        if (!httpMessage.success) {
            return;
        }
        switch (httpMessage.event) {
            case 76:
                dismissProgress();
                callDeviceCallback("3", "医家卡支付成功");
                break;
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        switch (message.event) {
            case 116:
                // The cast requires event 116 to carry an Integer. Only the value 2 refreshes the
                // page.
                int type = (int) message.data;
                if (type == 2) {
                    flushPage();
                }
                break;
            case 118:
                // Event 118 refreshes the page only when pageType is "we_chat_oder".
                if (!AbStrUtil.isEmpty(pageType) && pageType.equals("we_chat_oder")) {
                    flushPage();
                }
                break;
        }
    }

    @Override
    public void showProgress() {
        // Each call replaces the single pending timer with a new 30 × 1000 = 30,000 ms
        // auto-dismiss. Any other Runnable posted on handler is dropped as well.
        super.showProgress();
        LogUtil.i(true, tag, "InformationH5Act: showCommonDialog: =");
        //30秒后自动关闭对话框
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(true, tag, "run: showCommonDialog() closeDialog");
                dismissProgress();
            }
        }, 1000 * 30);
    }


    /**
     * Runs on the UI thread. showProgress first sets its 30-second timer, which is immediately
     * replaced by one of time ms. With 800, the dialog closes after 0.8 s unless something closes
     * it earlier.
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
                        LogUtil.i(true, tag, "run: showCommonDialog(int time) closeDialog");
                        dismissProgress();
                    }
                }, time);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();

        // webView is still null if the fragment pauses before onViewCreated.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Removes any pending dismiss timer so none runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
