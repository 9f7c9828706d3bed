/*
 * Holds paging values (page, page_size), an order category id and a canteen type for fetching an
 * order list. page and page_size are strings, while canteen_type is an int that reads 0 until set.
 */
package com.peltania.request;

/**
 订单列表传入
 */
public class OrderListUploadBean extends BaseUploadBean {
    private String page;
    private String page_size;
    private String type_id;//订单类别
    private int canteen_type;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public int getCanteen_type() {
        return canteen_type;
    }

    public void setCanteen_type(int canteen_type) {
        this.canteen_type = canteen_type;
    }

    @Override
    public String toString() {
        // Reads user_id straight from the public base field and prints it with the paging and
        // category fields; canteen_type is not printed.
        return "OrderLIstUploadBean{" +
                "user_id='" + user_id + '\'' +
                ", page='" + page + '\'' +
                ", page_size='" + page_size + '\'' +
                ", type_id='" + type_id + '\'' +
                '}';
    }
}
