/*
 * Shows a list of car colors fetched by a dictionary request and hands the color the user taps
 * back to the caller. initData sets the layout, builds the list with the color code from the
 * launching intent marked, then sends the request. The reply arrives in onEventMainThread, which
 * fills the adapter. A tap marks the item, posts event 78 carrying its position and bean, and
 * closes the screen.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.CarColorAdapter;
import com.peltania.bean.ColorAndZhiWuBean;
import com.peltania.bean.TypeInfo;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.request.ColorDicRequest;
import com.peltania.view.DividerItemDecoration;

import java.util.List;

public class CarColorAct extends ActBase {
    /**
     * Created in initRecyclerView and filled only when a successful event-88 reply carries a
     * non-empty list.
     */
    CarColorAdapter adapter;

    @Override
    public void initViews() {
        this.activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_car_color);
        onExtraInt(R.color.bg_title);
        initRecyclerView();
        loadData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.cheliangyanse);
        setupToolbarBack();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.accolor_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration decoration = new DividerItemDecoration(this,
                R.drawable.color_08_bg, 1);
        decoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.line_height));
        recyclerView.addItemDecoration(decoration);
        adapter = new CarColorAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<ColorAndZhiWuBean>() {
            @Override
            public void onItemClick(int position, ColorAndZhiWuBean bean) {
                // The tapped code is marked before the event is posted and the screen closes.
                adapter.setSelectedCode(bean.getCode());
                postEvent(new EventMessage(78, new TypeInfo(position, bean)));
                goBack();
            }
        });
        // The "data" extra holds the currently chosen color code, or null if absent. It is applied
        // before loadData runs, so the mark is already set when the list arrives.
        String carColorId = getIntent().getStringExtra("data");
        adapter.setSelectedCode(carColorId);
    }

    void loadData() {
        // Hidden again by the next HttpMessage2 event, whatever its outcome.
        showProgress();
        ColorDicRequest request = new ColorDicRequest("1004");
        ApiClient.getInstance(activity).getColorDic(request);
    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage) {
        // Runs first for every reply, including failures and unrelated events, so the progress
        // never stays up.
        dismissProgress();
        if (httpMessage.success && httpMessage.event == 88) {
            List<ColorAndZhiWuBean> list = (List<ColorAndZhiWuBean>) httpMessage.data;
            // A null or empty list leaves the adapter untouched, so the list stays empty.
            if (list == null || list.size() == 0) {
                return;
            }
            adapter.setData(list);
        }
    }
}
