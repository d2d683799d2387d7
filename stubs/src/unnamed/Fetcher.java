package unnamed;

import android.content.Context;
import java.util.concurrent.ScheduledExecutorService;

/** Stand-in for a class of the ad SDK's generated dependency graph: holds what it is built with. */
public final class Fetcher {
    public final Context context;
    public final BaseUrlProvider baseUrl;
    public final NetworkClient networkClient;
    public final BackgroundScheduler scheduler;
    public final ScheduledExecutorService executor;
    public final FetchConfig config;
    public final TaskQueue queue;

    public Fetcher(Context context, BaseUrlProvider baseUrl, NetworkClient networkClient, BackgroundScheduler scheduler, ScheduledExecutorService executor, FetchConfig config, TaskQueue queue) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.networkClient = networkClient;
        this.scheduler = scheduler;
        this.executor = executor;
        this.config = config;
        this.queue = queue;
    }
}
