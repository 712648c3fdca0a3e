// Stand-in for gdx-pay's Google Play Billing purchase manager
// (com.badlogic.gdx.pay.android.googlebilling), which Maven Central does not serve.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * A store that sells nothing: it installs, knows no prices, never completes a purchase and finds
 * nothing to restore. Answers come at once, on the caller's thread.
 */
public class PurchaseManagerGoogleBilling implements PurchaseManager {
    private PurchaseObserver observer;

    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    /**
     * Config and autoFetchInformation are ignored; gdx-pay's Google Billing manager reports
     * install only after connecting to Play Billing.
     */
    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public Information getInformation(String identifier) {
        return null;
    }

    @Override
    public void purchase(String identifier) {
        if (observer != null) observer.handlePurchaseError(new IllegalStateException("This store sells nothing."));
    }

    @Override
    public void purchaseRestore() {
        if (observer != null) observer.handleRestore(new Transaction[0]);
    }

    @Override
    public void dispose() {
        observer = null;
    }
}
