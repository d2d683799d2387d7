package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph. */
public final class RunnerAdapter {
    public final TaskRunner runner;
    public final int kind;
    public final Object target;

    public RunnerAdapter(TaskRunner runner, int kind, Object target) {
        this.runner = runner;
        this.kind = kind;
        this.target = target;
    }
}
