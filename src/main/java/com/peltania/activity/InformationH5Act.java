/*
 * Hosts a web page in a WebView and adds a native bridge named jsobj that the page calls to pick
 * items, pay, share, read user fields, show dialogs and open other screens. Results go back to the
 * page through its device_callback function. initData reads the intent, builds the URL with
 * H5UrlUtil and calls loadWebUrl, which sets up the WebView and its page and chrome clients and
 * then starts the load. Payment and selection results travel over EventBus: bridge methods post
 * EventMessage codes, and onEventCore and onEventMainThread turn the codes they handle into
 * JavaScript callbacks, reloads or a close. One Handler holds the timer that hides the progress
 * dialog, and each show path and both onReceivedError overloads clear it first. File uploads go
 * from onShowFileChooser through a permission check to a camera or gallery chooser, and
 * onActivityResult hands the chosen URIs to the stored callback.
 */
package com.peltania.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.AddressAddInfo;
import com.peltania.bean.ShareInfo;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.BaseMessage;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.pay.AliPayUtil;
import com.peltania.pay.PayOrder;
import com.peltania.request.ReadAllMessagesRequest;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.ActUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.H5UrlUtil;
import com.peltania.utils.ImageUtil;
import com.peltania.utils.MagicFileChooser;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.utils.SysInfoUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.view.TextViewEh;
import com.peltania.wxapi.WxApiHelper;
import com.peltania.wxapi.WxPayHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Each instance shows one page. A message link opened from it starts a second instance of this
 * same class, so the state below belongs to one page and is not shared between pages.
 */
public class InformationH5Act extends ActBase {
    private final String logTag = InformationH5Act.class.getSimpleName();
    /**
     * Public and true by default. initData sets the act_news layout only while it is true, and
     * every view lookup that follows expects that layout.
     */
    public boolean showLayout = true;
    WebView webView;
    TextViewEh pageTitleView;
    TextViewEh markAllReadView;
    /**
     * Set by the page through refresh_when_back or by event 110. onResume reloads the page while
     * it is true, and nothing there resets it, so each later resume reloads as well.
     */
    private boolean reloadOnResume = false;
    /**
     * Set true on a load error with code -2 and reset to false when the next page starts. While it
     * is true, onPageFinished keeps the WebView and the title hidden.
     */
    private boolean loadFailed;
    /**
     * Created in initData on the main thread. showProgress, showLoadingWithTimeout, the error
     * callbacks and onDestroy all share it. Its only messages are the delayed runnables that
     * dismiss the progress dialog.
     */
    private Handler handler;
    /**
     * Taken from the "data" extra. Only "my_message" and "sys_message" turn on mark-all-read and
     * the routing of message-detail links.
     */
    private String messageType;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The handler must exist before loadWebUrl runs, because onPageStarted calls showProgress,
        // which posts to it.
        handler = new Handler();
        if (showLayout)
            this.setContentView(R.layout.act_news);
        onExtraInt(R.color.bg_title);
        webView = (WebView) findViewById(R.id.anews_webview);
        pageTitleView = (TextViewEh) findViewById(R.id.anews_title);
        markAllReadView = (TextViewEh) findViewById(R.id._an_right_);
        findViewById(R.id.anews_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The page stays fully transparent until onPageFinished, or the page's device_close_load
        // call, sets alpha back to 1, so a half-drawn page is not seen.
        webView.setAlpha(0);
        messageType = getIntent().getStringExtra("data");

        String url = new H5UrlUtil().initUrl(activity, getIntent());
        LogUtil.i(true, logTag, "InformationH5Act: onCreateView: [00000000url]=" + url);
        // The right-hand title text appears only for the two message lists. The click listener
        // below is attached for every type but does nothing unless messageType is one of them.
        if(!AbStrUtil.isEmpty(messageType) && (messageType.equals("my_message") || messageType.equals("sys_message")))
            markAllReadView.setText(getString(R.string.quanbuyidu));
        markAllReadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // my_message maps to request type 2 and sys_message to type 1 in the read-all
                // request.
                if("my_message".equals(messageType)) {
                    //我的消息详情中的一键已读按钮
                    showMedicalCardDialog(2);
                } else if("sys_message".equals(messageType)) {
                    //系统消息详情中的一键已读按钮
                    showMedicalCardDialog(1);
                }
            }
        });
        loadWebUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume on to the WebView, matching webView.onPause in onPause, before any
        // reload.
        webView.onResume();
        if(reloadOnResume) {
            webView.reload();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the WebView when the window goes away. releaseWebView in onDestroy also calls
        // destroy, inside a try that ignores any Throwable.
        if (webView != null)
            webView.destroy();
    }

    @SuppressLint("JavascriptInterface")
    private void loadWebUrl(String url) {
        // Any exception thrown during setup is only printed, and in that case the page is not
        // loaded.
        try {
            webView.requestFocus();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setDomStorageEnabled(true);// 开启DOM storage API 功能
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAppCachePath(activity.getApplicationContext().getCacheDir()
                    .getAbsolutePath());
            // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB application cache limit.
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
            webSettings.setAllowFileAccess(true);// 允许访问文件
            webSettings.setAppCacheEnabled(true);
            webView.setWebChromeClient(chromeClient);
            // The page reaches the bridge as window.jsobj. Only the methods marked
            // @JavascriptInterface on the returned object can be called from script.
            webView.addJavascriptInterface(createJsBridge(), "jsobj");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, a secure page may not load plain-HTTP subresources at
                // all.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // Captured once, so every later navigation is compared with the URL this page opened
            // with rather than with the page currently shown.
            final String pageUrl = url;
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.i(true, logTag, "InformationH5Act: shouldOverrideUrlLoading: [view, url]=" + url);
                    // A detail link inside a message list opens a new instance of this activity
                    // instead of navigating here. The child gets messageType
                    // "webview_second_interface", so its own links skip this branch and it shows
                    // no mark-all-read text.
                    if(("sys_message".equals(messageType) || "my_message".equals(messageType)) && url.contains("message_mysg/info") ) {
                        Intent intent = new Intent();
                        intent.putExtra("data", "webview_second_interface");
                        intent.putExtra("webview_second_interface", url);
                        startIntentToClass(intent, InformationH5Act.class);
                        return true;
                    }
                    // Only the opened page's own host loads here, beside the jsobj bridge.
                    if (H5UrlUtil.openOtherHost(activity, pageUrl, url)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Clearing the flag lets a new load show the page again after an earlier
                    // failure. showProgress then arms its 30-second auto-dismiss.
                    loadFailed = false;
                    if(!loadFailed)
                     showProgress();
                }


                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    LogUtil.i(true, logTag, "InformationH5Act: onReceivedError: [view, request, error]=" + error.getErrorCode());
                    // Drops the pending auto-dismiss timer, since the dialog is closed right away.
                    handler.removeCallbacksAndMessages(null);
                    dismissProgress();
                    // Only error code -2 hides the page and title and shows a toast. Other errors
                    // just close the progress dialog and leave the page as WebView shows it.
                    if(error.getErrorCode() == -2) {
                        showToast("网络连接失败");
                        loadFailed = true;
                        webView.setVisibility(View.INVISIBLE);
                        pageTitleView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    LogUtil.i(true, logTag, "InformationH5Act: onReceivedError: [view, request, error]=" + errorCode + ",description=" + description);
                    handler.removeCallbacksAndMessages(null);
                    dismissProgress();
                    if(errorCode == -2) {
                        showToast("网络连接失败");
                        loadFailed = true;
                        webView.setVisibility(View.INVISIBLE);
                        pageTitleView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    LogUtil.i(true, logTag, "InformationH5Act: onReceivedHttpError: [view, request, errorResponse]=" + errorResponse);
                    // HTTP errors on any resource only close the dialog. The pending timer stays
                    // armed and the page stays visible.
                    dismissProgress();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The toolbar title comes from the document's title element once loading ends.
                    pageTitleView.setText(webView.getTitle());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.setAlpha(1);
                            if(!loadFailed) {
                                webView.setVisibility(View.VISIBLE);
                                pageTitleView.setVisibility(View.VISIBLE);
                            }
                            // For pages on the app's own host the dialog stays up here. It closes
                            // when the page calls device_close_load or when the 30-second timer
                            // from showProgress fires.
                            if(!url.contains("peltania.cn")) {
                                LogUtil.i(true, logTag, "InformationH5Act onPageFinished close dialog");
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
     * Returns a fresh anonymous object on each call, and loadWebUrl registers one of them under
     * the name jsobj. Several methods below wrap their view work in runOnUiThread because bridge
     * methods are invoked off the main thread.
     */
    public Object createJsBridge() {
        return new Object() {
            @JavascriptInterface
            public void success() {
                // Opens MainAct and finishes this page.
                startActivityOf(MainAct.class);
                finish();
            }

            @JavascriptInterface
            public void device_close_load() {
                // Posts through a new Handler, and runOnUiThread inside the runnable moves the
                // alpha change and the dismissal onto the main thread.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(true, logTag, "js close dialog");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.setAlpha(1);
                                dismissProgress();
                            }
                        });
                    }
                });
            }

            @JavascriptInterface
            public void device_start_load() {
                // Shows the dialog and arms the 30-second auto-dismiss that showProgress sets up.
                showProgress();
            }

            @JavascriptInterface
            public void show_toast(String msg) {
                showToast(msg);
            }

            @JavascriptInterface
            public void close_webview() {
                goBack();
            }

            @JavascriptInterface
            public String seldeptm(String name, String id) {
                AddressAddInfo addressAddInfo = new AddressAddInfo();
                addressAddInfo.setId(name);
                addressAddInfo.setName(id);
                postEvent(new EventMessage(101, addressAddInfo));
                goBack();

                return name;
            }
            @JavascriptInterface
            public String seldeptm_ward(String name, String id) {
                AddressAddInfo addressAddInfo = new AddressAddInfo();
                addressAddInfo.setId(name);
                addressAddInfo.setName(id);
                postEvent(new EventMessage(125, addressAddInfo));
                goBack();
                return name;
            }

            @JavascriptInterface
            public String seldeptm(String name) {
                postEvent(new EventMessage(100, name));
                goBack();
                return name;
            }

            @JavascriptInterface
            public String subcomment(int type, String msg) {
                UMengUtil.toUMeng(activity, "click_forevaluation", "order_detail");
                EventBus.getDefault().post(new EventMessage(102, msg));
                showToast(msg);
                return msg;
            }

            @JavascriptInterface
            public String subcomment(String type, String msg) {
                UMengUtil.toUMeng(activity, "click_forevaluation", "order_detail");
                EventBus.getDefault().post(new EventMessage(102, msg));
                showToast(msg);
                return msg;
            }

            @JavascriptInterface
            public String refresh_device_red() {
                EventBus.getDefault().post(new EventMessage(105, ""));
                return "";
            }

            /**
             * 调用支付宝支付
             */
            @JavascriptInterface
            public void alipay(String price, String orderNumber, String drivername, String callBackURL) {
                // The callback URL is required; without it a toast is shown and no order is made.
                // Each outcome is posted as event 123 with a BaseMessage code: 1 on success, -1
                // when the failure text equals the cancel text, and -2 for any other failure.
                // onEventCore passes that code and text on to device_callback.
                LogUtil.i(true, logTag, "wxpay: price=" + price +
                        "\norderSn=" + orderNumber + "\nmTvDriverName=" + drivername + "\ncallUrl=" + callBackURL);
                if (AbStrUtil.isEmpty(callBackURL)) {
                    showToastRes(R.string.wufazhifucifuwu);
                    return;
                }
                // Shows the dialog for only 800 ms, replacing the 30-second timer, while the
                // payment screen opens.
                showLoadingWithTimeout(800);
                AliPayUtil pay = new AliPayUtil(activity);
                PayOrder order = new PayOrder();
                order.setPrice(price);
                order.setName(drivername);
                order.setOrderSn(orderNumber);
                order.setNotifyUrl(callBackURL);
                LogUtil.i(true, logTag, "PayAct: clickConfrim: [1111111111111]=" + order);
                pay.pay2(order, new AliPayUtil.PayCallback() {
                    @Override
                    public void onPaySuccess(String msg) {
                        postEvent(new EventMessage(123, new BaseMessage(1, "支付宝支付成功")));
                    }

                    @Override
                    public void onPayFailure(String msg) {
                        if (msg.equals("取消支付")) {
                            postEvent(new EventMessage(123, new BaseMessage(-1, msg)));
                        } else {
                            postEvent(new EventMessage(123, new BaseMessage(-2, msg)));
                        }
                    }

                    @Override
                    public void onPayPending(String msg) {

                    }
                });
            }
            /**
             * 调用微信支付
             */
            @JavascriptInterface
            public void wxpay(String price, String orderNumber, String drivername, String callBackURL) {
                // Checks run in order: the callback URL must be present, then the payment app must
                // be installed. If either check fails, a toast is shown and the method returns
                // before any dialog appears. The result arrives later as event 122, which
                // onEventCore maps to a device_callback code.
                LogUtil.i(true, logTag, "wxpay: price=" + price +
                        "\norderSn=" + orderNumber + "\nmTvDriverName=" + drivername + "\ncallUrl=" + callBackURL);
                if (AbStrUtil.isEmpty(callBackURL)) {
                    showToastRes(R.string.wufazhifucifuwu);
                    return;
                }
                WxPayHelper helper = new WxPayHelper(activity);
                if (!helper.isAppInstalled()) {
                    //检测到未安装微信
                    showToastRes(R.string.ninweianweixin);
                    return;
                }
                showLoadingWithTimeout(800);
                PayOrder order = new PayOrder();
                order.setPrice(price);
                // Name and description are fixed values rather than drivername, and the order type
                // is "3".
                order.setName("PeltaNia");
                order.setDescription("PeltaNia");
                order.setOrderSn(orderNumber);
                order.setNotifyUrl(callBackURL);
                order.setType("3");
                helper.pay(order);
            }
            @JavascriptInterface
            public String app_alert(String msg) {
                // The dialog is queued for the main thread and the message is returned at once,
                // before the user has seen it.
                final String finalMsg = msg;

                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogEh dialogEh = new DialogEh(activity);
                                dialogEh.setContent(finalMsg);
                                // The single-button listener does no work of its own.
                                dialogEh.setSingleClickListener(new DialogEh.ClickCancelListener() {
                                    @Override
                                    public void onCancel(View v) {

                                    }
                                });
                                dialogEh.show();
                            }
                        });
                    }
                });

                return msg;
            }

            @JavascriptInterface
            public void openServe() {
                // Posts event 139 with an empty payload. onEventCore below has no case for that
                // code.
                postEvent(new EventMessage(139, ""));
            }

            @JavascriptInterface
            public void openReserve() {
                startActivityOf(ReserveStoreAct.class);
            }

            @JavascriptInterface
            public void open_page(final int type, final String jsonData) {
                // Runs on the UI thread. ActUtil chooses the screen from type and passes jsonData
                // to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(true, logTag, "InformationH5Act: open_page: type=" + type + ",data_json=" + jsonData);
                        ActUtil a = new ActUtil(type);
                        a.openAct(activity, jsonData);
                    }
                });
            }

            @JavascriptInterface
            public String get_webview_user_info(String[] key) {
                String result = "";
                LogUtil.i(true, logTag, "InformationH5Act: get_webview_user_info: =" + key);
                if (key == null || key.length == 0) {
                    return result;
                }
                HashMap<String, Object> m = new HashMap<>();
                // User fields come from the local database copy, read once for all keys.
                UserInfoBean bean = DbDataManager.getInstance(activity).getUserInfo();

                for (String s : key) {
                    switch (s) {
                        case "user_type":
                            m.put(s, bean.getUser_type());
                            break;
                        case "device_type":
                            m.put(s, bean.getDevice_type());
                            break;
                        case "point":
                            m.put(s, bean.getPoint());
                            break;
                        case "flower_num":
                            m.put(s, bean.getFlower_num());
                            break;
                        case "wechat_id":
                            m.put(s, bean.getWechat_id());
                            break;
                        case "plate_num":
                            m.put(s, bean.getPlate_num());
                            break;
                        case "title":
                            m.put(s, bean.getTitle());
                            break;
                        case "job":
                            m.put(s, bean.getJob());
                            break;
                        case "department_id":
                            m.put(s, bean.getDepartment_id());
                            break;
                        case "job_num":
                            m.put(s, bean.getJob_num());
                            break;
                        case "hospital_id":
                            m.put(s, bean.getHospital_id());
                            break;
                        case "avatar":
                            m.put(s, bean.getAvatar());
                            break;
                        case "age":
                            m.put(s, bean.getAge());
                            break;
                        case "gender":
                            m.put(s, bean.getGender());
                            break;
                        case "real_name":
                            m.put(s, bean.getReal_name());
                            break;
                        case "mobile":
                            m.put(s, bean.getMobile());
                            break;
                        case "user_id":
                            m.put(s, bean.getId());
                            break;
                        case "employment_date":
                            m.put(s, bean.getEmployment_date());
                            break;
                        case "account_no":
                            m.put(s, bean.getAccount_no());
                            break;
                        case "version_number":
                            m.put(s, SysInfoUtil.getVersionName(activity));
                            break;
                        case "hospital_block_id":
                            // Read from SharedXmlUtil under "history_hospital", defaulting to the
                            // empty string.
                            String volume = new SharedXmlUtil(activity).read("history_hospital", "");
                            m.put(s, volume);
                            break;
                        case "child_hospital_id":
                            // Always the string "0", whatever the user.
                            m.put(s, "0");
                            break;
                        default:
                            m.put(s, "");
                            break;

                    }
                }// end for
                result = JSON.toJSONString(m);
                LogUtil.i(true, logTag, "InformationH5Act: get_webview_user_info: =" + result);

                return result;
            }

            @JavascriptInterface
            public void refresh_when_back(String canRefresh) {
                if (AbStrUtil.isEmpty(canRefresh) || (!canRefresh.equals("1"))) {
                    reloadOnResume = false;
                } else {
                    reloadOnResume = true;
                }
            }

            @JavascriptInterface
            public void app_share(final int shareType, final String jsonString) {
                // Parsing and the installed check happen on the bridge thread. Building the
                // thumbnail bytes from the logo and the share call run on a new thread.
                final ShareInfo shareInfo = JSON.parseObject(jsonString, ShareInfo.class);
                final WxApiHelper wxApiHelper = new WxApiHelper(activity);
                wxApiHelper.register();

                if (!wxApiHelper.isInstalled()) {
                    //检测到未安装微信
                    showToastRes(R.string.ninweianweixin);
                    return;
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareInfo.setThumbData(new ImageUtil().getImage(shareInfo.getLogo()));
                        // shareType 0 calls share with false and 1 calls it with true; any other
                        // value shares nothing.
                        if (shareType == 0) {
                            wxApiHelper.share(activity, false, shareInfo);
                        } else if (shareType == 1) {
                            wxApiHelper.share(activity, true, shareInfo);
                        }

                    }
                }).start();
            }
        };
    }

    /**
     * 支付结果回调
     */
    private void callJsCallback(String success, String msg) {
        // 转义后再拼入脚本字符串
        String safeMsg = msg == null ? null : msg.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        // success is inserted raw as a number, and msg goes inside double quotes after escaping.
        // For success 1 and msg a"b the script is javascript:device_callback(1,"a\"b"). A null msg
        // becomes the text null inside the quotes.
        evaluateJs("javascript:device_callback(" + success + ",\"" + safeMsg + "\")");
    }

    private void evaluateJs(String paramString) {
        // KitKat and later run the script without a navigation and ignore its result. Older
        // versions run it through loadUrl, which takes the javascript: prefix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(paramString, null);
        } else {
            webView.loadUrl(paramString);
        }
    }

    @Override
    public void onEventCore(EventMessage event) {
        // Maps event codes to page actions: 123 forwards an already coded result, 122 translates a
        // WeChat pay code, 110 marks the page for reload on resume, and 102 shows a toast and
        // closes.
        switch (event.event) {
            case 123:
                BaseMessage wxMsg = (BaseMessage) event.data;
                // BaseMessage.event becomes the numeric first argument and its data the message.
                // For example, BaseMessage(-2, text) from alipay gives device_callback(-2,"text").
                callJsCallback(String.valueOf(wxMsg.event), (String) wxMsg.data);
                break;
            case 110:
                reloadOnResume = true;
                break;
            case 122:

                BaseMessage wxMessage = (BaseMessage) event.data;
                // 0 is reported as 1 (success), -2 and -100 both as -1 (cancelled), and every
                // other code as -2 (failed). These are the same codes alipay posts, so the page
                // reads one scheme.
                int errorCode = wxMessage.event;
                if (errorCode == 0) {
                    callJsCallback(String.valueOf(1), "微信支付成功");
                } else if (errorCode == -2) {
                    callJsCallback(String.valueOf(-1), "微信取消支付");
                } else if (errorCode == -100) {
                    callJsCallback(String.valueOf(-1), "微信取消支付");
                } else {
                    callJsCallback(String.valueOf(-2), "微信支付失败");
                }
                break;
            case 102:
                showToast((String) event.data);
                goBack();
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Failed HTTP results are ignored here, and the page gets no callback for them.
        if (!event.success) {
            return;
        }
        switch (event.event) {
            case 76:
                dismissProgress();
                // Event 76 reports a successful card payment to the page with code 3.
                callJsCallback("3", "医家卡支付成功");
                break;
            case 125:
                // After event 125 the page reloads and event 105 is posted, the same event
                // refresh_device_red sends.
                webView.reload();
                postEvent(new EventMessage(105, ""));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first. Only on the first page does the key
        // reach the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showProgress() {
        // Each call cancels the previous auto-dismiss and starts a new 30-second one. The dialog
        // therefore closes at most 30 s after the latest call, unless something dismisses it
        // sooner.
        super.showProgress();
        LogUtil.i(true, logTag, "InformationH5Act: showCommonDialog: =");
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(true, logTag, "run: showCommonDialog() closeDialog");
                dismissProgress();
            }
        }, 30000);

    }

    /**
     * Runs on the UI thread so bridge threads can call it. showProgress arms a 30-second timer,
     * then removeCallbacksAndMessages clears it and a shorter one is posted; with time 800, the
     * dialog closes 0.8 s later.
     */
    private void showLoadingWithTimeout(final int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress();
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(true, logTag, "run: showCommonDialog(int time) closeDialog");
                        dismissProgress();
                    }
                }, time);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause on to the WebView, matching webView.onResume in onResume.
        webView.onPause();
    }
    @Override
    public void onDestroy() {
        // Pending dismiss runnables are dropped first so none fires after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        releaseWebView();
    }

    /**
     * Removes the WebView from its parent first, then stops loading, turns script off, clears
     * history and content, and removes its children before destroy. Any Throwable from destroy is
     * ignored.
     */
    private void releaseWebView() {
        if (this.webView != null) {
            ViewParent viewParent = this.webView.getParent();
            if (viewParent != null) {
                ((ViewGroup)viewParent).removeView(this.webView);
            }
            this.webView.stopLoading();
            this.webView.getSettings().setJavaScriptEnabled(false);
            this.webView.clearHistory();
            this.webView.clearView();
            this.webView.removeAllViews();
            try {
                this.webView.destroy();
            } catch (Throwable ex) {
                //ignore
            }
        }
    }
    /**
     * Logs page console output and handles file inputs from the page on Lollipop and later.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage c) {
            LogUtil.i(true, logTag, "InformationH5Act: onConsoleMessage: msg=" + c.message() + " line=" + c.lineNumber() + " sourceId=" + c.sourceId());

            return super.onConsoleMessage(c);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // While one callback is pending, only that first callback is kept, and a second
            // request still goes on to the permission check. Returning true tells WebView that
            // this class will answer the callback.
            if (filePathCallbacks == null) {
                filePathCallbacks = filePathCallback;
            }
            requestUploadPermission();
            return true;
        }
    };
    /**
     * Set by openCamera or createCameraIntent before the chooser starts, and read in
     * onActivityResult when no data comes back.
     */
    private String cameraPhotoPath = null;
    private PermissionUtils permissionUtils;
    /**
     * uploadCallback takes one Uri and filePathCallbacks takes an array. Each is answered once and
     * then set back to null.
     */
    private ValueCallback<Uri> uploadCallback = null;
    private ValueCallback<Uri[]> filePathCallbacks = null;

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is offered only if some app handles image capture and a file for the photo
        // can be made. Otherwise the chooser lists the gallery alone.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Stored with a file: prefix so onActivityResult can parse it straight into a file
                // URI.
                cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            } else
                takePictureIntent = null;
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        // Lets the gallery return several images, which arrive as ClipData.
        contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        contentSelectionIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        // Request code 1 is the only code onActivityResult handles for uploads.
        startActivityForResult(chooserIntent, 1);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return imageFile;
    }

    private void openFileChooser() {
        // Accepts any file type, unlike the image-only filter in openCamera.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // create the file into which the photo should go
        Intent chooserIntent = createChooserIntent(createCameraIntent());
        // The camera is an initial choice and the content intent becomes the main target, which
        // gives one list containing both.
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        startActivityForResult(chooserIntent, 1);
    }

    private Intent createCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Photos go to a browser-photos folder under DCIM, created if missing, and are named by
        // the current time in milliseconds.
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        cameraPhotoPath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPhotoPath)));
        return takePictureIntent;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        return chooser;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.i(true, logTag, "InformationH5Act: onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent=" + intent);
        // Any result other than OK, including a cancel from the chooser, answers both pending
        // callbacks with null and clears them.
        if (resultCode != Activity.RESULT_OK) {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
            return;
        } else if (requestCode == 1) {
            // resultCode is already OK here, so result is null only when no intent came back or
            // the intent carried no single data URI.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            LogUtil.i(true, logTag, "InformationH5Act: onActivityResult: result=" + result);
            // No intent at all means the camera wrote straight to cameraPhotoPath. If that file
            // exists, it is used and the media scanner is told about it.
            if (result == null && intent == null && resultCode == Activity.RESULT_OK) {
                File cameraFile = new File(cameraPhotoPath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new camera file so it can be added to the gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            // Before Lollipop, a single file URI is made from the result through MagicFileChooser
            // and handed to uploadCallback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (uploadCallback == null) return;
                Uri uri = result;
                File uriFile = MagicFileChooser.getFileFromUri(activity, uri);
                uri = Uri.fromFile(uriFile);
                uploadCallback.onReceiveValue(uri);
                uploadCallback = null;
            } else {
                if (filePathCallbacks == null) return;
                Uri[] results = null;

                // check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null) {
                        // if there is not data, then we may have taken a photo
                        if (cameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        // Several picks arrive as ClipData, and each one is turned into a file
                        // URI; for example, three images give an array of three.
                        if (clipData != null && clipData.getItemCount() > 0) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                File uriFile = MagicFileChooser.getFileFromUri(activity, item.getUri());
                                results[i] = Uri.fromFile(uriFile);
                            }
                        }

                        LogUtil.i(true, logTag, "InformationH5Act: onActivityResult: dataString = " + dataString + " clipData = " + clipData);
                        // A single pick without ClipData falls back to the data string.
                        if (dataString != null && results == null) {
                            File uriFile = MagicFileChooser.getFileFromUri(activity, Uri.parse(dataString));
                            results = new Uri[]{Uri.fromFile(uriFile)};
                        }
                    }
                }
                // results may still be null, which WebView treats as no file chosen. The callback
                // is cleared either way so the next file input can open a chooser.
                filePathCallbacks.onReceiveValue(results);
                filePathCallbacks = null;
            }
        }
    }

    /**
     * 确认是否将全部消息标记为已读
     */
    private void showMedicalCardDialog(final int type) {
        // Confirm sends a read-all request for the current user with the given type, cancel only
        // logs an analytics event, and dismiss does nothing.
        DialogEh dialogEh = new DialogEh(activity);
        dialogEh.setContent(R.string.shifoujiangquanbuxiaoxibiaojiweiyidu);
        dialogEh.setClickListener(new DialogEh.ClickListener() {
            @Override
            public void onConfirm(View v) {
                ReadAllMessagesRequest request = new ReadAllMessagesRequest();
                request.setUser_id(CustomApplication.getInstance().userInfo.getId());
                request.setType(type);
                // The request is sent without waiting, and this method does not handle its
                // outcome.
                ApiClient.getInstance(InformationH5Act.this).readAllMessages(request);

            }

            @Override
            public void onCacel(View v) {
                UMengUtil.toUMeng(activity,"click_cancel","address_result");
            }

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialogEh.show();
    }

    private void requestUploadPermission() {
        // One PermissionUtils is kept for the activity, and later uploads reuse it through
        // checkPermission. Its listener reads the current callback fields each time it runs.
        if(permissionUtils != null) {
            permissionUtils.checkPermission();
            return;
        }
        permissionUtils = new PermissionUtils(activity, new PermissionUtils.PerListener() {
            @Override
            public void onPermissionSuccess() {
                // A pending single-Uri callback opens the any-type chooser, and an array callback
                // opens the image chooser with the camera option.
                if (uploadCallback != null) {
                    openFileChooser();
                } else if (filePathCallbacks != null) {
                    openCamera();
                }
            }

            @Override
            public int continuePermissionRequest() {
                // String resource shown when asking for the permissions again.
                return R.string.request_upload_image_permission;
            }

            @Override
            public void onPermissionFail() {
                // WebView asks again only after the pending chooser is answered.
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }

            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}
