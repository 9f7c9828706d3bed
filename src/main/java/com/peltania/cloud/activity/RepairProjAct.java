/*
 * Shows the repair projects for a tenant as a two-level expandable list, fetched from the server
 * with the tenant code from the intent. The group listeners keep at most one group open, with
 * expandedGroup tracking which one. Tapping a child builds a RepairProjListBean from the group's
 * text and the chosen node, posts it as EventMessage 154 and closes the screen. The server reply
 * arrives in onEventMainThread, and a successful code 214 appends its items to the list the
 * adapter already holds.
 */
package com.peltania.cloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.adapter.RepairProjAdapter;
import com.peltania.cloud.bean.RepairProjListBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.RepairProjUploadBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修项目选择
 */

public class RepairProjAct extends ActBase {

    /**
     * Read from the "type" extra; only 0 sets a title here.
     */
    private int type;

    private ExpandableListView listView;

    private List<RepairProjListBean> projects;
    private RepairProjAdapter adapter;
    /**
     * Read from the "tenant_Code" extra and sent with the project request.
     */
    private String tenantCode;
    // 当前展开的分组，-1表示没有展开的分组
    private int expandedGroup=-1;


    @Override
    protected void onCreate(Bundle bundle) {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            tenantCode=getIntent().getStringExtra("tenant_Code");
        }
        super.onCreate(bundle);
    }

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        if (type == 0) titleView.setText(R.string.repair_project);
        setupToolbarBack();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_my_recycle);
        listView = (ExpandableListView) findView(R.id.amr_recy);
        // The adapter holds this same list object, so the loaded items appear after addAll and
        // notifyDataSetChanged.
        projects = new ArrayList<>();
        adapter = new RepairProjAdapter(activity, projects);
        listView.setAdapter(adapter);
        initListeners();
        loadProjects();
    }

    private void initListeners() {
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group whenever one expands, so at most one stays open
                // however the expansion was triggered.
                for(int i = 0; i < adapter.getGroupCount(); i++){
                    //判断是否是当前打开的父标签,不是则收起
                    if(groupPosition != i){
                        listView.collapseGroup(i);
                    }
                }
            }
        });

        //对父列表类目监听事件
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //若没有展开的分组，则展开
                if(expandedGroup==-1){
                    listView.expandGroup(groupPosition);
                    listView.setSelectedGroup(groupPosition);
                    expandedGroup=groupPosition;
                }else if(expandedGroup==groupPosition){
                 //如果点击了已经打开的，则直接关闭
                    listView.collapseGroup(expandedGroup);
                    expandedGroup=-1;
                }else{
                    // Switching groups collapses the old one, expands the new one and selects it.
                    // For example, with group 1 open, tapping group 3 collapses 1, expands 3 and
                    // stores 3.
                    listView.collapseGroup(expandedGroup);
                    listView.expandGroup(groupPosition);
                    listView.setSelectedGroup(groupPosition);
                    expandedGroup=groupPosition;
                }
                // Returning true consumes the click, so the list's own toggle doesn't run on top
                // of the manual expand and collapse.
                return true;
            }
        });

        //对子列表监听事件
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The result carries the group's text plus the chosen child node; it is posted as
                // event 154 before the screen closes.
                RepairProjListBean bean = new RepairProjListBean();
                bean.setText(projects.get(groupPosition).getText());
                bean.setBean(projects.get(groupPosition).getNodes().get(childPosition));
                postEvent(new EventMessage(154,bean));
                goBack();
                return true;
            }
        });
    }

    private void loadProjects() {
        showProgress();
        RepairProjUploadBean bean = new RepairProjUploadBean();
        bean.setTenantCode(tenantCode);
        CloudHttpDataMode.getInstance(activity).getRepairProj(bean);
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        dismissProgress();
        // Progress is cleared for every event but only code 214 is handled; its items are appended
        // rather than replacing what is already listed.
        if (event.event == 214) {
            if (event.success) {
                //转换成数据并且显示
                List list = (List) event.data;
                projects.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
