// Stand-in for the ad SDK's banner view, which no registry serves and which is not rebuilt here:
// a plain empty View that layouts can inflate; loadAd shows no ad and contacts nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
