/*
 * A row of starCount star ImageViews that shows a rating in whole or half steps. The constructor
 * reads star size, spacing, initial rating, step and clickability from XML attributes, creates the
 * stars, and shows the initial rating through setStar. Each star's click handler works out a new
 * rating from the tapped index and the current rating. setStar then repaints every star and
 * notifies the listener.
 */
package com.peltania.cloud.viewutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltania.R;

import java.math.BigDecimal;

public class MyRatingBar extends LinearLayout {

    /**
     * 星级变化监听器
     */
    private OnRatingChangeListener ratingChangeListener;

    /**
     * 五角星布满时的图片
     */
    private Drawable starFillDrawable;

    /**
     * 五角星为半颗时的图片
     */
    private Drawable starHalfDrawable;

    /**
     * 五角星为空时的图片
     */
    private Drawable starEmptyDrawable;

    /**
     * 五角星图标大小
     */
    private float starImageSize;

    /**
     * 星间距
     */
    private float starSpacing;

    /**
     * 当前星级
     */
    private float currentRating;

    /**
     * 每次星级增长的单位，如0.5, 1
     */
    private StepSize stepSize;

    /**
     * 最多有多少星
     */
    private int starCount;

    /**
     * 是否可点击改变星级
     */
    private boolean clickable;

    /**
     * 设置半颗的小星星
     */
    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    /**
     * 设置满的小星星
     */
    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    /**
     * 设置空的小星星
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * 设置是否可点击改变星级.
     */
    @Override
    public void setClickable(boolean clickable) {
        // Overrides View.setClickable without calling super. It only toggles the field that the
        // star click handlers check.
        this.clickable = clickable;
    }

    /**
     * 设置星级变化监听器.
     */
    public void setOnRatingChangeListener(
            OnRatingChangeListener onRatingChangeListener) {
        this.ratingChangeListener = onRatingChangeListener;
    }

    /**
     * 设置五角星图标大小.
     */
    public void setStarImageSize(float starImageSize) {
        // Only getStarImageView reads this, and it runs in the constructor, so a later call does
        // not resize existing stars.
        this.starImageSize = starImageSize;
    }

    /**
     * 设置每次星级增长的单位.
     */
    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // No half-star drawable is loaded here. starHalfDrawable stays null until
        // setStarHalfDrawable is called.
        starEmptyDrawable = context.getResources().getDrawable(R.drawable.icon_wjx);
        starFillDrawable = context.getResources().getDrawable(R.drawable.icon_wjx_h);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRatingBar);
        // Attribute indices refer to R.styleable.MyRatingBar. The default size of 20 and spacing
        // of 10 are in pixels.
        starImageSize = typedArray.getDimension(5, 20.0f);
        starSpacing = typedArray.getDimension(6, 10.0f);
        currentRating = typedArray.getFloat(7, 1.0f);
        // For the step attribute, 0 maps to Half and 1 (the default) maps to Full. Any other value
        // makes fromStep throw.
        int i = typedArray.getInt(8, 1);
        stepSize = StepSize.fromStep(i);
        starCount = typedArray.getInteger(1, 5);
        clickable = typedArray.getBoolean(0, true);
        typedArray.recycle();
        for (int j = 0; j < starCount; ++j) {
            final ImageView imageView = getStarImageView();
            imageView.setImageDrawable(starEmptyDrawable);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        // i becomes the index of the last lit star: rating 3.0 gives 2 after the
                        // decrement, 2.5 keeps 2 (the half star), and 0 gives -1. BigDecimal built
                        // from Float.toString gives the exact decimal fraction; for example, 2.5f
                        // minus 2 is 0.5.
                        int i = (int) currentRating;
                        BigDecimal bigDecimal1 = new BigDecimal(Float.toString(currentRating));
                        BigDecimal bigDecimal2 = new BigDecimal(Integer.toString(i));
                        if (bigDecimal1.subtract(bigDecimal2).floatValue() == 0) {
                            i--;
                        }
                        // Tapping beyond the last lit star fills up to and including the tapped
                        // star; for example, index 4 gives rating 5.
                        if (indexOfChild(v) > i) {
                            setStar(indexOfChild(v) + 1);
                        } else if (indexOfChild(v) == i) {
                            // In whole steps, a tap on the last lit star changes nothing.
                            if (stepSize == StepSize.Full)
                                return;

                            // Compares constant states to tell whether the tapped star shows the
                            // half drawable. A half star becomes full (2.5 goes to 3), and a full
                            // star becomes half (3 goes to 2.5).
                            Drawable.ConstantState constantState = imageView.getDrawable().getCurrent().getConstantState();
                            if (constantState.equals(starHalfDrawable.getConstantState())) {
                                setStar(indexOfChild(v) + 1);
                            } else {
                                setStar(indexOfChild(v) + 0.5f);
                            }
                        } else {
                            // Tapping a star before the last lit one makes the rating end at the
                            // tapped star; for example, index 0 gives 1.
                            setStar(indexOfChild(v) + 1.0f);
                        }
                    }
                }

            });
            addView(imageView);
        }
        setStar(currentRating);
    }

    private ImageView getStarImageView() {
        ImageView imageView = new ImageView(getContext());
        // Each star is a square of starImageSize pixels with starSpacing as its right margin,
        // including after the last star.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        layoutParams.setMargins(0, 0, Math.round(starSpacing), 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    /**
     * 设置当前星级.
     */
    public void setStar(float rating) {
        // The listener is called before the stars change, and also when the rating stays the same.
        if (ratingChangeListener != null) {
            ratingChangeListener.onRatingChanged(rating);
        }
        currentRating = rating;
        int i = (int) rating;
        BigDecimal bigDecimal1 = new BigDecimal(Float.toString(rating));
        BigDecimal bigDecimal2 = new BigDecimal(Integer.toString(i));
        float extra = bigDecimal1.subtract(bigDecimal2).floatValue();
        // Example: rating 3.5 with 5 stars fills indices 0 to 2, empties 3 and 4, and then
        // switches index 3 to half.
        for (int j = 0; j < i; ++j) {
            ((ImageView) getChildAt(j)).setImageDrawable(starFillDrawable);
        }
        for (int k = i; k < starCount; ++k) {
            ((ImageView) getChildAt(k)).setImageDrawable(starEmptyDrawable);
        }
        // Any nonzero fraction is drawn as a half star, so 3.2 looks the same as 3.5.
        if (extra > 0) {
            ((ImageView) getChildAt(i)).setImageDrawable(starHalfDrawable);
        }
    }

    /**
     * 星级变化监听器.
     */
    public interface OnRatingChangeListener {
        void onRatingChanged(float flag);
    }

    /**
     * 当前星级.
     */
    public float getStarStep() {
        return currentRating;
    }

    public enum StepSize {
        /**
         * Half has code 0 and Full has code 1. These codes are the values the step XML attribute
         * takes.
         */
        Half(0), // 0.5
        Full(1); // 1
        int step;

        StepSize(int step) {
            this.step = step;
        }

        public static StepSize fromStep(int step) {
            for (StepSize stepSize : StepSize.values()) {
                if (stepSize.step == step)
                    return stepSize;
            }
            throw new IllegalArgumentException();
        }
    }

}
