/*
 * Describes one service option with eight string fields, including its own id and a parent_id that
 * can hold another entry's id. Price and begin/end values are held as text, so the bean neither
 * orders nor validates them. Accessors only store and return, and toString prints every field.
 */
package com.peltania.bean;

import java.io.Serializable;

public class CleanCarStyleBean implements Serializable {
    private String id;
    private String serve_name;
    /**
     * Holds another entry's id as text; nothing here checks that it matches any existing id or
     * differs from this entry's own id.
     */
    private String parent_id;
    private String serve_content;
    /**
     * Stays a string, so comparing or summing prices needs parsing by the caller, and a
     * non-numeric value is stored without complaint.
     */
    private String serve_price;
    private String serve_begin;
    private String serve_end;
    private String serve_code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServe_name() {
        return serve_name;
    }

    public void setServe_name(String serve_name) {
        this.serve_name = serve_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getServe_content() {
        return serve_content;
    }

    public void setServe_content(String serve_content) {
        this.serve_content = serve_content;
    }

    public String getServe_price() {
        return serve_price;
    }

    public void setServe_price(String serve_price) {
        this.serve_price = serve_price;
    }

    public String getServe_begin() {
        return serve_begin;
    }

    public void setServe_begin(String serve_begin) {
        this.serve_begin = serve_begin;
    }

    public String getServe_end() {
        return serve_end;
    }

    public void setServe_end(String serve_end) {
        this.serve_end = serve_end;
    }

    public String getServe_code() {
        return serve_code;
    }

    public void setServe_code(String serve_code) {
        this.serve_code = serve_code;
    }

    @Override
    public String toString() {
        // The label reads CleanCarStyle rather than the class name, and values are printed without
        // quotes, so an unset field appears as serve_name=null.
        return "CleanCarStyle [id=" + id + ", serve_name=" + serve_name + ", parent_id=" + parent_id + ", serve_content="
                + serve_content + ", serve_price=" + serve_price + ", serve_begin=" + serve_begin + ", serve_end=" + serve_end
                + ", serve_code=" + serve_code + "]";
    }
}
