// Stand-in for AdMob.
package com.google.android.gms.ads.reward;

/**
 * Empty here; AdMob's has getType and getAmount.
 */
public interface RewardItem {
}
