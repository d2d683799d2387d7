/*
 * Checks that a thread from NamedThreadFactory takes the given name and daemon flag.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class NamedThreadFactoryTest {
    @Test
    public void threadsGetTheNameAndDaemonFlag() {
        Thread thread = new NamedThreadFactory("decoder", true).newThread(() -> { });
        assertEquals("decoder", thread.getName());
        assertTrue(thread.isDaemon());
    }
}
