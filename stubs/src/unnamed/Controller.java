package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph: a controller made by its component. */
public final class Controller {
    public final ControllerComponent component;

    public Controller(ControllerComponent component) {
        this.component = component;
    }
}
