// Stand-in for gdx-pay (com.badlogic.gdx.pay), which Maven Central does not serve.
package com.badlogic.gdx.pay;

/** One purchase the store reports. */
public class Transaction {
    private final String identifier;
    private final boolean purchased;

    public Transaction(String identifier, boolean purchased) {
        this.identifier = identifier;
        this.purchased = purchased;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public String getIdentifier() {
        return identifier;
    }
}
