/*
 * Lists car colours, each row showing a name and an image loaded through ImageLoader2, and marks
 * the row whose code matches selectedCode with a check image. setSelectedCode stores the code and
 * rebinds every row, so the check moves to the new choice.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.ColorAndZhiWuBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.utils.AbStrUtil;

public class CarColorAdapter extends BaseRecyclerAdp<ColorAndZhiWuBean, CarColorAdapter.ColorHolder> {

    /**
     * Code of the chosen colour; while AbStrUtil.isEmpty reports it empty, no row is checked.
     */
    private String selectedCode;


    public CarColorAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_car_color);
    }

    public void setSelectedCode(String code) {
        selectedCode = code;
        // A full refresh, because the positions of the old and new checked rows are not tracked.
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ColorHolder colorHolder, ColorAndZhiWuBean colorAndZhiWuBean, int position, int adp_position) {
        colorHolder.nameView.setText(colorAndZhiWuBean.getName());
        ImageLoader2.displayImage(colorAndZhiWuBean.getImg_url(), colorHolder.colorImageView);
        // A row counts as chosen only if its code equals selectedCode exactly. The check uses
        // INVISIBLE rather than GONE, so rows keep the same layout whether checked or not.
        if (!AbStrUtil.isEmpty(selectedCode) && colorAndZhiWuBean.getCode().equals(selectedCode)) {
            colorHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            colorHolder.checkView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public ColorHolder createHolder(BaseAdapterEh h, int viewType) {
        return new ColorHolder(h, viewType);
    }


    public class ColorHolder extends ViewHolder {
        TextView nameView;
        ImageView colorImageView, checkView;

        public ColorHolder(BaseAdapterEh<ColorHolder> parents, int type) {
            super(parents, type);
            if (type == 0) {
                this.nameView = parents.findView(R.id.icc_colorname);
                this.colorImageView = parents.findView(R.id.icc_color_img);
                this.checkView = parents.findView(R.id.icc_right_check);
            }
        }
    }
}
