/*
 * Flower detail screen: a tab strip over a ViewPager with three FlowerDetailedFrag pages, titled
 * from three string resources. The toolbar's right text opens QueryFlowerAct. The screen makes no
 * requests of its own, and its HTTP event handler is left empty.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.event.HttpMessage2;
import com.peltania.fragment.FlowerDetailedFrag;
import com.peltania.viewpager.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowersAct extends ActBase  {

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
        setupTabs();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xianhuamingxi);
        rightView.setText(R.string.chaxun);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityOf(QueryFlowerAct.class);
            }
        });
        setupToolbarBack();
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    private void setupTabs() {
        List<Fragment> fragments = new ArrayList<>(3);
        // The first page's fragment gets no arguments, while the second and third get "data" 1 and
        // 2. What each value selects is decided inside FlowerDetailedFrag.
        fragments.add(new FlowerDetailedFrag());

        FlowerDetailedFrag frag1 = new FlowerDetailedFrag();
        Bundle arguments1 = new Bundle();
        arguments1.putInt("data", 1);
        frag1.setArguments(arguments1);
        fragments.add(frag1);

        FlowerDetailedFrag frag2 = new FlowerDetailedFrag();
        Bundle arguments2 = new Bundle();
        arguments2.putInt("data", 2);
        frag2.setArguments(arguments2);
        fragments.add(frag2);


        // Titles are in the same order as the fragments, so title i labels fragment i; reordering
        // one list without the other mislabels the tabs.
        List<String> titles = new ArrayList<>(3);
        titles.add(getResources().getString(R.string.quanbu));
        titles.add(getResources().getString(R.string.shouru));
        titles.add(getResources().getString(R.string.zhichu));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.setOffscreenPageLimit(3);//3个页面都保留，不重复初始化
        // Linking the tabs after the adapter is set lets tab selection and paging follow each
        // other.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
    }
}
