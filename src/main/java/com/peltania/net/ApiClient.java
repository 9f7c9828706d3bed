/*
 * Wraps the app's backend endpoints in methods that each fix a URL, an integer mode and the
 * expected response type. Most then hand the request bean to a private sender. Every sender except
 * postSignedRequest goes through buildRequestParams, which does four things: it stamps the bean
 * with the current user's hospital and user ids, the stored block id and the app version; it
 * serializes the bean to JSON; it encrypts or signs that JSON; and it fills the map that
 * HttpVolley.post or a multipart request sends. Results come back through a RseponseHander built
 * from the mode, the type token and any extra args. A single process-wide instance holds the
 * application Context and a cached UserInfoBean, which is loaded lazily from DbDataManager and
 * reset by clearUserInfo.
 */
package com.peltania.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.peltania.crypto.CryptoUtil;
import com.peltania.application.CustomApplication;
import com.peltania.bean.AccountBean;
import com.peltania.bean.AddressBean;
import com.peltania.bean.AddressConfigsBean;
import com.peltania.bean.AttendanceCurBean;
import com.peltania.bean.AttendanceRecordBean;
import com.peltania.bean.AvatarBean;
import com.peltania.bean.BillPayBean;
import com.peltania.bean.CanteenBean;
import com.peltania.bean.CanteenConfigBean;
import com.peltania.bean.CarBrandServerBean;
import com.peltania.bean.CardBoundSuccessBean;
import com.peltania.bean.CardRechargeBean;
import com.peltania.bean.ColorAndZhiWuBean;
import com.peltania.bean.CompareBean;
import com.peltania.bean.CouponsBean;
import com.peltania.bean.DiDiAddressDataBean;
import com.peltania.bean.DiDiCityCarTypeBean;
import com.peltania.bean.DiDiOrderBean;
import com.peltania.bean.DiDiOrderStatusBean;
import com.peltania.bean.DidiIDBean;
import com.peltania.bean.EcardDiscountDataBean;
import com.peltania.bean.ExchangeMallBean;
import com.peltania.bean.FlowerCounponsBean;
import com.peltania.bean.FlowersBean;
import com.peltania.bean.FlowersOrderClassifyBean;
import com.peltania.bean.Goods;
import com.peltania.bean.HomePageBean;
import com.peltania.bean.HongDianBean;
import com.peltania.bean.HospitalBean;
import com.peltania.bean.HospitalInfoBean;
import com.peltania.bean.LiveBean;
import com.peltania.bean.LoginConfigBean;
import com.peltania.bean.MessageBean;
import com.peltania.bean.OnlinePayBean;
import com.peltania.bean.OrderBean;
import com.peltania.bean.OrderDetailDataBean;
import com.peltania.bean.PayCodeBean;
import com.peltania.bean.ReceiveCouponsBean;
import com.peltania.bean.ReserveCanteenBean;
import com.peltania.bean.ReserveStoreBean;
import com.peltania.bean.ShareInfo;
import com.peltania.bean.SurveyBean;
import com.peltania.bean.TeQuanBean;
import com.peltania.bean.TokenBean;
import com.peltania.bean.UnfinishedOrderBean;
import com.peltania.bean.UpdateBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.WeatherBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.cache.BaseCacheBean;
import com.peltania.event.EventMessage;
import com.peltania.http.HttpVolley;
import com.peltania.http.LogUtil;
import com.peltania.http.RseponseHander;
import com.peltania.http.TypeAll;
import com.peltania.http.TypeData;
import com.peltania.http.VolleyMultipartRequest;
import com.peltania.md5.AmD5;
import com.peltania.request.AccountFreezeUploadBean;
import com.peltania.request.AccountInfoRequest;
import com.peltania.request.AccountResetPwdRequest;
import com.peltania.request.AddressDeleteRequest;
import com.peltania.request.AddressListRequest;
import com.peltania.request.AttendanceRecordRequest;
import com.peltania.request.AttendanceSubmitRequest;
import com.peltania.request.BaseUploadBean;
import com.peltania.request.BillPayRequest;
import com.peltania.request.BillQueryRequest;
import com.peltania.request.BindOpenUserUploadBean;
import com.peltania.request.CarBrandUploadBean;
import com.peltania.request.CardBindRequest;
import com.peltania.request.CardBoundUploadBean;
import com.peltania.request.CardInfoRequest;
import com.peltania.request.CardRechargeUploadBean;
import com.peltania.request.CanteenConfigUploadBean;
import com.peltania.request.CanteenListUploadBean;
import com.peltania.request.CanteenOrderUploadBean;
import com.peltania.request.ChangePwdRequest;
import com.peltania.request.CheckUserWxBindUploadBean;
import com.peltania.request.ClientTokenUploadBean;
import com.peltania.request.CleanCarUploadBean;
import com.peltania.request.CloudLoginUploadBean2;
import com.peltania.request.ColorDicRequest;
import com.peltania.request.CommonRequest;
import com.peltania.request.ConfirmOrderRequest;
import com.peltania.request.CouponExchangeRequest;
import com.peltania.request.CouponListRequest;
import com.peltania.request.DiDiPayVerificationUpload;
import com.peltania.request.DiDiPriceUploadBean;
import com.peltania.request.DidiAddressRequest;
import com.peltania.request.DidiCarLocationRequest;
import com.peltania.request.DidiOrderCancelUploadBean;
import com.peltania.request.DidiOrderRequestAgainUploadBean;
import com.peltania.request.DidiOrderRequestUploadBean;
import com.peltania.request.EcardDiscountUploadBean;
import com.peltania.request.EnterpriseAccountInfoUploadBean;
import com.peltania.request.EnterpriseAccountUploadBean;
import com.peltania.request.EpayUploadBean;
import com.peltania.request.FindPwdUploadBean;
import com.peltania.request.GetCodeRegisterBean;
import com.peltania.request.HospitalListRequest;
import com.peltania.request.MobileUploadBean;
import com.peltania.request.ModifyAddressUploadBean;
import com.peltania.request.ModifyPhoneUploadBean;
import com.peltania.request.ModifyPwdRequest;
import com.peltania.request.OpenIdBindUploadBean;
import com.peltania.request.OrderCancelRequest;
import com.peltania.request.OrderCreateRequest;
import com.peltania.request.OrderDetailRequest;
import com.peltania.request.OrderDetailRequest2;
import com.peltania.request.OrderListRequest;
import com.peltania.request.OrderListUploadBean;
import com.peltania.request.PayResultUploadBean;
import com.peltania.request.ReadAllMessagesRequest;
import com.peltania.request.RealNameUploadBean;
import com.peltania.request.RegisterUploadBean;
import com.peltania.request.SetDefaultAddressRequest;
import com.peltania.request.UpdateVersionUploadBean;
import com.peltania.request.WashingImageRequest;
import com.peltania.request.YiJiaEnterUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.utils.SysInfoUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {

	/**
	 * Log tag passed to the LogUtil calls in the multipart requests and in buildRequestParams.
	 */
	private final String tag = ApiClient.class.getSimpleName();
	/**
	 * Created by the first getInstance call and never replaced afterwards; package-private, so
	 * classes in this package can read it directly.
	 */
	static ApiClient instance;
	/**
	 * Zero-length array used only as the monitor for the locked creation in getInstance.
	 */
	private static byte[] lock = new byte[0];
	/**
	 * Static, and set together with the instance; every HttpVolley post, DbDataManager lookup,
	 * SharedXmlUtil read and version lookup uses it.
	 */
	private static Context appContext;
	/**
	 * Current user used to stamp requests. Null means it was never loaded or was cleared, and most
	 * paths then try DbDataManager before each use.
	 */
	private UserInfoBean userInfo;

	/**
	 * Tests instance both outside and inside the lock, so that concurrent first callers create
	 * only one ApiClient. Only the first caller's Context is kept, and it is reduced to the
	 * application Context so the singleton does not hold on to an Activity.
	 */
	public static ApiClient getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					appContext = context.getApplicationContext();
					instance = new ApiClient();
				}
			}
		}
			return instance;
	}

	/**
	 * Later requests stamp ids and headers from this bean and skip the DbDataManager lookup as
	 * long as it stays non-null.
	 */
	public void setUserInfo(UserInfoBean userInfo) {
		this.userInfo = userInfo;	
	}


	/**
	 * The next request that needs a user reloads it from DbDataManager. If that also gives null,
	 * the bean gets no ids or block id, and user_id and eh_single are sent empty.
	 */
	public void clearUserInfo() {
		this.userInfo = null;
	}

	/**
	 * 1.首页登陆接口
	 */
	public void login(CloudLoginUploadBean2 request) {
		// Mode 1; the handler parses the reply as a LoginConfigBean.
		String url = "https://api.medportal.example/v2.1.3/user/login";
		postRequest(request, url, 1, new TypeData<LoginConfigBean>() {
		});
	}


	/**
	 * 首页激活账号
	 */
	public void activateUser(RegisterUploadBean request) {
		// Same endpoint and mode 2 as uploadActivateAvatar, so both replies reach the handler
		// under the same mode and response type.
		String url = "https://api.medportal.example/v2.1.3/user/active";
		postRequest(request, url, 2,
				new TypeData<LoginConfigBean>() {
				});
	}

	/**
	 * 上传图片的
	 */
	public void uploadActivateAvatar(final RegisterUploadBean request, final byte[] bytes) {

		// Sends the same activation as a multipart request. It skips postRequest and so needs its
		// own call to buildRequestParams inside getParams.
		String url = "https://api.medportal.example/v2.1.3/user/active";
		VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(url, new RseponseHander(2, new TypeData<LoginConfigBean>() {
		})) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The url passed here is empty, so the returned StringBuilder is dropped. Because
				// an empty url matches neither hospital URL, the block id is stamped whenever a
				// user is known. The data, sign or encrypted data, req_type, user_id and eh_single
				// entries all become form fields.
				buildRequestParams(request, "",params);
				// Logs the finished field map with an empty url, since the real URL is not in
				// scope here.
				LogUtil.i(true, tag, "【HttpDataMode: getParams:】【url=" + "" + ",params=" + params+ "】");
				return params;
			}

			@Override
			protected Map<String, DataPart> getByteData() {
				Map<String, DataPart> params = new HashMap<>();
				// The image travels as one part under the field name "file_base64", with a fixed
				// file name and a JPEG content type, whatever the bytes actually hold.
				params.put("file_base64", new DataPart("file_avatar.jpg", bytes, "image/jpeg"));
				return params;
			}
		};
		// Queued straight onto the application's shared request queue rather than through
		// HttpVolley, so no loading listener or cache applies.
		CustomApplication.requestQueue.add(multipartRequest);
	}
	/**
	 * 2.发送注册验证码
	 */
	public void sendRegisterSms(GetCodeRegisterBean request) {
		// Mode 3; the reply is parsed as a plain String.
		String url = "https://api.medportal.example/v2.1.3/sms/register/send";
		postRequest(request, url, 3,
				new TypeData<String>() {
				});
	}

	/**
	 *  获得医院列表接口
	 */
	public void listHospitals(HospitalListRequest request) {
		// Mode 6; the reply is parsed as a list of HospitalBean.
		String url = "https://api.medportal.example/v2.1.3/setting/hospital/list";
		postRequest(request, url, 6,
				new TypeData<List<HospitalBean>>() {
				});
	}


	/**
	 * 发送找回密码短信验证码
	 */
	public void sendFindPwdSms(GetCodeRegisterBean request) {
		// Mode 9, String reply; the request bean type is the same one used for the register and
		// change-mobile codes.
		String url = "https://api.medportal.example/v2.1.3/sms/findpwd/send";
		postRequest(request, url, 9,
				new TypeData<String>() {
				});
	}


	/**
	 * 更换手机发送短信验证码
	 */
	public void sendChangeMobileSms(GetCodeRegisterBean request) {
		// Mode 52, String reply.
		String url = "https://api.medportal.example/v2.1.3/sms/chgmobile/send";
		postRequest(request, url, 52,
				new TypeData<String>() {
				});
	}


	/**
	 * 找回密码短信验证码验证
	 */
	public void verifyFindPwd(FindPwdUploadBean request) {
		// Mode 10; checks the code sent by sendFindPwdSms.
		String url = "https://api.medportal.example/v2.1.3/sms/findpwd/verify";
		postRequest(request, url, 10,
				new TypeData<String>() {
				});
	}

	/**
	 * 首页地址列表接口
	 */
	public void listAddresses(AddressListRequest request) {
		// Mode 15; the reply is a list of AddressBean.
		String url = "https://api.medportal.example/v2.1.3/user/address/list";
		postRequest(request, url, 15,
				new TypeData<List<AddressBean>>() {
				});
	}

	/**
	 * http修改地址接口 create
	 */
	public void createAddress(ModifyAddressUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/user/address/create";
		// Mode 16, String reply; shares its request bean type with updateAddress.
		postRequest(request, url, 16,
				new TypeData<String>() {
				});
	}

	/**
	 * http修改地址接口 delete
	 */
	public void deleteAddress(AddressDeleteRequest request, AddressBean addressBean) {
		String url = "https://api.medportal.example/v2.1.3/user/address/delete";
		// The addressBean goes to the handler unchanged as an extra arg, next to the mode 17
		// reply.
		postRequest(request, url, 17,
				new TypeData<String>() {
				}, addressBean);
	}


	/**
	 * http修改地址接口 update
	 */
	public void updateAddress(ModifyAddressUploadBean request, String dmName, String wardName) {
		String url = "https://api.medportal.example/v2.1.3/user/address/update";
		// the screens that show an address read the edited one as an AddressBean, with the names the form shows
		AddressBean edited = JSON.parseObject(JSON.toJSONString(request), AddressBean.class);
		edited.setDm_name(dmName);
		edited.setWard_name(wardName);
		// The edited copy goes to the handler as the only extra arg, along with mode 18.
		postRequest(request, url, 18,
				new TypeData<String>() {
				}, edited);
	}


	/**
	 * 首页接口
	 */
	public void getHomePage(AddressListRequest request) {
		String url = "https://api.medportal.example/v2.1.3/eplus/new/index";
		// Mode 111; the reply is parsed as a HomePageBean.
		postRequest(request, url, 111,
				new TypeData<HomePageBean>() {
				});
	}


	/**
	 * 洗车订单详情
	 */
	public void getWashingOrderDetail(OrderDetailRequest request) {

		String url = "https://api.medportal.example/v2.1.3/order/washing/detail";
		// Uses mode 26 and OrderDetailDataBean, the same as getCanteenOrderDetail, so the mode
		// alone does not tell the two detail replies apart.
		postRequest(request, url, 26,
				new TypeData<OrderDetailDataBean>() {
				});
	}

	/**
	 * 餐厅订单详情
	 */
	public void getCanteenOrderDetail(OrderDetailRequest request) {

		String url = "https://api.medportal.example/v2.1.3/order/canteen/detail";
		// Shares mode 26 and its request type with getWashingOrderDetail.
		postRequest(request, url, 26,
				new TypeData<OrderDetailDataBean>() {
				});
	}

	/**
	 * 洗车下单接口
	 */
	public void createWashingOrder(CleanCarUploadBean request) {

		String url = "https://api.medportal.example/v2.1.3/order/washing/create";
		// Mode 23; the reply is parsed as Goods, the same type createCanteenOrder and
		// createBookingOrder expect.
		postRequest(request, url, 23,
				new TypeData<Goods>() {
				});
	}

	/**
	 * 首页花朵的soction
	 */
	public void getFlowerCoupons(CouponListRequest request) {

		String url = "https://api.medportal.example/v2.1.3/user/coupon/flower";
		// Mode 24; the reply is parsed as a FlowerCounponsBean.
		postRequest(request, url, 24,
				new TypeData<FlowerCounponsBean>() {
				});
	}


	/**
	 * 上传图片给后台
	 */
	public void uploadWashingImage(WashingImageRequest request) {
		String url = "https://api.medportal.example/v2.1.3/order/washing/iamge";
		// Mode 33; the reply is parsed as a CompareBean. The image travels inside the request
		// bean's JSON, not as a multipart part.
		postRequest(request, url, 33,
				new TypeData<CompareBean>() {
				});
	}

	/**
	 * 餐厅下单接口
	 * @param request：传参
	 */
	public void createCanteenOrder(CanteenOrderUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/order/canteen/create";
		// Mode 34, Goods reply; createBookingOrder takes the same request bean type.
		postRequest(request, url, 34,
				new TypeData<Goods>() {
				});
	}


	/**
	 * 接口名称  首页天气地理位置上传
	 * 接口地址  /v2.1.3/setting/weather
	 * 请求方式  post
	 * @param request：传参
	 */
	public void getWeather(BaseUploadBean request,int preventClick) {
		String url = "https://api.medportal.example/v2.1.3/setting/weather";
		// preventClick goes to the handler as its single extra arg.
		postRequest(request, url, 35, new TypeData<WeatherBean>(){}, preventClick);
	}




	/**
	 * 检测更新
	 */
	public void checkVersion(UpdateVersionUploadBean request, Object... args) {

		String url = "https://api.medportal.example/v2.1.3/setting/check/version";
		// Passing the args array to the varargs parameter hands over the same array, not a
		// one-element array that wraps it.
		postRequest(request, url, 41,
				new TypeData<UpdateBean>() {
				}, args);
	}


	/**
	 * 接口名称  退出登录
	 * 接口地址  /v2.1.3/user/logout
	 * 请求方式  post
	 * @param commonRequest :传参
	 */
	public void logout(BaseUploadBean commonRequest) {

		String url = "https://api.medportal.example/v2.1.3/user/logout";
		// Mode 42, String reply. The cached userInfo is left in place; clearing it is up to the
		// caller through clearUserInfo.
		postRequest(commonRequest, url, 42,
				new TypeData<String>() {
				});
	}




	/**
	 * 我的>洗车订单
	 */
	public void listWashingOrders(OrderListUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/order/washing/list";
		// Uses postRequestAll, so the handler gets a TypeAll wrapping a paged list of OrderBean
		// instead of a TypeData.
		postRequestAll(request, url, 36,
				new TypeAll<FlowersOrderClassifyBean<List<OrderBean>>>() {
				});
	}

	/**
	 * 待支付接口
	 */
	public void listWashingNoPayOrders(OrderListUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/order/washing/nopaylist";
		// Mode 43, with the same paged OrderBean type as listWashingOrders.
		postRequestAll(request, url, 43,
				new TypeAll<FlowersOrderClassifyBean<List<OrderBean>>>() {
				});
	}


	/**
	 * 待支付
	 */
	public void listCanteenNoPayOrders(OrderListUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/order/canteen/nopaylist";
		// The canteen type is read from the request before sending and goes to the handler as an
		// extra arg with mode 45.
		postRequestAll(request, url, 45,
				new TypeAll<FlowersOrderClassifyBean<List<OrderBean>>>() {
				}, request.getCanteen_type());
	}


	/**
	 * 我的>餐厅订单
	 */
	public void listCanteenOrders(OrderListUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/order/canteen/list";
		// Mode 44; like listCanteenNoPayOrders, it forwards the request's canteen type to the
		// handler.
		postRequestAll(request, url, 44,
				new TypeAll<FlowersOrderClassifyBean<List<OrderBean>>>() {
				}, request.getCanteen_type());
	}


	/**
	 * 重置密码接口
	 */
	public void resetPassword(ModifyPwdRequest request) {
		String url = "https://api.medportal.example/v2.1.3/reset/password";
		// Mode 49, String reply.
		postRequest(request, url, 49,
				new TypeData<String>() {
				});
	}

	/**
	 * 修改密码
	 */
	public void updatePassword(ChangePwdRequest request) {
		String url = "https://api.medportal.example/v2.1.3/user/password/update";
		// Mode 50, String reply.
		postRequest(request, url, 50,
				new TypeData<String>() {
				});
	}

	/**
	 * 修改手机号接口
	 */
	public void updateMobile(ModifyPhoneUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/user/mobile/update";
		// Mode 51; pairs with the code sent under mode 52.
		postRequest(request, url, 51,
				new TypeData<String>() {
				});
	}


	/**
	 * 餐厅订单取消接口
	 */
	public void cancelCanteenOrder(OrderCancelRequest request, Object... args) {
		String url = "https://api.medportal.example/v2.1.3/order/canteen/cancel";
		// Mode 38; any extra args pass through to the handler unchanged.
		postRequest(request, url, 38,
				new TypeData<String>() {
				}, args);
	}


	/**
	 * 接口名称  医院的其他信息接口
	 * 接口地址  /v2.1.3/setting/hospital
	 * 请求方式  post
	 */
	public void getHospitalInfo(BaseUploadBean request, Object... args) {
		// The user is needed to build the cache bean from the hospital id. Without one the method
		// returns before any request or callback.
		if (userInfo == null) {
			userInfo = DbDataManager.getInstance(appContext).getUserInfo();
		}
		if (userInfo == null) {
			return;
		}
			String url = "https://api.medportal.example/v2.1.3/setting/hospital";
				// The handler is built with the request and URL, so postWithCache can stamp that
				// bean and rewrite that URL. The cache bean takes the user's hospital id and
				// 86400000L.
				postWithCache(new RseponseHander(request, url, 57,
						new TypeData<HospitalInfoBean>() {
						}, args), new BaseCacheBean(userInfo.getHospital_id(), 86400000L));
	}


	/**
	 * 特惠套餐
	 */
	public void listTeQuan(CouponListRequest request, int preventClick) {
		String url = "https://api.medportal.example/v2.1.3/coupon/list";
		// Mode 58; a TypeAll of TeQuanBean, with preventClick forwarded.
		postRequestAll(request, url, 58,
				new TypeAll<TeQuanBean>() {
				}, preventClick);
	}



	/**
	 * http 可使用的勾币券接口
	 */
	public void listAvailableCoupons(CouponListRequest request) {
		String url = "https://api.medportal.example/v2.1.3/coupon/available/list";
		// Mode 114; the reply is a list of CouponsBean.
		postRequest(request, url, 114,
				new TypeData<List<CouponsBean>>() {
				});
	}
	/**
	 * 洗车>洗车订单取消接口
	 *
	 */
	public void cancelWashingOrder(OrderCancelRequest request, Object... args) {
		String url = "https://api.medportal.example/v2.1.3/order/washing/cancel";
		// Mode 25, the washing counterpart of cancelCanteenOrder's mode 38.
		postRequest(request, url, 25,
				new TypeData<String>() {
				}, args);
	}


	/**
	 * 获取餐厅和超市的菜单接口
	 */
	public void getMenuNav(CanteenListUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/menunav/list";
		// Mode 13; the reply is parsed as a CanteenBean.
		postRequest(request, url, 13,
				new TypeData<CanteenBean>() {
				});
	}

	/**
	 *  滴滴接口  获取用户地址列表
	 */
	public void listDidiAddresses(DidiAddressRequest request) {
		String url = "https://api.medportal.example/v2.1.3/didi/address";
		// Mode 62; the reply is a DiDiAddressDataBean.
		postRequest(request, url, 62,
				new TypeData<DiDiAddressDataBean>() {
				});
	}

	/**
	 *  滴滴接口  滴滴订单审核
	 */
	public void verifyDidiOrder(DiDiPayVerificationUpload request) {
		String url = "https://api.medportal.example/v2.1.3/didi/verify/order";
		// The reply is parsed into the same class as the upload bean, and the bean's order_sn goes
		// to the handler with mode 106.
		postRequest(request, url, 106,
				new TypeData<DiDiPayVerificationUpload>() {
				}, request.getOrder_sn());
	}
	/**
	 *  滴滴接口   获取订单号
	 */
	public void getDidiOrderId(ConfirmOrderRequest request) {
		String url = "https://api.medportal.example/v2.1.3/didi/orderId";
		// Mode 63; the reply is parsed as a DidiIDBean.
		postRequest(request, url, 63,
				new TypeData<DidiIDBean>() {
				});
	}


	/**
	 * 滴滴接口   确认叫车接口
	 */
	public void createDidiOrder(DidiOrderRequestUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/didi/create/order";
		// Mode 64; createDidiOrder and repeatDidiOrder both expect a DiDiOrderBean.
		postRequest(request, url, 64,
				new TypeData<DiDiOrderBean>() {
				});
	}

	/**
	 * 滴滴接口    重新下单接口
	 */
	public void repeatDidiOrder(DidiOrderRequestAgainUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/didi/repeat/order";
		// Mode 65; same reply type as createDidiOrder.
		postRequest(request, url, 65,
				new TypeData<DiDiOrderBean>() {
				});
	}


	/**
	 * 滴滴接口  获取当前城市服务价格信息
	 * 请求方式  post
	 */
	public void getDidiPrice(DiDiPriceUploadBean request, int preventClick) {
		String url = "https://api.medportal.example/v2.1.3/didi/price";
		// Mode 107; the reply is parsed as a String-to-String map.
		postRequest(request, url, 107,
				new TypeData<Map<String, String>>() {
				}, preventClick);
	}

	/**
	 * 滴滴接口 获取叫车订单状态和价格
	 */
	public void getDidiOrderStatus(OrderDetailRequest2 request, int preventClick) {
		// Goes to a different host and port from the other endpoints, through postSignedRequest.
		String url = "https://nr.medportal.example:8091/ddcar_order/get_ddcar_order";
		// The order id and preventClick reach the handler in that order, as two extra args.
		postSignedRequest(request, url, 67,
				new TypeAll<DiDiOrderStatusBean>() {
				},  request.getOrder_id(), preventClick);
	}


	/**
	 *  滴滴接口    取消滴滴叫车接口
	 */
	public void cancelDidiOrder(DidiOrderCancelUploadBean request, Object... args) {
		String url = "https://api.medportal.example/v2.1.3/didi/order/cancel";
		// Mode 68, String reply; args are forwarded as is.
		postRequest(request, url, 68,  new TypeData<String>(){}, args);
	}

	/**
	 * 滴滴接口   查询订单详情
	 */
	public void getDidiOrderDetail(OrderDetailRequest2 request) {
		String url = "https://api.medportal.example/v2.1.3/didi/order/detail";
		// Mode 105; same DiDiOrderBean type as order creation.
		postRequest(request, url, 105,
				new TypeData<DiDiOrderBean>() {
				});
	}

	/**
	 *  滴滴接口   订单列表接口
	 */
	public void listDidiOrders(OrderListUploadBean request, String str) {
		String url = "https://api.medportal.example/v2.1.3/didi/order/list";
		// Mode 104; a paged list of DiDiOrderBean, with the str argument forwarded to the handler.
		postRequestAll(request, url, 104,
				new TypeAll<FlowersOrderClassifyBean<List<DiDiOrderBean>>>() {
				}, str);
	}




	/**
	 *  接口名称   获取医院的就餐风格等信息
	 *  接口地址  /v2.1.3/setting/hospital/config
	 *  请求方式  post
	 */
	public void getHospitalConfig(YiJiaEnterUploadBean request) {
		// Unlike the other cached lookups, this one falls back to CustomApplication's userInfo
		// field rather than DbDataManager. If both are null, nothing is sent.
		if (userInfo == null) {
			userInfo = CustomApplication.getInstance().userInfo;
		}
		if (userInfo == null) {
			return;
		}
		// Built from the hospital id with 43200000L, not the 86400000L passed by getHospitalInfo
		// and getColorDic.
		BaseCacheBean cacheBean = new BaseCacheBean(userInfo.getHospital_id(), 43200000L);
		String url = "https://api.medportal.example/v2.1.3/setting/hospital/config";
		// Hospital config request as mode 69, with no extra handler args; the block id is left
		// unset because this URL is excluded in buildRequestParams.
		postWithCache(new RseponseHander(request, url, 69,
				new TypeData<List<YijiaEnterBean>>() {
				}), cacheBean);
	}



	/**
	 * 品牌列表接口
	 */
	public void getCarBrands(CarBrandUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/setting/carbrand";
		// Mode 70; the reply is parsed as a CarBrandServerBean.
		postRequest(request, url, 70,
				new TypeData<CarBrandServerBean>() {
				});
	}

	/**
	 * 获得系统消息
	 */
	public void getMessageList(BaseUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/setting/message/list";
		// Mode 71; the reply is parsed as a HongDianBean.
		postRequest(request, url, 71,
				new TypeData<HongDianBean>() {
				});
	}

	/**
	 * 绑定e卡
	 */
	public void bindEcard(CardBoundUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/ecard/bind";
		// Mode 74; the reply is a CardBoundSuccessBean.
		postRequest(request, url, 74,
				new TypeData<CardBoundSuccessBean>() {
				});
	}

	/**
	 * e卡支付
	 *
	 */
	public void ecardPay(EpayUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/ecard/epay";
		// Mode 76, String reply; receiptEpay uses the same request bean type under mode 133.
		postRequest(request, url, 76,
				new TypeData<String>() {
				});
	}

	/**
	 * 确认充值接口
	 */
	public void notifyCardRecharge(CardRechargeUploadBean request) {
		// Goes to the payment host rather than the versioned API path, but through the same
		// stamping and signing.
		String url = "https://pay.medportal.example/card/recharge/notify";
		postRequest(request, url, 77,
				new TypeData<CardRechargeBean>() {
				});
	}


	/**
	 * 接口名称  金币获取/送出记录
	 * 接口地址  /v2.1.3/user/flowerlog
	 * 请求方式  post
	 *
	 */
	public void getFlowerLog(CommonRequest commonRequest, int preventClick) {
		String url = "https://api.medportal.example/v2.1.3/user/flowerlog";
		// Mode 78; a paged list of FlowersBean, with preventClick forwarded.
		postRequestAll(commonRequest, url, 78,
				new TypeAll<FlowersOrderClassifyBean<List<FlowersBean>>>() {
				}, preventClick);
	}
	/**
	 * 检查订单状态
	 */
	public void checkOrderStatus(OrderCreateRequest request) {
		String url = "https://api.medportal.example/v2.1.3/setting/check/orderstatus";
		// Mode 81, String reply.
		postRequest(request, url, 81,
				new TypeData<String>() {
				});
	}

	/**
	 * 检查用户的微信绑定
	 */
	public void checkBind(CheckUserWxBindUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/check/bind";
		// Mode 83; the reply is a LoginConfigBean, the same type login returns.
		postRequest(request, url, 83,
				new TypeData<LoginConfigBean>() {
				});
	}

	/**
	 * 校验手机号是否在系统中
	 */
	public void checkPhoneInSys(MobileUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/check/phone/insys";
		// Mode 84, String reply.
		postRequest(request, url, 84,
				new TypeData<String>() {
				});
	}

	/**
	 * 绑定第三方openId 到当前用户
	 */
	public void bindUser(BindOpenUserUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/bind/user";
		// Mode 85, LoginConfigBean reply; bindSysUser, on a neighbouring path, returns a
		// UserInfoBean instead.
		postRequest(request, url, 85,
				new TypeData<LoginConfigBean>() {
				});
	}

	/**
	 * 选择账号进行登录
	 */
	public void bindSysUser(BindOpenUserUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/bind/sysuser";
		// Mode 86; the reply is parsed as a UserInfoBean.
		postRequest(request, url, 86,
				new TypeData<UserInfoBean>() {
				});
	}

	/**
	 * 解绑当前用户的微信账号
	 */
	public void unbindUser(OpenIdBindUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/unbind/user";
		// Mode 87; also parsed as a UserInfoBean.
		postRequest(request, url, 87,
				new TypeData<UserInfoBean>() {
				});
	}
	/**
	 * 获得不用颜色和职务颜色字典
	 */
	public void getColorDic(ColorDicRequest request) {
		// Same guard as getHospitalInfo: without a user there is no cache bean and no request.
		if (userInfo == null) {
			userInfo = DbDataManager.getInstance(appContext).getUserInfo();
		}
		if (userInfo == null) {
			return;
		}
		String url = "https://api.medportal.example/v2.1.3/setting/colordic";
		// Mode 88, cached under the hospital id with 86400000L.
		postWithCache(new RseponseHander(request, url, 88,
				new TypeData<List<ColorAndZhiWuBean>>() {
				}), new BaseCacheBean(userInfo.getHospital_id(), 86400000L));
	}

	/**
	 * 短信发送接口
	 */
	public void sendPaySms(CardBindRequest request) {
		String url = "https://pay.medportal.example/sendsms/bind";
		// Mode 90; the payment-host SMS endpoints (90, 97, 98) all take a CardBindRequest.
		postRequest(request, url, 90,
				new TypeData<String>() {
				});
	}

	/**
	 * 获得付款码
	 */
	public void getPaymentCode(EnterpriseAccountUploadBean request) {
		String url = "https://pay.medportal.example/payment/code";
		// Mode 91; the reply is parsed as a PayCodeBean.
		postRequest(request, url, 91,
				new TypeData<PayCodeBean>() {
				});
	}

	/**
	 * 获得账户信息
	 */
	public void getCardInfo(CardInfoRequest request) {
		String url = "https://pay.medportal.example/account/card/info";
		// Mode 92; the overload below uses the same URL and mode and adds preventClick.
		postRequest(request, url, 92,
				new TypeData<AccountBean>() {
				});
	}


	/**
	 * 获得账户信息
	 */
	public void getCardInfo(CardInfoRequest request, int preventClick) {
		String url = "https://pay.medportal.example/account/card/info";
		// Same request as the one-argument getCardInfo, with preventClick as the handler's only
		// extra arg.
		postRequest(request, url, 92,
				new TypeData<AccountBean>() {
				}, preventClick);
	}

	/**
	 * 获取支付需要的Token码
	 */
	public void getBuildToken(EnterpriseAccountInfoUploadBean request, HttpVolley.OnLoadingListener listener) {
		// Without a user, the method returns before the listener is touched, so the caller gets no
		// loading callbacks.
		if (userInfo == null) {
			userInfo = DbDataManager.getInstance(appContext).getUserInfo();
		}
		if (userInfo == null) {
			return;
		}
		// Built from the hospital id with 300000L, a smaller value than any other cached call
		// here.
		BaseCacheBean cacheBean = new BaseCacheBean(userInfo.getHospital_id(), 300000L);
		String url = "https://pay.medportal.example/build/token";
		// After construction, the bean's id is overwritten with the token URL.
		cacheBean.setId(url);
		// The only cached call that also passes an OnLoadingListener to HttpVolley.
		postWithCacheAndListener(new RseponseHander(request, url, 94,
				new TypeData<TokenBean>() {
				}), cacheBean, listener);
	}



	/**
	 * 卡片冻结和解冻接口
	 * 接口地址  /card/online/freeze
	 * 请求方式  post
	 */
	public void freezeCard(AccountFreezeUploadBean request) {
		String url = "https://pay.medportal.example/card/online/freeze";
		// Mode 95, String reply; one endpoint for both freeze and unfreeze.
		postRequest(request, url, 95,
				new TypeData<String>() {
				});
	}

	/**
	 * 获得账户信息的接口
	 */
	public void getAccountInfo(AccountInfoRequest request) {
		String url = "https://pay.medportal.example/account/info";
		// Mode 96; the reply is an AccountBean, like getCardInfo's.
		postRequest(request, url, 96,
				new TypeData<AccountBean>() {
				});
	}

	/**
	 * 冻结短信发送
	 */
	public void sendFreezeSms(CardBindRequest request) {
		String url = "https://pay.medportal.example/sendsms/freeze";
		// Mode 97, String reply.
		postRequest(request, url, 97,
				new TypeData<String>() {
				});
	}

	/**
	 * 重置密码短信发送
	 */
	public void sendResetPwdSms(CardBindRequest request) {
		String url = "https://pay.medportal.example/sendsms/restpwd";
		// Mode 98, String reply.
		postRequest(request, url, 98,
				new TypeData<String>() {
				});
	}

	/**
	 * 重置密码
	 */
	public void resetAccountPwd(AccountResetPwdRequest request) {
		String url = "https://pay.medportal.example/account/restpwd";
		// Mode 99; resets the payment account password, separate from resetPassword's mode 49.
		postRequest(request, url, 99,
				new TypeData<String>() {
				});
	}

	/**
	 * 上传图片的
	 */
	public void uploadAvatar(final BaseUploadBean request, final byte[] bytes) {
		// Mode 100, AvatarBean reply; built like uploadActivateAvatar except that it does not log
		// the fields.
		String url = "https://api.medportal.example/v2.1.3/user/upload/avater";
		VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(url, new RseponseHander(100, new TypeData<AvatarBean>() {
		})) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Stamps and signs the bean into the form field map, dropping the returned
				// StringBuilder.
				buildRequestParams(request, "",params);
				return params;
			}

			@Override
			protected Map<String, DataPart> getByteData() {
				Map<String, DataPart> params = new HashMap<>();
				// Same part name, file name and content type as the other two multipart uploads.
				params.put("file_base64", new DataPart("file_avatar.jpg", bytes, "image/jpeg"));
				return params;
			}
		};
		CustomApplication.requestQueue.add(multipartRequest);
	}

	/**
	 * 按照指定路径打卡接口
	 */
	public void punch(AttendanceSubmitRequest request) {
		String url = "https://api.medportal.example/v2.1.3/user/online/punch";
		// punch and uploadPunch share this URL and mode 101; this one sends no image part.
		postRequest(request, url, 101,
				new TypeData<AttendanceCurBean>() {
				});
	}

	/**
	 * 按照指定路径打卡接口
	 */
	public void uploadPunch(final AttendanceSubmitRequest request, final byte[] bytes) {
		String url = "https://api.medportal.example/v2.1.3/user/online/punch";
		// Multipart form of punch. Fields come from buildRequestParams and the image is sent as an
		// extra part.
		VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(url, new RseponseHander(101, new TypeData<AttendanceCurBean>() {
		})) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				buildRequestParams(request, "",params);
				// Logs the stamped fields, with an empty url as in uploadActivateAvatar.
				LogUtil.i(true, tag, "【HttpDataMode: getParams:】【url=" + "" + ",params=" + params+ "】");
				return params;
			}

			@Override
			protected Map<String, DataPart> getByteData() {
				Map<String, DataPart> params = new HashMap<>();
				// The file name is the same avatar name used by the avatar uploads.
				params.put("file_base64", new DataPart("file_avatar.jpg", bytes, "image/jpeg"));
				return params;
			}
		};
		// Queued directly, so no HttpVolley listener or cache is involved.
		CustomApplication.requestQueue.add(multipartRequest);
	}
	/**
	 * 今日/昨日打卡接口
	 */
	public void getPunchRecords(BaseUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/user/punch/record";
		// Mode 102; the reply uses the same AttendanceCurBean type as a punch.
		postRequest(request, url,  102,
				new TypeData<AttendanceCurBean>() {
				});

	}

	/**
	 * 打卡轨迹列表接口
	 */
	public void getPunchLog(AttendanceRecordRequest request, Object... args) {
		String url = "https://api.medportal.example/v2.1.3/user/punch/log";
		// Mode 103; a paged list of AttendanceRecordBean, with args forwarded.
		postRequestAll(request, url, 103,
				new TypeAll<FlowersOrderClassifyBean<List<AttendanceRecordBean>>>() {
				}, args);
	}

	/**
	 *  接口名称  获取餐厅和超市的配送费
	 *  接口地址  /v2.1.3/setting/order/serviceconfig
	 *  请求方式  post
	 */
	public void getCanteenServiceConfig(CanteenConfigUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/setting/order/serviceconfig";
		// Mode 108; the reply is parsed as a CanteenConfigBean.
		postRequest(request, url, 108,
				new TypeData<CanteenConfigBean>() {
				});

	}

	/**
	 *  接口名称  字典的批量的获取
	 *  接口地址  /v2.1.3/setting/dic/list
	 *  请求方式  post
	 */
	public void getAddressConfigs(BaseUploadBean request, int preventClick) {
		String url = "https://api.medportal.example/v2.1.3/setting/dic/list";
		// Mode 109, AddressConfigsBean reply, with preventClick forwarded.
		postRequest(request, url, 109,
				new TypeData<AddressConfigsBean>() {
				}, preventClick);

	}

	/**
	 *  接口名称  设置默认地址
	 */
	public void setDefaultAddress(SetDefaultAddressRequest request, AddressBean addressBean) {
		String url = "https://api.medportal.example/v2.1.3/user/address/setdefault";
		// Mode 110; like deleteAddress, it forwards the chosen AddressBean to the handler.
		postRequest(request, url, 110,
				new TypeData<String>() {
				}, addressBean);
	}

	/**
	 *  接口名称   可领取的优惠券接口
	 */
	public void getReceiveCoupons(final CommonRequest request) {
		String url = "https://api.medportal.example/v2.1.3/coupon/collar/list";
		// Mode 112; the reply is parsed as a ReceiveCouponsBean.
		postRequest(request, url, 112,
				new TypeData<ReceiveCouponsBean>() {
				});
	}


	/**
	 *  接口名称   领取优惠券接口
	 */
	public void collarCoupon(final CouponExchangeRequest request) {
		String url = "https://api.medportal.example/v2.1.3/coupon/collar";
		// Mode 113; exchangeCoupon takes the same request type under mode 123.
		postRequest(request, url, 113,
				new TypeData<String>() {
				});
	}

	/**
	 *  接口名称   获取用户的订单列表 进行中 历史
	 */
	public void listOrders(final OrderListRequest request) {
		String url = "https://api.medportal.example/v2.1.3/order/list";
		// Mode 115, a list of Goods; the request's type goes to the handler as an extra arg.
		postRequest(request, url, 115,
				new TypeData<List<Goods>>() {
				}, request.getType());
	}


	/**
	 *  接口名称  签到
	 */
	public void signIn(final CommonRequest request) {
		String url = "https://api.medportal.example/v2.1.3/eplus/index/signin";
		// Mode 116, String reply.
		postRequest(request, url, 116,
				new TypeData<String>() {
				});

	}

	/**
	 *  接口名称   支付结果获取活动信息
	 */
	public void getActivity(final PayResultUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/order/activity";
		// Mode 117; rechargeActivity also expects a LiveBean, under mode 124.
		postRequest(request, url, 117,
				new TypeData<LiveBean>() {
				});

	}


	/**
	 *接口名称   获取新的系统消息和未读数
	 */
	public void getUserMessages(final CommonRequest request) {
		String url = "https://api.medportal.example/v2.1.3/setting/users/msg";
		// Mode 118; the reply is parsed as a MessageBean.
		postRequest(request, url, 118,
				new TypeData<MessageBean>() {
				});
	}

	/**
	 *接口名称   获取未响应或未支付的订单
	 */
	public void getUnfinishedOrder(final BaseUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/setting/order/read";
		// Mode 119; the reply is an UnfinishedOrderBean.
		postRequest(request, url, 119,
				new TypeData<UnfinishedOrderBean>() {
				});
	}

	/**
	 * 司机位置获取
	 */
	public void getDidiCarLocation(final DidiCarLocationRequest request) {
		String url = "https://api.medportal.example/v2.1.3/order/didi/location/car";
		// Mode 120; the reply is parsed as a DiDiCityCarTypeBean.
		postRequest(request, url, 120,
				new TypeData<DiDiCityCarTypeBean>() {
				});
	}

	/***
	 * 获得Ecard获得折扣的配置信息
     */
	public void getEcardDiscountConfig(final EcardDiscountUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/order/setting/config";
		// Mode 121; the reply is an EcardDiscountDataBean.
		postRequest(request, url, 121,
				new TypeData<EcardDiscountDataBean>() {
				});
	}


	/**
	 *接口名称   获取兑换商城列表
	 */
	public void listExchangeMall(final BaseUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/coupon/mall/list";
		// Mode 122; the reply is parsed as an ExchangeMallBean.
		postRequest(request, url, 122,
				new TypeData<ExchangeMallBean>() {
				});
	}

	/**
	 *接口名称   兑换优惠券
	 */
	public void exchangeCoupon(final CouponExchangeRequest request) {
		String url = "https://api.medportal.example/v2.1.3/coupon/mall";
		// Mode 123, String reply.
		postRequest(request, url, 123,
				new TypeData<String>() {
				});
	}

	/**
	 * 充值活动
	 */
	public void rechargeActivity(final PayResultUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/order/activity/recharge";
		// Mode 124, LiveBean reply.
		postRequest(request, url, 124,
				new TypeData<LiveBean>() {
				});

	}

	/**
	 * 已读所有消息的接口
	 */
	public void readAllMessages(final ReadAllMessagesRequest request) {
		String url = "https://api.medportal.example/v2.1.3/setting/message/readall";
		// Mode 125, String reply.
		postRequest(request, url, 125,
				new TypeData<String>() {
				});
	}

	/**
	 * 获取预约的菜单导航
	 */
	public void getReserveMenuNav(CanteenListUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/booking/menunav/list";
		// Mode 126; the reply is parsed as a ReserveCanteenBean.
		postRequest(request, url,  126,
				new TypeData<ReserveCanteenBean>() {
				});
	}

	/**
	 * 创建预约订单
	 */
	public void createBookingOrder(CanteenOrderUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/order/booking/create";
		// Mode 127; same request bean type and Goods reply as createCanteenOrder.
		postRequest(request, url, 127,
				new TypeData<Goods>() {
				});
	}

	/**
	 * 获取预约的导航信息
	 */
	public void getReserveStores(CanteenListUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/booking/guide/list";
		// Mode 128; the reply is parsed as a ReserveStoreBean.
		postRequest(request, url,  128,
				new TypeData<ReserveStoreBean>() {
				});
	}

	/**
	 * 获取问卷调查
	 */
	public void getSurvey(BaseUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/setting/questionnaire";
		// Mode 129; the reply is parsed as a SurveyBean.
		postRequest(request, url, 129,
				new TypeData<SurveyBean>() {
				});
	}

	/**
	 * 获取分享信息
	 */
	public void getShareInfo(RealNameUploadBean request, int preventClick) {
		String url = "https://api.medportal.example//user/share";
		// Mode 130, ShareInfo reply, with preventClick forwarded.
		postRequest(request, url, 130,
				new TypeData<ShareInfo>() {
				}, preventClick);
	}

	/**
	 * 获取收款码
	 */
	public void getReceiptCode(BillQueryRequest request) {
		String url = "https://api.medportal.example/v2.1.3/receiptcode";
		// Mode 131; the reply is parsed as an OnlinePayBean.
		postRequest(request, url, 131,
				new TypeData<OnlinePayBean>() {
				});
	}

	/**
	 * 获得需要支付的账单
	 */
	public void getCodePayBill(BillPayRequest request) {
		String url = "https://api.medportal.example/v2.1.3/codepay/bill";
		// Mode 132; the reply is parsed as a BillPayBean.
		postRequest(request, url, 132,
				new TypeData<BillPayBean>() {
				});
	}

	/**
	 * 收款账单支付
	 */
	public void receiptEpay(EpayUploadBean request) {
		String url = "https://api.medportal.example/v2.1.3/receipt/epay";
		// Mode 133; same request bean type as ecardPay.
		postRequest(request, url, 133,
				new TypeData<String>() {
				});
	}



/***********************************  分割线  ************************************************/


	private void postRequest(BaseUploadBean request, String url, int mode, TypeData<?> typeData, Object... args) {
		// Each call gets its own map and its own HttpVolley, so nothing is shared between
		// requests.
		Map<String, String> headers = new HashMap<>();
		// Mutates the request bean and fills the map. It has to run before the post, because the
		// map holds the only copy of the serialized body.
		StringBuilder apiUrl = buildRequestParams(request, url, headers);
		HttpVolley mHttpDataMode = new HttpVolley();
		// Posts the "?"-suffixed URL with the map, and a handler carrying the mode, the type token
		// and the extra args.
		mHttpDataMode.post(appContext, apiUrl.toString(), headers, new RseponseHander(mode, typeData, args));
	}

	/**
	 * Prepares one request in place. It stamps the bean with user and app data, serializes it,
	 * encrypts or signs the JSON into "data" and "sign" entries, and adds the req_type, user_id
	 * and eh_single entries. It returns the URL with "?" appended. The bean is changed, so a
	 * reused bean carries the last stamped values.
	 */
	@NonNull
	private StringBuilder buildRequestParams(BaseUploadBean mUploadBean, String mUrl, Map<String, String> headers) {
		// Loads the user lazily. A user found here is kept in the field for later calls.
		if (userInfo == null) {
			userInfo = DbDataManager.getInstance(appContext).getUserInfo();
		}
			if (userInfo != null) {
				// Overwrites whatever hospital id and user id the caller set.
				mUploadBean.setHospital_id(userInfo.getHospital_id());
				mUploadBean.setUser_id(userInfo.getId());
				// the hospital info and config requests are sent without a block id
				if (!mUrl.equals("https://api.medportal.example/v2.1.3/setting/hospital") && !mUrl.equals("https://api.medportal.example/v2.1.3/setting/hospital/config")) {
					// The block id comes from the "history_hospital" preference on each call, so a
					// change there applies from the next request.
					String hospitalBlockId = new SharedXmlUtil(appContext).read("history_hospital", "");
					mUploadBean.setHospital_block_id(hospitalBlockId);
				}
			}
			// Stamped even when no user is known, and before serialization, so it is part of the
			// sent JSON.
			mUploadBean.setApp_version(SysInfoUtil.getVersionName(appContext));

			// ClientTokenUploadBean requests are encrypted; all other beans are sent as readable
			// JSON with a signature.
			if (mUploadBean instanceof ClientTokenUploadBean) {
				long current = System.currentTimeMillis();
				((ClientTokenUploadBean) mUploadBean).setClient_time(String.valueOf(current));
				String beforeEncrypt = JSON.toJSONString(mUploadBean);
				LogUtil.i(true, tag, "request: AESUtil.encrypt before");
				// The encrypted branch adds no sign entry; "data" holds the CryptoUtil output
				// instead of JSON.
				headers.put("data", CryptoUtil.encrypt(beforeEncrypt));
			} else {
				String data = JSON.toJSONString(mUploadBean);
				// The signature covers exactly the string sent as data. Changing the bean after
				// serialization would not alter either one.
				headers.put("sign", signData(data));
				headers.put("data", data);
			}
			// Added in both branches, after the data entry.
			headers.put("req_type", "android");
		// Only "?" is appended and no query parameters follow; the body goes in the map.
		StringBuilder apiUrl = new StringBuilder(mUrl).append("?");
		if (userInfo == null) {
			// With no user, both identity entries are sent empty instead of being left out.
			headers.put("user_id", "");
			headers.put("eh_single", "");
		} else {
			headers.put("user_id", userInfo.getId());
			// An empty session value posts EventMessage 107 on the default EventBus, with a
			// message saying the account was logged in elsewhere. The request still continues and
			// sends that empty value.
			if (AbStrUtil.isEmpty(userInfo.getEh_single())) {
				EventBus.getDefault().post(new EventMessage(107, "您的帐号已在别处登录"));
			}
			headers.put("eh_single", userInfo.getEh_single());
		}
		return apiUrl;
	}


	/**
	 * Reads the bean and URL stored in the handler. getmUrl is read before setmUrl replaces it, so
	 * the hospital URL checks in buildRequestParams see the bare URL. The cache bean goes to the
	 * HttpVolley.post overload that takes it.
	 */
	private void postWithCache(RseponseHander rseponseHander, BaseCacheBean cacheBean) {
		Map<String, String> headers = new HashMap<>();
		StringBuilder apiUrl = buildRequestParams(rseponseHander.mDataBean, rseponseHander.getmUrl(), headers);
		// The handler's URL becomes the "?"-suffixed form, which this HttpVolley.post overload
		// reads from the handler.
		rseponseHander.setmUrl(apiUrl.toString());
		new HttpVolley().post(appContext, headers, rseponseHander, cacheBean);
	}


	/**
	 * Same as postWithCache, but also passes the loading listener on to HttpVolley.
	 */
	private void postWithCacheAndListener(RseponseHander rseponseHander, BaseCacheBean cacheBean, HttpVolley.OnLoadingListener listener) {
		Map<String, String> headers = new HashMap<>();
		StringBuilder apiUrl = buildRequestParams(rseponseHander.mDataBean, rseponseHander.getmUrl(), headers);
		rseponseHander.setmUrl(apiUrl.toString());
		new HttpVolley().post(appContext, headers, rseponseHander, cacheBean, listener);
	}

	/**
	 * Same flow as postRequest; only the type token differs, a TypeAll instead of a TypeData.
	 */
	private void postRequestAll(BaseUploadBean request, String url, int mode, TypeAll<?> typeAll, Object... args) {
		Map<String, String> headers = new HashMap<>();
		StringBuilder apiUrl = buildRequestParams(request, url, headers);
		HttpVolley mHttpDataMode = new HttpVolley();
		mHttpDataMode.post(appContext, apiUrl.toString(), headers, new RseponseHander(mode, typeAll, args));
	}

	/**
	 * 滴滴专用，独立服务器
	 */
	private void postSignedRequest(BaseUploadBean request, String url, int mode, TypeAll<?> typeData, Object... args) {
		// Builds its request by hand instead of through buildRequestParams. It sets no user id,
		// block id, req_type, user_id or eh_single entries, leaves the URL without "?", and signs
		// with signWithSalt, not signData.
		if (userInfo == null) {
			userInfo = DbDataManager.getInstance(appContext).getUserInfo();
		}
		if (userInfo != null) {
			// Only the hospital id is stamped; the request's user id is left as the caller set it.
			request.setHospital_id(userInfo.getHospital_id());
		}
		request.setApp_version(SysInfoUtil.getVersionName(appContext));
		String requestStr = JSON.toJSONString(request);
		// The signature covers the exact JSON string that is sent as data.
		String sign = signWithSalt(requestStr);
		Map<String, String> headers = new HashMap<>();
		headers.put("sign", sign);
		headers.put("data", requestStr);
		HttpVolley mHttpDataMode = new HttpVolley();
		// The URL is posted exactly as given.
		mHttpDataMode.post(appContext, url, headers, new RseponseHander(mode, typeData, args));
	}
	/**
	 * Wraps the data in the same fixed string on both sides and returns the MD5 of the result.
	 * signData uses its own salt in the same way.
	 */
	private String signWithSalt(String data) {
		String signStr = "<SIGN_SALT>" + data + "<SIGN_SALT>";
		return AmD5.MD5(signStr);
	}




	/*******************************  HTTP请求工具类 *********************************************/

	/**
	 * 对数据进行MD5加盐加密
	 * @param context：待加解密的数据
	 * @return 返回MD5加密后的字符串格式
	 */
	public String signData(String context) {
		// The salt comes from AmD5.toMd5() and is fetched again on every call.
		String salt = AmD5.toMd5();
		// Puts the salt on both sides of the data. For data "{}" and salt S, the hashed string is
		// S + "{}" + S.
		String signNormal = new StringBuffer(salt).append(context).append(salt).toString();
		// Its result goes in the "sign" entry that buildRequestParams adds for unencrypted
		// requests.
		return AmD5.MD5(signNormal);
	}



}
