/*
 * Loads a title's download data on the IO dispatcher, then passes it through checks in order: no
 * sources, no downloader installed, VIP or ads off in config, and finally the rewarded-ad path.
 * The first two exits clear CineApi.downloadInProgress and inform the user through a toast or an
 * install dialog. The VIP path calls CineApi.startDownload directly. The other paths end in
 * DownloadCallback.complete, with true or false depending on the branch taken.
 */
package unnamed

import android.widget.Toast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body that loads the download data and starts the download in 1DM,
 * showing a rewarded ad first when required.
 */
internal suspend fun downloadStartCoroutine(context: BaseActivity, title: String, id: Int, isMovie: Boolean) {
    val data = withContext(Dispatchers.IO) { fetchMedia(id, isMovie) }
    if (data == null || data.sources.isEmpty()) {
        CineApi.downloadInProgress = false
        Toast.makeText(context, "Download indisponível para este conteúdo no momento.", Toast.LENGTH_LONG).show()
        return
    }
    if (DownloadHelper.findDownloader(context) == null) {
        CineApi.downloadInProgress = false
        val dialog = DialogBuilder(context).setTitle("Instalar 1DM")
        dialog.params.message = "O download é feito pelo aplicativo 1DM (1Download Manager). Ele não está instalado. Deseja instalar agora na Play Store?"
        dialog.setNegativeButton("Agora não")
        dialog.setPositiveButton("Instalar 1DM", OpenPlayStoreListener(context, 1))
        dialog.show()
        return
    }
    // The comparison with true also sends a null appConfig, or a null adsEnabled, down the direct
    // path.
    if (SessionManager.isVip() || AppUtils.appConfig?.adsEnabled != true) {
        CineApi.startDownload(context, data, title)
        return
    }
    val callback = DownloadCallback(context, data, title)
    // Only this branch completes with true; the missing-ad and failed-show branches below pass
    // false.
    if (!AdManager.adsEnabled()) {
        callback.complete(true)
        return
    }
    val ads = AdManager.rewardedAd
    if (ads == null) {
        // With no cached ad, a load is started for a later attempt, and this attempt completes
        // with false.
        AdManager.preloadRewardedAd(context)
        callback.complete(false)
        return
    }
    // The cached slot is emptied before showing, so this ad object is not shown twice and a fresh
    // one must be preloaded.
    AdManager.rewardedAd = null
    // The dismiss callback and the earned listener receive the same BoolRef, so a value set by one
    // is visible to the other.
    val grantedRef = BoolRef()
    ads.callbackHolder.callback = RewardDismissCallback(context, callback, grantedRef)
    try {
        ads.show(context, RewardEarnedListener(grantedRef, 0))
    } catch (e: Throwable) {
        callback.complete(false)
    }
}

/** Coroutine block of [downloadStartCoroutine]. */
class DownloadStartCoroutine(val context: BaseActivity, val title: String, val id: Int, val isMovie: Boolean,
    completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = downloadStartCoroutine(context, title, id, isMovie)
}
