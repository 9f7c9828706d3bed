/*
 * Drives the registration screen, which gathers a phone number, SMS code, password, chosen
 * hospital and, for some hospitals, real name, job number and a photo before sending one register
 * request. Field edits, the agreement box and photo changes all run updateSubmitState, which
 * enables the confirm button only when the required fields are filled. Network results come back
 * as HttpMessage2 events: one starts the code countdown, one fills the hospital picker, and one
 * carries a LoginConfigBean that is stored locally before the app moves to MainAct. Location is
 * started only after the coarse-location permission callback, and its last fix supplies
 * coordinates for the hospital list request.
 */
package com.peltania.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.HospitalBean;
import com.peltania.bean.LoginConfigBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.bean.WxLoginResultBean;
import com.peltania.bean.YIjIaEnterDataBean;
import com.peltania.cache.BaseCacheBean;
import com.peltania.cache.CacheManager;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.HttpResponse;
import com.peltania.http.LogUtil;
import com.peltania.md5.AmD5;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.CloudLoginUploadBean2;
import com.peltania.request.GetCodeRegisterBean;
import com.peltania.request.HospitalListRequest;
import com.peltania.request.RegisterUploadBean;
import com.peltania.request.YiJiaEnterUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.CountDownUtil;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.utils.SysInfoUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.view.ChoosePicDialog;
import com.peltania.view.InputMethodLayout;
import com.peltania.view.MyPickerView.PickerDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 注册Activity
 */
public class RegisterYiHuAct extends ActBase implements TextWatcher, View.OnClickListener, BDLocationListener, PermissionListener {
	private final String TAG = RegisterYiHuAct.class.getSimpleName();
	/**
	 * Passed to LogUtil.i as its first argument on the calls that take one.
	 */
	private final boolean enabled = true;
	private EditText		phoneEdit, codeEdit, pwdEdit, nameEdit, jobNumEdit, remPhoneEdit,wxNameEdit;
	private Button confirmBtn, getCodeBtn;
	private CheckBox eyeCheck, agreementCheck;
	private CountDownUtil	countDown;
	/**
	 * Sent to the server as the code's expiry value in requestVerifyCode; the on-screen countdown
	 * is built with its own separate arguments.
	 */
	private int				countDownSeconds = 120;
	private SharedXmlUtil 	sharedXml;
	private RelativeLayout	wxNameLayout,toCLayout;
	private ChoosePicDialog	photoPickerDialog;
	private ImageView photoIv, photoDeleteIv, photoAddIv;
	private Bitmap			photoBitmap;
	/**
	 * Holds the plaintext password read at submit time; only its AmD5.MD5 hash is put into the
	 * request.
	 */
	private String 			password;
	/** 是否需要身份认证 */
	private boolean			needRealName;
	/**
	 * Read from the "data" intent extra; when present the phone field is locked and its fields are
	 * added to the register request.
	 */
	WxLoginResultBean wxLoginResult;
	private TextView		hintTv,hosNameTv;
	private LocationClient locationClient = null;
	/**
	 * Most recent fix of an accepted type; stays null until the first such fix, in which case the
	 * hospital request goes out without coordinates.
	 */
	private BDLocation lastLocation;
	private boolean locationGranted = true;
	@Override
	public void initActivity() {
		activity = this;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// bindViews must run before initHintView, because that method writes into the views it
		// binds; initLocation runs last because it triggers the permission request.
		setContentView(R.layout.act_register);
		onExtraInt(R.color.bg_title);
		sharedXml = new SharedXmlUtil(activity, "user");
		bindViews();
		initHintView();
		initLocation();
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		titleView.setText(R.string.zhuce);
		setupToolbarBack();
	}

	private void initHintView() {
		// A non-null bean prefills the nickname and phone and disables editing the phone, so the
		// number sent at submit is the one from the bean.
		wxLoginResult = (WxLoginResultBean) getIntent().getSerializableExtra("data");
		if (wxLoginResult!=null){
			wxNameLayout.setVisibility(View.VISIBLE);
			wxNameEdit.setText(wxLoginResult.getNickname());
			phoneEdit.setText(wxLoginResult.getPhoneNum());
			phoneEdit.setEnabled(false);
			//不可编辑
			phoneEdit.setFocusable(false);
		}
		SpannableString sh1 = new SpannableString("如您所在医院尚未开通,请联系");
		SpannableString sh2 = new SpannableString("55501234－100");
		// The clickable span only works together with the LinkMovementMethod set below; without
		// that, taps on the number do nothing.
		sh2.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent intent = new  Intent("android.intent.action.DIAL", Uri.parse("tel:55501234,100"));
				startActivity(intent);
			}
		}, 0,  12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableString sh3 = new SpannableString("助您开通权限");
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(sh1).append(sh2).append(sh3);
		hintTv.setText(builder);
		// 使电话号码的点击生效
		hintTv.setMovementMethod(LinkMovementMethod.getInstance());
	}
	private void initLocation(){
		// The application context is passed so the location client does not hold this activity;
		// the listener is still this activity, and it is stopped in onPause.
		locationClient=new LocationClient(getApplicationContext());
		//注册监听函数
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");// 设置坐标类型
		// Asks for repeated fixes every 10 seconds, so lastLocation keeps updating while the
		// client runs.
		option.setScanSpan(1000*10);
		option.setIsNeedAddress(true);
		option.setIsNeedLocationPoiList(true);
		locationClient.setLocOption(option);
		// Location is not started here; startLocation runs only from onPermissionGranted once the
		// permission is granted.
		requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

	}

	private void bindViews() {
		phoneEdit = (EditText) findView(R.id.ar_phone_num_edit);
		codeEdit = (EditText) findView(R.id.ar_code_edit);
		pwdEdit = (EditText) findView(R.id.ar_pwd_edit);
		confirmBtn = (Button) findView(R.id.ar_confirm_btn);
		getCodeBtn = (Button) findView(R.id.ar_get_code_btn);
		eyeCheck = (CheckBox) findView(R.id.ar_eye_check);
		agreementCheck = (CheckBox) findView(R.id.ar_agreement_check);
		hintTv = (TextView) findView(R.id.ar_hint);
		confirmBtn.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		// Phone, code, password, name and job number all share this watcher, so any edit to them
		// re-runs updateSubmitState; the recommender phone is not watched because it is optional.
		phoneEdit.addTextChangedListener(this);
		codeEdit.addTextChangedListener(this);
		pwdEdit.addTextChangedListener(this);
		wxNameLayout=(RelativeLayout)findView(R.id.ar_wx_name_rl);
		wxNameEdit=(EditText)findView(R.id.ar_wx_name_et);
		hosNameTv = (TextView) findView(R.id.ar_hos_name_et);
		nameEdit = (EditText) findView(R.id.ar_name_edit);
		jobNumEdit = (EditText) findView(R.id.ar_num_edit);
		remPhoneEdit = (EditText) findView(R.id.ar_rem_phone_edit);
		photoIv = (ImageView) findView(R.id.ar_photo_iv);
		photoDeleteIv = (ImageView) findView(R.id.ar_photo_delete_iv);
		toCLayout = (RelativeLayout) findView(R.id.ar_to_c);
		photoAddIv = (ImageView) findView(R.id.ar_photo_add);
		photoDeleteIv.setOnClickListener(this);
		nameEdit.addTextChangedListener(this);
		jobNumEdit.addTextChangedListener(this);
		hosNameTv.setOnClickListener(this);
		findViewById(R.id.ar_add_photo_rl).
				setOnClickListener(this);
		eyeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Swapping the transformation method shows or hides the password; the selection is
				// then set back to the end so the cursor stays after the last character.
				if (isChecked) {
					pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				pwdEdit.postInvalidate();
				Editable text = pwdEdit.getText();
				pwdEdit.setSelection(text.length());
			}
		});

		agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking disables the button at once; checking cannot simply enable it, since
				// the other fields may still be incomplete, so the full check runs.
				if (isChecked) {
					updateSubmitState();
				} else {
					confirmBtn.setEnabled(false);
				}
			}
		});

		InputMethodLayout mainView = (InputMethodLayout) findViewById(R.id.ar_main);
		mainView.setOnkeyboarddStateListener(new InputMethodLayout.OnKeyboardStateListener() {
			@Override
			public void onKeyboardStateChanged(InputMethodLayout.KeyboardState state, int delta) {
				switch (state) {
					default:
						break;
				}
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		updateSubmitState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ar_add_photo_rl:
			case R.id.ar_photo_add:
				showPhotoPicker();
				break;
			case R.id.ar_photo_delete_iv:
				clearPhoto();
				updateSubmitState();
				break;
			case R.id.ar_confirm_btn:
				// 提交注册信息
				submitRegister();
				break;
			case R.id.ar_hos_name_et:
				hideKeyboard();
				// The hospital list is fetched only once; the picker opens later, from the list
				// result in onEventMainThread, and after that taps open the cached list directly.
				if(hospitalList == null || hospitalList.size() ==0){
					HospitalListRequest requestBean = new HospitalListRequest();
					if (lastLocation != null) {
						requestBean.setFlng(String.valueOf(lastLocation.getLongitude()));
						requestBean.setFlat(String.valueOf(lastLocation.getLatitude()));
					}
					LogUtil.i(TAG, "HospitalListUploadBean===" + requestBean.toString());
					ApiClient.getInstance(activity).listHospitals(requestBean);
				}else{
					showHospitalPicker();
				}

				break;
			case R.id.ar_get_code_btn:
				requestVerifyCode();
				break;
		}
	}
	private PickerDialog<HospitalBean> hospitalPicker;
	private List<HospitalBean> hospitalList;
	private HospitalBean selectedHospital;

	private void showHospitalPicker() {
		// The picker is built once and bound to the list present at that moment; the list is only
		// fetched while empty, so the two stay in step.
		if (hospitalPicker == null) {
			hospitalPicker = new PickerDialog<>(activity);
			hospitalPicker.setTitle(getString(R.string.xuanzeyiyuan));
			hospitalPicker.setData(hospitalList);
			hospitalPicker.setOnoptionsSelectListener(new PickerDialog.OptionsSelectListener() {
				@Override
				public void onOptionsSelect(int option1, int option2) {
					// option1 is the row index in hospitalList, the same list the picker was
					// given.
					selectedHospital = hospitalList.get(option1);
					hosNameTv.setText(selectedHospital.getPickerViewText());
					onHospitalSelected();
				}
			});
		}
		hospitalPicker.show();
	}

	/**
	 * 医院选择后处理
	 */
	private void onHospitalSelected() {
		// Only a configuration value of exactly "C" turns on the real-name fields; null or any
		// other value turns them off and hides that layout.
		if (selectedHospital.getCof_value()!=null&&"C".equals(selectedHospital.getCof_value())) {
			// C类医院需要填写实名信息
			needRealName = true;
		} else {
			needRealName = false;
		}
		// Runs before the layout change, so the button state already reflects the new needRealName
		// when the extra fields appear or disappear.
		updateSubmitState();
		if (needRealName) {
			toCLayout.setVisibility(View.VISIBLE);
		} else {
			toCLayout.setVisibility(View.GONE);
		}
	}

	private void updateSubmitState() {
		String pwd = pwdEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String hospital = hosNameTv.getText().toString();
		String name = nameEdit.getText().toString();
		String jobNum = jobNumEdit.getText().toString();
		// For example, with phone, code, password and hospital filled but the agreement unchecked,
		// the button stays disabled; with everything checked and needRealName false it is enabled.
		if (AbStrUtil.isEmpty(phone) || AbStrUtil.isEmpty(code) || AbStrUtil.isEmpty(pwd) || AbStrUtil.isEmpty(hospital) || !agreementCheck.isChecked()) {
			confirmBtn.setEnabled(false);
		} else {
			// 基本条件满足
			if (needRealName) {
				// 如果需要实名信息，则要判断实名信息是否完整
				if (AbStrUtil.isEmpty(name) || AbStrUtil.isEmpty(jobNum) || photoBitmap == null) {
					confirmBtn.setEnabled(false);
				} else {
					confirmBtn.setEnabled(true);
				}
			} else {
				confirmBtn.setEnabled(true);
				LogUtil.i(enabled, TAG, "onTextChanged: setEnabled true");
			}
		}
	}

	private void requestVerifyCode() {
		String hospitalName = hosNameTv.getText().toString();
		// The same hospital and phone checks run again in submitRegister; here they stop the SMS
		// request before showProgress, so no progress dialog is left open.
		if (AbStrUtil.isEmpty(hospitalName)) {
			showToastRes(R.string.qingxuanzeyiyuanmingcheng);
			return;
		}
		final String phoneNum = phoneEdit.getText().toString();
		if (AbStrUtil.isEmpty(phoneNum)) {
			showToastRes(R.string.shoujihaoma);
			return;
		}
		if (!AbStrUtil.isMobileNo(phoneNum)) {
			showToastRes(R.string.qingshuru_zhengquephone);
			return;
		}
		showProgress();
		GetCodeRegisterBean requestBean = new GetCodeRegisterBean();
		requestBean.setMobile(phoneNum);
		// Uses the id of the hospital chosen in the picker, not the text shown in hosNameTv.
		requestBean.setHospital_id(selectedHospital.getId());
		requestBean.setExpired(countDownSeconds + "");
		ApiClient.getInstance(activity).sendRegisterSms(requestBean);
	}

	private void startCountDown() {
		// One countdown instance is reused across requests; it is started only after the server
		// reports success for the code request.
		if (countDown == null) {
			countDown = new CountDownUtil(getCodeBtn, getString(R.string.chongxinhuoqu), 60, 1);
		}
		countDown.start();
		codeEdit.requestFocus();
	}

	private void submitRegister() {
		String hospitalName = hosNameTv.getText().toString();
		if (AbStrUtil.isEmpty(hospitalName)) {
			showToastRes(R.string.qingxuanzeyiyuanmingcheng);
			return;
		}
		final String phoneNum = phoneEdit.getText().toString();
		if (AbStrUtil.isEmpty(phoneNum)) {
			showToastRes(R.string.shoujihaoma);
			return;
		}
		if (!AbStrUtil.isMobileNo(phoneNum)) {
			showToastRes(R.string.qingshuru_zhengquephone);
			return;
		}
		String codeStr = codeEdit.getText().toString();
		// The code must be at least 6 characters; for example "12345" is rejected here before any
		// request is made.
		if (AbStrUtil.isEmpty(codeStr) || codeStr.length() < 6) {
			showToastRes(R.string.yanzhengmayouwu);
			return;
		}
		password = pwdEdit.getText().toString();
		if (AbStrUtil.isEmpty(password)) {
			showToastRes(R.string.mima_notnull);
			return;
		}
		// Accepts 6 to 12 characters; "abc12" (5) and a 13-character password are both rejected.
		if (password.length() > 12 || password.length() < 6) {
			showToastRes(R.string.mimachangdu);
			return;
		}
		if (needRealName) {
			if (AbStrUtil.isEmpty(nameEdit.getText().toString().trim())) {
				showToastRes(R.string.qingshurunindexingming);
				return;
			}
			if (AbStrUtil.isEmpty(jobNumEdit.getText().toString())) {
				showToastRes(R.string.qingshurunindegonghao);
				return;
			}
			if (photoBitmap == null) {
				showToastRes(R.string.qingtianjianingdegongpaizhaopian);
				return;
			}
			String remPhoneStr = remPhoneEdit.getText().toString();
			// The recommender phone is optional; it fails only when filled in but not a valid
			// mobile number.
			if (!AbStrUtil.isEmpty(remPhoneStr) && !AbStrUtil.isMobileNo(remPhoneStr)) {
				showToastRes(R.string.qingshuruzhengquedetuijianrenshoujihao);
				return;
			}
		}
		UMengUtil.toUMeng(activity, "click_verification", "register_index");
		showProgress();
		RegisterUploadBean requestBean = new RegisterUploadBean();
		requestBean.setMobile(phoneNum);
		requestBean.setV_code(codeStr);
		// Only the hash of the password leaves the device; the plaintext stays in the password
		// field.
		requestBean.setPasswd(AmD5.MD5(password));
		requestBean.setUser_type("0");
		if (wxLoginResult!=null){
			requestBean.setThird_name("Wx");
			requestBean.setOpen_id(wxLoginResult.getOpenid());
			requestBean.setAvatar(wxLoginResult.getHeadimgurl());
			requestBean.setGender(wxLoginResult.getSex());
			requestBean.setNickname(wxLoginResult.getNickname());
			requestBean.setUnionid(wxLoginResult.getUnionid());
			requestBean.setLocation("");
			requestBean.setOther_info("");
		}
		requestBean.setSource_device(android.os.Build.MODEL);// 设备型号
		requestBean.setSource_client("2");
		requestBean.setSource_os("android");
		requestBean.setSource_os_ver(Build.VERSION.RELEASE);
		requestBean.setHospital_id(selectedHospital.getId());
		requestBean.setPlatform_code("eh_hospital");
		requestBean.setClient_time(System.currentTimeMillis() + "");
		// Real-name registrations go through the upload call together with the photo bytes; all
		// others use activateUser with the same base fields.
		if (needRealName) {
			// C类医院，用户需要填写额外信息
			requestBean.setReal_name(nameEdit.getText().toString().trim());
			requestBean.setJob_num(jobNumEdit.getText().toString());
			final String str = remPhoneEdit.getText().toString();
			if (!AbStrUtil.isEmpty(str)) {
				requestBean.setRecommend_mobile(str);
			}
			ApiClient.getInstance(activity).uploadActivateAvatar(requestBean, bitmapToBytes(photoBitmap));
		} else {
			ApiClient.getInstance(activity).activateUser(requestBean);
		}
	}


	private byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG compression is lossless, so the quality argument of 100 has no effect on the bytes
		// produced.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	@Override
	public void onEventCore(EventMessage event) {
		// Event 84 closes this screen; handleLoginConfig posts it, so any other instance that
		// receives it closes too.
		switch (event.event) {
			case 84:
				goBack();
				break;
		}
	}

	@Override
	public void onEventMainThread(HttpMessage2 event) {
		// The progress dialog is dismissed for every result, success or failure, before the event
		// code is checked.
		dismissProgress();
		if (event.success) {
			switch (event.event) {
				case 3:
					// 获取验证码成功，提示并启动倒计时
					startCountDown();
					showToast(event.description);
					break;
				case 6:
					// The event data is cast without a check; the picker then shows it and caches
					// it in hospitalList for later taps.
					hospitalList = (List<HospitalBean>) event.data;
					showHospitalPicker();
					break;
				case 2:
					handleLoginConfig((LoginConfigBean) event.data);
					break;
			}
		} else {
			// Failures with event code 71 are dropped without a toast; all other failures show the
			// server description.
			if (event.event != 71) {
				showToast(event.description);
			}
		}
	}

	/**
	 * 处理用户登录配置信息
	 * @param data	配置信息
	 */
	private void handleLoginConfig(LoginConfigBean data) {
		UserInfoBean userInfoBean = data.getUser_info();
		// 保存登录信息
		DbDataManager.getInstance(activity).saveUserInfo(userInfoBean);
		DbDataManager.getInstance(activity).saveHospitalInfo(data.getHospital_info());
		//保存医院配置信息
                YIjIaEnterDataBean oneButtonLoginBean = new YIjIaEnterDataBean();
		// The hospital config is stored as a JSON string together with the hospital and user ids
		// from the returned user info.
		oneButtonLoginBean.setData(JSON.toJSONString(data.getHospitalconf_info()));
		oneButtonLoginBean.setHospitalId(userInfoBean.getHospital_id());
		oneButtonLoginBean.setUserId(userInfoBean.getId());
		DbDataManager.getInstance(activity).saveEnterData(oneButtonLoginBean);
		//医院配置信息写入缓存
		BaseCacheBean cacheBean = new BaseCacheBean(userInfoBean.getHospital_id(), 43200000L);
		YiJiaEnterUploadBean reqBean = new YiJiaEnterUploadBean();
		reqBean.setUser_type(userInfoBean.getUser_type());
		reqBean.setApp_version(SysInfoUtil.getVersionName(activity));
		reqBean.setHospital_id(userInfoBean.getHospital_id());
		reqBean.setUser_id(userInfoBean.getId());
		cacheBean.setId("https://api.medportal.example/v2.1.3/setting/hospital/config?" + JSON.toJSONString(reqBean));
		HttpResponse response = new HttpResponse();
		response.data=data.getHospitalconf_info();
		// The cached result is wrapped in an HttpResponse, so a later read of this entry gets the
		// same JSON shape as a server reply.
		response.msg_code="9004";
		cacheBean.setResultJson(JSON.toJSONString(response));
		cacheBean.setInputTime(System.currentTimeMillis());
		CacheManager.getInstance(activity).saveOrUpdate(cacheBean);
		if (userInfoBean != null) {
			CustomApplication.getInstance().bindUserAlias(userInfoBean);
		}
		// 保存账户信息
                CloudLoginUploadBean2 loginInfo = new CloudLoginUploadBean2();
		loginInfo.setAccount(userInfoBean.getMobile());
		loginInfo.setHospital_id(userInfoBean.getHospital_id());
		loginInfo.setJob_number(userInfoBean.getJob_num());
		loginInfo.setPasswd("123456");
		loginInfo.setCard_num(userInfoBean.getAccount_no());
		sharedXml.putLoginInfo(loginInfo);
		// 跳转到主界面
		Intent intent = new Intent();
		// Passes the package value from the login data to MainAct under the "data" extra.
		intent.putExtra("data",data.getIs_package());
		startIntentToClass(intent, MainAct.class);
		// The event is posted before goBack so other screens that listen for 84 close as well,
		// leaving MainAct on top.
		postEvent(new EventMessage(84, ""));
		goBack();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop whenever the screen is paused; nothing in this class restarts them
		// on resume.
		stopLocation();
	}

	@Override
	public void onDestroy() {
		if (countDown != null) {
			countDown.cancel();
		}
		if (photoBitmap != null) {
			// The bitmap is recycled only after the countdown is cancelled and before
			// super.onDestroy, since no view needs it once the screen is destroyed.
			photoBitmap.recycle();
			photoBitmap = null;
		}
		super.onDestroy();
	}

	private void clearPhoto() {
		// Dropping the bitmap makes needRealName registrations fail both the button check and the
		// submit check until a new photo is picked.
		photoBitmap = null;
		photoIv.setImageBitmap(null);
		photoIv.setVisibility(View.GONE);
		photoDeleteIv.setVisibility(View.GONE);
		photoAddIv.setVisibility(View.VISIBLE);
		updateSubmitState();
	}

	void showPhotoPicker() {
		if (photoPickerDialog == null) {
			createPhotoPicker();
		}
		photoPickerDialog.show();
	}

	private void createPhotoPicker() {
		photoPickerDialog = new ChoosePicDialog(activity);
		photoPickerDialog.setTitle(R.string.tianjiazhaopian);
		// Sets the crop to a 4:3 ratio with an output size of 160 by 120.
		photoPickerDialog.setCropSize(4, 3, 160, 120);
		photoPickerDialog.setOnChoosePicListener(new ChoosePicDialog.ChoosePicListener() {
			@Override
			public void onPicChosen(Bundle data) {
				onPhotoPicked(data);
			}
		});
	}
    private void requestPermission(String permission) {
        // While Dexter is handling another request this call returns without asking, so no
        // permission callback follows and location does not start.
        if(Dexter.isRequestOngoing()){
            return;
        }
        Dexter.checkPermission(this, permission);
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (photoPickerDialog != null) {
			// The camera or gallery result is passed to the dialog, which reports the chosen
			// picture back through onPicChosen and then onPhotoPicked.
			photoPickerDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	private void onPhotoPicked(Bundle data) {
		if (data == null) {
			return;
		}
		// The cropped picture is read from the "data" key; a missing bundle or bitmap leaves any
		// earlier photo in place.
		Bitmap bitmap = data.getParcelable("data");
		if (bitmap == null) {
			return;
		}
		photoBitmap = bitmap;
		photoIv.setImageBitmap(bitmap);
		photoIv.setVisibility(View.VISIBLE);
		photoDeleteIv.setVisibility(View.VISIBLE);
		updateSubmitState();
		LogUtil.i(enabled, TAG, "bitmap size = " + bitmap.getByteCount());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera output URI is saved so that, if the activity is recreated while the camera is
		// open, the result can still be matched to its file.
		if (photoPickerDialog != null && photoPickerDialog.getPhotoUri() != null) {
			outState.putString("cameraImageUri", photoPickerDialog.getPhotoUri().toString());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState.containsKey("cameraImageUri")) {
			// The dialog is rebuilt here when needed, so onActivityResult finds a dialog holding
			// the restored URI.
			if (photoPickerDialog == null) {
				createPhotoPicker();
			}
			photoPickerDialog.setPhotoUri(Uri.parse(savedInstanceState.getString("cameraImageUri")));
		}
	}
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Only GPS, network and offline fixes are kept; any other location type leaves the
		// previous lastLocation unchanged.
		if (bdLocation.getLocType() == BDLocation.TypeGpsLocation ||
				bdLocation.getLocType() == BDLocation.TypeNetWorkLocation ||
				bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
			lastLocation = bdLocation;
		}
	}
	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		Log.i(TAG, "onPermissionGranted: 授权成功");
		locationGranted = true;
        // The flag is set for any granted permission, but location starts only when the grant is
        // for coarse location.
        if(response.getPermissionName().equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
            // 授权成功，启动定位
            startLocation();
        }
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
        if(response.getPermissionName().equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
            locationGranted = false;
        }
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
		Log.i(TAG, "onPermissionRationaleShouldBeShown: 请求授权");
	}
	private void startLocation() {
		// Both guards let an early call return quietly; the client starts only after a grant and
		// after initLocation has created it.
		if (!locationGranted) {
			return;
		}

		if (locationClient == null) {
			return;
		}
		locationClient.start();
	}

	private void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}
}
