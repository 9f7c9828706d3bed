// Stand-in for the old, obfuscated Android-PickerView jar (com.bigkoo.pickerview), which no registry serves: own code written from the app's calls.
package com.bigkoo.pickerview.e;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Stand-in for the old Android-PickerView jar: the base of a picker, under the names the app's code uses.
 * The picker is an overlay added over the activity's content view: a dimmed backdrop with the content
 * container (b_3) at the bottom. d() shows it, e() tells whether it shows, f() removes it; with b(true)
 * a tap on the backdrop removes it too.
 */
public class a {
    /** The container a subclass inflates its content into. */
    protected ViewGroup b_3;
    private final Context context;
    private final FrameLayout backdrop;
    private boolean cancelable;

    public a(Context context) {
        this.context = context;
        backdrop = new FrameLayout(context);
        backdrop.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    f();
                }
            }
        });
        FrameLayout content = new FrameLayout(context);
        content.setBackgroundColor(Color.WHITE);
        // Taps inside the content must not reach the backdrop.
        content.setClickable(true);
        backdrop.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        b_3 = content;
    }

    /** Finds a view in the content. */
    public View a(int id) {
        return b_3.findViewById(id);
    }

    /** Whether a tap outside the content closes the picker. */
    public void b(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCancelable(boolean cancelable) {
        b(cancelable);
    }

    /** Shows the picker. */
    public void d() {
        if (e()) {
            return;
        }
        ViewGroup root = contentRoot();
        if (root != null) {
            root.addView(backdrop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void show() {
        d();
    }

    /** Whether the picker shows. */
    public boolean e() {
        return backdrop.getParent() != null;
    }

    /** Closes the picker. */
    public void f() {
        ViewParent parent = backdrop.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(backdrop);
        }
    }

    private ViewGroup contentRoot() {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            return (ViewGroup) ((Activity) c).findViewById(android.R.id.content);
        }
        return null;
    }
}
