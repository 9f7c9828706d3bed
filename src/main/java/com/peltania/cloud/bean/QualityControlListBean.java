/*
 * One page of QualityControlBean rows, with its own nested PageBean for the record count and page
 * value.
 */
package com.peltania.cloud.bean;

import java.util.List;

public class QualityControlListBean {

    private PageBean pageTools;
    private List<QualityControlBean> rows;

    public List<QualityControlBean> getRows() {
        return rows;
    }

    public void setRows(List<QualityControlBean> rows) {
        this.rows = rows;
    }

    public PageBean getPageTools() {
        return pageTools;
    }

    public void setPageTools(PageBean pageTools) {
        this.pageTools = pageTools;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing QualityControlListBean. It has
     * the same two fields as PageToolBean but is a distinct type from both PageToolBean and
     * BaseListBean.PageBean, so values pass between them only by copying.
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
