package unnamed;

import android.content.Context;

/** Stand-in for a class of the ad SDK's generated dependency graph: holds what it is built with. */
public final class MediaRepository {
    public final Context context;
    public final Resolver resolver;
    public final UrlResolver urlResolver;
    public final RootScope scope;
    public final TrafficMonitor trafficMonitor;
    public final MetadataClient metadataClient;

    public MediaRepository(Context context, Resolver resolver, UrlResolver urlResolver, RootScope scope, TrafficMonitor trafficMonitor, MetadataClient metadataClient) {
        this.context = context;
        this.resolver = resolver;
        this.urlResolver = urlResolver;
        this.scope = scope;
        this.trafficMonitor = trafficMonitor;
        this.metadataClient = metadataClient;
    }
}
