/*
 * Stand-in for the media library's time stretcher for 16-bit PCM. A speed change keeps the pitch:
 * the pitch period at the read point is the lag with the smallest average difference between the
 * samples and those one lag later; a whole period is then dropped (faster) or played twice
 * (slower), cross-fading between the two copies so the wave stays continuous. Pitch and sample
 * rate changes resample that result by linear interpolation.
 */
package unnamed;

import java.util.Arrays;

public final class TimeStretcher {
    public final int inputSampleRate;
    public final int channelCount;
    public final float speed;
    public final float pitch;
    /** Input frames per output frame from the sample rate change alone. */
    public final float rate;
    /** Shortest and longest period searched: 400 Hz and 65 Hz voices. */
    public final int minPeriod;
    public final int maxPeriod;
    /** Frames one period search and its cross-fade read. */
    public final int maxRequiredFrameCount;
    public short[] inputBuffer;
    public short[] outputBuffer;
    public short[] pitchBuffer;
    public int inputFrameCount;
    public int outputFrameCount;
    public int pitchFrameCount;
    public int remainingInputToCopyFrameCount;
    public int oldRatePosition;
    public int newRatePosition;
    public int prevPeriod;
    public int prevMinDiff;
    public int minDiff;
    public int maxDiff;

    /** reserved is always 0 at the call site and has no meaning here. */
    public TimeStretcher(int inputSampleRate, int channelCount, float speed, float pitch,
                         int outputSampleRate, int reserved) {
        this.inputSampleRate = inputSampleRate;
        this.channelCount = channelCount;
        this.speed = speed;
        this.pitch = pitch;
        this.rate = (float) inputSampleRate / outputSampleRate;
        this.minPeriod = inputSampleRate / 400;
        this.maxPeriod = inputSampleRate / 65;
        this.maxRequiredFrameCount = 2 * maxPeriod;
        this.inputBuffer = new short[maxRequiredFrameCount * channelCount];
        this.outputBuffer = new short[maxRequiredFrameCount * channelCount];
        this.pitchBuffer = new short[maxRequiredFrameCount * channelCount];
    }

    /** Returns buffer, or a larger copy of it, with room for frameCount + additionalFrameCount frames. */
    public short[] ensureSpaceForAdditionalFrames(short[] buffer, int frameCount, int additionalFrameCount) {
        int needed = (frameCount + additionalFrameCount) * channelCount;
        return buffer.length >= needed ? buffer : Arrays.copyOf(buffer, needed + needed / 2);
    }

    /** Stretches the buffered input into outputBuffer; input a later search still needs stays. */
    public void processStreamInput() {
        int firstNewFrame = outputFrameCount;
        float s = speed / pitch;
        float r = rate * pitch;
        if (Math.abs(s - 1f) > 1e-5f) {
            changeSpeed(s);
        } else {
            appendOutput(0, inputFrameCount);
            inputFrameCount = 0;
        }
        if (r != 1f) {
            changeRate(r, firstNewFrame);
        }
    }

    private void appendOutput(int frame, int frames) {
        outputBuffer = ensureSpaceForAdditionalFrames(outputBuffer, outputFrameCount, frames);
        System.arraycopy(inputBuffer, frame * channelCount, outputBuffer, outputFrameCount * channelCount,
                frames * channelCount);
        outputFrameCount += frames;
    }

    /** Appends frames fading from the input at from (weight 1 down to 0) into the input at to. */
    private void appendCrossFade(int frames, int from, int to) {
        outputBuffer = ensureSpaceForAdditionalFrames(outputBuffer, outputFrameCount, frames);
        int out = outputFrameCount * channelCount;
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < channelCount; c++) {
                int a = inputBuffer[(from + i) * channelCount + c];
                int b = inputBuffer[(to + i) * channelCount + c];
                outputBuffer[out++] = (short) ((a * (frames - i) + b * i) / frames);
            }
        }
        outputFrameCount += frames;
    }

    private void changeSpeed(float s) {
        if (inputFrameCount < maxRequiredFrameCount) return;
        int pos = 0;
        do {
            if (remainingInputToCopyFrameCount > 0) {
                // Frames between two dropped or repeated periods pass unchanged.
                int frames = Math.min(remainingInputToCopyFrameCount, maxRequiredFrameCount);
                appendOutput(pos, frames);
                remainingInputToCopyFrameCount -= frames;
                pos += frames;
            } else {
                int period = findPeriod(pos);
                pos += s > 1f ? dropPeriod(pos, period, s) : repeatPeriod(pos, period, s);
            }
        } while (pos + maxRequiredFrameCount <= inputFrameCount);
        System.arraycopy(inputBuffer, pos * channelCount, inputBuffer, 0, (inputFrameCount - pos) * channelCount);
        inputFrameCount -= pos;
    }

    /**
     * Faster: fades from the period at pos into the one after it, so one period is skipped. Returns
     * the frames read; with speed under 2, frames to copy unchanged follow so the ratio is speed.
     */
    private int dropPeriod(int pos, int period, float s) {
        int fade = s >= 2f ? Math.max(1, (int) (period / (s - 1f))) : period;
        appendCrossFade(fade, pos, pos + period);
        if (s < 2f) remainingInputToCopyFrameCount = Math.round(period * (2f - s) / (s - 1f));
        return period + fade;
    }

    /** Slower: plays the period at pos, then fades from the next period back into it, so it is heard twice. */
    private int repeatPeriod(int pos, int period, float s) {
        int fade = s < 0.5f ? Math.max(1, (int) (period * s / (1f - s))) : period;
        appendOutput(pos, period);
        appendCrossFade(fade, pos + period, pos);
        if (s >= 0.5f) remainingInputToCopyFrameCount = Math.round(period * (2f * s - 1f) / (1f - s));
        return fade;
    }

    /** Sum of the channels of one input frame. */
    private int frameSum(int frame) {
        int sum = 0;
        for (int c = 0; c < channelCount; c++) sum += inputBuffer[frame * channelCount + c];
        return sum;
    }

    /** The pitch period at pos: the lag between minPeriod and maxPeriod with the smallest mean difference. */
    private int findPeriod(int pos) {
        // Every lag is searched at the full sample rate, with the channels summed. The media
        // library's time stretcher instead searches a downsampled copy first when the sample rate
        // is high, then refines around that result. So this search costs more per call, and its
        // period can differ slightly from the library's.
        int best = 0;
        int worst = 0;
        long bestDiff = 0;
        long worstDiff = 0;
        for (int lag = minPeriod; lag <= maxPeriod; lag++) {
            long diff = 0;
            for (int i = 0; i < lag; i++) {
                diff += Math.abs(frameSum(pos + i) - frameSum(pos + lag + i));
            }
            // Mean differences diff / lag are compared cross-multiplied.
            if (best == 0 || diff * best < bestDiff * lag) {
                best = lag;
                bestDiff = diff;
            }
            if (worst == 0 || diff * worst > worstDiff * lag) {
                worst = lag;
                worstDiff = diff;
            }
        }
        minDiff = (int) (bestDiff / best);
        maxDiff = (int) (worstDiff / worst);
        // A flat difference curve means no clear pitch here; the previous period is kept when it
        // matched at least as well, so noisy stretches do not jump between periods.
        int period = best;
        if (prevPeriod != 0 && minDiff * 2 > maxDiff && prevMinDiff <= minDiff) {
            period = prevPeriod;
        }
        prevPeriod = period;
        prevMinDiff = minDiff;
        return period;
    }

    /**
     * Resamples the frames output since firstNewFrame by r input frames per output frame. The last
     * frame stays in pitchBuffer, as the next batch interpolates from it.
     */
    private void changeRate(float r, int firstNewFrame) {
        int frames = outputFrameCount - firstNewFrame;
        pitchBuffer = ensureSpaceForAdditionalFrames(pitchBuffer, pitchFrameCount, frames);
        System.arraycopy(outputBuffer, firstNewFrame * channelCount, pitchBuffer, pitchFrameCount * channelCount,
                frames * channelCount);
        pitchFrameCount += frames;
        outputFrameCount = firstNewFrame;
        // Both position counters step in whole input and output sample rates. The library's time
        // stretcher halves both rates until each is at most 16384, so its counters stay smaller.
        // Its rounded output rate can also differ a little from the one computed here.
        long oldRate = inputSampleRate;
        long newRate = Math.round(inputSampleRate / r);
        int used = 0;
        for (; used < pitchFrameCount - 1; used++) {
            // Output frame j lies at j / newRate seconds; those before input frame k + 1 are
            // interpolated between frames k and k + 1.
            while (newRatePosition * oldRate < (oldRatePosition + 1L) * newRate) {
                long offset = newRatePosition * oldRate - oldRatePosition * newRate;
                outputBuffer = ensureSpaceForAdditionalFrames(outputBuffer, outputFrameCount, 1);
                for (int c = 0; c < channelCount; c++) {
                    int a = pitchBuffer[used * channelCount + c];
                    int b = pitchBuffer[(used + 1) * channelCount + c];
                    outputBuffer[outputFrameCount * channelCount + c] = (short) (a + (b - a) * offset / newRate);
                }
                outputFrameCount++;
                newRatePosition++;
            }
            oldRatePosition++;
            if (oldRatePosition == oldRate) {
                // One second done on both sides: restart the counts so they stay small.
                oldRatePosition = 0;
                newRatePosition = 0;
            }
        }
        System.arraycopy(pitchBuffer, used * channelCount, pitchBuffer, 0, (pitchFrameCount - used) * channelCount);
        pitchFrameCount -= used;
    }
}
