/*
 * Top-level paging record with a record count and a page value, used by several list wrappers.
 * Both ints read 0 until set.
 */
package com.peltania.cloud.bean;

public class PageToolBean {

    private int recordCount;
    private int recordPage;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getRecordPage() {
        return recordPage;
    }

    public void setRecordPage(int recordPage) {
        this.recordPage = recordPage;
    }
}
