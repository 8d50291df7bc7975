/*
 * Stand-in for the Jodo login and payment SDK (com.ralradex.paysdk), which is not available here:
 * where and how the expansion zip is unpacked.
 */
package com.ralradex.paysdk.model;

public class UnzipInfo {
    private boolean enableOverride;
    private boolean useCustomizedActivtiy;
    private String storageFolderAbsolutePath;

    public boolean isEnableOverride() {
        return enableOverride;
    }

    public void setEnableOverride(boolean enableOverride) {
        this.enableOverride = enableOverride;
    }

    public void setUseCustomizedActivtiy(boolean useCustomizedActivtiy) {
        this.useCustomizedActivtiy = useCustomizedActivtiy;
    }

    public String getStorageFolderAbsolutePath() {
        return storageFolderAbsolutePath;
    }

    public void setStorageFolderAbsolutePath(String storageFolderAbsolutePath) {
        this.storageFolderAbsolutePath = storageFolderAbsolutePath;
    }
}
