/*
 * Checks that ScheduledTask runs its Runnable once, and that toString lists the runnable's simple
 * name with its identity hash in hex, then the number and the context.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ScheduledTaskTest {
    static class Work implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void runsTheRunnableAndNamesIt() {
        Work work = new Work();
        TaskContext context = new TaskContext();
        ScheduledTask task = new ScheduledTask(work, 42, context);
        task.run();
        assertEquals(1, work.runs);
        assertEquals("Task[Work@" + Integer.toHexString(System.identityHashCode(work)) + ", 42, " + context + "]",
                task.toString());
    }
}
