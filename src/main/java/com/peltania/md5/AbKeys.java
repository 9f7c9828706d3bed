/*
 * Collects the string and int constants that the app uses as storage keys, request field names and
 * refresh markers. As interface fields, all of them are implicitly public, static and final.
 * Because they are initialised with literals, they are compile-time constants, so code that uses
 * them holds copies of the values until it is recompiled. Several names share one string value,
 * and some key strings embed a numeric suffix. Editing a string therefore changes which stored
 * entry or field it addresses.
 */
package com.peltania.md5;

/**
 * 本地存储key
 *
 */
public interface AbKeys {

    public static final String HTTP_TYPE = "req_type";// 网络请求数据类型
    public static final int WX_LOGIN_NUM = 10;// 微信绑定用户操作位置
    /**
     * The suffix is part of the key, so a different suffix names a different stored entry, and a
     * flag saved under another string is not read through this constant. LAST_VERSION_FIRST_OPEN
     * keeps that other string addressable.
     */
    public static final String FIRST_OPEN = "first_open_2.1.5";// 判断第一次打开
    public static final String LAST_VERSION_FIRST_OPEN = "first_open_2.0.9";// 旧版本第一次打开APP使用的字段
    public static final String HTTP_auth_token = "eh_single";//AT
    public static final String PHONENUM = "PHONE";// 获取验证码手机号
    public static final String SIGN = "sign";
    public static final String SIGN_TIME = "sign_time";// 签名时的系统时间
    public static final String USER_ID = "user_id";// userid
    public static final String DATA = "data";
    public static final String PWD = "PWD";
    public static final String ORIGINAL_MONEY = "originalmoney";
    public static final String DIDI_PRICE_INFO = "didiprice";// 滴滴价格信息
    public static final String JS_OBJ = "jsobj";// 向服务器获取js访问对象名称
    public static final String ADRESS_SIGNLE = "adresssingle";
    public static final String ADRESS_DEFAULT = "adresslist";
    public static final String HOSPITAL_NAME = "hospital_name";//存储选择的医院名
    /**
     * PushTagHelper reads these two keys with the default "-1". It writes them after a successful
     * JPush call, or at once when the new value is empty.
     */
    public static final String JPUSH_ALIAS = "jpush_alias";//存储jpush的别名
    public static final String JPUSH_TAGS = "jpush_tags";//存储jpush的标签
    public static final String HISTORY_HOSPITAL = "history_hospital";//存储历史访问过的医院Id
    public static final String CITY_NAME= "city_name";//最后访问的城市
    public static final String JOB_NUMBER = "job";//职务
    public static final String REMARK = "remark";// 备注
    /**
     * DEVICE_TYPE, PAY_type, Canteen_type and TYPE all hold "type", so any store or map keyed by
     * them shares one entry; they differ only in name.
     */
    public static final String DEVICE_TYPE = "type";
    public static final String PAY_type = "type";// 支付方式
    public static final String Canteen_type = "type";// 饭堂类型
    public static final String HOSIPITAL_ID = "hid"; //医院id
    public static final String ORDER_DETAIL = "orderdetail";// 订单详情
    public static final String ORDER = "car";// 代驾订单详情
    //支付码支付后推送刷新的字段
    public static final String PAY_CODE_REFRESH = "paycodefinish";
    /**
     * PAY_CODE_REFRESH above is matched by MyReceiver with contains on a custom message's
     * refresh_code, so it may appear inside a longer code. REFRESH is "1", which is a value rather
     * than a key name.
     */
    public static final String REFRESH = "1";
    public static final String AUDIOID = "audio_id";
    public static final String CARD_HISTORY = "cardhistory";//消费记录
    public static final String CARD_CHONGZHI_HISTORY = "chongzhi";//充值记录
    public static final String COUPONS = "coupons";//我的优惠卷
    public static final String EXCHANGE_COUPONS = "exchangecou";// 兑换优惠券
    public static final String TITLE_HEIGHT = "titleheight";// 标题高度
    public static final String ECARD_ACCOUNT = "ecard_num";//电子卡号
    public static final String ECARD_DISCOUNT_RULE = "ecard_discount_rule";
    public static final String CLOUD_TOKEN = "cloud_token";
    public static final String UPDATE_TIME = "updatetime";// 贵重物品清单更新时间
    public static final String RECOMMEND_ID = "recommend_id";// 推荐人id
    public static final String MY_MESSAGE = "my_message";//我的消息
    public static final String SYS_MESSAGE = "sys_message";//系统消息
    public static final String CANTEEN_YIJIA = "yijia";// 移驾
    public static final String QUALITY_CONTROL = "quality_control";//质量控制
    public static final String HOSPITAL_NEWS = "hospital_nes";//医院新闻
    public static final String CARD_INSTRUCTION = "instruction";//卡说明
    public static final String HELP_CENTER = "help_center";//帮助中心
    public static final String TENANT_CODE = "tenant_Code";//租户编码
    public static final String CANTEEN_ITEM_DATA = "dt";//饭堂列表item坐标存储
    public static final String QR_SCAN = "qr_scan";//用户端扫码
    /**
     * Each of the three guide keys carries its own suffix inside the string, so each is a separate
     * stored entry from the others and from FIRST_OPEN.
     */
    public static final String NOVICE_GUIDE_INDEX = "novice_guide_index_2.0.5";//新手指导
    public static final String NOVICE_GUIDE_MESSAGE = "novice_guide_message_2.0.5";//新手指导 消息列表
    public static final String NOVICE_GUIDE_MY = "novice_guide_my_2.0.3";//新手指导 个人中心
    /**
     * Only the key string lives here; the once-a-day rule in its comment is not enforced by this
     * interface.
     */
    public static final String ATTENDANCE_PHOTO_TOAST_NUM = "attendance_photo_toast_num";//考勤 领取拍照签到权限弹框一天只显示一次 存储弹框次数
    public static final String CHOOSE_HOSPITAL_TIME = "choose_hospital_time";//多医院切换一天只显示一次 存储弹框次数
    public static final String RESERVE_WORK_TIME = "reserve_work_time";//预订工位当月可预订多少天 存储工位数
    public static final String RESERVE_DISH = "reserve_dish";//预订菜品 存储菜品信息

    public static final String home = "myhome";//首页
    public static final String myred = "myred";
    public static final String didi_refresh = "ddpay";//滴滴刷新

    //菜品评价：刷新
    public static final String CANTEEN_EVALUATE = "CANTEEN_EVALUATE";
    public static final String EVALUATE_CANTEEN = "evaluate_canteen";
    public static final String FLOWER_RULE = "flower_rule";
    public static final String GROUP_BUG_ORDER = "group_bug_order";
    public static final String UNFINISHED_ORDER = "unfinished_order";
    /**
     * USER_TABLE_NAME names a table rather than a preference entry. The REFRESH_* values below are
     * lowercase and hyphenated, unlike the snake_case keys.
     */
    public static final String USER_TABLE_NAME = "user";
    public static final String REFRESH_CARS = "cars-list";
    public static final String REFRESH_CATERING = "catering-list";
    public static final String REFRESH_TANG_CHI = "hall-info";
    public static final String REFRESH_ORDER_HONG_DIAN = "myorderred";

    public static final String YOU_KANG_ORDER = "you_kang_order";
    public static final String YOU_KANG_INDEX_ORDER = "you_kang_index_order";


    public static final String WE_CHAT_ORDER = "we_chat_oder";//微信下单
    public static final String WE_CHAT_ORDER_FROM = "we_chat_order_from";//微信下单，history fragment

    public static final String YOU_KANG = "you_kang";//有康接口
    public static final String TYPE = "type";//接口回调字段

    public static final String TEQUAN = "tequan";//团建活动

    public static final String WEBVIEW_SECOND_INTERFACE = "webview_second_interface";// 请求 webview url接口缓存存储字段

    public static final String ABOUT_US = "about";//关于我们

    public static final String FEEDBACK = "feedback";//帮助与反馈

    public static final String VERSION_DESCRIPTION = "version_description";//版本描述

    public static final String MY_EVALUATE = "my_evaluate";//我的评价

    public static final String TOTALMOENY = "TOTALMOENY";// 点餐总金额

}
