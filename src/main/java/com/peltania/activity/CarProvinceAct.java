/*
 * Lets the user pick one cell from a grid and returns it to the caller as a ProvinceData event.
 * The int "data" extra chooses the content: 0 shows the two province arrays from resources, and
 * any other value shows the letters A to Z plus one blank cell. A tap on a non-empty cell posts
 * event 103 with the cell text and the same type, then closes the screen.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.ProvinceAdapter;
import com.peltania.bean.ProvinceData;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.StringUtils;

public class CarProvinceAct extends ActBase {

    GridView gridView;
    String[] provinces;
    /**
     * Stays null in letter mode, so the adapter then receives null for it.
     */
    String[] subProvinces = null;
    /**
     * Copied into every posted ProvinceData so the receiver can tell which mode produced the pick.
     */
    int type;

    @Override
    public void initViews() {
        this.activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_province);
        bindViews();
        // Must follow bindViews, because loadData sets the adapter on gridView.
        loadData();
        initGridView();
    }

    private void initGridView() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empty cells ignore taps, such as the blank last cell in letter mode.
                if(StringUtils.isEmpty(provinces[position])){
                    return;
                }
                ProvinceData data = new ProvinceData();
                data.setContent(provinces[position]);
                data.setType(type);
                postEvent(new EventMessage(103, data));
                goBack();
            }
        });

    }

    private void loadData() {
        type = getIntent().getIntExtra("data", 0);
        if (type == 0) {
            provinces = getResources().getStringArray(R.array.province1);
            subProvinces = new String[0];
            subProvinces = getResources().getStringArray(R.array.province2);
        } else {
            // A-Z，最后一格留空
            provinces = new String[27];
            // Character codes 65 to 90 are 'A' to 'Z', stored at index i - 65. So 65 becomes
            // provinces[0] = "A" and 90 becomes provinces[25] = "Z".
            int i = 65;
            while (i <= 90) {
                char zimu = (char) i;
                provinces[i - 65] = String.valueOf(zimu);
                i++;
            }
            // Index 26 is blank, so the click handler ignores it.
            provinces[26] = "";
        }
        ProvinceAdapter adapter = new ProvinceAdapter(provinces, subProvinces, activity);
        gridView.setAdapter(adapter);
    }

    private void bindViews() {
        findViewById(R.id.ap_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        gridView = (GridView) findViewById(R.id.ap_gridview);
    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage) {

    }
}
