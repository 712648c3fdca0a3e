// Stand-in for gdx-pay (com.badlogic.gdx.pay), which Maven Central does not serve.
package com.badlogic.gdx.pay;

/** A store: install it with the offers, then ask for prices, purchases and restores. */
public interface PurchaseManager {
    void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation);

    /** The product's information, or null when the store does not know it. */
    Information getInformation(String identifier);

    void purchase(String identifier);

    void purchaseRestore();

    void dispose();
}
