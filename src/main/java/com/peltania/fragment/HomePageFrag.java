/*
 * Drives the home screen. onViewCreated finds the views, sets up the four-column service grid and
 * fires requests through ApiClient for hospital info, the home page and the weather. Results come
 * back through the HttpMessage2 overload of onEventMainThread, which fills the top and bottom
 * banners, the service grid, the news marquee, the weather line and the unread indicator. The
 * EventMessage overload reloads data, updates the hospital selector and triggers the notice
 * dialog. State shared between these paths: homePage (the last successful response), the
 * refreshing flag from pull-to-refresh, the two notice flags that limit the dialog to one showing,
 * and the lazily built hospital popup.
 */
package com.peltania.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.activity.InformationH5Act;
import com.peltania.activity.MessageAct;
import com.peltania.activity.QrScanAct;
import com.peltania.activity.ReserveStoreAct;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.HomePageConfigAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.HomePageBean;
import com.peltania.bean.HongDianBean;
import com.peltania.bean.HospitalChildBean;
import com.peltania.bean.LiveBean;
import com.peltania.bean.WeatherBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.http.LogUtil;
import com.peltania.request.AddressListRequest;
import com.peltania.request.BaseUploadBean;
import com.peltania.request.MinVersionUploadBean;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.utils.ActUtil;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.SystemMessageDialog;
import com.peltania.utils.UMengUtil;
import com.peltania.view.FlowIndicator;
import com.peltania.view.HospitalPopupWindow;
import com.peltania.view.MarqueeView;
import com.peltania.viewpager.BotBannerViewPager;
import com.peltania.viewpager.LiveViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomePageFrag extends FragBase implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private final String tag = HomePageFrag.class.getSimpleName();
    private LinearLayout mainLayout;
    private TextView emptyView;
    private PullToRefreshLayout refreshLayout;
    /**
     * Set only by onRefresh and cleared when event 111 arrives, whether it succeeded or failed. It
     * decides whether refreshLayout is told to finish, and it is passed to both banner pagers'
     * setBeans.
     */
    private boolean refreshing;
    HomePageConfigAdapter serviceAdapter;
    private LiveViewPager topViewPager;
    private RelativeLayout topBanner;
    private TextView recNum;
    private TextView weatherText;
    private ImageView weatherIcon;
    private RelativeLayout bottomBanner;
    private BotBannerViewPager bottomBannerPager;
    /**
     * Holds the last successful home page response. A later failed load leaves it in place, so the
     * failure branch keeps the old content visible instead of showing emptyView.
     */
    private HomePageBean homePage;
    private FlowIndicator bottomIndicator;
    private TextView hospitalName;
    private PermissionUtils permissionUtils;
    private FlowIndicator hongDianIndicator;
    /**
     * Set by event 71 or by setHongDian. setHongDian only stores the bean; the indicator changes
     * on the next updateHongDianIndicator call.
     */
    private HongDianBean hongDian;
    private ImageView messageIcon;
    private MarqueeView newsMarquee;
    private RelativeLayout newsLayout;
    private RelativeLayout functionEntryLayout;
    /**
     * Set by event 134 and never cleared in this class, so once it is set, every later return to a
     * visible state reloads the home data.
     */
    private boolean fromPersonal;
    private HospitalPopupWindow hospitalPopup;
    private RelativeLayout titleLayout;
    /**
     * Comes from the stored entry of type "1002", or later from event 118. The hospital selector
     * is wired up only when this list holds at least two hospitals.
     */
    private List<HospitalChildBean> subHospitals;
    private HospitalChildBean selectedHospital;
    /**
     * A placeholder created in onViewCreated and replaced by event 148. buildHospitalList puts it
     * second in the popup list.
     */
    private HospitalChildBean unlocatedHospital;
    /**
     * noticeEnabled and noticeRequested together decide the notice dialog. It is shown only after
     * event 151 has set noticeRequested, homePage carries notice info with a non-null id, and
     * noticeEnabled is still true. showNoticeDialog clears noticeEnabled, so the dialog appears at
     * most once per fragment instance.
     */
    private boolean noticeEnabled = true;
    private boolean noticeRequested = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible and event 134 has set fromPersonal. Being
        // hidden does nothing.
        if (!hidden) {
            if (fromPersonal) {
                LogUtil.i(true, tag, "change to home from personal");
                loadMessage();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_home_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        int spaceItem = (int) getResources().getDimension(R.dimen.home_page_item_space);
        hospitalName = (TextView) view.findViewById(R.id.fhp_hospital_name);
        titleLayout = (RelativeLayout) view.findViewById(R.id.fhp_title_layout);
        // The entry of type "1002" supplies the sub-hospitals. With fewer than two, or with no
        // entry at all, the title shows the hospital name from the application's userInfo and
        // stays unclickable.
        YijiaEnterBean hosBean = DbDataManager.getInstance(activity).getEntryByType("1002");
        if (hosBean != null) {
            subHospitals = hosBean.getHospital_subordinate();
            if (subHospitals != null && subHospitals.size() >= 2) {
                hospitalName.setOnClickListener(this);
                hospitalName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_page_location, 0, R.drawable.ic_home_page_choose_hos, 0);
                hospitalName.setText(subHospitals.get(0).getName());
                // This placeholder takes its name from a string resource until event 148 supplies
                // a real bean.
                unlocatedHospital = new HospitalChildBean();
                unlocatedHospital.setName(getString(R.string.wufadingwei));
            } else {
                hospitalName.setText(CustomApplication.getInstance().userInfo.getHospital_name());
            }
        } else {
            hospitalName.setText(CustomApplication.getInstance().userInfo.getHospital_name());
        }
        RecyclerView functionEntry = (RecyclerView) view.findViewById(R.id.fhp_function_entry);
        emptyView = (TextView) view.findViewById(R.id.fhp_empty);
        mainLayout = (LinearLayout) view.findViewById(R.id.fhp_main_layout);
        topViewPager = (LiveViewPager) view.findViewById(R.id.fhp_viewpager_top);
        recNum = (TextView) view.findViewById(R.id.fhp_rec_num);
        topBanner = (RelativeLayout) view.findViewById(R.id.fhp_top_banner);
        weatherText = (TextView) view.findViewById(R.id.fhp_weather_tv);
        weatherIcon = (ImageView) view.findViewById(R.id.fhp_weather_iv);
        bottomBannerPager = (BotBannerViewPager) view.findViewById(R.id.fhp_viewpager_bot);
        bottomBanner = (RelativeLayout) view.findViewById(R.id.fhp_bot_banner);
        bottomIndicator = (FlowIndicator) view.findViewById(R.id.fhp_circle_bot);
        view.findViewById(R.id.fhp_reserver_entry).setOnClickListener(this);
        view.findViewById(R.id.fhp_coupons_entry).setOnClickListener(this);
        newsMarquee = (MarqueeView) view.findViewById(R.id.fhp_marquee_news);
        newsLayout = (RelativeLayout) view.findViewById(R.id.fhp_news);
        newsLayout.setOnClickListener(this);
        functionEntryLayout = (RelativeLayout) view.findViewById(R.id.fhp_hos_function_entry_rl);
        messageIcon = (ImageView) view.findViewById(R.id.fhp_message);
        messageIcon.setOnClickListener(this);
        view.findViewById(R.id.fhp_scan).setOnClickListener(this);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.fc_pullToRefreshView);
        refreshLayout.setOnRefreshListener(this);
        hongDianIndicator = (FlowIndicator) view.findViewById(R.id.fhp_hongdian);
        // initFunctionGrid must run before the setSelectedPosition call below, because
        // serviceAdapter is only assigned there. showProgress is balanced by dismissProgress when
        // event 111 arrives with either outcome.
        initFunctionGrid(spaceItem, functionEntry);
        updateHongDianIndicator();
        showProgress();
        requestHospitalInfo();
        loadMessage();
        if (getArguments() != null) {
            // If the arguments have no "data" key, -1 is passed to the adapter.
            int data = getArguments().getInt("data", -1);
            serviceAdapter.setSelectedPosition(data);
        }
        topViewPager.setNumIndicator(recNum);
        bottomBannerPager.setFlowIndicator(bottomIndicator);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll and flipping start here and stop in onPause, so the pagers only move while
        // the fragment is resumed.
        topViewPager.startAutoScroll();
        bottomBannerPager.startAutoScroll();
        newsMarquee.startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        topViewPager.stopAutoScroll();
        bottomBannerPager.stopAutoScroll();
        newsMarquee.stopFlipping();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The marquee is started both here and in onResume, and stopped both in onPause and
        // onStop.
        newsMarquee.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        newsMarquee.stopFlipping();
    }

    private void requestHospitalInfo() {
        // Nothing is sent when the database has no user info. The hospital id is read from the
        // database, not from CustomApplication.
        if (DbDataManager.getInstance(activity).getUserInfo() != null) {
            MinVersionUploadBean bean = new MinVersionUploadBean();
            bean.setIs_min(2);
            bean.setHospital_id(DbDataManager.getInstance(activity).getUserInfo().getHospital_id());
            ApiClient.getInstance(activity).getHospitalInfo(bean, 1);
        }
    }

    private void initFunctionGrid(int spaceItem, RecyclerView functionEntry) {
        // The adapter starts with null data. Event 111 fills it through setData, laid out four
        // items per row.
        serviceAdapter = new HomePageConfigAdapter(activity, null);
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        functionEntry.setLayoutManager(manager);
        functionEntry.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String bean) {
                LogUtil.i(true, tag, "HomePageFrag: onItemClick: [nnnnnnnnn]=" + bean);
                try {
                    // The item bean is a service type as a string. A non-numeric value throws, and
                    // the catch below only logs it, so nothing opens.
                    int type = Integer.parseInt(bean);
                    // Type 0 is logged as a coupon click and every other type as a function click.
                    UMengUtil.toUMeng(activity, type != 0 ? "click_function" : "click_coupon", "home_index");
                    // A toast is shown only when the type is not in the adapter's service types
                    // and it has no stored entry or its stored entry has service_open "0".
                    YijiaEnterBean entry = DbDataManager.getInstance(activity).getEntryByType(type + "");
                    if (!serviceAdapter.getServiceTypes().contains(bean) &&
                            (entry == null || entry.getService_open().equals("0"))) {
                        showToastRes(R.string.ningsuozaideyiyuanzaiweikaitongcigongneng);
                    } else {
                        // Example: bean "13" is in the adapter's service types, so the first test
                        // is false and ActUtil(13) opens the screen whatever its stored entry
                        // says.
                        new ActUtil(type).openAct(activity, "");
                    }
                } catch (Exception e) {
                    LogUtil.i(true, tag, "HomePageFrag: onItemClick: [position, bean]=" + e);
                }
            }
        });
    }

    private void updateHongDianIndicator() {
        // With no bean yet, the indicator keeps its current state. An unRead value of "1" focuses
        // position 0; any other value, including null, sets -1.
        if (hongDian != null) {
            String unRead = hongDian.getUnRead();
            if (unRead != null && unRead.equals("1")) {
                hongDianIndicator.setFocus(0);
            } else {
                hongDianIndicator.setFocus(-1);
            }
        }
    }

    public void setHongDian(HongDianBean hongDian) {
        this.hongDian = hongDian;
    }


    @Override
    public void onEventMainThread(HttpMessage2 event) {
        if (event.success) {
            switch (event.event) {
                case 111:
                    dismissProgress();
                    emptyView.setVisibility(View.GONE);
                    homePage = (HomePageBean) event.data;
                    mainLayout.setVisibility(View.VISIBLE);
                    LogUtil.i(true, tag, "HomePageFrag: onEventMainThread: [apiMessage]=" + homePage);
                    // Each section is hidden when its list is null or empty and shown otherwise,
                    // so a reload can hide a section it showed before.
                    if (homePage != null) {
                        if (homePage.getBanner() != null) {
                            int size = homePage.getBanner().size();
                            if (size == 0) {
                                topBanner.setVisibility(View.GONE);
                            } else {
                                topBanner.setVisibility(View.VISIBLE);
                                topViewPager.setBeans(homePage.getBanner(), refreshing);
                            }
                        } else {
                            topBanner.setVisibility(View.GONE);
                        }
                        if (homePage.getConf_info() != null) {
                            if (homePage.getConf_info().getN_service_type().size() != 0) {
                                functionEntryLayout.setVisibility(View.VISIBLE);
                                serviceAdapter.setData(homePage.getConf_info().getN_service_type());
                                checkServiceTypes();
                            } else {
                                functionEntryLayout.setVisibility(View.GONE);
                            }
                        } else {
                            functionEntryLayout.setVisibility(View.GONE);
                        }
                        if (homePage.getNews_info() != null) {
                            if (homePage.getNews_info().size() != 0) {
                                newsLayout.setVisibility(View.VISIBLE);
                                // Titles are copied in response order. Only the first item's url
                                // is used when the news row is clicked.
                                List<String> news = new ArrayList<>();
                                for (int i = 0; i < homePage.getNews_info().size(); i++) {
                                    news.add(homePage.getNews_info().get(i).getTitle());
                                }
                                newsMarquee.setDatas(news);
                            } else {
                                newsLayout.setVisibility(View.GONE);
                            }
                        } else {
                            newsLayout.setVisibility(View.GONE);
                        }
                        if (homePage.getBanner3() != null) {
                            int size = homePage.getBanner3().size();
                            if (size == 0) {
                                bottomBanner.setVisibility(View.GONE);
                            } else {
                                bottomBanner.setVisibility(View.VISIBLE);
                                bottomBannerPager.setBeans(homePage.getBanner3(), refreshing);
                            }
                        } else {
                            bottomBanner.setVisibility(View.GONE);
                        }
                        // This is the path for event 151 arriving before the home page. The case
                        // where the page loads first is handled under event 151.
                        if (noticeRequested) {
                            if (homePage.getNotice_info() != null
                                    && homePage.getNotice_info().getId() != null) {
                                if (noticeEnabled) {
                                    showNoticeDialog();
                                }
                            }
                        }
                    }

                    // Only a pull-started load finishes the refresh animation. The flag is cleared
                    // first so that later loads, such as event 117, do not finish it again.
                    if (refreshing) {
                        refreshing = false;

                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                    }
                    break;
                case 71:
                    hongDian = (HongDianBean) event.data;
                    updateHongDianIndicator();
                    break;
                case 35:
                    // The scene code travels in mOther[0], and loadMessage requests scene 1. Any
                    // other scene returns from the whole method without touching the weather
                    // views.
                    int scene = (int) event.mOther[0];
                    if (scene != 1) {
                        return;
                    }
                    WeatherBean weatherBean = (WeatherBean) event.data;
                    // Example: title T, degree_e 5, degree_s 12 produces the prefix then
                    // "T，5℃-12℃". degree_e is printed before degree_s.
                    StringBuilder text = new StringBuilder("今日天气：");
                    if (weatherBean != null) {
                        text.append(weatherBean.getWeat_title() + "，");
                        text.append(weatherBean.getDegree_e());
                        text.append("℃");
                        text.append("-");
                        text.append(weatherBean.getDegree_s()).append("℃");
                        ImageLoader2.displayImage(weatherBean.getImg(), weatherIcon);
                    } else {
                        text.append("未知");
                    }
                    weatherText.setText(text);
                    break;
            }
        } else {
            switch (event.event) {
                case 111:
                    dismissProgress();
                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                    }
                    // A failure before any successful load shows the empty view. After one, the
                    // last content stays on screen.
                    if (homePage == null) {
                        emptyView.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.GONE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 35:
                    // The failure branch does not read mOther, so a failed weather request of any
                    // scene resets the line to unknown.
                    weatherText.setText("今日天气：未知");
                    break;
            }
        }
    }

    private void showNoticeDialog() {
        // The flag is cleared before the dialog is built, so a second trigger from either event
        // path shows nothing.
        noticeEnabled = false;
        SystemMessageDialog messageDialog = new SystemMessageDialog(activity);
        messageDialog.setData(homePage.getNotice_info());
        messageDialog.show();
    }

    private void checkServiceTypes() {
        List<String> n_service_type = homePage.getConf_info().getN_service_type();
        if (n_service_type != null && n_service_type.size() != 0) {
            if (n_service_type.contains("50")) {

            }
        }
    }

    private void loadMessage() {
        LogUtil.i(true, tag, "loadMessage: =");
        // The request is built from CustomApplication's userInfo and always asks for page "1". The
        // response arrives as event 111.
        AddressListRequest request = new AddressListRequest();
        request.setUser_id(CustomApplication.getInstance().userInfo.getId());
        request.setN_page("1");
        request.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
        request.setUser_type(CustomApplication.getInstance().userInfo.getUser_type());
        ApiClient.getInstance(activity).getHomePage(request);
        // The weather line (event 35, scene 1) is loaded with the home page.
        ApiClient.getInstance(activity).getWeather(new BaseUploadBean(), 1);
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Event 117 reloads, 134 marks a return from the personal screen, 141 redraws the grid,
        // 118 replaces the sub-hospital list, 146 selects a hospital, 148 replaces the unlocated
        // entry and 151 asks for the notice.
        LogUtil.i(true, tag, "HomePageFrag: onEventMainThread: VIEW_SHOW_INDEX_GUIDE=" + event.event);
        switch (event.event) {
            case 117:
                loadMessage();
                break;
            case 134:
                fromPersonal = true;
                break;
            case 141:
                serviceAdapter.notifyDataSetChanged();
                break;
            case 118:
                // The popup list is rebuilt only if the popup already exists and at least two
                // hospitals arrived. loadServiceNames runs in every case.
                subHospitals = (List<HospitalChildBean>) event.data;
                if (subHospitals != null && subHospitals.size() >= 2) {
                    if (hospitalPopup != null) {
                        hospitalPopup.setHospitals(buildHospitalList());
                    }
                }
                serviceAdapter.loadServiceNames();
                break;
            case 146:
                selectedHospital = (HospitalChildBean) event.data;
                // The chosen hospital becomes the title and is taken out of the popup list.
                // onClick removes it again before each showing.
                hospitalName.setText(selectedHospital.getName());
                if (hospitalPopup != null) {
                    hospitalPopup.removeHospital(selectedHospital);
                }
                break;
            case 148:
                // Because buildHospitalList reads this field, later list builds also use the new
                // bean, not only the open popup.
                unlocatedHospital = (HospitalChildBean) event.data;
                if (hospitalPopup != null) {
                    hospitalPopup.setSelectedHospital(unlocatedHospital);
                }
                break;
            case 151:
                // The flag is kept even when no page has loaded yet, so the event 111 handler can
                // show the notice later.
                noticeRequested = true;
                if (homePage != null) {
                    if (homePage.getNotice_info() != null
                            && homePage.getNotice_info().getId() != null) {
                        if (noticeEnabled) {
                            showNoticeDialog();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fhp_reserver_entry:
                // The reservation screen opens only when the stored entry of type "13" exists and
                // its service_open is not "0".
                YijiaEnterBean mBean = DbDataManager.getInstance(activity).getEntryByType("13");
                if (mBean == null || mBean.getService_open().equals("0")) {
                    showToastRes(R.string.ningsuozaideyiyuanzaiweikaitongcigongneng);
                } else {
                    startActivityOf(ReserveStoreAct.class, false);
                }
                break;
            case R.id.fhp_coupons_entry:
                // This opens the same type 0 target that a grid item with bean "0" would open.
                new ActUtil(0).openAct(activity, "");
                break;
            case R.id.fhp_news:
                if (homePage != null) {
                    if (homePage.getNews_info() != null) {
                        if (homePage.getNews_info().size() != 0) {
                            Intent intent = new Intent();
                            Bundle data = new Bundle();
                            // Only the first news item's url_list is sent. The "data" extra
                            // carries the name of the bundle key that holds it.
                            data.putString("hospital_nes", homePage.getNews_info().get(0).getUrl_list());
                            intent.putExtras(data);
                            intent.putExtra("data", "hospital_nes");
                            startIntentTo(intent, InformationH5Act.class, true);
                        }
                    }
                }
                break;
            case R.id.fhp_message:
                UMengUtil.toUMeng(activity, "click_massage", "home_index");
                startActivityOf(MessageAct.class, false);
                break;
            case R.id.fhp_scan:
                scanQrCode();
                break;
            case R.id.fhp_hospital_name:
                // The popup is built once with the list as it stands at that moment. Later changes
                // reach it through events 118, 146 and 148.
                if (hospitalPopup == null) {
                    hospitalPopup = new HospitalPopupWindow(activity, buildHospitalList());
                }
                hospitalPopup.removeHospital(selectedHospital);
                hospitalPopup.showAsDropDown(titleLayout);
                break;
        }
    }

    // Fixed entries (nearest, unlocated, all) followed by the sub-hospitals
    private List<HospitalChildBean> buildHospitalList() {
        // This local list has the same name as the field. this.subHospitals refers to the field.
        // Example: with two sub-hospitals the result has five entries, the three fixed ones first.
        List<HospitalChildBean> subHospitals = new ArrayList<>();
        HospitalChildBean bean;
        bean = new HospitalChildBean();
        bean.setName(activity.getResources().getString(R.string.zuijinyiyuan));
        subHospitals.add(bean);
        subHospitals.add(unlocatedHospital);
        bean = new HospitalChildBean();
        bean.setName(activity.getResources().getString(R.string.quanbuyiyuan));
        subHospitals.add(bean);

        subHospitals.addAll(this.subHospitals);
        return subHospitals;
    }

    private void scanQrCode() {
        // PermissionUtils is created on the first scan and reused. Only the CAMERA permission is
        // checked, success opens QrScanAct, and a failure does nothing.
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils(activity, new PermissionUtils.PerListener() {
                @Override
                public void onPermissionSuccess() {
                    startActivityOf(QrScanAct.class, false);
                }

                @Override
                public int continuePermissionRequest() {
                    return R.string.request_camera_permission;
                }

                @Override
                public void onPermissionFail() {

                }
            }, Manifest.permission.CAMERA);
        }
        permissionUtils.checkPermission();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Without application user info, nothing is requested and refreshing stays false, so event
        // 111 handling never calls refreshFinish for this pull.
        if (CustomApplication.getInstance().userInfo != null) {
            refreshing = true;
            loadMessage();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is dismissed and released with the fragment. A new instance would build its
        // own on the next hospital click.
        if (hospitalPopup != null) {
            hospitalPopup.dismiss();
            hospitalPopup = null;
        }
    }
}
