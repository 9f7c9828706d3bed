/*
 * Request body for a coupon list query holding type, page, use type and service type. All four are
 * kept as strings and passed through unchecked.
 */
package com.peltania.request;

/**
 * 优惠券列表
 */
public class CouponListRequest extends BaseUploadBean {
    private String type;
    /**
     * The page is text, not a number, so callers convert it themselves; an unset page stays null.
     */
    private String page;
    private String use_type;
    private String service_type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getUse_type() {
        return use_type;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }
}
