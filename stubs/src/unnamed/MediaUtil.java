/* Stand-in for the media library's utility class: the platform level, value clamping, audio formats. */
package unnamed;

import android.media.AudioFormat;
import android.os.Build;

public final class MediaUtil {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private MediaUtil() {
    }

    public static long constrain(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static AudioFormat audioFormat(int sampleRate, int channelConfig, int encoding) {
        return new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelConfig)
                .setEncoding(encoding).build();
    }
}
