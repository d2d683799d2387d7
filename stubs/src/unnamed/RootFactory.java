package unnamed;

/** Stand-in for the ad SDK's root of an ad load graph: its module parts and listener sets. */
public final class RootFactory {
    public final Factory responseFactory;
    public final Factory baseFactory;
    public final Dependency loadListeners;
    public final Dependency impressionListeners;
    public final Dependency assetProvider;
    public final Combiner combiner;
    public final Dependency defaults;
    public final Wrapper videoListeners;
    public final Dependency appEventListeners;

    public RootFactory(Factory responseFactory, Factory baseFactory, Dependency loadListeners, Dependency impressionListeners, Dependency assetProvider, Combiner combiner, Dependency defaults, Wrapper videoListeners, Dependency appEventListeners) {
        this.responseFactory = responseFactory;
        this.baseFactory = baseFactory;
        this.loadListeners = loadListeners;
        this.impressionListeners = impressionListeners;
        this.assetProvider = assetProvider;
        this.combiner = combiner;
        this.defaults = defaults;
        this.videoListeners = videoListeners;
        this.appEventListeners = appEventListeners;
    }
}
