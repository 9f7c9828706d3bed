package com.peltania.actbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.peltania.R;
import com.peltania.activity.LoginAct;
import com.peltania.cache.CacheManager;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.md5.AbKeys;
import com.peltania.utils.DialogProgress;
import com.peltania.utils.SharedXmlUtil;

import de.greenrobot.event.EventBus;

/**
 * 所有页面的基类. onCreate runs the set-up hooks in order: the activity hooks (initViews,
 * initActivity, bindActivity, setActivity), then the content hooks (initData, initView,
 * initContentView, onCreateContent; they call setContentView). setContentView binds the layout's
 * toolbar (R.id.toolbar with R.id.toolbar_title and R.id.toolbar_right) and runs the title hooks
 * (initToolbar, initTitle), so a title a screen sets after it stays. A screen overrides the hooks
 * it needs. HttpMessage2 answers come to onEventMainThread, EventMessages to onEventCore.
 */
public class ActBase extends AppCompatActivity {

    private static ActBase topActivity;

    protected Activity activity;
    protected Toolbar toolbar;
    protected TextView titleView;
    protected TextView rightView;
    private DialogProgress progress;
    private final EventReceiver eventReceiver = new EventReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        EventBus.getDefault().register(eventReceiver);
        initViews();
        initActivity();
        bindActivity();
        setActivity();
        initData(savedInstanceState);
        initView(savedInstanceState);
        initContentView(savedInstanceState);
        onCreateContent(savedInstanceState);
    }

    public void initViews() {
    }

    public void initActivity() {
    }

    public void bindActivity() {
    }

    public void setActivity() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initContentView(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    protected void initToolbar() {
        bindToolbar();
    }

    protected void initTitle() {
        bindToolbar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindToolbar();
        initToolbar();
        initTitle();
    }

    private void bindToolbar() {
        Toolbar bar = (Toolbar) findViewById(R.id.toolbar);
        if (bar != null && bar != toolbar) {
            toolbar = bar;
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        if (title != null) {
            titleView = title;
        }
        TextView right = (TextView) findViewById(R.id.toolbar_right);
        if (right != null) {
            rightView = right;
        }
    }

    /**
     * 返回键: the toolbar's navigation button closes the page through goBack.
     */
    protected void setupToolbarBack() {
        bindToolbar();
        if (toolbar == null) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    protected void setupToolbarBack(int colorRes) {
        onExtraInt(colorRes);
        setupToolbarBack();
    }

    /**
     * 状态栏颜色
     */
    protected void onExtraInt(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    protected void goBack() {
        finish();
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void showProgress() {
        if (progress == null) {
            progress = new DialogProgress(this);
        }
        if (!isFinishing()) {
            progress.show();
        }
    }

    public void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void postEvent(EventMessage message) {
        EventBus.getDefault().post(message);
    }

    public void startActivityOf(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startIntentToClass(Intent intent, Class<?> cls) {
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public void startIntentTo(Intent intent, Class<?> cls, int requestCode) {
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Whether this page is the one in front (the last one resumed).
     */
    public boolean isTopActivity() {
        return topActivity == this;
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 首页新手指导: marks it as seen
     */
    protected void skipGuide() {
        new SharedXmlUtil(this).write(AbKeys.NOVICE_GUIDE_INDEX, false);
    }

    /**
     * Answers of ApiClient / CloudHttpDataMode requests.
     */
    public void onEventMainThread(HttpMessage2 message) {
    }

    /**
     * App events (EventMessage).
     */
    protected void onEventCore(EventMessage message) {
    }

    /**
     * 帐号在别处登录 (event 107): the page in front drops the session and opens the login page.
     */
    private void onSessionLost(EventMessage message) {
        showToast(String.valueOf(message.data));
        CacheManager.getInstance(this).clearUserSession();
        Intent intent = new Intent(this, LoginAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        topActivity = this;
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        EventBus.getDefault().unregister(eventReceiver);
        if (topActivity == this) {
            topActivity = null;
        }
        super.onDestroy();
    }

    /**
     * The EventBus subscriber of the page. EventBus 2 takes every public method named onEvent* as a
     * subscriber, so the page's own onEventCore is reached through this object instead.
     */
    public class EventReceiver {

        public void onEventMainThread(HttpMessage2 message) {
            ActBase.this.onEventMainThread(message);
        }

        public void onEventMainThread(EventMessage message) {
            if (message.event == 107 && isTopActivity() && !(ActBase.this instanceof LoginAct)) {
                // after the current call: the request that found the session lost still reads the user
                final EventMessage lost = message;
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        onSessionLost(lost);
                    }
                });
            }
            onEventCore(message);
        }
    }
}
