/*
 * Shows the user's message list screen. On creation it takes the logged-in user from the
 * application singleton, builds a vertical RecyclerView with divider lines, and requests that
 * user's messages through ApiClient. The reply arrives asynchronously in onEventMainThread, which
 * hides the progress indicator and, for event 118, fills the adapter with three rows. Tapping a
 * row opens InformationH5Act with a "data" extra chosen by the row's position. Event 105 on the
 * core event channel starts a fresh load.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.MessageAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.MessageBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.request.CommonRequest;
import com.peltania.utils.UMengUtil;
import com.peltania.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MessageAct extends ActBase {
    /**
     * Set in initData before loadData runs; loadData reads its id, so this order must be kept.
     */
    private UserInfoBean userInfo;

    @Override
    public void initViews() {
        // activity is an inherited field used as the context for ApiClient, the adapter and the
        // layout manager.
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reuses the act_order layout; the list is found in it by the ao_recycler id.
        setContentView(R.layout.act_order);
        onExtraInt(R.color.bg_title);

        userInfo = CustomApplication.getInstance().userInfo;

        // initRecycler must run before loadData so that adapter exists when the event 118 reply
        // calls setData.
        initRecycler();
        loadData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xiaoxi);
        setupToolbarBack();
    }

    private void loadData() {
        // This progress indicator is dismissed by onEventMainThread on any reply, whether it
        // succeeded or failed.
        showProgress();
        CommonRequest request = new CommonRequest();
        request.setUser_id(userInfo.getId());
        ApiClient.getInstance(activity).getUserMessages(request);
    }

    /**
     * Created in initRecycler; the event 118 reply replaces its contents.
     */
    private MessageAdapter adapter;

    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.ao_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(activity);
        // Dividers use the color_08_bg drawable, with a height taken from the line_height
        // dimension and converted to pixels by getDimensionPixelOffset.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, R.drawable.color_08_bg, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.line_height));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<MessageBean>() {
            @Override
            public void onItemClick(int p, MessageBean messageBean) {
                // Rows are told apart only by position: rows 0, 1 and 2 map to the "data" values
                // sys_message, my_message and my_evaluate, and any other position does nothing.
                // Rows 0 and 2 also record a click event first; row 1 does not.
                switch (p) {
                    case 0:
                        UMengUtil.toUMeng(activity, "click_noticenews", "news_index");
                        Intent intent = new Intent();
                        intent.putExtra("data", "sys_message");
                        startIntentToClass(intent, InformationH5Act.class);
                        break;
                    case 1:
                        intent = new Intent();
                        intent.putExtra("data", "my_message");
                        startIntentToClass(intent, InformationH5Act.class);
                        break;
                    case 2:
                        UMengUtil.toUMeng(activity, "click_evaluatenews", "news_index");
                        intent = new Intent();
                        intent.putExtra("data", "my_evaluate");
                        startIntentToClass(intent, InformationH5Act.class);
                        break;
                }
            }
        });
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        dismissProgress();
        // A failed reply stops here once the progress is dismissed, and the list keeps its current
        // contents.
        if (!message.success) return;
        switch (message.event) {
            case 118:
                // the same bean fills all three entries of the list
                MessageBean data= (MessageBean) message.data;
                List<MessageBean> list = new ArrayList<>(3);
                list.add(data);
                list.add(data);
                list.add(data);
                // setData replaces the adapter's list; the three rows match the three positions
                // handled by the click listener.
                adapter.setData(list);
                break;
        }
    }

    @Override
    protected void onEventCore(EventMessage eventMessage) {
        // The base class handles the event first; event 105 then reloads the messages and shows
        // the progress indicator again.
        super.onEventCore(eventMessage);
        switch (eventMessage.event) {
            case 105:
                loadData();
                break;
        }
    }

}
