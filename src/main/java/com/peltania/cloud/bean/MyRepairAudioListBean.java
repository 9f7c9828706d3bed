/*
 * One page of MyRepairAudioBean rows together with PageToolBean paging numbers. It has the same
 * shape as CleanMyCleanApplyListBean but a different row type.
 */
package com.peltania.cloud.bean;

import java.util.List;

public class MyRepairAudioListBean {

    private PageToolBean pageTools;
    private List<MyRepairAudioBean> rows;

    public List<MyRepairAudioBean> getRows() {
        return rows;
    }

    public void setRows(List<MyRepairAudioBean> rows) {
        this.rows = rows;
    }

    public PageToolBean getPageTools() {
        return pageTools;
    }

    public void setPageTools(PageToolBean pageTools) {
        this.pageTools = pageTools;
    }
}
