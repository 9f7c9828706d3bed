/*
 * Describes an update check. platform and version_stage default to "android" and "release", so
 * when those fit, a caller need only set build, an int that reads 0 until set.
 */
package com.peltania.request;

/**
 检查更新
 */
public class UpdateVersionUploadBean extends BaseUploadBean {

    private String platform = "android";
    private String version_stage = "release";
    private int build;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion_stage() {
        return version_stage;
    }

    public void setVersion_stage(String version_stage) {
        this.version_stage = version_stage;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    @Override
    public String toString() {
        // Prints the three fields declared here and none of the base fields.
        return "UpdateVersionUploadBean{" +
                "platform='" + platform + '\'' +
                ", version_stage='" + version_stage + '\'' +
                ", build=" + build +
                '}';
    }
}
