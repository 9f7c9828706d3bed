/*
 * Shows a borderless, untitled dialog with an image, a title and a text taken from a
 * NoticeInfoBean. Its details button opens InformationH5Act with the bean's info URL. The
 * constructor inflates the layout and wires both buttons at once, so setData and show can be
 * called in either order. The details button does nothing until setData has stored a bean.
 */
package com.peltania.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.activity.InformationH5Act;
import com.peltania.bean.NoticeInfoBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.view.SelectableRoundedImageView;

public class SystemMessageDialog implements OnClickListener {

    private Context context;

    private Dialog mDialog;

    private SelectableRoundedImageView iv;
    private TextView title;
    private TextView content;
    private NoticeInfoBean noticeInfoBean;

    public SystemMessageDialog(Context context) {
        super();
        this.context = context;
        createDialog();
    }

    private void createDialog() {
        mDialog = new Dialog(context, R.style.Dialog_No_Border);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_system_message, null);
        mDialog.setContentView(view);

        view.findViewById(R.id.dsm_dismiss).setOnClickListener(this);
        iv = (SelectableRoundedImageView) view.findViewById(R.id.dsm_iv);
        title = (TextView) view.findViewById(R.id.dsm_title_tv);
        content = (TextView) view.findViewById(R.id.dsm_content_tv);
        view.findViewById(R.id.dsm_show_details).setOnClickListener(this);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * The bean must not be null, because its getters are called directly. It is also kept so that
     * a later details click can read its info URL.
     */
    public void setData(NoticeInfoBean bean) {
        this.noticeInfoBean = bean;
        title.setText(bean.getTitle());
        content.setText(bean.getMsg());

        ImageLoader2.displayImage(bean.getImg_url(), iv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dsm_dismiss:
                mDialog.dismiss();
                break;
            case R.id.dsm_show_details:
                // Without a stored bean, or with an empty info URL, the click is ignored and the
                // dialog stays open.
                if (noticeInfoBean != null && !AbStrUtil.isEmpty(noticeInfoBean.getUrl_info())) {
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    // The URL goes under the bundle key "hospital_nes", and the separate "data"
                    // extra repeats that same key name as its value.
                    mBundle.putString("hospital_nes", noticeInfoBean.getUrl_info());
                    intent.putExtras(mBundle);
                    intent.putExtra("data", "hospital_nes");
                    intent.setClass(context, InformationH5Act.class);
                    context.startActivity(intent);
                    mDialog.dismiss();
                }
                break;
        }
    }
}
