/*
 * Pairs a sid with an expansion string. SdkLibraryTest shows the sid as jaldabex-only-sdk and the
 * expansion as a JSON object of the login args.
 */
package com.jaldabex.only.sdk;

/**
 * What a channel login hands the game: the fixed sid and the channel's login data as JSON.
 */
public class LoginResult {

    private String sid;
    private String expansion;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getExpansion() {
        return expansion;
    }

    public void setExpansion(String expansion) {
        this.expansion = expansion;
    }
}
