// Stand-in for the AdMob banner sizes (the ads SDK is not served here).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize();
}
