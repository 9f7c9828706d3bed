/*
 * Adds a small red dot to the window's decor view, moves it over 500 ms from the tapped point to
 * the centre of the target view, and removes it when the animation ends. Positions are first
 * converted into the decor view's coordinates. A single value running from 0 to 1 then drives both
 * translations of the dot.
 */
package com.peltania.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 加入购物车动画：一个小圆点从点击位置沿抛物线飞到购物车数量角标。
 */
public class AnimationUtil {

	/**
	 * @param startLocation window position of the tapped view (getLocationInWindow)
	 * @param target        the cart badge the dot flies to
	 */
	public static void playAnimation(Activity activity, int[] startLocation, View target) {
		// Any null argument ends the call quietly, with no dot added.
		if (activity == null || startLocation == null || target == null) {
			return;
		}
		final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// Converts 12 dp to pixels, e.g. 36 px at density 3.0.
		int size = (int) (12 * activity.getResources().getDisplayMetrics().density);
		final View dot = new View(activity);
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.OVAL);
		shape.setColor(Color.RED);
		dot.setBackground(shape);
		// The dot starts at the decor's top-left corner and is moved only by translation.
		decor.addView(dot, new FrameLayout.LayoutParams(size, size));

		int[] decorLocation = new int[2];
		decor.getLocationInWindow(decorLocation);
		int[] endLocation = new int[2];
		target.getLocationInWindow(endLocation);
		// Subtracting the decor's own window position turns window coordinates into translations
		// inside the decor.
		final float startX = startLocation[0] - decorLocation[0];
		final float startY = startLocation[1] - decorLocation[1];
		// Aims the dot's top-left so its centre lands on the target's centre. For a 40 px wide
		// target at x 300 and a 36 px dot, with the decor at 0, endX is 300 + 20 - 18 = 302.
		final float endX = endLocation[0] - decorLocation[0] + target.getWidth() / 2f - size / 2f;
		final float endY = endLocation[1] - decorLocation[1] + target.getHeight() / 2f - size / 2f;

		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(500);
		// The accelerating timing makes the whole flight speed up toward the end.
		animator.setInterpolator(new AccelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = (float) animation.getAnimatedValue();
				// x moves evenly, y follows t², which bends the path into a parabola.
				dot.setTranslationX(startX + (endX - startX) * t);
				dot.setTranslationY(startY + (endY - startY) * t * t);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the dot here stops dots from piling up in the decor. A cancelled
				// animator also reaches onAnimationEnd.
				decor.removeView(dot);
			}
		});
		animator.start();
	}
}
