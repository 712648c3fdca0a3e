// Stand-in for gdx-pay (com.badlogic.gdx.pay), which Maven Central does not serve.
package com.badlogic.gdx.pay;

/** What the store tells of one product. */
public class Information {
    private final String localPricing;

    public Information(String localPricing) {
        this.localPricing = localPricing;
    }

    /** The price in the buyer's currency, as the store formats it. */
    public String getLocalPricing() {
        return localPricing;
    }
}
