package com.peltania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltania.R;
import com.peltania.activity.CanteenLinked2Act;
import com.peltania.activity.CardRechargeAct;
import com.peltania.activity.CheckOnAttendanceAct;
import com.peltania.activity.CleanCarAct;
import com.peltania.activity.DiDiAct;
import com.peltania.activity.ExchangeMallAct;
import com.peltania.activity.InformationH5Act;
import com.peltania.activity.MyWalletAct;
import com.peltania.activity.OpenECardAct;
import com.peltania.activity.ReceiveCouponsAct;
import com.peltania.activity.ReserveStoreAct;
import com.peltania.application.CustomApplication;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.cloud.activity.QrRepairAct;
import com.peltania.http.LogUtil;
import com.peltania.net.DbDataManager;

/**
 * Opens the screen of a service type (home grid, "+" menu, banners' skip_type, the web pages'
 * open_page). Types as the home grid icons, MainAct's click names and OrderAct use them:
 * 0 领券中心, 1 食堂, 2 小灶, 3 下午茶, 4 套餐, 14 周边商店 (canteen menus), 13 预订, 5 用车, 6 洗车,
 * 7 考勤, 9 家政 / 10 保洁 / 12 洗衣 (partner web pages), 11 维修, 15 微信下单 (web page),
 * 50 医家卡, 51 兑换商城, 52 充值.
 * A service that needs its hospital entry and has none, or has service_open "0", shows a toast.
 */
public class ActUtil {
	private static final String TAG = ActUtil.class.getSimpleName();

	private final int serviceType;

	public ActUtil(int serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * @param json data passed by a web page's open_page; none of the screens opened here reads it
	 */
	public void openAct(Context context, String json) {
		LogUtil.i(true, TAG, "ActUtil: openAct: type=" + serviceType + ", json=" + json);
		Intent intent = new Intent();
		YijiaEnterBean entry;
		switch (serviceType) {
			case 0:
				intent.setClass(context, ReceiveCouponsAct.class);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 14:
				entry = getOpenEntry(context);
				if (entry == null) {
					return;
				}
				intent.setClass(context, CanteenLinked2Act.class);
				intent.putExtra("data", entry);
				intent.putExtra("type", serviceType + "");
				break;
			case 13:
				if (getOpenEntry(context) == null) {
					return;
				}
				intent.setClass(context, ReserveStoreAct.class);
				break;
			case 5:
				intent.setClass(context, DiDiAct.class);
				break;
			case 6:
				intent.setClass(context, CleanCarAct.class);
				break;
			case 7:
				intent.setClass(context, CheckOnAttendanceAct.class);
				break;
			case 9:
			case 10:
			case 12:
				entry = getOpenEntry(context);
				if (entry == null) {
					return;
				}
				if (AbStrUtil.isEmpty(entry.getFunction_url())) {
					showNotOpen(context);
					return;
				}
				intent.setClass(context, InformationH5Act.class);
				intent.putExtra("data", "you_kang");
				intent.putExtra("you_kang", entry.getFunction_url());
				break;
			case 11:
				intent.setClass(context, QrRepairAct.class);
				break;
			case 15:
				UserInfoBean user = CustomApplication.getInstance().userInfo;
				if (user == null || DbDataManager.getInstance(context).getType15Entry(user.getId()) == null) {
					showNotOpen(context);
					return;
				}
				intent.setClass(context, InformationH5Act.class);
				intent.putExtra("data", "we_chat_oder");
				intent.putExtra("we_chat_order_from", 0);
				break;
			case 50:
				// Without a bound card the card is opened (bound) first.
				intent.setClass(context, hasCard() ? MyWalletAct.class : OpenECardAct.class);
				break;
			case 51:
				intent.setClass(context, ExchangeMallAct.class);
				break;
			case 52:
				intent.setClass(context, hasCard() ? CardRechargeAct.class : OpenECardAct.class);
				break;
			default:
				showNotOpen(context);
				return;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * The stored hospital entry of this type, or null (after a toast) when it is missing or closed.
	 */
	private YijiaEnterBean getOpenEntry(Context context) {
		YijiaEnterBean entry = DbDataManager.getInstance(context).getEntryByType(serviceType + "");
		if (entry == null || "0".equals(entry.getService_open())) {
			showNotOpen(context);
			return null;
		}
		return entry;
	}

	private boolean hasCard() {
		UserInfoBean user = CustomApplication.getInstance().userInfo;
		return user != null && !AbStrUtil.isEmpty(user.getAccount_no());
	}

	private void showNotOpen(Context context) {
		ToastUtil.show(context, R.string.ningsuozaideyiyuanzaiweikaitongcigongneng);
	}
}
