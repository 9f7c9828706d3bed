/*
 * Shows a canteen menu in two linked lists: meal groups on the left and their dishes on the right
 * under sticky group headers. loadData sends the menu request, and the event 13 response arrives
 * in onEventMainThread, which drops groups without dishes and gives the same list to both
 * adapters. Tapping a left group sums the dish counts of the earlier groups to get a flat
 * right-hand position and scrolls there. Scrolling the right list by hand selects the group that
 * owns its first visible row. initViews must run before loadData and initListeners, because both
 * use the adapters it creates.
 */
package com.peltania.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.activity.CanteenDishDetailAct;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.CanteenMealLeftCycleAdapter;
import com.peltania.adapter.CanteenMealRightAdapter2;
import com.peltania.application.CustomApplication;
import com.peltania.bean.CanteenBean;
import com.peltania.bean.CanteenMealBean;
import com.peltania.bean.CanteenMealListBean;
import com.peltania.bean.ItemDishInfo;
import com.peltania.bean.ReservationNoticeBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.request.CanteenListUploadBean;
import com.peltania.utils.NetUtil;
import com.peltania.utils.UMengUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DishsFrag extends FragBase {

	private final String TAG = DishsFrag.class.getSimpleName();

	/**
	 * Read from the host activity's "data" extra, then handed to the right adapter and to the dish
	 * detail screen under "yijia".
	 */
	YijiaEnterBean yijiaEnter;
	/**
	 * Sent as n_page and not changed anywhere in this class, so each request asks for page 1.
	 */
	private int page = 1;
	private LinearLayoutManager leftLayoutManager;
	private RelativeLayout emptyView;
	/**
	 * Pixel height taken off a row's top when aligning it, so the row sits just below the sticky
	 * header instead of behind it.
	 */
	private int headerHeight;
	/** 防止滚动时触发 选中左边的listView*/
	private boolean ignoreScroll;
	private LinearLayoutManager rightLayoutManager;
	/**
	 * Set when the target row was below the visible area; the next onScrolled call finishes the
	 * alignment.
	 */
	private boolean pendingScroll = false;
    /**
     * Null until the first successful response; the failure branch uses that null to decide
     * whether to show the empty view.
     */
    List<CanteenMealBean> mealList;
	private String type;
	CanteenMealLeftCycleAdapter leftAdapter;
	/**
	 * Starts at 0, so selecting group 0 before any other group is ignored by selectGroup.
	 */
	int currentGroup;
	RecyclerView leftRecycler;
	RecyclerView rightRecycler;
	BaseRecyclerAdp.OnItemClickListener itemClickListener;
	public CanteenMealRightAdapter2 rightAdapter;

	/**
	 * Flat index into the right list, shared by scrollToGroup, scrollToMealPosition and the
	 * pending step in onScrolled.
	 */
	private int targetPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = View.inflate(activity, R.layout.frag_dishs, null);
		rightRecycler = (RecyclerView) contentView.findViewById(R.id.acl_right_listview);
		emptyView = (RelativeLayout) contentView.findViewById(R.id.acl_empty);
		leftRecycler = (RecyclerView) contentView.findViewById(R.id.acl_listviewv);
		Intent intent = activity.getIntent();
		yijiaEnter = (YijiaEnterBean) intent.getSerializableExtra("data");
		type = intent.getStringExtra("type");
		LogUtil.i(true, TAG, "DishsFrag: onCreateView: [000000]=" + yijiaEnter);
		initViews();
		loadData();
		initListeners();
		// getDimension returns pixels as a float; the cast truncates it.
		headerHeight = (int) activity.getResources().getDimension(R.dimen.canteen_right_item_top_height);
		return contentView;
	}

	@Override
	public void onEventMainThread(HttpMessage2 apiMessage) {
		// Progress is dismissed for every HttpMessage2, whatever its event or outcome.
		dismissProgress();
		if (apiMessage.success) {
			if (apiMessage.event == 13) {
				CanteenBean canteenBean = (CanteenBean) apiMessage.data;
				if (canteenBean == null) {
					return;
				}
				ReservationNoticeBean notice = canteenBean.getReservation_notice();
				mealList = canteenBean.getNav_info();
                LogUtil.i(true, TAG, "DishsFrag: onEventMainThread: [apiMessage]=" + mealList);
                // Starts true, so a list with no groups, or with only empty groups, shows the
                // empty view.
                boolean empty = true;
				if (mealList == null) {
					showEmpty(true);
				} else {
					// Removing through the iterator lets empty groups be deleted during the loop.
					// For example, groups with 2, 0 and 3 dishes become two groups, and empty
					// turns false.
					Iterator<CanteenMealBean> it = mealList.iterator();
					while (it.hasNext()) {
						CanteenMealBean next = it.next();
						List<CanteenMealListBean> dishs = next.getMenu_list();
						if (dishs == null || dishs.size() <= 0) {
							it.remove();
						} else {
							empty = false;
						}
					}
					leftAdapter.setData(mealList);
					rightAdapter.setMealData(mealList, notice);
					showEmpty(empty);
				}
			}
		} else if (apiMessage.event == 13) {
			if (mealList == null) {
				showEmpty(true);
			}
		}
	}

	/**
	 * Showing empty posts event 144 and resets both lists. Hiding it only changes visibility and
	 * leaves the adapters as they are.
	 */
	private void showEmpty(boolean show) {
		if (show) {
			postEvent(new EventMessage(144, null));
			rightAdapter.setMealData(new ArrayList<CanteenMealBean>(), new ReservationNoticeBean());
			leftAdapter.setData((List<CanteenMealBean>) null);
		}
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onEventMainThread(EventMessage eventMessage) {
		switch (eventMessage.event) {
			// Events 70 and 71 both pass an ItemDishInfo to updateCart; event 131 clears the right
			// adapter's cart.
			case 70:
				ItemDishInfo item1 = (ItemDishInfo) eventMessage.data;
				rightAdapter.updateCart(item1);
				break;
			case 71:
				ItemDishInfo item2 = (ItemDishInfo) eventMessage.data;
				rightAdapter.updateCart(item2);
				break;
			case 131:
				rightAdapter.clearCart();
				break;
			default:
				break;
		}
	}

	void loadData() {
		// Without a connection, the empty view and a toast are shown and no request is sent;
		// nothing here retries.
		if (NetUtil.isConnect(activity)) {
			showProgress();
			requestDishes();
		} else {
			emptyView.setVisibility(View.VISIBLE);
			showToastRes(R.string.wangluolianjieshibai);
		}
	}

	private void requestDishes() {
		// The hospital, user type and type_id parameters all come from the application's user info
		// and the intent.
		if (CustomApplication.getInstance().userInfo != null) {
			CanteenListUploadBean bean = new CanteenListUploadBean();
			bean.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
			bean.setN_page("" + page);
			bean.setType_id(type);
			bean.setUser_type(CustomApplication.getInstance().userInfo.getUser_type());
			ApiClient.getInstance(activity).getMenuNav(bean);
		}
	}


	private void initViews() {
		// mealList is still null here; the left adapter gets real data later through setData.
		leftAdapter = new CanteenMealLeftCycleAdapter(activity, mealList);
		rightLayoutManager = new LinearLayoutManager(activity);
		leftLayoutManager = new LinearLayoutManager(activity);
		leftRecycler.setLayoutManager(leftLayoutManager);
		leftRecycler.setAdapter(leftAdapter);
		rightAdapter = new CanteenMealRightAdapter2(activity, type);
		rightAdapter.setEnterInfo(yijiaEnter);
		StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(rightAdapter);
		rightRecycler.addItemDecoration(decoration);
		rightRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// While a tap-driven scroll is running, this is skipped so the tapped group stays
				// selected.
				if (!ignoreScroll) {
					int firstVisible = rightLayoutManager.findFirstVisibleItemPosition();
					int group = rightAdapter.headerIndexOf(firstVisible);
					selectGroup(group);
				}
				if (pendingScroll) {
					// 带有换行动画的位移，需要在次调用一次计算偏移量 并滚动
					pendingScroll = false;
					// Converts the flat target position into a child index, counting from the
					// first visible row. For example, target 12 with first visible 9 gives child
					// 3. The bounds check skips the step if the row is still off screen.
					int n = targetPosition - rightLayoutManager.findFirstVisibleItemPosition();
					if (n >= 0 && n < rightRecycler.getChildCount()) {
						View child = rightRecycler.getChildAt(n);
						int top = child.getTop();
						top -= headerHeight;
						rightRecycler.scrollBy(0, top);
					}
				}
			}
		});
		rightRecycler.setLayoutManager(rightLayoutManager);
		rightRecycler.setAdapter(rightAdapter);
	}

	/***
	 * 右边条目的滚动条目滑动到第position个条目
	 * 
	 * @param position
	 */
	private void scrollToMealPosition(int position) {
		// There are three cases. With rows 4 to 9 visible, position 2 uses scrollToPosition;
		// position 7 scrolls by the top of child 3 minus headerHeight; position 15 is first
		// brought into view, and onScrolled then aligns it.
		int firstPos = rightLayoutManager.findFirstVisibleItemPosition();
		int lastPos = rightLayoutManager.findLastVisibleItemPosition();
		if (position <= firstPos) {
			rightRecycler.scrollToPosition(position);
		} else if (position <= lastPos) {
			int n = position - firstPos;
			View child = rightRecycler.getChildAt(n);
			int top = child.getTop();
			top -= headerHeight;
			rightRecycler.scrollBy(0, top);
		} else {
			rightRecycler.scrollToPosition(position);
			targetPosition = position;
			pendingScroll = true;
		}
	}

	/**
	 * 滚动右边条目到第X组
	 * @param group
	 */
	private void scrollToGroup(int group) {
		// The right list has one row per dish, so a group starts after all dishes of the groups
		// before it. For example, sizes 3, 5 and 2 with group 2 give 3+5=8.
		targetPosition = 0;
		for (int i = 0; i < group; i++) {
			int n = rightAdapter.mealList.get(i).getMenu_list().size();
			targetPosition += n;
		}
		scrollToMealPosition(targetPosition);
	}

	private void selectGroup(int group) {
		// The guard stops every scroll event from resetting the left adapter's selection.
		if (currentGroup != group) {
			currentGroup = group;
			leftAdapter.setSelected(group);
		}
	}

	private void initListeners() {
		itemClickListener = new BaseRecyclerAdp.OnItemClickListener<CanteenMealBean>() {

			@Override
			public void onItemClick(final int position, final CanteenMealBean bean) {
				LogUtil.i(true, TAG, "DishsFrag: onItemClick: [position, bean]content1=" + position + "   content2=" + bean);
				// The flag is set before scrolling, so the onScrolled calls this scroll causes
				// cannot change the selection; it is cleared 300 ms later on this thread's
				// Handler.
				ignoreScroll = true;
				selectGroup(position);
				scrollToGroup(position);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// 点击引起的滚动结束后，恢复右边滚动时选中左边
						ignoreScroll = false;
					}
				}, 300);
			}
		};
		leftAdapter.setOnItemClickListener(itemClickListener);
		rightAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<CanteenMealListBean>() {

			@Override
			public void onItemClick(int position, CanteenMealListBean bean) {
				UMengUtil.toUMeng(activity, "click_rice", "food_result");
				Intent intent = new Intent(activity, CanteenDishDetailAct.class);
				// The two bundles use different keys, so putExtras merges both into the intent
				// alongside "data".
				Bundle b = new Bundle();
				b.putSerializable("dt", CustomApplication.getInstance().shoppingCar.mItemDishInfo);
				intent.putExtras(b);
				Bundle bundle = new Bundle();
				bundle.putSerializable("yijia", yijiaEnter);
				intent.putExtras(bundle);
				intent.putExtra("data", bean);
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// orderable is set back to true each time the screen resumes.
		rightAdapter.orderable = true;
	}
}
