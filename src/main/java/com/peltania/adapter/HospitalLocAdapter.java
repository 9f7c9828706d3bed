/*
 * Lists places and hospitals for selection in a fixed-position layout. Positions 0 and 2 are
 * titles, position 1 is the current-location row, and position 3 onward are hospitals;
 * getItemViewType maps these to the three layouts registered in initLayout. updateLocation swaps
 * the location entry in place, and setSelectedLocation records the chosen hospital so bindLocation
 * can highlight it. Tapping the location row posts an event on the default EventBus.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.HospitalChildBean;
import com.peltania.event.EventMessage;

import de.greenrobot.event.EventBus;

/**
 * 选择地点、医院
 */
public class HospitalLocAdapter extends BaseRecyclerAdp {
    private HospitalChildBean selectedLocation;
    private final int viewTypeLocation = 1;
    private final int viewTypeHospital = 2;
    private final int viewTypeTitle = 0;

    public HospitalLocAdapter(Context context) {
        super(context);
    }

    public void updateLocation(HospitalChildBean location){
        // Assumes at least two items so that index 1 exists. Removing and then inserting at 1
        // keeps the titles and hospitals at their positions.
        items.remove(1);
        items.add(1,location);
        notifyDataSetChanged();
    }

    @Override
    public void initLayout() {
        setLayoutResAt(viewTypeTitle, R.layout.item_select_hospital_title);
        setLayoutResAt(viewTypeLocation, R.layout.item_select_hospital_loc);
        setLayoutResAt(viewTypeHospital, R.layout.item_select_hospital);
    }

    public void setSelectedLocation(HospitalChildBean location){
        this.selectedLocation=location;
        notifyDataSetChanged();
    }

    public void bindLocation(HospitalLocHolder holder, HospitalChildBean item, int position, int viewtype) {
        holder.titleView.setText(item.getName());

        //标记选择的医院
        if(position>2&&selectedLocation!=null){
            if(selectedLocation.getId().equals(item.getId())){
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_07_bg));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_04_text));
            }
        }else{
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_04_text));
        }

        //最后一个医院项隐藏横线
        if(viewtype==viewTypeHospital) {
            // The divider is hidden only on the last row, and INVISIBLE keeps its space so row
            // heights stay equal. With 6 items, position 5 hides it.
            holder.lineView.setVisibility(position==getItemCount()-1?View.INVISIBLE:View.VISIBLE);
        }
    }

    public HospitalLocHolder newHolder(BaseAdapterEh helper, int viewType) {
        return new HospitalLocHolder(helper, viewType);
    }

    @Override
    public ViewHolder createHolder(BaseAdapterEh helper, int viewType) {
        return newHolder(helper, viewType);
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position, int viewtype) {
        bindLocation((HospitalLocHolder) holder, (HospitalChildBean) item, position, viewtype);
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone decides the type, so the item list must follow this order.
        if(position==0||position==2)
            return viewTypeTitle;
        else if(position==1)
            return viewTypeLocation;
        else
            return viewTypeHospital;
    }

    public class HospitalLocHolder extends ViewHolder {
        TextView titleView;
        TextView locationView;

        /**
         * 横线
         */
        View lineView;

        public HospitalLocHolder(BaseRecyclerAdp<HospitalChildBean, HospitalLocHolder>.BaseAdapterEh<HospitalLocHolder> helper, int viewType) {
            super(helper, viewType);
            switch (viewType) {
                // The case labels can use these fields because final int fields initialized with
                // literals are constant expressions.
                case viewTypeTitle:
                    titleView = (TextView) helper.findView(R.id.isht_title_tv);
                    break;
                case viewTypeLocation:
                    titleView = (TextView) helper.findView(R.id.ish_title_tv);

                    locationView = (TextView) helper.findView(R.id.ishl_loc_tv);
                    // The click only posts an EventMessage with code 149 and an empty string; the
                    // subscriber decides what happens next.
                    locationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventMessage event = new EventMessage(149, "");
                            EventBus.getDefault().post(event);
                        }
                    });
                    break;
                case viewTypeHospital:
                    titleView = (TextView) helper.findView(R.id.ish_title_tv);
                    lineView = (View) helper.findView(R.id.ish_line);

                    break;
            }
        }
    }
}
