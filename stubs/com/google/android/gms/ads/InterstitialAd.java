// Stand-in for the Google Mobile Ads SDK, which is not served here: a loaded ad, once shown, is
// closed at once, as by a person.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    AdListener listener;
    AdRequest loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = request;
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public void show() {
        loaded = null;
        listener.onAdClosed();
    }
}
