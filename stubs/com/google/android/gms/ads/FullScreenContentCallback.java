/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves: only
 * the members that this app calls. An interstitial always loads, and showing it reports it closed
 * at once, as if the user dismissed it. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
