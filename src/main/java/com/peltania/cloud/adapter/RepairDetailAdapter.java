/*
 * Shows one repair record per row as a detailed card. Text fields go into labelled ItemView rows,
 * and the signature image is loaded from its URL. Each row also fills two nested RecyclerViews: a
 * four-column grid of attachments and a list of materials. The holder finds every view once, and
 * bindItem fills all of them on each bind, so a reused row carries nothing over from the previous
 * record.
 */
package com.peltania.cloud.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.RepairDetailListBean;
import com.peltania.cloud.viewutil.ItemView;
import com.peltania.cloud.viewutil.RepairStatusHelper;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.utils.AbStrUtil;

/**
 * 维修的详情
 */

public class RepairDetailAdapter extends BaseRecyclerAdp<RepairDetailListBean, RepairDetailAdapter.RepairDetailHolder> {
    public RepairDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_repair_detail);
    }

    @Override
    public void bindItem(RepairDetailHolder holder, RepairDetailListBean bean, int index, int type) {
        // The heading is the dispatch number followed by the status label in parentheses. For
        // example, dispatch number 1001 shows as "1001(" + label + ")".
        holder.formNum.setContent(bean.getDispatchNo() + "(" + RepairStatusHelper.getStatusLabel(bean.getStatus()) + ")");
        holder.projectName.setContent(bean.getProjectName());
        holder.descView.setContent(bean.getDescs());
        holder.priceView.setContent(bean.getRepiarPrice() + "元");
        holder.createDate.setContent(bean.getCreateDt());
        holder.singleDate.setContent(bean.getAcceptTime());
        holder.finishDate.setContent(bean.getCompleteTime());
        holder.worker.setContent(bean.getWorker());
        holder.macName.setContent(bean.getMacName());
        // Visibility is set in both branches because holders are reused. A row hidden for a record
        // with no cooperate value must be shown again for the next record that has one.
        if (AbStrUtil.isEmpty(bean.getCooperate())) {
            holder.cooperateItem.setVisibility(View.GONE);
        } else {
            holder.cooperateItem.setVisibility(View.VISIBLE);
            holder.cooperateItem.setContent(bean.getCooperate());
        }
        ImageLoader2.displayImage(bean.getSignUrl(), holder.signImage);
        // Both nested lists are rebuilt on every bind, each with a new adapter, so no adapter
        // state carries across records.
        bindUploads(holder, bean);
        bindMaterials(holder, bean);

    }

    /**
     * A null or empty upload list hides the whole attachment block. Otherwise the grid gets four
     * columns and a read-only RepairTaskGirdAdapter.
     */
    private void bindUploads(RepairDetailHolder holder, RepairDetailListBean bean) {
        if (bean.getUploadList() == null || bean.getUploadList().size() == 0) {
            holder.wxAttachLayout.setVisibility(View.GONE);
        } else {
            holder.wxAttachLayout.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            holder.uploadRecycler.setLayoutManager(layoutManager);
            RepairTaskGirdAdapter adp = new RepairTaskGirdAdapter(context);
            // RepairTaskGirdAdapter reads this flag only inside bindItem, and setCanDelete does
            // not rebind, so the flag is set before data is attached. With false, every delete
            // button is hidden.
            adp.setCanDelete(false);
            holder.uploadRecycler.setAdapter(adp);
            adp.setData(bean.getUploadList());

        }

    }

    /**
     * There is no empty check here. A null material list is passed straight through, and
     * WorkSheetDetailAdapter reports zero items for it.
     */
    private void bindMaterials(RepairDetailHolder holder, RepairDetailListBean bean) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.materialRecycler.setLayoutManager(layoutManager);
        WorkSheetDetailAdapter adp = new WorkSheetDetailAdapter(context);
        holder.materialRecycler.setAdapter(adp);
        adp.setMaterials(bean.getMaterialList());

    }

    @Override
    public RepairDetailHolder createHolder(BaseAdapterEh adp, int type) {
        return new RepairDetailHolder(adp, type);
    }


    /**
     * The fields are package-private so bindItem can fill them directly. Each one is looked up by
     * id once, when the holder is built.
     */
    public class RepairDetailHolder extends ViewHolder {
        RecyclerView uploadRecycler;
        RecyclerView materialRecycler;
        ItemView formNum;
        ItemView projectName;
        ItemView descView;
        ItemView priceView;
        ItemView createDate;
        ItemView singleDate;
        ItemView finishDate;
        ItemView worker;
        ItemView macName;

        LinearLayout wxAttachLayout;
        ImageView signImage;
        ItemView cooperateItem;

        public RepairDetailHolder(BaseAdapterEh<RepairDetailHolder> adp, int type) {
            super(adp, type);
            uploadRecycler = adp.findView(R.id.ird_recy);
            materialRecycler = adp.findView(R.id.ird_work_sheet_recy);
            formNum = adp.findView(R.id.ird_form_num);
            projectName = adp.findView(R.id.ird_proj);
            descView = adp.findView(R.id.ird_desc);
            priceView = adp.findView(R.id.ird_price);
            createDate = adp.findView(R.id.ird_creatdate);
            singleDate = adp.findView(R.id.ird_single_date);
            finishDate = adp.findView(R.id.ird_finish_date);
            worker = adp.findView(R.id.ird_worker);
            macName = adp.findView(R.id.ird_mac_name);
            wxAttachLayout = adp.findView(R.id.ird_wx_attach);
            signImage = adp.findView(R.id.ird_sign_img);
            cooperateItem = adp.findView(R.id.ird_cooperate);

        }
    }
}
