/*
 * Holds string event IDs and sends them to the Umeng analytics SDK through MobclickAgent.onEvent.
 * Callers pick one of the constants and pass it with a Context to toUMeng. The two-argument form
 * reports a bare event, and the three-argument form attaches a single attribute whose key is the
 * event ID itself. The class keeps no state, so calls can be made in any order and from any caller
 * holding a Context.
 */
package com.peltania.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMengUtil {
	
	// 友盟统计
	// 主页
	public static final String HOME_INDEX = "home_index";

	/**
	 * Like every constant here, its value is the literal event ID string that is reported.
	 * Renaming the Java constant changes nothing, but changing the string reports under a
	 * different ID.
	 */
	public static final String FUNCTION_INDEX = "function_index";

	// 登录
	public static final String LOGIN_INDEX = "login_index";

	// 注册
	public static final String REGISTER_INDEX = "register_index";

	// 我
	public static final String MY_DETAIL = "my_detail";

	/**
	 * Differs from LOGIN_INDEX only by its suffix, and the two are separate event IDs.
	 */
	public static final String LOGIN_DETAIL = "login_detail";

	// 我的钱包
	public static final String MYWALLECT_DETAIL = "mywallect_detail";

	// 我的点e加
	public static final String MYEPLUS_INDEX = "myeplus_index";

	// 我的订单
	public static final String MYORDER_INDEX = "myorder_index";

	/**
	 * PUNCHCAR_INDEX and PUNCHCAR_RESULT share a prefix, but they are reported as two unrelated
	 * IDs, and nothing here links them.
	 */
	public static final String PUNCHCAR_INDEX = "punchcar_index";

	public static final String PUNCHCAR_RESULT = "punchcar_result";

	// 洗护车
	public static final String WASHING_INDEX = "washing_index";

	// 点滴车
	public static final String DIDI_INDEX = "didi_index";

	// 设置
	public static final String SETUP_INDEX = "setup_index";

	// 订单
	public static final String ORDER_INDEX = "order_index";

	// 订单明细
	public static final String ORDER_DETAIL = "order_detail";

	// 资讯
	public static final String NEWS_INDEX = "news_index";

	// 餐厅
	public static final String FOOD_RESULT = "food_result";

	// 菜式明细
	public static final String FOOD_DETAIL = "food_detail";

	// 地址选择
	public static final String ADDRESS_RESULT = "address_result";

	// 支付
	public static final String PAY_INPUT = "pay_input";

	// 刷卡
	public static final String CARD_RESULT = "card_result";
	
	
	// 点击事件
	// 设置--编辑图标
	public static final String CLICK_FIGUREHEAD = "click_figurehead";
	// 设置----编辑---拍摄或照片
	public static final String CLICK_MODIFYAVATAR = "click_modifyAvatar";
	/**
	 * Its value follows the click_ plus lowercase-name pattern used by most click IDs.
	 */
	public static final String CLICK_ABOUTUS = "click_aboutus";	
	// 设置--退出
	public static final String CLICK_EXIT = "click_exit";
	// 设置--修改号码
	public static final String CLICK_MODIFYNUMBER = "click_modifynumber";	
	// 设置--修改密码
	public static final String CLICK_MODIFYPASSWORD = "click_modifypassword";
	// 返回
	public static final String CLICK_CANCEL = "click_cancel";
	// 保存
	public static final String CLICK_SAVE = "click_save";	
	// 设置--收货地址
	public static final String CLICK_MYADDRESS = "click_myaddress";
	// 设置--添加地址
	public static final String CLICK_NEWADDRESS = "click_newaddress";
	// 设置--安全验证
	public static final String CLICK_VERIFICATION = "click_verification";
	// 设置--问题反馈
	public static final String CLICK_FEEDBACK = "click_feedback";
	// 设置--清理缓存
	public static final String CLICK_CLEARCACHE = "click_clearcache";
	/**
	 * From here through CLICK_CENTENTWECHAT the IDs carry no label. They are grouped by position
	 * only, and their order has no effect on how they are sent.
	 */
	public static final String CLICK_CLEANING = "click_cleaning";
	public static final String CLICK_LIFE = "click_life";
	public static final String CLICK_REPAIR = "click_repair";
	/**
	 * The value keeps the capital letters of topicID, so it is not simply the lowercased constant
	 * name. A lookup that lowercases names would not match it.
	 */
	public static final String CLICK_TOPICID = "click_topicID";
	public static final String CLICK_ACTIVEPAGE = "click_activepage";
	public static final String CLICK_MYWASHCAR = "click_mywashcar";
	public static final String CLICK_DEFAULTADDRESS = "click_defaultaddress";
	public static final String CLICK_POSITION = "click_position";
	public static final String CLICK_CENTENTWECHAT = "click_cententwechat";	
	// 修改地址
	public static final String CLICK_MODIFYADDRESS = "click_modifyaddress";
	// 删除地址
	public static final String CLICK_DELECTADDRESS = "click_delectaddress";
	/**
	 * Another run of click IDs. Each is passed on unchanged, like the rest.
	 */
	public static final String CLICK_MYSTOVE = "click_mystove";
	public static final String CLICK_HOUSEKEEPING = "click_housekeeping";
	public static final String CLICK_MASSAGE = "click_massage";
	public static final String CLICK_MYWALLECT = "click_mywallect";
	public static final String CLICK_EPLUS = "click_eplus";
	// 遗失钱包
	public static final String CLICK_LOSEWALLECT = "click_losewallect";
	/**
	 * These IDs keep the wallect spelling also used in MYWALLECT_DETAIL. The spelling is part of
	 * the reported string, so reuse them exactly as written.
	 */
	public static final String CLICK_PASSWORDWALLECT = "click_passwordwallect";
	public static final String CLICK_PAYWALLECT = "click_paywallect";
	public static final String CLICK_CANCELORDER = "click_cancelorder";
	public static final String CLICK_AFTERNOONTEA = "click_afternoontea";
	public static final String CLICK_TRADEWALLECT = "click_tradewallect";
	public static final String CLICK_ORDERDETAILS = "click_orderdetails";
	public static final String CLICK_CANCELCALLCAR = "click_cancelcallcar";
	public static final String CLICK_COUPON = "click_coupon";
	public static final String CLICK_FORGETPASSWORD = "click_forgetpassword";
	// 注册
	public static final String CLICK_REGISTER = "click_register";
	// 登入
	public static final String CLICK_ENTER = "click_enter";
	/**
	 * CLICK_FOWLER through CLICK_COUPONWALLECT are independent IDs, and this class never combines
	 * or counts them.
	 */
	public static final String CLICK_FOWLER = "click_fowler";	
	public static final String CLICK_CODE = "click_code";
	public static final String CLICK_RECHARGWALLECT = "click_rechargwallect";
	public static final String CLICK_MYDIDICAR = "click_mydidicar";
	public static final String CLICK_MYLIFE = "click_mylife";
	public static final String CLICK_DIDICAR = "click_didicar";
	public static final String CLICK_NEWVISION = "click_newvision";
	public static final String CLICK_MYAFTERNOONTEA = "click_myafternoontea";
	public static final String CLICK_MYPAY = "click_mypay";
	public static final String CLICK_COUPONWALLECT = "click_couponwallect";
	// 好评
	public static final String CLICK_EVALUATE = "click_evaluate";
	/**
	 * CLICK_PAY sits beside CLICK_MYPAY, CLICK_PAYFORCARD, CLICK_PAYFORALIPAY and
	 * CLICK_PAYFORWECHAT. Each is its own event ID, so nothing here adds their counts together.
	 */
	public static final String CLICK_PAY = "click_pay";
	public static final String CLICK_HELP = "click_help";
	public static final String CLICK_ALLOFNOT = "click_allofnot";
	// 我的餐厅
	public static final String CLICK_RESTAURANT = "click_restaurant";
	public static final String CLICK_NOWEVALUATION = "click_nowevaluation";
	public static final String CLICK_FOREVALUATION = "click_forevaluation";
	public static final String CLICK_NOTICENEWS = "click_noticenews";
	public static final String CLICK_EVALUATENEWS = "click_evaluatenews";
	public static final String CLICK_CHECK = "click_check";
	public static final String CLICK_NEXT = "click_next";
	public static final String CLICK_HOSPITAL = "click_hospital";
	public static final String CLICK_SUBMIT = "click_submit";
	public static final String CLICK_SURE = "click_sure";
	public static final String CLICK_COMPLETE = "click_complete";
	public static final String CLICK_OPENCARD = "click_opencard";
	public static final String CLICK_HOSPITALCARD = "click_hospitalcard";
	public static final String CLICK_WASHING = "click_washing";
	public static final String CLICK_PUNCHRECORD = "click_punchrecord";
	public static final String CLICK_PUNCHCARD = "click_punchcard";
	public static final String CLICK_WASHCAR = "click_washcar";
	public static final String CLICK_RECALLCAR = "click_recallcar";
	public static final String CLICK_CARINFORMATION = "click_carinformation";
	public static final String CLICK_CALLCAR = "click_callcar";
	public static final String CLICK_CARRULES = "click_carrules";
	public static final String CLICK_CARSUBMIT = "click_carsubmit";
	/**
	 * CLICK_ALLOFIN pairs by name with CLICK_ALLOFNOT above, but the two are reported
	 * independently.
	 */
	public static final String CLICK_ALLOFIN = "click_allofin";
	public static final String CLICK_JOINSHOPPINGCAT = "click_joinshoppingcat";
	public static final String CLICK_SHOPPINGCAT = "click_shoppingcat";
	public static final String CLICK_PAYFORCARD = "click_payforcard";
	public static final String CLICK_PAYFORALIPAY = "click_payforalipay";
	public static final String CLICK_PAYFORWECHAT = "click_payforwechat";
	public static final String CLICK_MYSPECIALTREATMENT = "click_myspecialtreatment";
	public static final String CLICK_CODECARD = "click_codecard";
	public static final String CLICK_SPECIALTREATMENT = "click_specialtreatment";
	public static final String CLICK_MYCHECKWORK = "click_mycheckwork";
	public static final String CLICK_MYCANCELORDER = "click_mycancelorder";
	// 餐厅
	public static final String CLICK_FOOD= "click_food";
	/**
	 * CLICK_EMPTYSHOPPINGCAT and CLICK_JOINSHOPPINGCAT reuse the shoppingcat spelling of
	 * CLICK_SHOPPINGCAT, so their strings share that stem exactly.
	 */
	public static final String CLICK_EMPTYSHOPPINGCAT= "click_emptyshoppingcat";
	public static final String CLICK_RICE= "click_rice";
	public static final String CLICK_REGISTERPAY = "click_registerpay";
	public static final String CLICK_LOGINWECHAT = "click_loginwechat";
	// 刷卡失败手动输入
	public static final String CLICK_MANUALCARD= "click_Manualcard";
	// 输入金额
	public static final String CLICK_ADD= "click_add";
	// 输入金额
	public static final String CLICK_REDUCE= "click_reduce";
	/**
	 * CLICK_MYORDER ("click_myorder") and MYORDER_INDEX ("myorder_index") are different strings
	 * despite the shared stem. CLICK_MANUALCARD above keeps a capital M in its value.
	 */
	public static final String CLICK_MYORDER= "click_myorder";
	public static final String CLICK_COUPONCAR = "click_couponcar";
	public static final String CLICK_SUBMITCAR = "click_submitcar";
	public static final String CLICK_STOVE = "click_stove";
	public static final String CLICK_ORDER = "click_order";
	public static final String CLICK_CAR = "click_car";
	/**
	 * Counterpart of FUNCTION_INDEX, and the two are reported as separate IDs.
	 */
	public static final String CLICK_FUNCTION = "click_function";

	/**
	 * Builds a fresh one-entry map on each call, with the event ID as the attribute key. For
	 * example, toUMeng(ctx, CLICK_PAY, "card") sends event "click_pay" with {"click_pay": "card"}.
	 * A null pValue is stored as it is, since HashMap accepts null values.
	 */
	public static void toUMeng(Context pContext, String pKey, String pValue) {
		Map<String, String> mData = new HashMap<String, String>();
		mData.put(pKey, pValue);
		MobclickAgent.onEvent(pContext, pKey, mData);
	}

	/**
	 * Reports the event with no attributes, for when there is no value to attach.
	 */
	public static void toUMeng(Context pContext, String pKey) {
		MobclickAgent.onEvent(pContext, pKey);
	}
}
