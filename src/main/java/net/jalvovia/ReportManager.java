package net.jalvovia;

import android.util.Log;

/**
 * Where the transport's attempt reports go: each one is written to the log (tag NetReport), a
 * failed one as a warning.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    public void report(ReportEntry entry) {
        if (entry.report.resultCode == 0) {
            Log.i("NetReport", entry.toString());
        } else {
            Log.w("NetReport", entry.toString());
        }
    }
}
