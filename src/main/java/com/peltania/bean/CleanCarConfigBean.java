/*
 * Carries a working window as two long values plus a list of PeiSongTime entries, with plain
 * accessors and no checks that start comes before end; unlike most beans here it does not
 * implement Serializable.
 */
package com.peltania.bean;

import java.util.List;

public class CleanCarConfigBean {
    private long work_start;
    private long work_end;
    private List<PeiSongTime> take_times;

    public long getWork_start() {
        return work_start;
    }

    public void setWork_start(long work_start) {
        this.work_start = work_start;
    }

    public long getWork_end() {
        return work_end;
    }

    public void setWork_end(long work_end) {
        this.work_end = work_end;
    }

    public List<PeiSongTime> getTake_times() {
        return take_times;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getTake_times.
     */
    public void setTake_times(List<PeiSongTime> take_times) {
        this.take_times = take_times;
    }

    @Override
    public String toString() {
        // The longs are printed inside quotes, e.g. a work_start of 900 shows as work_start='900'.
        return "CleanCarConfigBean{" +
                "work_start='" + work_start + '\'' +
                ", work_end='" + work_end + '\'' +
                ", take_times=" + take_times +
                '}';
    }
}
