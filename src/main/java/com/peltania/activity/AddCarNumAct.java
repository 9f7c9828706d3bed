/*
 * Lets the user fill in a car's plate, brand and color and store them. The stored car of the
 * logged-in user, or a blank one, is loaded into car; the picker screens opened from onClick send
 * their choices back as events 103, 104 and 78, which onEventCore writes into car and its views.
 * save then checks the fields in a fixed order, stores car under the user's id, posts it and
 * closes the page.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.CarDetailBean;
import com.peltania.bean.ColorAndZhiWuBean;
import com.peltania.bean.ProvinceData;
import com.peltania.bean.TypeInfo;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.DbDataManager;
import com.peltania.utils.AbStrUtil;

import java.util.Locale;

/**
 * 添加车辆信息：车牌（省份简称 + 字母 + 号码）、车标和颜色。保存到本地数据库，并以事件73交给洗车页
 */
public class AddCarNumAct extends ActBase implements View.OnClickListener {

    private TextView provinceView, letterView, brandView, colorView;
    private EditText numberEdit;
    private UserInfoBean userInfo;
    /** The car being edited: the stored one, or a new one. */
    private CarDetailBean car;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Called from initData, so ActBase binds the toolbar and runs initToolbar here, before the
        // views below are looked up.
        setContentView(R.layout.act_add_car_num);
        onExtraInt(R.color.bg_title);
        provinceView = (TextView) findViewById(R.id.aacn_province);
        letterView = (TextView) findViewById(R.id.aacn_letter);
        numberEdit = (EditText) findViewById(R.id.aacn_number);
        brandView = (TextView) findViewById(R.id.aacn_brand);
        colorView = (TextView) findViewById(R.id.aacn_color);
        provinceView.setOnClickListener(this);
        letterView.setOnClickListener(this);
        findViewById(R.id.aacn_brand_layout).setOnClickListener(this);
        findViewById(R.id.aacn_color_layout).setOnClickListener(this);
        findViewById(R.id.aacn_save).setOnClickListener(this);

        // Needs a stored user: a null userInfo would throw on getId.
        userInfo = DbDataManager.getInstance(activity).getUserInfo();
        car = DbDataManager.getInstance(activity).getCarDetail(userInfo.getId());
        if (car == null) {
            car = new CarDetailBean();
        }
        provinceView.setText(car.getProvince());
        letterView.setText(car.getPaizao());
        numberEdit.setText(car.getCar_sn());
        brandView.setText(car.getCar_brand());
        colorView.setText(car.getColor_name());
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The layout must hold R.id.toolbar_title, or titleView is null here.
        titleView.setText(R.string.acn_title);
        setupToolbarBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aacn_province: // 省份简称
                Intent province = new Intent();
                // Type 0 opens the province list; onEventCore reads type 0 in event 103 as the
                // province and any other value as the letter.
                province.putExtra("data", 0);
                startIntentToClass(province, CarProvinceAct.class);
                break;
            case R.id.aacn_letter: // 省份后的字母
                Intent letter = new Intent();
                letter.putExtra("data", 1);
                startIntentToClass(letter, CarProvinceAct.class);
                break;
            case R.id.aacn_brand_layout:
                startActivityOf(CarBrandAct.class);
                break;
            case R.id.aacn_color_layout:
                Intent color = new Intent();
                color.putExtra("data", car.getCar_color());
                startIntentToClass(color, CarColorAct.class);
                break;
            case R.id.aacn_save:
                save();
                break;
        }
    }

    private void save() {
        // Trimmed and upper-cased with Locale.ROOT, so input like " ab123 " becomes AB123 and
        // passes, while AB12 (4 characters) fails.
        String number = numberEdit.getText().toString().trim().toUpperCase(Locale.ROOT);
        // Checks run in form order and stop at the first missing field with its toast; province,
        // letter, brand and color are read from car, which only the pickers fill, not from the
        // views.
        if (AbStrUtil.isEmpty(car.getProvince())) {
            showToastRes(R.string.acn_choose_province);
            return;
        }
        if (AbStrUtil.isEmpty(car.getPaizao())) {
            showToastRes(R.string.acn_choose_letter);
            return;
        }
        // The rest of a plate: 5 letters or digits, 6 on new-energy plates.
        if (!number.matches("[A-Z0-9]{5,6}")) {
            showToastRes(R.string.acn_number_error);
            return;
        }
        if (AbStrUtil.isEmpty(car.getCar_brand())) {
            showToastRes(R.string.acn_choose_brand);
            return;
        }
        if (AbStrUtil.isEmpty(car.getCar_color())) {
            showToastRes(R.string.acn_choose_color);
            return;
        }
        // car changes only after every check passes; the user id is what lets getCarDetail find
        // this car on the next visit.
        car.setCar_sn(number);
        car.setUserId(userInfo.getId());
        DbDataManager.getInstance(activity).saveCarDetail(car);
        // Posted before goBack, carrying the same car object that was just saved.
        postEvent(new EventMessage(73, car));
        goBack();
    }

    @Override
    protected void onEventCore(EventMessage msg) {
        super.onEventCore(msg);
        switch (msg.event) {
            case 103: // CarProvinceAct: type 0 is the province, any other the letter
                // The cast assumes event 103 always carries ProvinceData; any other payload would
                // throw ClassCastException.
                ProvinceData data = (ProvinceData) msg.data;
                if (data.getType() == 0) {
                    car.setProvince(data.getContent());
                    provinceView.setText(data.getContent());
                } else {
                    car.setPaizao(data.getContent());
                    letterView.setText(data.getContent());
                }
                break;
            case 104: // CarBrandAdapter: the brand name
                car.setCar_brand((String) msg.data);
                brandView.setText(car.getCar_brand());
                break;
            case 78: // CarColorAct
                ColorAndZhiWuBean color = ((TypeInfo) msg.data).getmColorAndZhiWuBean();
                // Both the code and the name go into car, so initData can show the stored name
                // when the page reopens.
                car.setCar_color(color.getCode());
                car.setColor_name(color.getName());
                colorView.setText(color.getName());
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage) {
    }
}
