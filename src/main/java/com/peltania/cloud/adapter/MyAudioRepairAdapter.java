/*
 * Binds each MyRepairAudioBean into a repair row with an icon picked by the bean's type, the
 * creation time and date, a status label and up to four action buttons. The label and buttons
 * depend first on the bean's own status, and at status 1 on the status of its attached order, so
 * an order DTO must be present for status 1. Evaluate and complaint open CompAndEvalAct with that
 * order. Delete and cancel go through showConfirmDialog, which sends the request through
 * CloudHttpDataMode only after the user confirms.
 */
package com.peltania.cloud.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.activity.CompAndEvalAct;
import com.peltania.cloud.bean.MyRepairAudioBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.AduioDeleteUploadBean;
import com.peltania.cloud.uploadbean.RepairDetailUploadBean;
import com.peltania.cloud.viewutil.RepairStatusHelper;
import com.peltania.cloud.viewutil.SpaceSplitUtil;
import com.peltania.utils.DialogEh;

/**
 * 我的报修适配器
 *
 */
public class MyAudioRepairAdapter extends BaseRecyclerAdp<MyRepairAudioBean, MyAudioRepairAdapter.AudioViewHolder> {
    /**
     * Holds the most recent confirmation dialog; every showConfirmDialog call replaces it.
     */
    private DialogEh dialog;
    /**
     * Turns order status codes into label text; created once per adapter with its context.
     */
    private RepairStatusHelper statusHelper;


    public MyAudioRepairAdapter(Context context) {
        super(context);
        statusHelper = new RepairStatusHelper(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_audio_repair);
    }


    /**
     * Runs on every bind and sets all listeners again, each capturing the current bean, so a
     * reused holder never acts on an earlier item. A type of 1 picks img_yinpinbaoxiu and any
     * other value picks img_shipinbaoxiu.
     */
    public void bindItem(AudioViewHolder holder, final MyRepairAudioBean bean, int position, int type) {
        // 设置图标
        holder.image.setImageResource(bean.getType() == 1 ? R.drawable.img_yinpinbaoxiu : R.drawable.img_shipinbaoxiu);

        // 设置时间和日期
        holder.time.setText(SpaceSplitUtil.getSecondPart(bean.getCreateDt()));
        // SpaceSplitUtil splits createDt: its second part is shown as the time and its first part
        // as the date.
        holder.date.setText(SpaceSplitUtil.getFirstPart(bean.getCreateDt()));

        // 设置状态
        setStatusText(holder, bean);
        // At bean status 1, both the label and the buttons read getOrderDto().getStatus(). For
        // example, order status 2 gives the helper's text, the repair_under_repair color and only
        // the complaint button.
        setActionsByStatus(holder, bean);


        // 评价
        holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An item without an order has nothing to evaluate, so the click is ignored.
                if (bean.getOrderDto() == null) {
                    return;
                }
                Intent intent = new Intent(context, CompAndEvalAct.class);
                Bundle bundle = new Bundle();
                // 1 asks CompAndEvalAct to evaluate; the complaint button sends 0 with the same
                // order DTO under "data".
                bundle.putInt("type", 1);
                bundle.putSerializable("data", bean.getOrderDto());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // 投诉
        holder.complaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getOrderDto() == null) {
                    return;
                }
                Intent intent = new Intent(context, CompAndEvalAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putSerializable("data", bean.getOrderDto());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // 删除
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 selects deletion in showConfirmDialog; the cancel button passes 1.
                int type = 0;
                showConfirmDialog(type, bean);
            }
        });

        // 取消
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling needs the order's id, so an item without an order ignores the click.
                if (bean.getOrderDto() == null) {
                    return;
                }
                int type = 1;
                showConfirmDialog(type, bean);
            }
        });
    }

    /**
     * Statuses -1 and 0 get fixed labels, both colored with getStatusColor(-1). Status 1 takes its
     * text and color from the order's own status. Any other value leaves the label as it was.
     */
    private void setStatusText(AudioViewHolder holder, MyRepairAudioBean bean) {
        switch (bean.getStatus()) {
            case -1:
                holder.state.setText("已忽略");
                holder.state.setTextColor(getStatusColor(-1));
                break;
            case 0:
                holder.state.setText("待处理");
                holder.state.setTextColor(getStatusColor(-1));
                break;
            case 1:
                holder.state.setText(statusHelper.getStatusText(bean.getOrderDto().getStatus()));
                holder.state.setTextColor(getStatusColor(bean.getOrderDto().getStatus()));
                break;
        }
    }

    /**
     * Statuses -1 and 0 hide all four buttons, and status 1 picks buttons from the order's status
     * code. Any other value leaves the buttons' visibility untouched.
     */
    private void setActionsByStatus(AudioViewHolder holder, MyRepairAudioBean bean) {
        switch (bean.getStatus()) {
            case -1:
            case 0:
                setButtonsVisible(holder, false, false, false, false);
                break;
            case 1:
                setActionsForCode(holder, bean.getOrderDto().getStatus());
                break;
        }
    }

    /**
     * 显示删除取消确认框
     *
     * @param type
     */
    private void showConfirmDialog(int type, MyRepairAudioBean item) {
        // Builds a new dialog on the adapter's context for each request.
        dialog = new DialogEh(context);
        // Only 0 gives the delete wording; any other type, 1 included, shows the cancel wording.
        dialog.setContent(type == 0 ? "删除报修" : "取消报修");
        dialog.setClickListener(new DialogEh.ClickListener() {
            @Override
            public void onConfirm(View view) {
                showProgress();
                // Delete sends two values through deleteAudio: the item's id as the media id and
                // its order's id. Cancel sends only the order id, through cancleRepair. A type
                // other than 0 or 1 sends nothing.
                if (type == 0) { //  0删除
                    AduioDeleteUploadBean bean = new AduioDeleteUploadBean();
                    bean.setMediaId(item.getId());
                    bean.setOrderId(item.getOrderDto().getId());
                    CloudHttpDataMode.getInstance(context).deleteAudio(bean);
                } else if (type == 1) { // 1取消
                    RepairDetailUploadBean bean = new RepairDetailUploadBean();
                    bean.setOrderId(item.getOrderDto().getId());
                    CloudHttpDataMode.getInstance(context).cancleRepair(bean);
                }
            }

            @Override
            public void onCacel(View view) {

            }

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Nothing is sent unless onConfirm runs; the cancel and dismiss callbacks do nothing.
        dialog.show();
    }

    /**
     * createHolder delegates here, so each holder looks up its views once, when it is built.
     */
    public AudioViewHolder newViewHolder(BaseAdapterEh eh, int viewType) {
        return new AudioViewHolder(eh, viewType);
    }

    /**
     * The casts are unchecked, so the base adapter must pass a holder built by createHolder and an
     * item that is a MyRepairAudioBean.
     */
    public void bindViewHolder(ViewHolder holder, Object dataObject, int position, int viewType) {
        bindItem((AudioViewHolder) holder, (MyRepairAudioBean) dataObject, position, viewType);
    }

    @Override
    public AudioViewHolder createHolder(BaseAdapterEh baseAdapterEh, int viewType) {
        return newViewHolder(baseAdapterEh, viewType);
    }

    /**
     * Caches the row's views, found by id in the layout set in initLayout.
     */
    public class AudioViewHolder extends ViewHolder {
        private ImageView image;
        private TextView time;
        private TextView date;
        private TextView state;
        private Button deleteButton;
        private Button evaluateButton;
        private Button complaintButton;
        private Button cancelButton;

        public AudioViewHolder(BaseAdapterEh eh, int viewType) {
            super(eh, viewType);
            image = (ImageView) eh.findView(R.id.iar_img);
            time = (TextView) eh.findView(R.id.iar_time);
            date = (TextView) eh.findView(R.id.iar_date);
            state = (TextView) eh.findView(R.id.iar_state);
            deleteButton = (Button) eh.findView(R.id.imr_delete);
            evaluateButton = (Button) eh.findView(R.id.imr_evaluate);
            complaintButton = (Button) eh.findView(R.id.imr_complaint);
            cancelButton = (Button) eh.findView(R.id.imr_cancle);
        }
    }

    /**
     * Codes 0 to 3 each get their own color, while -1, 4 and any unknown code share
     * repair_has_finish. For example, 3 gives color_04_text.
     */
    private int getStatusColor(int statusCode) {
        int color;
        switch (statusCode) {
            case -1:
                color = getColor(R.color.repair_has_finish);
                break;
            case 0:
                color = getColor(R.color.repair_wate_to_dispatch);
                break;
            case 1:
                color = getColor(R.color.repair_have_to_dispatch);
                break;
            case 2:
                color = getColor(R.color.repair_under_repair);
                break;
            case 3:
                color = getColor(R.color.color_04_text);
                break;
            case 4:
                color = getColor(R.color.repair_has_finish);
                break;
            default:
                color = getColor(R.color.repair_has_finish);
        }
        return color;

    }

    /**
     * Unlike getStatusColor there is no default branch, so an unknown code keeps whatever buttons
     * the holder showed before. Complaint is offered for every code from 0 to 3.
     */
    private void setActionsForCode(AudioViewHolder holder, int statusCode) {
        switch (statusCode) {
            case -1:// 被忽略
                setButtonsVisible(holder, false, false, false, false); // 全部不显示
                break;

            case 0:// 待调度
                setButtonsVisible(holder, false, true, true, false); // 删除 投诉
                break;
            case 1:// 待维修
                setButtonsVisible(holder, true, false, true, false); // 取消  投诉
                break;
            case 2:// 维修中
                setButtonsVisible(holder, false, false, true, false); // 投诉
                break;
            case 3:// 待评价
                setButtonsVisible(holder, false, false, true, true); // 投诉  评价
                break;
            case 4:// 已结束
                setButtonsVisible(holder, false, false, false, false); // 全部不显示
                break;
        }


    }

    /**
     * 设置按钮的可见性
     *
     * @param holder
     * @param isCanCle
     * @param isDel
     * @param isComReq
     * @param isInputEva
     */
    private void setButtonsVisible(AudioViewHolder holder, boolean isCanCle, boolean isDel,
                                   boolean isComReq, boolean isInputEva) {
        holder.cancelButton.setVisibility(isCanCle ? View.VISIBLE : View.GONE);
        holder.deleteButton.setVisibility(isDel ? View.VISIBLE : View.GONE);
        holder.complaintButton.setVisibility(isComReq ? View.VISIBLE : View.GONE);
        holder.evaluateButton.setVisibility(isInputEva ? View.VISIBLE : View.GONE);
    }

    /**
     * Resolves a color resource through the context's Resources.
     */
    private int getColor(int color) {
        return context.getResources().getColor(color);
    }

}
