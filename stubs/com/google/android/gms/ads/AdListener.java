// Stand-in for the ad network's listener (the ads SDK is not served here): the events that the app
// overrides, doing nothing. No ad is ever served, so nothing calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
