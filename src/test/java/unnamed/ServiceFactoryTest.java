/*
 * Checks that ServiceFactory returns a different service type for each argument list shown, wiring
 * every slot into the object it builds. The arguments are modules, CachedProvider wrappers over
 * fixed instances, InstanceHolders and, in some lists, a trailing int. The fields are the modules
 * several cases share. The executor is shut down and the Settings flags are cleared after each
 * test, so a flag set in one case does not carry into another.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ContextModule app = new ContextModule(ctx);
    private final RequestServer server = new RequestServer();
    private final RequestServerModule serverModule = new RequestServerModule(server);
    private final ComponentImpl component = new ComponentImpl(new Resolver(), new RequestFactory(null), new MediaCache(), new Bridge());
    private final UrlModule urlModule = new UrlModule(new BaseUrlProvider(), component);
    private final UrlResolverModule resolverModule = new UrlResolverModule(new UrlResolver(), component);
    private final ScopeModule scopeModule = new ScopeModule(new RootScope());
    private final AppModule appModule = new AppModule(new AppModule(null));
    private final MetadataModule metadataModule = new MetadataModule(new MetadataProvider());
    private final ControllerModule controllerModule = new ControllerModule(new ControllerFactory());
    private final CloserModule closerModule = new CloserModule(new Closer());
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private static CachedProvider of(Object instance) {
        // Wraps a fixed instance so that a slot receives exactly that object, which lets
        // assertSame check the wiring.
        return new CachedProvider(() -> instance);
    }

    @After
    public void tearDown() {
        executor.shutdown();
        Settings.instance.flags.values.clear();
    }

    @Test
    public void createBuildsEachSelectorsServiceFromItsSlots() {
        int[] made = {0};
        CachedProvider prefs = new CachedProvider(() -> {
            made[0]++;
            return new PreferenceStore();
        });
        ContentManager content = (ContentManager) new ServiceFactory(app, serverModule, prefs, of(new ImageStore()),
                of(new TaskScope()), of(executor)).create();
        ContentManager again = (ContentManager) new ServiceFactory(app, serverModule, prefs, of(new ImageStore()),
                of(new TaskScope()), of(executor)).create();
        // The counter shows the prefs provider ran once across both factories: the second create
        // received the cached PreferenceStore.
        assertEquals(1, made[0]);
        assertSame(content.prefs, again.prefs);
        // The scheduler comes from SchedulerHolder.background, not from any argument.
        assertSame(SchedulerHolder.background, content.scheduler);
        assertSame(executor, content.executor);

        SessionStore session = new SessionStore();
        ApiClient client = (ApiClient) new ServiceFactory(app, urlModule, scopeModule, serverModule, of(session),
                of(new EventTracker())).create();
        // The client takes its base-URL provider from urlModule.baseUrl and its session from the
        // provider.
        assertSame(urlModule.baseUrl, client.baseUrlProvider);
        assertSame(session, client.sessionStore);

        MetadataClient metadata = new MetadataClient();
        TrafficMonitor traffic = new TrafficMonitor();
        MediaRepository repository = (MediaRepository) new ServiceFactory(app, new ResolverComponent(component),
                resolverModule, scopeModule, of(traffic), of(metadata), 2).create();
        assertSame(resolverModule.resolver, repository.urlResolver);
        assertSame(metadata, repository.metadataClient);

        ExecutionScope scope = new ExecutionScope();
        ServiceFactory controllers = new ServiceFactory(new InstanceHolder(appModule), urlModule, metadataModule,
                controllerModule, new TaskRunnerModule(new TaskRunner()), of(scope), 3);
        Controller unscoped = (Controller) controllers.create();
        // With SCOPED_OPTION unset, the option has no scope. The component's parent is the inner
        // AppModule, and its request factory's parent is the shared component's.
        assertNull(unscoped.component.option.scope);
        assertSame(appModule.parent, unscoped.component.parent);
        assertSame(component.requestFactory, unscoped.component.requestFactory.parent);
        Settings.instance.flags.values.put(Flags.SCOPED_OPTION, true);
        // With the flag set, the same factory now puts scope into the option and builds a new
        // component.
        Controller scoped = (Controller) controllers.create();
        assertSame(scope, scoped.component.option.scope);
        assertNotSame(unscoped.component, scoped.component);

        FetchConfig config = new FetchConfig();
        NetworkModule network = new NetworkModule();
        Fetcher fetcher = (Fetcher) new ServiceFactory(app, urlModule, network, of(executor), of(config),
                of(new TaskQueue())).create();
        assertSame(config, fetcher.config);
        // Each create builds its own network client, even from the same NetworkModule.
        assertNotSame(fetcher.networkClient,
                ((Fetcher) new ServiceFactory(app, urlModule, network, of(executor), of(config), of(new TaskQueue())).create()).networkClient);

        BottomSheetManager sheets = new BottomSheetManager();
        ItemManager byController = (ItemManager) new ServiceFactory(new InstanceHolder(appModule), controllerModule,
                urlModule, metadataModule, of(scope), of(sheets), 5).create();
        // With controllerModule in the list, the ItemManager takes the controller factory.
        // ItemSourceModule supplies the item source instead, and urlModule given twice yields the
        // component's media cache.
        assertSame(controllerModule.factory, byController.controllerFactory);
        assertSame(sheets, byController.bottomSheetManager);
        Dependency items = () -> "items";
        ItemManager bySource = (ItemManager) new ServiceFactory(new InstanceHolder(appModule), urlModule,
                new ItemSourceModule(items), metadataModule, of(scope), of(sheets), 6).create();
        assertSame(items, bySource.itemSource);
        ItemManager byCache = (ItemManager) new ServiceFactory(new InstanceHolder(appModule), urlModule,
                metadataModule, urlModule, of(scope), of(sheets), 7).create();
        assertSame(component.mediaCache, byCache.mediaCache);

        NetFactory net = (NetFactory) new ServiceFactory(serverModule, app, of(executor), new ImageLoaderModule(app),
                urlModule, scopeModule).create();
        assertSame(server, net.requestServer);
        // The image loader is built on the application context.
        assertSame(ctx, net.imageLoader.getContext());

        TrackList tracks = new TrackList();
        TrackManager trackManager = (TrackManager) new ServiceFactory(new InstanceHolder(ctx), of(executor),
                new InstanceHolder(appModule), closerModule, of(tracks), scopeModule).create();
        assertSame(tracks, trackManager.tracks);
        assertSame(closerModule.closer, trackManager.closer);
        MovieTrackList movies = new MovieTrackList();
        MediaCache cache = new MediaCache();
        MovieTrackManager movieManager = (MovieTrackManager) new ServiceFactory(new InstanceHolder(ctx), of(executor),
                new InstanceHolder(appModule), closerModule, of(movies), of(cache)).create();
        assertSame(movies, movieManager.tracks);
        assertSame(cache, movieManager.mediaCache);
        // Track and movie managers each get their own controller.
        assertNotSame(trackManager.controller, movieManager.controller);

        LoaderScope loaderScope = new LoaderScope();
        LoaderController loader = (LoaderController) new ServiceFactory(of(loaderScope), of(new ItemTransformer()),
                resolverModule, new UrlResolverModule(new UrlResolver(), component), of(content), of(new TaskQueue())).create();
        assertSame(loaderScope, loader.scope);
        assertSame(content, loader.contentManager);
    }
}
