/*
 * A single InstanceProvider type that can build any of twelve service objects, with selector
 * choosing which one create() builds. Each constructor sets selector and stores its dependencies
 * in six generic slots. The matching branch of create() casts those slots back to concrete module
 * or provider types, pulls values from them and passes them to a fresh constructor call. A slot of
 * the wrong type is not caught when the factory is built; the first create() fails with
 * ClassCastException. Several branches also read the static SchedulerHolder.background instead of
 * a slot.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceFactory implements InstanceProvider {
    /**
     * Values 0 to 10 have their own branches. Every other value, including the 11 set by the
     * constructor taking scopeRef first, builds a LoaderController.
     */
    public final int selector;
    public final InstanceProvider first;
    public final InstanceProvider second;
    /**
     * The only slot typed CachedProvider; every branch calls create() on it.
     */
    public final CachedProvider third;
    public final Dependency fourth;
    public final Dependency fifth;
    public final Dependency sixth;

    @Override
    public final Object create() {
        switch (selector) {
            case 0: {
                ContextModule app = (ContextModule) this.first;
                RequestServerModule requestFactory = (RequestServerModule) this.second;
                CachedProvider prefsRef = this.third;
                // Slots fourth to sixth are cast to CachedProvider here, matching the selector-0
                // constructor, which stores its arguments in slot order.
                CachedProvider imageCacheRef = (CachedProvider) this.fourth;
                CachedProvider trafficStatsRef = (CachedProvider) this.fifth;
                CachedProvider schedulersRef = (CachedProvider) this.sixth;
                Context context = app.get();
                RequestServer requestServer = requestFactory.get();
                PreferenceStore prefs = (PreferenceStore) prefsRef.create();
                ImageStore imageCache = (ImageStore) imageCacheRef.create();
                // The scheduler comes from a static holder, not a slot. checkNotNull throws if
                // SchedulerHolder.background has not been set before create() runs; branches 0, 4
                // and 8 share this requirement.
                BackgroundScheduler backgroundScheduler = SchedulerHolder.background;
                Intrinsics.checkNotNull(backgroundScheduler);
                TaskScope coroutineScope = (TaskScope) trafficStatsRef.create();
                ScheduledExecutorService schedulers = (ScheduledExecutorService) schedulersRef.create();
                ContentManager manager = new ContentManager(context, requestServer, prefs, imageCache,
                        backgroundScheduler, coroutineScope, schedulers);
                return manager;
            }
            case 1: {
                ContextModule app = (ContextModule) this.first;
                // Slots fifth and sixth hold the URL and scope modules here, in the layout the
                // selector-1 constructor writes.
                UrlModule cdnUrlBuilder = (UrlModule) this.fifth;
                ScopeModule rootScope = (ScopeModule) this.sixth;
                RequestServerModule requestFactoryImpl = (RequestServerModule) this.second;
                CachedProvider sessionManagerRef = this.third;
                CachedProvider eventTrackerRef = (CachedProvider) this.fourth;
                Context context = app.get();
                BaseUrlProvider baseUrlProvider = cdnUrlBuilder.get();
                RootScope rootScopeInstance = rootScope.get();
                RequestServer requestExecutor = requestFactoryImpl.get();
                SessionStore sessionManager = (SessionStore) sessionManagerRef.create();
                EventTracker eventTracker = (EventTracker) eventTrackerRef.create();
                ApiClient client = new ApiClient(context, baseUrlProvider, rootScopeInstance, requestExecutor, sessionManager, eventTracker);
                return client;
            }
            case 2: {
                ContextModule app = (ContextModule) this.first;
                ResolverComponent resolverComponent = (ResolverComponent) this.second;
                UrlResolverModule urlResolverModule = (UrlResolverModule) this.fourth;
                ScopeModule rootScope = (ScopeModule) this.fifth;
                InstanceProvider trafficStatsRef = (InstanceProvider) this.sixth;
                CachedProvider resolverFactoryRef = this.third;
                Context context = app.get();
                // The resolver is read straight from the component's impl field; no provider is
                // called for it.
                ComponentImpl impl = resolverComponent.impl;
                Resolver resolver = (Resolver) impl.resolver;
                UrlResolver baseUrlProvider = urlResolverModule.get();
                RootScope rootScopeInstance = rootScope.get();
                TrafficMonitor trafficStats = (TrafficMonitor) trafficStatsRef.create();
                MetadataClient tmdbClient = (MetadataClient) resolverFactoryRef.create();
                MediaRepository repository = new MediaRepository(context, resolver, baseUrlProvider, rootScopeInstance,
                        trafficStats, tmdbClient);
                return repository;
            }
            case 3: {
                // Slot first must be an InstanceHolder whose instance is an AppModule; only that
                // module's parent is passed on.
                AppModule module = (AppModule) ((InstanceHolder) this.first).instance;
                RequestFactory requestFactory = ((UrlModule) this.second).component.requestFactory();
                MetadataProvider metadataProvider = ((MetadataModule) this.fourth).provider;
                ControllerFactory controllerFactory = ((ControllerModule) this.fifth).factory;
                TaskRunner taskRunner = ((TaskRunnerModule) this.sixth).get();
                ExecutionScope scope = (ExecutionScope) this.third.create();
                AppModule parent = module.parent;
                // The request factory from the URL module is wrapped in a new RequestFactory
                // before use.
                RequestFactory params = new RequestFactory(requestFactory);
                OptionHolder option = null;
                CallbackHolder callbacks = new CallbackHolder(null, 0);
                RunnerAdapter runnerAdapter = new RunnerAdapter(taskRunner, 10, null);
                ListenerAdapter listenerAdapter = new ListenerAdapter(null, 19);
                Flag flag = Flags.SCOPED_OPTION;
                FlagRegistry registry = FlagRegistry.INSTANCE;
                // The flag is read from FlagRegistry on every create(), so a change to it only
                // affects builds made afterwards.
                boolean enabled = ((Boolean) registry.store.read(flag)).booleanValue();
                // The scoped option is only bound to the execution scope when the flag is on.
                if (enabled) {
                    option = new OptionHolder(26, false);
                    option.scope = scope;
                }
                Checks.checkBuilderRequirement(metadataProvider, MetadataProvider.class);
                // With the flag off, the component still receives an OptionHolder(26, false), just
                // one with no scope bound.
                OptionHolder resolvedOption = option == null ? new OptionHolder(26, false) : option;
                Checks.checkBuilderRequirement(controllerFactory, ControllerFactory.class);
                ControllerComponent innerModule = new ControllerComponent(
                        parent,
                        listenerAdapter,
                        controllerFactory,
                        new ControllerConfig(15),
                        metadataProvider,
                        params,
                        resolvedOption,
                        callbacks,
                        runnerAdapter,
                        null,
                        null);
                // The ControllerComponent is only a means to an end. Its controllerProvider builds
                // the controller, checkNotNull rejects a null result, and the component itself is
                // not returned.
                Controller controller = (Controller) innerModule.controllerProvider.create();
                Intrinsics.checkNotNull(controller);
                return controller;
            }
            case 4: {
                ContextModule app = (ContextModule) this.first;
                UrlModule cdnUrlBuilder = (UrlModule) this.second;
                NetworkModule networkModule = (NetworkModule) this.sixth;
                CachedProvider schedulersRef = this.third;
                CachedProvider baseUrlProviderRef = (CachedProvider) this.fourth;
                CachedProvider scopeRef = (CachedProvider) this.fifth;

                Context context = app.get();
                BaseUrlProvider baseUrlProvider = cdnUrlBuilder.get();
                // Branch 4 reads the network module from slot sixth and its three CachedProvider
                // slots from third to fifth, as the selector-4 constructor lays them out.
                NetworkClient networkClient = networkModule.newClient();
                BackgroundScheduler backgroundScheduler = SchedulerHolder.background;
                Intrinsics.checkNotNull(backgroundScheduler);
                ScheduledExecutorService schedulers = (ScheduledExecutorService) schedulersRef.create();
                FetchConfig baseUrlProviderImpl = (FetchConfig) baseUrlProviderRef.create();
                TaskQueue scope = (TaskQueue) scopeRef.create();

                Fetcher fetcher = new Fetcher(context, baseUrlProvider, networkClient, backgroundScheduler,
                        schedulers, baseUrlProviderImpl, scope);
                return fetcher;
            }
            // Selectors 5, 6 and 7 all build an ItemManager, through different constructors.
            // Selector 5 adds the controller factory and takes the URL module from slot fifth.
            // Selector 6 adds the item source from slot fifth. Selector 7 adds the media cache of
            // the URL module in slot sixth. Selectors 6 and 7 take their request factory from slot
            // second.
            case 5: {
                AppModule module = (AppModule) ((InstanceHolder) this.first).instance;
                ControllerModule controllerModule = (ControllerModule) this.second;
                MetadataModule metadataComp = (MetadataModule) this.sixth;
                CachedProvider scope = this.third;
                CachedProvider client = (CachedProvider) this.fourth;

                RequestFactory requestFactory = ((UrlModule) this.fifth).component.requestFactory();
                MetadataProvider metadataProvider = metadataComp.provider;
                ExecutionScope scopeInstance = (ExecutionScope) scope.create();
                BottomSheetManager bottomSheetManager = (BottomSheetManager) client.create();
                ItemManager manager = new ItemManager(module, controllerModule.factory, requestFactory,
                        metadataProvider, scopeInstance, bottomSheetManager);
                return manager;
            }
            case 6: {
                AppModule module = (AppModule) ((InstanceHolder) this.first).instance;
                ItemSourceModule itemSourceModule = (ItemSourceModule) this.fifth;
                MetadataModule metadataComp = (MetadataModule) this.sixth;
                CachedProvider scope = this.third;
                CachedProvider client = (CachedProvider) this.fourth;

                RequestFactory requestFactory = ((UrlModule) this.second).component.requestFactory();
                MetadataProvider metadataProvider = metadataComp.provider;
                ExecutionScope scopeInstance = (ExecutionScope) scope.create();
                BottomSheetManager bottomSheetManager = (BottomSheetManager) client.create();
                ItemManager manager = new ItemManager(module, requestFactory, itemSourceModule.source,
                        metadataProvider, scopeInstance, bottomSheetManager);
                return manager;
            }
            case 7: {
                AppModule module = (AppModule) ((InstanceHolder) this.first).instance;
                MetadataModule metadataComp = (MetadataModule) this.fifth;
                UrlModule urlModule = (UrlModule) this.sixth;
                CachedProvider scope = this.third;
                CachedProvider client = (CachedProvider) this.fourth;

                RequestFactory requestFactory = ((UrlModule) this.second).component.requestFactory();
                MetadataProvider metadataProvider = metadataComp.provider;
                MediaCache imageCache = urlModule.component.mediaCache;
                ExecutionScope scopeInstance = (ExecutionScope) scope.create();
                BottomSheetManager bottomSheetManager = (BottomSheetManager) client.create();
                ItemManager manager = new ItemManager(module, requestFactory, metadataProvider, imageCache,
                        scopeInstance, bottomSheetManager);
                return manager;
            }
            case 8: {
                RequestServerModule requestFactoryImpl = (RequestServerModule) this.second;
                ContextModule app = (ContextModule) this.first;
                CachedProvider schedulerRef = this.third;
                ImageLoaderModule imageLoaderComp = (ImageLoaderModule) this.fourth;
                UrlModule urlModule = (UrlModule) this.fifth;
                ScopeModule scopeModule = (ScopeModule) this.sixth;

                RequestServer requestExecutor = requestFactoryImpl.get();
                Context context = app.get();
                BackgroundScheduler backgroundScheduler = SchedulerHolder.background;
                Intrinsics.checkNotNull(backgroundScheduler);
                ScheduledExecutorService schedulers =
                        (ScheduledExecutorService) schedulerRef.create();
                Context imageLoaderContext = imageLoaderComp.contextModule.get();
                // Each call creates a new ImageLoader from the context of the image loader module
                // in slot fourth, separate from the app context in slot first.
                ImageLoader imageLoader = new ImageLoader(imageLoaderContext);
                BaseUrlProvider baseUrlProvider = urlModule.get();
                RootScope transformedScope = scopeModule.get();

                NetFactory netFactory = new NetFactory(
                        requestExecutor,
                        context,
                        backgroundScheduler,
                        schedulers,
                        imageLoader,
                        baseUrlProvider,
                        transformedScope);
                return netFactory;
            }
            case 9: {
                // Slot first holds the Context itself inside an InstanceHolder, not a
                // ContextModule as in branches 0, 1, 2, 4 and 8.
                Context context = (Context) ((InstanceHolder) this.first).instance;
                Executor executor = (Executor) this.third.create();
                AppModule module = (AppModule) ((InstanceHolder) this.second).instance;
                // Selector 9 takes the closer from slot fifth and the scope from sixth. Selector
                // 10 takes the closer from sixth and a media cache from fifth. The two
                // constructors differ in exactly that placement.
                Closer closer = ((CloserModule) this.fifth).get();
                TrackList trackList = (TrackList) ((CachedProvider) this.fourth).create();
                // Each TrackManager gets its own new PlaybackController.
                PlaybackController controller = new PlaybackController();
                RootScope transformedScope = ((ScopeModule) this.sixth).get();

                TrackManager manager = new TrackManager(context, executor, module, closer, trackList, controller,
                        transformedScope);
                return manager;
            }
            case 10: {
                Context context = (Context) ((InstanceHolder) this.first).instance;
                Executor executor = (Executor) this.third.create();
                AppModule module = (AppModule) ((InstanceHolder) this.second).instance;
                Closer closer = ((CloserModule) this.sixth).get();
                MovieTrackList trackList = (MovieTrackList) ((CachedProvider) this.fourth).create();
                PlaybackController controller = new PlaybackController();
                MediaCache imageCache = (MediaCache) ((CachedProvider) this.fifth).create();

                MovieTrackManager manager = new MovieTrackManager(context, executor, module, closer, trackList, controller,
                        imageCache);
                return manager;
            }
            default: {
                CachedProvider scopeRef = this.third;
                CachedProvider transformerRef = (CachedProvider) this.fourth;
                UrlResolverModule loaderComp = (UrlResolverModule) this.first;
                UrlResolverModule appComp = (UrlResolverModule) this.second;
                CachedProvider imagePipelineRef = (CachedProvider) this.fifth;
                CachedProvider scopeInstanceRef = (CachedProvider) this.sixth;

                LoaderScope scope = (LoaderScope) scopeRef.create();
                ItemTransformer transformer = (ItemTransformer) transformerRef.create();
                UrlResolver baseUrlProvider = loaderComp.get();
                // The bridge comes from the component of the module in slot second; the URL
                // resolver comes from the module in slot first.
                Bridge bridge = appComp.component.bridge();
                ContentManager imagePipeline = (ContentManager) imagePipelineRef.create();
                TaskQueue scopeInstance = (TaskQueue) scopeInstanceRef.create();
                LoaderController controller = new LoaderController(scope, transformer, baseUrlProvider, bridge,
                        imagePipeline, scopeInstance);
                return controller;
            }
        }
    }

    /**
     * Selector 0; the arguments land in slots first to sixth in order.
     */
    public ServiceFactory(ContextModule app, RequestServerModule requestFactory, CachedProvider prefsRef,
                          CachedProvider imageCacheRef, CachedProvider trafficStatsRef, CachedProvider schedulersRef) {
        selector = 0;
        this.first = app;
        this.second = requestFactory;
        this.third = prefsRef;
        this.fourth = imageCacheRef;
        this.fifth = trafficStatsRef;
        this.sixth = schedulersRef;
    }

    /**
     * Selector 1: the URL module goes to slot fifth, the scope module to sixth and the request
     * server module to second.
     */
    public ServiceFactory(ContextModule app, UrlModule cdnUrlBuilder, ScopeModule rootScope,
                          RequestServerModule requestFactoryImpl, CachedProvider sessionManagerRef, CachedProvider eventTrackerRef) {
        selector = 1;
        this.first = app;
        this.fifth = cdnUrlBuilder;
        this.sixth = rootScope;
        this.second = requestFactoryImpl;
        this.third = sessionManagerRef;
        this.fourth = eventTrackerRef;
    }

    /**
     * Selector 4: the network module goes to slot sixth, and the three CachedProviders fill third
     * to fifth.
     */
    public ServiceFactory(ContextModule app, UrlModule cdnUrlBuilder, NetworkModule networkModule,
                          CachedProvider schedulersRef, CachedProvider baseUrlProviderRef, CachedProvider scopeRef) {
        selector = 4;
        this.first = app;
        this.second = cdnUrlBuilder;
        this.sixth = networkModule;
        this.third = schedulersRef;
        this.fourth = baseUrlProviderRef;
        this.fifth = scopeRef;
    }

    /**
     * Selector 8: the request server module is the first argument but lands in slot second, and
     * the context module goes to slot first.
     */
    public ServiceFactory(RequestServerModule requestFactory, ContextModule app, CachedProvider schedulerRef,
                          ImageLoaderModule imageLoaderComp, UrlModule urlModule, ScopeModule scopeModule) {
        selector = 8;
        this.second = requestFactory;
        this.first = app;
        this.third = schedulerRef;
        this.fourth = imageLoaderComp;
        this.fifth = urlModule;
        this.sixth = scopeModule;
    }

    /**
     * Selector 9: closer goes to slot fifth, managerRef to fourth and rootScope to sixth.
     */
    public ServiceFactory(InstanceHolder module, CachedProvider schedulerRef, InstanceHolder playableItemFactory,
                          CloserModule closer, CachedProvider managerRef, ScopeModule rootScope) {
        selector = 9;
        this.first = module;
        this.third = schedulerRef;
        this.second = playableItemFactory;
        this.fifth = closer;
        this.fourth = managerRef;
        this.sixth = rootScope;
    }

    /**
     * Selector 10: closer goes to slot sixth and imageCacheRef to fifth.
     */
    public ServiceFactory(InstanceHolder module, CachedProvider schedulerRef, InstanceHolder movieItemFactory,
                          CloserModule closer, CachedProvider managerRef, CachedProvider imageCacheRef) {
        selector = 10;
        this.first = module;
        this.third = schedulerRef;
        this.second = movieItemFactory;
        this.sixth = closer;
        this.fourth = managerRef;
        this.fifth = imageCacheRef;
    }

    /**
     * Selector 11 has no case label, so create() builds the LoaderController in its default
     * branch.
     */
    public ServiceFactory(CachedProvider scopeRef, CachedProvider baseUrlProviderRef, UrlResolverModule loaderComp,
                          UrlResolverModule appComp, CachedProvider imagePipelineRef, CachedProvider scopeInstanceRef) {
        selector = 11;
        this.third = scopeRef;
        this.fourth = baseUrlProviderRef;
        this.first = loaderComp;
        this.second = appComp;
        this.fifth = imagePipelineRef;
        this.sixth = scopeInstanceRef;
    }

    /**
     * First and second are stored as given, the third to fifth arguments shift to slots fourth to
     * sixth, and the CachedProvider argument goes to slot third. For selector 2, passing (app,
     * resolverComponent, urlResolverModule, rootScope, trafficStatsRef, resolverFactoryRef) puts
     * urlResolverModule in fourth, rootScope in fifth, trafficStatsRef in sixth and
     * resolverFactoryRef in third, as branch 2 reads them. The selector is not checked against the
     * layout.
     */
    public ServiceFactory(InstanceProvider first, InstanceProvider second, InstanceProvider third, InstanceProvider fourth, InstanceProvider fifth, CachedProvider sixth,
                          int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.fourth = third;
        this.fifth = fourth;
        this.sixth = fifth;
        this.third = sixth;
    }

    /**
     * Puts the InstanceHolder in slot first, cdnUrlBuilder in second, controllerSource in fifth,
     * metadataSource in sixth, sessionManagerRef in third and managerRef in fourth. With selector
     * 6 and an ItemSourceModule as controllerSource, this matches what branch 6 reads.
     */
    public ServiceFactory(InstanceHolder module, InstanceProvider cdnUrlBuilder, InstanceProvider controllerSource,
                          InstanceProvider metadataSource, CachedProvider sessionManagerRef, CachedProvider managerRef, int selector) {
        this.selector = selector;
        this.first = module;
        this.second = cdnUrlBuilder;
        this.fifth = controllerSource;
        this.sixth = metadataSource;
        this.third = sessionManagerRef;
        this.fourth = managerRef;
    }
}
