/*
 * Renders a RecyclerView list of car-wash orders. fillOrderData writes the car position, the take
 * time, car_sn with colour and brand, the prices and the creation time, then switches on the
 * numeric flow status to set the status text, the status image and the cancel and pay buttons.
 * Colour names come from the carcolor string array loaded once in the constructor and are indexed
 * by the order's car_color. Cancelling confirms through a dialog and sends an OrderCancelRequest
 * via ApiClient with the stored user id; paying opens PayAct with a PayBean, and status images are
 * shown through loadDrawable.
 */
package com.peltania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.activity.PayAct;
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
import com.nostra13.universalimageloader.core.ImageLoader;

public class CleanCarOrderListAdapter extends BaseRecyclerAdp<OrderBean, CleanCarOrderListAdapter.CleanCarOrderHolder> {
    private final String TAG3 = CleanCarOrderListAdapter.class.getSimpleName();
    /**
     * Colour names read once from R.array.carcolor; each order's car_color is an index into this
     * array.
     */
    String[] carColors;
    /**
     * Read from DbDataManager once, at construction; its id goes on every cancel request.
     */
    private final UserInfoBean userInfo;

    public CleanCarOrderListAdapter(Context context) {
        super(context);
        carColors = context.getResources().getStringArray(R.array.carcolor);
        userInfo = DbDataManager.getInstance(context).getUserInfo();
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_cleancar_order_list);
    }

    @Override
    public void bindItem(CleanCarOrderHolder holder, OrderBean bean, int position, int adp_position) {
        fillOrderData(holder, position, bean);
    }

    @Override
    public CleanCarOrderHolder createHolder(BaseAdapterEh h, int viewType) {
        return new CleanCarOrderHolder(h, viewType);
    }

    /**
     * Holds one order row's views; they are looked up only for view type 0, and for other types
     * every field stays null.
     */
    public class CleanCarOrderHolder extends ViewHolder {
        TextViewEh positionView;
        TextViewEh cancelView;
        TextViewEh moneyPaidView;
        TextViewEh takeTimeView;
        TextViewEh payView;
        TextViewEh originalMoneyView;
        TextViewEh namePhoneView;
        TextViewEh statusView;
        TextViewEh timeView;
        ImageView photoView;
        ImageView statusPhotoView;

        public CleanCarOrderHolder(BaseAdapterEh<CleanCarOrderHolder> parents, int type) {
            super(parents, type);
            if (type == 0) {
                this.positionView = parents.findView(R.id.ico_address);
                this.cancelView = parents.findView(R.id.ico_cancel);
                this.moneyPaidView = parents.findView(R.id.ico_money_paid);
                this.takeTimeView = parents.findView(R.id.qishidi);
                this.payView = parents.findView(R.id.ico_pay);
                this.photoView = parents.findView(R.id.ico_photo);
                this.timeView = parents.findView(R.id.ico_time);
                this.originalMoneyView = parents.findView(R.id.ico_orginal_money);
                this.statusPhotoView = parents.findView(R.id.ico_status_photo);
                this.namePhoneView = parents.findView(R.id.ico_name_phone);
                this.statusView = parents.findView(R.id.ico_status);
            }
        }
    }


    private void fillOrderData(CleanCarOrderHolder holder, int position, final OrderBean order) {
        holder.positionView.setText(order.getCar_position());
        holder.moneyPaidView.setText(("￥" + order.getMoney_paid()));
        // The take time is shown followed by the literal 提车.
        holder.takeTimeView.setText(order.getTake_time() + "提车");

        // car_color must parse as an integer or parseInt throws. An index outside the array leaves
        // the colour empty: e.g. with a five-entry array, index 2 gives carColors[2], while -1 or
        // 7 gives "", and the car line then shows two adjacent spaces.
        int index = Integer.parseInt(order.getCar_color());
        String color = "";
        if (index >= 0 && index < carColors.length) {
            color = carColors[index];
        }
        holder.timeView.setText(DateTimeUtil.toTimePhpToJava(order.getAddtime(), "yyyy/MM/dd HH:mm"));

        holder.originalMoneyView.setText(order.getAmount());
        // Replaces every paint flag with strike-through and anti-alias, so the original amount is
        // drawn crossed out.
        holder.originalMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Joins car_sn, the resolved colour name and the brand with single spaces.
        holder.namePhoneView.setText(order.getCar_sn() + " " + color + " " + order.getCar_brand());


        final String flowStatus = order.getFlow_status();

        // flow_status must parse as an integer. Unlike the other branches, the default case
        // touches no view, so a row with an unknown status keeps whatever text and visibility its
        // holder last had.
        switch (Integer.parseInt(flowStatus)) {
            case 4:
                holder.statusPhotoView.setVisibility(View.VISIBLE);
                loadDrawable(holder.statusPhotoView, R.drawable.order_finish);
                holder.statusView.setText(R.string.qingxiwancheng);
                holder.cancelView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);

                break;
            // Status 1 is the only case that shows both cancel and pay.
            case 1:
                holder.statusPhotoView.setVisibility(View.GONE);
                holder.statusView.setText(R.string.daizhifu);
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                                // On confirm, sends the stored user id and this order's serial to
                                // ApiClient's washing cancel call, with flowStatus given for both
                                // trailing arguments.
                                showProgress();
                                OrderCancelRequest orderCancelRequest = new OrderCancelRequest();
                                orderCancelRequest.setUser_id(userInfo.getId());
                                orderCancelRequest.setOrder_sn(order.getOrder_sn());
                                ApiClient.getInstance(context).cancelWashingOrder(orderCancelRequest, flowStatus, flowStatus);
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
                        PayBean o = new PayBean();
                        o.setOrder_money(order.getMoney_paid());
                        o.setOrder_sn(order.getOrder_sn());
                        // The order type here is the fixed "6", whereas canteen orders take theirs
                        // from the order; the bean reaches PayAct as a Serializable under "car".
                        o.setOrder_type("6");
                        Intent intent = new Intent(context, PayAct.class);
                        Bundle bundle = new Bundle();
                        //将Bundle对象存放到Intent中
                        bundle.putSerializable("car", o);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
            // Status 2 shows the yizhifu text and no action buttons.
            case 2:
                holder.statusPhotoView.setVisibility(View.GONE);
                holder.statusView.setText(R.string.yizhifu);
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.cancelView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                break;
            case 3:
                holder.statusPhotoView.setVisibility(View.GONE);
                holder.statusView.setText(R.string.zhengzaiqingxi);
                holder.cancelView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                break;
            case 0:
                holder.statusPhotoView.setVisibility(View.VISIBLE);
                loadDrawable(holder.statusPhotoView, R.drawable.order_cancel);
                holder.statusView.setText(R.string.yiquxiao);
                holder.cancelView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void loadDrawable(ImageView view, int url) {
        ImageLoader.getInstance().displayImage("drawable://" + url, view);
    }
}
