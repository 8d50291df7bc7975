/*
 * Builds one channel component on request. The type number selects a meta-data key, that key's
 * value names a class, and the class is constructed by reflection with the activity that
 * OnlySDK.init stored. initAllConfigs must have run first, because getSDKParams is read without a
 * null check.
 */
package com.jaldabex.only.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Creates the channel's components: the class named in the ONLY_COMPONENT_&lt;type&gt; meta-data
 * (1 user, 2 pay, 4 stat), built with the OnlySDK activity.
 */
public class ComponentFactory {

    private static ComponentFactory instance;

    private ComponentFactory() {

    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    /**
     * Returns null, logged, when no class is configured for the type or it can't be created.
     */
    public Object initComponent(int type) {
        // For example, OnlyPay.init passes 2, so this reads ONLY_COMPONENT_2.
        String name = OnlySDK.getInstance().getSDKParams().getString("ONLY_COMPONENT_" + type);
        if (name == null) {
            Log.w(OnlyBuildConfig.TAG, "no component configured for type " + type);
            return null;
        }
        try {
            // The class needs a public constructor taking an Activity. A missing class, a missing
            // constructor or a throwing constructor all land in the catch. A result of the wrong
            // type only fails later, at the caller's cast.
            return Class.forName(name).getConstructor(Activity.class)
                    .newInstance(OnlySDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e(OnlyBuildConfig.TAG, "initComponent error, type = " + type + ", class = " + name, e);
            return null;
        }
    }
}
