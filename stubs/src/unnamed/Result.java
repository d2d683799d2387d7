package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for the ad SDK's loaded ad: its graph, the request value, the bound action and the executor. */
public final class Result {
    public final RootFactory graph;
    public final Object value;
    public final Object action;
    public final Executor executor;

    public Result(RootFactory graph, Object value, Object action, Executor executor) {
        this.graph = graph;
        this.value = value;
        this.action = action;
        this.executor = executor;
    }
}
