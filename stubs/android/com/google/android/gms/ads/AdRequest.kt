// Stand-in for Google Mobile Ads' AdRequest, not served here. Carries nothing.
package com.google.android.gms.ads

class AdRequest {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
