/*
 * Lets the user file a complaint against one repair order. newInstance stores a MyRepairBean in
 * the arguments, and onCreateView reads it back. bindData shows the bean's project name, date and
 * image. The submit button checks the typed reason and then sends it with the order number through
 * CloudHttpDataMode. The reply arrives in onEventMainThread(HttpMessage2), which closes the
 * hosting activity on success or shows the server's description on failure.
 */
package com.peltania.cloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.cloud.bean.MyRepairBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.ComplaintUpLoadBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.AbStrUtil;

public class ComplaintFrag extends FragBase {
    private ImageView imageView;
    private TextView titleView;
    private TextView dateView;
    private EditText reasonEdit;
    private Button submitButton;

    private MyRepairBean repairBean;

    /**
     * Build the fragment through this factory so the bean lives in the argument Bundle, which
     * Android restores when the fragment is recreated.
     */
    public static ComplaintFrag newInstance(MyRepairBean repairBean) {
        Bundle args = new Bundle();
        args.putSerializable("data",repairBean);
        ComplaintFrag fragment = new ComplaintFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before onViewCreated, so repairBean is already set when bindData and the click
        // handler use it.
        repairBean=(MyRepairBean) getArguments().getSerializable("data");
        return inflater.inflate(R.layout.frag_complaint,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.fc_iv);
        titleView = view.findViewById(R.id.fc_title);
        dateView = view.findViewById(R.id.fc_date);
        reasonEdit = view.findViewById(R.id.fc_reason);
        submitButton = view.findViewById(R.id.fc_submit);
        bindData();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String place=reasonEdit.getText().toString();
                if(AbStrUtil.isEmpty(place)){
                    showToastRes(R.string.please_enter_complaint_reason);
                    return;
                }
                // Length counts Java chars. A four-character reason such as "abcd" is rejected and
                // five characters pass. Empty input is caught first, with its own message.
                if(place.length()<5){
                    showToast("不少于5个字");
                    return;
                }
                submit();
            }
        });
    }

    private void bindData(){
        if(repairBean==null)return;
        titleView.setText(repairBean.getProjectName());
        dateView.setText(repairBean.getCreateDt());
        ImageLoader2.displayImage(repairBean.getRepairUrl(),imageView);
    }

    private void submit(){
        // If the order number is empty, nothing is sent and no progress shows, so the tap has no
        // visible effect.
        if(AbStrUtil.isEmpty(repairBean.getOrderNo()))return;
        showProgress();
        ComplaintUpLoadBean upLoadBean=new ComplaintUpLoadBean();
        upLoadBean.setOrderNo(repairBean.getOrderNo());
        // The reason is read from the EditText again at send time. Within one click this is the
        // same text that passed validation.
        upLoadBean.setDescs(reasonEdit.getText().toString());
        CloudHttpDataMode.getInstance(activity).complaint(upLoadBean);
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // Progress is hidden for every reply, including events this screen did not request.
        dismissProgress();
        if(message.success){
            switch (message.event){
                // Only event 202 counts as success on this screen. Other successful events are
                // ignored, while any failure shows its description.
                case 202:
                    showToast("投诉成功");
                    activity.finish();
                    break;
            }
        }else {
            showToast(message.description);
        }
    }

    @Override
    public void onEventMainThread(EventMessage msg) {

    }
}
