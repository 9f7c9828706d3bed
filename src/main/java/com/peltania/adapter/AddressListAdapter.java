/*
 * Shows a user's addresses in a RecyclerView with default, delete and edit actions on each row.
 * bindItem formats each AddressBean and records the default row in selectedPos. setDefaultAddress
 * then moves the single "1" flag to another item locally. Taps go through AddressHolder: setting a
 * default and deleting call ApiClient with the userId given at construction and the tapped item.
 * Editing opens AddAddressAct with the item and its position.
 */
package com.peltania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.activity.AddAddressAct;
import com.peltania.bean.AddressBean;
import com.peltania.bean.AdressModifyBean;
import com.peltania.request.AddressDeleteRequest;
import com.peltania.request.SetDefaultAddressRequest;
import com.peltania.net.ApiClient;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.UMengUtil;

public class AddressListAdapter extends BaseRecyclerAdp<AddressBean, AddressListAdapter.AddressHolder> {
    /**
     * Sent with every default and delete request and passed on to the edit screen.
     */
    private final String userId;
    /**
     * Position of the row currently marked default, or -1 before any default row has been bound or
     * set.
     */
    private int selectedPos = -1;

    public AddressListAdapter(Context context, String userId) {
        // No list is passed, so items stays null and the row count is 0 until setData.
        super(context);
        this.context = context;
        this.userId = userId;
    }

    public boolean setDefaultAddress(AddressBean item) {
        // indexOf matches by equals; an item not in the list gives -1, and the call returns false
        // without changing anything.
        int itemPosition = items.indexOf(item);
        if (itemPosition == -1)
            return false;
        // The item is already the selected default, so nothing changes and the call reports
        // success.
        if (itemPosition == selectedPos && "1".equals(item.getIs_default())) {
            return true;
        }
        // Every flag is cleared first so only the chosen item ends with "1". Example: with A
        // default at 0 and B at 1, setDefaultAddress(B) leaves A at "0", B at "1" and selectedPos
        // at 1.
        for (AddressBean other : items)
            other.setIs_default("0");
        selectedPos = itemPosition;
        items.get(selectedPos).setIs_default("1");
        notifyDataSetChanged();
        return true;
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_adresslist);
    }

    @Override
    public void bindItem(AddressHolder holder, AddressBean bean, int position, int type) {
        StringBuilder addressBuilder = new StringBuilder();
        // Building, department and floor are joined by spaces, and a ward name follows the floor
        // directly. Example: "B1", "Surgery", "3", ward "W2", room "305" gives "B1 Surgery 3W2
        // 305".
        addressBuilder.append(bean.getBuilding_name()).append(" ").append(bean.getDm_name()).append(" ").append(bean.getFloors());
        if (!AbStrUtil.isEmpty(bean.getWard_name()))
            addressBuilder.append(bean.getWard_name());
        addressBuilder.append(" ").append(bean.getRoom_number());
        holder.contentView.setText(addressBuilder.toString());
        // The name line is the username, then the R.string.nvshi label for gender "2" or
        // R.string.xiansheng for any other or empty gender, then the mobile number.
        StringBuilder builder = new StringBuilder(bean.getUsername());
        builder.append("  ");
        if (!AbStrUtil.isEmpty(bean.getGender()) && bean.getGender().equals("2")) {
            builder.append(context.getResources().getString(R.string.nvshi));
        } else {
            builder.append(context.getResources().getString(R.string.xiansheng));
        }
        builder.append("   ").append(bean.getMobile());
        holder.nameView.setText(builder.toString());
        // Binding a default row also records its position, so selectedPos follows the default row
        // bound last.
        if (bean.getIs_default().equals("1")) {
            selectedPos = position;
            holder.defaultCheckView.setSelected(true);
            holder.defaultImgView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultCheckView.setSelected(false);
            holder.defaultImgView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public AddressHolder createHolder(BaseAdapterEh baseAdapterEh, int viewType) {
        return new AddressHolder(baseAdapterEh, viewType);
    }

    public class AddressHolder extends ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView contentView;
        TextView modifyView;
        TextView deleteView;
        TextView defaultCheckView;
        View defaultImgView;

        public AddressHolder(BaseRecyclerAdp<AddressBean, AddressHolder>.BaseAdapterEh<AddressHolder> eh, int viewType) {
            super(eh, viewType);
            // Views are looked up only for view type 0, the only layout registered in initLayout.
            if (viewType == 0) {
                nameView = eh.findView(R.id.iadres_name);
                contentView = eh.findView(R.id.iadres_content);
                deleteView = eh.findView(R.id.ia_delete_tv);
                modifyView = eh.findView(R.id.ia_modify_tv);
                defaultCheckView = eh.findView(R.id.ia_default_check);
                defaultImgView = eh.findView(R.id.ia_default_img);
                modifyView.setOnClickListener(this);
                deleteView.setOnClickListener(this);
                defaultCheckView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ia_default_check:
                    UMengUtil.toUMeng(context, "click_defaultaddress", "address_result");
                    // A request is sent only when the tapped row is not already the default; the
                    // item itself is passed along with its id.
                    if (!items.get(adapterHelper.getLayoutPosition()).getIs_default().equals("1")) {
                        showProgress();
                        SetDefaultAddressRequest request = new SetDefaultAddressRequest();
                        request.setId(items.get(adapterHelper.getLayoutPosition()).getId());
                        request.setUser_id(userId);
                        ApiClient.getInstance(context).setDefaultAddress(request, items.get(adapterHelper.getLayoutPosition()));
                    }
                    break;
                case R.id.ia_delete_tv:
                    UMengUtil.toUMeng(context, "click_delectaddress", "address_result");
                    // Deletion waits for confirmation, and the row's position is read again inside
                    // onConfirm when the dialog is confirmed.
                    DialogEh dialogEh = new DialogEh(context);
                    dialogEh.setContent(R.string.shifoushanchu);
                    dialogEh.setClickListener(new DialogEh.ClickListener() {
                        @Override
                        public void onConfirm(View v) {
                            UMengUtil.toUMeng(context, "click_sure", "address_result");
                            showProgress();
                            AddressDeleteRequest request = new AddressDeleteRequest(userId, items.get(adapterHelper.getLayoutPosition()).getId());
                            ApiClient.getInstance(context).deleteAddress(request, items.get(adapterHelper.getLayoutPosition()));
                        }

                        @Override
                        public void onCacel(View v) {
                            UMengUtil.toUMeng(context, "click_cancel", "address_result");
                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    dialogEh.show();
                    break;
                case R.id.ia_modify_tv:
                    UMengUtil.toUMeng(context, "click_modifyaddress", "address_result");
                    // Editing passes an AdressModifyBean holding the item and its layout position,
                    // plus the user id, to AddAddressAct.
                    Intent intent = new Intent(context, AddAddressAct.class);
                    intent.putExtra("adresssingle", new AdressModifyBean(items.get(adapterHelper.getLayoutPosition()), adapterHelper.getLayoutPosition()));
                    intent.putExtra("user_id", userId);
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
