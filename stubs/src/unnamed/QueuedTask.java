/* Stand-in for the coroutines library's scheduler task: when it was submitted and in which context. */
package unnamed;

public abstract class QueuedTask implements Runnable {
    public long submissionTime;
    public TaskContext taskContext;

    public QueuedTask(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
