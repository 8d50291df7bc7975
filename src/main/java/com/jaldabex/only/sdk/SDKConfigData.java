/*
 * Wraps the meta-data Bundle and swaps null for an empty Bundle, so getString returns null for a
 * missing key instead of throwing.
 */
package com.jaldabex.only.sdk;

import android.os.Bundle;

/**
 * The SDK configuration that OnlySDK.initAllConfigs loaded from the manifest meta-data.
 */
public class SDKConfigData {

    private final Bundle configs;

    public SDKConfigData(Bundle configs) {
        this.configs = configs == null ? new Bundle() : configs;
    }

    public String getString(String key) {
        return configs.getString(key);
    }
}
