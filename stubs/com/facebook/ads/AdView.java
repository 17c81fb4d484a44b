// Stand-in for the Audience Network banner view (the ads SDK is not served here): a view that
// shows nothing and loads no ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
