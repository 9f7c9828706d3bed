/*
 * Shows the evaluation and complaint already recorded for one repair order. newInstance stores the
 * order id in the arguments, and onCreateView reads it back. onViewCreated binds the score rows
 * and the complaint list, then calls requestDetails. That method fires two requests through
 * CloudHttpDataMode. Their replies reach onEventMainThread as events 205 and 216, which fill the
 * score rows and the complaint adapter respectively.
 */
package com.peltania.cloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.cloud.adapter.EvlaAdapter;
import com.peltania.cloud.bean.ServerEvalBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.RepairDetailUploadBean;
import com.peltania.cloud.viewutil.ItemView;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.AbStrUtil;
import com.peltania.view.DividerItemDecoration;

/**
 * 维修服务质量
 */

public class ServiceEvalShowFrag extends FragBase {

    private RecyclerView recyclerView;
    private EvlaAdapter adapter;
    private String orderId;
    private ItemView totalView,keepView,attitudeView,qualityView,rateView,suggestView;
    private LinearLayout pointLayout;

    /**
     * The key "data" must match the one read in onCreateView; if it doesn't, orderId stays null
     * and both requests carry no order id.
     */
    public static ServiceEvalShowFrag newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString("data",orderId);
        ServiceEvalShowFrag fragment = new ServiceEvalShowFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ( getArguments() != null ) {
            orderId = getArguments().getString("data");
        }
        return  inflater.inflate(R.layout.frag_service_eval_show, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalView = (ItemView)view.findViewById(R.id.fses_total);
        keepView = (ItemView)view.findViewById(R.id.fses_keep);
        attitudeView = (ItemView)view.findViewById(R.id.fses_attitude);
        qualityView = (ItemView)view.findViewById(R.id.fses_quality);
        rateView = (ItemView)view.findViewById(R.id.fses_rate);
        suggestView = (ItemView)view.findViewById(R.id.fses_suggest);
        pointLayout = (LinearLayout)view.findViewById(R.id.fses_point_ll);

        recyclerView = (RecyclerView)view.findViewById(R.id.fses_recy);
        // activity is the host inherited from FragBase, so it is set by the time the view exists.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // A transparent divider, sized by the order_msg_pading dimension, spaces the complaint
        // rows apart; setDrawLastDivider(false) leaves no gap after the last row.
        DividerItemDecoration divider = new DividerItemDecoration(activity, R.drawable.transparent, LinearLayoutManager.VERTICAL);
        divider.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.order_msg_pading));
        divider.setDrawLastDivider(false);
        recyclerView.addItemDecoration(divider);
        adapter = new EvlaAdapter(activity);
        recyclerView.setAdapter(adapter);

        // Called only after every view and the adapter are bound, because the replies write
        // straight into them.
        requestDetails();
    }

    private void requestDetails(){
        showProgress();

        // One upload bean holding only the order id serves both requests.
        RepairDetailUploadBean uploadBean = new RepairDetailUploadBean();
        uploadBean.setOrderId(orderId);
        CloudHttpDataMode.getInstance(activity).getPointDetail(uploadBean);
        CloudHttpDataMode.getInstance(activity).getSueDetail(uploadBean);
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // Each reply dismisses the progress, so it closes as soon as the first of the two replies
        // arrives. Replies with success false are dropped without any message.
        dismissProgress();
        if ( message.success ) {
            switch (message.event){
                case 205:  //显示已经评价的数据
                    // The cast holds because getPointDetail declares TypeData<ServerEvalBean> for
                    // event 205.
                    ServerEvalBean serverEvalBean = (ServerEvalBean) message.data;
                    showEval(serverEvalBean);
                    break;
                case 216:  //显示已经投诉的数据
                    ServerEvalBean eval = (ServerEvalBean) message.data;
                    // Event 216 comes from getSueDetail with the same bean type, but only its rows
                    // are used, as the list data.
                    adapter.setData(eval.getRows());
                    break;
            }
        }
    }

    private void showEval(ServerEvalBean eval){
        // A null bean hides the whole score block instead of showing empty rows.
        if ( eval == null ) {
            pointLayout.setVisibility(View.GONE);
            return;
        }
        // A score gets the 分 suffix only when present: a point of "4.5" shows as "4.5分", while an
        // empty one shows "" rather than a bare "分". The description below is set as is, without a
        // suffix.
        totalView.setContent(AbStrUtil.isEmpty(eval.getPoint()) ? "" : eval.getPoint() + "分");
        keepView.setContent(AbStrUtil.isEmpty(eval.getRepairScore()) ? "" : eval.getRepairScore() + "分");
        attitudeView.setContent(AbStrUtil.isEmpty(eval.getServiceScore()) ? "" : eval.getServiceScore() + "分");
        qualityView.setContent(AbStrUtil.isEmpty(eval.getQualityScore()) ? "" : eval.getQualityScore() + "分");
        rateView.setContent(AbStrUtil.isEmpty(eval.getNumberScore()) ? "" : eval.getNumberScore() + "分");
        suggestView.setContent(eval.getDescs());
    }

    /**
     * Non-HTTP events are ignored on this screen.
     */
    @Override
    public void onEventMainThread(EventMessage msg) {

    }
}
