/*
 * Static helpers: one reads a manifest application meta-data value as text, the other tests a
 * string for null or empty.
 */
package com.jaldabex.only.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jaldabex.only.sdk.OnlyBuildConfig;

public class SDKTools {

    /**
     * The application meta-data value as text, numbers too; null when absent or unreadable.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // If the app has no meta-data at all, metaData is null and this throws. The catch
            // turns that into a logged null.
            Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key);
            // toString lets non-string entries read as text, so an int 7 gives "7".
            // SDKConfigData.getString returns only String entries.
            return value == null ? null : value.toString();
        } catch (Exception e) {
            Log.e(OnlyBuildConfig.TAG, "getMetaData error, key = " + key, e);
            return null;
        }
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
