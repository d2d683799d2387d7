/*
 * A QueuedTask that wraps a Runnable with a delay and a task context; run delegates to the
 * runnable.
 */
package unnamed;

public final class ScheduledTask extends QueuedTask {
    public final Runnable runnable;

    public ScheduledTask(Runnable runnable, long delay, TaskContext queue) {
        super(delay, queue);
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        try {
            runnable.run();
        } finally {
            taskContext.getClass();
        }

    }

    @Override
    public final String toString() {
        // The format is Task[SimpleName@hex, submissionTime, taskContext], with the hex part from
        // Util.hexAddress.
        String runnableString = runnable.getClass().getSimpleName() + '@' + Util.hexAddress(runnable);
        return "Task[" + runnableString + ", " + submissionTime + ", " + taskContext + ']';
    }
}
