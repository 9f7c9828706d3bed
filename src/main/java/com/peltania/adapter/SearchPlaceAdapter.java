/*
 * Shows place search rows in sections with sticky headers. setGroups flattens the given groups
 * into items in group order, and getGroupIndex maps a flat position back to its group by summing
 * group sizes. The view type, header ID and header title all go through that mapping. A group's
 * name picks its row layout by exact match with string resources, and PlaceViewHolder finds a
 * different set of views per layout type, which bindItem relies on.
 */
package com.peltania.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.PlaceBean;
import com.peltania.bean.PlaceGroupBean;
import com.peltania.http.LogUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaceAdapter extends BaseRecyclerAdp<PlaceBean, SearchPlaceAdapter.PlaceViewHolder>
        implements StickyRecyclerHeadersAdapter<SearchPlaceAdapter.HeaderViewHolder> {


    private final String tag = SearchPlaceAdapter.class.getSimpleName();

    /**
     * Sections owned by this adapter; items must stay the concatenation of these groups' places in
     * this order, or getGroupIndex reports the wrong group.
     */
    private List<PlaceGroupBean> groups;


    public SearchPlaceAdapter(Context context) {
        super(context);

        groups = new ArrayList<>();
        // items gets a fresh list here so setGroups can clear and refill it.
        items = new ArrayList<PlaceBean>();

    }

    public void setGroups(List<com.peltania.bean.PlaceGroupBean> groups) {
        // The groups are copied into the adapter's own list, and items is rebuilt from them before
        // a single full refresh.
        this.groups.clear();
        this.groups.addAll(groups);
        items.clear();
        for (com.peltania.bean.PlaceGroupBean group : this.groups){
            items.addAll(group.getPlaces());
        }

        notifyDataSetChanged();
    }

    @Override
    public void initLayout() {
        // Types 0 and 2 share one layout; type 2 differs only in that its holder hides the left
        // icon.
        setLayoutResAt(0, R.layout.item_select_place);
        setLayoutResAt(1, R.layout.item_location_place);
        setLayoutResAt(2, R.layout.item_select_place);
    }

    @Override
    public int getItemViewType(int position) {
        LogUtil.i(true,tag,"SearchPlaceAdapter: getItemViewType: ="+groups.get(getGroupIndex(position)).getName()+"   "+getGroupIndex(position)+"   pp="+position);
         // Group names are matched exactly against R.string.sousuojieguo (type 0),
         // R.string.sousuolishi (type 2) and R.string.dingweidizhi (type 1); any other name falls
         // through to the base class's type.
         if (groups.get(getGroupIndex(position)).getName().equals(context.getResources().getString(R.string.sousuojieguo))) {
            return 0;
        } else if (groups.get(getGroupIndex(position)).getName().equals(context.getResources().getString(R.string.sousuolishi))) {
            return 2;
        } else if (groups.get(getGroupIndex(position)).getName().equals(context.getResources().getString(R.string.dingweidizhi))) {
            return 1;
        }
        LogUtil.i(true,tag,"SearchPlaceAdapter: getItemViewType: [tttttttt]="  );
        return super.getItemViewType(position);
    }

    @Override
    public void bindItem(PlaceViewHolder holder, PlaceBean bean, int position, int indexType) {

        holder.placeName.setText(bean.getDisplayname());
        // Type 1 rows have no placeDetail view, so only other types get the address. A lat of "-1"
        // shows the left icon, and a display name equal to R.string.wufadingwei takes a different
        // text colour.
        if (indexType == 1) {
            if (bean.getLat().equals("-1")) {
                holder.leftIcon.setVisibility(View.VISIBLE);
            } else {
                holder.leftIcon.setVisibility(View.GONE);
            }
            if (bean.getDisplayname().equals(context.getResources().getString(R.string.wufadingwei))) {
                holder.placeName.setTextColor(context.getResources().getColor(R.color.color_10_text));
            } else {
                holder.placeName.setTextColor(context.getResources().getColor(R.color.color_04_text));
            }

        } else {
            holder.placeDetail.setText(bean.getAddress());
        }

    }

    @Override
    public PlaceViewHolder createHolder(BaseRecyclerAdp.BaseAdapterEh adapter, int layoutType) {
        return new PlaceViewHolder(adapter, layoutType);
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same group index share one header, so each group becomes one sticky
        // section.
        return getGroupIndex(position);
    }

    /**
     * Keeps a running total e of places; the first group whose start s lies past position means
     * the previous group holds it. With sizes [2, 3], position 1 returns 0 once the second start 2
     * exceeds it, and position 3 passes both starts and, being below the total 5, returns 1. A
     * position at or beyond the total returns the position itself.
     */
    public int getGroupIndex(int position) {
        int index = -1;
        int s = 0;//start
        int e = 0;//end

        for (int i = 0; i < groups.size(); i++) {
            s = e;
            if (position < s) {// place included in those existing groups
                return index;
            }
            index++;
            e += groups.get(i).getPlaces().size();

        }
        if (position < e) {
            return index;
        }

        return position;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_didi_city_title, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        LogUtil.i(true,tag,"SearchPlaceAdapter: onBindHeaderViewHolder: ="+groups.get(getGroupIndex(position)).getName()   );
        holder.titleText.setText(groups.get(getGroupIndex(position)).getName());
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.idct_title_tv);
        }
    }

    /**
     * place viewholder
     */
    class PlaceViewHolder extends ViewHolder implements View.OnClickListener {

        TextView placeName;
        TextView placeDetail;
        View leftIcon;
        View refreshButton;

        public PlaceViewHolder(BaseRecyclerAdp.BaseAdapterEh adapter, int layoutType) {
            super(adapter, layoutType);
            // Views absent from a layout stay null: type 1 has no placeDetail, and types 0 and 2
            // have no refreshButton.
            switch (layoutType) {
                case 0:
                    placeName = (TextView) adapter.findView(R.id.isp_place);
                    placeDetail = (TextView) adapter.findView(R.id.isp_place_detail);
                    leftIcon = (View) adapter.findView(R.id.isp_left_img);
                    break;
                case 1:
                    placeName = (TextView) adapter.findView(R.id.ilp_place);
                    leftIcon = (View) adapter.findView(R.id.ilp_loc);
                    refreshButton = (View) adapter.findView(R.id.ilp_refresh);
                    refreshButton.setOnClickListener(this);
                    break;
                case 2:
                    placeName = (TextView) adapter.findView(R.id.isp_place);
                    placeDetail = (TextView) adapter.findView(R.id.isp_place_detail);
                    leftIcon = (View) adapter.findView(R.id.isp_left_img);
                    leftIcon.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onClick(View view) {

        }
    }

}
