/*
 * Pairs a list of CleanCarStyleBean items with one CleanCarConfigBean, both set and read by
 * reference; it does not implement Serializable, unlike many neighbouring beans.
 */
package com.peltania.bean;

import java.util.List;

/**
 * Package: com.peltania.bean
 * FileName: ServeInfoBean
 * 洗车店铺信息  包含两部分
 **/
public class ServeInfoBean {
    private List<CleanCarStyleBean> items;//洗车样式选择器
    private CleanCarConfigBean config;//操作提示工具

    public List<CleanCarStyleBean> getItems() {
        return items;
    }

    public void setItems(List<CleanCarStyleBean> items) {
        this.items = items;
    }

    public CleanCarConfigBean getConfig() {
        return config;
    }

    public void setConfig(CleanCarConfigBean config) {
        this.config = config;
    }

    @Override
    public String toString() {
        // Both parts print through their own toString; a null part prints as null.
        return "ServeInfoBean{" +
                "items=" + items +
                ", config=" + config +
                '}';
    }
}
