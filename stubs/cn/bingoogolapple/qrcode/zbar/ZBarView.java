// Stand-in for the BGAQRCode scanner library (cn.bingoogolapple.qrcode), which no registry serves: own code written from the app's calls.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * Stand-in for the BGAQRCode zbar scanner view (a camera device): see {@link QRCodeView}.
 */
public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
