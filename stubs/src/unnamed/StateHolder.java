package unnamed;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/** Stand-in for the ad SDK's session state: the web view that hosts the session's script, held weakly, and its name. */
public final class StateHolder {
    public final WeakReference<WebView> hostReference;
    public final String scriptName;

    public StateHolder(WebView host, String scriptName) {
        this.hostReference = new WeakReference<>(host);
        this.scriptName = scriptName;
    }

    public WebView getTarget() {
        return hostReference.get();
    }
}
