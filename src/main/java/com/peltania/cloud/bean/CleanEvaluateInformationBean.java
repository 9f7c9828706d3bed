/*
 * Holds one satisfaction rating: score, comment and creation time, all as strings.
 */
package com.peltania.cloud.bean;

/**
 * 保洁满意度评价
 */
public class CleanEvaluateInformationBean {
    /**
     * Text, not a number. Parse it before comparing or averaging scores.
     */
    private String score;
    private String content;
    /**
     * Stored exactly as received; no date format is checked.
     */
    private String createDt;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }
}
