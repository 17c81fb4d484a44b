// Stand-in for the Audience Network ad error (the ads SDK is not served here).
package com.facebook.ads;

public class AdError {
}
