/*
 * Detects the soft keyboard opening and closing by watching how this view's bottom edge moves
 * between layout passes. The first layout records the bottom as a baseline and reports INIT; later
 * passes keep the largest bottom seen. A bottom above that maximum reports SHOW, and returning to
 * it after a SHOW reports HIDE, each through the registered listener.
 */
package com.peltania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.peltania.http.LogUtil;

public class InputMethodLayout extends View{
    private OnKeyboardStateListener listener;
    private boolean laidOut;
    private final String tag = InputMethodLayout.class.getSimpleName();
    /**
     * Largest bottom coordinate seen so far, treated as the keyboard-closed position.
     */
    private int lastBottom;
    private boolean keyboardShown;
    private final boolean enabled = true;
    public void setOnkeyboarddStateListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!laidOut) {
            laidOut = true;
            lastBottom = b;
            dispatchState(KeyboardState.KEYBOARD_STATE_INIT,b);
        } else {
            // Only grows, so a taller layout raises the baseline used for later comparisons.
            lastBottom = lastBottom < b ? b : lastBottom;
        }
        LogUtil.i(true,tag,"InputMethodLayout: onLayout: [changed, l, t, r, b]content1="+l+"content2="+t+"content3="+r+"content4="+b);
        // Fires on each layout pass while the bottom is above the maximum, e.g. baseline 1800 and
        // b = 1000 reports SHOW with 1000.
        if (enabled && laidOut && lastBottom > b) {
            keyboardShown = true;
            dispatchState(KeyboardState.KEYBOARD_STATE_SHOW,b);
            Log.w(tag, "显示软键盘");
        }
        // Needs a prior SHOW, so the first layout at the baseline does not report HIDE.
        if (enabled && laidOut && keyboardShown && lastBottom == b) {
            keyboardShown = false;
            dispatchState(KeyboardState.KEYBOARD_STATE_HIDE,b);
            Log.w(tag, "隐藏软键盘");
        }
    }
    /**
     * Passes the bottom coordinate b as the listener's height argument; with no listener set the
     * call does nothing.
     */
    public void dispatchState(KeyboardState state, int b) {
        if (listener != null) {
            listener.onKeyboardStateChanged(state,b);
        }
    }
    public enum KeyboardState {
        KEYBOARD_STATE_SHOW, KEYBOARD_STATE_HIDE, KEYBOARD_STATE_INIT
    }
    public InputMethodLayout (Context context) {
        super(context);
    }

    public InputMethodLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodLayout (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(KeyboardState state,int height);
    }
}
