// Stand-in for the Google Play licensing client (renamed into app.licensing), which no registry here serves.
package app.licensing;

import android.app.Activity;
import android.content.Context;

/**
 * A licence server that always refuses: every check answers NOT_LICENSED, at once, on the caller's
 * thread. No key is read and nothing can make it allow.
 */
public class LicenseClient {
    private final LicensePolicy policy;
    private boolean destroyed;

    public LicenseClient(Context context, LicensePolicy policy, String publicKey) {
        this.policy = policy;
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        if (!destroyed) callback.dontAllow(LicensePolicy.NOT_LICENSED);
    }

    /** Ends the client; later checks answer nothing. */
    public void onDestroy() {
        destroyed = true;
    }

    /** The real client may offer the store page here; this stand-in has no store to offer. */
    public void onLicenseDenied(Activity activity) {
    }
}
