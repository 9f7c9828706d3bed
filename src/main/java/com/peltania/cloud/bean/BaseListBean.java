/*
 * Holds one page of repair results: a list of MyRepairBean rows plus paging numbers in the nested
 * PageBean. Both fields stay null until their setters run, so readers must check for null first.
 */
package com.peltania.cloud.bean;

import java.util.List;

public class BaseListBean {

    private PageBean pageTools;
    private List<MyRepairBean> rows;

    public List<MyRepairBean> getRows() {
        return rows;
    }

    public void setRows(List<MyRepairBean> rows) {
        this.rows = rows;
    }

    public PageBean getPageTools() {
        return pageTools;
    }

    public void setPageTools(PageBean pageTools) {
        this.pageTools = pageTools;
    }

    /**
     * PageBean is a non-static inner class, so creating one directly needs an enclosing
     * BaseListBean instance. Its record count and page value both read 0 until set.
     */
    public class PageBean {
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
}
