/*
 * Shows the user's orders as cards of three layouts, picked from each order's service type, with
 * pay, cancel and evaluate actions. The constructor loads the icons and the per-user service
 * names. getItemViewType folds service types 1–4, 13 and 14 into view type 3, and types 5 and 6
 * keep their own view types. bindItem reads the status of the last flow step to decide which
 * bottom buttons show, and it puts a cancel or evaluate label on one shared button.
 * OrderHolder.onClick then reads that label to choose between the cancel dialog and the evaluation
 * page. Edit mode only pauses or resumes the status axis animation.
 */
package com.peltania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.activity.DiDiPayAct;
import com.peltania.activity.InformationH5Act;
import com.peltania.activity.PayAct;
import com.peltania.application.CustomApplication;
import com.peltania.bean.DiDiOrderBean;
import com.peltania.bean.FlowList;
import com.peltania.bean.Goods;
import com.peltania.bean.H5ActivityBean;
import com.peltania.bean.MenuList;
import com.peltania.bean.PayBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.DidiOrderCancelUploadBean;
import com.peltania.request.OrderCancelRequest;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.UMengUtil;
import com.peltania.view.OrderTimeAxisView;

import java.util.List;

public class OrderListAdapter extends BaseRecyclerAdp<Goods, OrderListAdapter.OrderHolder> {

    /**
     * Names keyed by service type number; each lookup falls back to serviceTypeNames at the same
     * index when the user has no entry.
     */
    private SparseArray<String> serviceNames = new SparseArray<>();
    /**
     * Indexed directly by service type number, so it needs an entry at every type index used, such
     * as 13 or 14.
     */
    private String[] serviceTypeNames;
    private UserInfoBean currentUser;
    /**
     * Keys are either a plain service type or, for type 13, the composite serviceType * 10 +
     * scenes_type, e.g. type 13 with scene 1 gives 131.
     */
    private SparseIntArray iconResIds = new SparseIntArray(9);
    private boolean editMode;
    public OrderListAdapter(Context context) {
        super(context, null);
        // 初始化icons
        iconResIds.put(1, R.drawable.dazao_main_list);
        iconResIds.put(2, R.drawable.xiaozao_main_list);
        iconResIds.put(3, R.drawable.xiawucha_main_list);
        iconResIds.put(4, R.drawable.taocan_main_list);

        iconResIds.put(14, R.drawable.ic_main_list_around_store);

        iconResIds.put(131, R.drawable.ic_main_list_breakfast);
        iconResIds.put(132, R.drawable.ic_main_list_lunch);
        iconResIds.put(133, R.drawable.ic_main_list_dinner);
        iconResIds.put(130, R.drawable.ic_main_list_other);

        // The application's userInfo must be set before this adapter is built, because its id
        // selects the service names and currentUser comes from the same field.
        UserInfoBean userInfoBean = CustomApplication.getInstance().userInfo;
        serviceNames = DbDataManager.getInstance(this.context).getServiceTypes(userInfoBean
                .getId());
        serviceTypeNames = this.context.getResources().getStringArray(R.array.servicetype);

        currentUser = CustomApplication.getInstance().userInfo;
    }

    /**
     * The flag is read only in bindItem to pause or resume the status axis animation;
     * notifyDataSetChanged rebinds every row so each visible axis follows it.
     */
    public void exitEditMode() {
        editMode = false;
        notifyDataSetChanged();
    }
    public void enterEditMode() {
        editMode = true;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        Goods goods = getItem(position);
        // An empty service_type yields view type 0, and a non-numeric value makes Integer.parseInt
        // throw.
        String serviceType = goods.getService_type();

        int viewType = 0;
        if (!AbStrUtil.isEmpty(serviceType)) {
            viewType = Integer.parseInt(serviceType);
        }
        int i = viewType;
        // Examples: "2" gives 3, "14" gives 3, "5" gives 5, "6" gives 6 and empty gives 0;
        // initLayout registers layouts for view types 3, 5 and 6 only.
        if ((i > 0 && i <= 4) || i == 13 || i == 14) {
            return 3;
        }
        return i;
    }

    @Override
    public void initLayout() {
        setLayoutResAt(3, R.layout.item_canteen_main_linked);
        setLayoutResAt(6, R.layout.item_cleancar_main_linked);
        setLayoutResAt(5, R.layout.item_didi_main_linked);
    }


    @Override
    public void bindItem(OrderHolder holder, Goods data, int position, int viewType) {

        // The flow list must be non-empty, because its last entry is read as the order's current
        // status.
        List<FlowList> flows = data.getFlow_list();

        holder.statusAxis.setData(data);
        if (editMode) {
            holder.statusAxis.pauseAnimation();
        }else {
            holder.statusAxis.resumeAnimation();
        }
        String highlightStatus = flows.get(flows.size() - 1).getFlow_status();

        // Money shows only when it is non-empty and not exactly "0" or "0.00"; "12.50" shows as
        // "￥12.50", while "0.0" would still show.
        if (!AbStrUtil.isEmpty(data.getMoney_paid()) && !data.getMoney_paid().equals("0") && !data.getMoney_paid().equals("0.00")) {
            holder.moneyView.setText("￥" + data.getMoney_paid());
        } else {
            holder.moneyView.setText("");
        }

        // The status string is first mapped to a small code: "1" gives 0, "300" gives 1, "400"
        // gives 2, "4" gives 3, "5" gives 4 and "700" gives 5. Any other status stays -1 and takes
        // the default branch below.
        int switchStatus = -1;
        switch (highlightStatus) {
            // 已完成
            case "4":
                switchStatus = 3;
                break;

            case "5":
                switchStatus = 4;
                break;

            //待支付
            case "1":
                switchStatus = 0;
                break;

            case "300":
                switchStatus = 1;
                break;

            case "400":
                switchStatus = 2;
                break;

            case "700":
                switchStatus = 5;
                break;
        }
        switch (switchStatus) {

            // For an unpaid order both pay and cancel show, and the button is labelled for
            // cancelling, which onClick checks.
            case 0:
                holder.cancelView.setText(R.string.quxiaodingdan);
                holder.payView.setVisibility(View.VISIBLE);
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.payLine.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                break;

            // Statuses 300 and 400 offer cancel only.
            case 2:
            case 1:
                holder.cancelView.setText(R.string.quxiaodingdan);
                holder.payView.setVisibility(View.GONE);
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.payLine.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);

                break;
            case 4:
            case 3:

                // Finished orders show the evaluate label only on canteen cards whose is_comment
                // is "0", and that label sends onClick to the evaluation page; all other finished
                // cards hide the bottom bar.
                if (viewType == 3 && data.getIs_comment().equals("0")) {
                    holder.cancelView.setText(R.string.pingjia);
                    holder.cancelView.setVisibility(View.VISIBLE);
                    holder.payView.setVisibility(View.GONE);
                    holder.payLine.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.VISIBLE);

                } else {
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.payLine.setVisibility(View.GONE);
                }

                break;

            // Status 700 offers pay only; the cancel button is hidden.
            case 5:
                holder.payView.setVisibility(View.VISIBLE);
                holder.cancelView.setVisibility(View.GONE);
                holder.payLine.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                break;
            // Holders are recycled, so every branch sets the visibility it needs; here the whole
            // bottom bar and its line are hidden.
            default:
                holder.bottomLayout.setVisibility(View.GONE);
                holder.payLine.setVisibility(View.GONE);
                break;

        }

        // Fills the fields that only one layout has; the status and money parts above are common
        // to all three.
        switch (viewType) {
            case 6:
                String carState = data.getCar_sn();
                holder.carNumView.setText("车辆信息:" + carState);
                String carColor = data.getCar_color_name();
                StringBuilder stringBuilder = new StringBuilder(carColor)
                        .append(" ")
                        .append(data.getCar_brand());
                holder.colorView.setText(stringBuilder.toString());
                String memo = data.getCar_position();
                String takeTime = data.getTake_time();
                holder.msgView.setText("停放位置:" + memo + "\n" + "提车时间:" + takeTime);
                // The title is the user's name for type 6 when present, otherwise the array entry
                // at index 6.
                holder.titleView.setText(serviceNames.get(6, serviceTypeNames[6]));

                break;

            case 5:
                holder.titleView.setText(serviceNames.get(5, serviceTypeNames[5]));
                String fromStr = data.getStart_name();
                holder.msgView.setText("起点：" + fromStr);
                String endStr = data.getEnd_name();
                holder.endView.setText("终点：" + endStr);
                // The call time is shown as hours and minutes only.
                String timeStr = DateTimeUtil.toTimePhpToJava(data.getAddtime(), "HH:mm");
                holder.timeView.setText("叫车时间：" + timeStr);

                break;
            default:
                if (viewType == 3) {
                    String scentStr;
                    List<MenuList> menuLists = data.getMenu_list();
                    StringBuilder builder = new StringBuilder();
                    int menuSize = menuLists.size();
                    // At most three menu lines are shown; a fourth item is replaced by "..." and
                    // the loop stops, so 5 items give three "name*count" lines followed by "...",
                    // while exactly 3 items give no ellipsis.
                    for (int i = 0; i < menuSize; i++) {
                        if (i == 3) {
                            builder.append("...");
                            break;
                        }
                        MenuList menu = menuLists.get(i);

                        builder.append(menu.getMenu_name().trim()).append("*").append(menu.getNumber()).append("\n");
                    }

                    holder.msgView.setText(builder.toString());

                    // The raw service type is parsed again because types 1–4, 13 and 14 all share
                    // view type 3 but differ in icon and title.
                    int serviceType = Integer.parseInt(data.getService_type());

                    if (serviceType == 13) {
                        // Type 13 picks its icon by scene, e.g. scene 2 gives key 132 and the
                        // lunch icon; an unlisted scene falls back to ic_main_list_other.
                        int key = serviceType * 10 + data.getScenes_type();
                        holder.photoView.setImageResource(iconResIds.get(key, R.drawable.ic_main_list_other));

                        // A scene type of -1 shows the service name alone; any other scene type
                        // appends "-" and the scene name.
                        if (data.getScenes_type() != -1) {
                            scentStr = serviceNames.get(serviceType, serviceTypeNames[serviceType]) + "-" + data.getScenes_name();
                            holder.titleView.setText(scentStr);
                        } else {
                            holder.titleView.setText(serviceNames.get(serviceType, serviceTypeNames[serviceType]));
                        }
                    } else {
                        // Other types map straight to an icon, e.g. 14 gives the around-store
                        // icon, and unlisted types fall back to dazao_main_list.
                        holder.photoView.setImageResource(iconResIds.get(serviceType, R.drawable.dazao_main_list));
                        holder.titleView.setText(serviceNames.get(serviceType, serviceTypeNames[serviceType]));
                    }
                }

                break;
        }
    }

    public class OrderHolder extends ViewHolder implements View.OnClickListener {
        TextView moneyView;
        OrderTimeAxisView statusAxis;
        LinearLayout bottomLayout;
        TextView msgView;
        TextView titleView;
        TextView cancelView;
        TextView payView;
        View payLine;
        ImageView photoView;
        TextView carNumView;
        TextView colorView;
        TextView endView;
        TextView timeView;

        /**
         * Each view type looks up its own view ids, so fields that a layout lacks stay null, e.g.
         * photoView outside view type 3 and endView and timeView outside view type 5.
         */
        public OrderHolder(BaseAdapterEh<OrderHolder> adapterEh, int viewType) {
            super(adapterEh, viewType);
            switch (viewType) {
                case 6:
                    carNumView = adapterEh.findView(R.id.icm_msg_car_num);
                    colorView = adapterEh.findView(R.id.icml_color_tv);
                    msgView = adapterEh.findView(R.id.icml_other_msg);
                    moneyView = adapterEh.findView(R.id.icml_clean_car_money_tv);
                    statusAxis = adapterEh.findView(R.id.icml_clean_car_order_status);
                    titleView = adapterEh.findView(R.id.icm_function_title);
                    cancelView = adapterEh.findView(R.id.icm_cancel_tv);
                    payView = adapterEh.findView(R.id.icm_pay_tv);
                    payLine = adapterEh.findView(R.id.icm_pay_line);

                    bottomLayout = adapterEh.findView(R.id.icm_bottom_lay);

                    payView.setOnClickListener(this);
                    cancelView.setOnClickListener(this);
                    break;
                case 3:
                    titleView = adapterEh.findView(R.id.icm_function_title);
                    photoView = adapterEh.findView(R.id.icm_photo);
                    msgView = adapterEh.findView(R.id.icm_msg);
                    moneyView = adapterEh.findView(R.id.icm_money_tv);
                    statusAxis = adapterEh.findView(R.id.icm_canteenline);
                    cancelView = adapterEh.findView(R.id.icm_cancel_tv);
                    payView = adapterEh.findView(R.id.icm_pay_tv);
                    payLine = adapterEh.findView(R.id.icm_pay_line);

                    bottomLayout = adapterEh.findView(R.id.icm_bottom_lay);

                    payView.setOnClickListener(this);
                    cancelView.setOnClickListener(this);
                    break;

                case 5:
                    titleView = adapterEh.findView(R.id.icm_function_title);
                    msgView = adapterEh.findView(R.id.icm_didi_msg);
                    moneyView = adapterEh.findView(R.id.idml_money_tv);
                    statusAxis = adapterEh.findView(R.id.idml_order_status);
                    cancelView = adapterEh.findView(R.id.icm_cancel_tv);
                    payView = adapterEh.findView(R.id.icm_pay_tv);
                    payLine = adapterEh.findView(R.id.icm_pay_line);
                    bottomLayout = adapterEh.findView(R.id.icm_bottom_lay);

                    endView = adapterEh.findView(R.id.icm_end_tv);
                    timeView = adapterEh.findView(R.id.icm_time_tv);
                    payView.setOnClickListener(this);
                    cancelView.setOnClickListener(this);
                    break;

            }
        }

        @Override
        public void onClick(View v) {
            // The order is looked up at click time from the row's current layout position, so it
            // matches what the row shows now rather than what it showed when the listener was
            // attached.
            final Goods goods = getItem(adapterHelper.getLayoutPosition());
            switch (v.getId()) {
                // 去支付
                case R.id.icm_pay_tv:
                    UMengUtil.toUMeng(context, "click_pay", "order_index");
                    Intent intentPay = new Intent(context, PayAct.class);

                    // The view type picks the payment screen and the fields that are passed to it.
                    int viewType = adapterHelper.getItemViewType();
                    switch (viewType) {
                        case 3:
                        case 6:

                            // Canteen and car-wash orders pass paid money, order number and
                            // service type to PayAct under the key "car".
                            PayBean payCanteenBean = new PayBean();
                            payCanteenBean.setOrder_money(goods.getMoney_paid());
                            payCanteenBean.setOrder_sn(goods.getOrder_sn());
                            payCanteenBean.setOrder_type(goods.getService_type());

                            Bundle carB = new Bundle();
                            carB.putSerializable("car", payCanteenBean);
                            intentPay.putExtras(carB);
                            context.startActivity(intentPay);
                            break;

                        case 5:
                            PayBean payBean = new PayBean();
                            payBean.setOrder_sn(goods.getOrder_sn());
                            payBean.setOrder_type("5");

                            Intent intent ;
                            // Ride orders with is_sub 0 go to DiDiPayAct and all others go to
                            // PayAct; the amount is money_paid when set, otherwise total_price.
                            if (goods.getIs_sub()==0){
                                intent =new Intent(context, DiDiPayAct.class);
                            }else {
                                intent = new Intent(context, PayAct.class);
                            }
                            if (!AbStrUtil.isEmpty(goods.getMoney_paid())) {
                                payBean.setOrder_money(goods.getMoney_paid());

                            } else {
                                payBean.setOrder_money(goods.getTotal_price());
                            }
                            payBean.setOther(goods.getIs_points());

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("car", payBean);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            break;

                        default:
                            break;

                    }

                    break;
                // 取消订单
                case R.id.icm_cancel_tv:
                    // The label set in bindItem tells cancel apart from evaluate, since both
                    // actions share this button.
                    if (cancelView.getText().equals(context.getString(R.string.quxiaodingdan))) {
                        UMengUtil.toUMeng(context, "click_cancelorder", "order_index");
                        final DialogEh dialogEh = new DialogEh(context);
                        dialogEh.setContent(R.string.quxiaodingdanma);
                        dialogEh.setClickListener(new DialogEh.ClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                UMengUtil.toUMeng(context, "click_sure", "order_index");
                                // The status is read again when the dialog is confirmed, from the
                                // last flow entry of the order that was tapped.
                                String orderStatus = goods.getFlow_list().get(goods.getFlow_list().size() - 1).getFlow_status();

                                // Progress shows before any request; the default branch sends no
                                // request and so dismisses it itself.
                                showProgress();

                                OrderCancelRequest requestBean = new OrderCancelRequest();
                                requestBean.setUser_id(currentUser.getId());
                                requestBean.setOrder_sn(goods.getOrder_sn());
                                int viewType = adapterHelper.getItemViewType();
                                switch (viewType) {
                                    case 3:
                                        ApiClient.getInstance(context).cancelCanteenOrder
                                                (requestBean,
                                                        orderStatus,
                                                        orderStatus,
                                                        10);
                                        break;

                                    case 6:
                                        ApiClient.getInstance(context).cancelWashingOrder
                                                (requestBean,
                                                        orderStatus,
                                                        orderStatus,
                                                        11);
                                        break;

                                    case 5:
                                        DidiOrderCancelUploadBean cancelUploadBean = new DidiOrderCancelUploadBean();
                                        cancelUploadBean.setOrder_id(goods.getOrder_id());
                                        // A ride order in status 300 is cancelled with its order
                                        // id alone; other statuses also pass a bean carrying the
                                        // status and the order id.
                                        if (orderStatus.equals("300")) {
                                            ApiClient.getInstance(context).cancelDidiOrder
                                                    (cancelUploadBean, 11);

                                        } else {
                                            DiDiOrderBean diDiOrderBean = new DiDiOrderBean();
                                            diDiOrderBean.setFlow_status(orderStatus);
                                            diDiOrderBean.setOrder_id(goods.getOrder_id());

                                            ApiClient.getInstance(context).cancelDidiOrder
                                                    (cancelUploadBean, 11,
                                                            diDiOrderBean);
                                        }
                                        break;

                                    default:
                                        dismissProgress();
                                        break;

                                }
                            }

                            @Override
                            public void onCacel(View view) {
                                UMengUtil.toUMeng(context, "click_cancel", "order_index");

                            }

                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                            }
                        });
                        dialogEh.show();

                    } else {
                        UMengUtil.toUMeng(context, "click_nowevaluation", "order_index");
                        // The extra "data" names the page entry "evaluate_canteen", and the bean
                        // is stored under that same key with the order's type, helper, id, number
                        // and paid money.
                        Intent intent = new Intent(context, InformationH5Act.class);
                        H5ActivityBean activityBean = new H5ActivityBean();
                        activityBean.setCanteen_type(goods.getService_type());
                        activityBean.setHelper_id(goods.getHelper_id());
                        activityBean.setOrder_id(goods.getId());
                        activityBean.setOrder_sn(goods.getOrder_sn());
                        activityBean.setMoney_paid(goods.getMoney_paid());

                        intent.putExtra("data", "evaluate_canteen");
                        intent.putExtra("evaluate_canteen", activityBean);
                        context.startActivity(intent);
                    }

                    break;
            }
        }
    }

    /**
     * This refreshes service names from the stored user. currentUser is set to that user, so
     * cancel requests use its id.
     */
    public void reloadUserData() {
        UserInfoBean userInfoBean = DbDataManager.getInstance(context).getUserInfo();
        currentUser = userInfoBean;
        serviceNames = DbDataManager.getInstance(context).getServiceTypes(userInfoBean
                .getId());
        // Rebinding every row makes the titles use the reloaded service names at once.
        notifyDataSetChanged();
    }

    @Override
    public OrderHolder createHolder(BaseAdapterEh adpEh, int viewType) {

        // The view type from getItemViewType decides which views the holder looks up.
        return new OrderHolder(adpEh, viewType);
    }



}
