// Stand-in for gdx-pay (com.badlogic.gdx.pay), which Maven Central does not serve.
package com.badlogic.gdx.pay;

/**
 * Lacks gdx-pay's SUBSCRIPTION.
 */
public enum OfferType {
    /** Bought again and again (coins). */
    CONSUMABLE,
    /** Bought once, owned for good (no ads). */
    ENTITLEMENT
}
