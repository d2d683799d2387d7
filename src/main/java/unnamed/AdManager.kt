/*
 * Ad gating tied to the remote config and VIP state. A rewarded-ad slot is held for the download
 * flow.
 */
package unnamed

import android.content.Context

/**
 * The app's ad facade: whether ads run, and the rewarded ad that gates a download. The ad network
 * is a stand-in (RewardedAd) that loads nothing by itself.
 */
object AdManager {
    /** A loaded rewarded ad, shown once and then cleared; null while none is loaded. */
    @JvmField
    var rewardedAd: RewardedAd? = null

    /** Ads run when the remote config enables them and the user is not VIP. */
    @JvmStatic
    fun adsEnabled(): Boolean = AppUtils.appConfig?.adsEnabled == true && !SessionManager.isVip()

    /** Sets the ads up for the screen; nothing to do while ads are off. */
    @JvmStatic
    fun prepareAds(context: Context) {
        // Before the remote config arrives, appConfig is null, so this returns early.
        if (!adsEnabled()) return
    }

    /** Asks the ad network for a rewarded ad; the network stand-in has none to give. */
    @JvmStatic
    fun preloadRewardedAd(context: Context) {
        if (!adsEnabled()) return
    }
}
