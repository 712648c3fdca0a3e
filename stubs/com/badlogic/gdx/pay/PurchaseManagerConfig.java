// Stand-in for gdx-pay (com.badlogic.gdx.pay), which Maven Central does not serve.
package com.badlogic.gdx.pay;

/** The offers a purchase manager is installed with; the stand-in store sells nothing, so it keeps none. */
public class PurchaseManagerConfig {

    public void addOffer(Offer offer) {
    }
}
