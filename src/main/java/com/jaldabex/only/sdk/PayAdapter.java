/*
 * Abstract base for IPay implementations; it adds no behaviour of its own.
 */
package com.jaldabex.only.sdk;

public abstract class PayAdapter implements IPay{
}
