// Stand-in for the Google Play licensing client's policy (renamed into app.licensing), which no registry here serves.
package app.licensing;

import android.content.Context;

/** The server's answer the stand-in gives, as the policy reports it to the callback. */
public class LicensePolicy {
    public static final int NOT_LICENSED = 561;

    public LicensePolicy(Context context, LicenseObfuscator obfuscator) {
    }
}
