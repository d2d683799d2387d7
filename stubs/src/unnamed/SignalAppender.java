package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

/** Stand-in for the ad SDK's click-signal appender: adds the collected signals as the ms parameter. */
public final class SignalAppender {
    public final SignalCollector signalCollector;

    public SignalAppender(SignalCollector signalCollector) {
        this.signalCollector = signalCollector;
    }

    /** Leaves the URL as it is when there are no signals; fails without a collector. */
    public Uri appendClickSignals(Uri url, Context context, View view, Activity activity) throws SignalsException {
        if (signalCollector == null) throw new SignalsException("No signal collector");
        String signals = signalCollector.getAllSignalParams(context, view, activity);
        return signals.isEmpty() ? url : ClickHandler.withQueryParameter(url, "ms", signals);
    }
}
