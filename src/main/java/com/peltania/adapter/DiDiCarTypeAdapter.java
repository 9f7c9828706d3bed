/*
 * Shows car levels as a single-choice row of items, each with a name, a CheckBox whose background
 * image is chosen by car level, and divider lines on each side. selectedPosition marks the one
 * checked row, and setSelectedPosition redraws every row so the previously checked row is cleared.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.DiDiCarTypeBean;

public class DiDiCarTypeAdapter extends BaseRecyclerAdp {

    /**
     * Adapter index of the checked row, not a car level; it starts at 0, so the first row is
     * checked before any choice is made.
     */
    private int selectedPosition = 0;


    public DiDiCarTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_didi_car_type);
    }


    /**
     * The value is not range checked; an index outside the list leaves every row unchecked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder h, Object data, int position, int itemViewType) {
        bindCarType((CarTypeViewHolder) h, (DiDiCarTypeBean) data, position, itemViewType);
    }

    @Override
    public ViewHolder createHolder(BaseAdapterEh holder, int viewType) {
        return newViewHolder(holder, viewType);
    }

    public void bindCarType(CarTypeViewHolder holder, DiDiCarTypeBean item, int position, int itemViewType){
        holder.titleText.setText(item.getC_level_name());
        // Both states are set explicitly, because holders are reused across positions.
        if(selectedPosition == position){
            holder.titleText.setSelected(true);
            holder.checkBox.setChecked(true);
        }else{
            holder.titleText.setSelected(false);
            holder.checkBox.setChecked(false);
        }
        int imageResId;
        // Levels 100, 200, 400 and 600 each map to their own image. Any other level gives resource
        // id 0, and setBackgroundResource(0) removes the background.
        switch (item.getCar_level()){
            case 100:
                imageResId = R.drawable.didi_car_02;
                break;
            case 200:
                imageResId = R.drawable.didi_car_04;
                break;
            case 400:
                imageResId = R.drawable.didi_car_03;
                break;
            case 600:
                imageResId = R.drawable.didi_car_01;
                break;
            default:
                imageResId = 0;
                break;
        }
        holder.checkBox.setBackgroundResource(imageResId);
        // The first row hides its left line and the last row hides its right line, so lines appear
        // only between items; with a single item, both are hidden.
        if(position == 0){
            holder.leftLine.setVisibility(View.GONE);
        }else {
            holder.leftLine.setVisibility(View.VISIBLE);
        }
        if(position == getItemCount()-1){
            holder.rightLine.setVisibility(View.GONE);
        }else{
            holder.rightLine.setVisibility(View.VISIBLE);
        }
    }

    public CarTypeViewHolder newViewHolder(BaseAdapterEh holder, int viewType){
        return new CarTypeViewHolder(holder, viewType);
    }

    public class CarTypeViewHolder extends ViewHolder {
        TextView titleText;
        CheckBox checkBox;
        View leftLine;
        View rightLine;
        public CarTypeViewHolder(BaseRecyclerAdp<DiDiCarTypeBean, CarTypeViewHolder>.BaseAdapterEh<CarTypeViewHolder> holder, int viewType) {
            super(holder, viewType);
                    leftLine = (View) holder.findView(R.id.idct_left_line);
                    rightLine = (View) holder.findView(R.id.idct_right_line);
                    titleText = (TextView) holder.findView(R.id.idct_tv);
                    checkBox = (CheckBox) holder.findView(R.id.idct_img);
        }
    }
}
