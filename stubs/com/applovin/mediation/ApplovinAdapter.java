// Stand-in for AppLovin's AdMob mediation adapter (com.applovin.mediation), which no registry here serves.
package com.applovin.mediation;

/** Only its class is used: it names the adapter whose extras an ad request carries. */
public class ApplovinAdapter {
}
