/*
 * Turns an intent that opens an in-app web page into the address to load. initUrl reads a route
 * key from the "data" extra and, for each key, does one of three things: it signs a fixed page
 * path with the current user's hospital and user ids through H5Util, it wraps a path with
 * getActivityUrl's own signed query, or it returns an address passed in the intent. Scanned and
 * activity-news links are first sorted by host with isHostOf, so the main domain and the partner
 * domain each get their own H5Util secret. Every signing path reads CustomApplication's userInfo,
 * so it must be set before initUrl runs. openOtherHost is a separate static check that sends links
 * to another host out of the app.
 */
package com.peltania.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.peltania.application.CustomApplication;
import com.peltania.bean.CouponsMallBean;
import com.peltania.bean.H5ActivityBean;
import com.peltania.bean.InformationH5;
import com.peltania.bean.LiveBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.net.DbDataManager;
import com.peltania.http.LogUtil;
import com.peltania.md5.AmD5;

import java.util.Locale;

public class H5UrlUtil {
    private final String TAG = H5UrlUtil.class.getSimpleName();

    /**
     * Returns the address for the route key; params is filled only by some cases and is used for
     * nothing but the log line at the end.
     */
    public String initUrl(Context context, Intent intent) {
        String type = intent.getStringExtra("data");
        Object params = null;
        String url = "";
        // A missing or empty key gets the same signed system message page as the default case
        // below.
        if (AbStrUtil.isEmpty(type)) {
            H5Util util = new H5Util("https://h5.medportal.example//message_mysg/sys_message");
            return getUrl(CustomApplication.getInstance().userInfo, util);
        } else {
            LogUtil.i(true, TAG, "H5UrlUtil: initUrl: [00000]=" + type);
            H5Util util;
            switch (type) {
                case "qr_scan"://扫码入口
                    url = intent.getStringExtra("qr_scan");
                    // Links on the main domain or any subdomain are signed with the default
                    // secret, and partner-domain links with the partner secret via H5Util(url,
                    // false); a link on any other host falls through both checks and is returned
                    // exactly as scanned, unsigned.
                    if (isHostOf(url, "medportal.example")) {
                        util = new H5Util(url);
                        url = getUrl(CustomApplication.getInstance().userInfo, util);
                    } else if (isHostOf(url, "partnersite.example")) {
                        util = new H5Util(url, false);
                        url = getOtherSign(CustomApplication.getInstance().userInfo, util);
                    }

                    break;
                case "you_kang":
                    url = intent.getStringExtra("you_kang");
                    H5Util h5YouKang = new H5Util(url);

                    InformationH5 information = new InformationH5();
                    information.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
                    information.setUser_id(CustomApplication.getInstance().userInfo.getId());
                    // The same InformationH5 is both the query source and the signed object, so
                    // the sign value is the MD5 of the secret-wrapped JSON of these same fields;
                    // most signed cases below follow this pattern.
                    url = h5YouKang.getUrl(information, "sign", information);
                    params = information;

                    break;
                case "you_kang_order":
                    H5Util h5YouKangOrder = new H5Util("https://h5.medportal.example//yk_service/yk_order_type");
                    // Defaults to 1 when the caller omits the extra; the int is sent as a string,
                    // so 2 becomes type=2.
                    int ykType = intent.getIntExtra("you_kang_order", 1);
                    InformationH5 informationYouKangOrder = new InformationH5();
                    informationYouKangOrder.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
                    informationYouKangOrder.setType("" + ykType);
                    informationYouKangOrder.setUser_id(CustomApplication.getInstance().userInfo.getId());
                    url = h5YouKangOrder.getUrl(informationYouKangOrder, "sign", informationYouKangOrder);
                    params = informationYouKangOrder;
                    break;
                case "you_kang_index_order":
                    H5Util h5YouKangIndexOrder = new H5Util("https://h5.medportal.example//yk_service/yk_order");
                    InformationH5 informationYouKangIndexOrder = new InformationH5();
                    informationYouKangIndexOrder.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
                    informationYouKangIndexOrder.setUser_id(CustomApplication.getInstance().userInfo.getId());
                    informationYouKangIndexOrder.setType("1");
                    // Unlike you_kang_order, this case fixes type to "1" and also sends the app's
                    // version name.
                    informationYouKangIndexOrder.setVersion_number(SysInfoUtil.getVersionName(context));
                    url = h5YouKangIndexOrder.getUrl(informationYouKangIndexOrder, "sign", informationYouKangIndexOrder);
                    params = informationYouKangIndexOrder;

                    break;
                //订外卖
                case "we_chat_oder":
                    // The page path here comes from the entry stored locally for the current user
                    // id, not from a fixed address.
                    YijiaEnterBean bean=DbDataManager.getInstance(context).getType15Entry(CustomApplication.getInstance().userInfo.getId());
                    H5Util h5WechatEt=new H5Util(bean.getFunction_url());
                    // Defaults to 0 when the extra is absent and is sent as content_from.
                    int form=intent.getIntExtra("we_chat_order_from",0);
                    InformationH5 et=new InformationH5();
                    et.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
                    et.setUser_id(CustomApplication.getInstance().userInfo.getId());
                    et.setContent_from(form+"");
                    url = h5WechatEt.getUrl(et, "sign", et);
                    params = et;

                    break;
                case "group_bug_order"://拼团订单列表
                    H5Util h5 = new H5Util("https://h5.medportal.example//group/order/");

                    InformationH5 information9 = new InformationH5();
                    information9.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
                    information9.setUser_id(CustomApplication.getInstance().userInfo.getId());
                    url = h5.getUrl(information9, "sign", information9);
                    params = information9;

                    break;
                case "sys_message": //系统消息 类别
                    H5Util h5Sys = new H5Util("https://h5.medportal.example//message_mysg/sys_message");
                    url = getUrl(CustomApplication.getInstance().userInfo, h5Sys);
                    break;

                case "my_message": //我的留言
                    H5Util h5My = new H5Util("https://h5.medportal.example//message_mysg/my_message");
                    url = getUrl(CustomApplication.getInstance().userInfo, h5My);
                    break;

                case "feedback"://意见反馈
                    // The user id goes into the path, so the query carries only apply and type,
                    // and the single-argument getUrl leaves it without a sign parameter.
                    H5Util h5FeedBack = new H5Util("https://h5.medportal.example//feedback/info/" +
                            CustomApplication.getInstance().userInfo.getId());

                    InformationH5 feedback_et = new InformationH5();
                    feedback_et.setApply("android");
                    feedback_et.setType("1");
                    url = h5FeedBack.getUrl(feedback_et);
                    params = feedback_et;

                    break;

                case "about"://关于

                    H5Util h5about = new H5Util("https://h5.medportal.example//About/info/1");

                    InformationH5 about_et = new InformationH5();
                    about_et.setVnumber(SysInfoUtil.getVersionName(context));
                    // Unsigned as well; the only query value is the app version name, as vnumber.
                    url = h5about.getUrl(about_et);
                    params = about_et;

                    break;

                case "version_description"://版本描述
                    H5Util mH5VersionDes = new H5Util("https://h5.medportal.example//Version_state/info/141128002");

                    InformationH5 et9 = new InformationH5();
                    et9.setPlatform("android");
                    et9.setVersion_number(SysInfoUtil.getVersionName(context));
                    et9.setVersion_stage("release");
                    url = mH5VersionDes.getUrl(et9);
                    params = et9;

                    break;

                case "CANTEEN_EVALUATE"://食堂评价
                    H5Util mH5CanteenEvaluate = new H5Util("https://h5.medportal.example//Canteen_comment/hospital_comment_info");
                    // Read from the "type" extra; if it is absent the field stays null, and H5Util
                    // then leaves canteen_type out of the query.
                    String mString = intent.getStringExtra("type");
                    InformationH5 et10 = new InformationH5();
                    et10.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
                    et10.setDevicetype("android");
                    et10.setUser_id(CustomApplication.getInstance().userInfo.getId());
                    et10.setCanteen_type(mString);
                    // Built without a sign parameter, unlike my_evaluate below, which signs the
                    // same kind of fields.
                    url = mH5CanteenEvaluate.getUrl(et10);
                    params = et10;

                    break;

                case "my_evaluate"://我的评价
                    H5Util mH5MyEvaluate = new H5Util("https://h5.medportal.example//Canteen_comment/all_comment");

                    InformationH5 et11 = new InformationH5();
                    et11.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
                    et11.setUser_id(CustomApplication.getInstance().userInfo.getId());
                    url = mH5MyEvaluate.getUrl(et11, "sign", et11);
                    params = et11;

                    break;

                case "instruction"://使用说明
                    // Fixed pages like this and didiprice are returned with no user data and no
                    // signature.
                    url = "https://h5.medportal.example//Ecard/ecard_explain";

                    break;

                case "didiprice": //嘀嘀团列表
                    url = "https://h5.medportal.example//didi_introduce/info";

                    break;

                case "help_center": //帮助中心
                    // The path already contains '?', so getActivityUrl starts its added parameters
                    // with '&' right after it.
                    url = getActivityUrl("https://h5.medportal.example//help_center/index?");

                    break;

                case "cardhistory": //一卡通消费记录
                    H5Util itemUtil = new H5Util("https://h5.medportal.example//ecard_epay");

                    InformationH5 information1 = new InformationH5();
                    information1.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
                    information1.setUser_id(CustomApplication.getInstance().userInfo.getId());
                    // The account number goes into both the query and the signed JSON, alongside
                    // the hospital and user ids.
                    information1.setAccount_no(CustomApplication.getInstance().userInfo.getAccount_no());
                    url = itemUtil.getUrl(information1, "sign", information1);
                    params = information1;

                    break;

                case "chongzhi": //一卡通充值
                    H5Util itemRechargeUtil = new H5Util("https://h5.medportal.example//Ecard/recharge_list_epay");

                    InformationH5 information2 = new InformationH5();
                    information2.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
                    information2.setUser_id(CustomApplication.getInstance().userInfo.getId());
                    information2.setAccount_no(CustomApplication.getInstance().userInfo.getAccount_no());
                    url = itemRechargeUtil.getUrl(information2, "sign", information2);
                    params = information2;

                    break;

                case "ecard_discount_rule":
                    url = getActivityUrl("https://h5.medportal.example//help_center/dd_ben_help?");

                    break;

                case "flower_rule": //帮助中心--小花规则
                    url = getActivityUrl("https://h5.medportal.example//help_center/flower_rule?");

                    break;

                case "hospital_nes"://医院新闻
                    // The news address comes from the intent and is signed like the system pages,
                    // whatever its host.
                    H5Util mH5HospitalNews = new H5Util(intent.getStringExtra("hospital_nes"));

                    url = getUrl(CustomApplication.getInstance().userInfo, mH5HospitalNews);

                    break;
                case "exchangecou"://优惠卷兑换
                    CouponsMallBean couponsMallBean=(CouponsMallBean)intent.getSerializableExtra("exchangecou");
                    // The coupon id is appended to a path with no '?', so getActivityUrl opens its
                    // query with '?'.
                    url=getActivityUrl("https://h5.medportal.example//flower_ex_coupon/info/"+couponsMallBean.getId());

                    break;
                case "webview_second_interface": //通用WebView
                    // Returned exactly as passed in; quality_control below does the same with the
                    // "url" extra.
                    url = intent.getStringExtra("webview_second_interface");

                    break;
                case "evaluate_canteen": //餐厅评分
                    H5Util mutils = new H5Util("https://h5.medportal.example//Canteen_comment/info");
                    // The caller's bean is filled with the user, hospital and device fields before
                    // signing, so these go into the query and the signed JSON along with whatever
                    // the caller set; params stays null, so nothing is logged for this case.
                    H5ActivityBean mBean = (H5ActivityBean) intent.getSerializableExtra("evaluate_canteen");
                    mBean.setUser_id(CustomApplication.getInstance().userInfo.getId());
                    mBean.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
                    mBean.setDevicetype("android");
                    url = mutils.getUrl(mBean, "sign", mBean);

                    break;

                case "quality_control"://食品安全
                    url = intent.getStringExtra("url");

                    break;

                case "tequan"://小花特权
                    LiveBean liveBean = (LiveBean) intent.getSerializableExtra("tequan");

                    String url23 = liveBean.getNews_url();
                    StringBuffer buffer23 = new StringBuffer();
                    // With no news_url, an unsigned activity_news page is built from the bean id;
                    // for example, id 12, hospital 3 and user 7 give a path ending in
                    // /activity_news/info/12?hospital_id=3&user_id=7&devicetype=android.
                    if (AbStrUtil.isEmpty(url23)) {
                        url = buffer23.append("https://h5.medportal.example//activity_news/info/").
                                append(liveBean.getId()).
                                append("?hospital_id=").append(CustomApplication.getInstance().userInfo.getHospital_id()).
                                append("&user_id=").
                                append(CustomApplication.getInstance().userInfo.getId()).
                                append("&devicetype=").append("android").toString();
                    } else {
                        // Same host routing as qr_scan, except that main-domain links get
                        // getActivityUrl's query instead of H5Util's sign; links on any other host
                        // are returned as given.
                        if (isHostOf(url23, "medportal.example")) {

                            url = getActivityUrl(url23);
                        } else if (isHostOf(url23, "partnersite.example")) {
                            H5Util fu = new H5Util(url23, false);
                            url = getOtherSign(CustomApplication.getInstance().userInfo, fu);
                        } else {
                            url = url23;
                        }
                    }
                    break;

                default:
                    // Any unrecognised key falls back to the signed system message page.
                    H5Util h5Default = new H5Util("https://h5.medportal.example//message_mysg/sys_message");
                    url = getUrl(CustomApplication.getInstance().userInfo, h5Default);
                    break;
            }

            // The logged params do not change the returned address.
            if (params != null) {
                LogUtil.i(true, TAG, "H5UrlUtil: initUrl: [111111]=" + params);
            }

            return url;
        }

    }

    /**
     * Opens a link to another host than the page's outside the app, away from the page's jsobj
     * bridge; true when it did.
     */
    public static boolean openOtherHost(Context context, String pageUrl, String url) {
        String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        // There is nothing to compare when the page has no host, and a link to the page's own host
        // is left to the WebView; the hosts are compared ignoring case, so a page on a.b and a
        // link to A.B returns false.
        if (pageHost == null || pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.i(true, "H5UrlUtil", "H5UrlUtil: no app opens " + url);
        }
        // Returns true even when no app could open the link, because the link was still kept away
        // from the page.
        return true;
    }

    /**
     * True when the trimmed url's host, lower-cased, is the domain or ends with "." plus the
     * domain: for domain d.e, the hosts d.e, D.E and m.d.e match but xd.e does not; null urls and
     * urls with no host give false.
     */
    private static boolean isHostOf(String url, String domain) {
        if (url == null) return false;
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) return false;
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Appends webview, usersign_id, urlsign, hospital_id and devicetype to the url; an empty or
     * null url gives "".
     */
    private String getActivityUrl(String url) {
        if (AbStrUtil.isEmpty(url)) return "";

        StringBuffer buffer = new StringBuffer();

        // The two branches differ only in the separator before webview=yes: '&' when the url
        // already has a query mark, '?' otherwise, so a bare path p becomes
        // p?webview=yes&usersign_id=… .
        if (url.contains("?")) {
            H5ActivityBean tequanBean = new H5ActivityBean();
            tequanBean.setUsersign_id(CustomApplication.getInstance().userInfo.getId());

            String json = JSON.toJSONString(tequanBean);
            buffer.append(url);
            buffer.append("&").append("webview=yes").append("&").append("usersign_id=");
            buffer.append(CustomApplication.getInstance().userInfo.getId()).append("&").append("urlsign=");
            // urlsign is the MD5 of the salt-wrapped JSON of a bean holding only usersign_id; the
            // hospital_id and devicetype values appended after it are not part of what is signed.
            buffer.append(AmD5.MD5("SIGN_SALT_PLACEHOLDER" + json + "SIGN_SALT_PLACEHOLDER")).append("&").append("hospital_id=");
            buffer.append(CustomApplication.getInstance().userInfo.getHospital_id()).append("&").append("devicetype=");
            buffer.append("android");
        } else {
            H5ActivityBean tequanBean = new H5ActivityBean();
            tequanBean.setUsersign_id(CustomApplication.getInstance().userInfo.getId());

            String json = JSON.toJSONString(tequanBean);
            buffer.append(url);
            buffer.append("?").append("webview=yes").append("&").append("usersign_id=");
            buffer.append(CustomApplication.getInstance().userInfo.getId()).append("&").append("urlsign=");
            buffer.append(AmD5.MD5("SIGN_SALT_PLACEHOLDER" + json + "SIGN_SALT_PLACEHOLDER")).append("&").append("hospital_id=");
            buffer.append(CustomApplication.getInstance().userInfo.getHospital_id()).append("&").append("devicetype=");
            buffer.append("android");
        }

        return buffer.toString();
    }

    /**
     * Signs the given page with the user's hospital id, user id and device type; the secret used
     * is the one the H5Util was built with.
     */
    private String getUrl(UserInfoBean bean, H5Util mH5Util) {
        InformationH5 informationH5 = new InformationH5();
        informationH5.setHospital_id(bean.getHospital_id());
        informationH5.setDevicetype("android");
        informationH5.setUser_id(bean.getId());
        String url = mH5Util.getUrl(informationH5, "sign", informationH5);
        return url;
    }

    /**
     * Builds the same fields and sign as getUrl; the partner secret comes only from the H5Util
     * passed in, which callers create with useDefaultSecret false.
     */
    private String getOtherSign(UserInfoBean bean, H5Util mH5Util) {
        InformationH5 informationH5 = new InformationH5();
        informationH5.setHospital_id(bean.getHospital_id());
        informationH5.setDevicetype("android");
        informationH5.setUser_id(bean.getId());
        String sign = mH5Util.getUrl(informationH5, "sign", informationH5);
        return sign;
    }
}
