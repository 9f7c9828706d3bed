/*
 * Fragment-state pager adapter over parallel lists of fragments and titles, where page i shows
 * fragments.get(i) with titles.get(i). createTabView inflates a custom tab holding the title and a
 * FlowIndicator badge whose focus comes from orderInfo counts, so setOrderInfo should be called
 * before tabs are built. Built tab views are kept in viewCache by index.
 */
package com.peltania.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.UnfinishedOrderBean;
import com.peltania.view.FlowIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments; // list of fragments
	private List<String> titles; // titles
	Context context;
	public FragmentAdapter(Context context,FragmentManager fm,
			List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		this.titles = titles;
	}
	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments,
			List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	Map<Integer, View> viewCache = new HashMap<Integer, View>();

	/**
	 * Uses the stored context, so it needs the constructor that takes a Context; the other one
	 * leaves context unset.
	 */
	public View createTabView(int index) {

		View view = View.inflate(context, R.layout.order_tablayout, null);

		TabViewHolder tabViewHolder = new TabViewHolder();

		tabViewHolder.titleView = (TextView) view.findViewById(R.id.text1);

		tabViewHolder.titleView.setText(getPageTitle(index));

		tabViewHolder.badgeView = (FlowIndicator) view
				.findViewById(R.id.ot_hongdian_message);
		// The badge gets focus 0 when the matching order count is positive and -1 otherwise: tab 0
		// checks canteen info, tab 1 car info, and tab 2 always gets -1. Only tab 0 also recolors
		// its title, and other indexes keep the badge as inflated.
		switch (index) {
		case 0:
			if (orderInfo != null
					&& orderInfo.getCanteen_info() != null
					&& orderInfo.getCanteen_info().getCount() > 0)
				tabViewHolder.badgeView.setFocus(0);
			else
				tabViewHolder.badgeView.setFocus(-1);
			tabViewHolder.titleView.setTextColor(context.getResources()
					.getColor(R.color.color_07_bg));
			break;
		case 1:
			if (orderInfo != null
					&& orderInfo.getCar_info() != null
					&& orderInfo.getCar_info().getCount() > 0)
				tabViewHolder.badgeView.setFocus(0);
			else
				tabViewHolder.badgeView.setFocus(-1);
			break;
		case 2:
			tabViewHolder.badgeView.setFocus(-1);
			break;
		}

		view.setTag(tabViewHolder);
		// A later call for the same index replaces the cached view.
		viewCache.put(index, view);
		return view;
	}
	private UnfinishedOrderBean orderInfo;

	public class TabViewHolder {
		public TextView titleView;
		public FlowIndicator badgeView;
	}
	public void setOrderInfo(UnfinishedOrderBean orderInfo) {
		this.orderInfo = orderInfo;
	}
}
