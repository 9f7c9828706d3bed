/*
 * Intro pager whose dot indicator follows the selected page. When GuideAdapter reports that the
 * guide has finished, stored credentials and the saved user record decide whether MainAct or
 * LoginAct opens next. After that, this screen calls goBack.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.GuideAdapter;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.HttpMessage2;
import com.peltania.net.DbDataManager;
import com.peltania.request.CloudLoginUploadBean2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.view.FlowIndicator;

public class GuideAct extends ActBase {

	ViewPager viewPager;

	GuideAdapter adapter;

	FlowIndicator indicator;

	@Override
	public void initViews() {
		activity = this;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.act_guide);
		setupViews();
		initAdapter();
	}

	private void setupViews() {
		viewPager = (ViewPager) findViewById(R.id.ag_viewpager);
		indicator = (FlowIndicator) findViewById(R.id.ag_circle);
		indicator.setVisibility(View.VISIBLE);
		indicator.setColors(R.color.guide_circle_focus,R.color.guide_circle_normal);
	}

	void initAdapter() {
		adapter = new GuideAdapter(activity, new GuideAdapter.GuideFinishListener() {
			@Override
			public void onFinish() {
				CloudLoginUploadBean2 loginInfo = new SharedXmlUtil(activity, "user").getLoginInfo();
				UserInfoBean userInfo = DbDataManager.getInstance(activity).getUserInfo();
				// All four conditions must hold for MainAct: a non-empty saved account and
				// password, a stored user record, and a non-empty eh_single on that record. If
				// anything is missing, the user is routed to LoginAct.
				if ((!AbStrUtil.isEmpty(loginInfo.getPasswd()))
						&& (!AbStrUtil.isEmpty(loginInfo.getAccount()))
						&& userInfo != null
						&& (!AbStrUtil.isEmpty(userInfo.getEh_single()))) {
					startActivityOf(MainAct.class);
				} else {
					startActivityOf(LoginAct.class);
				}
				// Called right after starting the next screen, so this slide animation applies to
				// that switch.
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
				goBack();
			}
		});
		viewPager.setAdapter(adapter);

		// ViewPager does not call onPageSelected for the starting page, so the first dot is
		// focused by hand.
		indicator.setFocus(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {  //当前正在设置的circle
				indicator.setFocus(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
	}

	@Override
	public void onEventMainThread(HttpMessage2 event) {
	}

}
