/*
 * Binds ride-hailing orders into list rows, where each row's look and actions depend on the
 * order's flow status. Every bind first fills the common fields, then switches on flow_status
 * parsed as an integer to set the status text, the status image, the visibility of the prices, the
 * bottom bar and the buttons, and the click handlers. Waiting states (300, 400) show a cancel
 * button that asks for confirmation, then sends a cancel request through ApiClient. Payment states
 * (600, 700) show a pay button that starts a payment activity with a PayBean. The remaining listed
 * states hide the bottom bar, and unknown states blank the status.
 */
package com.peltania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.activity.DiDiPayAct;
import com.peltania.activity.PayAct;
import com.peltania.bean.DiDiOrderBean;
import com.peltania.bean.PayBean;
import com.peltania.net.ApiClient;
import com.peltania.request.DidiOrderCancelUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.UMengUtil;
import com.peltania.view.TextViewEh;

public class DiDiOrderListAdapter extends BaseRecyclerAdp {

    private final String tag = DiDiOrderListAdapter.class.getSimpleName();

    public DiDiOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_didi_order);
    }

    @Override
    public void bindItem(ViewHolder h, Object data, int position, int itemViewType) {
        bindOrder((OrderViewHolder) h, (DiDiOrderBean) data, position, itemViewType);
    }

    @Override
    public ViewHolder createHolder(BaseAdapterEh holder, int viewType) {
        return newViewHolder(holder, viewType);
    }

    /**
     * All binding is done by bindOrderStatus; position and view type are not used to choose the
     * row's look.
     */
    public void bindOrder(OrderViewHolder holder, DiDiOrderBean item, int position, int itemViewType){
        bindOrderStatus(holder, position, item);
    }

    public OrderViewHolder newViewHolder(BaseAdapterEh holder, int viewType){
        return new OrderViewHolder(holder, viewType);
    }

    public class OrderViewHolder extends ViewHolder {
        TextViewEh startNameText;
        TextViewEh endNameText;
        LinearLayout deliveryLayout;
        TextViewEh timeText;
        TextViewEh statusText;
        TextViewEh originalPriceText;
        TextViewEh moneyPaidText;
        TextViewEh mealModeText;

        RelativeLayout bottomLayout;
        TextView paymentTypeText;

        TextViewEh cancelButton;
        TextViewEh payButton;
        TextViewEh commentButton;
        View statusImage;

        public OrderViewHolder(BaseRecyclerAdp<DiDiOrderBean, OrderViewHolder>.BaseAdapterEh<OrderViewHolder> holder, int viewType) {
            super(holder, viewType);
            // Views are looked up only for view type 0, and bindOrderStatus uses them unguarded,
            // so it needs holders of that type.
            switch (viewType) {
                case 0:
                    startNameText = (TextViewEh) holder.findView(R.id.qishidi);
                    endNameText = (TextViewEh) holder.findView(R.id.zhongdian);
                    deliveryLayout = (LinearLayout) holder.findView(R.id.peisong_xinxi_layout);
                    timeText = (TextViewEh) holder.findView(R.id.ico_time);
                    statusText = (TextViewEh) holder.findView(R.id.ico_status);
                    originalPriceText = (TextViewEh) holder.findView(R.id.ico_orginal_money);
                    moneyPaidText = (TextViewEh) holder.findView(R.id.ico_money_paid);
                    mealModeText = (TextViewEh) holder.findView(R.id.icol_yongcanfanshi);

                    bottomLayout = (RelativeLayout) holder.findView(R.id.ido_bottom_lay);
                    paymentTypeText = (TextView) holder.findView(R.id.ico_shifukuan);
                    cancelButton = (TextViewEh) holder.findView(R.id.ico_cancel);
                    payButton = (TextViewEh) holder.findView(R.id.ico_pay);
                    commentButton = (TextViewEh) holder.findView(R.id.ico_pingjia);
                    statusImage = (View) holder.findView(R.id.icol_status_photo);
                    break;
            }
        }
    }


    private void bindOrderStatus(final OrderViewHolder holder, int position, final DiDiOrderBean item) {
        // The money_paid string is shown as it is, with the currency sign put in front.
        holder.moneyPaidText.setText("￥" + item.getMoney_paid());
        holder.startNameText.setText(item.getStart_name());
        holder.timeText.setText(DateTimeUtil.toTimePhpToJava(item.getAddtime(), "yyyy/MM/dd HH:mm"));
        holder.endNameText.setText(item.getEnd_name());

        holder.originalPriceText.setText(item.getTotal_price());
        // setFlags replaces all of the paint's flags with strike-through plus anti-aliasing, so
        // the total price is shown struck out on every row.
        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // flow_status must be a decimal integer string, or parseInt throws NumberFormatException.
        // Each case sets the views it cares about; any view a case leaves alone keeps the state
        // from the holder's previous bind.
        switch (Integer.parseInt(item.getFlow_status())) {
            case 300://　等待应答
                holder.statusImage.setVisibility(View.GONE);
                holder.commentButton.setVisibility(View.GONE);
                holder.statusText.setText(R.string.dengdaiyingda);
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.paymentTypeText.setVisibility(View.GONE);
                holder.moneyPaidText.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                // The listener is set again on every bind, so that the click captures this row's
                // item rather than the item from the holder's earlier row.
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMengUtil.toUMeng(context,"click_mycancelorder","myorder_index");
                        final DialogEh dialog = new DialogEh(context);
                        dialog.setContent(R.string.quxiaodingdanma);
                        dialog.setClickListener(new DialogEh.ClickListener() {
                            @Override
                            public void onConfirm(View v) {
                                UMengUtil.toUMeng(context,"click_sure","myorder_index");
                                showProgress();
                                DidiOrderCancelUploadBean uploadBean = new DidiOrderCancelUploadBean();
                                uploadBean.setOrder_id(item.getOrder_id());
                                // The request carries the order id; the extra argument array here
                                // holds only 0.
                                ApiClient.getInstance(context).cancelDidiOrder(uploadBean, new Object[]{0});
                            }

                            @Override
                            public void onCacel(View v) {
                                UMengUtil.toUMeng(context,"click_cancel","myorder_index");
                            }

                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                        dialog.show();
                    }
                });
                // In the waiting-for-answer state, the pay button is hidden and cancelling is the
                // only action.
                holder.payButton.setVisibility(View.GONE);
                break;
            case 400://　等待接驾
                holder.statusImage.setVisibility(View.GONE);
                holder.commentButton.setVisibility(View.GONE);
                holder.statusText.setText(R.string.dengdaijiejia);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.paymentTypeText.setVisibility(View.GONE);
                holder.moneyPaidText.setVisibility(View.GONE);
                holder.originalPriceText.setVisibility(View.GONE);
                // Same confirm-and-cancel flow as status 300, except that the extra argument array
                // below also carries the order item.
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMengUtil.toUMeng(context,"click_mycancelorder","myorder_index");
                        final DialogEh dialog = new DialogEh(context);
                        dialog.setContent(R.string.quxiaodingdanma);
                        dialog.setClickListener(new DialogEh.ClickListener() {
                            @Override
                            public void onConfirm(View v) {
                                UMengUtil.toUMeng(context,"click_sure","myorder_index");
                                showProgress();
                                DidiOrderCancelUploadBean uploadBean = new DidiOrderCancelUploadBean();
                                uploadBean.setOrder_id(item.getOrder_id());
                                ApiClient.getInstance(context).cancelDidiOrder(uploadBean, new Object[]{0, item});
                            }

                            @Override
                            public void onCacel(View v) {
                                UMengUtil.toUMeng(context,"click_cancel","myorder_index");
                            }

                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                        dialog.show();
                    }
                });
                holder.payButton.setVisibility(View.GONE);
                break;
            case 410:
            case 500:
                // 行程中
                holder.statusImage.setVisibility(View.GONE);
                holder.statusText.setText(R.string.xingchengzhong);
                holder.cancelButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.commentButton.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                break;
            case 600:
            case 700:
                // 待支付
                holder.statusImage.setVisibility(View.GONE);
                holder.commentButton.setVisibility(View.GONE);
                holder.statusText.setText(R.string.daizhifu);
                holder.cancelButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.paymentTypeText.setVisibility(View.VISIBLE);
                holder.moneyPaidText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setVisibility(View.VISIBLE);
                // The click builds a PayBean with the order number, order type "5", the amount and
                // the points flag, and passes it as a Serializable extra under the key "car".
                // Orders with is_sub 0 open DiDiPayAct; any other value opens PayAct.
                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMengUtil.toUMeng(context,"click_mypay","myorder_index");
                        final PayBean payBean = new PayBean();
                        payBean.setOrder_sn(item.getOrder_sn());
                        payBean.setOrder_type("5");
                        Intent intent;
                        if(item.getIs_sub() == 0){
                            intent = new Intent(context, DiDiPayAct.class);
                        }else {
                            intent = new Intent(context, PayAct.class);
                        }
                        // The amount falls back to the total price when money_paid is empty; for
                        // example, money_paid "" with total_price "32.00" sends "32.00".
                        if(AbStrUtil.isEmpty(item.getMoney_paid())){
                            payBean.setOrder_money(item.getTotal_price());
                        }else{
                            payBean.setOrder_money(item.getMoney_paid());
                        }
                        payBean.setOther(item.getIs_points());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car", payBean);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
            case 610:
                // 取消
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setBackgroundResource(R.drawable.order_cancel);
                holder.statusText.setText(R.string.yiquxiao);
                holder.cancelButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.commentButton.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                break;
            case 800:
                // 完成
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setBackgroundResource(R.drawable.order_finish);
                holder.statusText.setText(R.string.yiwancheng);
                holder.cancelButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                break;
            case 311:
                //订单超时
                holder.statusImage.setVisibility(View.GONE);
                holder.statusText.setText(R.string.dingdanchaoshi);
                holder.cancelButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.commentButton.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                break;
            default:
                // Unknown statuses blank the status text and hide the image, the bottom bar and
                // every button.
                holder.statusText.setText("");
                holder.statusImage.setVisibility(View.GONE);
                holder.commentButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                break;
        }
    }


}
