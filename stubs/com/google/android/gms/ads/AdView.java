// Stand-in for Google's ads library, which no registry here serves: an empty view that the layout
// can hold. It loads and shows no ad and takes no room, so it never covers the player.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
