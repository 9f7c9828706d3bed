/*
 * Renders a RecyclerView list of canteen orders and wires up the actions on each order. Each bind
 * goes from bindItem to fillOrderData, which writes the address, contact, time, prices and meal
 * mode, then switches on the numeric flow status to pick the status text, the status image and
 * which of the cancel, pay and comment buttons show. Cancelling opens a confirmation dialog and,
 * on confirm, sends an OrderCancelRequest through ApiClient using the user info loaded once in the
 * constructor. Paying starts PayAct with a PayBean, and commenting goes through goEvaluate to
 * InformationH5Act.
 */
package com.peltania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.peltania.R;
import com.peltania.activity.InformationH5Act;
import com.peltania.activity.PayAct;
import com.peltania.bean.H5ActivityBean;
import com.peltania.bean.OrderBean;
import com.peltania.bean.PayBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.request.OrderCancelRequest;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.UMengUtil;
import com.peltania.view.TextViewEh;

public class CanteenOrderListAdapter extends BaseRecyclerAdp<OrderBean, CanteenOrderListAdapter.CanteenOrderHolder> {
    private final String TAG2 = CanteenOrderListAdapter.class.getSimpleName();
    /**
     * Read from DbDataManager once, at construction, and its id goes on every cancel request, so a
     * user change made after the adapter is built is not seen here.
     */
    private final UserInfoBean userInfo;

    public CanteenOrderListAdapter(Context context) {
        super(context);
        userInfo = DbDataManager.getInstance(context).getUserInfo();
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_canteen_order_list);
    }

    @Override
    public void bindItem(CanteenOrderHolder holder, OrderBean bean, int position, int adp_position) {
        fillOrderData(holder, position, bean);
    }

    @Override
    public CanteenOrderHolder createHolder(BaseAdapterEh h, int viewType) {
        return new CanteenOrderHolder(h, viewType);
    }

    /**
     * Holds one order row's views; they are looked up only when the view type is 0, so for any
     * other type every field stays null.
     */
    public class CanteenOrderHolder extends ViewHolder {
        TextViewEh addressView;
        TextViewEh cancelView;
        TextViewEh moneyPaidView;
        TextViewEh startPlaceView;
        TextViewEh payView;
        TextViewEh originalMoneyView;
        TextViewEh remarkView;
        TextViewEh namePhoneView;
        TextViewEh statusView;
        TextViewEh timeView;
        TextViewEh commentView;
        TextViewEh mealModeView;
        View statusPhotoView;
        LinearLayout deliveryLayout;

        public CanteenOrderHolder(BaseAdapterEh<CanteenOrderHolder> parents, int type) {
            super(parents, type);
            if (type == 0) {
                this.addressView = parents.findView(R.id.ico_address);
                this.cancelView = parents.findView(R.id.ico_cancel);
                this.moneyPaidView = parents.findView(R.id.ico_money_paid);
                this.startPlaceView = parents.findView(R.id.qishidi);
                this.payView = parents.findView(R.id.ico_pay);
                this.originalMoneyView = parents.findView(R.id.ico_orginal_money);
                this.commentView = parents.findView(R.id.ico_pingjia);
                this.statusPhotoView = parents.findView(R.id.icol_status_photo);
                this.mealModeView = parents.findView(R.id.icol_yongcanfanshi);
                this.remarkView = parents.findView(R.id.zhongdian);
                this.deliveryLayout = parents.findView(R.id.peisong_xinxi_layout);
                this.namePhoneView = parents.findView(R.id.ico_name_phone);
                this.statusView = parents.findView(R.id.ico_status);
                this.timeView = parents.findView(R.id.ico_time);
            }
        }
    }

    /**
     * 填充数据
     *
     * @param holder
     * @param position
     * @param order
     */
    private void fillOrderData(CanteenOrderHolder holder, int position, final OrderBean order) {
        // The address joins building, dm name, floors and ward name (the last two with no space
        // between them), then the room, with two spaces between the other parts; e.g. "A", "B",
        // "3", "W", "301" gives "A  B  3W  301". A null part appears as the text "null", since
        // StringBuilder appends it that way.
        String addr = order.getBuilding_name();
        String floor = order.getDm_name();
        String build = order.getFloors();
        String unit = order.getWard_name();
        String room = order.getRoom_number();

        StringBuilder buffer = new StringBuilder();
        buffer.append(addr).append("  ").append(floor).append("  ").append(build).append(unit).append("  ").append(room);
        holder.addressView.setText(buffer.toString());
        holder.moneyPaidView.setText("￥" + order.getMoney_paid());
        holder.startPlaceView.setText(order.getMenu_items());

        // The same builder is cleared and reused for the contact line: booking name, a title
        // chosen by gender, then the mobile number.
        buffer.setLength(0);
        buffer.append(order.getBook_username()).append("  ");
        // With the constant first, a null gender falls to the else branch; only "2" gives 女士, and
        // any other value gives 先生.
        if ("2".equals(order.getGender())) {
            buffer.append("女士").append("  ");
        } else {
            buffer.append("先生").append("  ");
        }
        buffer.append(order.getBook_mobile());
        holder.namePhoneView.setText(buffer.toString());

        holder.timeView.setText(DateTimeUtil.toTimePhpToJava(order.getAddtime(), "yyyy/MM/dd HH:mm"));
        holder.remarkView.setText(order.getRemark());
        holder.originalMoneyView.setText(order.getAmount());
        // setFlags replaces every existing paint flag with just strike-through and anti-alias, so
        // the original amount is drawn crossed out beside the paid amount, e.g. 30 struck through
        // next to ￥25.
        holder.originalMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // An is_lobby of "1" gets the 食堂堂吃 label and hides the delivery block; any other value
        // shows the block and builds a delivery label. The same value is checked again for status
        // 2.
        String is_lobby = order.getIs_lobby();
        if (is_lobby.equals("1")) {
            holder.mealModeView.setText("食堂堂吃");
            holder.deliveryLayout.setVisibility(View.GONE);
        } else {
            holder.deliveryLayout.setVisibility(View.VISIBLE);
            StringBuilder mealMode = new StringBuilder("外卖送餐");
            String deliveryTime = order.getDelivery_time();
            // The delivery time is added in parentheses only when it is non-null and non-empty,
            // e.g. "12:00" gives 外卖送餐(12:00); otherwise the bare label is shown.
            if (deliveryTime != null && !deliveryTime.equals("")) {
                mealMode.append("(").append(order.getDelivery_time()).append(")");
            }
            holder.mealModeView.setText(mealMode.toString());
        }

        // Final so that the cancel dialog's anonymous listener can capture it and hand it to
        // ApiClient.
        final String flowStatus = order.getFlow_status();

        // flow_status must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. Holders are reused across rows, so each branch sets the
        // visibility of the status image and of the comment, cancel and pay buttons itself instead
        // of relying on what an earlier bind left.
        switch (Integer.parseInt(flowStatus)) {
            case 4:
                holder.statusPhotoView.setVisibility(View.VISIBLE);
                holder.statusPhotoView.setBackgroundResource(R.drawable.order_finish);
                // The comment button appears only when is_comment is "0", and its listener
                // captures this row's order.
                if (order.getIs_comment().equals("0")) {
                    holder.commentView.setVisibility(View.VISIBLE);
                    holder.commentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goEvaluate(order);
                        }
                    });
                } else {
                    holder.commentView.setVisibility(View.GONE);
                }
                holder.statusView.setText(R.string.yiwancheng);
                holder.cancelView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                break;
            // Status 1 is the only case that shows both cancel and pay, each with a listener bound
            // to this order.
            case 1:
                holder.statusPhotoView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);
                holder.statusView.setText(R.string.daizhifu);
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the tap, then asks for confirmation; no request is sent unless the
                        // dialog's onConfirm fires.
                        UMengUtil.toUMeng(context, "click_mycancelorder", "myorder_index");
                        DialogEh dialog = new DialogEh(context);
                        dialog.setContent(R.string.quxiaodingdanma);
                        dialog.setClickListener(new DialogEh.ClickListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }

                            @Override
                            public void onCacel(View view) {
                                UMengUtil.toUMeng(context, "click_cancel", "myorder_index");
                            }

                            @Override
                            public void onConfirm(View view) {
                                UMengUtil.toUMeng(context, "click_sure", "myorder_index");
                                // Builds the cancel request from the stored user id and this
                                // order's serial and passes it to ApiClient's canteen cancel call,
                                // with flowStatus given for both trailing arguments.
                                showProgress();
                                OrderCancelRequest orderCancelRequest = new OrderCancelRequest();
                                orderCancelRequest.setUser_id(userInfo.getId());
                                orderCancelRequest.setOrder_sn(order.getOrder_sn());
                                ApiClient.getInstance(context).cancelCanteenOrder(orderCancelRequest, flowStatus, flowStatus);
                            }
                        });
                        dialog.show();
                    }
                });
                holder.payView.setVisibility(View.VISIBLE);
                holder.payView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMengUtil.toUMeng(context, "click_mypay", "myorder_index");
                        // The PayBean carries the paid money, the order serial and the order's
                        // canteen type as its order type, and travels to PayAct as a Serializable
                        // under the key "car".
                        PayBean o = new PayBean();
                        o.setOrder_money(order.getMoney_paid());
                        o.setOrder_sn(order.getOrder_sn());
                        o.setOrder_type(order.getCanteen_type());
                        Intent intent = new Intent(context, PayAct.class);
                        Bundle bundle = new Bundle();
                        //将Bundle对象存放到Intent中
                        bundle.putSerializable("car", o);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
            // Status 2 shows no action buttons; its text depends on is_lobby, using daiyandan for
            // "1" and daipeisong for anything else.
            case 2:
                holder.statusPhotoView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.cancelView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                if (is_lobby.equals("1")) {
                    holder.statusView.setText(R.string.daiyandan);
                } else {
                    holder.statusView.setText(R.string.daipeisong);
                }
                break;
            case 3:
                holder.commentView.setVisibility(View.GONE);
                holder.statusPhotoView.setVisibility(View.GONE);
                holder.statusView.setText(R.string.daisongda);
                holder.cancelView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                break;
            case 0:
                holder.statusPhotoView.setVisibility(View.VISIBLE);
                holder.statusPhotoView.setBackgroundResource(R.drawable.order_cancel);
                holder.statusView.setText(R.string.yiquxiao);
                holder.cancelView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);
                break;
            // Status 5 renders exactly like status 4: the finish image, the completed text, and
            // the comment button while the order has not been commented.
            case 5:
                holder.statusPhotoView.setVisibility(View.VISIBLE);
                holder.statusPhotoView.setBackgroundResource(R.drawable.order_finish);

                if (order.getIs_comment().equals("0")) {
                    holder.commentView.setVisibility(View.VISIBLE);
                    holder.commentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goEvaluate(order);
                        }
                    });
                } else {
                    holder.commentView.setVisibility(View.GONE);
                }
                holder.statusView.setText(R.string.yiwancheng);
                holder.cancelView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                break;
            // Any status not listed above clears the text and hides the image and all three
            // buttons.
            default:
                holder.statusPhotoView.setVisibility(View.GONE);
                holder.statusView.setText("");
                holder.commentView.setVisibility(View.GONE);
                holder.cancelView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Logs the tap and opens InformationH5Act with an H5ActivityBean holding the order's canteen
     * type, helper id, order id, serial and paid money.
     */
    private void goEvaluate(OrderBean order) {
        UMengUtil.toUMeng(context, "click_nowevaluation", "myorder_index");
        Intent intent = new Intent(context, InformationH5Act.class);
        H5ActivityBean h5ActivityBean = new H5ActivityBean();
        h5ActivityBean.setCanteen_type(order.getCanteen_type());
        h5ActivityBean.setHelper_id(order.getHelper_id());
        h5ActivityBean.setOrder_id(order.getId());
        h5ActivityBean.setOrder_sn(order.getOrder_sn());
        h5ActivityBean.setMoney_paid(order.getMoney_paid());

        // The value of the "data" extra is the same string as the key the bean is stored under.
        intent.putExtra("data", "evaluate_canteen");
        intent.putExtra("evaluate_canteen", h5ActivityBean);
        context.startActivity(intent);
    }
}
