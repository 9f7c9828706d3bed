package net.jalvovia;

/**
 * A report handed to ReportManager, with the time it was made.
 */
public class ReportEntry {
    public final RequestReport report;
    public final long time = System.currentTimeMillis();

    public ReportEntry(RequestReport report) {
        this.report = report;
    }

    @Override
    public String toString() {
        return time + " " + report;
    }
}
