// Stand-in for Google's ads library, which no registry here serves: MainActivity3 only declares a
// field of this type, and no interstitial ad is ever shown.
package com.google.android.gms.ads;

public class InterstitialAd {
}
