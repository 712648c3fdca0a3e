/*
 * Wraps the gdx-pay Google Billing purchase manager for one set of product ids. install creates
 * the manager and registers a consumable offer and a "noads" entitlement offer per id. The
 * observer callbacks then cache price information, mark the state READY, restore past entitlements
 * and react to purchases. purchase and localPrice only act once READY, and dispose returns the
 * wrapper to UNINITIALIZED so install can run again.
 */
package app.ads;

import com.LibAndroid.Utils.Application.AppConfig;
import com.LibAndroid.Utils.Application.QuarzoAppGlobal;
import com.LibAndroid.Utils.Application.QuarzoLauncher;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;

import app.common.GameListener;
import app.log.Logger;
import app.common.PremiumState;
import app.promo.StringUtils;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PurchaseManagerWrapper {
    private final QuarzoLauncher launcher;
    private final String productId;
    private final GameListener listener;
    private final PremiumState sessionTracker;
    private final AppConfig appConfig;

    /**
     * install moves the state from UNINITIALIZED to INITIALIZING, the observer moves it to READY
     * or ERROR, and a successful dispose moves it back to UNINITIALIZED.
     */
    private enum PurchaseState {UNINITIALIZED, INITIALIZING, READY, ERROR}

    public PurchaseManager purchaseManager;
    Map<String, Information> informationCache = new HashMap<>();
    /**
     * Observer callbacks write this outside the synchronized methods, and volatile makes those
     * writes visible to isReady.
     */
    private volatile PurchaseState state = PurchaseState.UNINITIALIZED;
    private String pendingKey = "";

    public PurchaseManagerWrapper(
            QuarzoLauncher launcher,
            String productId,
            GameListener listener,
            PremiumState sessionTracker) {
        this.launcher = launcher;
        this.productId = productId;
        this.listener = listener;
        this.sessionTracker = sessionTracker;
        this.appConfig = launcher.appConfig;
    }

    private void logDebug(String ignoredMessage) {
    }

    private void logError(String tag, String message) {
        logDebug(tag + " | " + message);
    }

    /**
     * Marks the session premium and applies premium through AppUtils; both the restore path and
     * the purchase path go through here.
     */
    private void refreshEntitlements() {
        sessionTracker.markPremium();
        AppUtils.applyPremium(launcher);
    }

    private void onPurchased(String id) {
        logEvent("buy3", id, AppUtils.newGuid());
        refreshEntitlements();
        if (listener != null) {
            String purchased = id;
            // strip the "noads" suffix of the entitlement offer
            if (purchased.contains("noads")) {
                // For example, "packnoads" (9 characters) loses its last 5 and becomes "pack"
                // before event 4 is sent.
                purchased = purchased.substring(0, purchased.length() - 5);
            }
            listener.onEvent(4, purchased);
        }
    }

    public synchronized void purchase(String id, boolean selector) {
        if (!isReady()) {
            return;
        }
        // One guid links the buy1 and buy2 log events around the same request, while buy3 comes
        // later from the observer with a fresh guid.
        String guid = AppUtils.newGuid();
        logEvent("buy1", id, guid);
        purchaseManager.purchase(id);
        logEvent("buy2", id, guid);
    }

    public synchronized String localPrice(String id) {
        Information info;
        if (!isReady()) {
            // An empty string means either the wrapper is not ready or no information is cached
            // for that id.
            return "";
        }
        info = informationCache.get(id);
        if (info == null) {
            return "";
        }
        return info.getLocalPricing();
    }


    public boolean isAvailable() {
        return isReady();
    }

    public synchronized boolean isReady() {
        return state == PurchaseState.READY;
    }

    public synchronized void dispose() {
        try {
            purchaseManager.dispose();
            // The state returns to UNINITIALIZED only if dispose succeeds. If install never ran,
            // purchaseManager is null, the exception is logged and the state is left as it is.
            state = PurchaseState.UNINITIALIZED;
        } catch (Exception ex) {
            Logger.log("@@@@INAPP-Gdxpay", "Inapp.OnDestroy.Error:" + ex.getLocalizedMessage());
        }
    }


    public synchronized void install(final ArrayList<String> productIds) {
        // Any other state ignores the call, so repeated installs while initializing, ready or
        // failed do nothing.
        if (state == PurchaseState.UNINITIALIZED) {
            state = PurchaseState.INITIALIZING;
            purchaseManager = new PurchaseManagerGoogleBilling(launcher);
            PurchaseManagerConfig purchaseManagerConfig = new PurchaseManagerConfig();
            for (String id : productIds) {
                // Each id yields two offers, so two ids register four, but only the plain ids are
                // queried for information.
                purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(id));
                purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(id + "noads"));
            }
            purchaseManager.install(new PurchaseObserver() {
                @Override
                public void handleInstall() {
                    for (String id : productIds) {
                        Information information = purchaseManager.getInformation(id);
                        if (information != null) {
                            informationCache.put(id, information);
                        }
                    }
                    if (listener != null) {
                        listener.onEvent(5, null);
                    }
                    // Event 5 is sent before the state becomes READY, so isReady still returns
                    // false inside that event.
                    state = PurchaseState.READY;
                    if (!sessionTracker.isPremium()) {
                        purchaseManager.purchaseRestore();
                    }
                }

                @Override
                public void handleInstallError(Throwable e) {
                    logError("PurchaseObserver.handleInstallError", e.getMessage());
                    state = PurchaseState.ERROR;
                }

                @Override
                public void handleRestore(Transaction[] transactions) {
                    if (transactions != null) {
                        for (Transaction transaction : transactions) {
                            if (transaction != null) {
                                // Only a purchased entitlement counts; the first match applies
                                // premium and ends the scan.
                                if (transaction.isPurchased() && transaction.getIdentifier().contains("noads")) {
                                    refreshEntitlements();
                                    return;
                                }
                            }
                        }
                    }
                }

                @Override
                public void handleRestoreError(Throwable e) {
                    logError("PurchaseObserver.handleRestoreError", e.getMessage());
                }

                @Override
                public void handlePurchase(Transaction transaction) {
                    onPurchased(transaction.getIdentifier());
                }

                @Override
                public void handlePurchaseError(Throwable e) {
                    logError("PurchaseObserver.handlePurchaseError", e.getMessage());
                }

                @Override
                public void handlePurchaseCanceled() {
                }
            }, purchaseManagerConfig, true);
        }
    }

    public synchronized void logEvent(String step, String id, String guid) {
        QuarzoAppGlobal app = (QuarzoAppGlobal) launcher.getApplication();
        if (app != null) {
            // For example, id "pack" with step "buy1" gives "IAPGPpack_buy1", and an empty id
            // gives "IAPGPbuy1".
            app.logEvent("IAPGP" + (StringUtils.isEmpty(id) ? step : id + "_" + step), guid);
        }
    }
}
