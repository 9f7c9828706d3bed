/*
 * Hosts the order tabs. onViewCreated builds three pages (two YiJiaOrderFrag and one LiveFrag),
 * adds a fourth LiveFrag when getType15Entry returns an entry for the current user, and binds them
 * to a ViewPager and TabLayout with custom tab views from FragmentAdapter. The page to open first
 * comes from the "data" argument, and a later switch can be queued through pendingPageSwitch and
 * pendingPageIndex for onResume to apply. Replies with the unfinished-order summary set the badge
 * on each tab, and onResume tells the current child page whether to reload.
 */
package com.peltania.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.UnfinishedOrderBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.DbDataManager;
import com.peltania.http.LogUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.viewpager.FragmentAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 訂單
 */
public class YiJiaFragment extends FragBase {

    private ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Pages in tab order: indexes 0 and 1 are YiJiaOrderFrag, 2 and the optional 3 are LiveFrag;
     * onResume casts according to this order.
     */
    List<Fragment> fragments;
    FragmentManager childFragmentManager;
    private final String TAG = YiJiaFragment.class.getSimpleName();
    private TextView titleTv;
    private UnfinishedOrderBean unfinishedOrder;
    /**
     * The page to open on the next onResume when pendingPageSwitch is set; -1 means none.
     */
    private int pendingPageIndex = -1;
    /**
     * Page count, 3 by default or 4 once the extra page is added; it bounds pendingPageIndex.
     */
    private int pageCount = 3;
    /**
     * Checked in onResume and cleared there, whether or not the index was in range.
     */
    private boolean pendingPageSwitch;

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(true, TAG, "YiJiaFragment: onResume: =");
        // Passes whether this host is visible to the current page; indexes below 2 are order pages
        // and 2 or 3 are live pages, matching the order in fragments.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < 2) {
            YiJiaOrderFrag f = (YiJiaOrderFrag) fragments.get(currentItem);
            f.setReloadOnResume(isVisible());
        } else if (currentItem == 2 || currentItem == 3) {
            LiveFrag f = (LiveFrag )fragments.get(currentItem);
            f.setNeedReload(isVisible());
        }
        if (pendingPageSwitch) {
            pendingPageSwitch = false;
            // An out-of-range index is dropped while the flag is still cleared; for example index
            // 3 with pageCount 3 fails the bound and the pager stays where it is.
            if (pendingPageIndex > -1 && pendingPageIndex < pageCount) {
                viewPager.setCurrentItem(pendingPageIndex);
                pendingPageIndex = -1;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again, it posts event 116 carrying the current page index.
        super.onHiddenChanged(hidden);
        LogUtil.i(true, TAG, "onHiddenChanged: hidden=" + hidden);
        //从个人界面切换为主界面
        if (!hidden) {
            int currentItem = viewPager.getCurrentItem();
            LogUtil.i(true, TAG, "change to home from personal");
            EventBus.getDefault().post(new EventMessage(116, currentItem));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pages are nested inside this fragment, so the adapter needs the child manager rather
        // than the activity's.
        childFragmentManager = getChildFragmentManager();
        // attachToRoot is false because the container attaches the returned view itself.
        View v = inflater.inflate(R.layout.frag_order_list, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        titleTv = (TextView) v.findViewById(R.id.toolbar_title);
        AppBarLayout appBar = (AppBarLayout) v.findViewById(R.id.fol_appbarlayout);
        titleTv.setText(R.string.dingdan_);

        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        fragments = new ArrayList<Fragment>();
        // Both order pages share the app bar; the first gets no arguments, while the second gets
        // data 2.
        YiJiaOrderFrag orderFrag = new YiJiaOrderFrag();
        orderFrag.setAppBarLayout(appBar);
        fragments.add(orderFrag);
        Bundle liveBundle = new Bundle();
        orderFrag = new YiJiaOrderFrag();
        liveBundle.putInt("data", 2);
        orderFrag.setArguments(liveBundle);
        orderFrag.setAppBarLayout(appBar);
        fragments.add(orderFrag);
        // The live page's "data" key is set to "you_kang_index_order".
        LiveFrag liveFrag = new LiveFrag();
        liveBundle = new Bundle();
        liveBundle.putString("data", "you_kang_index_order");
        liveFrag.setArguments(liveBundle);
        fragments.add(liveFrag);
        // Titles must stay in the same order as fragments, because the adapter pairs them by
        // index.
        List<String> listTitle = new ArrayList<String>();
        listTitle.add(getResources().getString(R.string.canyin));
        listTitle.add(getResources().getString(R.string.yongche));
        listTitle.add(getResources().getString(R.string.shenghuo));

        // Needs the application's userInfo to be set, because its id selects the entry.
        YijiaEnterBean enterBean = DbDataManager.getInstance(activity).getType15Entry(CustomApplication.getInstance().userInfo.getId());
        if (enterBean != null) {
            // A fourth page is added, titled from the entry, with we_chat_order_from 0.
            pageCount = 4;
            LogUtil.i(TAG, "YijiaEnterBean = " + enterBean.toString());

            LiveFrag weChatOderFrag = new LiveFrag();
            liveBundle = new Bundle();
            liveBundle.putString("data", "we_chat_oder");
            liveBundle.putInt("we_chat_order_from", 0);
            weChatOderFrag.setArguments(liveBundle);
            fragments.add(weChatOderFrag);
            listTitle.add(enterBean.getFunction_title());
        }


        FragmentAdapter adapter = new FragmentAdapter(activity, childFragmentManager, fragments, listTitle);
        viewPager.setAdapter(adapter);
        // With at most four pages a limit of 3 keeps all of them alive; from page 0, pages 1 to 3
        // stay loaded.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        // Requires arguments holding "unfinished_order"; it is handed to the adapter before the
        // tab views are created below.
        unfinishedOrder = (UnfinishedOrderBean) getArguments().getSerializable("unfinished_order");
        adapter.setOrderInfo(unfinishedOrder);

        // Each tab's custom view carries a TabViewHolder as its tag, which the tab listener and
        // the reply handler cast back.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.createTabView(i));
        }

        // Selection recolours the tab titles and keeps the pager in step with the tab that was
        // picked.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((FragmentAdapter.TabViewHolder) tab.getCustomView().getTag()).titleView
                        .setTextColor(getResources().getColor(R.color.color_07_bg));
                viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((FragmentAdapter.TabViewHolder) tab.getCustomView().getTag()).titleView
                        .setTextColor(getResources().getColor(R.color.color_01_text));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The opening page comes from "data"; if the key is missing getInt returns 0, so the first
        // page shows. The index is reset afterwards so onResume does not apply it again.
        pendingPageIndex = getArguments().getInt("data");
        if (pendingPageIndex != -1) {
            viewPager.setCurrentItem(pendingPageIndex);
        }
        pendingPageIndex = -1;
        // Registered after the first jump, so that jump is not reported to UMeng.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    UMengUtil.toUMeng(activity, "click_restaurant", "order_index");
                } else if (position == 1) {
                    UMengUtil.toUMeng(activity, "click_car", "order_index");
                } else {
                    // Pages 2 and 3 are both logged as the life click.
                    UMengUtil.toUMeng(activity, "click_life", "order_index");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onEventMainThread(HttpMessage2 e) {
        if (e.success) {
            switch (e.event) {
                case 119: // 未完成订单，更新各标签的红点
                    unfinishedOrder = (UnfinishedOrderBean) e.data;
                    // A null payload ends the handling and leaves every badge as it was.
                    if (unfinishedOrder == null) return;
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        FragmentAdapter.TabViewHolder holder = (FragmentAdapter.TabViewHolder) tab.getCustomView().getTag();
                        // Tab 0 follows the canteen count and tab 1 the car count, each badge set
                        // to focus 0 when the count is above 0; tab 2 is always set to -1, and a
                        // fourth tab is left untouched.
                        switch (i) {
                            case 0:
                                if (unfinishedOrder.getCanteen_info() != null && unfinishedOrder.getCanteen_info().getCount() > 0)
                                    holder.badgeView.setFocus(0);
                                else holder.badgeView.setFocus(-1);
                                break;
                            case 1:
                                if (unfinishedOrder.getCar_info() != null && unfinishedOrder.getCar_info().getCount() > 0)
                                    holder.badgeView.setFocus(0);
                                else holder.badgeView.setFocus(-1);
                                break;
                            case 2:
                                holder.badgeView.setFocus(-1);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * App events are ignored by this fragment.
     */
    @Override
    public void onEventMainThread(EventMessage e) {
    }
}
