// Stand-in for Google Mobile Ads' AdValue (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

/** The revenue of one paid event. */
public class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
