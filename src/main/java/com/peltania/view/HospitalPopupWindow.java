/*
 * A full-screen popup listing HospitalChildBean items through HospitalLocAdapter. Tapping the
 * background dismisses it. Tapping an eligible row posts EventMessage 146 and then 147 on
 * EventBus, both carrying that item, and then dismisses. The other public methods pass data or the
 * selection straight to the adapter.
 */
package com.peltania.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.HospitalLocAdapter;
import com.peltania.bean.HospitalChildBean;
import com.peltania.event.EventMessage;
import com.peltania.utils.AbStrUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HospitalPopupWindow extends PopupWindow {

    private Context context;

    private HospitalLocAdapter adapter;

    public HospitalPopupWindow(Context context, List<HospitalChildBean> selectedList) {
        super(context);
        this.context = context;

        View convertView = LayoutInflater.from(context).inflate(R.layout.popup_select_hospital, null);
        setContentView(convertView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        setOutsideTouchable(true);
        // The popup does not take focus; touches outside it are allowed.
        setFocusable(false);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HospitalPopupWindow.this.dismiss();

            }
        });

        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.psh_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HospitalLocAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setData(selectedList);

        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<HospitalChildBean>() {
            @Override
            public void onItemClick(int position, HospitalChildBean data) {
                // Rows 0 and 2 never react. Row 1 reacts only when its item has a non-empty id,
                // and every other row always reacts.
                if(position == 0 || position == 2){
                    return;
                }else if(position == 1){
                    if(AbStrUtil.isEmpty(data.getId())){
                        return;
                    }
                }

                EventBus.getDefault().post(new EventMessage(146,data));
                EventBus.getDefault().post(new EventMessage(147,data));
                HospitalPopupWindow.this.dismiss();
            }
        });
    }

    public void setSelectedHospital(HospitalChildBean selectedHospital){
        adapter.updateLocation(selectedHospital);
    }

    /**
     * On API 24 only, the height is set to the screen height minus the anchor's bottom edge, for
     * example 1920 - 300 = 1620 px, so the popup fills the space below the anchor. Other versions
     * keep MATCH_PARENT.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    public void removeHospital(HospitalChildBean data){
        adapter.setSelectedLocation(data);
    }

    public void setHospitals(List<HospitalChildBean> items) {
        adapter.setData(items);
    }
}
