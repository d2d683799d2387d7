package unnamed

import com.fenvonor.stream.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body that pings the backend and then refreshes the main screen and its ads.
 */
internal suspend fun homeRefreshCoroutine(activity: MainActivity) {
    // The ping finishes off the main thread before VIP and user state are read.
    withContext(Dispatchers.IO) { pingCoroutine() }
    activity.updateVipState()
    activity.updateUserState()
    AdManager.prepareAds(activity)
    AdManager.preloadRewardedAd(activity)
    // Home refreshes only once its view exists.
    if (activity.home.contentView != null) activity.home.refresh()
}
