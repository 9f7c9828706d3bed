/*
 * Binds store rows with a name, a small meal icon chosen from the bean's code, and up to three tag
 * slots, each a CircleView badge plus a TextView. bindItem decides from the tag count how many
 * slots to fill and hides the rest. A fourth text view appears only when there are more than three
 * tags. bindTag fills one slot, and the holder finds each slot's views inside its own container
 * because the three containers reuse the same child IDs.
 */
package com.peltania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.ReserveNavBean;
import com.peltania.bean.ReserveStoreTagsBean;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.peltania.view.CircleView;

/**
 * 店铺适配器
 */
public class ReserveStoreAdapter extends BaseRecyclerAdp<ReserveNavBean, ReserveStoreAdapter.StoreViewHolder> {
    private final String tag = ReserveStoreAdapter.class.getSimpleName();
    /**
     * Maps 130 plus a store code to an icon resource; filled once in the constructor.
     */
    private SparseIntArray iconMap;

    public ReserveStoreAdapter(Context context) {
        super(context);
        iconMap = new SparseIntArray(4);
        iconMap.put(131, R.drawable.ic_reserve_breakfast_small);
        iconMap.put(132, R.drawable.ic_reserve_lunch_small);
        iconMap.put(133, R.drawable.ic_reserve_dinner_small);
        iconMap.put(130, R.drawable.ic_reserve_other_small);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_reserve_store);
    }

    @Override
    public void bindItem(StoreViewHolder holder, ReserveNavBean bean, int position, int indexType) {

        holder.nameText.setText(bean.getName());
        // The key is 130 + code, so codes 1, 2, 3 and 0 map to the four icons put in the
        // constructor; any other code, e.g. 5 giving key 135, falls back to the lunch icon.
        holder.icon.setImageResource(iconMap.get(130 + bean.getCode(), R.drawable.ic_reserve_lunch_small));

        // No tags hides every slot and the overflow text. Each branch sets every slot's visibility
        // because a recycled holder may still show an earlier row's tags.
        if(bean.getTags() == null || bean.getTags().size() == 0){
            holder.type1Text.setVisibility(View.GONE);
            holder.type1Circle.setVisibility(View.GONE);

            holder.type2Text.setVisibility(View.GONE);
            holder.type2Circle.setVisibility(View.GONE);

            holder.type3Text.setVisibility(View.GONE);
            holder.type3Circle.setVisibility(View.GONE);
            holder.content4Text.setVisibility(View.GONE);
            return;
        }
        LogUtil.i(true,tag,"ReserveStoreAdapter: onBindViewHolder: ="+bean.getTags().size());
        // One to three tags fill that many slots in order; four or more fill all three and reveal
        // content4Text, e.g. five tags show the first three plus that view.
        switch (bean.getTags().size()){
            case 1:
                bindTag(bean.getTags().get(0),holder.type1Circle,holder.type1Text);
                holder.type2Text.setVisibility(View.GONE);
                holder.type2Circle.setVisibility(View.GONE);

                holder.type3Text.setVisibility(View.GONE);
                holder.type3Circle.setVisibility(View.GONE);
                holder.content4Text.setVisibility(View.GONE);
                break;
            case 2:
                bindTag(bean.getTags().get(0),holder.type1Circle,holder.type1Text);
                bindTag(bean.getTags().get(1),holder.type2Circle,holder.type2Text);
                holder.type3Text.setVisibility(View.GONE);
                holder.type3Circle.setVisibility(View.GONE);
                holder.content4Text.setVisibility(View.GONE);
                break;
            case 3:
                bindTag(bean.getTags().get(0),holder.type1Circle,holder.type1Text);
                bindTag(bean.getTags().get(1),holder.type2Circle,holder.type2Text);
                bindTag(bean.getTags().get(2),holder.type3Circle,holder.type3Text);
                holder.content4Text.setVisibility(View.GONE);
                break;
            default:
                bindTag(bean.getTags().get(0),holder.type1Circle,holder.type1Text);
                bindTag(bean.getTags().get(1),holder.type2Circle,holder.type2Text);
                bindTag(bean.getTags().get(2),holder.type3Circle,holder.type3Text);
                holder.content4Text.setVisibility(View.VISIBLE);
                break;
        }



    }

    /**
     * Always shows the bewrite text. The badge is shown only when the tag's text is non-empty, and
     * then color must be hex digits without a leading "#", such as "FF8800", since
     * Color.parseColor throws IllegalArgumentException on anything it cannot parse.
     */
    private void bindTag(ReserveStoreTagsBean bean, CircleView circle, TextView type2Text) {
        type2Text.setText(bean.getBewrite());
        type2Text.setVisibility(View.VISIBLE);
        if(AbStrUtil.isEmpty(bean.getText())){
            circle.setVisibility(View.GONE);
        }else{
            circle.setVisibility(View.VISIBLE);
            circle.setColor(Color.parseColor("#" + bean.getColor()));
            circle.setText(bean.getText());
        }

    }

    @Override
    public StoreViewHolder createHolder(BaseRecyclerAdp.BaseAdapterEh adapter, int layoutType) {
        return new StoreViewHolder(adapter, layoutType);
    }


    /**
     * 店铺viewholder
     */
    public class StoreViewHolder extends ViewHolder {

        ImageView icon;
        TextView nameText;
        TextView content4Text;
        CircleView type1Circle;
        TextView type1Text;
        CircleView type2Circle;
        TextView type2Text;
        CircleView type3Circle;
        TextView type3Text;

        public StoreViewHolder(BaseRecyclerAdp.BaseAdapterEh adapter, int layoutType) {
            super(adapter, layoutType);
            icon = (ImageView) adapter.findView(R.id.irs_img);
            nameText = (TextView) adapter.findView(R.id.irs_name_tv);
            content4Text = (TextView) adapter.findView(R.id.irs_content_4_tv);
            // Each included container repeats the IDs irs_type_1 and irs_content_tv, so the
            // children are looked up inside the container rather than through adapter.findView.
            View type1Layout = (View) adapter.findView(R.id.irs_type_lay_1);
            type1Circle = (CircleView) type1Layout.findViewById(R.id.irs_type_1);
            type1Text = (TextView) type1Layout.findViewById(R.id.irs_content_tv);

            View type2Layout = (View) adapter.findView(R.id.irs_type_lay_2);
            type2Circle = (CircleView) type2Layout.findViewById(R.id.irs_type_1);
            type2Text = (TextView) type2Layout.findViewById(R.id.irs_content_tv);

            View type3Layout = (View) adapter.findView(R.id.irs_type_lay_3);
            type3Circle = (CircleView) type3Layout.findViewById(R.id.irs_type_1);
            type3Text = (TextView) type3Layout.findViewById(R.id.irs_content_tv);


        }
    }


}
