/*
 * Holds the WorkDatabase and task executor passed in at construction, plus a prefixed log tag.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkProgressUpdater {
    /**
     * The tag is computed once at class load through TaskContext.tagWithPrefix.
     */
    public static final String TAG = TaskContext.tagWithPrefix("WorkProgressUpdater");
    
    public final WorkDatabase workDatabase;
    public final WorkTaskExecutor taskExecutor;

    public WorkProgressUpdater(WorkDatabase workDatabase, WorkTaskExecutor taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
