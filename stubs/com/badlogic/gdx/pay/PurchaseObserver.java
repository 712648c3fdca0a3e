// Stand-in for gdx-pay (com.badlogic.gdx.pay), which Maven Central does not serve.
package com.badlogic.gdx.pay;

/** The store's answers to a purchase manager's calls. */
public interface PurchaseObserver {
    void handleInstall();

    void handleInstallError(Throwable e);

    void handleRestore(Transaction[] transactions);

    void handleRestoreError(Throwable e);

    void handlePurchase(Transaction transaction);

    void handlePurchaseError(Throwable e);

    void handlePurchaseCanceled();
}
