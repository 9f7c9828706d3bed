/*
 * Holds the addresses and keys the app's HTTP layer uses, as string constants on an interface, so
 * any class can read them by name without an instance. Most entries join one of a few base strings
 * (url, url_nr, H6_URL, EPAY_BASE_URL) to a path, so changing a base moves every entry built on
 * it. Entries built on H6_URL point at H5 pages rather than API calls. Because every field is a
 * constant expression, Java inlines these values into the classes that use them, so those classes
 * must be recompiled after an edit here.
 */
package com.peltania.http;

public interface HttpUrl {
    /**
     * H5链接
     */
    String H6_URL = "https://h5.clinicapp.example/";
    /**
     * These two, like every field in an interface, are implicitly public static final; they are
     * not addresses and no other constant here is built from them.
     */
    String EASY_2015 = "YOUR_SIGN_KEY";
    String OTHER_SIGN = "YOUR_OTHER_SIGN_KEY";

    /**
     * Base for most API endpoints; the API version is part of this one string, so the paths below
     * carry no version of their own and changing the version only means editing this value.
     */
    String url = "https://api.clinicapp.example/v2.1.3";
    /**
     * Base with an explicit port; in this interface only DIDI_ORDER_STATUS is built on it.
     */
    String url_nr = "https://nr.clinicapp.example:8091";

    /**
     * No constant in this interface uses this one as a prefix.
     */
    String IMAGE_URL = "http://img.clinicapp.example/";

    /**
     * Paths appended to url start with a slash and url has none at its end, so url + "/user/login"
     * puts exactly one slash between the version segment and the path.
     */
    String GETHOSPITAL_LIST = url + "/setting/hospital/list";
    String TIAN_QI = url + "/setting/weather";
    String PARKING = url + "/setting/hospital";
    String YIJIA_ENTER = url + "/setting/hospital/config";
    String USER_PHOTO = url + "/user/upload/avater";
    String CARD_HISTORY = H6_URL + "/ecard_epay";
    String MODIFY_PWD = url + "/user/password/update";
    String MODIFY_PHONE = url + "/user/mobile/update";
    String ADDRESS_CONFIGS = url + "/setting/dic/list";
    String GETCODE_MODIFYPHONE = url + "/sms/chgmobile/send";
    String GETCODE_REGISTER = url + "/sms/register/send";
    String GETCODE_FINDPWD = url + "/sms/findpwd/send";
    String LOGIN = url + "/user/login";
    String LOGOUT = url + "/user/logout";
    String REGISTER = url + "/user/active";
    String FINDPWD = url + "/sms/findpwd/verify";

    String MODIFY_PWD_FORGIT = url + "/reset/password";
    String CANTEEN_DETAIL = H6_URL + "/Canteen_comment/hospital_comment_info";
    String CANTEEN_LIST = url + "/menunav/list";
    String DISH_DETAIL = H6_URL + "/Canteen_food/info/";
    String USER_INFO = url + "/user/info";
    String E_CARD_PAY = url + "/ecard/epay";
    /**
     * Written out in full rather than built from url, so editing url does not change where these
     * two callbacks point.
     */
    String WECHAT_CALLBACK = "https://api.clinicapp.example//notify/wechat";
    String ALIPAY_CALLBACK = "https://api.clinicapp.example//notify/alipay";
    String CANTEEN_LIST_ALL = url + "/order/canteen/list";
    String CANTEEN_LIST_NOT_PAY = url + "/order/canteen/nopaylist";
    String PUNCH_ATTENDANCE = url + "/user/online/punch";
    String CURRENT_ATTENDANCE_DATA = url + "/user/punch/record";
    String ATTENDANCE_RECORD = url + "/user/punch/log";
    String HOSPITA_LSERVICE_INFO = url + "/";
    String FLOWER_COUPONS = url + "/user/coupon/flower";
    String FLOWER_INFO = url + "/user/flowerlog";
    String ECARD_DISCOUNT_RULE = H6_URL + "/help_center/dd_ben_help";
    String FLOWER_RULE = H6_URL + "/help_center/flower_rule";
    String CANTEEN_CONFIG = url + "/setting/order/serviceconfig";
    String E_CARD_DISCOUNT = url + "/order/setting/config";
    String CANTEEN_ORDER = url + "/order/canteen/create";
    String CANTEEN_ALIPAY_CALLBACK = url + "/order/canteen/alipay";
    String CANTEEN_WXPAY_CALLBACK = url + "/order/canteen/wechat";
    String ORDER_DETAIL_MSG = url + "/order/canteen/detail";
    String CHECK_ORDER_STATUS = url + "/setting/check/orderstatus";
    String MORE = url + "/setting/service/create";
    String BOUND_CARD = url + "/ecard/bind";
    String CARD_INSTRUCTION = H6_URL + "/Ecard/ecard_explain";
    String MY_COUPONS = url + "/coupon/list";
    String CARD_CHONGZHI_HISTORY = H6_URL + "/Ecard/recharge_list_epay";
    String CANCEL_CANTEEN_ORDER = url + "/order/canteen/cancel";
    String RECHARGE_SUCCESS_ACTIVITY = url + "/order/activity/recharge";
    String PAY_RESULT_ACTIVITY = url + "/order/activity";
    String EXCHANGE_MALL_COUPONS_LIST = url + "/coupon/mall/list";
    String RESERVE_CANTEEN_LIST = url + "/booking/menunav/list";
    String RESERVE_CANTEEN_ORDER = url + "/order/booking/create";
    String RESERVE_STORE = url + "/booking/guide/list";
    String VERSION_DESCRIPTION = H6_URL + "/Version_state/info/141128002";
    String ORDER_DETAIL_MSG_CLEAN_CAR = url + "/order/washing/detail";
    String WASH_LIST_NOT_PAY = url + "/order/washing/nopaylist";
    String WASH_LIST_ALL = url + "/order/washing/list";
    String CAR_BRAND = url + "/setting/carbrand";
    String CAR_COLOR_AND_ZHIWU = url + "/setting/colordic";
    String CLEANCAR_ORDER = url + "/order/washing/create";
    String COMPARE_CLEANCAR = url + "/order/washing/iamge";
    String CLEANCAR_ALIPAY_CALLBACK = url + "/order/washing/alipay";
    String CLEANCAR_WXPAY_CALLBACK = url + "/order/washing/wechat";
    String FEEDBACK = H6_URL + "/feedback/info/";
    String MESSAGE_SETTING_READALL = url + "/setting/message/readall";
    String CANCEL_CLEANCAR_ORDER = url + "/order/washing/cancel";
    String ORDER_LIST = url + "/order/list";
    String ORDER_RED_DOT = url + "/setting/order/read";
    String EXCHANGE_DETAIL = H6_URL + "/flower_ex_coupon/info/";
    String TEQUAN = H6_URL + "/activity_news/info/";
    String HELP_CENTER = H6_URL + "/help_center/index";
    String ABOUT_US = H6_URL + "/About/info/1";
    String INFORMATION = H6_URL + "/message_mysg/sys_message";
    String MY_MESSAGE = H6_URL + "/message_mysg/my_message";
    String GET_ONLINE_PAY = url + "/receiptcode";
    String MY_EVALUATE = H6_URL + "/Canteen_comment/all_comment";
    String MSG_LIST = url + "/eplus/new/index";
    String SIGN = url + "/eplus/index/signin";
    String EVALUATE_CANTEEN = H6_URL + "/Canteen_comment/info";
    String GET_NOTIFY_MESSAGE = url + "/setting/users/msg";
    String NEWS_UN_READ_LIST = url + "/setting/message/list";
    String NEWS_ITEM_READ = url + "/setting/message/read";
    /**
     * Also a full literal on the H5 host rather than a path on H6_URL, so it does not follow
     * changes to that base.
     */
    String SHARE = "https://h5.clinicapp.example//share";
    String COUPONS_AVAILABLE = url + "/coupon/available/list";
    String ADRESS_LIST = url + "/user/address/list";
    String ADRESS_DELETE = url + "/user/address/delete";
    String ADRESS_MODIFY = url + "/user/address/update";
    String ADRESS_ADD = url + "/user/address/create";
    String SET_DEFAULT_ADDRESS = url + "/user/address/setdefault";
    String DIDI_PRICE = url + "/didi/price";
    String DIDI_PRICE_info = "https://h5.clinicapp.example//didi_introduce/info";
    String PLACE_LIST = url + "/didi/address";
    String DIDI_ORDER_REQUEST = url + "/didi/create/order";
    String DIDI_ORDER_CANCEL = url + "/didi/order/cancel";
    String DIDI_PAY_VERIFICATION = url + "/didi/verify/order";
    String DIDI_ID = url + "/didi/orderId";
    /**
     * Unlike the other ride-order entries, which build on url, this one builds on url_nr, so it
     * reaches a different host and port.
     */
    String DIDI_ORDER_STATUS = url_nr + "/ddcar_order/get_ddcar_order";
    String DIDI_ORDER_LIST = url + "/didi/order/list";
    String DIDI_ORDER_DETAIL = url + "/didi/order/detail";
    String DIDI_WEIXIN_PAY = url + "/order/didi/wechat";
    String DIDI_ALIPAY = url + "/order/didi/alipay";

    String RECEIVE_COUPONS_LIST = url + "/coupon/collar/list";
    String RECEIVE_COUPONS = url + "/coupon/collar";
    String EXCHANGE_COUPONS = url + "/coupon/mall";
    String DIDI_ORDER_REQUEST_AGAIN = url + "/didi/repeat/order";
    String DIDI_CAR_TYPE = url + "/order/didi/location/car";
    String DIDI_DISCOUNT = url + "/privilege/activity";

    /**
     * A full literal on the API host, so, like the callbacks above, it ignores edits to url.
     */
    String GET_SHARE_INFO = "https://api.clinicapp.example//user/share";// 获取分享url

    /**
     * These repeat the pay host literally instead of using EPAY_BASE_URL, which is declared
     * further down, so editing that base leaves these seven entries unchanged.
     */
    String GET_ACCOUNT_BY_CARD_NUM = "https://payapi.clinicapp.example/account/card/info";
    String GET_PAY_CODE = "https://payapi.clinicapp.example/payment/code";
    String GET_ACCOUNT_INFO = "https://payapi.clinicapp.example/account/info";
    String REPORT_THE_LOSS = "https://payapi.clinicapp.example/card/online/freeze";
    String SEND_REPORT_THE_LOSS_SMS = "https://payapi.clinicapp.example/sendsms/freeze";
    String MODIFY_PAY_PWD = "https://payapi.clinicapp.example/account/restpwd";
    String SEND_MODIFY_PAY_PWD_SMS = "https://payapi.clinicapp.example/sendsms/restpwd";
    /**
     * Unlike most entries it has no scheme, only a host and a path.
     */
    String ONLINE_RECEIPT = "clinicapp.example/codepay";
    /**
     * Built on url, so the request that creates this bill goes to the main API host, not to the
     * pay host used by the entries just above.
     */
    String CREATE_ONLINE_PAY_BILL = url + "/codepay/bill";
    String GET_SURVEY_URL = url + "/setting/questionnaire";

    String CHECK_USER_WXBOUND = url + "/check/bind"; //微信是否绑定
    String checkPhoneInSys = url + "/check/phone/insys"; //手机号是否在系统中
    String bindOpenUser = url + "/bind/user"; //绑定微信
    String unBindOpenUser = url + "/unbind/user";
    String bindSysUser = url + "/bind/sysuser";

    /**
     * Declared after the pay entries written in full above; only GET_EPAY_TOKEN,
     * SEND_SMS_OPEN_ECARD and CARD_RECHARGE build on it.
     */
    String EPAY_BASE_URL = "https://payapi.clinicapp.example"; // e通卡url
    String GET_EPAY_TOKEN = EPAY_BASE_URL + "/build/token";
    /**
     * A plain value rather than an address; nothing in this interface builds on it.
     */
    String EPAY_PLATFORM_CODE = "YOUR_EPAY_PLATFORM_CODE";
    String SEND_SMS_OPEN_ECARD = EPAY_BASE_URL + "/sendsms/bind";
    /**
     * Ends with a slash, unlike url; no constant in this interface uses it as a prefix.
     */
    String RECHARGE_CALLBACK_BASE = "https://api.clinicapp.example/";
    String CARD_RECHARGE = EPAY_BASE_URL + "/card/recharge/notify";
    /**
     * These three receipt callbacks build on url, so they follow the main API host and version
     * even though the payment steps they follow use the pay host.
     */
    String ONLINE_PAY_ALIPAY_CALLBACK = url + "/receipt/alipay";
    String ONLINE_PAY_WXPAY_CALLBACK = url + "/receipt/wechat";
    String ONLINE_PAY_ECARD = url + "/receipt/epay";

    /**
     * Both are bare host names with no scheme or path, and neither is combined with anything here.
     */
    String H5_DOMAIN_URL = "clinicapp.example";
    String fudancenter = "cardpartner.example";
    /**
     * Ends with a slash, so the caller's appended value becomes the last path segment.
     */
    String GROUP_BUG_ORDER = H6_URL + "/group/order/";


    /**
     * Built on url, so the update check follows the same API version as the other endpoints.
     */
    String UPDATE_VERSION = url + "/setting/check/version";                           // 更新版本
    String YOU_KANG_ORDER = H6_URL + "/yk_service/yk_order_type";                     // 订单类型
    String YOU_KANG_INDEX_ORDER = H6_URL + "/yk_service/yk_order";                    // 首页订单类型
}
