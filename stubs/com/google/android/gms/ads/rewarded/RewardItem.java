// Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms.ads.rewarded), which no registry here serves.
package com.google.android.gms.ads.rewarded;

/** The game reads nothing from a reward: earning it is the event. */
public class RewardItem {
}
