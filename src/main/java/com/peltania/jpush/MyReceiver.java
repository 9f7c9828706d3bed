/*
 * Handles JPush broadcasts by switching on the intent action. Custom messages and received
 * notifications carry a JSON payload in EXTRA_EXTRA, which fastjson parses into a JpushBean. A
 * payment-code refresh is posted on the EventBus as code 150, and a notification with a push_type
 * is posted as code 79, so subscribers must match those numbers. A tapped notification goes to
 * openRepairAct when mtype is set; otherwise it opens MainAct with the original extras when a
 * stored user has an id. Registration, rich-push, connection-change and unknown actions are only
 * logged.
 */
package com.peltania.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.peltania.activity.MainAct;
import com.peltania.bean.JpushBean;
import com.peltania.cloud.activity.MyRepairAct;
import com.peltania.event.EventMessage;
import com.peltania.http.LogUtil;
import com.peltania.md5.AbKeys;
import com.peltania.net.DbDataManager;
import com.peltania.utils.AbStrUtil;

import de.greenrobot.event.EventBus;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    private final String logTag = MyReceiver.class.getSimpleName();
    /**
     * Passed as the first argument to every LogUtil.i call in this receiver.
     */
    private final boolean debug = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs before the action is checked, so every broadcast logs all of its
        // extras, whatever branch follows.
        LogUtil.i(debug, logTag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {//注册成功
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.i(debug, logTag, "[MyReceiver] JPush用户注册成功 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {//来消息了
            LogUtil.i(debug, logTag, "接收到推送下来的自定义消息【EXTRA_MESSAGE)=" + bundle.getString(JPushInterface.EXTRA_MESSAGE) + "】");//获取当前消息
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JpushBean jpushBean = JSON.parseObject(extras, JpushBean.class);
            if (jpushBean != null && !AbStrUtil.isEmpty(jpushBean.getRefresh_code())) {
                // Uses contains, not equals, so a refresh_code such as "paycodefinish_x" also
                // matches. On a match the method returns right after posting.
                if (jpushBean.getRefresh_code().contains(AbKeys.PAY_CODE_REFRESH)) {//刷新支付码
                    EventBus.getDefault().post(new EventMessage(150, jpushBean));
                    return;
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//推送通知
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JpushBean jpushBean = JSON.parseObject(extras, JpushBean.class);
            LogUtil.i(debug, logTag, "接受到推送下来的通知 MyReceiver: onReceive: [9999999999]=" + jpushBean);
            LogUtil.i(debug, logTag, "接受到推送下来的通知 MyReceiver: onReceive: [0000000000]=" + bundle.getString(JPushInterface.EXTRA_ALERT));
            // A missing payload or an empty push_type ends here, so no event 79 is posted for such
            // notifications.
            if (jpushBean == null || AbStrUtil.isEmpty(jpushBean.getPush_type())) {
                return;
            }
            // 通知事件
            EventBus.getDefault().post(new EventMessage(79, jpushBean));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//用户点击通知后的动作
            LogUtil.i(debug, logTag, "[MyReceiver] 用户点击打开了通知");
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JpushBean jpushBean = JSON.parseObject(extras, JpushBean.class);
            // Any non-empty mtype returns after openRepairAct, even when that method opens
            // nothing, so such taps never reach MainAct.
            if (jpushBean != null && !AbStrUtil.isEmpty(jpushBean.getMtype())) {// 物业推送
                openRepairAct(jpushBean, context);
                return;
            }
            // MainAct is started only when the database manager holds a user whose id is
            // non-empty; otherwise the tap does nothing more here.
            if (DbDataManager.getInstance(context).getUserInfo() != null && !AbStrUtil.isEmpty(DbDataManager.getInstance(context).getUserInfo().getId())) {
                Intent i = new Intent(context, MainAct.class);//打开自定义的Activity
                // The whole push bundle is forwarded, so MainAct sees the same JPush extras that
                // this receiver got.
                i.putExtras(bundle);
                // NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TOP
                // removes activities stacked above an existing MainAct in its task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {//消息的富媒体
            LogUtil.i(debug, logTag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA) + "】");
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {//与服务器端的连接状态发生变化
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.i(debug, logTag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtil.i(debug, logTag, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is an int and the connection flag is a boolean in the bundle, so
            // they are read with typed getters; getString would not return their values.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void openRepairAct(JpushBean jpushBean, Context context) {
        // Only mtype "1" opens MyRepairAct, and only when RedirectType and ReferID are both
        // non-empty. The activity is started with no extras from the bean.
        if (!AbStrUtil.isEmpty(jpushBean.getMtype()) && jpushBean.getMtype().equals("1")) {// 判断是否是维修
            if (!AbStrUtil.isEmpty(jpushBean.getRedirectType()) && !AbStrUtil.isEmpty(jpushBean.getReferID())) {
                Intent i = new Intent(context, MyRepairAct.class);//打开自定义的Activity
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        }
    }
}
