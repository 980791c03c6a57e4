/*
 * Event that holds one flag telling whether the current version is the latest.
 */
package com.selvotia.yuexianglite.event;

public class UpdateTip {

    /**
     * The false initializer never survives, because the only constructor always overwrites it.
     */
    private boolean latestVersion = false;

    public UpdateTip(boolean latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(boolean latestVersion) {
        this.latestVersion = latestVersion;
    }

}
