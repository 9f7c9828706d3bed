/*
 * Loads the car brand list and shows it in a list grouped by initial letter under pinned headers.
 * initData sets the layout, attaches an empty adapter and sends the brand request. The reply comes
 * back as event 70 in onEventMainThread, which splits the server bean into one section for each
 * letter A to Z. Letters with no brands are dropped, and the remaining list is handed to the
 * adapter in one call.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.view.View;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.CarBrandAdapter;
import com.peltania.request.CarBrandUploadBean;
import com.peltania.bean.CarBrandListBean;
import com.peltania.bean.CarBrandServerBean;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车型的品牌
 */
public class CarBrandAct extends ActBase {

    PinnedHeaderListView brandListView;
    CarBrandAdapter mAdapter;
    /**
     * Created empty in initData and filled only by the event-70 handler, one entry per letter that
     * has at least one brand.
     */
    List<CarBrandListBean> mBrand;

    @Override
    public void initViews() {
        activity = this;
    }

    /**
     * Order matters: bindViews looks up brandListView, so it must run after
     * setContentView and before setAdapter. The brand list arrives as event 70.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_car_brand);
        bindViews();
        // The adapter starts with no data and gets its sections later through setBrands.
        mAdapter = new CarBrandAdapter(activity, null);
        brandListView.setAdapter(mAdapter);
        mBrand = new ArrayList<>();
        showProgress();
        CarBrandUploadBean apiRequest = new CarBrandUploadBean();
        ApiClient.getInstance(activity).getCarBrands(apiRequest);
    }

    private void bindViews() {
        brandListView = (PinnedHeaderListView) findViewById(R.id.acb_listview);
        // The back control simply closes the screen.
        findViewById(R.id.acb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        findViewById(R.id.acb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    @Override
    public void onEventMainThread(HttpMessage2 apiMessage) {
        // The progress dialog is dismissed on every reply, and failed replies are then ignored.
        dismissProgress();
        if (!apiMessage.success) {
            return;
        }

        if (apiMessage.event == 70) {
            CarBrandServerBean data = (CarBrandServerBean) apiMessage.data;
            // i runs from 0 to 25, and 65 + i is the character code for 'A' to 'Z'. For example, i
            // = 2 gives name "C" and pairs it with data.getC(). The switch keeps each index paired
            // with the getter for the same letter.
            for (int i = 0; i < 26; i++) {
                CarBrandListBean bean = new CarBrandListBean();
                bean.setName(String.valueOf((char) (65 + i)));
                switch (i) {
                    case 0:
                        bean.setBrand(data.getA());
                        break;
                    case 1:
                        bean.setBrand(data.getB());
                        break;

                    case 2:
                        bean.setBrand(data.getC());
                        break;
                    case 3:
                        bean.setBrand(data.getD());
                        break;
                    case 4:
                        bean.setBrand(data.getE());
                        break;
                    case 5:
                        bean.setBrand(data.getF());
                        break;
                    case 6:
                        bean.setBrand(data.getG());
                        break;
                    case 7:
                        bean.setBrand(data.getH());
                        break;
                    case 8:
                        bean.setBrand(data.getI());
                        break;
                    case 9:
                        bean.setBrand(data.getJ());
                        break;
                    case 10:
                        bean.setBrand(data.getK());
                        break;
                    case 11:
                        bean.setBrand(data.getL());
                        break;
                    case 12:
                        bean.setBrand(data.getM());
                        break;
                    case 13:
                        bean.setBrand(data.getN());
                        break;
                    case 14:
                        bean.setBrand(data.getO());
                        break;
                    case 15:
                        bean.setBrand(data.getP());
                        break;
                    case 16:
                        bean.setBrand(data.getQ());
                        break;
                    case 17:
                        bean.setBrand(data.getR());
                        break;
                    case 18:
                        bean.setBrand(data.getS());
                        break;
                    case 19:
                        bean.setBrand(data.getT());
                        break;
                    case 20:
                        bean.setBrand(data.getU());
                        break;
                    case 21:
                        bean.setBrand(data.getV());
                        break;
                    case 22:
                        bean.setBrand(data.getW());
                        break;
                    case 23:
                        bean.setBrand(data.getX());
                        break;
                    case 24:
                        bean.setBrand(data.getY());
                        break;
                    case 25:
                        bean.setBrand(data.getZ());
                        break;
                }

                // A letter whose list is null or empty gets no section, so no empty header
                // appears.
                if (bean.getBrand() != null && bean.getBrand().size() > 0) {
                    mBrand.add(bean);
                }

            }
            // The adapter is handed the full list once, after all 26 letters have been checked.
            mAdapter.setBrands(mBrand);
        }
    }

}
