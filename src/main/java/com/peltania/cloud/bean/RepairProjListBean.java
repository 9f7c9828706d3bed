/*
 * Holds one group of repair projects: a display text, the child options it contains, and a slot
 * for the child that was picked. It has only getters and setters. Nothing ties bean to an entry of
 * nodes, so setBean accepts any child, including one from another group.
 */
package com.peltania.cloud.bean;

import java.util.List;

/**
 * 报修项目分组；选中后 bean 为所选的子项目
 */
public class RepairProjListBean {
    private String text;
    private List<RepairProjChildBean> nodes;
    private RepairProjChildBean bean;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<RepairProjChildBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<RepairProjChildBean> nodes) {
        this.nodes = nodes;
    }

    public RepairProjChildBean getBean() {
        return bean;
    }

    public void setBean(RepairProjChildBean bean) {
        this.bean = bean;
    }

    /**
     * The child class is static, so a child can be built without a group. Its text and value are
     * two strings that are set separately.
     */
    public static class RepairProjChildBean {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
