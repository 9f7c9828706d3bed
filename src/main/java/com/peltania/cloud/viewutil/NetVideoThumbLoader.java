/*
 * Loads thumbnails for network videos. Each loadNetVideoThumb call starts a new thread that
 * fetches a frame with Player.getNetVideoBitmap, then posts the ImageView and bitmap as a
 * BitmapMessage with what 0 to a Handler, which sets the bitmap on the view. The Handler is built
 * without a Looper argument, so it binds to the thread that first calls getInstance. That thread
 * must have a Looper, normally the main thread, because the view is updated there.
 */
package com.peltania.cloud.viewutil;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.peltania.utils.audio_video.Player;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NetVideoThumbLoader {
    private volatile static NetVideoThumbLoader instance;

    protected NetVideoThumbLoader (){

    }

    /**
     * 单例获取网络视频的缩略图加载类
     *
     */
    public static NetVideoThumbLoader getInstance() {
        // Double-checked locking on the volatile field ensures that only one instance is created
        // when threads race on the first call.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null)
                    instance = new NetVideoThumbLoader();
            }
        }
        return instance;
    }

    /**
     * Runs on the Looper of the constructing thread, so setImageBitmap happens there rather than
     * on the loader thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                        BitmapMessage bitmapMessage = (BitmapMessage)msg.obj;
                        bitmapMessage.getImageView().setImageBitmap(bitmapMessage.getBitmap());

                    break;
            }
            super.handleMessage(msg);
        };
    };

    public class BitmapMessage{
        private ImageView imageView;
        private Bitmap bitmap;

        public BitmapMessage (ImageView imageView , Bitmap bitmap){
            this.imageView = imageView;
            this.bitmap = bitmap;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * 加载网络视频的缩略图
     *
     * @param path
     *            网络视频文路径
     * @param imageView
     *        显示缩略图的地方
     */
    public void loadNetVideoThumb(final String path, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null frame is still posted, and setImageBitmap(null) then clears the view's
                // image.
                Bitmap bitmap = Player.getNetVideoBitmap(path);

                Message msg = Message.obtain();
                msg.obj = new BitmapMessage(imageView, bitmap);
                msg.what = 0;
                handler.sendMessage(msg);

            }
        }).start();



    }
}
