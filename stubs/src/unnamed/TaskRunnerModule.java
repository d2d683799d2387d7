package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph. */
public final class TaskRunnerModule implements InstanceProvider {
    public final TaskRunner runner;

    public TaskRunnerModule(TaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public TaskRunner get() {
        return runner;
    }
}
