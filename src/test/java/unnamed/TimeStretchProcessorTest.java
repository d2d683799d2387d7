/*
 * Runs a steady tone through TimeStretchProcessor and checks the result's length and period. Speed
 * 2 must halve the frames but keep the 40-frame period, and an output rate of 4000 must halve
 * both. Speed 1 must leave the processor inactive.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import org.junit.Test;

public class TimeStretchProcessorTest {
    private static TimeStretchProcessor processor(float speed, int outputRate, PcmFormat format)
            throws UnsupportedFormatException {
        TimeStretchProcessor p = new TimeStretchProcessor();
        p.reset();
        p.speed = speed;
        // An output rate of -1 keeps the input rate, which is why speed 2 with it still yields a
        // 40-frame period.
        p.pendingOutputSampleRate = outputRate;
        p.configure(format);
        p.flush();
        return p;
    }

    /** Runs one second of a 200 Hz tone at 8 kHz through p; the output's period must be period. */
    private static void halvesTone(TimeStretchProcessor p, int period) {
        assertTrue(p.isActive());
        short[] wave = new short[40]; // 200 Hz at 8 kHz
        for (int i = 0; i < 40; i++) wave[i] = (short) (8000 * Math.sin(2 * Math.PI * i / 40));
        // 8000 frames of 2 bytes exactly fill these 16000 bytes, and 40 samples per cycle make the
        // tone repeat every 40 frames.
        ByteBuffer in = ByteBuffer.allocateDirect(16000).order(ByteOrder.nativeOrder());
        for (int i = 0; i < 8000; i++) in.putShort(wave[i % 40]);
        in.flip();
        p.queueInput(in);
        p.queueEndOfStream();
        ShortBuffer out = ShortBuffer.allocate(8000);
        while (!p.isEnded()) out.put(p.getOutput().asShortBuffer());
        int frames = out.position();
        // Half of the 8000 input frames, give or take one 40-frame period.
        assertEquals(4000, frames, 40);
        // Each frame must match the one a period later. Stopping 300 frames short keeps i + period
        // inside the output and leaves the end-of-stream tail out of the check.
        for (int i = 0; i < frames - 300; i++) assertEquals("frame " + i, out.get(i), out.get(i + period));
    }

    @Test
    public void doubleSpeedHalvesTheFramesAndKeepsThePitch() throws Exception {
        halvesTone(processor(2f, -1, new PcmFormat(8000, 1, 2)), 40);
    }

    @Test
    public void aNewProcessorWorksBeforeAnyReset() throws Exception {
        TimeStretchProcessor p = new TimeStretchProcessor();
        p.speed = 2f;
        p.configure(new PcmFormat(8000, 1, 2));
        p.flush();
        halvesTone(p, 40);
    }

    @Test
    public void halfSampleRateHalvesTheFramesAndThePeriod() throws Exception {
        halvesTone(processor(1f, 4000, new PcmFormat(8000, 1, 2)), 20);
    }

    @Test
    public void unitSpeedIsInactiveAndOtherEncodingsAreRejected() throws Exception {
        assertFalse(processor(1f, -1, new PcmFormat(8000, 1, 2)).isActive());
        try {
            processor(2f, -1, new PcmFormat(8000, 1, 3));
            fail();
        } catch (UnsupportedFormatException expected) {
        }
    }
}
