package unnamed;

import android.content.Context;
import java.util.concurrent.Executor;

/** Stand-in for a class of the ad SDK's generated dependency graph: holds what it is built with. */
public final class MovieTrackManager {
    public final Context context;
    public final Executor executor;
    public final AppModule module;
    public final Closer closer;
    public final MovieTrackList tracks;
    public final PlaybackController controller;
    public final MediaCache mediaCache;

    public MovieTrackManager(Context context, Executor executor, AppModule module, Closer closer, MovieTrackList tracks, PlaybackController controller, MediaCache mediaCache) {
        this.context = context;
        this.executor = executor;
        this.module = module;
        this.closer = closer;
        this.tracks = tracks;
        this.controller = controller;
        this.mediaCache = mediaCache;
    }
}
