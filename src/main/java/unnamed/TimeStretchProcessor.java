/*
 * PCM processor that changes the speed, pitch and sample rate of 16-bit audio through a
 * TimeStretcher. configure records the formats and marks a flush as pending. flush then builds a
 * new stretcher, or zeroes the counters of the current one. queueInput copies samples into the
 * stretcher, and getOutput drains processed frames into a direct buffer. queueEndOfStream pads the
 * input with silence and trims the output to the expected length. The stretcher exists only after
 * an active flush, so queueInput before that fails its null check.
 */
package unnamed;

import android.media.AudioFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Objects;

public final class TimeStretchProcessor implements PcmProcessor {

    public float speed;
    public float pitch;
    /**
     * -1 keeps the input sample rate at the next configure; any other value becomes the output
     * rate.
     */
    public int pendingOutputSampleRate;
    public PcmFormat inputFormat;
    public PcmFormat outputFormat;
    public PcmFormat pendingInputFormat;
    public PcmFormat pendingOutputFormat;
    public boolean pendingFlush;
    public ByteBuffer inputBuffer;
    public ByteBuffer outputBuffer;
    public ShortBuffer shortOutputBuffer;
    public boolean inputEnded;
    public long inputBytes;
    public long outputBytes;
    public TimeStretcher stretcher;

    public TimeStretchProcessor() {
        reset();
    }

    @Override
    public PcmFormat configure(PcmFormat inputFormat) throws UnsupportedFormatException {
        // Only 16-bit PCM is accepted because the stretcher works on short samples.
        if (inputFormat.encoding != AudioFormat.ENCODING_PCM_16BIT) throw new UnsupportedFormatException(inputFormat);
        int outputSampleRate = pendingOutputSampleRate == -1 ? inputFormat.sampleRate : pendingOutputSampleRate;
        this.inputFormat = inputFormat;
        this.outputFormat = new PcmFormat(outputSampleRate, inputFormat.channelCount, AudioFormat.ENCODING_PCM_16BIT);
        // The stretcher is not rebuilt here; the next flush does it with the new formats.
        this.pendingFlush = true;
        return this.outputFormat;
    }

    @Override
    public boolean isActive() {
        // Inactive while the output rate is unset (-1). Otherwise it is active when speed or pitch
        // differs from 1 by at least 1e-4, or when the rates differ; for example, speed 1.00005
        // with equal rates is inactive.
        return outputFormat.sampleRate != -1 && (
                Math.abs(speed - 1f) >= 1e-4f ||
                        Math.abs(pitch - 1f) >= 1e-4f ||
                        outputFormat.sampleRate != inputFormat.sampleRate
        );
    }

    @Override
    public void queueInput(ByteBuffer input) {
        // Empty buffers return early and do not count toward inputBytes.
        if (!input.hasRemaining()) return;
        TimeStretcher stretcher = this.stretcher;
        Objects.requireNonNull(stretcher);
        ShortBuffer shortInput = input.asShortBuffer();
        final int inputSize = input.remaining();
        inputBytes += inputSize;
        // Counts whole interleaved frames; for example, 4096 bytes of stereo is 2048 shorts, which
        // is 1024 frames.
        int frames = shortInput.remaining() / stretcher.channelCount;
        stretcher.inputBuffer = stretcher.ensureSpaceForAdditionalFrames(stretcher.inputBuffer, stretcher.inputFrameCount, frames);
        // The copy lands right after the frames already buffered, at offset inputFrameCount times
        // channelCount shorts.
        shortInput.get(stretcher.inputBuffer, stretcher.inputFrameCount * stretcher.channelCount, (frames * stretcher.channelCount * 2) / 2);
        stretcher.inputFrameCount += frames;
        stretcher.processStreamInput();

        // The short view keeps its own position, so the byte buffer is advanced by hand to mark
        // the input as consumed.
        input.position(input.position() + inputSize);
    }

    @Override
    public void queueEndOfStream() {
        TimeStretcher stretcher = this.stretcher;
        if (stretcher != null) {
            // Expected total output: current output plus pending input divided by speed/pitch,
            // plus pitch frames, all divided by pitch times rate and rounded by adding 0.5. With
            // speed 2, pitch 1, rate 1, 1000 pending frames and no pitch frames, this gives 500
            // frames.
            int finalFrameCount = stretcher.outputFrameCount + (int) (0.5f + ((float) stretcher.inputFrameCount / (stretcher.speed / stretcher.pitch) + (float) stretcher.pitchFrameCount) / (stretcher.pitch * stretcher.rate));

            stretcher.inputBuffer = stretcher.ensureSpaceForAdditionalFrames(stretcher.inputBuffer, stretcher.inputFrameCount, stretcher.maxRequiredFrameCount * 2 + stretcher.inputFrameCount);

            // Pad the input with silence so the remaining samples get processed
            for (int i = 0; i < stretcher.maxRequiredFrameCount * 2 * stretcher.channelCount; i++) {
                stretcher.inputBuffer[(stretcher.inputFrameCount * stretcher.channelCount) + i] = 0;
            }
            // The silent frames are counted as input so processStreamInput can flush the last real
            // samples through.
            stretcher.inputFrameCount += stretcher.maxRequiredFrameCount * 2;
            stretcher.processStreamInput();

            // Padding can produce more frames than expected, so output is cut to finalFrameCount,
            // and the input counters are then cleared.
            if (stretcher.outputFrameCount > finalFrameCount) {
                stretcher.outputFrameCount = finalFrameCount;
            }
            stretcher.inputFrameCount = 0;
            stretcher.remainingInputToCopyFrameCount = 0;
            stretcher.pitchFrameCount = 0;
        }
        // Also set when there is no stretcher, so isEnded reports true at once in that case.
        inputEnded = true;
    }

    @Override
    public void flush() {
        // When inactive, the stretcher is left untouched and only the output and counters below
        // are reset.
        if (isActive()) {
            pendingInputFormat = inputFormat;
            pendingOutputFormat = outputFormat;

            // After a configure, a new stretcher is built with the current speed, pitch and rates.
            // Otherwise the existing one is kept with every position zeroed, so buffered samples
            // are discarded.
            if (pendingFlush) {
                stretcher = new TimeStretcher(
                        inputFormat.sampleRate,
                        inputFormat.channelCount,
                        speed,
                        pitch,
                        outputFormat.sampleRate,
                        0
                );
            } else if (stretcher != null) {
                stretcher.inputFrameCount = 0;
                stretcher.outputFrameCount = 0;
                stretcher.pitchFrameCount = 0;
                stretcher.oldRatePosition = 0;
                stretcher.newRatePosition = 0;
                stretcher.remainingInputToCopyFrameCount = 0;
                stretcher.prevPeriod = 0;
                stretcher.prevMinDiff = 0;
                stretcher.minDiff = 0;
                stretcher.maxDiff = 0;
            }
        }

        outputBuffer = PcmProcessor.EMPTY_BUFFER;
        inputBytes = 0;
        outputBytes = 0;
        inputEnded = false;
    }

    @Override
    public ByteBuffer getOutput() {
        TimeStretcher stretcher = this.stretcher;
        if (stretcher != null) {
            int frameCount = stretcher.outputFrameCount;
            // Two bytes per 16-bit sample; for example, 100 stereo frames need 400 bytes.
            int sampleOutputSize = frameCount * stretcher.channelCount * 2;
            if (sampleOutputSize > 0) {
                // The buffer is reallocated only when too small. It uses native byte order so its
                // short view matches the stretcher's samples.
                if (inputBuffer.capacity() < sampleOutputSize) {
                    inputBuffer = ByteBuffer.allocateDirect(sampleOutputSize).order(ByteOrder.nativeOrder());
                    shortOutputBuffer = inputBuffer.asShortBuffer();
                } else {
                    inputBuffer.clear();
                    shortOutputBuffer.clear();
                }

                ShortBuffer sb = shortOutputBuffer;
                // Bounded by the room in the buffer. Any frames left over are shifted to the front
                // of the stretcher's output array for the next call.
                final int framesToRead = Math.min(sb.remaining() / stretcher.channelCount, stretcher.outputFrameCount);
                sb.put(stretcher.outputBuffer, 0, framesToRead * stretcher.channelCount);

                stretcher.outputFrameCount -= framesToRead;
                System.arraycopy(
                        stretcher.outputBuffer,
                        framesToRead * stretcher.channelCount,
                        stretcher.outputBuffer,
                        0,
                        stretcher.outputFrameCount * stretcher.channelCount
                );

                // The limit marks only this chunk as readable.
                outputBytes += sampleOutputSize;
                inputBuffer.limit(sampleOutputSize);
                outputBuffer = inputBuffer;
            }
        }
        // Each pending buffer is handed out once and replaced by the empty buffer, so a repeat
        // call with no new output returns empty.
        ByteBuffer out = outputBuffer;
        outputBuffer = PcmProcessor.EMPTY_BUFFER;
        return out;
    }

    @Override
    public boolean isEnded() {
        if (inputEnded) {
            TimeStretcher stretcher = this.stretcher;
            // Ended only once end of stream is queued and no processed frames are left to drain.
            return stretcher == null || stretcher.outputFrameCount * stretcher.channelCount * 2 == 0;
        }
        return false;
    }

    @Override
    public void reset() {
        speed = 1f;
        pitch = 1f;
        inputFormat = PcmFormat.NOT_SET;
        outputFormat = PcmFormat.NOT_SET;
        pendingInputFormat = PcmFormat.NOT_SET;
        pendingOutputFormat = PcmFormat.NOT_SET;
        inputBuffer = PcmProcessor.EMPTY_BUFFER;
        shortOutputBuffer = inputBuffer.asShortBuffer();
        outputBuffer = PcmProcessor.EMPTY_BUFFER;
        pendingOutputSampleRate = -1;
        pendingFlush = false;
        stretcher = null;
        inputBytes = 0;
        outputBytes = 0;
        inputEnded = false;
    }
}
