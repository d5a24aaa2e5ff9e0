// Stand-in for Google Mobile Ads' AdListener, not served here.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdClosed() {}
}
