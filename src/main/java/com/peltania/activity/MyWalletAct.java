/*
 * Wallet screen for the user stored in the local database. With an account number it shows the
 * card balances; without one it shows an "open now" panel, and most grid items prompt to open a
 * card. Balances load in two steps. fetchToken first requests a build token through a callback,
 * then asks for the account info. That reply arrives as event 96 in onEventMainThread, which
 * stores account and redraws through loadAccountInfo; token-expiry codes restart the chain. The
 * refreshing flag ties a pull-to-refresh to whichever reply finishes it. needRefresh lets core
 * events defer a reload to onResume. Opening a card asks for the camera permission through Dexter
 * and then starts TwoDimensionAct.
 */
package com.peltania.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.MyWalletAdapter;
import com.peltania.bean.AccountBean;
import com.peltania.bean.ImageBean;
import com.peltania.bean.TokenBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.HttpVolley;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.AccountInfoRequest;
import com.peltania.request.EnterpriseAccountInfoUploadBean;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRelativeLayout;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DialogEh;
import com.peltania.utils.UMengUtil;
import com.peltania.view.DividerItemDecoration;
import com.peltania.view.TextViewEh;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class MyWalletAct extends ActBase implements View.OnClickListener, BaseRecyclerAdp.OnItemClickListener<ImageBean> ,PullToRefreshLayout.OnRefreshListener, PermissionListener{
	private final String tag = MyWalletAct.class.getSimpleName();
	private MyWalletAdapter adapter;
	private LinearLayout openCardLayout;
	private LinearLayout fankaLayout;//福利或凡卡部分布局
	private TextView welfareText;//福利金
	private TextView chargeMoneyText;//充值金
	private TextView cashChargeText;//现金充值
	private TextViewEh totalMoneyText;//余额
	private AccountBean account;
	private DialogEh dialog;
	private UserInfoBean userInfo;

	/**
	 * Set only by onRefresh; cleared on success or failure so the refresh header is closed exactly
	 * once.
	 */
	private boolean refreshing;//是否正在刷新
	private PullableRelativeLayout pullLayout;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Set by core events 110 and 121 and consumed in onResume, so the reload happens when the user
	 * returns to this screen.
	 */
	private boolean needRefresh;

	@Override
	public void initViews() {
		activity = this;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.act_my_wallet);
		userInfo = DbDataManager.getInstance(activity).getUserInfo();
		// Optional; when the caller passes no "data" extra, loadAccountInfo fetches the account
		// from the server instead.
		account = (AccountBean) getIntent().getSerializableExtra("data");
		onExtraInt(R.color.bg_title);
		bindViews();
		loadAccountInfo();//加载余额等切换视图
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
		titleView.setText(R.string.wodeqianbao);
		setupToolbarBack();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			fetchToken(false);
		}
	}

	private void bindViews() {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.amw_recycler_view);
		// Three columns; the click handler below responds to grid positions 0 to 5.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		layoutManager.setAutoMeasureEnabled(true);

		recyclerView.setLayoutManager(layoutManager);

		adapter = new MyWalletAdapter(this);
		adapter.setOnItemClickListener(this);
		DividerItemDecoration itemDecoration = new DividerItemDecoration(this, R.drawable.color_08_bg, DividerItemDecoration.GRID);
		itemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.line_height));
		recyclerView.addItemDecoration(itemDecoration);

		recyclerView.setAdapter(adapter);

		fankaLayout = (LinearLayout) findViewById(R.id.amw_fanka_layout);//福利或凡卡部分布局

		openCardLayout = (LinearLayout) findViewById(R.id.amw_lay_open_card);
		openCardLayout.setOnClickListener(this);

		welfareText = (TextView) findViewById(R.id.amw_fuli);
		chargeMoneyText = (TextView) findViewById(R.id.amw_chongzhi_money);
		cashChargeText = (TextView) findViewById(R.id.amw_cash_charge);
		// Placeholder amounts of 0 stay until an account is rendered.
		welfareText.setText(getString(R.string.renmingbi_, "0"));
		chargeMoneyText.setText(getString(R.string.renmingbi_, "0"));
		cashChargeText.setText(getString(R.string.renmingbi_, "0"));

		totalMoneyText = findViewById(R.id.amw_total_money);

		pullLayout = findViewById(R.id.amw_pullableRelativeLayout);
		refreshLayout = findViewById(R.id.amw_pullToRefreshView);
		refreshLayout.setOnRefreshListener(this);


	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshing = true;
		// No spinner here, because the pull-to-refresh header already shows progress.
		fetchToken(false);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}
	/**
	 * 填充数据
	 */
	private void loadAccountInfo() {
		// Without a stored user nothing is switched, and the layout keeps its default visibility.
		if(userInfo==null){
			return;
		}
		if (AbStrUtil.isEmpty(userInfo.getAccount_no())) {  //账号为null显示立即开通,不显示凡卡部分布局
			openCardLayout.setVisibility(View.VISIBLE);
			fankaLayout.setVisibility(View.INVISIBLE);
			// Pull-down is disabled without an account number, so onRefresh, and with it
			// fetchToken, is only reachable once an account number exists.
			pullLayout.setPullDown(false);
			return;
		} else { //账号不为null显示凡卡部分布局,不显示立即开通
			pullLayout.setPullDown(true);
			fankaLayout.setVisibility(View.VISIBLE);
			openCardLayout.setVisibility(View.INVISIBLE);
			if(account==null){
				// The spinner is shown for this first load. When event 96 arrives with the data,
				// this method runs again and falls through to the rendering below.
				fetchToken(true);
				return;
			}
			// The total is shown as received, while the three parts are passed through
			// Arithmetic.toCommonMoney inside the renmingbi_ format.
			totalMoneyText.setText(account.getAmount());
			welfareText.setText(getString(R.string.renmingbi_, Arithmetic.toCommonMoney(account.getN_welfare_balance())));
			chargeMoneyText.setText(getString(R.string.renmingbi_, Arithmetic.toCommonMoney(account.getOnline_balance())));
			cashChargeText.setText(getString(R.string.renmingbi_, Arithmetic.toCommonMoney(account.getCash_balance())));
		}
	}

	private void fetchToken(boolean loading){
		if(loading){
			// The spinner is dismissed in onErrorResponse or onEventMainThread, not in onSuccess,
			// because the second request is still pending at that point.
			showProgress();
		}
	 EnterpriseAccountInfoUploadBean enterpriseAccountInfoUploadBean =new EnterpriseAccountInfoUploadBean();
		enterpriseAccountInfoUploadBean.setAccount_no( userInfo.getAccount_no());
		enterpriseAccountInfoUploadBean.setEnterprise_third_id(userInfo.getHospital_id());
		enterpriseAccountInfoUploadBean.setPlatform_code("eh_hospital");
		ApiClient.getInstance(activity).getBuildToken(enterpriseAccountInfoUploadBean, new HttpVolley.OnLoadingListener() {
			@Override
			public void onSuccess(HttpMessage2 message) {
				TokenBean token = (TokenBean) message.data;
				AccountInfoRequest accountInfoRequest =new AccountInfoRequest();
				accountInfoRequest.setAccount_no(userInfo.getAccount_no());
				accountInfoRequest.setMobile(userInfo.getMobile());
				accountInfoRequest.setReal_name(userInfo.getReal_name());
				// The token from the first response authorises the account-info request, whose
				// result comes back through the event bus rather than this callback.
				accountInfoRequest.setE_token(token.getE_token());
				accountInfoRequest.setPlatform_code("eh_hospital");
				ApiClient.getInstance(activity).getAccountInfo(accountInfoRequest);
			}

			@Override
			public void onErrorResponse(String errorMsg, HttpMessage2 message) {
				dismissProgress();
				showToast(errorMsg);
				// Only a pull-initiated load has a refresh header to close.
				if (refreshing) {
					refreshing = false;
					refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
				}
			}

			@Override
			public void onLoading(long count, long current) {

			}
		});
	}

	@Override
	public void onEventMainThread(HttpMessage2 apiMessage) {
		if (!apiMessage.success) {//凡卡
			LogUtil.i(true, tag, "onEventMainThread: apiMessage.success=" + apiMessage.success);
			// For event 96 with these codes, a new token is fetched and the chain retried; the
			// spinner and any refresh header stay open until that retry ends.
			if (apiMessage.event == 96 &&
					(apiMessage.code.equals("-63") ||apiMessage.code.equals("-64"))
					) {
				//令牌失效
				fetchToken(false);
			}else {
				dismissProgress();//隐藏菊花
				if (refreshing) {
					refreshing = false;
					refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
				}
			}
			return;
		}
		dismissProgress();
		switch (apiMessage.event) {
			case 96://没有toast
				account = (AccountBean) apiMessage.data;
				loadAccountInfo();//加载余额等切换视图
				refreshing = false;
				// Called even when the load was not started by a pull; refreshing is cleared
				// either way.
				refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
				break;
		}
	}

	@Override
	protected void onEventCore(EventMessage eventMessage) {
		super.onEventCore(eventMessage);
		switch (eventMessage.event) {
			// Events 90 and 106 close the screen. Events 110 and 121 defer a reload to onResume.
			// Event 120 marks the card locally as "2", which position 4 treats as already reported
			// lost.
			case 90:
				goBack();
				break;
			case 110:
			case 121:
				needRefresh = true;
				break;
			case 120:
				account.setFreeze_card("2");
				break;
			case 106:
				goBack();
				break;

		}
	}

	@Override
	public void onItemClick(int position, ImageBean item) {
		// Every position except 2 (coupons) requires an account number and otherwise shows the
		// open-card dialog.
		String accountNo = userInfo.getAccount_no();
		switch (position) {
			case 0://条码支付
				if (AbStrUtil.isEmpty(accountNo)) {
					showOpenCardDialog();//显示开通对话框
					return;
				}
				UMengUtil.toUMeng(activity,"click_paywallect","mywallect_detail");
				startActivityOf(PayCodeAct.class);
				break;
			case 1://卡充值
				if (AbStrUtil.isEmpty(accountNo)) {
					showOpenCardDialog();//显示开通对话框
					return;
				}
				UMengUtil.toUMeng(activity,"click_rechargwallect","mywallect_detail");
				startActivityOf(CardRechargeAct.class);
				break;
			case 2:
				UMengUtil.toUMeng(activity,"click_couponwallect","mywallect_detail");
				startActivityOf(CouponsAllAct.class);//优惠券
				break;
			case 3://交易记录
				if (AbStrUtil.isEmpty(accountNo)) {
					showOpenCardDialog();//显示开通对话框
					return;
				}
				UMengUtil.toUMeng(activity,"click_tradewallect","mywallect_detail");
				Intent intent =new Intent();
				intent.putExtra("data","cardhistory");
				startIntentToClass(intent,InformationH5Act.class);
				break;
			case 4:
				if (AbStrUtil.isEmpty(accountNo)) {
					showOpenCardDialog();//显示开通对话框
					return;
				}
				// Silently ignored until the account has loaded, since the freeze state below
				// comes from it.
				if(account==null){
					return;
				}
				UMengUtil.toUMeng(activity,"click_losewallect","mywallect_detail");
				// A loss report opens only when freeze_card is non-empty and not "2". For example,
				// "1" opens ReportTheLossAct, while "2" or an empty value shows the toast.
				if (!AbStrUtil.isEmpty(account.getFreeze_card()) && !account.getFreeze_card().equals("2")) { //凡卡没有挂失
					startActivityOf(ReportTheLossAct.class);//凡卡挂失
				}else{
					showToastRes(R.string.nindeyijiakayijinguashi);
				}

				break;
			case 5:
				if (AbStrUtil.isEmpty(accountNo)) {
					showOpenCardDialog();//显示开通对话框
					return;
				}
				UMengUtil.toUMeng(activity,"click_passwordwallect","mywallect_detail");
				startActivityOf(ModifyPayPwdAct.class);
				break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.amw_lay_open_card://立即开通
				// Opening a card starts with the camera permission; TwoDimensionAct is launched
				// only after it is granted.
				requestCameraPermission();
				break;
		}
	}

	private void showOpenCardDialog() {
		// The dialog is built once and reused on later clicks.
		if (dialog == null) {
			dialog = new DialogEh(activity);
			dialog.setContent(R.string.qingxiankaitongyijiaka);
			dialog.setConfirmText(R.string.queren);
			dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
				@Override
				public void onCancel(View v) {
					requestCameraPermission();
				}
			});
		}
		dialog.show();
	}
	private void requestCameraPermission() {
		// Returns early if a Dexter request is already in progress, so a second tap cannot start
		// an overlapping one.
		if(Dexter.isRequestOngoing()){
			return;
		}
		// This activity is the listener, so the result comes back through the three permission
		// callbacks below.
		Dexter.checkPermission(this, Manifest.permission.CAMERA);
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		LogUtil.i(true, tag, "TwoDimensionAct: onPermissionGranted: 授权成功");
		startActivityOf(TwoDimensionAct.class);
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		showToast(response.getPermissionName()+"授权失败");
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
		// Confirm continues the system request, and cancel cancels it.
		DialogEh dialog = new DialogEh(activity);
		dialog.setContent(R.string.request_camera_permission);
		dialog.setClickListener(new DialogEh.ClickListener() {
			@Override
			public void onCacel(View v) {
				dialog.dismiss();
				token.cancelPermissionRequest();
			}

			@Override
			public void onConfirm(View v) {
				dialog.dismiss();
				token.continuePermissionRequest();
			}

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Closing the dialog without a button also cancels the pending request.
				token.cancelPermissionRequest();
			}
		});
		dialog.show();
	}
}
