package unnamed;

import android.content.Context;
import java.util.concurrent.ScheduledExecutorService;

/** Stand-in for a class of the ad SDK's generated dependency graph: holds what it is built with. */
public final class ContentManager {
    public final Context context;
    public final RequestServer requestServer;
    public final PreferenceStore prefs;
    public final ImageStore imageStore;
    public final BackgroundScheduler scheduler;
    public final TaskScope scope;
    public final ScheduledExecutorService executor;

    public ContentManager(Context context, RequestServer requestServer, PreferenceStore prefs, ImageStore imageStore, BackgroundScheduler scheduler, TaskScope scope, ScheduledExecutorService executor) {
        this.context = context;
        this.requestServer = requestServer;
        this.prefs = prefs;
        this.imageStore = imageStore;
        this.scheduler = scheduler;
        this.scope = scope;
        this.executor = executor;
    }
}
