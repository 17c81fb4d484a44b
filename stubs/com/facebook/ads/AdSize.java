// Stand-in for the Audience Network banner sizes (the ads SDK is not served here).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();
}
