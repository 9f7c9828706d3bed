/*
 * Cycles through a list of single-line text items, switching one to the next on a timer with
 * slide-in and slide-out animations. Construction sets the flip interval and loads the default
 * enter and exit animations, so both exist before any setter runs. setDatas replaces the shown
 * items and starts flipping, while the other setters adjust timing or swap animations.
 */
package com.peltania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.peltania.R;

import java.util.List;

/**
 * @title 文字轮播控件
 */
public class MarqueeView extends ViewFlipper {

    /**
     * Kept for creating TextViews in setDatas and for resolving their text color.
     */
    private Context context;
    /**
     * Milliseconds each item stays visible before the next flip.
     */
    private int interval = 2500;
    private int animDuration = 500;
    private Animation animIn;
    private Animation animOut;
    private int inAnimRes = R.anim.bottom_in;
    private int outAnimRes = R.anim.top_out;

    public MarqueeView(Context context) {
        super(context);
        init(context);
    }

    public MarqueeView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init(context);
    }

    /**
     * Loading animations here guarantees animIn and animOut are set before setAnimDuration
     * dereferences them.
     */
    private void init(Context context) {
        this.context = context;
        setInterval(interval);
        loadAnimations(inAnimRes, outAnimRes);
    }

    /**
     * Stores the value and hands it to ViewFlipper, which uses it as the delay between flips.
     */
    public void setInterval(int interval) {
        this.interval = interval;
        setFlipInterval(interval);
    }

    /**
     * 设置显示的数据
     *
     * @param list 存储数据的集合
     */
    public void setDatas(List<String> list) {

        // Null or empty input returns early, so the current items and flipping state stay
        // unchanged.
        if (null == list || list.size() == 0)
            return;
        // Old children are removed first so repeated calls replace the items rather than append to
        // them.
        this.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView tv = new TextView(context);
            tv.setSingleLine(true);
            tv.setTextColor(context.getResources().getColor(R.color.color_04_text));
            tv.setText(list.get(i));
            this.addView(tv);
        }
        // Flipping starts only after every item has been added.
        this.startFlipping();
    }

    /**
     * 设置动画时长
     */
    public void setAnimDuration(int animDuration) {
        // Applies the duration to both current animations and reassigns them so the flipper uses
        // the updated objects.
        this.animDuration = animDuration;
        animIn.setDuration(animDuration);
        setInAnimation(animIn);
        animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    /**
     * 加载动画
     *
     * @param inAnimResId  进入的动画
     * @param outAnimResId 出去的动画
     */
    public void loadAnimations(int inAnimResId, int outAnimResId) {
        // New animations receive the current animDuration, so an earlier setAnimDuration call
        // still applies after swapping.
        this.animIn = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        this.animOut = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        animIn.setDuration(animDuration);
        animOut.setDuration(animDuration);
        this.setInAnimation(animIn);
        this.setOutAnimation(animOut);
    }

    /**
     * 获取进入动画
     *
     * @return 获取进入动画
     */
    public Animation getAnimIn() {
        return animIn;
    }

    /**
     * 获取出去动画
     *
     * @return 出去动画
     */
    public Animation getAnimOut() {
        return animOut;
    }

}
