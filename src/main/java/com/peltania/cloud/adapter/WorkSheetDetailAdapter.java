/*
 * Lists the materials of a work sheet using a plain RecyclerView.Adapter instead of the project's
 * base adapter. setMaterials replaces the list and refreshes it. onCreateViewHolder inflates a row
 * through inflateHolder, and onBindViewHolder fills it through bindMaterial.
 */
package com.peltania.cloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.cloud.bean.MaterialBean;

import java.util.List;

public class WorkSheetDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MaterialBean> materials;

    public WorkSheetDetailAdapter(Context context) {
        this.context = context;

    }

    /**
     * Stores the caller's list as given and redraws everything. Null is allowed and shows no rows.
     */
    public void setMaterials(List<MaterialBean> materials) {
        this.materials = materials;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder always returns this adapter's own ViewHolder.
        bindMaterial((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (materials == null) {
            return 0;
        }
        return materials.size();
    }

    public ViewHolder inflateHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_sheet_detail, null);
        return new ViewHolder(view);
    }

    /**
     * Cost gets a "元" suffix and quantity a "*" prefix. For example, money 12.5 and quantity 3
     * show as "12.5元" and "*3".
     */
    public void bindMaterial(ViewHolder holder, int position) {
        holder.nameView.setText(materials.get(position).getName());
        holder.spendView.setText(materials.get(position).getMoneny() + "元");
        holder.numView.setText("*" + materials.get(position).getQty());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView spendView;
        private TextView numView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.iwsd_name);
            spendView = (TextView) itemView.findViewById(R.id.iwsd_spend);
            numView = (TextView) itemView.findViewById(R.id.iwsd_num);
        }
    }

}
