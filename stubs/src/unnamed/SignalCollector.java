package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** Stand-in for the ad SDK's signal collector: the signals are the view's size and whether it shows; none without a view. */
public class SignalCollector {
    public String getAllSignalParams(Context context, View view, Activity activity) {
        if (view == null) return "";
        return view.getWidth() + "x" + view.getHeight() + (view.isShown() ? "s" : "h");
    }
}
