/*
 * Lets the user pick a pickup or destination place. The int "data" extra picks the mode: 0
 * (TYPE_FROM) or 1 (TYPE_TO). One RecyclerView switches between a place adapter, holding location,
 * history or search-result groups, and a city adapter with a letter side bar. Typing in the search
 * box either sends an address search for the chosen city, answered as event 62 in
 * onEventMainThread, or filters the city list locally. A Baidu location client fills a placeholder
 * place for pickup, and for destination it only supplies the current city shown first in the city
 * list. Because both adapters share the RecyclerView, each switch also swaps the matching sticky
 * header decoration.
 */
package com.peltania.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.DiDiCityAdapter;
import com.peltania.adapter.SearchPlaceAdapter;
import com.peltania.request.DidiAddressRequest;
import com.peltania.bean.DiDiAddressDataBean;
import com.peltania.bean.DiDiCityBean;
import com.peltania.bean.DiDiCityGroupBean;
import com.peltania.bean.PlaceBean;
import com.peltania.bean.PlaceGroupBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.http.LogUtil;
import com.peltania.http.TypeData;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.PermissionUtils;
import com.peltania.view.DividerItemDecoration;
import com.peltania.view.SideBarView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DidiSearchPlaceAct extends ActBase implements View.OnClickListener, BDLocationListener {
    private final String TAG = DidiSearchPlaceAct.class.getSimpleName();
    /**
     * 出发地
     */
    final int TYPE_FROM = 0;
    /**
     * 目的地
     */
    final int TYPE_TO = 1;
    RecyclerView recyclerView;
    EditText searchEdit;
    private TextView cityText;
    private LinearLayout cityLayout;
    private DiDiCityAdapter cityAdapter;
    /**
     * Sticky header decorations, one per adapter. Only the one matching the adapter now set on
     * recyclerView is attached; showCityList and showPlaceList swap them.
     */
    private StickyRecyclerHeadersDecoration cityDecoration;
    private StickyRecyclerHeadersDecoration searchDecoration;
    /**
     * 选择的城市名称，搜索时需要用此参数
     */
    private String cityName = "上海市";
    private SideBarView sideBar;
    SearchPlaceAdapter searchAdapter;
    /**
     * Holds the single group that onSearchResult refills with each search result.
     */
    private List<PlaceGroupBean> searchGroups = new ArrayList<>();
    /**
     * Shown while the search box is empty. For pickup, index 0 is the location group and the
     * history group, if any, sits at index 1. For destination, only the history group sits at
     * index 0.
     */
    private List<PlaceGroupBean> defaultGroups = new ArrayList<>();
    private LocationClient locationClient;
    private LocationClientOption locationOption;
    private PermissionUtils permissionUtils;
    private TextView emptyView;
    /**
     * 搜索历史
     */
    List<PlaceBean> placeHistory;
    /**
     * Placeholder for the device position, kept inside defaultGroups. A lat of "-1" marks it as
     * not located, and taps on it are ignored. Updating its fields and notifying the adapter
     * refreshes its row in place.
     */
    private PlaceBean myPlace = new PlaceBean();
    /**
     * 吸顶分组头的高度
     */
    private int headerHeight;
    /**
     * 定位到的城市
     */
    private String currentCity;
    /**
     * Flat city list used by filterCities: the adapter's cities without the first six entries.
     */
    private ArrayList<DiDiCityBean> allCities = new ArrayList<>();
    /**
     * Single search-result group reused by filterCities, whose city list is replaced on each
     * keystroke.
     */
    private List<DiDiCityGroupBean> cityGroups = new ArrayList<>(1);
    /**
     * Read from the "data" extra; -1 when absent, which matches neither type.
     */
    int placeType;
    /**
     * Full grouped list loaded from the asset, restored when the city filter is cleared.
     */
    private List<DiDiCityGroupBean> cityGroupList;
    /**
     * Set by moveToPosition when the target lies below the visible rows. The next onScrolled
     * callback consumes pendingScroll and lines the target up under the sticky header.
     */
    private int scrollTarget;
    private boolean pendingScroll = false;
    private LinearLayoutManager layoutManager;

    /**
     * Only stores the activity reference that the other methods use as their Context.
     */
    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_select_place);
        headerHeight = (int) getResources().getDimension(R.dimen.didi_search_sticky_header_height);
        placeType = getIntent().getIntExtra("data", -1);
        onExtraInt(R.color.bg_title);
        // A missing or empty city_name falls back to the default city.
        cityName = getIntent().getStringExtra("city_name");
        if (AbStrUtil.isEmpty(cityName)) {
            cityName = "上海市";
        }
        bindViews();
        switch (placeType) {
            case TYPE_FROM:
                searchEdit.setHint(R.string.nicongnalishangche);
                break;
            case TYPE_TO:
                searchEdit.setHint(R.string.niyaoqunali);
                break;
        }
        // onSearchResult always reads index 0 of searchGroups, so this group must exist before any
        // search reply arrives.
        PlaceGroupBean searchGroup = new PlaceGroupBean();
        searchGroup.setName(getResources().getString(R.string.sousuojieguo));
        searchGroups.add(searchGroup);

        if (placeType == TYPE_FROM) {
            PlaceGroupBean group = new PlaceGroupBean();
            group.setName(getResources().getString(R.string.dingweidizhi));
            List<PlaceBean> list = new ArrayList<>();
            myPlace.setDisplayname(getResources().getString(R.string.dingweizhong));
            // The "-1" latitude marks the placeholder as unlocated until onReceiveLocation
            // overwrites it.
            myPlace.setLat("-1");
            list.add(myPlace);
            group.setPlaces(list);
            defaultGroups.add(group);
            //出发地需要定位，边开始就定位
            needLocation = true;
            requestPermission();

        }
        refreshHistory();
    }

    /**
     * 按当前城市筛选搜索历史并刷新列表
     */
    private void refreshHistory() {
        // Loads stored places from the database; the filtering below removes entries from this
        // returned list.
        placeHistory = DbDataManager.getInstance(activity).getDiDiPlaces();
        // With no stored history at all, the default groups are shown unchanged.
        if (placeHistory == null || placeHistory.size() == 0) {
            searchAdapter.setGroups(defaultGroups);
            return;
        }
        // Keeps only places whose city text contains cityName, so switching city narrows history
        // to that city.
        for (Iterator<PlaceBean> iterator = placeHistory.iterator(); iterator.hasNext(); ) {
            PlaceBean place = iterator.next();
            if (!place.getCity().contains(cityName)) {
                iterator.remove();
            }
        }
        LogUtil.i(true, TAG, "DidiSearchPlaceAct: historyMatchCity: =" + placeHistory.size());
        // Removes any history group before a fresh one is inserted. For pickup, the location group
        // stays at index 0, so a size of 2 means history is at index 1. For destination, any
        // single group is history. Without this, each city change would stack another history
        // group.
        if (placeType == TYPE_FROM) {
            if (defaultGroups.size() == 2) {
                //移除历史组，历史组只有一个，前面要有个定位点
                defaultGroups.remove(1);
            }
        } else {
            if (defaultGroups.size() == 1) {
                //目的地没有定位
                defaultGroups.remove(0);
            }
        }
        // Filtering may have left no places; the old group is already removed, so only the
        // defaults are shown.
        if (placeHistory == null || placeHistory.size() == 0) {
            searchAdapter.setGroups(defaultGroups);
            return;
        }
        PlaceGroupBean historyGroup = new PlaceGroupBean();
        historyGroup.setName(getResources().getString(R.string.sousuolishi));
        historyGroup.setPlaces(placeHistory);
        // Index 1 places history after the location group for pickup; index 0 makes it the only
        // group for destination.
        defaultGroups.add(placeType == TYPE_FROM ? 1 : 0, historyGroup);
        searchAdapter.setGroups(defaultGroups);
    }

    /**
     * Hides the soft keyboard, waits 300 ms on a worker thread, then calls goBack on the UI
     * thread. If the input method is not active, it goes back at once. Any exception is printed
     * and the screen stays open.
     */
    public void hideKeyboardAndClose() {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The pause lets the keyboard finish hiding before the screen is left;
                            // goBack must run on the UI thread, hence runOnUiThread.
                            Thread.sleep(300);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goBack();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            } else {
                goBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces the soft keyboard open for the given view; bindViews calls it for the search box
     * after a 300 ms delay.
     */
    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 请求定位权限
     */
    private void requestPermission() {
        // The first call builds PermissionUtils with a callback that starts location on success.
        // Later calls, for example from showCityList, run checkPermission on that same instance
        // instead.
        if (permissionUtils != null) {
            permissionUtils.checkPermission();
            return;
        }
        permissionUtils = new PermissionUtils(
                activity, new PermissionUtils.PerListener() {
            @Override
            public void onPermissionSuccess() {
                startLocation();

            }

            @Override
            public void onPermissionFail() {
                showToast("授权失败");
            }

            @Override
            public int continuePermissionRequest() {
                return R.string.request_didi_permission;
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Builds the option and the client only once, registering this activity as listener, then
     * starts the client. Later calls from onResume reuse both. bd09ll is Baidu's
     * latitude/longitude coordinate system.
     */
    private void startLocation() {
        if (locationOption == null) {
            locationOption = new LocationClientOption();
            locationOption.setOpenGps(true);
            locationOption.setCoorType("bd09ll");
            locationOption.setScanSpan(60 * 1000); // 1min触发一次连续定位
            locationOption.setIsNeedAddress(true); //获取当前位置详细地址信息
            locationOption.setIsNeedLocationPoiList(true);//获取周边POI信息
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        }
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            locationClient.registerLocationListener(this); // 注册监听函数
            locationClient.setLocOption(locationOption);
        }
        LogUtil.i(true, TAG, "DidiSearchPlaceAct: startLocation: =");
        locationClient.start();
    }

    /**
     * Does nothing until startLocation has created the client.
     */
    private void stopLocation() {
        LogUtil.i(true, TAG, "DiDiAct: stopLocation: =");
        if (locationClient == null) {
            return;
        }
        locationClient.stop();
    }

    private boolean resumeLocation = true;
    /**
     * Set for pickup in initData and for destination the first time the city list opens. It
     * governs restarting location in onResume and stopping it in onPause.
     */
    private boolean needLocation;

    @Override
    public void onResume() {
        super.onResume();
        if (resumeLocation && needLocation) {
            startLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (needLocation) {
            stopLocation();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LogUtil.i(true, TAG, "DidiSearchPlaceAct: onReceiveLocation: =" + bdLocation.getLocType());

        //GPS、网络、离线定位结果视为定位成功
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
            //定位成功,
            List<Poi> list = bdLocation.getPoiList();
            currentCity = bdLocation.getCity();
            if (recyclerView.getAdapter() instanceof DiDiCityAdapter) {
                cityAdapter.updateFirstCityName(currentCity);
            }
            if (placeType == TYPE_TO) {
                //目的地不需要定位,定位到城市后就不需要再定位了
                stopLocation();
                return;
            }
            String displayname = "";
            if (list.size() >= 1) {
                displayname = list.get(0).getName();
            } else {
                displayname = bdLocation.getAddrStr();
            }
            myPlace.setCity(bdLocation.getCity());
            myPlace.setAddress(bdLocation.getAddrStr());
            // Area stays null, so tapping the located place never saves it to history, because the
            // click handler saves only places with a non-empty area.
            myPlace.setArea(null);
            myPlace.setDisplayname(displayname);
            // Coordinates are kept as strings; replacing the "-1" marker makes the row tappable.
            myPlace.setLat(bdLocation.getLatitude() + "");
            myPlace.setLng(bdLocation.getLongitude() + "");
            LogUtil.i(true, TAG, "DiDiAct: onReceiveLocation: =" + bdLocation.getAddrStr()
                    + "\n" + bdLocation.getLatitude() + "," + bdLocation.getLongitude());
            searchAdapter.notifyDataSetChanged();
        } else {
            if (placeType == TYPE_FROM) {
                myPlace.setArea(null);
                myPlace.setDisplayname(getResources().getString(R.string.wufadingwei));
                myPlace.setLat("-1");
                searchAdapter.notifyDataSetChanged();
            }
            // Using the failure text as the first city makes the city click handler ignore that
            // entry.
            currentCity = getString(R.string.wufadingwei);
            if (recyclerView.getAdapter() instanceof DiDiCityAdapter) {
                cityAdapter.updateFirstCityName(currentCity);
            }
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xuanzedizhi);
        setupToolbarBack();
    }

    /**
     * Sends an address search for the keyword within cityName. The reply arrives later as event 62
     * in onEventMainThread. The text watcher calls this on each non-empty change, so every
     * keystroke sends a request.
     */
    private void searchPlaces(String keyword) {
        DidiAddressRequest request = new DidiAddressRequest();
        request.setCity(cityName);
        request.setInput(keyword);
        ApiClient.getInstance(activity).listDidiAddresses(request);
    }

    /**
     * Handles a successful event 62. A missing or empty place list shows emptyView and hides the
     * list. Otherwise the single search group's places are replaced and the adapter switches to
     * searchGroups. Any exception, such as event.data of another type, is caught and ignored.
     */
    private void onSearchResult(HttpMessage2 event) {
        try {
            DiDiAddressDataBean data = (DiDiAddressDataBean) event.data;
            if (data == null || data.getPlace_data() == null || data.getPlace_data().size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            searchGroups.get(0).getPlaces().clear();
            searchGroups.get(0).getPlaces().addAll(data.getPlace_data());
            searchAdapter.setGroups(searchGroups);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

    }

    /**
     * Binds views and wires every listener. It must run before refreshHistory and before any
     * location callback, since both use searchAdapter and recyclerView.
     */
    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.asp_recycler_view);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, R.drawable.color_08_bg,
                LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.line_height));
        recyclerView.addItemDecoration(dividerItemDecoration);
        searchEdit = (EditText) findView(R.id.asp_search);
        cityText = (TextView) findView(R.id.asp_city);
        cityLayout = (LinearLayout) findView(R.id.asp_city_lay);
        sideBar = (SideBarView) findView(R.id.asp_sidebar);
        emptyView = (TextView) findView(R.id.asp_empty_tv);
        cityText.setText(cityName);
        findViewById(R.id.asp_city_lay).setOnClickListener(this);

        searchAdapter = new SearchPlaceAdapter(activity);
        // Headers are drawn from the place adapter's groups; showCityList and showPlaceList later
        // swap this decoration for cityDecoration and back.
        searchDecoration = new StickyRecyclerHeadersDecoration(searchAdapter);
        recyclerView.addItemDecoration(searchDecoration);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<PlaceBean>() {
            @Override
            public void onItemClick(int position, PlaceBean item) {
                // The unlocated placeholder has lat "-1" and cannot be chosen.
                if (item.getLat().equals("-1")) {
                    //定位点
                    return;
                }
                // Posts the chosen place with event code 97 for pickup or 98 for destination. Any
                // other placeType posts nothing but still saves and closes.
                switch (placeType) {
                    case TYPE_FROM:
                        postEvent(new EventMessage(97, item));
                        break;
                    case TYPE_TO:
                        postEvent(new EventMessage(98, item));
                        break;
                }
                if (!AbStrUtil.isEmpty(item.getArea())) {
                    //area不空才加入地址历史
                    DbDataManager.getInstance(activity).savePlace(item);
                }
                hideKeyboardAndClose();
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                LogUtil.i(true, TAG, "DidiSearchPlaceAct: onTouchingLetterChanged: =" + s);
                // Looks up the first row of the section for the touched letter; -1 means no
                // section starts with it.
                int i = cityAdapter.getSectionPosition(s.charAt(0));
                if (i == -1) {
                    return;
                }
                moveToPosition(i);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter currently set decides the mode: place mode sends a remote search,
                // and city mode filters locally.
                if (recyclerView.getAdapter() instanceof SearchPlaceAdapter) {
                    // Empty text restores the default groups and hides emptyView, which a previous
                    // empty search may have shown.
                    if (charSequence == null || AbStrUtil.isEmpty(charSequence.toString())) {
                        //没有筛选关键字
                        searchAdapter.setGroups(defaultGroups);
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        return;
                    }
                    searchPlaces(charSequence.toString());
                } else {
                    // Empty text in city mode restores the full grouped list and the side bar.
                    if (charSequence == null || AbStrUtil.isEmpty(charSequence.toString())) {
                        //没有筛选关键字
                        cityAdapter.setGroups(cityGroupList);
                        sideBar.setVisibility(View.VISIBLE);
                        return;
                    }
                    //筛选城市
                    sideBar.setVisibility(View.GONE);
                    filterCities(charSequence.toString());
                    cityAdapter.setGroups(cityGroups);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //跳转到的目标项滚入屏幕后，再把它滚动到分组头下方
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs after moveToPosition's scrollToPosition has brought the target into view.
                // Its child index is the target minus the first visible position. Scrolling by its
                // top minus headerHeight puts it just below the sticky header. For example, target
                // 40 with first visible 35 gives child 5; a top of 300 and a header of 40 scroll
                // by 260.
                if (pendingScroll) {
                    pendingScroll = false;
                    int first = scrollTarget - layoutManager.findFirstVisibleItemPosition();
                    if (0 <= first && first < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(first).getTop() - headerHeight;
                        recyclerView.scrollBy(0, top);
                    }
                }
            }
        });
        searchAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                LogUtil.i(true, TAG, "DidiSearchPlaceAct: onChanged: [ggggggggg]=");
                // Sticky headers are rebuilt after each data change so group names match the new
                // groups.
                searchDecoration.invalidateHeaders();
            }
        });
        // After 300 ms, on the UI thread, the headers are rebuilt once and the keyboard is forced
        // open for the search box.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(true, TAG, "DidiSearchPlaceAct: run: [9999999]=");
                            searchDecoration.invalidateHeaders();
                            showKeyboard(searchEdit);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back arrow also hides the keyboard before leaving.
                hideKeyboardAndClose();

            }
        });
    }

    /**
     * Scrolls adapter position n to just below the sticky header, choosing the approach by where n
     * lies relative to the visible rows.
     */
    private void moveToPosition(int n) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        LogUtil.i(true, TAG, "DidiSearchPlaceAct: moveToPosition: n=" + n + ",firstItem="
                + firstItem + ",lastItem=" + lastItem);
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            LogUtil.i(true, TAG, "DidiSearchPlaceAct: moveToPosition: top=" + top);
            // n - firstItem is n's index among the laid-out children; for example, first 10 and n
            // 15 give child 5. Subtracting headerHeight stops the row from sitting under the
            // header.
            recyclerView.scrollBy(0, top - headerHeight);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.scrollToPosition(n);
            //这里这个变量是用在RecyclerView滚动监听里面的
            scrollTarget = n;
            // The scroll listener finishes the alignment once the row has been laid out.
            pendingScroll = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asp_city_lay:
                showCityList();
                break;
        }
    }

    /**
     * Toggles modes: if the city list is already shown, it returns to places. The first time, it
     * builds the city adapter, its click handler and decoration, requests location for
     * destination, loads grouped cities from the asset and derives allCities. Every time, it then
     * updates the first entry, swaps decoration and adapter, shows the side bar and clears the
     * text.
     */
    private void showCityList() {
        if (recyclerView.getAdapter() instanceof DiDiCityAdapter) {
            showPlaceList();
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        cityLayout.setSelected(true);
        if (cityAdapter == null) {
            cityAdapter = new DiDiCityAdapter(activity);
            cityAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<DiDiCityBean>() {
                @Override
                public void onItemClick(int position, DiDiCityBean item) {
                    // The first entry shows the located city or a locating/failed text, and those
                    // texts are not selectable cities.
                    if (item.getName().equals(getResources().getString(R.string.dingweizhong)) ||
                            item.getName().equals(getResources().getString(R.string.wufadingwei))) {
                        //定位城市
                        return;
                    }
                    cityName = item.getName();
                    cityText.setText(cityName);
                    showPlaceList();
                    // Re-filters history for the newly chosen city and rebuilds defaultGroups.
                    refreshHistory();
                }
            });
            cityDecoration = new StickyRecyclerHeadersDecoration(cityAdapter);
            cityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    cityDecoration.invalidateHeaders();
                }
            });
            if (placeType == TYPE_TO) {
                //目的地时需要定位
                needLocation = true;
                requestPermission();
            }
            cityGroupList = loadCitiesFromAssets(activity, "didi_city.json");
            cityAdapter.setGroups(cityGroupList);
            allCities.clear();
            allCities.addAll(cityAdapter.getCities());
            // getCities must return at least 6 entries, or remove(0) throws.
            for (int i = 0; i < 6; i++) {
                //去除前6个条目，不让在搜索结果中出现
                allCities.remove(0);
            }
        }
        // A location may have arrived before the adapter existed, so it is applied here.
        if (!AbStrUtil.isEmpty(currentCity)) {
            cityAdapter.updateFirstCityName(currentCity);
        }
        sideBar.setVisibility(View.VISIBLE);
        recyclerView.removeItemDecoration(searchDecoration);
        recyclerView.addItemDecoration(cityDecoration);
        recyclerView.setAdapter(cityAdapter);

        searchEdit.setHint(R.string.hint_didi_search_city);
        // Cleared after the adapter swap, so the watcher's empty-text branch sees city mode and
        // restores the full list and the side bar.
        searchEdit.setText("");
    }

    /**
     * Returns to place mode. setText("") runs after setAdapter, so the watcher restores
     * defaultGroups, shows the list and hides emptyView.
     */
    private void showPlaceList() {
        cityLayout.setSelected(false);
        //切换回地址列表时换回对应的分组decoration
        recyclerView.removeItemDecoration(cityDecoration);
        recyclerView.addItemDecoration(searchDecoration);
        recyclerView.setAdapter(searchAdapter);
        sideBar.setVisibility(View.GONE);
        searchEdit.setText("");
        switch (placeType) {
            case TYPE_FROM:
                searchEdit.setHint(R.string.nicongnalishangche);
                break;
            case TYPE_TO:
                searchEdit.setHint(R.string.niyaoqunali);
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        dismissProgress();
        if (event.success) {
            switch (event.event) {
                case 62:
                    onSearchResult(event);
                    break;
            }
        } else {
            switch (event.event) {
                case 62:
                    if (event.code.equals("0012")) {
                        //无搜索结果
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Matches kw, ignoring case, against each city name or its tags with spaces removed. For
     * example, kw "SH" matches tags "s h" because they become "sh". Duplicates are skipped through
     * list.contains.
     */
    private void filterCities(String kw) {
        List<DiDiCityBean> list = new ArrayList<>();
        for (DiDiCityBean city : allCities) {
            if (city.getName() != null &&
                    (city.getName().toLowerCase(Locale.CHINESE).contains(kw.toLowerCase(Locale.CHINESE)) ||
                            city.getTags().toLowerCase(Locale.CHINESE).replace(" ", "")
                                    .contains(kw.toLowerCase(Locale.CHINESE))) && !list.contains(city)) {
                list.add(city);
            }
        }
        // The single result group is created once and then only gets its city list replaced.
        if (cityGroups.size() == 0) {
            DiDiCityGroupBean cgb = new DiDiCityGroupBean();
            cgb.setName(getResources().getString(R.string.sousuojieguo));
            cgb.setCities(list);
            cityGroups.add(cgb);
        } else {
            cityGroups.get(0).setCities(list);
        }
    }

    /**
     * 读取assets下的文件
     *
     * @param context   上下文
     * @param assetPath  文件名
     * @return 城市分组列表，读取失败时为null
     */
    public ArrayList<DiDiCityGroupBean> loadCitiesFromAssets(Context context, String assetPath) {
        // Reads the whole asset into a buffer sized by available(), then parses it with fastjson
        // into the grouped list. An IOException returns null.
        try {
            InputStream inputStream = context.getAssets().open(assetPath);
            int size = inputStream.available();// 得到文件大小
            byte[] buffer = new byte[size];// 创建一个byte数组
            inputStream.read(buffer);// 将数据读取到byte数组里
            inputStream.close();
            return JSON.parseObject(buffer, new TypeData<ArrayList<DiDiCityGroupBean>>() {}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this); // 注销掉监听
            locationClient.stop(); // 停止定位服务
            locationClient = null;
        }
        super.onDestroy();
    }

}
