/*
 * Maps each currency to an int code and a short currency string; get turns an int code back into
 * the enum.
 */
package com.jaldabex.only.sdk;

public enum CurrencyType {
    RMB(0, "CNY"),
    KLB(1, "KLB"),
    VN_SCOIN(2, "VNS"),
    USD(3, "USD"),
    TWD(4, "TWD");

    private final int type;
    private final String currency;

    private CurrencyType(int type, String currency) {
        this.type = type;
        this.currency = currency;
    }

    public int getType() {
        return type;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Scans values() in declaration order and returns null for an unknown code such as 5, so
     * callers must check the result before calling getType or getCurrency.
     */
    public static CurrencyType get(int type) {
        for (CurrencyType ct : CurrencyType.values()) {
            if (ct.type == type) {
                return ct;
            }
        }
        return null;
    }
}
