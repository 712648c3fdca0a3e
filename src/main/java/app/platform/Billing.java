/*
 * Default platform bridge: every method does nothing or returns a fixed value. Requests give 0,
 * the store is unavailable, premium is not owned and prices are empty strings. Platform launchers
 * override what they support and set the two public flags directly.
 */
package app.platform;

import java.util.ArrayList;

/**
 * The bridge from the game to its platform: requests (see request codes), the store, the loading
 * progress and the notifications. These defaults are the desktop's: no store, no premium, every
 * request answers 0. The Android launcher subclasses it.
 */
public class Billing {
    public boolean enabled;
    public boolean consentRequired;

    /** Sends a request to the platform; the answer's meaning depends on the action. */
    public int request(int action, String text) {
        return 0;
    }

    /** Premium (ads removed) owned. */
    public boolean isReady() {
        return false;
    }

    /** The store can be used. */
    public boolean isAvailable() {
        return false;
    }

    public void queryProducts(ArrayList<String> ids) { }

    public void purchase(String id) { }

    public String getPrice(String id) {
        // An empty string rather than null, so callers can show or concatenate it without a null
        // check.
        return "";
    }

    public void restorePurchases() { }

    /** Asks the platform to (re)schedule the game's notifications. */
    public void schedule() { }

    public void onLoadingStep() { }

    public void onLoadingDone() { }
}
