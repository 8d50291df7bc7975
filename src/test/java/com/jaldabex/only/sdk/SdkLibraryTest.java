/*
 * Checks the SDK's self-contained pieces: the LoginResult built from Jodo login args, the MD5
 * sign, currency lookup by code, and the stat facade with no component.
 */
package com.jaldabex.only.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaldabex.only.channel.jodo.JodoLoginArgs;
import com.jaldabex.only.sdk.components.OnlyStat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkLibraryTest {

    @Test
    public void loginResultCarriesJodoArgsAsJson() throws Exception {
        JodoLoginArgs args = new JodoLoginArgs();
        args.setUid("u1");
        args.setSessionToken("t1");
        args.setSdkVersion("3.0.0.16");

        LoginResult result = LoginResultBuilder.create(args);

        // The sid is a fixed string, not one taken from the args.
        assertEquals("jaldabex-only-sdk", result.getSid());
        JSONObject json = new JSONObject(result.getExpansion());
        assertEquals("u1", json.getString("uid"));
        assertEquals("t1", json.getString("sessionToken"));
        assertEquals("3.0.0.16", json.getString("sdkVersion"));
    }

    @Test
    public void md5SignSkipsNullEmptyAndZero() throws Exception {
        JodoLoginArgs args = new JodoLoginArgs();
        args.setUid("u1");
        args.setSessionToken("0");
        args.setSdkVersion("");

        // The expected hex pins the whole sign computation for these inputs and the key "key". Any
        // change in which fields are included, or how they are joined, fails here.
        assertEquals("1b5acf6a3a9d2e503cb1e70b617e6b96", LoginResultBuilder.getMD5Sign(args, "key"));
    }

    @Test
    public void currencyTypeByCode() {
        assertEquals(CurrencyType.USD, CurrencyType.get(3));
        // A code with no currency gives null, not an exception.
        assertNull(CurrencyType.get(9));
    }

    @Test
    public void statWithoutComponentIsNoOp() {
        OnlyStat.getInstance().init();
        OnlyStat.getInstance().onEvent("EVENT_ID_SHARED");
        // With no stat component configured, onEvent does nothing and the account call returns
        // null.
        assertNull(OnlyStat.getInstance().onAccountLoginSuccess("u1"));
    }
}
