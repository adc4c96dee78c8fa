// Stand-in for AdMob: a load fails only after failNextLoad.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static Integer error;
    private RewardedVideoAdListener listener;

    public static void failNextLoad(int errorCode) {
        error = errorCode;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final Integer code = error;
        error = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == null) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(code);
                }
            }
        });
    }

    /**
     * Unlike AdMob, no video plays: onRewarded and onRewardedVideoAdClosed come at once, with no
     * opened or started call.
     */
    public void show() {
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }
}
