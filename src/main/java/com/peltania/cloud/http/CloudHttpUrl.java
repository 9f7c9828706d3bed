/*
 * Holds the endpoint addresses that the HTTP helpers call, each built once by appending a path to
 * one of four base strings. The first base serves scan, login, upload, repair and logout calls,
 * the second serves sending orders, the third serves cleaning requests and the fourth serves scan
 * version, quality-control and questionnaire lists. Fields of an interface are implicitly public,
 * static and final, so even the base strings declared without final are constants. Changing a base
 * moves every endpoint built on it.
 */
package com.peltania.cloud.http;

public interface CloudHttpUrl {
    /**
     * Base for every constant here that is not built on sendUrl, cleanUrl or chooseSurvySendUrl,
     * including SCAN even though the scan version and list calls use chooseSurvySendUrl.
     */
    public static String url = "https://api-repair.service.example/";
    /**
     * Only SEND_ORDER_AUDIO is built on this base.
     */
    public static String sendUrl = "https://api-tp.service.example/";
    /**
     * Every CLEAN_* constant is built on this base. CLEAN_UPLOAD_AUDIO has the same path as
     * REPAIR_UPLOAD_FILE and differs only in this base.
     */
    public static String cleanUrl = "https://api-bj.service.example/";
    //扫一扫项目地址（包含质控、召测问卷）
    public static String chooseSurvySendUrl = "https://api-qc.service.example/";

    /*扫一扫接口*/
    public static final String SCAN = url + "scan/address";
    //检查更新（包含质控、召测问卷）
    public final static String SCAN_VERSION = chooseSurvySendUrl + "scan/version";
    //获取质控信息
    public final static String QUALITY_CONTROL_LIST = chooseSurvySendUrl + "scan/qcList";
    //获取召测问卷列表
    public final static String CHOOSE_SURVY = chooseSurvySendUrl + "scan/tempList";

    /*云*/
//检查更新
    public static final String CHECK_VERSION = url + "common/check";
//登录
    public static final String CLOUD_LOGIN = url + "login/app";
    //上传文件
    public static final String REPAIR_UPLOAD_FILE = url + "common/upload/file";
    /**
     * Adds a media segment to the path of MY_REPAIR_FORM.
     */
    public static final String MY_REPAIR_MEDIA_FORM = url + "repiar/my/list/media";
    //我的报修列表
    public static final String MY_REPAIR_FORM = url + "repiar/my/list";
    //我的报修取消
    public static final String MY_REPAIR_FORM_CANCLE = url + "repiar/my/cancel";
    //我的报修删除
    public static final String MY_REPAIR_FORM_DELETE = url + "repiar/my/delete";
    /**
     * Adds a media segment to the path of MY_REPAIR_FORM_DELETE, the same way MY_REPAIR_MEDIA_FORM
     * extends MY_REPAIR_FORM.
     */
    public static final String DELETE_MEDIA_FORM = url + "repiar/my/delete/media";
    //报修服务点评
    public static final String REPAIR_EVALUATE = url + "repiar/point";
    //报修物品详情
    public static final String REPIAR_DEVICE_TETAIL = url + "drivce/detail";

    //报修项目
    public static final String GET_REPAIR_PROJ = url + "repiar/create/project";
    /*推送*/
    //退出登录
    public static final String REPAIR_LOGOUT = url + "pushLogout";
    /*我的报修*/
    // 报修详情
    public static final String REPAIR_DETAIL = url + "repiar/detail";
    //报修音频
    public static final String AUDIO_REPAIR = url + "repiar/create/audio";
    /**
     * Sits under the same create path as AUDIO_REPAIR and differs only in the last segment.
     */
    public static final String VIDEO_REPAIR = url + "repiar/create/video";
    //报修
    public static final String REPIAR_CREATE = url + "repiar/create/scan";
    //报修投诉
    public static final String REPAIR_COMPLAINT = url + "repiar/sue";
/*服务工单*/
//查询投诉
    public final static String REPAIR_SUE_DETAIL = url + "repiar/sue/detail";
    //服务详情
    public final static String REPAIR_SERVICE_DETAIL = url + "repiar/service/detail";
    //查询点评
    public final static String REPAIR_POINT_DETAIL = url + "repiar/point/detail";

/*发送指令*/
//发送指令
    public final static String SEND_ORDER_AUDIO = sendUrl + "order/audio";
    /*清洁*/

//上传图片
    public final static String CLEAN_UPLOAD_IMAGE = cleanUrl + "upload/baidu/image.do";
    //上传音频
    public final static String CLEAN_UPLOAD_AUDIO = cleanUrl + "common/upload/file";

    /*申请清洁*/  //音视频申请
    public final static String CLEAN_AUDIO_VEDIO_APPLY = cleanUrl + "user/apply";
     //服务点评
    public final static String CLEAN_SERVICE_COMMENT_COMMENT = cleanUrl + "user/apply/evaluate";
     //申请清洁手机列表
    public final static String CLEAN_APPLY_CLEAN_PHONE_LIST = cleanUrl + "user/apply/phones";
     //查询工单列表
    public final static String CLEAN_MY_CLEAN_APPLY_CLEAN_APPLY_LIST = cleanUrl + "user/apply/list";
    /*工单投诉*/      //投诉人员
    public final static String CLEAN_COMPLAIN_OBJECT_LIST = cleanUrl + "user/apply/userList";
    //投诉
    public final static String CLEAN_COMPLAIN = cleanUrl + "user/apply/sue";
    //工单详情
    public final static String CLEAN_CLEAN_DETAIL = cleanUrl + "user/apply/taskDetail";
    //查询工单清洁物品
    public final static String CLEAN_MY_CLEAN_APPLY_CLEAN_FORM_LIST = cleanUrl + "user/apply/task";


}
