/*
 * Keeps the JPush alias and tag set in step with the signed-in user, and remembers the last
 * applied values through SharedXmlUtil under JPUSH_ALIAS and JPUSH_TAGS. updateAlias and
 * updateTags compare the new value with the stored one, cancel any pending retry, reset the retry
 * counter and post a message to mHandler. The handler then calls JPushInterface with the matching
 * callback. A callback stores the value on success. On error 6002 it posts the same value again
 * after 60 seconds, until the retry counter passes MAXRETRYCOUNT.
 */
package com.peltania.jpush;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.peltania.application.CustomApplication;
import com.peltania.bean.UserInfoBean;
import com.peltania.http.LogUtil;
import com.peltania.md5.AbKeys;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.SharedXmlUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 为推送设置alias和tags
 */
public class PushTagHelper {
    private final String logTag = PushTagHelper.class.getSimpleName();

    /**
     * Each counter rises on every callback result, success included, and only its update method
     * resets it to 0. With MAXRETRYCOUNT at 10, the handler makes at most 11 JPush calls per
     * update, at counts 0 through 10, and drops the message at count 11.
     */
    private int aliasRetryCount = 0;
    private int tagRetryCount = 0;

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int errorCode, String alias, Set<String> tags) {
            aliasRetryCount++;
            switch (errorCode) {
                case 0:
                    // Only a successful result is stored here, so a later updateAlias with the
                    // same alias returns early.
                    sharedXmlUtil.write(AbKeys.JPUSH_ALIAS, alias);
                    LogUtil.i(true, logTag, "JpushUtil: gotResult: Set alias " + alias + " success");
                    break;

                case 6002:
                    LogUtil.i(true, logTag, "JpushUtil: gotResult: Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 1000 * 60 ms is 60 seconds. The alias rides on the message as msg.obj, and
                    // handleMessage casts it back.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ALIAS_ID, alias), 1000 * 60);
                    break;

                default:
                    if (AbStrUtil.isEmpty(alias)) {
                        sharedXmlUtil.write(AbKeys.JPUSH_ALIAS, alias);
                    }
                    LogUtil.i(true, logTag, "JpushUtil: gotResult: Failed with errorCode = " + errorCode);
                    break;
            }
        }
    };
    /**
     * Tag回调
     */
    private final TagAliasCallback tagCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int errorCode, String alias, Set<String> tags) {
            tagRetryCount++;
            switch (errorCode) {
                case 0:
                    StringBuilder tagBuilder = new StringBuilder("");
                    // Tags are joined with no separator in the set's iteration order, so {"a","b"}
                    // gives "ab". updateTags builds its comparison string the same way.
                    for (String tag : tags) {
                        tagBuilder.append(tag);
                    }
                    sharedXmlUtil.write(AbKeys.JPUSH_TAGS, tagBuilder.toString());
                    LogUtil.i(true, logTag, "JpushUtil: gotResult: Set tag " + tagBuilder.toString() + " success");
                    break;

                case 6002:
                    LogUtil.i(true, logTag, "JpushUtil: gotResult: Failed to set alias and tags due to timeout. Try again after 60s.");
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TAGS_ID, tags), 1000 * 60);
                    break;

                default:
                    LogUtil.i(true, logTag, "JpushUtil: gotResult: Failed with errorCode = " + errorCode);
                    break;
            }
        }
    };

    private static final int MSG_ALIAS_ID = 1001;
    private static final int MSG_TAGS_ID = 1002;
    private static final int MAXRETRYCOUNT = 10;
    /**
     * Handler 设置别名或Tag，超时后重试
     */
    private final Handler mHandler = new Handler() {

        // mHandler is created with no Looper argument, so it binds to the Looper of the thread
        // that constructs this helper. Construction therefore needs a thread with a Looper, such
        // as the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ALIAS_ID://设置别名
                    // Returning here ends the retry chain, because only a callback schedules the
                    // next attempt.
                    if (aliasRetryCount > MAXRETRYCOUNT) {
                        return;
                    }
                    JPushInterface.setAlias(CustomApplication.getInstance().getApplicationContext(), (String) msg.obj, aliasCallback);
                    break;

                case MSG_TAGS_ID://设置Tags
                    if (tagRetryCount > MAXRETRYCOUNT) {
                        return;
                    }
                    JPushInterface.setTags(CustomApplication.getInstance().getApplicationContext(), (Set<String>) msg.obj, tagCallback);
                    break;

                default:
                    break;
            }
        }
    };
    private SharedXmlUtil sharedXmlUtil;

    public PushTagHelper() {
        // Needs CustomApplication.getInstance() to be set before the helper is built. Both
        // callbacks write through this field.
        sharedXmlUtil = new SharedXmlUtil(CustomApplication.getInstance().getApplicationContext());
    }

    /**
     * Set alias
     */
    public void updateAlias(UserInfoBean userInfoBean) {
        // A null user gives the empty alias; hospital 3 and user 42 give "hospitalid_3_userid_42".
        String alias = "";
        if (userInfoBean != null) {
            alias = "hospitalid_" + userInfoBean.getHospital_id() + "_userid_" + userInfoBean.getId();
        }
        // The default "-1" never equals a built alias, so when nothing is stored the alias is
        // always sent.
        String jpushAlias = sharedXmlUtil.read(AbKeys.JPUSH_ALIAS, "-1");
        if (jpushAlias.equals(alias)) {
            return;
        }
        if (AbStrUtil.isEmpty(alias)) {
            // An empty alias is stored at once, before JPush answers, so a repeated call with no
            // user returns at the check above.
            sharedXmlUtil.write(AbKeys.JPUSH_ALIAS, alias);
        }
        // Removing queued messages keeps a delayed retry of an older alias from running after this
        // one.
        mHandler.removeMessages(MSG_ALIAS_ID);
        aliasRetryCount = 0;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_ALIAS_ID, alias));
        LogUtil.i(logTag, "alias:" + alias);
    }

    /**
     * Set tags
     */
    public void updateTags(Set<String> tags) {
        if (tags == null) {
            // Null is treated as the empty set, which is then compared and sent like any other
            // set.
            tags = new HashSet<String>();
        }
        StringBuilder tagBuilder = new StringBuilder("");
        for (String tag : tags) {
            tagBuilder.append(tag);
        }
        String jpushTags = sharedXmlUtil.read(AbKeys.JPUSH_TAGS, "-1");
        if (jpushTags.equals(tagBuilder.toString())) {
            return;
        }
        if (AbStrUtil.isEmpty(tagBuilder.toString())) {
            sharedXmlUtil.write(AbKeys.JPUSH_TAGS, tagBuilder.toString());
        }
        mHandler.removeMessages(MSG_TAGS_ID);
        tagRetryCount = 0;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_TAGS_ID, tags));
        LogUtil.i(logTag, "tag:" + tagBuilder.toString());
    }
}
