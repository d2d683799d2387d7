package unnamed

import android.app.Activity

/**
 * Stand-in for the ad network's rewarded ad. No network is reached: an ad exists only when a
 * caller (a test) creates one; showing it grants the reward and then reports it dismissed.
 */
class RewardedAd {
    /** Told when the ad's full-screen content goes away. */
    fun interface DismissCallback {
        fun onAdDismissed()
    }

    /** Told when the user has earned the reward. */
    fun interface RewardListener {
        fun onUserEarnedReward()
    }

    class CallbackHolder {
        @JvmField var callback: DismissCallback? = null
    }

    @JvmField val callbackHolder = CallbackHolder()

    fun show(activity: Activity, listener: RewardListener) {
        listener.onUserEarnedReward()
        callbackHolder.callback?.onAdDismissed()
    }
}
