package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph, built in three forms: holds what it is built with. */
public final class ItemManager {
    public final AppModule module;
    public final ControllerFactory controllerFactory;
    public final RequestFactory requestFactory;
    public final Dependency itemSource;
    public final MetadataProvider metadataProvider;
    public final MediaCache mediaCache;
    public final ExecutionScope scope;
    public final BottomSheetManager bottomSheetManager;

    private ItemManager(AppModule module, ControllerFactory controllerFactory, RequestFactory requestFactory,
                        Dependency itemSource, MetadataProvider metadataProvider, MediaCache mediaCache,
                        ExecutionScope scope, BottomSheetManager bottomSheetManager) {
        this.module = module;
        this.controllerFactory = controllerFactory;
        this.requestFactory = requestFactory;
        this.itemSource = itemSource;
        this.metadataProvider = metadataProvider;
        this.mediaCache = mediaCache;
        this.scope = scope;
        this.bottomSheetManager = bottomSheetManager;
    }

    public ItemManager(AppModule module, ControllerFactory controllerFactory, RequestFactory requestFactory,
                       MetadataProvider metadataProvider, ExecutionScope scope, BottomSheetManager bottomSheetManager) {
        this(module, controllerFactory, requestFactory, null, metadataProvider, null, scope, bottomSheetManager);
    }

    public ItemManager(AppModule module, RequestFactory requestFactory, Dependency itemSource,
                       MetadataProvider metadataProvider, ExecutionScope scope, BottomSheetManager bottomSheetManager) {
        this(module, null, requestFactory, itemSource, metadataProvider, null, scope, bottomSheetManager);
    }

    public ItemManager(AppModule module, RequestFactory requestFactory, MetadataProvider metadataProvider,
                       MediaCache mediaCache, ExecutionScope scope, BottomSheetManager bottomSheetManager) {
        this(module, null, requestFactory, null, metadataProvider, mediaCache, scope, bottomSheetManager);
    }
}
