// Stand-in for the Google Play licensing client's policy (renamed into app.licensing), which no registry here serves.
package app.licensing;

import android.content.Context;

/** The server's answers, as the policy reports them to the callback. */
public class LicensePolicy {
    public static final int LICENSED = 256;
    public static final int NOT_LICENSED = 561;
    public static final int RETRY = 291;

    final Context context;
    final LicenseObfuscator obfuscator;

    public LicensePolicy(Context context, LicenseObfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
