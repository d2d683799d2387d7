package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/** Stand-in for the ad SDK's click and impression URL handler. */
public final class ClickHandler {
    public final Context ctx;
    public final SignalAppender signalAppender;
    public final SignalAppender alternateSignalAppender;
    public final List<String> urlHostPatterns;
    public final List<String> urlPathPatterns;

    public ClickHandler(Context ctx, SignalAppender signalAppender, SignalAppender alternateSignalAppender,
                        List<String> urlHostPatterns, List<String> urlPathPatterns) {
        this.ctx = ctx;
        this.signalAppender = signalAppender;
        this.alternateSignalAppender = alternateSignalAppender;
        this.urlHostPatterns = urlHostPatterns;
        this.urlPathPatterns = urlPathPatterns;
    }

    /** Builds the ad request: the extras with the unit id, URLs and request added. */
    public Bundle call(Context context, String adUnitId, String submitUrl, String referenceUrl, String request,
                       Bundle extras) {
        Bundle bundle = new Bundle(extras);
        bundle.putString("ad_unit_id", adUnitId);
        bundle.putString("submit_url", submitUrl);
        bundle.putString("reference_url", referenceUrl);
        bundle.putString("request", request);
        return bundle;
    }

    /** True when the host matches one host pattern and the path one path pattern (regular expressions). */
    public static boolean isGoogleUrl(Uri url, List<String> hostPatterns, List<String> pathPatterns) {
        return matchesAny(url.getHost(), hostPatterns) && matchesAny(url.getPath(), pathPatterns);
    }

    private static boolean matchesAny(String value, List<String> patterns) {
        if (value == null) return false;
        for (String pattern : patterns) {
            if (value.matches(pattern)) return true;
        }
        return false;
    }

    public static Uri withQueryParameter(Uri url, String name, String value) {
        return url.buildUpon().appendQueryParameter(name, value).build();
    }
}
