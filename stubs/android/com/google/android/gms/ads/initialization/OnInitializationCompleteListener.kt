// Stand-in for Google Mobile Ads' OnInitializationCompleteListener, not served here.
package com.google.android.gms.ads.initialization

interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus?)
}
