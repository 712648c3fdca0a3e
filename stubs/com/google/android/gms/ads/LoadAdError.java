// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
