/*
 * Lets the user pick complaint targets from a staff list and hands them back to the caller as an
 * activity result. The room name from the "data" extra drives a single list request in onCreate,
 * and a successful event 231 fills the adapter. The confirm button returns the adapter's selection
 * under "result" with RESULT_OK, and the back button closes the screen without a result.
 */
package com.peltania.cloud.activity.clean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.adapter.clean.CleanComplainStaffAdapter;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.event.HttpMessage2;
import com.peltania.view.QuickIndexBar;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：保洁/投诉界面     选择投诉对象
 */
public class CleanComplainObjectAct extends ActBase {
    private CleanComplainStaffAdapter adapter;

    private QuickIndexBar quickIndexBar;

    private ListView listView;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent()!=null){
            String roomName = getIntent().getStringExtra("data");
            // The request is sent even when the "data" extra is absent, in which case roomName is
            // null.
            loadComplainObjects(roomName);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_clean_complain_object);
        bindViews();
    }


    /**
     * 描述：绑定所有控件
     */
    private void bindViews() {
        quickIndexBar = findView(R.id.quickindexbar);
        listView = findView(R.id.list_view);

        adapter = new CleanComplainStaffAdapter(activity);
        listView.setAdapter(adapter);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.as_back:
                finish();
                break;
            case R.id.as_confirm:
                submitSelection();
                break;
        }
    }

    /**
     * 描述：提交
     */
    private void submitSelection() {
        // With nothing selected, confirm does nothing: no result is set and the screen stays open.
        if (adapter.getSelected().size() != 0) {
            Intent mIntent = new Intent();
            // The cast requires the selection list to be Serializable at runtime; otherwise a
            // ClassCastException is thrown here.
            mIntent.putExtra("result", (Serializable) adapter.getSelected());
            // 设置结果，并进行传送
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    /**
     * 描述：获取投诉对象 联系人
     */
    private void loadComplainObjects(String roomName) {
        CloudHttpDataMode.getInstance(activity).getCleanComplainObjectList(roomName);
    }

    @Override
    public void onEventMainThread(final HttpMessage2 event) {
        dismissProgress();
        // dismissProgress runs for every event, but only a successful event 231 touches the list;
        // failures leave it as it was.
        if (event.success&& event.event==231){
            showComplainObjects(event);
        }
    }

    /**
     * 描述：解析联系人
     */
    private void showComplainObjects(HttpMessage2 event) {
        List content = (List) event.data;
        adapter.setItems(content);

        // The index listener is attached again on each successful result, after the adapter has
        // its items.
        quickIndexBar.setOnWordsChangeListener(new QuickIndexBar.OnWordsChangeListener() {
            @Override
            public void onWordChanged(String word) {
                onIndexChanged(word);
            }
        });
    }

    private void onIndexChanged(String word) {
    }
}
