/*
 * Three parts of a rewarded-ad gate share one BoolRef: RewardEarnedListener sets it,
 * RewardDismissCallback reads it when the ad closes and calls DownloadCallback.complete, which
 * either starts the download or tells the user why not.
 */
package unnamed

import android.widget.Toast

/** Ends the ad gate of a download: starts it when the reward was granted. */
class DownloadCallback(val context: BaseActivity, val data: EpisodeList, val title: String) {
    fun complete(granted: Boolean) {
        if (granted) {
            CineApi.startDownload(context, data, title)
        } else {
            // Resets CineApi.downloadInProgress, since no download starts on this path.
            CineApi.downloadInProgress = false
            Toast.makeText(context, "Assista ao anúncio até o fim para liberar o download.", Toast.LENGTH_LONG).show()
        }
    }
}

/** Completes the gate when the rewarded ad is closed, granted or not. */
class RewardDismissCallback(val context: BaseActivity, val callback: DownloadCallback, val granted: BoolRef) :
    RewardedAd.DismissCallback {
    /**
     * The flag is read only at dismissal, so a reward not yet recorded by then counts as refused.
     */
    override fun onAdDismissed() = callback.complete(granted.value)
}

/** Marks the reward as earned (kind 0: the download gate). */
class RewardEarnedListener(val granted: BoolRef, val kind: Int) : RewardedAd.RewardListener {
    override fun onUserEarnedReward() {
        granted.value = true
    }
}
