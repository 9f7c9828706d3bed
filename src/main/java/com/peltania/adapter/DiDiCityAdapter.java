/*
 * Lists cities in groups under sticky section headers. setGroups copies the groups into cityGroups
 * and flattens their cities, in order, into the adapter's items. A row's position therefore maps
 * to a group through the running total of group sizes, and getHeaderId and bindHeaderHolder both
 * use that mapping. getSectionPosition finds the first row whose tag starts with a given letter,
 * for jumping to a section. updateFirstCityName renames the first city of the first group, which
 * is the same object shown in row 0.
 */
package com.peltania.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.DiDiCityBean;
import com.peltania.bean.DiDiCityGroupBean;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiDiCityAdapter extends BaseRecyclerAdp implements StickyRecyclerHeadersAdapter {

    private final String tag = DiDiCityAdapter.class.getSimpleName();

    /**
     * Must stay in step with items: getSectionForPosition assumes items is exactly these groups'
     * cities, concatenated in the same order.
     */
    private List<DiDiCityGroupBean> cityGroups = new ArrayList<>();

    public DiDiCityAdapter(Context context) {
        super(context);
        // Created here so getCities and setGroups work before any data arrives.
        items = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller that changes it changes the
     * rows.
     */
    public List<DiDiCityBean> getCities() {
        return items;
    }

    public void updateFirstCityName(String cityName){
        // Needs at least one group holding at least one city, or get(0) throws
        // IndexOutOfBoundsException. Because flattening adds references, the renamed bean is also
        // row 0 and redraws with the new name.
        DiDiCityBean cityBean = cityGroups.get(0).getCities().get(0);
        cityBean.setName(cityName);
        notifyDataSetChanged();
    }

    public void setGroups(List<DiDiCityGroupBean> groups) {
        // The groups are copied, so later changes to the caller's list do not reach the adapter.
        // items is cleared first because flattenCities only appends.
        cityGroups.clear();
        cityGroups.addAll(groups);
        items.clear();
        flattenCities();
    }

    public void flattenCities() {
        // Appends without clearing, so calling this on its own a second time would list every city
        // twice.
        for(DiDiCityGroupBean group : cityGroups) {
            if (items != null) {
                items.addAll(group.getCities());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderHolder((CityTitleViewHolder) holder, position);
    }

    @Override
    public void bindItem(ViewHolder h, Object data, int position, int itemViewType) {
        bindCity((CityViewHolder) h, (DiDiCityBean) data, position, itemViewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public ViewHolder createHolder(BaseAdapterEh holder, int viewType) {
        return newViewHolder(holder, viewType);
    }

    /**
     * Returns the first position, searching from index 6 on, whose tag starts
     * with the given section letter, or -1 if there is none.
     *
     * @param section Section letter as a char code.
     */
    public int getSectionPosition(int section) {
        // Rows before index 6 are never matched, whatever their tags, and with seven or fewer rows
        // the result is always -1. The match compares the upper-cased first character with the
        // char code, so section 66 ('B') matches a tag such as "beijing".
        for (int i = 6; i < getItemCount(); i++) {
            String sortStr = ((DiDiCityBean) items.get(i)).getTags();
            if (!AbStrUtil.isEmpty(sortStr) && sortStr.toUpperCase().charAt(0) == section) {
                LogUtil.i(true, tag, "DiDiCityAdapter: getPositionForSection: section=" + section + "\nsortStr="+sortStr);
                return i;
            }
        }
        return -1;
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_didi_city);
    }

    public void bindCity(CityViewHolder h, DiDiCityBean item, int position, int itemViewType){
        h.nameText.setText(item.getName());
        // Row 0 gets a colour here, chosen by whether its name equals the
        // R.string.wufadingwei text. Other rows get the layout's own text colour back.
        if(position == 0){
            if(item.getName().equals(context.getResources().getString(R.string.wufadingwei))){
                h.nameText.setTextColor(context.getResources().getColor(R.color.color_10_text));
            }else{
                h.nameText.setTextColor(context.getResources().getColor(R.color.color_04_text));
            }
        }else{
            h.nameText.setTextColor(h.defaultTextColors);
        }
    }

    public CityViewHolder newViewHolder(BaseAdapterEh holder, int viewType){
        return new CityViewHolder(holder, viewType);
    }

    public class CityViewHolder extends ViewHolder {

        TextView nameText;
        ColorStateList defaultTextColors;

        public CityViewHolder(BaseRecyclerAdp<DiDiCityBean, CityViewHolder>.BaseAdapterEh<CityViewHolder> holder, int viewType) {
            super(holder, viewType);
                    nameText = (TextView) holder.findView(R.id.idc_name_tv);
            // Captured when the holder is created, before any bind recolours it, so it holds the
            // layout's own colours for bindCity to restore.
            defaultTextColors = nameText.getTextColors();
        }
    }

    /** Header 相关 */

    /**
     * Get the header id, i.e. the section index, for the given adapter position.
     *
     * @param position The adapter position.
     * @return The section index.
     */
    @Override
    public long getHeaderId(int position) {
        // Rows of the same group share a section index, and therefore share one sticky header.
        return getSectionForPosition(position);
    }


    /**
     * Adds group sizes until the running total passes the position; i is then the index of the
     * last group counted. With group sizes 3, 2 and 4, position 4 gives totals 3, then 5, and
     * stops at the third group, returning 1; position 8 gives totals 3, 5 and 9, and returns 2. If
     * the loop ends without passing the position, the position itself is returned.
     */
    public int getSectionForPosition(int position) {
        int counter = 0;
        int i = -1;
        for (int groupIndex = 0; groupIndex < items.size(); groupIndex++) {
            if(counter > position){
                return i;
            }
            i++;
            counter += cityGroups.get(groupIndex).getCities().size() ;
        }
        return position;
    }

    public CityTitleViewHolder createHeaderHolder(ViewGroup parent) {
        // The parent is passed so that its layout params apply, while attachToRoot is false
        // because the RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_didi_city_title, parent, false);
        return new CityTitleViewHolder(itemView);
    }

    public void bindHeaderHolder(CityTitleViewHolder holder, int position) {
        // The header shows the name of the group found for this position.
        String title = cityGroups.get(getSectionForPosition(position)).getName();
        holder.titleText.setText(title);
    }

    class CityTitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public CityTitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.idct_title_tv);
        }
    }

}
