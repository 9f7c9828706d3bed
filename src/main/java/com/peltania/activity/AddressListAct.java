/*
 * Lists the current user's saved addresses. When opened with a non-empty "adresslist" extra, it
 * returns the tapped address by posting EventMessage 75 and closing. The list is fetched through
 * ApiClient.listAddresses and filled from reply 15, and event codes 74, 76 and 77 trigger a
 * refetch. That refetch is how saves made on AddAddressAct show up here. Default-address replies
 * 110 and 17 update the adapter in place.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.AddressListAdapter;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.bean.AddressBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.AddressListRequest;
import com.peltania.utils.StringUtils;
import com.peltania.utils.UMengUtil;

import java.util.List;

public class AddressListAct extends ActBase {
    AddressListAdapter adapter;
    String             userId;
    RecyclerView       recyclerView;
    TextView           emptyText;
    String addressListKey;
    private UserInfoBean userInfo;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_adress_list);
        bindViews();
        loadData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.shouhuodizhi);
        setupToolbarBack();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.aal_listview);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        emptyText = (TextView) findViewById(R.id.aal_empty);
        findViewById(R.id.aal_add_adress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddAddress();
            }
        });
    }

    /**
     * If no user is stored, userId stays null, requestAddressList sends nothing, and the list
     * stays empty.
     */
    void loadData() {
        onExtraInt(R.color.bg_title);
        userInfo = DbDataManager.getInstance(activity).getUserInfo();
        if(userInfo != null){
            userId = userInfo.getId();
        }
        addressListKey = getIntent().getStringExtra("adresslist");
        setupAdapter();
    }

    /**
     * Without the extra this is a plain list, and taps do nothing here.
     */
    void onAddressPicked(int index) {
        if (!StringUtils.isEmpty(addressListKey)) {
            AddressBean _bean = adapter.getItem(index);
            postEvent(new EventMessage(75, _bean));
            goBack();
        }
    }

    void openAddAddress() {
        UMengUtil.toUMeng(activity, "click_newaddress", "address_result");
        startActivityOf(AddAddressAct.class);
    }

    private void setupAdapter() {
        // The adapter is given userId up front; the click handler only forwards the tapped index.
        adapter = new AddressListAdapter(activity, userId);
        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<AddressBean>() {
            @Override
            public void onItemClick(int index, AddressBean item) {
                onAddressPicked(index);
            }
        });
        recyclerView.setAdapter(adapter);
        requestAddressList();
    }

    private void requestAddressList() {
        if(userInfo != null) {
            showProgress();
            AddressListRequest request = new AddressListRequest();
            request.setUser_id(userInfo.getId());
            ApiClient.getInstance(activity).listAddresses(request);
        }
    }

    @Override
    public void onEventCore(EventMessage event) {
        // Each of these codes means the list may be stale, so each one refetches the whole list.
        switch (event.event) {
            case 74:
                requestAddressList();
                break;
            case 76:
                requestAddressList();
                break;
            case 77:
                requestAddressList();
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Both the screen's and the adapter's progress are cleared for any reply, including
        // failures, which are otherwise ignored.
        dismissProgress();
        adapter.dismissProgress();
        if (event.success) {
            switch (event.event) {
                case 110:
                    AddressBean bean = (AddressBean) event.mOther[0];
                    // When the adapter returns false, meaning it did not apply the new default in
                    // place, the list is refetched instead.
                    if (!adapter.setDefaultAddress(bean)) {
                        requestAddressList();
                    }
                    break;
                case 17:
                    showToast(event.description);
                    adapter.dismissProgress();
                    bean = (AddressBean) event.mOther[0];
                    adapter.setDefaultAddress(bean);
                    // 76 is also one of the codes onEventCore refetches on.
                    postEvent(new EventMessage(76, bean));
                    break;
                case 15:
                    List<AddressBean> list = (List<AddressBean>) event.data;
                    adapter.setData(list);
                    // A null or empty list shows the empty text; the adapter receives the list
                    // either way.
                    if (list == null || list.size() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
