/*
 * Shows a canteen's scene list and notice text from a ReserveCanteenBean in a dialog, with an
 * optional toolbar title. The constructor configures the window and then runs initView, which
 * inflates the layout, wires the adapter and click listeners, and ends with bindData to fill or
 * hide each section. Tapping the background, the list, the acm_ll view, the close icon or any list
 * item dismisses the dialog. show() refuses to open it when the bean is null.
 */
package com.peltania.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.CanteenMsgAdapter;
import com.peltania.bean.ReserveCanteenBean;
import com.peltania.utils.AbStrUtil;

public class CanteenMsgDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView toolbarTitle;
    private View discountView, noticeView;
    private TextView noticeTitleText, contentText;
    private RecyclerView recycler;
    private CanteenMsgAdapter adapter;
    private ReserveCanteenBean canteenBean;
    private String title;

    public CanteenMsgDialog(Context context, ReserveCanteenBean canteenBean, String title) {
        // Uses the platform base theme rather than a dialog theme, with a custom window animation
        // applied next.
        super(context, android.R.style.Theme);
        // Must run before setContentView, which initView calls a few lines later; requesting a
        // window feature after content is set is rejected by the framework.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.Dialog);
        this.context = context;
        this.canteenBean = canteenBean;
        this.title = title;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_canteen_msg);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        discountView = findViewById(R.id.acm_discount_in);
        noticeView = findViewById(R.id.acm_notice_in);

        // The title label is looked up inside the included notice view, not the whole dialog,
        // because imt_name_tv belongs to that included layout.
        noticeTitleText = (TextView) noticeView.findViewById(R.id.imt_name_tv);
        recycler = (RecyclerView) findViewById(R.id.acm_recycler);
        contentText = (TextView)findViewById(R.id.acm_content_tv);

        noticeTitleText.setText(R.string.shangpingonggao);

        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CanteenMsgAdapter(context);
        recycler.setAdapter(adapter);

        findViewById(R.id.acm_parent_lay).setOnClickListener(this);
        findViewById(R.id.acm_close_img).setOnClickListener(this);

        recycler.setOnClickListener(this);
        findViewById(R.id.acm_ll).setOnClickListener(this);

        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                dismiss();
            }
        });
        bindData();
    }

    /**
     * Runs from the constructor, so a null bean makes dismiss() run before the dialog was ever
     * shown. The overridden show() also refuses to open it in that case.
     */
    private void bindData() {
        if (!AbStrUtil.isEmpty(title)) {
            toolbarTitle.setText(title);
        }
        if (canteenBean == null) {
            dismiss();
            return;
        }
        // A null or empty scene list hides both the discount header and the list. Otherwise the
        // whole list is handed to the adapter.
        if (canteenBean.getScenes_list() == null || canteenBean.getScenes_list().size() == 0) {
            discountView.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
        } else {
            adapter.setData(canteenBean.getScenes_list());
        }

        // An empty notice hides both the notice title and the notice body, so no header is left
        // without text.
        if (AbStrUtil.isEmpty(canteenBean.getCanteen_notice())) {
            noticeTitleText.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(canteenBean.getCanteen_notice());
        }
    }

    @Override
    public void show() {
        // Matches the null case in bindData, so a dialog built without data never appears.
        if (canteenBean == null) {
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acm_parent_lay:
            case R.id.acm_recycler:
            case R.id.acm_ll:
            case R.id.acm_close_img:
                dismiss();
                break;
        }
    }
}
