package unnamed

import android.content.Context

/**
 * The app's ad facade. Minimal form written by helper A for the home refresh; helper D owns it
 * (rewarded-ad gate, ad network stand-in) and completes it.
 */
object Po {
    /** Ads run when the remote config enables them and the user is not VIP. */
    @JvmStatic
    fun adsEnabled(): Boolean = AppUtils.appConfig?.adsEnabled == true && !SessionManager.isVip()

    /** Sets the ads up for the screen; nothing to do while ads are off. */
    @JvmStatic
    fun prepareAds(context: Context) {
        if (!adsEnabled()) return
    }

    /** Asks the ad network for a rewarded ad; the network stand-in has none loaded. */
    @JvmStatic
    fun preloadRewardedAd(context: Context) {
        if (!adsEnabled()) return
    }
}
