/*
 * Holds a channel tag and SDK version string; LoginResultBuilder reads these protected fields, and
 * any subclass fields, by reflection, so field names become JSON keys and signing inputs.
 */
package com.jaldabex.only.sdk;

public class ChannelLoginArgs {

    protected String channelTag;
    protected String sdkVersion;

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

}
