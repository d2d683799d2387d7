/*
 * Decides, while holding the selector's lock, whether an audio track format may be used when the
 * selector's parameters constrain channel count. A format always passes if the constraint is off,
 * the device is a television, or it has two or fewer channels. The four listed Dolby types also
 * pass when the device has no spatializer support. Any other multichannel format passes only if
 * the platform spatializer is supported, available and enabled, and can spatialize the format with
 * the selector's audio attributes.
 */
package unnamed;

import android.media.Spatializer;

public final class AudioOffloadPredicate implements ObjectPredicate {
    public final AudioTrackSelector owner;

    public AudioOffloadPredicate(AudioTrackSelector owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isAudioOffloadSupported(Object object) {
        AudioTrackSelector selector = this.owner;
        TrackFormat format = (TrackFormat) object;
        // Parameters, device flags, spatializer and audio attributes are all read under one lock,
        // so they stay consistent with each other for this decision.
        synchronized (selector.lock) {
            if (!selector.parameters.constrainAudioChannelCount || selector.isTelevision || format.channelCount <= 2) {
                return true;
            }
            String mimeType = format.sampleMimeType;
            if (mimeType != null) {
                int mimeIndex = -1;
                // Matches on the string's hash first and then confirms with equals, so a hash
                // collision cannot pick the wrong index. Any other MIME type keeps -1 and falls
                // through to the full spatializer check.
                switch (mimeType.hashCode()) {
                    case -2123537834: {
                        if (mimeType.equals("audio/eac3-joc")) {
                            mimeIndex = 2;
                        }
                        break;
                    }
                    case 1504578661: {
                        if (mimeType.equals("audio/eac3")) {
                            mimeIndex = 1;
                        }
                        break;
                    }
                    case 187078296: {
                        if (mimeType.equals("audio/ac3")) {
                            mimeIndex = 0;
                        }
                        break;
                    }
                    case 187078297: {
                        if (mimeType.equals("audio/ac4")) {
                            mimeIndex = 3;
                        }
                        break;
                    }
                }
                // Dolby formats pass when spatialization is not supported on this device
                if (mimeIndex == 0 || mimeIndex == 1 || mimeIndex == 2 || mimeIndex == 3) {
                    if (MediaUtil.sdkInt < 32 || selector.spatializer == null || !selector.spatializer.supported) {
                        return true;
                    }
                }
            }
            // Reached by non-Dolby multichannel formats, and by Dolby ones on devices whose
            // spatializer is supported. For example, a six-channel track with another MIME type on
            // SDK 31 returns false.
            if (MediaUtil.sdkInt < 32 || selector.spatializer == null || !selector.spatializer.supported
                    || !((Spatializer) selector.spatializer.delegate).isAvailable()
                    || !((Spatializer) selector.spatializer.delegate).isEnabled()
                    || !selector.spatializer.canBeSpatialized(format, selector.audioAttributes)) {
                return false;
            }
            return true;
        }
    }
}
