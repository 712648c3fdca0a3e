// Stand-in for the Google Play licensing client (renamed into app.licensing), which no registry here serves.
package app.licensing;

import android.app.Activity;
import android.content.Context;

/**
 * A licence server that always refuses: every check answers NOT_LICENSED, at once, on the caller's
 * thread. No key is read and nothing can make it allow.
 */
public class LicenseClient {

    /**
     * Arguments ignored; the real checker decodes the key here and rejects a malformed one.
     */
    public LicenseClient(Context context, LicensePolicy policy, String publicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(LicensePolicy.NOT_LICENSED);
    }

    /** The real client unbinds from the store here; this stand-in holds nothing. */
    public void onDestroy() {
    }

    /** The real client may offer the store page here; this stand-in has no store to offer. */
    public void onLicenseDenied(Activity activity) {
    }
}
