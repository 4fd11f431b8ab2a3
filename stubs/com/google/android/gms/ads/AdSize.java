// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize), not the real library.
package com.google.android.gms.ads;

public final class AdSize {
    /** The 300 x 250 dp banner size. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
