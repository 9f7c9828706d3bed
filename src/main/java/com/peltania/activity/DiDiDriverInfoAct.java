/*
 * Shows the driver, a map and the live state of one ride order passed in through the intent, and
 * closes or redirects the user when the order ends. initData draws the driver details, sets up the
 * map, asks for the order status once and starts a timer that keeps asking while refreshEnabled is
 * true. Status replies arriving as event 67 go from onEventMainThread to handleOrderStatus, which
 * may replace the order and then calls showOrderStatus or startPayment or shows a closing dialog.
 * showOrderStatus sets the title, the cancel button, the polling rate and the driver marker.
 * Location updates run only between onResume and onPause; they move the user's marker and either
 * re-centre on the user or re-place the driver through destLat and destLng, which showOrderStatus
 * and moveDriverTo also write.
 */
package com.peltania.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.DiDiOrderBean;
import com.peltania.bean.DiDiOrderStatusBean;
import com.peltania.bean.JpushBean;
import com.peltania.bean.PayBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.map.BitmapOverlay;
import com.peltania.map.MapUtil;
import com.peltania.net.ApiClient;
import com.peltania.request.DidiOrderCancelUploadBean;
import com.peltania.request.DidiOrderRequestAgainUploadBean;
import com.peltania.request.OrderDetailRequest2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.TimeEh;
import com.peltania.utils.UMengUtil;
import com.peltania.view.RoundImageView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.map.MapView;

/**
 * 滴滴司机信息和行程
 */
public class DiDiDriverInfoAct extends ActBase implements View.OnClickListener, TencentLocationListener {

	private TextView                  statusTitleView;
	private TextView                  cancelButton;
	private RelativeLayout            topLayout;
	private PermissionUtils           callPermission;
	OrderDetailRequest2     orderRequest;
	RoundImageView          driverPhoto;
	TextView                driverNameView;
	TextView                carColorTypeView, starsNumView, orderNumView;
	RatingBar               ratingBar;
	private TextView travelKmView;
	/**
	 * Starts as the intent's order and is replaced by the server's copy in handleOrderStatus when
	 * that copy carries the same order id.
	 */
	DiDiOrderBean           order;
	private       String    orderId;
	/**
	 * Status when the page opened; only initData assigns it, so refreshIfStatusChanged compares
	 * the newest status against this first value.
	 */
	private       String    flowStatus;
	/**
	 * Guards startPayment so the payment page opens once, even when both status 700 and error 504
	 * arrive.
	 */
	private       boolean   payStarted;
	private final String    TAG = DiDiDriverInfoAct.class.getSimpleName();
	private MapView            mapView;
	private BitmapOverlay      locationOverlay;
	private BitmapOverlay      driverOverlay;
	private TencentLocation    currentLocation;
	private TencentLocationManager locationManager;
	private TimeEh refreshTimer;
	/**
	 * Polling periods in milliseconds: 10000 is 10 seconds, and 300000 is 5 minutes, used once the
	 * ride is in progress.
	 */
	final int refreshIntervalMs = 10000, longRefreshMs = 300000;
	/**
	 * Cleared when the order reaches an end state, so timer ticks stop sending status requests; a
	 * successful event 65 sets it again.
	 */
	private boolean refreshEnabled = true;
	/**
	 * Last driver position; a destLat of 0 means none, and location fixes then centre on the user
	 * instead of the driver.
	 */
	double destLat, destLng;
	/**
	 * Lets moveDriverTo fit both markers on screen once, so later driver moves keep the user's own
	 * zoom.
	 */
	boolean firstZoom = true;

	@Override
	public void initViews() {
		activity = this;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.act_didi_driver_info);
		onExtraInt(R.color.color_07_bg);
		// The order must be in the "data" extra; its status and id are read straight away and are
		// kept for the page's lifetime.
		order = (DiDiOrderBean) getIntent().getSerializableExtra("data");
		flowStatus = order.getFlow_status();
		orderId = order.getOrder_id();

		bindViews();
		showDriverInfo();
		initMap();
		orderRequest = new OrderDetailRequest2();
		orderRequest.setOrder_id(order.getOrder_id());
		// One request at once so the page does not wait a full timer period for the first status.
		ApiClient.getInstance(activity).getDidiOrderStatus(orderRequest, 2);

		startRefreshTimer();
		// Asks for coarse location, which the location updates need; if it is refused, the page
		// closes.
		new PermissionUtils(activity,new PermissionUtils.PerListener() {
			@Override
			public void onPermissionSuccess() {

			}

			@Override
			public void onPermissionFail() {
				goBack();
			}

			@Override
			public int continuePermissionRequest() {
				return R.string.request_didi_permission;
			}
		},Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addi_back:  // 返回键
				goBack();
				break;
		case R.id.adw_cancel: // 取消订单
			UMengUtil.toUMeng(activity, "click_cancelcallcar", "didi_index");
			DialogEh dialog5 = new DialogEh(activity);
			dialog5.setContent(getResources().getString(R.string.quxiaodingdanma));
			dialog5.setClickListener(new DialogEh.ClickListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
				}

				@Override
				public void onConfirm(View v) {
					UMengUtil.toUMeng(activity, "click_sure", "didi_index");
					// The progress indicator stays up until onEventMainThread, which dismisses it
					// for every reply; the cancel request carries 2 and the order as extras, and
					// event 68 checks that first extra.
					showProgress();
					DidiOrderCancelUploadBean bean = new DidiOrderCancelUploadBean();
					bean.setOrder_id(order.getOrder_id());
					ApiClient.getInstance(activity).cancelDidiOrder(bean, new Object[]{2, order});
				}

				@Override
				public void onCacel(View v) {
					UMengUtil.toUMeng(activity, "click_cancel", "didi_index");
				}
			});
			dialog5.show();
			break;
			case R.id.addi_phone: // 拨打电话
				// The first tap builds the permission helper, whose success callback dials the
				// driver; later taps reuse it and call checkPermission again.
				if (callPermission == null) {
					callPermission = new PermissionUtils(activity, new PermissionUtils.PerListener() {
						@Override
						public void onPermissionSuccess() {
							Intent phone = new Intent("android.intent.action.CALL", Uri.parse("tel:"
									+ order.getDriver_phone()));
							startActivity(phone);
						}

						@Override
						public void onPermissionFail() {
						}

						@Override
						public int continuePermissionRequest() {
							return R.string.permission_dianhua;
						}
					}, Manifest.permission.CALL_PHONE);
				} else {
					callPermission.checkPermission();
				}
				break;
		}
	}

	private void bindViews() {
		driverPhoto = (RoundImageView)findViewById(R.id.addi_photo);
		driverNameView = (TextView)findViewById(R.id.addi_name_car_number);
		carColorTypeView = (TextView)findViewById(R.id.addi_car_color_type);
		starsNumView = (TextView)findViewById(R.id.addi_stars_num);
		orderNumView = (TextView)findViewById(R.id.addi_order_num);
		ratingBar = (RatingBar)findViewById(R.id.addi_ratingbar);
		cancelButton = (TextView)findViewById(R.id.adw_cancel);
		statusTitleView = (TextView)findViewById(R.id.addi_title);
		topLayout = (RelativeLayout)findViewById(R.id.addi_top_layout);
		findViewById(R.id.addi_back).setOnClickListener(this);
		findViewById(R.id.addi_phone).setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		travelKmView = (TextView) findViewById(R.id.addi_travel_km_tv);
	}

	private void showDriverInfo() {
		// Stays 0 when the phone is empty, so an order without an assigned driver shows an empty
		// rating and no driver text.
		int ratingNum = 0;
		if (!AbStrUtil.isEmpty(order.getDriver_phone())) {
			driverNameView.setText(order.getDriver_name() + " " + " " + order.getDriver_card());
			carColorTypeView.setText(order.getDriver_car_type());
			starsNumView.setText(order.getDriver_level());
			orderNumView.setText(order.getDriver_order_count() + "单");
			String driver_level = order.getDriver_level();
			// Rounds the level to whole stars: "4.6" falls in 4.5 to 5.5 and gives 5, "3.4" gives
			// 3; a value below 0 or at least 5.5 leaves 0.
			if (!AbStrUtil.isEmpty(driver_level)) {
				float starNum = Float.parseFloat(driver_level);
				if (starNum >= 0 && starNum < 0.5) {
					ratingNum = 0;
				} else if (starNum >= 0.5 && starNum < 1.5) {
					ratingNum = 1;
				} else if (starNum >= 1.5 && starNum < 2.5) {
					ratingNum = 2;
				} else if (starNum >= 2.5 && starNum < 3.5) {
					ratingNum = 3;
				} else if (starNum >= 3.5 && starNum < 4.5) {
					ratingNum = 4;
				} else if (starNum >= 4.5 && starNum < 5.5) {
					ratingNum = 5;
				}
			}
		}
		ratingBar.setRating(ratingNum);
		ImageLoader2.displayImage(order.getDriver_avatar(), driverPhoto);

		// The distance line is shown only when the server sends a non-empty value other than "0".
		if(!AbStrUtil.isEmpty(order.getNormal_distance()) && !order.getNormal_distance().equals("0")) {
			travelKmView.setVisibility(View.VISIBLE);
			travelKmView.setText(String.format(getResources().getString(R.string.shijigonglishu), order.getNormal_distance()));
		} else {
			travelKmView.setVisibility(View.GONE);
		}
	}

	private void initMap() {
		mapView = (MapView) findViewById(R.id.mapviewOverlay);
		// Both markers are added at once; status 500 later removes the driver marker and sets
		// driverOverlay to null, which moveDriverTo then checks for.
		mapView.getController().setZoom(14);
		Bitmap bmpLocation = BitmapFactory.decodeResource(getResources(), R.drawable.mark_location);
		Bitmap bmpDriver = BitmapFactory.decodeResource(getResources(), R.drawable.ic_driver);
		locationOverlay = new BitmapOverlay(bmpLocation);
		driverOverlay = new BitmapOverlay(bmpDriver);
		mapView.addOverlay(locationOverlay);
		mapView.addOverlay(driverOverlay);
		locationManager = TencentLocationManager.getInstance(this);
		locationManager.setCoordinateType(1);	// GCJ-02坐标
	}

	private void showAlertAndExit(String message) {
		// Stops polling first so no further status reply can open a second dialog behind this one
		// that cannot be cancelled.
		refreshEnabled = false;
		DialogEh dialog = new DialogEh(activity);
		dialog.setContent(message);
		dialog.setCanCancleable(false);
		dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
			@Override
			public void onCancel(View v) {
				startActivityOf(DiDiAct.class);
				goBack();
			}
		});
		dialog.show();
	}
	//每10秒刷新订单状态的定时器
	public void startRefreshTimer() {
		// Each tick sends a status request only while refreshEnabled is true, so clearing that
		// flag stops the requests without stopping the timer; showOrderStatus changes the period
		// with setTime.
		refreshTimer = new TimeEh(refreshIntervalMs);
		refreshTimer.setHanderListener(new TimeEh.HanderListener() {
			@Override
			public void handerPlay() {
				LogUtil.i(true, TAG, "DiDiDriverInfoAct: handerPlay: [pppppppppp]=" + refreshEnabled);
				if (refreshEnabled) {
					ApiClient.getInstance(activity).getDidiOrderStatus(orderRequest, 2);
				}
			}
			@Override
			public void finish() {
			}
		});
	}

	@Override
	public void onDestroy() {
		// The timer is released here so its ticks do not keep sending requests for a page that is
		// gone.
		mapView.onDestroy();
		refreshTimer.recoverTimer();
		super.onDestroy();
	}

	private void showOrderStatus() {
		String flowStatus = order.getFlow_status();
		// Cancelling is offered only while waiting for pickup (400); every other status hides the
		// button.
		if("400".equals(flowStatus)) { // 等待接驾
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	switch (flowStatus) {
		case "400":
			statusTitleView.setText(R.string.dengdaijiejia);
			// Stores the driver position so the next location fix can place the driver; if a fix
			// is already known, the marker moves now.
			destLat = Double.parseDouble(order.getDlat());
			destLng = Double.parseDouble(order.getDlng());
			if (currentLocation != null) {
				LogUtil.i(true, TAG, "DiDiDriverInfoAct: showOrderStatus: []ccccccc1=" + order.getDlat() + "ccccccc2=" + order.getDlng());
				moveDriverTo(Double.parseDouble(order.getDlat()), Double.parseDouble(order.getDlng()));
			} else {
				LogUtil.i(true, TAG, "DiDiDriverInfoAct: showOrderStatus: [kkkkkkk000000]=");
			}
			break;
		case "311":
			// Puts the period back to 10 seconds, then stops polling and tells the user to order
			// again.
			refreshTimer.setTime(refreshIntervalMs);
			refreshEnabled = false;
			statusTitleView.setText(R.string.dingdanchaoshi);
			showAlertAndExit(getResources().getString(R.string.dingdanyichaoshi_chongxinjiaodan));
			refreshIfStatusChanged();
			break;
		case "610":
			statusTitleView.setText(R.string.xingchengyichangjieshu);
			DialogEh dialog = new DialogEh(activity);
			dialog.setContent(getResources().getString(R.string.xingchengyichangjieshu)
					+ getResources().getString(R.string.dingdanyichaoshishifouchongxinxiadan));
			dialog.setCancelable(false);
			dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
				@Override
				public void onCancel(View v) {
					startActivityOf(DiDiAct.class);
					goBack();
				}
			});
			dialog.show();
			refreshIfStatusChanged();
			break;
		case "500": //行程中：放慢刷新并移除司机标注
			refreshTimer.setTime(longRefreshMs);
			statusTitleView.setText(R.string.xingchengzhong);
			mapView.removeOverlay(driverOverlay);
			driverOverlay = null;
			// With destLat at 0, onLocationChanged centres the map on the user, because the driver
			// marker was removed above.
			destLat = 0;
			break;
		case "300":
			statusTitleView.setText(R.string.dengdaijiejia);
			break;
		case "600":
			statusTitleView.setText(R.string.xingchengzhong);
			break;
		case "700":
			statusTitleView.setText(R.string.xingchengzhong);
			// Opens payment once, tells other pages if the status changed, and closes this page.
			startPayment();
			refreshIfStatusChanged();
			goBack();
			break;
		case "410": //司机到达
			destLat = Double.parseDouble(order.getDlat());
			destLng = Double.parseDouble(order.getDlng());
			statusTitleView.setText(R.string.sijidaoda);
			if (currentLocation != null) {
				moveDriverTo(Double.parseDouble(order.getDlat()), Double.parseDouble(order.getDlng()));
			}
			break;
		case "800": //订单完成
			// Polling stops before the completion dialog, whose button only closes the page.
			refreshEnabled = false;
			statusTitleView.setText(R.string.wancheng);
			refreshIfStatusChanged();
			DialogEh finishDialog = new DialogEh(activity);
			finishDialog.setCanCancleable(false);
			finishDialog.setContent(R.string.gaidingdanyiwancheng);
			finishDialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
				@Override
				public void onCancel(View v) {
					goBack();
				}
			});
			finishDialog.show();
			break;
		default:
			statusTitleView.setText(R.string.xingchengzhong);
			refreshIfStatusChanged();
			break;
	}
}
	//只跳转一次支付页面
	private synchronized void startPayment() {
		// Being synchronized, two callers cannot both see payStarted false and open payment twice.
		if (payStarted) return;
		LogUtil.i(true, TAG, "DiDiDriverInfoAct: toPay: [lllllllll1]=" + payStarted);
		payStarted = true;

		PayBean payBean = new PayBean();

		int is_sub = order.getIs_sub();

		Intent intent;
		// An is_sub of 0 opens DiDiPayAct; any other value opens the general PayAct.
		if(is_sub == 0) {
			intent = new Intent(activity, DiDiPayAct.class);
		} else {
			intent = new Intent(activity, PayAct.class);
		}
		// Charges money_paid when present, otherwise the total price; for example, an empty
		// money_paid with a total of "32.5" sends "32.5".
		if(AbStrUtil.isEmpty(order.getMoney_paid())) {
			payBean.setOrder_money(order.getTotal_price());
		} else {
			payBean.setOrder_money(order.getMoney_paid());
		}
		payBean.setOrder_sn(order.getOrder_sn());
		payBean.setOrder_type("5");
		payBean.setOther(order.getIs_points());		//积分抵扣

		Bundle bundle = new Bundle();
		bundle.putSerializable("car", payBean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onEventCore(EventMessage msg) {
		super.onEventCore(msg);
		int event = msg.event;
		switch (event) {
			case 79:  //极光推送消息
				JpushBean jpush = (JpushBean) msg.data;
				// Only push type "1" messages whose refresh code contains "ddpay" trigger an
				// immediate status request outside the timer.
				if(jpush != null && "1".equals(jpush.getPush_type())) {
					LogUtil.i(true, TAG, "DiDiDriverInfoAct: onEventMainThread: [11111111111]=" + jpush.toString());
					String refreshCode = jpush.getRefresh_code();
					if(refreshCode != null) {
						if(refreshCode.contains("ddpay"))
							ApiClient.getInstance(activity).getDidiOrderStatus(orderRequest, 2);
					}
				}
				break;
			case 107:
				// Event 107 releases the timer, which ends the periodic status requests for this
				// page.
				refreshTimer.recoverTimer();
				break;
			default:
				break;
		}
	}

	@Override
	public void onEventMainThread(HttpMessage2 msg) {
		// Dismissed for every reply, so the progress shown when confirming a cancel always goes
		// away.
		dismissProgress();
		if (msg.success) {
			switch (msg.event) {
				case 65:
					// After a successful event 65, polling resumes, other pages are told to
					// refresh through event 81, and the status is fetched at once.
					refreshEnabled = true;
					postEvent(new EventMessage(81, ""));
					ApiClient.getInstance(activity).getDidiOrderStatus(orderRequest, 2);
					break;
				case 68:
					// A first extra of 1 on a successful event 68 opens the payment result page
					// before this page closes.
					if ((Integer) msg.mOther[0] == 1) {
						Intent intentb = new Intent();
						intentb.putExtra("type", 2);
						intentb.putExtra("data", "5");
						startIntentToClass(intentb, PayResultAct.class);
					}
					goBack();
					break;
				default:
					break;
			}
		} else {
			switch (msg.event) {
				case 67:
					// Status replies are handled in this branch; only event 67 messages whose
					// second extra is 2 reach handleOrderStatus.
					if (2 != (Integer) msg.mOther[1]) return;
					handleOrderStatus(msg);
					return;
				case 68:
					// Code 9003 with a first extra of 2 shows a dialog leading to the order detail
					// page; any other failure shows the server's message as a toast.
					if ((Integer) msg.mOther[0] == 2 && "9003".equals(msg.code)) {
						DialogEh dialog = new DialogEh(activity);
						dialog.setCanCancleable(false);
						dialog.setContent(msg.description);
						dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
							@Override
							public void onCancel(View v) {
								Intent intent = new Intent();
								intent.putExtra("orderdetail", order);
								startIntentToClass(intent, DiDiOrderDetailAct.class);
								postEvent(new EventMessage(81, ""));
								goBack();
							}
						});
						dialog.show();
					} else {
						showToast(msg.description);
					}
					// Only 9002 goes on to the shared handling below, which places the order
					// again; any other event 68 failure stops here.
					if (!"9002".equals(msg.code)) return;
					break;
				// Event 65 failures, and event 68 failures with 9002 after its own handling, both
				// continue to the shared code handling below.
				case 65:
					break;
				default:
					return;
			}
			//9002:重新下单,9003:跳转订单详情
			if ("9003".equals(msg.code)) {
				DialogEh dialog = new DialogEh(activity);
				dialog.setCanCancleable(false);
				dialog.setContent(msg.description);
				dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
					@Override
					public void onCancel(View v) {
						Intent intent = new Intent();
						intent.putExtra("orderdetail", order);
						startIntentToClass(intent, DiDiOrderDetailAct.class);
						postEvent(new EventMessage(81, ""));
						goBack();
					}
				});
				dialog.show();
			} else if ("9002".equals(msg.code)) { //调用重新下单接口
				requestOrderRefresh();
			} else {
				showToast(msg.description);
			}
		}
	}

	/**
	 * Places the order again with the same order id and required level; the result comes back
	 * later through onEventMainThread.
	 */
	private void requestOrderRefresh() {
		DidiOrderRequestAgainUploadBean bean = new DidiOrderRequestAgainUploadBean();
		bean.setOrder_id(order.getOrder_id());
		bean.setRequire_level(order.getRequire_level());
		ApiClient.getInstance(activity).repeatDidiOrder(bean);
	}

	private void handleOrderStatus(HttpMessage2 msg) {
		DiDiOrderStatusBean statusBean;
		// Any exception in this block, for example from a non-numeric error value, is caught and
		// the reply is dropped without changing the page.
		try {
			statusBean = (DiDiOrderStatusBean) msg.data;
			// The order is replaced by the server copy only when it carries this page's order id.
			// Driver info is then redrawn from the new data.
			DiDiOrderBean content = statusBean.getContent();
			if (content != null && orderId.equals(content.getOrder_id())) {
				order = content;
				//刷新页面
				showDriverInfo();
			}

			// The error field selects the action: 504 starts payment, 507 redraws by flow status,
			// 508 returns to the ordering page, and any other value closes the page after a
			// dialog.
			int code = Integer.parseInt(statusBean.getError());
			switch (code) {
				case 504: //开始付款
					// A reply for a different order id is ignored, so a late reply for another
					// order cannot start payment here.
					if(!orderId.equals(statusBean.getContent().getOrder_id())) return;
					startPayment();
					refreshIfStatusChanged();
					goBack();
					break;
				case 507:
					if(!orderId.equals(statusBean.getContent().getOrder_id())) return;
					showOrderStatus(); //刷新页面
					break;
				case 508:
					//停止刷新，提示后返回叫车页面
					refreshEnabled = false;
					statusTitleView.setText(statusBean.getMessage());

					DialogEh dialog2 = new DialogEh(activity);
					dialog2.setContent(statusBean.getMessage());
					dialog2.setOutCanCancleable(false);
					dialog2.setSingleClickListener(new DialogEh.ClickCancelListener() {
						@Override
						public void onCancel(View v) {
							startActivityOf(DiDiAct.class);
							goBack();
						}
					});
					dialog2.show();
					refreshIfStatusChanged();
					break;
				default:
					//停止刷新，提示后关闭页面
					refreshEnabled = false;
					statusTitleView.setText(statusBean.getMessage());

					DialogEh dialog3 = new DialogEh(activity);
					dialog3.setContent(statusBean.getMessage());
					dialog3.setOutCanCancleable(false);
					dialog3.setSingleClickListener(new DialogEh.ClickCancelListener() {
						@Override
						public void onCancel(View v) {
							goBack();
						}
					});
					dialog3.show();
					refreshIfStatusChanged();
					break;
			}
		} catch (Exception e) {
		}
	}

	//订单状态变化时发送刷新事件
	private void refreshIfStatusChanged() {
		// Posts event 81 only when the status differs from the one at opening; opened at "400" and
		// now "800", it posts, while still "400" it does nothing.
		if (flowStatus.equals(order.getFlow_status())) return;
		postEvent(new EventMessage(81, "")); 
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		startLocationUpdates();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		stopLocationUpdates();
	}

	private void startLocationUpdates() {
		TencentLocationRequest request = TencentLocationRequest.create();
		request.setInterval(5000);	 //每5秒定位一次
		// This page is the listener, so onLocationChanged receives each fix until
		// stopLocationUpdates removes it in onPause.
		locationManager.requestLocationUpdates(request, this);
	}

	private void stopLocationUpdates() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		LogUtil.i(true, TAG, "DiDiDriverInfoAct: onLocationChanged: [1111111]location=" + location + "error=" + error);
		// Fixes with an error are ignored and keep the last good location.
		if (error == TencentLocation.ERROR_OK) {
			currentLocation = location;
			if (currentLocation != null) {
				locationOverlay.setAccuracy(currentLocation.getAccuracy());
				locationOverlay.setPosition(MapUtil.toLatLng(currentLocation));
				LogUtil.i(true, TAG, "DiDiDriverInfoAct: onLocationChanged: [00000001]=" + currentLocation.getAccuracy());
				mapView.invalidate();
				// A destLat of 0 means no driver position, so the map follows the user; otherwise
				// the stored driver position is placed again against the new fix.
				if (destLat == 0) {
					mapView.getController().animateTo(MapUtil.toLatLng(currentLocation));
				} else {
					moveDriverTo(destLat, destLng);
				}
			} else
				LogUtil.i(true, TAG, "DiDiDriverInfoAct: onLocationChanged: [kkkkkkkkkk]=");
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {}

	//司机位置更新
	private synchronized void moveDriverTo(double lat, double lng) {
		LogUtil.i(true, TAG, "DiDiDriverInfoAct: driverLocation: [weidu, jingdu]wwwww1=" + lat + "wwwww2=" + lng);
		// Stores the position first, so the next location fix can call this method again with the
		// same driver point.
		destLat = lat;
		destLng = lng;
		// Without a user location the map centres on the driver; with one, the driver marker
		// moves, or the map centres on the user when that marker has been removed.
		if (currentLocation == null) {
			if (driverOverlay != null)
				driverOverlay.setPosition(MapUtil.toLatLng(lat, lng));
			mapView.getController().animateTo(MapUtil.toLatLng(lat, lng));
		} else {
			if (driverOverlay != null) {
				driverOverlay.setPosition(MapUtil.toLatLng(lat, lng));	//更新标注
				if(firstZoom){
					firstZoom = false;
					mapView.getController().zoomToSpan(MapUtil.toLatLng(lat, lng), MapUtil.toLatLng(currentLocation));		//缩放到同时显示司机和自己
				}
			} else
				mapView.getController().animateTo(MapUtil.toLatLng(currentLocation));
			mapView.invalidate();
		}
	}
}
