package net.jalvovia;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

public class UrlUtils {

    /**
     * The url without surrounding blanks, with http:// in front when it names no scheme; null stays null.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        return url.contains("://") ? url : "http://" + url;
    }

    /**
     * The url's host, or "" when it has none or is malformed.
     */
    public static String getHost(String url) {
        try {
            return new URL(normalize(url)).getHost();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getStackTrace(Exception e) {
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
