/*
 * Single-method payment contract that takes all order details in one PayParams object.
 */
package com.jaldabex.only.sdk;

public interface IPay {
    void pay(PayParams params);
}
