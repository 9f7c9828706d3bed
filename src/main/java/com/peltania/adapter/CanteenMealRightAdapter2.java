/*
 * Shows the dishes of a canteen menu as one flat list with sticky section headers, and lets the
 * user add or remove dishes in a cart held on the CustomApplication singleton. setMealData
 * flattens each CanteenMealBean's menu list into the adapter items in order, and headerIndexOf
 * maps a flat position back to its section by summing section sizes. The cart is tagged with a
 * meal type, and any add, remove or update made under a different mealType first empties it.
 * setEnterInfo sets mealType and creates the cart if none exists, so it needs to run before rows
 * are bound. Adding is limited by a booking time window for order type "13", by stock and by the
 * orderable flag.
 */
package com.peltania.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltania.R;
import com.peltania.activity.CanteenLinked2Act;
import com.peltania.application.CustomApplication;
import com.peltania.bean.CanteenMealBean;
import com.peltania.bean.CanteenMealListBean;
import com.peltania.bean.ItemDishInfo;
import com.peltania.bean.ReservationNoticeBean;
import com.peltania.bean.ShoppingCarListBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.event.EventMessage;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.AnimationUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.ToastUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.view.TextViewEh;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CanteenMealRightAdapter2 extends BaseRecyclerAdp<CanteenMealListBean, CanteenMealRightAdapter2.MealItemHolder> implements StickyRecyclerHeadersAdapter<CanteenMealRightAdapter2.HeaderHolder> {
    /**
     * Sections behind both the flattened items and the headers; headerIndexOf and
     * onBindHeaderViewHolder read it, so setMealData must have set it before headers are drawn.
     */
    public List<CanteenMealBean> mealList;
    /**
     * Compared against the cart's type to decide whether the cart contents belong to this menu; a
     * value of 4 also switches which text is shown as the description.
     */
    int mealType;
    /**
     * Checked by both click handlers; while false, taps still record analytics but never change
     * the cart. It defaults to false.
     */
    public boolean orderable;
    /**
     * Booking window used for order type "13"; it stays null until setMealData runs.
     */
    private ReservationNoticeBean reservation;
    private final String tag = CanteenMealRightAdapter2.class.getSimpleName();
    public CanteenMealRightAdapter2(Context context,String orderType) {
        super(context);
        items = new ArrayList<>();
        this.orderType = orderType;
    }

    private String orderType;
    YijiaEnterBean enterInfo;

    public void setEnterInfo(YijiaEnterBean enterInfo) {
        this.enterInfo = enterInfo;
        // Integer.parseInt throws NumberFormatException if the type string is not an integer.
        mealType = Integer.parseInt(this.enterInfo.getType());
        // An existing cart keeps its own type here, so items from another meal type stay until a
        // mismatch is met in updateCart or a click handler.
        if (CustomApplication.getInstance().shoppingCar == null) {
            CustomApplication.getInstance().shoppingCar = new ShoppingCarListBean();
            CustomApplication.getInstance().shoppingCar.setType(mealType);
        }
    }

    /**
     * Stores the dish under its id, replacing any entry with that id, then removes it again when
     * its count is 0, so the cart never keeps zero-count entries.
     */
    public void updateCart(ItemDishInfo dishBean) {
        // A cart from another meal type is emptied before this dish is stored.
        if (CustomApplication.getInstance().shoppingCar.getType() != mealType) {
            CustomApplication.getInstance().shoppingCar.setType(mealType);
            CustomApplication.getInstance().shoppingCar.mItemDishInfo.clear();
        }
        CustomApplication.getInstance().shoppingCar.mItemDishInfo.put(dishBean.getId(), dishBean);
        if (dishBean.getNum() == 0) {
            CustomApplication.getInstance().shoppingCar.mItemDishInfo.remove(dishBean.getId());
        }
        notifyDataSetChanged();
    }

    public void setMealData(List<CanteenMealBean> list, ReservationNoticeBean reservationTime) {
        this.mealList = list;
        // Empties the item list in place before refilling it from the new sections.
        items.removeAll(items);
        addMenuItems(mealList);
        this.reservation = reservationTime;
        // For order type "13" the cart is emptied when the current time is outside the booking
        // window, so earlier selections don't carry over.
        if (orderType.equals("13")) {
            // Any exception, including one from a null reservation or an unparseable time, is
            // swallowed here and leaves the cart as it was.
            try {
                // Times are formatted as yyyyMMddHHmmss and parsed as longs; that format runs from
                // the most to the least significant field, so numeric order matches time order.
                // time1 is the window end, time2 is now and time3 is the window start.
                long time1 = Long.parseLong(DateTimeUtil.toTimePhpToJava(reservation.getBook_time_two(), "yyyyMMddHHmmss"));
                long time2 = Long.parseLong(DateTimeUtil.getTimeYMDHMS());
                long time3 = Long.parseLong(DateTimeUtil.toTimePhpToJava(reservation.getBook_time_one(), "yyyyMMddHHmmss"));
                LogUtil.i(true, tag, "CanteenMealRightAdapter2: clickAdd: [holder, dishBean]=" + "time1=" + time1 + "  time2=" + time2 + "  time3=" + time3);
                // Now after the end, or now before the start, resets the cart; a time equal to
                // either bound counts as inside the window.
                if (time2 - time1 > 0) {
                    CustomApplication.getInstance().shoppingCar.resetData();
                } else if (time2 - time3 < 0) {
                    CustomApplication.getInstance().shoppingCar.resetData();
                }
            }catch (Exception e){

            }

        }

    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_canteen);
    }

    /**
     * Appends each section's menu list in order, so item positions run section by section, which
     * is the layout headerIndexOf assumes. It does not clear items first, which is why setMealData
     * empties them before calling it.
     */
    public void addMenuItems(List<CanteenMealBean> list) {
        for (CanteenMealBean bean : list) {
            if (items != null) {
                items.addAll(bean.getMenu_list());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(MealItemHolder holder, CanteenMealListBean item, int pos, int viewType) {
        // Listeners are set again on every bind, so a recycled holder acts on the dish it now
        // shows.
        bindMealView(holder, item);
        bindAddClick(holder, item);
        bindReduceClick(holder, item);

    }

    @Override
    public MealItemHolder createHolder(BaseAdapterEh holder, int pos) {
        return new MealItemHolder(holder, pos);
    }

    public class MealItemHolder extends ViewHolder {


        TextView nameView, priceView, countView, descView, sellOutView;
        ImageView addView;
        ImageView delView;
        ImageView photoView;

        public MealItemHolder(BaseAdapterEh holder, int position) {
            super(holder, position);
            nameView = (TextView) holder.findView(R.id.ibk_name);
            sellOutView = (TextView) holder.findView(R.id.ibk_sellout_tv);
            descView = (TextView) holder.findView(R.id.ibk_discrption);
            priceView = (TextView) holder.findView(R.id.ibk_price);
            countView = (TextView) holder.findView(R.id.ibk_dish_num);
            addView = (ImageView) holder.findView(R.id.ibk_add);
            delView = (ImageView) holder.findView(R.id.ibk_del);
            photoView = (ImageView) holder.findView(R.id.ibk_photo);


        }
    }

    private void bindMealView(MealItemHolder holder, CanteenMealListBean dishBean) {
        holder.priceView.setText("￥" + dishBean.getMenu_price());
        ImageLoader2.displayImage(dishBean.getMenu_thumb(), holder.photoView);
        holder.nameView.setText(dishBean.getMenu_name());
        // A dish counts as sold out when its stock string is empty or parses to 0 or less. The
        // sold-out label then shows, the add button becomes INVISIBLE, which keeps its space so
        // the row doesn't shift, and the price is greyed. A non-numeric stock string makes
        // parseInt throw.
        if (AbStrUtil.isEmpty(dishBean.getNumber()) || Integer.parseInt(dishBean.getNumber()) <= 0) {
            holder.sellOutView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.INVISIBLE);
            holder.priceView.setTextColor(context.getResources().getColor(R.color.sellout_textcolor_));
        } else {
            holder.sellOutView.setVisibility(View.GONE);
            holder.addView.setVisibility(View.VISIBLE);
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_10_text));

        }

        // Cart entries are read only when the cart's type matches mealType; otherwise the dish is
        // shown as not in the cart.
        ItemDishInfo dishInfo = null;
        if (CustomApplication.getInstance().shoppingCar.getType() == mealType) {
            dishInfo = CustomApplication.getInstance().shoppingCar.mItemDishInfo.get(dishBean.getId());
        }
        // With no entry, or an entry whose count is 0, the count and the reduce button are hidden;
        // the count text is reset to "0" only when there is no entry.
        if (dishInfo == null) {
            holder.countView.setText("0");
            holder.countView.setVisibility(View.GONE);
            holder.delView.setVisibility(View.GONE);
        } else {
            if (dishInfo.getNum() > 0) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.delView.setVisibility(View.VISIBLE);
                holder.countView.setText(dishInfo.getNum() + "");
            } else {
                holder.countView.setVisibility(View.GONE);
                holder.delView.setVisibility(View.GONE);
            }
        }
        // Meal type 4 shows the menu items text as the description; every other type shows the
        // remark.
        if (mealType == 4) {
            holder.descView.setText(dishBean.getMenu_items());
        } else {
            holder.descView.setText(dishBean.getRmark());
        }
    }

    private void bindReduceClick(final MealItemHolder holder, final CanteenMealListBean dishBean) {
        holder.delView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Analytics is recorded before the orderable check, so taps are counted even while
                // ordering is off.
                UMengUtil.toUMeng(context,"click_reduce","food_result");

                if (!orderable) {
                    return;
                }
                // A meal-type switch empties the cart, after which the lookup below finds nothing
                // and the tap changes nothing more.
                if (CustomApplication.getInstance().shoppingCar.getType() != mealType) {
                    CustomApplication.getInstance().shoppingCar.setType(mealType);
                    CustomApplication.getInstance().shoppingCar.mItemDishInfo.clear();
                }
                // Tapping reduce on a dish that is not in the cart changes nothing and skips the
                // redraw.
                ItemDishInfo dishInfo = CustomApplication.getInstance().shoppingCar.mItemDishInfo.get(dishBean.getId());
                if (dishInfo != null) {
                    int num;
                    // The value deleteNum returns decides the outcome. Zero or more posts event 69
                    // with the price when the price is non-empty; 0 then removes the entry and
                    // anything higher stores it again. A negative value removes the entry without
                    // posting.
                    num = dishInfo.deleteNum();
                    if (num >= 0) {
                        String price = dishBean.getMenu_price();
                        if (!AbStrUtil.isEmpty(price)) {
                            EventBus.getDefault().post(new EventMessage(69, price));
                        }
                        if (num == 0) {
                            CustomApplication.getInstance().shoppingCar.mItemDishInfo.remove(dishInfo.getId());
                        } else {
                            CustomApplication.getInstance().shoppingCar.mItemDishInfo.put(dishInfo.getId(), dishInfo);
                        }
                    } else {
                        CustomApplication.getInstance().shoppingCar.mItemDishInfo.remove(dishInfo.getId());
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void bindAddClick(final MealItemHolder holder, final CanteenMealListBean dishBean) {
        holder.addView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UMengUtil.toUMeng(context,"click_add","food_result");

                // The add handler runs in this order: analytics, the booking window for type "13"
                // only, orderable, stock, meal-type sync, then the increment.
                if (orderType.equals("13")) {
                    try {
                        // This is the same window test as in setMealData. Now after the end time
                        // shows one message, now before the start shows another, and either one
                        // stops the add. Any exception, such as one from a null reservation or an
                        // unparseable time, also stops it silently.
                        long time1 = Long.parseLong(DateTimeUtil.toTimePhpToJava(reservation.getBook_time_two(), "yyyyMMddHHmmss"));
                        long time2 = Long.parseLong(DateTimeUtil.getTimeYMDHMS());
                        long time3 = Long.parseLong(DateTimeUtil.toTimePhpToJava(reservation.getBook_time_one(), "yyyyMMddHHmmss"));
                        LogUtil.i(true, tag, "CanteenMealRightAdapter2: clickAdd: [holder, dishBean]=" + "time1=" + time1 + "  time2=" + time2 + "  time3=" + time3);
                        if (time2 - time1 > 0) {
                            showMessageDialog(R.string.yudingshijianyiguo);
                            return;
                        } else if (time2 - time3 < 0) {
                            showMessageDialog(R.string.yudingshijianweidao);
                            return;
                        }
                    }catch (Exception e){
                        return;
                    }

                }

                if (!orderable) {
                    return;
                }
                // An empty stock string, or stock of 0 or less, shows the low-stock toast and adds
                // nothing.
                String number = dishBean.getNumber();
                if (AbStrUtil.isEmpty(number)) {

                    ToastUtil.show(context, R.string.kucunbuzu, Toast.LENGTH_SHORT);
                    return;
                }
                int dishNum = Integer.parseInt(number);
                if (dishNum <= 0) {
                    ToastUtil.show(context, R.string.kucunbuzu, Toast.LENGTH_SHORT);
                    return;
                }
                if (CustomApplication.getInstance().shoppingCar.getType() != mealType) {
                    CustomApplication.getInstance().shoppingCar.setType(mealType);
                    CustomApplication.getInstance().shoppingCar.mItemDishInfo.clear();
                }
                ItemDishInfo dishInfo = CustomApplication.getInstance().shoppingCar.mItemDishInfo.get(dishBean.getId());
                // A dish not yet in the cart gets a new entry with count 1; stock is at least 1 at
                // this point, so the new count cannot exceed it.
                if (dishInfo == null) {
                    ItemDishInfo info = new ItemDishInfo();
                    info.setNum(1);
                    info.setDishBean(dishBean);
                    info.setId(dishBean.getId());
                    CustomApplication.getInstance().shoppingCar.mItemDishInfo.put(dishBean.getId(), info);
                } else {
                    // An existing entry grows only while it is below stock. With stock 3 and count
                    // 3, the tap shows the low-stock toast and returns; with count 2, the count
                    // becomes 3.
                    int num = dishInfo.getNum();
                    if (num >= dishNum) {
                        ToastUtil.show(context, R.string.kucunbuzu, Toast.LENGTH_SHORT);
                        LogUtil.i(true, tag, "CanteenMealRightAdapter: onClick: [num1]=" + num + "  num" + dishNum);
                        return;
                    }
                    dishInfo.addNum();
                    LogUtil.i(true, tag, "CanteenMealRightAdapter: onClick: [00000033333]=" + dishInfo.getNum());
                }
                // Event 68 and the fly-to-cart animation happen only when the dish has a price;
                // the cart has already changed either way.
                String price = dishBean.getMenu_price();
                if (!AbStrUtil.isEmpty(price)) {
                    EventBus.getDefault().post(new EventMessage(68, dishBean.getMenu_price()));
                    // The animation starts at the tapped button's window position and ends at the
                    // host activity's dish count view, so it runs only when the context is a
                    // CanteenLinked2Act.
                    if (context instanceof CanteenLinked2Act) {
                        int[] addLoc = new int[2];
                        v.getLocationInWindow(addLoc);
                        AnimationUtil.playAnimation((CanteenLinked2Act) context, addLoc, ((CanteenLinked2Act) context).getDishNumView());
                    }
                }
                // Redraws every row so that counts and reduce buttons match the cart.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows a one-button dialog with the given string resource; tapping its button runs no extra
     * code.
     */
    private void showMessageDialog(int id) {
        DialogEh cancelOrderDialog = new DialogEh(context);
        cancelOrderDialog.setContent(id);
        cancelOrderDialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
            @Override
            public void onCancel(View v) {

            }
        });
        cancelOrderDialog.show();

    }


    /**
     * 清空购物袋
     */
    public void clearCart() {
        // Empties the shared cart without changing its type, then redraws so every count
        // disappears.
        CustomApplication.getInstance().shoppingCar.mItemDishInfo.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int pos) {
        // The sticky header library groups adjacent rows with equal ids under one header, so the
        // section index serves as the id.
        return headerIndexOf(pos);
    }

    /**
     * Index of the meal section that contains the item at the given position.
     */
    public int headerIndexOf(int position) {
        LogUtil.i(true, tag, "CanteenMealRightAdapter2:: [ssssss]=" + position);
        // Walks the sections, adding their sizes until the running total passes the position. With
        // sizes [3,2], position 2 returns 0; position 3 moves past the first section (count 3) to
        // index 1 and returns 1; position 4 also returns 1. Positions past the end get the last
        // index, and an empty mealList gives -1.
        int count = 0;
        int index = -1;
        for (int i = 0; i < mealList.size(); i++) {
            if (position < count) {
                return index;
            }
            // index advances before count, so each position is checked against the total of the
            // sections before the current one.
            index++;
            count = count + mealList.get(i).getMenu_list().size();
        }
        return index;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        TextViewEh titleView;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextViewEh) itemView.findViewById(R.id.textItem);
        }
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header views are inflated here directly rather than through the base adapter's layout
        // resource.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_canteenlinked_head, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int pos) {
        LogUtil.i(true, tag, "CanteenMealRightAdapter2: onBindHeaderViewHolder: [holder, position]=" + pos);
        // The header title is the nav name of the section that holds the row at pos.
        holder.titleView.setText(mealList.get(headerIndexOf(pos)).getM_nav_name());
    }
}
