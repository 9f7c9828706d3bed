/*
 * Feeds an ExpandableListView with repair projects as groups and each project's nodes as children.
 * Both are read straight from the list passed to the constructor. Group and child rows inflate the
 * same view_item layout. Group rows swap a trailing drawable on the content text to match the
 * expanded state, while child rows get a recoloured title, a fixed drawable and a left indent. Ids
 * are plain positions and hasStableIds returns false, so the list keeps no item identity across
 * data changes.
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
import com.peltania.cloud.bean.RepairProjListBean;

import java.util.List;

public class RepairProjAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater = null;
    /**
     * The list is held by reference, not copied, and every count and lookup reads it directly.
     */
    private List<RepairProjListBean> groups = null;

    private Context context;

    public RepairProjAdapter(Context context, List<RepairProjListBean> groups) {
        this.context = context;
        this.groups = groups;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * getNodes() must be non-null for every group. An empty node list gives a group with no
     * children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getNodes().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getNodes().get(childPosition);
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
     * A new holder object is filled on each call rather than kept on the view, so every lookup by
     * id runs each time the row is drawn.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_item, null);
        }
        RepairProjGroupHolder holder = new RepairProjGroupHolder();
        holder.title = (TextView) convertView.findViewById(R.id.vi_title);
        holder.content = (TextView) convertView.findViewById(R.id.vi_content);
        holder.line = convertView.findViewById(R.id.vi_line_below);
        holder.title.setText(groups.get(groupPosition).getText());
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's own
        // bounds. The minimum width and height serve as its natural size.
        if (isExpanded) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_back_d);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.content.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_back_b);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.content.setCompoundDrawables(null, null, drawable, null);

        }
        // The cast assumes the divider sits inside a RelativeLayout in view_item. Its margins are
        // reset to zero on the existing params object.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        return convertView;
    }

    /**
     * Child rows reuse the group layout and differ from groups only by the styling applied here.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_item, null);
        }
        RepairProjChildHolder holder = new RepairProjChildHolder();
        holder.title = (TextView) convertView.findViewById(R.id.vi_title);
        holder.content = (TextView) convertView.findViewById(R.id.vi_content);
        holder.line = convertView.findViewById(R.id.vi_line_below);
        holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.vi_rl);
        holder.title.setText(groups.get(groupPosition).getNodes().get(childPosition).getText());
        holder.title.setTextColor(context.getResources().getColor(R.color.color_05_text));
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_back_b);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.content.setCompoundDrawables(null, null, drawable, null);
        // The values are pixels. A left padding of 25 px indents the child under its group, and
        // the top, right and bottom padding become zero.
        holder.rootLayout.setPadding(25, 0, 0, 0);
        return convertView;
    }

    /**
     * All children are selectable, so the list delivers click events for every child row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private class RepairProjGroupHolder {
        TextView title;
        TextView content;
        View line;

    }

    private class RepairProjChildHolder {
        TextView title;
        TextView content;
        View line;
        RelativeLayout rootLayout;
    }
}
