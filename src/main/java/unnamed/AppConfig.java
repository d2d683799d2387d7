/*
 * Immutable snapshot of remote settings: ad switches and unit ids, an interstitial frequency, the
 * VIP offer flag and a notice text. AdManager.adsEnabled reads adsEnabled, and
 * MainActivity.updateVipState reads vipEnabled.
 */
package unnamed;

/** The API's /api/config answer, as AppUtils.fetchRemoteConfig reads it. */
public final class AppConfig {
    public final boolean adsEnabled;
    public final boolean testAdsEnabled;
    public final String interstitialId;
    public final String rewardedId;
    public final int adsInterstitialEvery;
    public final boolean vipEnabled;
    public final String notice;

    public AppConfig(boolean adsEnabled, boolean testAdsEnabled, String interstitialId, String rewardedId,
                     int adsInterstitialEvery, boolean vipEnabled, String notice) {
        this.adsEnabled = adsEnabled;
        this.testAdsEnabled = testAdsEnabled;
        this.interstitialId = interstitialId;
        this.rewardedId = rewardedId;
        this.adsInterstitialEvery = adsInterstitialEvery;
        this.vipEnabled = vipEnabled;
        this.notice = notice;
    }
}
