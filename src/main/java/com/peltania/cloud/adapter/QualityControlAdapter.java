/*
 * Binds each QualityControlBean into a quality-control row: start and end times, a count figure, a
 * score, an image, an overtime icon, a status badge and a way label. bindItem runs fillTexts
 * first, then setStatusStyle, which decides whether the handle view or the score view shows, and
 * then setWayText. Each of the three span builders colors a five-character label prefix
 * differently from the value that follows it.
 */
package com.peltania.cloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.QualityControlBean;
import com.peltania.image.loader.ImageLoader2;

/**
 *质控列表适配器
 */

public class QualityControlAdapter extends BaseRecyclerAdp<QualityControlBean, QualityControlAdapter.QualityControlViewHolder> {
    public QualityControlAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_quality_control_list);
    }


    /**
     * fillTexts always sets the score text, and setStatusStyle then decides whether that text is
     * visible, so the order of these calls matters.
     */
    public void bindItem(QualityControlViewHolder holder, QualityControlBean bean, int position, int type) {
        fillTexts(holder, bean);
        setStatusStyle(holder, bean);
        setWayText(holder, bean);
    }

    public QualityControlViewHolder newViewHolder(BaseAdapterEh eh, int viewType) {
        return new QualityControlViewHolder(eh, viewType);
    }

    /**
     * The casts are unchecked, so the holder must come from createHolder and the item must be a
     * QualityControlBean.
     */
    public void bindViewHolder(ViewHolder holder, Object dataObject, int position, int viewType) {
        bindItem((QualityControlViewHolder) holder, (QualityControlBean) dataObject, position, viewType);
    }

    @Override
    public QualityControlViewHolder createHolder(BaseAdapterEh baseAdapterEh, int viewType) {
        return newViewHolder(baseAdapterEh, viewType);
    }

    /**
     * Looks up the row's views by id once per holder.
     */
    class QualityControlViewHolder extends ViewHolder {

        TextView startTime;
        TextView endTime;
        TextView qcNum;
        TextView status;
        ImageView image;
        ImageView overtimeIcon;
        TextView handle;
        TextView way;
        TextView score;

        public QualityControlViewHolder(BaseAdapterEh eh, int viewType) {
            super(eh, viewType);
            startTime = (TextView) eh.findView(R.id.item_quality_control_list_starttime);
            endTime = (TextView) eh.findView(R.id.item_quality_control_list_endtime);
            qcNum = (TextView) eh.findView(R.id.item_quality_control_list_quality_control_num);
            status = (TextView) eh.findView(R.id.item_quality_control_list_status);
            image = (ImageView) eh.findView(R.id.item_quality_control_list_image);
            overtimeIcon = (ImageView) eh.findView(R.id.item_quality_control_list_quality_control_overtime);
            handle = (TextView) eh.findView(R.id.item_quality_control_list_quality_control_handle);
            way = (TextView) eh.findView(R.id.item_quality_control_list_quality_control_way);
            score = (TextView) eh.findView(R.id.item_quality_control_list_quality_control_score);
        }
    }

    private void fillTexts(QualityControlViewHolder holder, QualityControlBean bean) {
        holder.startTime.setText(buildTimeSpan("开始时间：" + bean.getStartTime()));
        holder.endTime.setText(buildTimeSpan("结束时间：" + bean.getEndTime()));
        holder.qcNum.setText(buildQcNumSpan(bean));
        // Only timeOut 1 shows the overtime icon; any other value hides it.
        holder.overtimeIcon.setVisibility((bean.getTimeOut() == 1) ? View.VISIBLE : View.GONE);
        // A score of 95 produces "质控评分：95分", which buildHandleSpan styles.
        holder.score.setText(buildHandleSpan("质控评分：" + bean.getScore() + "分"));
        ImageLoader2.displayImage(bean.getPhotoUrl(), holder.image);
    }

    private void setStatusStyle(QualityControlViewHolder holder, QualityControlBean bean) {

        // The status is boxed, so a null status is skipped. A null status or one other than 0, 1
        // or 2 leaves the badge text, its background and the handle and score visibility
        // unchanged.
        if (bean.getStatus() != null) {
            switch (bean.getStatus()) {
                case 0:
                    holder.status.setText("待处理");
                    holder.status.setBackgroundColor(Color.parseColor("#ffaa15"));
                    // Statuses 0 and 1 show handle and hide score; status 2 does the reverse.
                    holder.handle.setVisibility(View.VISIBLE);
                    holder.score.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.status.setText("处理中");
                    holder.status.setBackgroundColor(Color.parseColor("#1fcb12"));
                    holder.handle.setVisibility(View.VISIBLE);
                    holder.score.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.status.setText("已完成");
                    holder.status.setBackgroundColor(Color.parseColor("#a0a0a0"));
                    holder.handle.setVisibility(View.GONE);
                    holder.score.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    private void setWayText(QualityControlViewHolder holder, QualityControlBean bean) {
        // Only the exact string "1" shows 系统, and null or any other value shows 自主; calling equals
        // on the literal also works when way is null.
        if ("1".equals(bean.getWay())) {
            holder.way.setText("系统");
            holder.way.setTextColor(Color.parseColor("#28c034"));
        } else {
            holder.way.setText("自主");
            holder.way.setTextColor(Color.parseColor("#146dc0"));
        }
    }

    /**
     * The label prefix ("开始时间：" or "结束时间：") is four characters plus a full-width colon, so index 0
     * to 5 gets the label color and 5 to the end gets the value color.
     */
    private SpannableStringBuilder buildTimeSpan(String content) {
        int colorAccent = Color.parseColor("#888888");
        int colorValue = Color.parseColor("#666666");
        final ForegroundColorSpan leftSpan = new ForegroundColorSpan(colorAccent);
        final ForegroundColorSpan rightSpan = new ForegroundColorSpan(colorValue);
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        // Inclusive flags make text inserted at either edge of a span take that span's color.
        text.setSpan(leftSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(rightSpan, 5, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return text;
    }

    /**
     * For a qcNumName of "3/10", the text is "已质控数：3/10": the label covers 0 to 5, "3" (5 to 6)
     * gets the highlight color and "/10" the remaining color. The value must contain "/", because
     * without one indexOf returns -1 and setSpan rejects that bound.
     */
    private SpannableStringBuilder buildQcNumSpan(QualityControlBean bean) {
        String content = "已质控数：" + bean.getQcNumName();
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // indexOf finds the first slash, so only the part before it is highlighted.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#4060ea")), 5, text.toString().indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), text.toString().indexOf("/"), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * The five-character label gets one color, and everything after it is colored and bold; for
     * example, "质控评分：95分" makes "95分" (5 to 8) bold.
     */
    private SpannableStringBuilder buildHandleSpan(String content) {
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#d42020")), 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.BOLD), 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

}
