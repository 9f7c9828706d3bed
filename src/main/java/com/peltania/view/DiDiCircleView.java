/*
 * Draws a stroked ring and runs a 60-second linear animation of an angle from 0 to 2π. Each frame
 * turns that angle into a point on the ring and an elapsed mm:ss string, both passed to a
 * Callback. The view itself draws only the ring, so a moving marker must be drawn by whoever
 * receives the callback. centerX and centerY are set during measurement and used both by onDraw
 * and by the point maths, so start needs a measured view to report correct points. stop ends the
 * run without onFinish and reports the top point with "00:00". release drops the listener and ends
 * the animator.
 */
package com.peltania.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.peltania.R;
import com.peltania.http.LogUtil;

public class DiDiCircleView extends View {
    /**
     * Used as the log tag in release.
     */
    private final String TAG = DiDiCircleView.class.getSimpleName();
    /**轨道圆环的宽度*/
    private final int radius;
    /**轨道圆环的边界颜色*/
    private final int strokeColor;
    /**轨道圆环的填充颜色*/
    private final int fillColor;
    /**轨道圆环的边框宽度*/
    private float strokeWidth;
    /**轨道圆环与字体之间的宽度*/
    private final int padding;
    /**显示字体大小*/
    private final int textSize;
    /**字体显示颜色*/
    private final int textColor;
    /**计时时长*/
    private final int duration = 60 * 1000;

    /**中心点坐标*/
    private float centerX, centerY;
    /**委托给 Canvas 实际的绘制动作*/
    private Paint strokePaint, fillPaint, textPaint;

    /**绘制字体baseline*/
    int textOffset;
    /**播放时长*/
    long playTime;
    /**
     * Replaced on each start and set to null by stop and release. The update listener checks it
     * for null for that reason.
     */
    ValueAnimator animator;
    /**记录高频重绘时数值（外部）*/
    public float pointX;
    /**记录高频重绘时Y（外部）*/
    public float pointY;
    /**进度动画完成标志*/
    private boolean stopped;

    public DiDiCircleView(Context context) {
        this(context, null);
    }

    public DiDiCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DiDiCircleView);

        // These defaults are raw pixel values: a 200 px radius, 20 px padding, 3 px stroke and 20
        // px text.
        radius = ta.getDimensionPixelOffset(R.styleable.DiDiCircleView_didi_radius, 200);
        strokeColor = ta.getColor(R.styleable.DiDiCircleView_didi_strokeColor, context.getResources().getColor(R.color.black));
        padding = ta.getDimensionPixelOffset(R.styleable.DiDiCircleView_didi_padding, 20);
        strokeWidth = ta.getDimensionPixelOffset(R.styleable.DiDiCircleView_didi_strokeWidth, 3);
        fillColor = ta.getColor(R.styleable.DiDiCircleView_didi_filler, context.getResources().getColor(R.color.color_07_bg));
        textSize = ta.getDimensionPixelOffset(R.styleable.DiDiCircleView_didi_textSize, 20);
        textColor = ta.getColor(R.styleable.DiDiCircleView_didi_textColor, context.getResources().getColor(R.color.white));
        ta.recycle();
        // Must run after the attributes are read, because the paints copy the stroke width,
        // colours and text size at creation.
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // The centre is fixed here, during measurement, so a size change only moves the ring
            // after the view is measured again.
            centerY = specSize / 2;
            return specSize;
        } else {
            // Without an exact size, the view asks for the diameter plus padding on each side plus
            // the padding offsets, capped at an AT_MOST spec size. Radius 200 and padding 20 give
            // 440.
            int result = getTopPaddingOffset() + getBottomPaddingOffset() + radius * 2 + padding * 2;
            if (specMode == MeasureSpec.AT_MOST) result = Math.min(result, specSize);
            centerY = result / 2;
            return result;
        }
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            centerX = specSize / 2;
            return specSize;
        } else {
            // Mirrors measureHeight: diameter plus padding on both sides plus the horizontal
            // padding offsets, with the result also setting centerX.
            int result = getLeftPaddingOffset() + getRightPaddingOffset() + radius * 2 + padding * 2;
            result = Math.min(result, specSize);
            centerX = result / 2;
            return result;
        }
    }

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(fillColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The cast applies to the height before the division. For example, ascent -18.5 and
        // descent 4.9 give (int)23.4 = 23, and 23/4 = 5.
        textOffset = (int) (fontMetrics.descent - fontMetrics.ascent) / 4;
    }

    Callback listener;

    /**
     * onProgress fires on every animation frame and once from stop. onFinish fires only when a run
     * reaches its end without stop having been called.
     */
    public interface Callback {
        /**
         * @param pointX 高频重绘时数值
         * @param pointY 高频重绘时Y
         * @param str    播放时长
         */
        void onProgress(float pointX, float pointY, String str);

        void onFinish();
    }

    public void setAnimatorListener(Callback dianzanClick) {
        this.listener = dianzanClick;
    }

    public void start() {
        // Listeners are removed before cancel, so tearing down a previous run cannot fire its end
        // callback and report onFinish for it.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        stopped = false;
        // One full turn in radians, covered at constant speed over the 60-second duration.
        animator = ValueAnimator.ofFloat(0, (float) (Math.PI * 2));
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());//线边性插值器，匀速
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (float) animation.getAnimatedValue();
                // Angle 0 maps to the top of the ring (centerX, centerY - radius). With screen y
                // pointing down, growing angles move clockwise; for example π/2 gives the
                // rightmost point.
                pointX = (float) (centerX + radius * Math.sin(angle));
                pointY = (float) (centerY - radius * Math.cos(angle));
                if (animator != null && listener != null) {
                    // The elapsed play time is stored in the field, so getTime can format it into
                    // the string passed to onProgress.
                    playTime = animator.getCurrentPlayTime();
                    listener.onProgress(pointX, pointY, getTime());
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // stopped is set by stop before it ends the animator, which keeps a manual stop
                // from being reported as a finish.
                if (!stopped && listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();
    }

    public void release() {
        LogUtil.i(true, TAG, "DiDiCircleView: onDestory: [ddddd]=");
        // The listener is cleared before cancel and end, so the end callback they cause finds no
        // listener and calls neither onProgress nor onFinish.
        listener = null;
        if (animator != null) {
            animator.cancel();
            animator.end();
        }
        animator = null;
    }

    public void stop() {
        // Set before end() so that the resulting onAnimationEnd skips onFinish.
        stopped = true;
        if (animator != null) {
            animator.end();
            animator = null;
        }
        // Angle 0 puts the reported point back at the top of the ring, where a new run starts.
        double angle = 0;
        pointX = (float) (centerX + radius * Math.sin(angle));
        pointY = (float) (centerY - radius * Math.cos(angle));
        //重置时也同时刷新动画状态
        if (listener != null) {
            listener.onProgress(pointX, pointY, "00:00");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the stroke paint is used, so the ring is an outline at the measured centre with the
        // configured radius.
        canvas.drawCircle(centerX, centerY, radius, strokePaint);
    }

    /**
     * 格式化时间
     *
     * @return 00:34
     */
    private String getTime() {
        // Whole seconds of play time become "0" + minute + ":" + two-digit seconds. For example,
        // 45,300 ms gives "00:45" and 65,000 ms gives "01:05".
        int second = (int) (playTime / 1000);
        StringBuilder sb = new StringBuilder("0");
        int minute = second / 60;
        if (minute == 0) {
            sb.append("0");
        } else {
            sb.append(minute);
        }
        sb.append(":");
        String str = second % 60 + "";
        if (str.length() < 2) {
            str = 0 + str;
        }
        sb.append(str);
        return sb.toString();
    }
}
