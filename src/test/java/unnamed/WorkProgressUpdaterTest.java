/*
 * Checks that WorkProgressUpdater keeps the very database and executor passed to its constructor,
 * and that its TAG is "WM-" followed by the class name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.work.impl.WorkDatabase;

import org.junit.Test;

public class WorkProgressUpdaterTest {
    @Test
    public void holdsDatabaseAndExecutorUnderThePrefixedTag() {
        WorkDatabase database = new WorkDatabase();
        WorkTaskExecutor executor = new WorkTaskExecutor();
        WorkProgressUpdater updater = new WorkProgressUpdater(database, executor);
        assertEquals("WM-WorkProgressUpdater", WorkProgressUpdater.TAG);
        assertSame(database, updater.workDatabase);
        assertSame(executor, updater.taskExecutor);
    }
}
