// Stand-in for the BGAQRCode scanner library (cn.bingoogolapple.qrcode), which no registry serves: own code written from the app's calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the BGAQRCode scanner view (a camera device; no registry serves it), under the short method
 * names the app calls. There is no camera: the code "in front of the lens" is the text of the Java system
 * property "standin.camera.qrcode"; without it the camera sees no code. A spot (b / e) that sees a code
 * reports it once to the delegate on the main looper, as a scanner does after a decode.
 */
public abstract class QRCodeView extends FrameLayout {
    public static final String PROPERTY = "standin.camera.qrcode";
    /** Pause before a spot started by e(), in ms. */
    private static final int RESPOT_DELAY_MS = 1000;

    /** Receives the scan results. */
    public interface a {
        /** A decoded code. */
        void a(String result);

        /** The camera could not be opened. */
        void a();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint();
    private a delegate;
    private boolean cameraOpen;
    private boolean showScanRect;

    private final Runnable spot = new Runnable() {
        @Override
        public void run() {
            if (!cameraOpen || delegate == null) {
                return;
            }
            String seen = System.getProperty(PROPERTY);
            if (seen != null && seen.length() > 0) {
                delegate.a(seen);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    public void setDelegate(a delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera. */
    public void c() {
        cameraOpen = true;
    }

    /** Shows the scan frame. */
    public void a() {
        showScanRect = true;
        invalidate();
    }

    /** Looks for a code after the given delay (ms), if the camera is open. */
    public void b(int delay) {
        handler.removeCallbacks(spot);
        handler.postDelayed(spot, delay);
    }

    /** Closes the camera and stops looking. */
    public void d() {
        cameraOpen = false;
        handler.removeCallbacks(spot);
    }

    /** Looks again after a short pause. */
    public void e() {
        b(RESPOT_DELAY_MS);
    }

    /** Releases the view: camera closed, delegate dropped. */
    public void h() {
        d();
        delegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showScanRect) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            canvas.drawRect(left, top, left + side, top + side, framePaint);
        }
    }
}
