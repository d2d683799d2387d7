package unnamed;

import android.content.Context;
import java.util.concurrent.ScheduledExecutorService;

/** Stand-in for a class of the ad SDK's generated dependency graph: holds what it is built with. */
public final class NetFactory {
    public final RequestServer requestServer;
    public final Context context;
    public final BackgroundScheduler scheduler;
    public final ScheduledExecutorService executor;
    public final ImageLoader imageLoader;
    public final BaseUrlProvider baseUrl;
    public final RootScope scope;

    public NetFactory(RequestServer requestServer, Context context, BackgroundScheduler scheduler, ScheduledExecutorService executor, ImageLoader imageLoader, BaseUrlProvider baseUrl, RootScope scope) {
        this.requestServer = requestServer;
        this.context = context;
        this.scheduler = scheduler;
        this.executor = executor;
        this.imageLoader = imageLoader;
        this.baseUrl = baseUrl;
        this.scope = scope;
    }
}
