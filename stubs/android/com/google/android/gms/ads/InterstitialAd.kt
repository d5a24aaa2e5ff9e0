// Stand-in for Google Mobile Ads' InterstitialAd, not served here. No network and no real ad:
// loadAd loads at once, and show acts as if the user closed the ad at once.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context?) {

    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded: Boolean = false
        private set

    fun loadAd(adRequest: AdRequest) {
        isLoaded = true
        adListener?.onAdLoaded()
    }

    /** Does nothing unless loaded; otherwise unloads the ad and reports it closed. */
    fun show() {
        if (!isLoaded) return
        isLoaded = false
        adListener?.onAdClosed()
    }
}
