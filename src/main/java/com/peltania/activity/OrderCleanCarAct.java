/*
 * Shows car-wash orders in two swipeable pages, unpaid first and all orders second, with a tab bar
 * bound to the pager. Page changes are logged to analytics, and an EventMessage with event 90
 * closes the screen.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.fragment.CleanCarAllFrag;
import com.peltania.fragment.CleanCarNotPayFrag;
import com.peltania.utils.UMengUtil;
import com.peltania.viewpager.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderCleanCarAct extends ActBase {
    private final String TAG = OrderCleanCarAct.class.getSimpleName();

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_view_pager);
        bindViews();
        initPages();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xichedingdan);
        setupToolbarBack();
    }

    void initPages() {
        // The fragment and title lists are filled in the same order, so index 0 is the unpaid page
        // and index 1 the full list in both.
        List<Fragment> fragments = new ArrayList<Fragment>(2);
        fragments.add(new CleanCarNotPayFrag());
        fragments.add(new CleanCarAllFrag());

        List<String> titles = new ArrayList<>();
        titles.add("\u5f85\u4ed8\u6b3e");
        titles.add("\u5168\u90e8");
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));

        // The adapter gets both lists, and setupWithViewPager then ties the tabs to the pager so
        // that tab taps and swipes stay in step.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                // Position 0 logs "click_allofnot" and position 1 logs "click_allofin", the same
                // event names the other order screens use.
                UMengUtil.toUMeng(activity, arg0 == 0 ? "click_allofnot" : "click_allofin", "myorder_index");
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        }
        );
    }


    @Override
    public void onEventCore(EventMessage eventMessage) {
        // Closes on event 90, as OrderAct and the other order screens do.
        if(eventMessage.event==90)
            goBack();
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage) {

    }
}
