package unnamed;

/** Stand-in for a component of the ad SDK's generated dependency graph: makes one controller from its parts. */
public final class ControllerComponent {
    public final AppModule parent;
    public final ListenerAdapter listenerAdapter;
    public final ControllerFactory factory;
    public final ControllerConfig config;
    public final MetadataProvider metadataProvider;
    public final RequestFactory requestFactory;
    public final OptionHolder option;
    public final CallbackHolder callbacks;
    public final RunnerAdapter runnerAdapter;
    public final CachedProvider controllerProvider = new CachedProvider(() -> new Controller(this));

    public ControllerComponent(AppModule parent, ListenerAdapter listenerAdapter, ControllerFactory factory,
                               ControllerConfig config, MetadataProvider metadataProvider, RequestFactory requestFactory,
                               OptionHolder option, CallbackHolder callbacks, RunnerAdapter runnerAdapter,
                               Object unusedFirst, Object unusedSecond) {
        this.parent = parent;
        this.listenerAdapter = listenerAdapter;
        this.factory = factory;
        this.config = config;
        this.metadataProvider = metadataProvider;
        this.requestFactory = requestFactory;
        this.option = option;
        this.callbacks = callbacks;
        this.runnerAdapter = runnerAdapter;
    }
}
