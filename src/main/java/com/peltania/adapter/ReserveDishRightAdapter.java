/*
 * Displays a canteen's reservation menu as one flat list of dishes grouped under sticky headers,
 * and keeps a shopping cart in CustomApplication's shared shoppingCarMap. setData flattens the
 * menu lists of all groups into items, in group order, and keeps the groups so getSectionIndex can
 * map a flat position back to its group for headers and dividers. selectShop must run before rows
 * bind, because binding and the click handlers look up the cart stored under selectedCode. Adding
 * a dish is refused outside the reservation window or beyond stock, and it removes every other
 * shop's cart and posts event 68 with the price. Removing a dish posts event 69.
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
import com.peltania.activity.ReserveDishAct;
import com.peltania.application.CustomApplication;
import com.peltania.bean.CanteenMealBean;
import com.peltania.bean.CanteenMealListBean;
import com.peltania.bean.ItemDishInfo;
import com.peltania.bean.ReservationNoticeBean;
import com.peltania.bean.ShoppingCarListBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.event.EventMessage;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.AnimationUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.ToastUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ReserveDishRightAdapter extends BaseRecyclerAdp<CanteenMealListBean,ReserveDishRightAdapter.DishHolder> implements StickyRecyclerHeadersAdapter{
    /**
     * These are the groups last given to setData. getSectionIndex and the header binding walk
     * them, so they must be set before any row or header binds.
     */
    private List<CanteenMealBean> menuGroups;
    /**
     * This holds the booking window, book_time_one to book_time_two, which both setData and the
     * add button check against the current time.
     */
    private ReservationNoticeBean reservation;
    /**
     * This is the key of the current shop's cart in shoppingCarMap. selectedName is copied onto
     * each new cart entry along with it.
     */
    private int selectedCode;
    private String selectedName;
    public ReserveDishRightAdapter(Context context) {
        super(context);
        // items is replaced with an empty list here so that setData can clear it and refill it.
        items = new ArrayList<>();
        // The cart map is created only if it does not exist yet, as a TreeMap keyed by shop code.
        // It lives on the application object, so its contents are shared beyond this adapter.
        if (CustomApplication.getInstance().shoppingCarMap == null) {
            CustomApplication.getInstance().shoppingCarMap = new TreeMap<Integer, ShoppingCarListBean>();
        }

    }
    public List<CanteenMealBean> getMenuGroups() {
        return menuGroups;
    }

    public void selectShop(int code, String shopname) {
        selectedCode = code;
        selectedName = shopname;
        // An existing cart for this shop is kept as it is. A missing one is created with type 13,
        // which is the type that bindDish and the delete handler check.
        ShoppingCarListBean shoppingCar = CustomApplication.getInstance().shoppingCarMap.get(code);
        if (shoppingCar==null){
            ShoppingCarListBean shoppingCarListBean = new ShoppingCarListBean(13);
            CustomApplication.getInstance().shoppingCarMap.put(code,shoppingCarListBean);
        }
    }

    public void setData(List<CanteenMealBean> canteenMealBeen,ReservationNoticeBean reservation) {
        this.reservation = reservation;
        // items is cleared before addMenuItems appends, because addMenuItems itself never clears.
        items.clear();
        menuGroups = canteenMealBeen;
        addMenuItems(canteenMealBeen);
        // Both times are turned into yyyyMMddHHmmss numbers, and for such numbers numeric order
        // matches time order, so the sign of each difference shows which time is later. Event 131
        // is posted when now is after the end or before the start. Any exception, such as a parse
        // failure or a null reservation, is swallowed and no event is posted.
        try {
            long book_time_two = Long.parseLong(DateTimeUtil.toTimePhpToJava(this.reservation.getBook_time_two(), "yyyyMMddHHmmss"));
            long now = Long.parseLong(DateTimeUtil.getTimeYMDHMS());
            long book_time_one = Long.parseLong(DateTimeUtil.toTimePhpToJava(this.reservation.getBook_time_one(), "yyyyMMddHHmmss"));
            if (now - book_time_two > 0) {
                EventBus.getDefault().post(new EventMessage(131, ""));
            } else if (now - book_time_one < 0) {
                EventBus.getDefault().post(new EventMessage(131, ""));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Dishes are appended group after group, so group 0's dishes come first, then group 1's, and
     * so on. This order is what getSectionIndex relies on.
     */
    public void addMenuItems(List<CanteenMealBean> canteenMealBeen) {

        for (CanteenMealBean canteenMealBean : canteenMealBeen) {
            items.addAll(canteenMealBean.getMenu_list());
        }

        notifyDataSetChanged();
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_reserve_link_right);
    }

    @Override
    public void bindItem(DishHolder h, CanteenMealListBean canteenMealListBean, int position, int itemType) {
        bindDish(h, canteenMealListBean, position, itemType);
    }

    @Override
    public DishHolder createHolder(BaseAdapterEh eh, int viewType) {

        return createDishHolder(eh, viewType);
    }


    public void bindDish(DishHolder h, CanteenMealListBean canteenMealListBean, int position, int itemType) {
        h.priceText.setText("￥" + canteenMealListBean.getMenu_price());
        ImageLoader2.displayImage(canteenMealListBean.getMenu_thumb(), h.photoImage);
        h.nameText.setText(canteenMealListBean.getMenu_name());
        // Stock must be empty or an integer string. An empty, zero or negative value shows the
        // sold-out label and hides the add button. INVISIBLE keeps the button's space, so the row
        // layout does not shift.
        if (AbStrUtil.isEmpty(canteenMealListBean.getNumber()) || (Integer.parseInt(canteenMealListBean.getNumber()) <= 0)) {
            h.selloutText.setVisibility(View.VISIBLE);
            h.addImage.setVisibility(View.INVISIBLE);
            h.priceText.setTextColor(context.getResources().getColor(R.color.sellout_textcolor_));
        } else {
            h.selloutText.setVisibility(View.GONE);
            h.addImage.setVisibility(View.VISIBLE);
            h.priceText.setTextColor(context.getResources().getColor(R.color.color_10_text));
        }
        ItemDishInfo info = null;
        // This expects a cart under selectedCode, which selectShop creates. The dish count is read
        // only when that cart has type 13; otherwise info stays null and the row shows no count.
        if (CustomApplication.getInstance().shoppingCarMap.get(selectedCode).getType() == 13) {
            info = CustomApplication.getInstance().shoppingCarMap.get(selectedCode).mItemDishInfo.get(canteenMealListBean.getId());
        }

        // The count and the minus button appear only when the cart holds at least one of this
        // dish.
        if (info != null && info.getNum() > 0) {
            h.numText.setText(info.getNum() + "");
            h.deleteImage.setVisibility(View.VISIBLE);
            h.numText.setVisibility(View.VISIBLE);
        } else {
            h.numText.setText("0");
            h.deleteImage.setVisibility(View.GONE);
            h.numText.setVisibility(View.GONE);
        }
        h.contentText.setText(canteenMealListBean.getRmark());
        // The divider is shown only when the next row belongs to the same group. For groups of 3
        // and 2 dishes, positions 0, 1 and 3 get a divider, while 2, the end of group 0, and 4,
        // the last row, do not.
        if (position != getItemCount() - 1 && getSectionIndex(position) == getSectionIndex(position + 1)) {
            h.divider.setVisibility(View.VISIBLE);
        } else {
            h.divider.setVisibility(View.GONE);
        }
    }
    public DishHolder createDishHolder(BaseAdapterEh eh, int viewType) {
        return new DishHolder(eh,viewType);
    }

    public void clearCart() {
        Set<Map.Entry<Integer, ShoppingCarListBean>> entries = CustomApplication.getInstance().shoppingCarMap.entrySet();
        for (Map.Entry<Integer, ShoppingCarListBean> entrie : entries) {
            // Each shop's dish map is emptied, but the shop entries and their types are kept.
            entrie.getValue().mItemDishInfo.clear();
        }
        notifyDataSetChanged();
    }
    public class DishHolder extends ViewHolder implements View.OnClickListener {


        TextView nameText;
        TextView selloutText;
        TextView contentText;
        TextView priceText;
        TextView numText;
        ImageView photoImage;
        ImageView addImage;
        ImageView deleteImage;
        View divider;

        /**
         * Unlike the other holders, every view is looked up whatever the item type. This holder
         * handles its own clicks on the add and delete buttons.
         */
        public DishHolder(BaseRecyclerAdp<CanteenMealListBean, ReserveDishRightAdapter.DishHolder>.BaseAdapterEh<ReserveDishRightAdapter.DishHolder> eh, int itemType) {
            super(eh, itemType);
            nameText = eh.findView(R.id.irlr_name_tv);
            selloutText = eh.findView(R.id.irar_sellout_tv);
            contentText = eh.findView(R.id.irlr_content_tv);
            priceText = eh.findView(R.id.irlr_price_tv);
            numText = eh.findView(R.id.irlr_num_tv);
            photoImage = eh.findView(R.id.irlr_img);
            addImage = eh.findView(R.id.irlr_add_img);
            deleteImage = eh.findView(R.id.irlr_delete_img);
            divider = eh.findView(R.id.irlr_line);

            addImage.setOnClickListener(this);
            deleteImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The dish is read from the row's layout position at the moment of the click, so it
            // matches what is on screen even after rows have moved.
            CanteenMealListBean data = getItem(adapterHelper.getLayoutPosition());
            switch (v.getId()) {
                case R.id.irlr_add_img:
                    try {
                        // This is the same booking-window check as in setData, but it shows a
                        // dialog explaining why the add is refused. If parsing fails, the add is
                        // silently dropped.
                        long book_time_two = Long.parseLong(DateTimeUtil.toTimePhpToJava(reservation.getBook_time_two(), "yyyyMMddHHmmss"));
                        long now = Long.parseLong(DateTimeUtil.getTimeYMDHMS());
                        long book_time_one = Long.parseLong(DateTimeUtil.toTimePhpToJava(reservation.getBook_time_one(), "yyyyMMddHHmmss"));
                        if (now - book_time_two > 0) {
                            showMessage(R.string.yudingshijianyiguo);
                            return;
                        } else if (now - book_time_one < 0) {
                            showMessage(R.string.yudingshijianweidao);
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    // Stock is checked before the cart is touched, so a refused add changes
                    // nothing.
                    String num = data.getNumber();
                    if (AbStrUtil.isEmpty(num)) {
                        ToastUtil.show(context, R.string.kucunbuzu, Toast.LENGTH_SHORT);
                        return;
                    }
                    int canteen_num = Integer.parseInt(num);
                    if (canteen_num <= 0) {
                        ToastUtil.show(context, R.string.kucunbuzu, Toast.LENGTH_SHORT);
                        return;
                    }

                    // The cart may hold only one shop at a time, so the entries for every other
                    // code are removed before adding.
                    Set<Map.Entry<Integer, ShoppingCarListBean>> entriesSet = CustomApplication.getInstance().shoppingCarMap.entrySet();
                    Iterator<Map.Entry<Integer, ShoppingCarListBean>> iterator = entriesSet.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getKey() != selectedCode) {
                            iterator.remove();
                        }
                    }
                    // A new dish starts at a count of 1 and records the shop code and name. An
                    // existing dish goes up by one unless its count has already reached stock:
                    // with a stock of 2 and a count of 2, the toast is shown and nothing changes.
                    ItemDishInfo itemDishInfo1 =  CustomApplication.getInstance().shoppingCarMap.get(selectedCode).mItemDishInfo.get(data.getId());
                    if (itemDishInfo1 == null) {
                        ItemDishInfo item = new ItemDishInfo();
                        item.setNum(1);
                        item.setCode(selectedCode);
                        item.setName(selectedName);
                        item.setDishBean(data);
                        item.setId(data.getId());
                        CustomApplication.getInstance().shoppingCarMap.get(selectedCode).mItemDishInfo.put(data.getId(), item);
                    } else {
                        if (itemDishInfo1.getNum() >= canteen_num) {
                            ToastUtil.show(context, R.string.kucunbuzu, Toast.LENGTH_SHORT);
                            return;
                        }
                        itemDishInfo1.addNum();
                    }
                    // The price event and the animation happen only when the dish has a price. The
                    // animation starts from the window position of the tapped add button, and it
                    // runs only when the context is ReserveDishAct.
                    if (!AbStrUtil.isEmpty(data.getMenu_price())) {
                        int[] start_location = new int[2];
                        v.getLocationInWindow(start_location);//获取点击商品图片的位置
                        EventBus.getDefault().post(new EventMessage(68, data.getMenu_price()));
                        if (context instanceof ReserveDishAct) {
                            AnimationUtil.playAnimation(((ReserveDishAct) context), start_location, ((ReserveDishAct) context).getDishNumView());
                        }
                    }
                    // Only this row is rebound, to show the new count.
                    notifyItemChanged(adapterHelper.getLayoutPosition());
                    break;
                case R.id.irlr_delete_img:
                    // A cart whose type is not 13 is switched to 13 and emptied. The lookup below
                    // then finds nothing, and the handler returns without posting an event.
                    if (CustomApplication.getInstance().shoppingCarMap.get(selectedCode).getType() != 13) {
                        CustomApplication.getInstance().shoppingCarMap.get(selectedCode).setType(13);
                        CustomApplication.getInstance().shoppingCarMap.get(selectedCode).mItemDishInfo.clear();
                    }
                     ItemDishInfo itemDishInfo = CustomApplication.getInstance().shoppingCarMap.get(selectedCode).mItemDishInfo.get(data.getId());
                    if (itemDishInfo == null) {
                        return;
                    }
                    // A result of 0 or more posts event 69 with the price; at 0 the entry is
                    // removed, and above 0 it is stored again. A negative result removes the entry
                    // without posting an event.
                    int num_delete = itemDishInfo.deleteNum();
                    if (num_delete >= 0) {
                        String price = data.getMenu_price();
                        if (!AbStrUtil.isEmpty(price)) {
                            EventBus.getDefault().post(new EventMessage(69, price));
                        }
                        if (num_delete == 0) {
                            CustomApplication.getInstance().shoppingCarMap.get(selectedCode).mItemDishInfo.remove(itemDishInfo.getId());
                        } else {
                            CustomApplication.getInstance().shoppingCarMap.get(selectedCode).mItemDishInfo.put(itemDishInfo.getId(), itemDishInfo);
                        }
                    } else {
                        CustomApplication.getInstance().shoppingCarMap.get(selectedCode).mItemDishInfo.remove(itemDishInfo.getId());
                    }
                    notifyItemChanged(adapterHelper.getLayoutPosition());
                    break;
            }
        }

        private void showMessage(int resourceId) {
            final DialogEh dialogEh = new DialogEh(context);
            dialogEh.setContent(resourceId);
            // The single-button listener does nothing itself, so the dialog only shows the
            // message.
            dialogEh.setSingleClickListener(new DialogEh.ClickCancelListener() {
                @Override
                public void onCancel(View view) {
                }
            });
            dialogEh.show();
        }
    }


    @Override
    public long getHeaderId(int position) {
        return getSectionIndex(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return inflateHeader(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder h, int position) {
        // This cast holds because onCreateHeaderViewHolder always returns a TitleHolder.
        bindHeaderView((TitleHolder) h,position);
    }

    // Index of the menu group that holds the item at the given position
    public int getSectionIndex(int position) {
        // endIdx is the running total of group sizes, and the first group whose total exceeds
        // position is returned. With sizes 3 and 2, position 3 fails at i=0, where the total is 3,
        // and returns 1 at i=1, where the total is 5. A position past the last group is returned
        // unchanged.
        int endIdx = 0;
        for (int i = 0; i < menuGroups.size(); i++) {
            endIdx += menuGroups.get(i).getMenu_list().size();
            if(position<endIdx)return i;
        }
        return position;
    }

    public int findPositionById(String id){
        // This is a linear scan by id, and every item must have a non-null id. A miss returns 0,
        // the same value as a match on the first row.
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (items.get(i).getId().equals(id)){
                return i;
            }
        }
        return 0;
    }

    public TitleHolder inflateHeader(ViewGroup parent) {
        // The header is inflated against parent for its layout params but not attached, because
        // RecyclerView attaches its own views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reserve_link_right_head, parent, false);
        return new TitleHolder(view);
    }

    public void bindHeaderView(TitleHolder holder, int position ) {
        int sectionIndex = getSectionIndex(position);
        CanteenMealBean menuGroup = menuGroups.get(sectionIndex);
        holder.nameText.setText(menuGroup.getM_nav_name());
        // The divider above the header is hidden for the first group only.
        holder.divider.setVisibility(sectionIndex>0?View.VISIBLE:View.GONE);
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View divider;

        public TitleHolder (View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.irlrh_name_tv);
            divider = view.findViewById(R.id.irlrh_line);
        }
    }

    /**
     * This keeps the same one-shop rule as the add button: every cart except the one for the
     * item's code is removed, and the item is then stored under that code, which must already have
     * a cart. A count of 0 removes the item again. The whole list is refreshed because the changed
     * dish can be at any position.
     */
    public void updateCart(ItemDishInfo itemDishInfo){
        Set<Map.Entry<Integer, ShoppingCarListBean>> entriesSet =  CustomApplication.getInstance().shoppingCarMap.entrySet();
        Iterator<Map.Entry<Integer, ShoppingCarListBean>> iterator = entriesSet.iterator();
        while (iterator.hasNext()){
            if (iterator.next().getKey()!=itemDishInfo.getCode()){
                iterator.remove();
            }
        }
        CustomApplication.getInstance().shoppingCarMap.get(itemDishInfo.getCode()).mItemDishInfo.put(itemDishInfo.getId(),itemDishInfo);
        if(itemDishInfo.getNum()==0){
            CustomApplication.getInstance().shoppingCarMap.get(itemDishInfo.getCode()).mItemDishInfo.remove(itemDishInfo.getId());
        }
        notifyDataSetChanged();
    }
}
