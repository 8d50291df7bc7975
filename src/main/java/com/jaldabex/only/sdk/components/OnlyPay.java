/*
 * Singleton that holds the pay component fetched in init and hands each PayParams straight to it.
 */
package com.jaldabex.only.sdk.components;

import com.jaldabex.only.sdk.ComponentFactory;
import com.jaldabex.only.sdk.IPay;
import com.jaldabex.only.sdk.PayParams;

/**
 * Facade over the pay component. A payment is forwarded only after init() has set one, and
 * otherwise does nothing silently.
 */
public class OnlyPay {

    private IPay payComponent;
    private static OnlyPay instance;

    private OnlyPay() {

    }

    public void init() {
        // A class that is not an IPay throws ClassCastException here, while a missing one leaves
        // the field null. A repeated init replaces the component.
        payComponent = (IPay) ComponentFactory.getInstance().initComponent(2);
    }

    public static OnlyPay getInstance() {
        if (instance == null) {
            instance = new OnlyPay();
        }
        return instance;
    }

    public void pay(PayParams params) {
        if (payComponent != null) {
            payComponent.pay(params);
        }
    }
}
