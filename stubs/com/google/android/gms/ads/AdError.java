// Stand-in for Google Mobile Ads' AdError (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

/** The game reads nothing from an error: only its type is used. */
public class AdError {
}
