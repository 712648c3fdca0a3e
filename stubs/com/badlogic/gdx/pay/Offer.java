// Stand-in for gdx-pay (com.badlogic.gdx.pay), which Maven Central does not serve.
package com.badlogic.gdx.pay;

/** A product the game sells; the stand-in store sells nothing, so an offer keeps nothing. */
public class Offer {

    public Offer setType(OfferType type) {
        return this;
    }

    public Offer setIdentifier(String identifier) {
        return this;
    }
}
