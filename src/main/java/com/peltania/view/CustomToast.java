/*
 * An in-Activity toast replacement kept as a single static instance. It inflates toast_custom into
 * the Activity's content view and shows a message with a 600 ms fade-in. After the show duration
 * it posts a fade-out that hides the container again. makeText must be called before show, and
 * release clears the static references.
 */
package com.peltania.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltania.R;

public class CustomToast {

    private static CustomToast instance;
    private static Context context;
    private Handler handler = new Handler();
    private LinearLayout container;
    private AlphaAnimation fadeOutAnim;
    private AlphaAnimation fadeInAnim;
    /**
     * Set by show and cleared when the fade-out starts, so a second show() in that window returns
     * at once; makeText still updates the text.
     */
    private boolean animating = false;
    private View toastView;
    private static TextView messageView;
    private ViewGroup contentView;
    /**
     * Overwritten by makeText on every call.
     */
    private int showDuration = 2000;
    private final int animDuration = 600;

    private final Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            container.startAnimation(fadeOutAnim);
        }
    };

    private CustomToast(Context context) {
        CustomToast.context = context;
        final Activity activity = (Activity) context;
        contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // inflate with a parent attaches the layout and returns the parent, so tag 1 lands on the
        // content view itself. findViewWithTag also matches that view, so a later instance for the
        // same Activity reuses it instead of inflating again.
        View view = contentView.findViewWithTag(1);
        if (view == null) {
            toastView = activity.getLayoutInflater().inflate(R.layout.toast_custom, contentView);
            toastView.setTag(1);
        } else {
            toastView = view;
        }

        container = ((LinearLayout) toastView.findViewById(R.id.mbContainer));

        container.setVisibility(View.GONE);
        messageView = (TextView) toastView.findViewById(R.id.mbMessage);

    }

    /**
     * A new instance is built only when the caller's class name differs from the stored context's
     * class name; another instance of the same Activity class keeps the old one. LENGTH_LONG gives
     * 2500 ms and any other value gives 1500 ms.
     */
    public static CustomToast makeText(Context context, CharSequence text,
                               int duration) {

        if (instance == null) {
            instance = new CustomToast(context);
        } else if (!CustomToast.context.getClass().getName()
                .equals(context.getClass().getName())) {
            instance = new CustomToast(context);
        }

        if (duration == Toast.LENGTH_LONG) {
            instance.showDuration = 2500;
        } else {
            instance.showDuration = 1500;
        }

        messageView.setText(text);

        return instance;
    }

    /**
     * With a 1500 ms duration, the fade-in runs during the first 600 ms, the fade-out starts at
     * 1500 ms, and the container is set to GONE at about 2100 ms.
     */
    public void show() {

        if (animating) {
            return;
        } else {
            animating = true;
        }

        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(animDuration);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                container.setVisibility(View.GONE);
            }
        });

        container.setVisibility(View.VISIBLE);
        fadeInAnim.setDuration(animDuration);
        container.startAnimation(fadeInAnim);
        handler.postDelayed(hideRunnable, showDuration);
    }

    /**
     * Drops the static instance, context and message view, so the next makeText builds afresh.
     */
    public static void release() {
        instance = null;
        context = null;
        messageView = null;
    }
}
