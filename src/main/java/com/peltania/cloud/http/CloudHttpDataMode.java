/*
 * Builds and sends every HTTP request for the repair, cleaning and quality-control services
 * through one shared instance. Each public method picks an endpoint, a numeric event code and a
 * TypeData or TypeAll for the reply, then hands off to private helpers. httpRequest posts the bean
 * as encrypted JSON in a "data" field, the paging helpers add page parameters, getRequest sends a
 * plain GET, and the upload methods send multipart bodies. Replies go to RseponseHander with the
 * event code, which is how screens such as ServiceEvalShowFrag tell them apart. The Context
 * captured by the first getInstance call is the one every later request uses.
 */
package com.peltania.cloud.http;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltania.application.CustomApplication;
import com.peltania.cloud.bean.BaseListBean;
import com.peltania.cloud.bean.ChooseServiceBean;
import com.peltania.cloud.bean.ChooseSurvyBean;
import com.peltania.cloud.bean.CleanApplyCleanPhoneBean;
import com.peltania.cloud.bean.CleanComplainObjectBean;
import com.peltania.cloud.bean.CleanDetailBean;
import com.peltania.cloud.bean.CleanMyCleanApplyListBean;
import com.peltania.cloud.bean.CloudLoginBean;
import com.peltania.cloud.bean.DeviceDetailBean;
import com.peltania.cloud.bean.FileBean;
import com.peltania.cloud.bean.MyRepairAudioListBean;
import com.peltania.cloud.bean.QualityControlListBean;
import com.peltania.cloud.bean.RepairDetailListBean;
import com.peltania.cloud.bean.RepairFormBean;
import com.peltania.cloud.bean.RepairProjListBean;
import com.peltania.cloud.bean.ServerEvalBean;
import com.peltania.cloud.uploadbean.AduioDeleteUploadBean;
import com.peltania.cloud.uploadbean.ChooseSurvyUploadBean;
import com.peltania.cloud.uploadbean.CloudLoginUploadBean;
import com.peltania.cloud.uploadbean.ComplaintUpLoadBean;
import com.peltania.cloud.uploadbean.DetailDetailUploadBean;
import com.peltania.cloud.uploadbean.EvalUploadBean;
import com.peltania.cloud.uploadbean.FileRepairUploadBean;
import com.peltania.cloud.uploadbean.QualityControlUploadBean;
import com.peltania.cloud.uploadbean.RepairDetailUploadBean;
import com.peltania.cloud.uploadbean.RepairProjUploadBean;
import com.peltania.cloud.uploadbean.RepairUploadBean;
import com.peltania.cloud.uploadbean.ScanUploadBean;
import com.peltania.cloud.uploadbean.SendUploadBean;
import com.peltania.cloud.viewutil.AesEncryptor;
import com.peltania.http.LogUtil;
import com.peltania.http.RseponseHander;
import com.peltania.http.TypeAll;
import com.peltania.http.TypeData;
import com.peltania.utils.AbStrUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudHttpDataMode {

    /**
     * Tag under which sign logs each request body.
     */
    private final String TAG = CloudHttpDataMode.class.getSimpleName();
    /**
     * Zero-length array used only as the monitor in getInstance.
     */
    private static byte[] lockObject = new byte[0];
    static CloudHttpDataMode mHttpDataMode;
    /**
     * Set once from the first caller and shared by all requests.
     */
    private static Context mContext;

    /**
     * Rows per page for both paging helpers, so every paged call asks for 10.
     */
    private static int PAGE_SIZE = 10;

    public static CloudHttpDataMode getInstance(Context context) {
        // Double-checked: the outer test skips the lock once the instance exists. The inner test
        // stops two threads that both saw null from each building one. Any context passed on a
        // later call is ignored.
        if (mHttpDataMode == null)
            synchronized (lockObject) {
                if (mHttpDataMode == null) {
                    // The application context keeps the long-lived singleton from holding on to an
                    // Activity passed in by a screen.
                    mContext = context.getApplicationContext();
                    mHttpDataMode = new CloudHttpDataMode();
                }
            }
        return mHttpDataMode;
    }

    /**
     * Calls that pass a TypeData resolve here and always use TYPE_JSON. Calls that pass a TypeAll
     * go to the overload below that has no contentType argument.
     */
    private void httpRequest(Object bean, String url, int eventType, TypeData<?> type, Object... obj) {
        httpRequest(CloudHttpVolley.TYPE_JSON, bean, url, eventType, type, obj);
    }

    private void httpRequest(int contentType, Object bean, String url, int eventType, TypeData<?> type, Object... obj) {
        Map<String, String> param = new HashMap<>();

        // The whole bean travels as one form field named "data"; a null bean yields "" (see sign).
        param.put("data", sign(bean));
        CloudHttpVolley https = new CloudHttpVolley();
        https.post(mContext, url, param, new RseponseHander(eventType, type, obj), contentType);
    }

    private void getRequest(String url, int eventType, TypeData<?> type, Object... obj) {
        CloudHttpVolley https = new CloudHttpVolley();
        // A GET with no form parameters, so anything the server needs must already be in url, as
        // in cleanComment and getCleanDetail.
        https.get(mContext, url, null, new RseponseHander(eventType, type, obj));
    }

    /**
     * 将实体类转换成JSON并加密
     *
     * @param sign   数据实体类
     * @return
     */
    private String sign(Object sign) {
        // Null beans, as in logOut, checkVersion and the cleaning calls that put their inputs in
        // the query string, give an empty "data" value rather than the JSON text null.
        if (sign == null) {
            return "";
        }
        String json = JSON.toJSONString(sign);
        // The JSON is logged through LogUtil before it is encrypted.
        LogUtil.i(TAG, "JSON == " + json);
        return AesEncryptor.encrypt(json);
    }

    private void httpRequest(Object bean, String url, int eventType, TypeAll<?> type, Object... obj) {
        // Same as the TypeData path, except post is called without a content type.
        Map<String, String> param = new HashMap<>();
        param.put("data", sign(bean));
        CloudHttpVolley https = new CloudHttpVolley();
        https.post(mContext, url, param, new RseponseHander(eventType, type, obj));
    }

    private void pagingHttpRequestForPost(Object bean, boolean sign, String url, int currentIndex, int eventType, TypeData<?> type, Object... obj) {
        Map<String, String> param = new HashMap<>();

        // "data" holds encrypted JSON when sign is true, plain JSON when false, and "" for a null
        // bean. Every caller in this class passes null.
        if (bean == null) {
            param.put("data", "");
        } else {
            if (sign)
                param.put("data", sign(bean));
            else
                param.put("data", JSONObject.toJSONString(bean));
        }

        // With currentIndex 2 the url gains "?pageNumber=2&pageSize=10". Because this always opens
        // the query with "?", url must not carry a query of its own.
        url = url + "?pageNumber=" + currentIndex + "&pageSize=" + PAGE_SIZE;

        CloudHttpVolley https = new CloudHttpVolley();
        https.post(mContext, url, param, new RseponseHander(eventType, type, obj));
    }

    private void pagingHttpRequestForGet(Object bean, boolean sign, String url, int currentIndex, int eventType, TypeData<?> type, Object... obj) {
        Map<String, String> param = new HashMap<>();

        if (bean == null) {
            param.put("data", "");
        } else {
            if (sign)
                param.put("data", sign(bean));
            else
                param.put("data", JSONObject.toJSONString(bean));
        }

        // The GET variant names the page parameter pageNo rather than pageNumber, e.g.
        // "?pageNo=3&pageSize=10", so the two helpers are not interchangeable.
        url = url + "?pageNo=" + currentIndex + "&pageSize=" + PAGE_SIZE;

        CloudHttpVolley https = new CloudHttpVolley();
        // Unlike getRequest, the "data" map is handed to get as well.
        https.get(mContext, url, param, new RseponseHander(eventType, type, obj));
    }

    /**
     * 登录
     *
     * @param uploadBean
     */
    public void login(CloudLoginUploadBean uploadBean) {
        // Event 200 replies with a CloudLoginBean.
        httpRequest(uploadBean, "https://api-repair.example/login/app", 200, new TypeData<CloudLoginBean>() {
        });
    }

    /**
     * 保修报修单
     */
    public void getMyRepairList(int currentIndex) {
        // Paged by currentIndex alone; no filter bean is sent.
        pagingHttpRequestForPost(null, false, "https://api-repair.example/repiar/my/list", currentIndex, 201, new TypeData<BaseListBean>() {
        });
    }

    /**
     * 获取我的录音报修单
     */
    public void getMyAudioRepairList(int currentIndex) {
        pagingHttpRequestForPost(null, false, "https://api-repair.example/repiar/my/list/media", currentIndex, 218, new TypeData<MyRepairAudioListBean>() {
        });
    }

    /**
     * 删除录音
     */
    public void deleteAudio(AduioDeleteUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/repiar/my/delete/media", 219, new TypeData<String>() {
        });
    }

    /**
     * 取消报修
     */
    public void cancleRepair(RepairDetailUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/repiar/my/cancel", 212, new TypeData<String>() {
        });
    }

    /**
     * 删除报修
     */
    public void deleteRepair(RepairDetailUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/repiar/my/delete", 213, new TypeData<String>() {
        });
    }

    /**
     * 投诉
     */
    public void complaint(ComplaintUpLoadBean uploadBean) {

        httpRequest(uploadBean, "https://api-repair.example/repiar/sue", 202, new TypeData<String>() {
        });
    }

    /**
     * 维修评价
     */
    public void eval(EvalUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/repiar/point", 203, new TypeData<String>() {
        });
    }

    /**
     * 维修单详情
     */
    public void getRepairDetail(RepairDetailUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/repiar/detail", 204, new TypeData<RepairFormBean>() {
        });
    }

    /**
     * 维修审核流程
     */
    public void getRepairServiceDetail(RepairDetailUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/repiar/service/detail", 206, new TypeData<List<RepairDetailListBean>>() {
        });
    }

    /**
     * 维修服务质量评价
     */
    public void getPointDetail(RepairDetailUploadBean uploadBean) {
        // Event 205 is what ServiceEvalShowFrag handles as the evaluation reply.
        httpRequest(uploadBean, "https://api-repair.example/repiar/point/detail", 205, new TypeData<ServerEvalBean>() {
        });
    }

    /**
     * 投诉详情
     */
    public void getSueDetail(RepairDetailUploadBean uploadBean) {
        // Event 216 reuses ServerEvalBean; ServiceEvalShowFrag reads only its rows.
        httpRequest(uploadBean, "https://api-repair.example/repiar/sue/detail", 216, new TypeData<ServerEvalBean>() {
        });
    }

    /**
     * 二维码扫描
     */
    public void scan(String url) {
        // The caller's url is fetched exactly as given, with no parameters added.
        getRequest(url, 207, new TypeData<String>() {
        });
    }

    /**
     * 获取设备详情
     */
    public void getDeviceDetail(DetailDetailUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/drivce/detail", 208, new TypeData<DeviceDetailBean>() {
        });
    }

    /**
     * 上传文件(byte数组)
     *
     * @param time
     * @param data
     */
    public void uploadFile(final String time, final byte[] data, final int type) {

        // Every upload path reports as event 209 with a FileBean. A listener can tell uploads
        // apart only by extra arguments, and this overload passes none.
        CloudVolleyMultipartRequest multipartRequest = new CloudVolleyMultipartRequest("https://api-repair.example/common/upload/file", new RseponseHander(209, new TypeData<FileBean>() {
        })) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // length is sent only when time is non-empty.
                if (!AbStrUtil.isEmpty(time)) {
                    map.put("length", time);
                }
                return map;
            }

            @Override
            protected Map<String, CloudVolleyMultipartRequest.DataPart> getByteData() {
                Map<String, CloudVolleyMultipartRequest.DataPart> params = new HashMap<>();
                // type 1 is audio and 2 is video. Any other value, 0 included, goes out as a JPEG
                // named photo.jpg.
                if (type == 1) {  //录音
                    params.put("file", new CloudVolleyMultipartRequest.DataPart("audio.mp3", data, "audio/mp3"));
                } else if (type == 2) { //视频
                    params.put("file", new CloudVolleyMultipartRequest.DataPart("video.mp4", data, "video/mp4"));
                } else {  //图片
                    params.put("file", new CloudVolleyMultipartRequest.DataPart("photo.jpg", data, "image/jpeg"));
                }
                return params;
            }
        };
        // Goes straight onto the application's shared request queue instead of through
        // CloudHttpVolley.
        CustomApplication.requestQueue.add(multipartRequest);
    }

    /**
     * 上传文件(File)
     *
     * @param file
     * @param type 0:图片;1:录音;2:视频
     */
    public void upLoadFile(String pageType, long fileLength, String length, File file, int type, Object... obj) {
        RequestParams params = new RequestParams();
        try {
            if (!AbStrUtil.isEmpty(length)) {
                params.put("length", length);
            }
            // For images the form field depends on pageType: "file" for repair and "upfile" for
            // clean, while any other pageType adds no file part. Audio and video always use
            // "file", and any type other than 0 or 1 is treated as video.
            if (type == 0) {
                if ("repair".equals(pageType)) {
                    params.put("file", file, "image/jpeg");
                } else if ("clean".equals(pageType)) {
                    params.put("upfile", file, "image/jpeg");
                }
            } else if (type == 1) {
                params.put("file", file, "audio/mp3");
            } else {
                params.put("file", file, "video/mp4");
            }

            CloudHttpUtil https = new CloudHttpUtil();
            // Repair uploads use one endpoint for all types. Clean images go to an image endpoint,
            // and clean audio or video go to a file endpoint with fileLength appended as length. A
            // clean type outside 0 to 2, or a pageType that is neither value, sends nothing.
            if ("repair".equals(pageType)) {
                https.upload("https://api-repair.example/common/upload/file", mContext, new RseponseHander(209, new TypeData<FileBean>() {
                }, obj), params);
            } else if ("clean".equals(pageType)) { //保洁上传文件
                if (type == 0) {
                    https.upload("https://api-bj.example/upload/baidu/image.do", mContext, new RseponseHander(209, new TypeData<FileBean>() {
                    }, obj), params);
                } else if (type == 1 || type == 2) {
                    https.upload("https://api-bj.example/common/upload/file" + "?length=" + fileLength, mContext, new RseponseHander(209, new TypeData<FileBean>() {
                    }, obj), params);
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file is only printed. No request is sent and no event 209 follows, so a
            // waiting screen gets no reply.
            e.printStackTrace();
        }
    }

    /**
     * 上传文件(byte数组)
     *
     * @param time
     * @param data
     */
    public void uploadFile(final String time, final byte[] data, final int type, FileBean fileBean) {

        // Same as the three-argument uploadFile, except that fileBean is handed to RseponseHander
        // as its extra argument.
        CloudVolleyMultipartRequest multipartRequest = new CloudVolleyMultipartRequest("https://api-repair.example/common/upload/file", new RseponseHander(209, new TypeData<FileBean>() {
        }, fileBean)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                if (!AbStrUtil.isEmpty(time)) {
                    map.put("length", time);
                }
                return map;
            }

            @Override
            protected Map<String, CloudVolleyMultipartRequest.DataPart> getByteData() {
                Map<String, CloudVolleyMultipartRequest.DataPart> params = new HashMap<>();
                // Same mapping: 1 audio, 2 video, anything else JPEG.
                if (type == 1) {
                    params.put("file", new CloudVolleyMultipartRequest.DataPart("audio.mp3", data, "audio/mp3"));
                } else if (type == 2) {
                    params.put("file", new CloudVolleyMultipartRequest.DataPart("video.mp4", data, "video/mp4"));
                } else {
                    params.put("file", new CloudVolleyMultipartRequest.DataPart("photo.jpg", data, "image/jpeg"));
                }
                return params;
            }
        };
        // Add the request to the RequestQueue.
        CustomApplication.requestQueue.add(multipartRequest);
    }

    /**
     * 录音报修
     */
    public void audioRepair(FileRepairUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/repiar/create/audio", 210, new TypeData<String>() {
        });
    }

    /**
     * 视频报修
     */
    public void videoRepair(FileRepairUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/repiar/create/video", 211, new TypeData<String>() {
        });
    }

    /**
     * 报修选择项目
     */
    public void getRepairProj(RepairProjUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/repiar/create/project", 214, new TypeData<List<RepairProjListBean>>() {
        });
    }

    /**
     * 扫描报修
     */
    public void createRepair(RepairUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/repiar/create/scan", 215, new TypeData<String>() {
        });
    }

    /**
     * 注销当前用户
     */
    public void logOut() {
        // No bean, so "data" is sent empty.
        httpRequest(null, "https://api-repair.example/pushLogout", 217, new TypeData<String>() {
        });
    }

    /**
     * 检测版本信息
     */
    public void checkVersion() {
        // checkVersion passes a TypeAll rather than a TypeData, so it takes the post that has no
        // contentType argument.
        httpRequest(null, "https://api-repair.example/common/check", 220, new TypeAll<CloudHttpResponse<String>>() {
        });
    }

    /**
     * 录音提交
     */
    public void sendAudio(SendUploadBean uploadBean) {
        // Event 221 goes to a different host from the repair calls.
        httpRequest(uploadBean, "https://api-tp.example/order/audio", 221, new TypeData<String>() {
        });
    }

    /**
     * 扫描地址
     */
    public void scan(ScanUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-repair.example/scan/address", 222, new TypeData<ChooseServiceBean>() {
        });
    }

    /**
     * 扫描代号版本校验
     */
    public void scanVersion() {
        getRequest("https://api-qc.example/scan/version", 225, new TypeData<String>() {
        });
    }

    /**
     * 选择巡检
     */
    public void chooseSurvy(ChooseSurvyUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-qc.example/scan/tempList", 223, new TypeData<ChooseSurvyBean>() {
        });
    }

    /**
     * 二维码报修
     */
    public void qrRepair(String url) {
        // Identical to scan(String): both use event 207, so a listener cannot tell them apart by
        // event code.
        getRequest(url, 207, new TypeData<String>() {
        });
    }

    /**
     * 质控列表
     */
    public void getQualityControlList(QualityControlUploadBean uploadBean) {
        httpRequest(uploadBean, "https://api-qc.example/scan/qcList", 224, new TypeData<QualityControlListBean>() {
        });
    }

    /**
     * 保洁预约保洁保洁手机列表
     */
    public void getCleanApplyCleanPhoneList() {
        // A plain GET with no parameters.
        getRequest("https://api-bj.example/user/apply/phones", 226, new TypeData<List<CleanApplyCleanPhoneBean>>() {
        });
    }

    /**
     * 保洁预约保洁我的预约工单单据
     */
    public void getCleanMyCleanApplyCleanApplyList(int currentIndex) {
        // Paged GET whose reply arrives as event 227.
        pagingHttpRequestForGet(null, false, "https://api-bj.example/user/apply/list", currentIndex, 227, new TypeData<CleanMyCleanApplyListBean>() {
        });
    }

    /**
     * 保洁预约提交我的预约工单单据
     */
    public void getCleanMyCleanApplyCleanFormList(int currentIndex) {
        // Same paging and reply type as getCleanMyCleanApplyCleanApplyList, but under event 228,
        // which keeps the two lists apart.
        pagingHttpRequestForGet(null, false, "https://api-bj.example/user/apply/task", currentIndex, 228, new TypeData<CleanMyCleanApplyListBean>() {
        });
    }

    /**
     * 保洁预约评价
     */
    public void cleanComment(String applyId, int num, String content) {
        // The user's text is percent-encoded for the query string.
        getRequest("https://api-bj.example/user/apply/evaluate" + "?taskId=" + applyId + "&scope=" + num + "&content=" + Uri.encode(content), 230, new TypeData<String>() {
        });
    }

    /**
     * 保洁预约获取详情
     */
    public void getCleanDetail(String applyId) {
        // applyId goes into the query as given, without Uri.encode.
        getRequest("https://api-bj.example/user/apply/taskDetail" + "?id=" + applyId, 229, new TypeData<CleanDetailBean>() {
        });
    }

    /**
     * 保洁预约获取投诉对象列表
     */
    public void getCleanComplainObjectList(String applyId) {
        getRequest("https://api-bj.example/user/apply/userList" + "?id=" + applyId, 231, new TypeData<List<CleanComplainObjectBean>>() {
        });
    }

    /**
     * 保洁预约投诉
     */
    public void cleanComplain(String applyId, String employeeId, String describe, String scanUri) {
        // The bean is null, so "data" is empty. Every input travels in the query string of a POST,
        // the user's text percent-encoded.
        httpRequest(null, "https://api-bj.example/user/apply/sue" + "?taskId=" + applyId + "&employeeId=" + employeeId + "&content=" + Uri.encode(describe) + "&pics=" + scanUri, 232, new TypeData<String>() {
        });
    }

    /**
     * 保洁预约创建录音工单
     *
     * @param applyId
     */
    public void cleanAudioApply(String applyId) {
        // The audio and video apply calls post to the same path. Only the query parameter name and
        // the event code (233 or 234) differ.
        httpRequest(null, "https://api-bj.example/user/apply" + "?audioId=" + applyId, 233, new TypeData<String>() {
        });
    }

    /**
     * 保洁预约创建视频工单
     *
     * @param applyId
     */
    public void cleanVideoApply(String applyId) {
        httpRequest(null, "https://api-bj.example/user/apply" + "?videoId=" + applyId, 234, new TypeData<String>() {
        });
    }
}
