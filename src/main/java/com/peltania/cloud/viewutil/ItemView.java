/*
 * A settings-style row inflated from view_item, with a title, a content text and a divider below
 * it. XML attributes are read once when the row is built from a layout. The setters change the
 * texts and the divider afterwards.
 */
package com.peltania.cloud.viewutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.utils.AbStrUtil;

public class ItemView extends RelativeLayout {

    private TextView titleView, contentView;

    private View dividerView;

    public ItemView(Context context) {
        super(context);
        this.initViews(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the inflated views become children of this RelativeLayout
        // itself, which is where findViewById then looks.
        LayoutInflater.from(context).inflate(R.layout.view_item, this, true);
        this.titleView = (TextView) this.findViewById(R.id.vi_title);
        this.contentView = (TextView) this.findViewById(R.id.vi_content);
        this.dividerView = this.findViewById(R.id.vi_line_below);
        if (attrs != null) {
            // The indices below are positions in the R.styleable.ItemView array. They must follow
            // that array if attributes are added or reordered.
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.ItemView);
            CharSequence title = ta.getText(5);
            CharSequence contentStr = ta
                    .getText(3);
            boolean dividerVisible = ta.getBoolean(
                    2, true);
            boolean contentColor = ta.getBoolean(
                    1, false);
            // The content text colour defaults to repair_has_finish. It is applied whenever
            // attributes exist, even when no colour is given.
            int color = ta.getColor(4, context.getResources().getColor(R.color.repair_has_finish));
            boolean lineMargin = ta.getBoolean(
                    0, false);
            if (title != null)
                this.titleView.setText(title);
            if (contentStr != null)
                this.contentView.setText(contentStr);
            if (!dividerVisible)
                this.dividerView.setVisibility(View.GONE);
            // When true, shows icon_back_b at the right of the content text. setCompoundDrawables
            // uses the drawable's bounds, so these are first set to its minimum size.
            if (contentColor) {
                Drawable drawableRight = getResources().getDrawable(R.drawable.icon_back_b);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                contentView.setCompoundDrawables(null, null, drawableRight, null);
            }
            // Clears all four divider margins. The cast requires the divider's layout params to be
            // RelativeLayout.LayoutParams.
            if (lineMargin) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                dividerView.setLayoutParams(params);
            }
            this.contentView.setTextColor(color);
            // Returns the TypedArray for reuse; it must not be read after this.
            ta.recycle();
        }
    }

    public void setTitle(String str) {
        // Text that AbStrUtil.isEmpty treats as empty is ignored, so the previous title stays.
        if (!AbStrUtil.isEmpty(str))
            this.titleView.setText(str);
    }

    public void setContent(String str) {
        // Same rule as setTitle: empty input keeps the current content instead of clearing it.
        if (!AbStrUtil.isEmpty(str))
            this.contentView.setText(str);
    }

    public String getContent() {
        return this.contentView.getText().toString();
    }

    public TextView getContentTv() {
        return this.contentView;
    }

    public void setDividerVisible(boolean isVisible) {
        this.dividerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
