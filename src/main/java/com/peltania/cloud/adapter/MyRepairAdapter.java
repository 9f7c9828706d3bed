/*
 * Binds each MyRepairBean into a repair row with its date, project title, department and location,
 * status label, priority view and image, then picks the action buttons from the bean's status
 * code. Evaluate and complaint hand the whole bean to CompAndEvalAct. Delete and cancel go through
 * showConfirmDialog, which on confirmation shows a progress dialog and sends the bean's id through
 * CloudHttpDataMode. showProgress and dismissProgress share one DialogProgress that is created on
 * first use and dropped on dismissal.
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
import com.peltania.cloud.bean.MyRepairBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.RepairDetailUploadBean;
import com.peltania.cloud.viewutil.RepairStatusHelper;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.utils.DialogEh;
import com.peltania.utils.DialogProgress;

/**
 * 我的报修适配器
 *
 * @see MyRepairBean
 */
public class MyRepairAdapter extends BaseRecyclerAdp<MyRepairBean, MyRepairAdapter.RepairViewHolder> {
    /**
     * Null until the first showProgress call, and null again after each dismissProgress.
     */
    private DialogProgress progressDialog;
    private DialogEh dialog;
    private RepairStatusHelper statusHelper;

    public MyRepairAdapter(Context context) {
        super(context);
        statusHelper = new RepairStatusHelper(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_my_repair);
    }


    /**
     * Holds the views, found once per holder by id in item_my_repair.
     */
    public class RepairViewHolder extends ViewHolder {
        TextView date;
        TextView state;
        TextView statusView;
        TextView title;
        TextView area;
        ImageView image;
        Button deleteButton;
        Button evaluateButton;
        Button complaintButton;
        Button cancelButton;

        public RepairViewHolder(BaseAdapterEh eh, int viewType) {
            super(eh, viewType);
            state = (TextView) eh.findView(R.id.imr_state);
            statusView = (TextView) eh.findView(R.id.imr_status);
            date = (TextView) eh.findView(R.id.imr_date);
            title = (TextView) eh.findView(R.id.imr_title);
            area = (TextView) eh.findView(R.id.imr_area);
            deleteButton = (Button) eh.findView(R.id.imr_delete);
            evaluateButton = (Button) eh.findView(R.id.imr_evaluate);
            complaintButton = (Button) eh.findView(R.id.imr_complaint);
            cancelButton = (Button) eh.findView(R.id.imr_cancle);
            image = (ImageView) eh.findView(R.id.imr_img);
        }
    }

    public RepairViewHolder newViewHolder(BaseAdapterEh eh, int viewType) {
        return new RepairViewHolder(eh, viewType);
    }

    /**
     * Every bind sets all listeners afresh, so each click acts on the bean currently shown.
     */
    public void bindItem(RepairViewHolder holder, final MyRepairBean bean, int position, int type) {
        holder.date.setText(bean.getCreateDt());
        holder.title.setText(bean.getProjectName());
        // The department is bracketed before the location; for example, department "ICU" and
        // location "Bed 3" give "【ICU】 Bed 3".
        holder.area.setText("【" + bean.getDepartment() + "】 " + bean.getLocation());
        // The label text comes from the bean's status name, while its color is derived from the
        // numeric status by getStatusColor.
        holder.state.setText(bean.getStatusName());
        holder.state.setTextColor(getStatusColor(bean.getStatus()));
        // ImageLoader2 loads repairUrl into the row image.
        ImageLoader2.displayImage(bean.getRepairUrl(), holder.image);
        // statusHelper draws the value of bean.getLavel() into statusView.
        statusHelper.setPriorityView(holder.statusView, bean.getLavel());
        // The numeric status chooses the buttons; for example, status 1 shows cancel and
        // complaint.
        setActionsForCode(holder, bean.getStatus());

        // 点击评价
        holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CompAndEvalAct.class);
                Bundle bundle = new Bundle();
                // 1 asks for evaluation; the complaint button sends 0 with the same bean under
                // "data", which putSerializable allows only because MyRepairBean is Serializable.
                bundle.putInt("type", 1);
                bundle.putSerializable("data", bean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // 点击投诉
        holder.complaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CompAndEvalAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putSerializable("data", bean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        // 删除
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = 0; // 0删除
                showConfirmDialog(type, bean);
            }
        });

        // 取消
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = 1; // 1取消
                showConfirmDialog(type, bean);
            }
        });

    }

    /**
     * Each call builds a new DialogEh and keeps it in the dialog field; nothing is sent until the
     * user confirms.
     */
    private void showConfirmDialog(int type, MyRepairBean item) {
        dialog = new DialogEh(context);
        dialog.setContent(type == 0 ? "删除报修" : "取消报修");
        dialog.setClickListener(new DialogEh.ClickListener() {
            @Override
            public void onConfirm(View view) {
                // showProgress shows the shared dialog only when it is not already showing, so
                // repeated confirms do not stack it.
                showProgress();
                // Both branches send only the item's id as the order id; they differ only in the
                // call made, deleteRepair or cancleRepair.
                if (type == 0) { // 0删除
                    RepairDetailUploadBean bean = new RepairDetailUploadBean();
                    bean.setOrderId(item.getId());
                    CloudHttpDataMode.getInstance(context).deleteRepair(bean);
                } else if (type == 1) { // 1取消
                    RepairDetailUploadBean bean = new RepairDetailUploadBean();
                    bean.setOrderId(item.getId());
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
        dialog.show();
    }

    /**
     * The casts are unchecked: the holder must come from createHolder and the item must be a
     * MyRepairBean.
     */
    public void bindViewHolder(ViewHolder holder, Object dataObject, int position, int viewType) {
        bindItem((RepairViewHolder) holder, (MyRepairBean) dataObject, position, viewType);
    }

    @Override
    public RepairViewHolder createHolder(BaseAdapterEh baseAdapterEh, int viewType) {
        return newViewHolder(baseAdapterEh, viewType);
    }

    /**
     * Codes 0 to 3 each have their own color, while -1, 4 and any unknown code share
     * repair_has_finish.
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
     * There is no default branch, so a status outside -1 to 4 leaves the buttons as the holder
     * last showed them.
     */
    private void setActionsForCode(RepairViewHolder holder, int statusCode) {
        switch (statusCode) {
            case -1:// 被忽略
                setButtonsVisible(holder, false, false, false, false); // 全部不显示
                break;

            case 0:// 待调度
                setButtonsVisible(holder, false, true, true, false); // 删除 投诉
                break;
            case 1:// 待维修
                setButtonsVisible(holder, true, false, true, false); // 取消 投诉
                break;
            case 2:// 维修中
                setButtonsVisible(holder, false, false, true, false); // 投诉
                break;
            case 3:// 待评价
                setButtonsVisible(holder, false, false, true, true); // 投诉 评价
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
    private void setButtonsVisible(RepairViewHolder holder, boolean isCanCle, boolean isDel,
                                   boolean isComReq, boolean isInputEva) {
        // GONE rather than INVISIBLE, so hidden buttons take up no room in the row.
        holder.cancelButton.setVisibility(isCanCle ? View.VISIBLE : View.GONE);
        holder.deleteButton.setVisibility(isDel ? View.VISIBLE : View.GONE);
        holder.complaintButton.setVisibility(isComReq ? View.VISIBLE : View.GONE);
        holder.evaluateButton.setVisibility(isInputEva ? View.VISIBLE : View.GONE);
    }

    private int getColor(int color) {
        return context.getResources().getColor(color);
    }


    /**
     * Creates the dialog on first use and shows it only if it is not already showing.
     */
    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new DialogProgress(context);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    @Override
    public void dismissProgress() {
        // Nulling the field makes the next showProgress build a fresh DialogProgress; calling this
        // when no dialog exists does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
