/*
 * Shows the user's coupons in three swipeable tabs: available, used and expired. The second and
 * third tabs use the same fragment class, and only the expired one gets the argument "data" set to
 * true. Titles come from string resources in the same order as the fragments, and the pager and
 * tab strip are bound together.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.event.HttpMessage2;
import com.peltania.fragment.CouponsAvailableFrag;
import com.peltania.fragment.CouponsUnavailableFrag;
import com.peltania.viewpager.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表页面
 */
public class CouponsAllAct extends ActBase {

    private ViewPager tabPager;
    private TabLayout tabLayout;
    private String usedTabTitle;
    private String unusedTabTitle;

    private String expiredTabTitle;
    private List<String> tabTitles;
    private final String tag = CouponsAllAct.class.getSimpleName();

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.act_view_pager);
        findViews();
        initTabs();

    }

    void initTabs() {
        // Fragment order sets tab order: index 0 available, 1 used, 2 expired; tabTitles must
        // follow the same order.
        List<Fragment> fragmentList = new ArrayList<>(3);
        CouponsAvailableFrag unused = new CouponsAvailableFrag();
        fragmentList.add(unused);

        CouponsUnavailableFrag used = new CouponsUnavailableFrag();
        fragmentList.add(used);

        CouponsUnavailableFrag expired = new CouponsUnavailableFrag();
        Bundle args = new Bundle();
        // This flag is the only difference between the used and expired tabs.
        args.putBoolean("data", true);
        expired.setArguments(args);
        fragmentList.add(expired);

        tabTitles = new ArrayList<>(3);
        unusedTabTitle = getResources().getString(R.string.weishiyong);
        usedTabTitle = getResources().getString(R.string.yishiyong);
        expiredTabTitle = getResources().getString(R.string.yiguoqi);
        tabTitles.add(unusedTabTitle);
        tabTitles.add(usedTabTitle);
        tabTitles.add(expiredTabTitle);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(2)));
        tabPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        // A limit of 3 covers every other page, so all three fragments stay alive while the user
        // switches tabs.
        tabPager.setOffscreenPageLimit(3);
        // Links the tab strip and pager so a tap changes the page and a swipe changes the selected
        // tab.
        tabLayout.setupWithViewPager(tabPager);
    }

    private void findViews() {
        tabPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout=(TabLayout)findViewById(R.id.tabs);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.wodeyouhuiquan);
        setupToolbarBack();
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {

    }
}
