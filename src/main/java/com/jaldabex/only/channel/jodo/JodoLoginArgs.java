/*
 * Holds one channel login's uid and session token. SdkLibraryTest shows both reaching the login
 * JSON as uid and sessionToken.
 */
package com.jaldabex.only.channel.jodo;

import com.jaldabex.only.sdk.ChannelLoginArgs;

/**
 * What a Jodo login hands on: the user id and its session token.
 */
public class JodoLoginArgs extends ChannelLoginArgs {

    private String uid;
    private String sessionToken;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
