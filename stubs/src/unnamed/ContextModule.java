package unnamed;

import android.content.Context;

/** Stand-in for a module of the ad SDK's generated dependency graph: provides the application context. */
public final class ContextModule implements InstanceProvider {
    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @Override
    public Context get() {
        return context;
    }
}
