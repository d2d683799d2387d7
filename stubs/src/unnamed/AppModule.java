package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph: the application module, with the module it is a child of. */
public final class AppModule {
    public final AppModule parent;

    public AppModule(AppModule parent) {
        this.parent = parent;
    }
}
