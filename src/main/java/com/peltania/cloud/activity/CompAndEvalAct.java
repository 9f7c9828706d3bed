/*
 * Hosts one of four fragments chosen by the "type" extra. Type 0 is a complaint and type 1 is a
 * service evaluation; both get the MyRepairBean from "data". Type 2 shows an existing evaluation
 * for a string id, and type 3 is the work-order trajectory with no arguments. onCreate reads the
 * extras before super.onCreate, so title and view setup already see the chosen type.
 */
package com.peltania.cloud.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.bean.MyRepairBean;
import com.peltania.cloud.fragment.ComplaintFrag;
import com.peltania.cloud.fragment.ServiceEvalFrag;
import com.peltania.cloud.fragment.ServiceEvalShowFrag;
import com.peltania.cloud.fragment.WorksheetTraFrag;
import com.peltania.event.HttpMessage2;

//投诉建议/服务评价/工单轨迹
public class CompAndEvalAct extends ActBase {
    /**
     * Defaults to 0 (complaint) when the extra is absent.
     */
    private int type;
    private MyRepairBean repairBean;
    private FragmentManager fragmentManager;
    private String dataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            // Type 3 reads no data extra. Any unlisted type leaves both repairBean and dataId
            // null.
            switch (type) {
                case 0:
                    repairBean = (MyRepairBean) getIntent().getSerializableExtra("data");
                    break;
                case 1:
                    repairBean = (MyRepairBean) getIntent().getSerializableExtra("data");
                    break;
                case 2:
                    dataId = getIntent().getStringExtra("data");
                    break;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Types 1 and 2 share the evaluation title. Any unlisted type leaves the title as the base
        // class set it.
        switch (type) {
            case 0:
                titleView.setText(R.string.complaint);
                break;
            case 1:
                titleView.setText(R.string.service_evaluate);
                break;
            case 2:
                titleView.setText(R.string.service_evaluate);
                break;
            case 3:
                titleView.setText(R.string.worksheet_trajectory);
                break;
        }
        setupToolbarBack();
    }

    @Override
    public void bindActivity() {
        activity = this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.act_comp_and_eval);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An unlisted type commits an empty transaction, leaving the container blank.
        switch (type) {
            case 0://投诉建议
                transaction.add(R.id.acae_fl, ComplaintFrag.newInstance(repairBean));
                break;
            case 1://服务评价
                transaction.add(R.id.acae_fl, ServiceEvalFrag.newInstance(repairBean));
                break;
            case 2://服务评价查看
                transaction.add(R.id.acae_fl, ServiceEvalShowFrag.newInstance(dataId));
                break;
            case 3://工单轨迹
                transaction.add(R.id.acae_fl, WorksheetTraFrag.newInstance());
                break;
        }
        transaction.commit();
    }

    @Override
    public void onEventMainThread(HttpMessage2 responseMessage) {
    }
}
