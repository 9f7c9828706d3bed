/*
 * Keeps the process-wide state that screens reach through getInstance or the static fields: the
 * user, the carts and the Volley queue. onCreate sets up the instance, the permission helper, the
 * queue and the image loader at start, while initSdks is a separate call. Push alias and tag
 * updates all go through one helper made on first use.
 */
package com.peltania.application;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.karumi.dexter.Dexter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.peltania.bean.ShoppingCarListBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.http.LogUtil;
import com.peltania.jpush.PushTagHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 全局状态: the logged-in user, the canteen carts and the shared Volley queue.
 */
public class CustomApplication extends Application {

    private static final String TAG = CustomApplication.class.getSimpleName();
    /**
     * Null until onCreate runs; it is set there before any other start-up step.
     */
    private static CustomApplication instance;
    public static RequestQueue requestQueue;
    /**
     * 拍照数据: the photo MakePhotoAct hands to SavePhotoAct, too large for an intent extra
     */
    private static byte[] keyBytes;

    public UserInfoBean userInfo;
    /**
     * 食堂购物车
     */
    public ShoppingCarListBean shoppingCar;
    /**
     * 预定购物车: one cart per store code
     */
    public Map<Integer, ShoppingCarListBean> shoppingCarMap;
    private PushTagHelper pushTagHelper;

    public static CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // the permission helper (PermissionUtils, DiDiOrderDetailAct...) needs the application context
        Dexter.initialize(this);
        // One queue for the whole app, created once the context exists; the field is public and
        // static, so any class can add requests to it.
        requestQueue = Volley.newRequestQueue(this);
        initImageLoader();
    }

    private void initImageLoader() {
        // Default options for every display call that passes none: images are cached both in
        // memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();
        // The image loader is initialized once here, before any screen displays an image.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 同意隐私政策后初始化第三方SDK: push, statistics and WeChat.
     */
    public void initSdks() {
        LogUtil.i(true, TAG, "initSdks");
        JPushInterface.init(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 将该app注册到微信
        WXAPIFactory.createWXAPI(this, "").registerApp("");
    }

    /**
     * 推送别名: bound to the user, cleared with null
     */
    public void bindUserAlias(UserInfoBean userInfoBean) {
        getPushTagHelper().updateAlias(userInfoBean);
    }

    /**
     * 推送标签, cleared with null
     */
    public void setPushTags(Set<String> tags) {
        getPushTagHelper().updateTags(tags);
    }

    /**
     * Created on first use and then reused for both alias and tag updates.
     */
    private PushTagHelper getPushTagHelper() {
        if (pushTagHelper == null) {
            pushTagHelper = new PushTagHelper();
        }
        return pushTagHelper;
    }

    public String getRegistrationId() {
        return JPushInterface.getRegistrationID(this);
    }

    /**
     * Returns the stored array itself, not a copy; it stays in memory until replaced, so
     * setKeyBytes(null) frees it.
     */
    public static byte[] getKeyBytes() {
        return keyBytes;
    }

    public static void setKeyBytes(byte[] bytes) {
        keyBytes = bytes;
    }
}
