// Stand-in for gdx-pay (com.badlogic.gdx.pay), which Maven Central does not serve.
package com.badlogic.gdx.pay;

/** A product the game sells. */
public class Offer {
    private OfferType type;
    private String identifier;

    public Offer setType(OfferType type) {
        this.type = type;
        return this;
    }

    public Offer setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }
}
