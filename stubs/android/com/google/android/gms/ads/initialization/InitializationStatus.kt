// Stand-in for Google Mobile Ads' InitializationStatus, not served here. Carries nothing.
package com.google.android.gms.ads.initialization

class InitializationStatus
