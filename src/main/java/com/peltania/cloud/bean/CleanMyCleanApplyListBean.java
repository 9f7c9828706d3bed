/*
 * One page of cleaning applications: rows holds CleanMyCleanApplyBean entries and pageTools holds
 * the shared PageToolBean record count and page value. Both are null until set.
 */
package com.peltania.cloud.bean;

import java.util.List;

public class CleanMyCleanApplyListBean {

    private PageToolBean pageTools;

    private List<CleanMyCleanApplyBean> rows;

    public List<CleanMyCleanApplyBean> getRows() {
        return rows;
    }

    public void setRows(List<CleanMyCleanApplyBean> rows) {
        this.rows = rows;
    }

    public PageToolBean getPageTools() {
        return pageTools;
    }

    public void setPageTools(PageToolBean pageTools) {
        this.pageTools = pageTools;
    }
}
