/* Stand-in for the media library's audio attributes, with their platform AudioAttributes built once. */
package unnamed;

import android.media.AudioAttributes;

public final class PlaybackAttributes {
    public final int contentType;
    public final int flags;
    public final int usage;
    public AudioAttributes audioAttributes;

    public PlaybackAttributes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

    public PlaybackAttributes platform() {
        if (audioAttributes == null) {
            audioAttributes = new AudioAttributes.Builder().setContentType(contentType).setFlags(flags)
                    .setUsage(usage).build();
        }
        return this;
    }
}
