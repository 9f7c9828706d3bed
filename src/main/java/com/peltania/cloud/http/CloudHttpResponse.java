package com.peltania.cloud.http;

/**
 * Envelope of every answer of the cloud API: {"status": ..., "message": ..., "results": ...}; the
 * version check also carries "version".
 */
public class CloudHttpResponse<T> {
    public String status;
    public String message;
    public T results;
    private Version version;

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    /**
     * 版本信息: the newest version code and whether older versions must update
     */
    public static class Version {
        private boolean isForcedRefreshUser;
        private int userCode;

        public boolean isIsForcedRefreshUser() {
            return isForcedRefreshUser;
        }

        public void setIsForcedRefreshUser(boolean isForcedRefreshUser) {
            this.isForcedRefreshUser = isForcedRefreshUser;
        }

        public int getUserCode() {
            return userCode;
        }

        public void setUserCode(int userCode) {
            this.userCode = userCode;
        }
    }
}
