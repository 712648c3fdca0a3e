// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The SDK's code for a request that found no ad. */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
