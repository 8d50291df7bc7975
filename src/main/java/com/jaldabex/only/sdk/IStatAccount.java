package com.jaldabex.only.sdk;

/**
 * The account a stat component hands back from its account and server events.
 */
public interface IStatAccount {
}
