// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd), not the real library.
// The app only declares a field of this type; nothing creates or calls it.
package com.google.android.gms.ads;

public final class InterstitialAd {
    private InterstitialAd() {
    }
}
