/*
 * Shows the user's cleaning requests in one of two row styles, chosen once per adapter. typeAudio
 * rows show an icon, the creation time and a handling status. typeForm rows show the project, a
 * time window, the status, the first room, the description, the staff names and action buttons.
 * getItemViewType returns the same type for every position, the holder looks up only the views of
 * that type, and bindItem fills them through the bind helpers. The form buttons open the complaint
 * or the comment screen with the request id.
 */
package com.peltania.cloud.adapter.clean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.activity.clean.CleanComplainAct;
import com.peltania.cloud.activity.clean.CleanServiceCommentAct;
import com.peltania.cloud.bean.CleanMyCleanApplyBean;
import com.peltania.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 我的保洁单
 */
public class CleanMyCleanApplyAdapter extends BaseRecyclerAdp<CleanMyCleanApplyBean, CleanMyCleanApplyAdapter.CleanMyCleanApplyHolder> {
    /**
     * These values serve both as the view-type keys registered in initLayout and as the values a
     * caller passes as viewType.
     */
    private final int typeAudio = 1;
    private final int typeForm = 2;

    /**
     * Set once in the constructor, so every row gets the same type.
     */
    private int viewType;

    public CleanMyCleanApplyAdapter(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
    }

    @Override
    public void initLayout() {
        setLayoutResAt(typeAudio, R.layout.item_clean_audio_clean);
        setLayoutResAt(typeForm, R.layout.item_clean_clean_form);
    }

    @Override
    public int getItemViewType(int position) {
        // The result ignores position, and any value other than typeAudio yields typeForm, so one
        // list never mixes the two row styles.
        if (viewType == typeAudio) {
            return typeAudio;
        } else {
            return typeForm;
        }
    }

    @Override
    public void bindItem(final CleanMyCleanApplyHolder holder, final CleanMyCleanApplyBean bean, int i, int itemViewType) {
        // 给这个holder赋值
        if (bean == null) {
            // A null bean leaves the row's views as they were last bound.
            return;
        }
        // The holder found only its own type's views, so the other branch's fields are null here
        // and the branch must match the type used in createHolder.
        if (itemViewType == typeAudio) {
            bindIcon(holder, bean);
            holder.date.setText(bean.getCreateDt());
            bindStatus(holder, bean);
        } else if (itemViewType == typeForm) {
            holder.projectName.setText(bean.getProjectNames());
            // Both times must be non-null and non-empty; otherwise the field is cleared rather
            // than showing half a range.
            if (bean.getExpectArriveTime() != null && !"".equals(bean.getExpectArriveTime())
                    && bean.getExpectFinishTime() != null && !"".equals(bean.getExpectFinishTime())) {
                // For example, values ending in 08:00:00 and 10:30:00 give "08:00 - 10:30".
                holder.time.setText(formatTime(bean.getExpectArriveTime()) + " - " + formatTime(bean.getExpectFinishTime()));
            } else {
                holder.time.setText("");
            }
            bindFormStatus(holder, bean);
            if (bean.getRoomNames() != null && bean.getRoomNames().size() != 0) {
                // Only the first room name is shown.
                holder.location.setText(bean.getRoomNames().get(0));
            } else {
                holder.location.setText("");
            }
            holder.description.setText(bean.getDescription());
            bindEmployeeNames(holder, bean);
            bindButtons(holder, bean);

        }
    }

    @Override
    public CleanMyCleanApplyHolder createHolder(BaseAdapterEh<CleanMyCleanApplyHolder> eh, int viewType) {
        return new CleanMyCleanApplyHolder(eh, viewType);
    }

    /**
     * Sizes and picks the icon by bean type: type 1 gets icon_ht at 24 by 33 dp, and type 2 gets
     * icon_ss at 33 by 20 dp, each converted to pixels with ScreenUtil.dp2px. Any other type
     * leaves the icon and size from the row's earlier binding.
     */
    private void bindIcon(CleanMyCleanApplyHolder holder, CleanMyCleanApplyBean bean) {
        ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
        switch (bean.getType()) {
            case 1:
                layoutParams.width = (int) ScreenUtil.dp2px(context.getResources(), 24.0f);
                layoutParams.height = (int) ScreenUtil.dp2px(context.getResources(), 33.0f);
                // Editing the params object does not relayout the view on its own; setLayoutParams
                // applies the change.
                holder.icon.setLayoutParams(layoutParams);
                holder.icon.setImageResource(R.drawable.icon_ht);
                break;
            case 2:
                layoutParams.width = (int) ScreenUtil.dp2px(context.getResources(), 33.0f);
                layoutParams.height = (int) ScreenUtil.dp2px(context.getResources(), 20.0f);
                holder.icon.setLayoutParams(layoutParams);
                holder.icon.setImageResource(R.drawable.icon_ss);
                break;
        }
    }

    /**
     * Maps the audio request status to a label and a colour: 1 "待处理", 2 "已处理", 3 "已忽略". Any other
     * value leaves the previous text and colour.
     */
    private void bindStatus(CleanMyCleanApplyHolder holder, CleanMyCleanApplyBean bean) {
        switch (bean.getStatus()) {
            case 1:
                holder.status.setText("待处理");
                holder.status.setTextColor(Color.parseColor("#189cf0"));
                break;
            case 2:
                holder.status.setText("已处理");
                holder.status.setTextColor(Color.parseColor("#333333"));
                break;
            case 3:
                holder.status.setText("已忽略");
                holder.status.setTextColor(Color.parseColor("#888888"));
                break;
        }
    }

    /**
     * Form status labels: -1 "已取消", 2 "待接单", 3 "执行中", 4 "待评价", 5 "已完成". Status 1 and any other
     * value leave the text as it was, and the colour is not touched here.
     */
    private void bindFormStatus(CleanMyCleanApplyHolder holder, CleanMyCleanApplyBean bean) {
        switch (bean.getStatus()) {
            case -1:
                holder.formStatus.setText("已取消");
                break;
            case 2:
                holder.formStatus.setText("待接单");
                break;
            case 3:
                holder.formStatus.setText("执行中");
                break;
            case 4:
                holder.formStatus.setText("待评价");
                break;
            case 5:
                holder.formStatus.setText("已完成");
                break;
        }
    }

    /**
     * The names are joined with "、" and no separator follows the last one. For example, [A, B, C]
     * gives "保洁人员：A、B、C". A null or empty list clears the text.
     */
    private void bindEmployeeNames(CleanMyCleanApplyHolder holder, CleanMyCleanApplyBean bean) {
        if (bean.getEmployeeNames() != null && bean.getEmployeeNames().size() != 0) {
            ArrayList<String> employeeNames = bean.getEmployeeNames();
            StringBuffer nameBuffer = new StringBuffer();
            for (int j = 0; j < employeeNames.size(); j++) {
                if (j != employeeNames.size() - 1) {
                    nameBuffer.append(employeeNames.get(j) + "、");
                } else {
                    nameBuffer.append(employeeNames.get(j));
                }
            }
            holder.bottomBarLeft.setText("保洁人员：" + nameBuffer.toString());
        } else {
            holder.bottomBarLeft.setText("");
        }
    }

    /**
     * The white button opens CleanComplainAct and shows for every status except 5. The blue button
     * opens CleanServiceCommentAct and shows only for 4, so a status 4 row shows both. Each branch
     * sets visibility explicitly because holders are reused across rows.
     */
    private void bindButtons(CleanMyCleanApplyHolder holder, final CleanMyCleanApplyBean bean) {
        if (bean.getStatus() != 5) {
            holder.whiteButton.setVisibility(View.VISIBLE);
            holder.whiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CleanComplainAct.class);
                    // Both target screens receive the request id under the "data" extra.
                    intent.putExtra("data", bean.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.whiteButton.setVisibility(View.GONE);
        }
        if (bean.getStatus() == 4) {
            holder.blueButton.setVisibility(View.VISIBLE);
            holder.blueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CleanServiceCommentAct.class);
                    intent.putExtra("data", bean.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.blueButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reduces a "yyyy-MM-dd HH:mm:ss" string to its "HH:mm" part by parsing it and formatting it
     * again. A parse failure, including null input, prints the stack trace and returns null.
     */
    private String formatTime(String timeStamp) {
        String result;
        try {// 匹配时间格式，格式化时间
            SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 创建一个格式化对象传入需要的时间格式
            SimpleDateFormat outputFormatter = new SimpleDateFormat("HH:mm");// 创建一个格式化对象传入需要的时间格式
            result = outputFormatter.format(inputFormatter.parse(timeStamp));
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Only the fields of the row's own type are assigned in the constructor; the rest stay null.
     */
    class CleanMyCleanApplyHolder extends ViewHolder {
        // 按类型不同，holder中的view不同，通过viewType区分，可在构造方法中进行分支
        ImageView icon;
        TextView date;
        TextView status;

        TextView projectName;
        TextView time;
        TextView formStatus;
        TextView location;
        TextView description;
        RelativeLayout bottomBar;
        TextView bottomBarLeft;
        TextView blueButton;
        TextView whiteButton;

        public CleanMyCleanApplyHolder(BaseAdapterEh<CleanMyCleanApplyHolder> eh, int viewType) {
            super(eh, viewType);
            if (viewType == typeAudio) {
                icon = eh.findView(R.id.item_cac_image);
                date = eh.findView(R.id.item_cac_date);
                status = eh.findView(R.id.item_cac_status);
            } else if (viewType == typeForm) {
                projectName = eh.findView(R.id.item_ccf_project_name);
                time = eh.findView(R.id.item_ccf_time);
                formStatus = eh.findView(R.id.item_ccf_status);
                location = eh.findView(R.id.item_ccf_location);
                description = eh.findView(R.id.item_ccf_description);
                bottomBar = eh.findView(R.id.item_ccf_bottom_bar);
                bottomBarLeft = eh.findView(R.id.item_ccf_bottom_bar_left);
                blueButton = eh.findView(R.id.item_ccf_bottom_bar_blue_button);
                whiteButton = eh.findView(R.id.item_ccf_bottom_bar_white_button);
            }
        }
    }
}
