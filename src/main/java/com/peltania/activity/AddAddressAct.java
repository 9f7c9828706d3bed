/*
 * Shows a form for a receiver address with name, phone, building, floor, region, ward, room,
 * gender and a default flag, and submits it through ApiClient as a create or an update. When an
 * AdressModifyBean arrives in the "adresssingle" extra, the form is pre-filled and saving updates
 * that address. Region, floor and ward come from pickers fed by one shared AddressConfigsBean.
 * That bean is fetched on the first picker tap, and the reply says which picker was tapped so it
 * can be opened. Picked region and ward ids are kept in regionalInfo and wardInfo, while the floor
 * exists only as floorText's text; clickSave reads both. Server replies arrive in
 * onEventMainThread, and EventMessage codes 101, 125 and 100 delivered to onEventCore can also
 * fill region, ward and floor.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.AddressAddInfo;
import com.peltania.bean.AddressBean;
import com.peltania.bean.AddressConfigsBean;
import com.peltania.bean.AdressModifyBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.request.BaseUploadBean;
import com.peltania.request.ModifyAddressUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.view.MyPickerView.PickerDialog;

public class AddAddressAct extends ActBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Filled from the application's userInfo in loadAddressInfo and sent as user_id on every save.
     */
    private String            userId;

    EditText      buildingEdit;
    EditText      phoneEdit;
    EditText      nameEdit;
    EditText      roomEdit;
    TextView      floorText;
    TextView      regionText;
    TextView      wardText;
    /**
     * Non-null only in edit mode; clickSave checks this field, not addressBean, to choose between
     * createAddress and updateAddress.
     */
    AdressModifyBean modifyBean;
    // 修改地址传过来的数据
    AddressBean addressBean;

    /**
     * The id goes into regional_id on save, and the name is shown in regionText and sent with
     * updates. It starts empty, so a new address has no id until a region is picked or event 101
     * arrives.
     */
    AddressAddInfo regionalInfo = new AddressAddInfo();
    /**
     * Same role as regionalInfo for the ward: its id becomes ward_id and its name fills wardText.
     */
    AddressAddInfo wardInfo = new AddressAddInfo();
    private CheckBox maleCheck;
    private CheckBox femaleCheck;
    private CheckBox defaultCheck;
    /**
     * Cached lookup lists for all three pickers. It stays null until a 109 reply with data
     * arrives, and until then each picker tap fetches it instead of opening a picker.
     */
    private AddressConfigsBean configsBean;
    /**
     * Each picker is built once, on its first show, from configsBean's lists at that moment, and
     * is reused afterwards.
     */
    private PickerDialog deptPicker;
    private PickerDialog floorPicker;
    private PickerDialog wardPicker;

    String              receiverName;
    String              receiverPhone;
    /**
     * Picker type codes sent with the configs request and read back from mOther[0] of reply 109 to
     * decide which picker to open.
     */
    private final int typeDepartment = 0;
    private final int typeFloor      = 1;
    private final int typeWard       = 2;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout must be set before bindViews looks views up, and bindViews must run before
        // loadAddressInfo writes into those views.
        setContentView(R.layout.act_add_address);
        onExtraInt(R.color.bg_title);
        bindViews();
        loadAddressInfo();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xinjianshouhuodizhi);
        setupToolbarBack();
    }

    private void bindViews() {
        buildingEdit = (EditText) findViewById(R.id.aaa_louming);
        phoneEdit = (EditText) findViewById(R.id.aaa_phone);
        nameEdit = (EditText) findViewById(R.id.aaa_name);
        roomEdit = (EditText) findViewById(R.id.aaa_fangjianhao);
        floorText = (TextView) findViewById(R.id.aaa_louceng);

        regionText = (TextView) findViewById(R.id.aaa_quyu);
        wardText = (TextView) findViewById(R.id.aaa_area);
        maleCheck = (CheckBox) findView(R.id.aaa_male_check);
        femaleCheck = (CheckBox) findView(R.id.aaa_female_check);
        defaultCheck = (CheckBox) findView(R.id.aaa_default_check);
        // Only the two gender boxes get a change listener, so onCheckedChanged can keep them
        // exclusive; defaultCheck toggles on its own.
        maleCheck.setOnCheckedChangeListener(this);
        femaleCheck.setOnCheckedChangeListener(this);
        regionText.setOnClickListener(this);
        floorText.setOnClickListener(this);
        wardText.setOnClickListener(this);
        findViewById(R.id.aaa_save).setOnClickListener(this);
    }

    private void loadAddressInfo() {
        Intent intent = getIntent();
        userId = CustomApplication.getInstance().userInfo.getId();
        // A non-null extra puts the screen in edit mode for its whole lifetime.
        modifyBean = (AdressModifyBean) intent.getSerializableExtra("adresssingle");
        if (modifyBean != null) {
            titleView.setText(R.string.xiugaishouhuodizhi);
            addressBean = modifyBean.getAdressBean();
            if (addressBean != null) {
                // Fresh info objects carry the stored ids and names, so saving without touching
                // the pickers resends the existing region and ward.
                regionalInfo = new AddressAddInfo();
                regionalInfo.setId(addressBean.getRegional_id());
                regionalInfo.setName(addressBean.getDm_name());
                wardInfo = new AddressAddInfo();
                wardInfo.setId(addressBean.getWard_id());
                wardInfo.setName(addressBean.getWard_name());
                nameEdit.setText(addressBean.getUsername());
                phoneEdit.setText(addressBean.getMobile());
                buildingEdit.setText(addressBean.getBuilding_name());
                floorText.setText(addressBean.getFloors());
                regionText.setText(addressBean.getDm_name());
                roomEdit.setText(addressBean.getRoom_number());
                wardText.setText(wardInfo.getName());
                // Gender "2" checks female; any other value, including empty, falls back to male,
                // so exactly one box ends up checked.
                if (!AbStrUtil.isEmpty(addressBean.getGender()) && addressBean.getGender().equals("2")) {
                    femaleCheck.setChecked(true);
                    maleCheck.setChecked(false);
                } else {
                    femaleCheck.setChecked(false);
                    maleCheck.setChecked(true);
                }
                // Only the string "1" checks the default box.
                defaultCheck.setChecked(addressBean.getIs_default().equals("1"));
            }

        }
    }

    /**
     * Checks the fields in form order (name, phone, building, floor, region, ward, room) and stops
     * at the first empty one with its own toast. The region and ward checks look at the displayed
     * text, not at the stored ids.
     */
    void clickSave() {
        UMengUtil.toUMeng(activity, "click_save", "address_result");
        receiverName = nameEdit.getText().toString();
        if (AbStrUtil.isEmpty(receiverName)) {
            showToastRes(R.string.qingtianxieshoujianren);
            return;
        }
        receiverPhone = phoneEdit.getText().toString();
        if (AbStrUtil.isEmpty(receiverPhone)) {
            showToastRes(R.string.phone_num_illegality);
            return;
        }
        String louhao = buildingEdit.getText().toString();
        if (AbStrUtil.isEmpty(louhao)) {
            showToastRes(R.string.qingshurulouhao);
            return;
        }
        String louceng = floorText.getText().toString();
        if (AbStrUtil.isEmpty(louceng)) {
            showToastRes(R.string.qingxuanzelouceng);
            return;
        }
        String region = regionText.getText().toString();
        if (AbStrUtil.isEmpty(region)) {
            showToastRes(R.string.qingxuanzequyu);
            return;
        }

        String bingqu = wardText.getText().toString();
        if (AbStrUtil.isEmpty(bingqu)) {
            showToastRes(R.string.qingxuanzebingqu);
            return;
        }
        String fangjianhao = roomEdit.getText().toString();
        if (AbStrUtil.isEmpty(fangjianhao)) {
            showToastRes(R.string.fangjianhao);
            return;
        }
        // Progress stays visible until onEventMainThread dismisses it on the reply.
        showProgress();
        ModifyAddressUploadBean request = new ModifyAddressUploadBean();
        request.setUser_id(userId);
        request.setMobile(receiverPhone);
        request.setUsername(receiverName);
        request.setBuilding_name(louhao);
        request.setFloors(louceng);
        // Region and ward are sent as ids from the info objects, while the floor is sent as the
        // displayed text.
        request.setRegional_id(regionalInfo.getId());
        request.setWard_id(wardInfo.getId());
        request.setRoom_number(fangjianhao);
        // Gender is "1" when male is checked and "2" otherwise. The default flag maps checked to
        // "1" and unchecked to "0".
        if (maleCheck.isChecked()) {
            request.setGender("1");
        } else {
            request.setGender("2");
        }
        request.setIs_default(defaultCheck.isChecked() ? "1" : "0");
        // Edit mode adds the stored address id and passes the region and ward names along with the
        // update call.
        if (modifyBean == null) {
            ApiClient.getInstance(activity).createAddress(request);
        } else {
            request.setId(addressBean.getId());
            ApiClient.getInstance(activity).updateAddress(request, regionalInfo.getName(), wardInfo.getName());
        }
    }

    @Override
    public void onEventCore(EventMessage event) {
        // Codes 101 and 125 replace the whole info object with the event's data, which must be an
        // AddressAddInfo; code 100 carries the floor as a String.
        if (event.event == 101) {
            regionalInfo = (AddressAddInfo) event.data;
            regionText.setText(regionalInfo.getName());
        } else if (event.event == 125) {
            wardInfo = (AddressAddInfo) event.data;
            wardText.setText(wardInfo.getName());
        } else if (event.event == 100) {
            floorText.setText((String) event.data);
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Progress is dismissed for every reply, including codes the switch ignores.
        dismissProgress();
        if (event.success) {
            switch (event.event) {
                // Both save replies (18 and 16) post 74 or 77 before closing the screen;
                // AddressListAct's onEventCore refetches its list on both codes.
                case 18:
                    showToast(event.description);
                    postEvent(new EventMessage(74, ""));
                    goBack();
                    break;
                case 16:
                    postEvent(new EventMessage(77, ""));
                    showToast(event.description);
                    goBack();
                    break;
                case 109:
                    // mOther[0] is the type passed to requestAddressConfigs. A null body opens no
                    // picker and leaves configsBean null, so the next tap fetches again.
                    configsBean = (AddressConfigsBean) event.data;
                    if (configsBean == null) {
                        return;
                    }
                    int _type = (Integer) event.mOther[0];
                    switch (_type) {
                        case typeDepartment:
                            showDeptPicker();
                            break;
                        case typeFloor:
                            showFloorPicker();
                            break;
                        case typeWard:
                            showWardPicker();
                            break;
                    }
            }
        } else {
            // Any failed reply, whatever its code, only shows its description.
            showToast(event.description);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the gender boxes opposite. For example, tapping male off sets female on; female's
        // callback then sets male off, which it already is. Setting a box to its current state
        // fires no callback, so the pair does not loop.
        switch (buttonView.getId()) {
            case R.id.aaa_male_check:
                femaleCheck.setChecked(!isChecked);
                break;
            case R.id.aaa_female_check:
                maleCheck.setChecked(!isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each picker tap either opens its picker or, before configs have arrived, fetches them
        // with its type so the reply opens the right picker.
        switch (v.getId()) {
            case R.id.aaa_quyu:
                if (configsBean == null) {
                    requestAddressConfigs(typeDepartment);
                    return;
                }
                showDeptPicker();
                break;
            case R.id.aaa_louceng:
                if (configsBean == null) {
                    requestAddressConfigs(typeFloor);
                    return;
                }
                showFloorPicker();
                break;
            case R.id.aaa_area:
                if (configsBean == null) {
                    requestAddressConfigs(typeWard);
                    return;
                }
                showWardPicker();
                break;
            case R.id.aaa_save:
                clickSave();
                break;
        }
    }

    // the type comes back with the response and decides which picker to open
    private void requestAddressConfigs(int type) {
        // The progress shown here is cleared by onEventMainThread when the configs reply arrives.
        showProgress();
        ApiClient.getInstance(activity).getAddressConfigs(new BaseUploadBean(), type);
    }

    /**
     * A selection writes the floor string straight into floorText; no separate floor field exists.
     */
    private void showFloorPicker() {
        if (floorPicker == null) {
            floorPicker = new PickerDialog<>(activity);
            floorPicker.setOnoptionsSelectListener(new PickerDialog.OptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2) {
                    floorText.setText(configsBean.getFloors_list().get(options1));
                }
            });
            floorPicker.setData(configsBean.getFloors_list());
            floorPicker.setTitle(getString(R.string.xuanzelouceng));
            // In edit mode the picker starts on the entry equal to the stored floor text. This
            // happens only when the picker is first built. The loop has no break, so with
            // duplicates the last match wins, and with no match nothing is preset.
            if(addressBean != null) {
                for(int i = 0; i < configsBean.getFloors_list().size(); i++){
                    if(addressBean.getFloors().equals(configsBean.getFloors_list().get(i))){
                        floorPicker.setSelectedOption(i);
                    }
                }
            }
        }
        floorPicker.show();
    }

    /**
     * A selection updates regionalInfo in place, so its id and name change together. The preset
     * match compares by department name, not by id.
     */
    private void showDeptPicker() {
        if (deptPicker == null) {
            deptPicker = new PickerDialog<>(activity);
            deptPicker.setOnoptionsSelectListener(new PickerDialog.OptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2) {
                    regionalInfo.setId(configsBean.getDepartment_list().get(options1).getId());
                    regionalInfo.setName(configsBean.getDepartment_list().get(options1).getDm_name());
                    regionText.setText(regionalInfo.getName());
                }
            });
            deptPicker.setData(configsBean.getDepartment_list());
            deptPicker.setTitle(getString(R.string.xuanzekeshi));
            if (addressBean != null) {
                for (int i = 0; i < configsBean.getDepartment_list().size(); i++) {
                    if (addressBean.getDm_name().equals(configsBean.getDepartment_list().get(i).getDm_name())) {
                        deptPicker.setSelectedOption(i);
                    }
                }
            }
        }
        deptPicker.show();
    }

    /**
     * Works like the department picker but over ward_list, using each entry's title as its name.
     */
    private void showWardPicker() {
        if (wardPicker == null) {
            wardPicker = new PickerDialog<>(activity);
            wardPicker.setOnoptionsSelectListener(new PickerDialog.OptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2) {
                    wardInfo.setId(configsBean.getWard_list().get(options1).getId());
                    wardInfo.setName(configsBean.getWard_list().get(options1).getTitle());
                    wardText.setText(wardInfo.getName());
                }
            });
            wardPicker.setData(configsBean.getWard_list());
            wardPicker.setTitle(getString(R.string.xuanzebingqu));
            if (addressBean != null) {
                for (int i = 0; i < configsBean.getWard_list().size(); i++) {
                    if (addressBean.getWard_name().equals(configsBean.getWard_list().get(i).getTitle())) {
                        wardPicker.setSelectedOption(i);
                    }
                }
            }
        }
        wardPicker.show();
    }
}
