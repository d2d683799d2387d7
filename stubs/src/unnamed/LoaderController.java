package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph: holds what it is built with. */
public final class LoaderController {
    public final LoaderScope scope;
    public final ItemTransformer transformer;
    public final UrlResolver urlResolver;
    public final Bridge bridge;
    public final ContentManager contentManager;
    public final TaskQueue queue;

    public LoaderController(LoaderScope scope, ItemTransformer transformer, UrlResolver urlResolver, Bridge bridge, ContentManager contentManager, TaskQueue queue) {
        this.scope = scope;
        this.transformer = transformer;
        this.urlResolver = urlResolver;
        this.bridge = bridge;
        this.contentManager = contentManager;
        this.queue = queue;
    }
}
