// Stand-in for the Audience Network ad type (the ads SDK is not served here).
package com.facebook.ads;

public interface Ad {
}
