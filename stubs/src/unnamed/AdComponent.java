package unnamed;

/** Stand-in for the ad SDK's component: its providers of listeners, executors and assets. */
public final class AdComponent {
    public AdComponent parent;
    public AdComponent shared;
    public Dependency loadListeners;
    public Dependency extraLoadListeners;
    public Dependency impressionListener;
    public Dependency impressionListeners;
    public Dependency clickListener;
    public Dependency clickListeners;
    public Dependency visibilityListener;
    public Dependency visibilityListeners;
    public Dependency exposureListener;
    public Dependency exposureListeners;
    public Dependency videoListener;
    public Dependency videoListeners;
    public Dependency appEventListeners;
    public Dependency workExecutor;
    public Dependency timeSource;
    public Dependency assetProvider;
    public Dependency executorProvider;
}
