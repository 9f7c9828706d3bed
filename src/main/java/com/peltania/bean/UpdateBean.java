/*
 * Serializable record of one version entry: seventeen string fields covering identifiers, version
 * labels, file and page references, flags, notes, build and times, each with a plain getter and
 * setter. Nothing is parsed, defaulted or validated, so every field reads null until set and every
 * flag or number reaches callers as text. toString prints all seventeen fields in declaration
 * order inside square brackets.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 版本更新model
 */
public class UpdateBean implements Serializable {

    private String id;
    private String app_id;
    /**
     * version_code is text; comparing codes needs integer parsing first, since string comparison
     * ranks "10" below "9".
     */
    private String version_code;
    private String version_name;
    private String version_number;
    private String version_stage;
    private String platform;
    private String version_project;
    private String version_page;
    private String version_file;
    /**
     * is_open, force_update and is_delete are strings, so a check must compare text with equals
     * rather than test a boolean or int, and must allow for null.
     */
    private String is_open;
    private String force_update;
    private String version_notes;
    private String version_instruction;
    /**
     * build is separate from version_code and version_number; no code here keeps the three
     * consistent.
     */
    private String build;
    /**
     * add_time is kept as the raw text received; no date parsing happens in this class.
     */
    private String add_time;
    private String is_delete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_number() {
        return version_number;
    }

    public void setVersion_number(String version_number) {
        this.version_number = version_number;
    }

    public String getVersion_stage() {
        return version_stage;
    }

    public void setVersion_stage(String version_stage) {
        this.version_stage = version_stage;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion_project() {
        return version_project;
    }

    public void setVersion_project(String version_project) {
        this.version_project = version_project;
    }

    public String getVersion_page() {
        return version_page;
    }

    public void setVersion_page(String version_page) {
        this.version_page = version_page;
    }

    /**
     * version_file and version_page are returned as stored; this class does not check that they
     * are non-empty before a caller uses them.
     */
    public String getVersion_file() {
        return version_file;
    }

    public void setVersion_file(String version_file) {
        this.version_file = version_file;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    /**
     * Returns the stored text unchanged, or null if never set; callers must interpret the value
     * themselves.
     */
    public String getForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public String getVersion_notes() {
        return version_notes;
    }

    public void setVersion_notes(String version_notes) {
        this.version_notes = version_notes;
    }

    public String getVersion_instruction() {
        return version_instruction;
    }

    public void setVersion_instruction(String version_instruction) {
        this.version_instruction = version_instruction;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    @Override
    public String toString() {
        // Uses a bracketed format unlike the brace format of other beans; null fields print as the
        // word null without quotes.
        return "UpdateBean [id=" + id + ", app_id=" + app_id + ", version_code="
                + version_code + ", version_name=" + version_name
                + ", version_number=" + version_number + ", version_stage="
                + version_stage + ", platform=" + platform
                + ", version_project=" + version_project + ", version_page="
                + version_page + ", version_file=" + version_file
                + ", is_open=" + is_open + ", force_update=" + force_update
                + ", version_notes=" + version_notes
                + ", version_instruction=" + version_instruction + ", build="
                + build + ", add_time=" + add_time + ", is_delete="
                + is_delete + "]";
    }

}
