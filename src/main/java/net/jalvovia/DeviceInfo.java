package net.jalvovia;

import android.os.Build;
import android.provider.Settings;

import com.peltania.application.CustomApplication;

/**
 * The device the transport runs on: its Android SDK level and its id (ANDROID_ID, empty when the
 * device has none).
 */
public class DeviceInfo {

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(CustomApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
