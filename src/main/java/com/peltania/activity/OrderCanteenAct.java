/*
 * Shows the orders for one service type in swipeable pages with a tab bar. The type comes from the
 * "data" extra, defaulting to 1, and is handed to each page fragment in one shared bundle; it also
 * picks the title from the user's stored service names. Type 13 gets only the all-orders page with
 * the tab bar hidden, while every other type gets an unpaid page first and then all orders.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.fragment.OrderAllFrag;
import com.peltania.fragment.OrderNotPayFrag;
import com.peltania.net.DbDataManager;
import com.peltania.utils.UMengUtil;
import com.peltania.viewpager.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderCanteenAct extends ActBase {
    private final String TAG = OrderCanteenAct.class.getSimpleName();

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

    void initPages() {
        int serviceType=getIntent().getIntExtra("data",1);

        String[]arr=activity.getResources().getStringArray(R.array.servicetype);
        SparseArray<String> serviceTypes = DbDataManager.getInstance(activity).getServiceTypes(CustomApplication.getInstance().userInfo.getId());
        // The title is the stored name for this type plus a fixed suffix. arr[serviceType] is
        // indexed by the type number and is the default when the map has no such key.
        titleView.setText(serviceTypes.get(serviceType,arr[serviceType])+"\u8ba2\u5355");
        List<Fragment> fragments = new ArrayList<Fragment>(2);

        // Both fragments get this same bundle, which holds the type under "data".
        Bundle bundle=new Bundle();
        bundle.putInt("data",serviceType);

        // Pages and titles are appended in the same order, so index i in one list belongs with
        // index i in the other.
        List<String> titles = new ArrayList<>();
        if(serviceType!=13){
            OrderNotPayFrag frag=new OrderNotPayFrag();
            frag.setArguments(bundle);
            fragments.add(frag);
            titles.add("\u5f85\u4ed8\u6b3e");
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
            tabLayout.setVisibility(View.VISIBLE);
        }else{
            tabLayout.setVisibility(View.GONE);
        }

        titles.add("\u5168\u90e8");
        // titles.size() - 1 picks the title just added: index 1 when the unpaid tab exists, and
        // index 0 for type 13.
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(titles.size() - 1)));

        OrderAllFrag frag=new OrderAllFrag();
        frag.setArguments(bundle);
        fragments.add(frag);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                // Position 0 logs "click_allofnot" and any other position logs "click_allofin";
                // for type 13 the only page sits at position 0.
                UMengUtil.toUMeng(activity, arg0 == 0 ? "click_allofnot" : "click_allofin", "myorder_index");
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        }
        );
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.dingcandingdan);
        setupToolbarBack();
    }

    @Override
    public void onEventCore(EventMessage eventMessage) {
        // An EventMessage with event 90 closes this screen.
        if(eventMessage.event==90)
            this.goBack();
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage2) {

    }
}
