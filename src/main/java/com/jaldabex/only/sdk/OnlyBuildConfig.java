/*
 * Constants for the SDK version string and the log tag used by OnlyApplication.
 */
package com.jaldabex.only.sdk;

public class OnlyBuildConfig {

    public static final String VERSION = "0.1";
    public static final String TAG = "u8sdk";
}
