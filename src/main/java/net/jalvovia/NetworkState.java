package net.jalvovia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.peltania.application.CustomApplication;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The device's current network, as the transport chooses its timeouts and proxy by it.
 */
public class NetworkState {
    /** A proxy is in use, so requests name their target host in an X-Online-Host header. */
    public static boolean useOnlineHost;

    /**
     * Sends the client through the system's HTTP proxy (http.proxyHost / http.proxyPort) when one
     * is set and the device is not on Wi-Fi, directly otherwise.
     */
    public static void configure(DefaultHttpClient client) {
        String proxyHost = System.getProperty("http.proxyHost");
        int proxyPort = 80;
        try {
            proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            // the default port
        }
        if (proxyHost != null && !proxyHost.isEmpty() && !isWifi()) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
            useOnlineHost = true;
        } else {
            client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            useOnlineHost = false;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean is3G() {
        switch (mobileType()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return true;
            default:
                return false;
        }
    }

    public static boolean is4G() {
        return mobileType() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /** The mobile network's type, NETWORK_TYPE_UNKNOWN when the device is not on a mobile network. */
    private static int mobileType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        return info.getSubtype();
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) CustomApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
