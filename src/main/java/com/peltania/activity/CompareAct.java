/*
 * Full-screen pager of the before/after wash photos: it takes a CompareBean and a start position
 * from the Intent, opens a CompareAdapter pager at that page, and keeps a page indicator in step
 * as the user swipes.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.CompareAdapter;
import com.peltania.bean.CompareBean;
import com.peltania.event.HttpMessage2;
import com.peltania.view.FlowIndicator;

/**
 * 照片对比视图
 */
public class CompareAct extends ActBase {

    ViewPager pager;
    FlowIndicator flowIndicator;
    private CompareBean compareBean;
    CompareAdapter compareAdapter;

    @Override
    public void initViews() {
        activity=this;
    }

    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.act_compraison);
        findViews();
        readExtras();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xicheqianhouduibizhao);
        setupToolbarBack();
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {

    }

    private void findViews() {
        pager = (ViewPager) findViewById(R.id.ac_viewpager);
        flowIndicator = (FlowIndicator) findViewById(R.id.ac_cicle);
    }

    void readExtras(){
        onExtraInt(R.color.bg_title);
        Intent intent=getIntent();
        compareBean = (CompareBean) intent.getSerializableExtra("car");
        // Page to open first, defaulting to 0 when the extra is missing.
        final int pos=intent.getIntExtra("data",0);
        compareAdapter=new CompareAdapter(activity,compareBean);
        pager.setAdapter(compareAdapter);
        // The indicator count is fixed at four, set apart from the adapter's page count.
        flowIndicator.setCount(4);
        pager.setCurrentItem(pos);
        flowIndicator.setFocus(pos);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                flowIndicator.setFocus(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
