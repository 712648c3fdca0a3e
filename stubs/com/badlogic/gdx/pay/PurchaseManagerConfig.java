// Stand-in for gdx-pay (com.badlogic.gdx.pay), which Maven Central does not serve.
package com.badlogic.gdx.pay;

import java.util.ArrayList;
import java.util.List;

/** The offers a purchase manager is installed with. */
public class PurchaseManagerConfig {
    private final List<Offer> offers = new ArrayList<>();

    public void addOffer(Offer offer) {
        offers.add(offer);
    }
}
