/*
 * Feeds an ExpandableListView with rooms as groups, titled by category, and each room's equipment
 * as children, titled by name. Both are read from the list given to the constructor. Both levels
 * inflate the shared view_item layout. Groups change the trailing drawable on their content text
 * to match the expanded state, and children get a recoloured title, a fixed drawable and a left
 * indent. Ids are positions, and hasStableIds declares them unstable.
 */
package com.peltania.cloud.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.cloud.bean.RoomEquipListBean;

import java.util.List;

public class RoomEquipAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater = null;
    /**
     * Held by reference and never copied; every count and lookup goes through it.
     */
    private List<RoomEquipListBean> rooms = null;

    private Context context;

    public RoomEquipAdapter(Context context, List<RoomEquipListBean> rooms) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rooms = rooms;
    }

    @Override
    public int getGroupCount() {
        return rooms.size();
    }

    /**
     * getEquipList() must be non-null for each room. An empty list gives a group that can expand
     * but has no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return rooms.get(groupPosition).getEquipList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rooms.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return rooms.get(groupPosition).getEquipList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every call builds a fresh holder and repeats the id lookups, because the holder is not
     * stored on the view.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_item, null);
        }
        RoomEquipGroupHolder holder = new RoomEquipGroupHolder();
        holder.title = (TextView) convertView.findViewById(R.id.vi_title);
        holder.content = (TextView) convertView.findViewById(R.id.vi_content);
        holder.line = convertView.findViewById(R.id.vi_line_below);
        holder.title.setText(rooms.get(groupPosition).getCategory());
        // Expanded and collapsed groups get different drawables. Explicit bounds are needed
        // because setCompoundDrawables draws with whatever bounds the drawable carries.
        if (isExpanded) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_back_d);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.content.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_back_b);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.content.setCompoundDrawables(null, null, drawable, null);

        }
        // Relies on the divider's parent being a RelativeLayout. Its margins are zeroed on the
        // params it already has.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_item, null);
        }
        RoomEquipDeviceHolder holder = new RoomEquipDeviceHolder();
        holder.title = (TextView) convertView.findViewById(R.id.vi_title);
        holder.content = (TextView) convertView.findViewById(R.id.vi_content);
        holder.line = convertView.findViewById(R.id.vi_line_below);
        holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.vi_rl);
        holder.title.setText(rooms.get(groupPosition).getEquipList().get(childPosition).getName());
        // Children differ from groups only by this styling: the title colour here, plus the fixed
        // drawable and the indent below.
        holder.title.setTextColor(context.getResources().getColor(R.color.color_05_text));
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_back_b);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.content.setCompoundDrawables(null, null, drawable, null);
        // Padding is in pixels. 25 px on the left indents the child, and the other three sides
        // become zero.
        holder.rootLayout.setPadding(25, 0, 0, 0);
        return convertView;
    }

    /**
     * Returning true lets every equipment row receive child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private class RoomEquipGroupHolder {
        TextView title;
        TextView content;
        View line;

    }

    private class RoomEquipDeviceHolder {
        TextView title;
        TextView content;
        View line;
        RelativeLayout rootLayout;
    }
}
