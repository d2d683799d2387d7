/*
 * Stand-in for the bundled media library's player (its engine, media items, timeline and the parts
 * that the player screen's onCreate, playEpisode and onDestroy touch). No decoding or rendering: it
 * keeps the queue of sources, the state, play/pause, a position that advances with the clock while
 * playing, and the duration it reads from the media it is given (the #EXTINF sum of an HLS playlist,
 * the mvhd box of an MP4).
 */
package unnamed

import android.content.Context
import android.media.AudioTrack
import android.media.Spatializer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Pair
import android.view.Surface
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.function.Supplier

const val TIME_UNSET = -9223372036854775807L

object PlayerUtil {
    @JvmField val sdkInt = Build.VERSION.SDK_INT
    @JvmField val deviceDescription = "${Build.DEVICE}, ${Build.MODEL}, ${Build.MANUFACTURER}, ${Build.VERSION.SDK_INT}"
    /**
     * Only TIME_UNSET passes through unscaled here; Media3's Util.msToUs and usToMs also leave
     * C.TIME_END_OF_SOURCE unscaled, so in this stub that value is multiplied or divided like any
     * other.
     */
    @JvmStatic fun msToUs(ms: Long) = if (ms == TIME_UNSET) ms else ms * 1000
    @JvmStatic fun usToMs(us: Long) = if (us == TIME_UNSET) us else us / 1000
}

object LibraryRegistry {
    val registeredModules = linkedSetOf("media3.common", "media3.exoplayer")
}

// ---- media items --------------------------------------------------------------------------

class ClippingSettingsBuilder
class ClippingSettings(val builder: ClippingSettingsBuilder)
class LiveSettingsBuilder
class LiveSettings(val builder: LiveSettingsBuilder)
class DrmSettingsBuilder
class RequestInfo { companion object { @JvmField val EMPTY = RequestInfo() } }
class ItemMetadata { companion object { @JvmField val EMPTY = ItemMetadata() } }
class ImmutableItems : ArrayList<Any>() { companion object { @JvmField val EMPTY = ImmutableItems() } }
class SubtitleCues(val cues: List<Any>) { companion object { @JvmField val EMPTY = SubtitleCues(ImmutableItems.EMPTY) } }

/** Where an item's media is: its uri and MIME type (null: told from the content). */
class LocalSettings(val uri: Uri, val mimeType: String?, val drm: Any?, val streamKeys: List<Any>,
    val subtitles: ImmutableItems, val imageDurationMs: Long)

class PlayableItem(val mediaId: String, val clipping: ClippingSettings, val local: LocalSettings?,
    val live: LiveSettings, val metadata: ItemMetadata, val request: RequestInfo)

// ---- data sources and extractors ----------------------------------------------------------

/** HTTP(S) reads with the configured agent and timeouts; redirects between http and https when allowed. */
class HttpSourceFactory(flags: Int) {
    var userAgent: String? = null
    var allowCrossProtocolRedirects = false
    var connectTimeoutMs = 8_000
    var readTimeoutMs = 8_000

    fun open(url: String): InputStream {
        var target = URL(url)
        repeat(6) {
            val conn = target.openConnection() as HttpURLConnection
            conn.connectTimeout = connectTimeoutMs
            conn.readTimeout = readTimeoutMs
            userAgent?.let { conn.setRequestProperty("User-Agent", it) }
            conn.instanceFollowRedirects = true
            val code = conn.responseCode
            val location = conn.getHeaderField("Location")
            if (code in 300..308 && location != null) {
                val next = URL(target, location)
                if (next.protocol != target.protocol && !allowCrossProtocolRedirects) throw IOException("Cross-protocol redirect")
                target = next
                return@repeat
            }
            // Any code under 400 that is not followed as a redirect, such as a 3xx without
            // Location, is returned as content here; the library's HTTP source treats only 2xx as
            // success and throws InvalidResponseCodeException for the rest.
            if (code >= 400) throw IOException("Response code: $code")
            return conn.inputStream
        }
        throw IOException("Too many redirects")
    }
}

/** Opens an item's uri: files and content through the context, http(s) through the HTTP factory. */
class ContextDataSourceFactory(val context: Context, val http: HttpSourceFactory) {
    fun open(uri: Uri): InputStream = when (uri.scheme) {
        "http", "https" -> http.open(uri.toString())
        "content", "android.resource" -> context.contentResolver.openInputStream(uri) ?: throw IOException("No content: $uri")
        else -> FileInputStream(uri.path ?: uri.toString())
    }
}

/** Reads a media's duration: an HLS playlist's #EXTINF sum (first variant of a master playlist), an MP4's mvhd. */
class DefaultExtractors {
    fun durationMs(source: ContextDataSourceFactory, uri: Uri): Long {
        val data = source.open(uri).use { it.readBytes() }
        val text = String(data, Charsets.ISO_8859_1)
        if (text.startsWith("#EXTM3U")) {
            val lines = text.lines().map { it.trim() }
            val variant = lines.indexOfFirst { it.startsWith("#EXT-X-STREAM-INF") }
            if (variant >= 0) {
                val next = lines.drop(variant + 1).first { it.isNotEmpty() && !it.startsWith("#") }
                return durationMs(source, Uri.parse(URL(URL(uri.toString()), next).toString()))
            }
            val seconds = lines.filter { it.startsWith("#EXTINF:") }.sumOf { it.substring(8).substringBefore(',').toDouble() }
            if (lines.none { it.startsWith("#EXTINF:") }) throw IOException("Playlist without segments")
            return (seconds * 1000).toLong()
        }
        val box = text.indexOf("mvhd")
        if (box < 4 || box + 24 > data.size) throw IOException("Unrecognized media: $uri")
        fun u32(at: Int) = (0..3).fold(0L) { acc, i -> acc shl 8 or (data[at + i].toLong() and 0xff) }
        val version = data[box + 4].toInt()
        val timescale = u32(box + if (version == 1) 24 else 16)
        val duration = if (version == 1) u32(box + 28) shl 32 or u32(box + 32) else u32(box + 20)
        return duration * 1000 / timescale
    }
}

/** One queued source: the item and, once loaded, its duration. */
class MediaSource(val item: PlayableItem, val dataSource: ContextDataSourceFactory, val extractors: DefaultExtractors) {
    val uid = Any()
    var durationMs = TIME_UNSET

    fun load(): MediaSource {
        val uri = item.local?.uri ?: throw IOException("Item without uri")
        durationMs = extractors.durationMs(dataSource, uri)
        return this
    }
}

class SourceFactory(val dataSource: ContextDataSourceFactory, val extractors: DefaultExtractors) {
    fun createMediaSource(item: PlayableItem) = MediaSource(item, dataSource, extractors)
}

/** The builder's merged suppliers: 1 the media source factory, 2 whether the engine has released. */
class IndexedSupplier(val target: Any, val id: Int) : Supplier<Any> {
    override fun get(): Any = when (id) {
        1 -> target
        2 -> (target as PlaybackEngine).released
        else -> throw IllegalStateException("IndexedSupplier $id")
    }
}

class PlayerBuilder(val context: Context) {
    var mediaSourceFactorySupplier: IndexedSupplier? = null
    var seekBackIncrementMs = 5_000L
    var seekForwardIncrementMs = 15_000L
    var built = false
}

// ---- timeline -----------------------------------------------------------------------------

class TimelineWindow {
    var uid: Any? = null
    var defaultPositionUs = 0L
}

class TimelinePeriod

class PeriodId(val periodUid: Any?)

/** The queue as a timeline: one window (and period) per source. */
class SourceListTimeline(holders: List<MediaSource>, val shuffleOrder: Any?) {
    val sources = holders.toList()

    fun isEmpty() = sources.isEmpty()
    fun windowCount() = sources.size
    fun indexOfPeriod(uid: Any?) = sources.indexOfFirst { it.uid === uid }
    fun periodPositionOf(window: TimelineWindow, period: TimelinePeriod, windowIndex: Int, positionUs: Long): Pair<Any?, Long> =
        Pair(sources[windowIndex].uid, if (positionUs == TIME_UNSET) window.defaultPositionUs else positionUs)
    fun fillWindow(index: Int, window: TimelineWindow, offsetUs: Long): TimelineWindow {
        window.uid = sources[index].uid
        window.defaultPositionUs = offsetUs
        return window
    }
}

/** The player's state at one moment; positionUs is the position at updatedAt (elapsed realtime). */
data class PlaybackSnapshot(val timeline: SourceListTimeline, val periodId: PeriodId, val state: Int, val positionUs: Long,
    val sleeping: Boolean = false, val updatedAt: Long = SystemClock.elapsedRealtime()) {
    var bufferedPositionUs = positionUs
    var totalBufferedDurationUs = 0L

    fun withState(state: Int) = copy(state = state)
    fun withEstimatedPosition() = copy(sleeping = false)
    fun withLoadingPeriod(periodId: PeriodId) = copy(periodId = periodId)
}

// ---- engine and its parts ----------------------------------------------------------------

class HandlerWrapper(val handler: Handler) {
    fun sendEmpty(what: Int) = handler.sendEmptyMessage(what)
}

class MessageHolder {
    var message: Message? = null
    fun send() { message?.sendToTarget(); message = null }
}

object MessageHandler {
    @JvmStatic fun obtainMessageHolder() = MessageHolder()
}

/** The playback thread. Message 7 releases it; removal messages (20) need no work in this stand-in. */
class PlaybackEngine {
    val playbackLooper: Looper = HandlerThread("Playback").apply { start() }.looper
    val releaseTimeoutMs = 500L
    @Volatile var released = false
    val handler = HandlerWrapper(Handler(playbackLooper) { msg ->
        if (msg.what == 7) {
            synchronized(this) { released = true; (this as Object).notifyAll() }
            playbackLooper.quitSafely()
        }
        true
    })

    /** Waits on this engine's lock until the condition holds or the timeout passes. */
    fun waitUntil(condition: Supplier<Any>, timeoutMs: Long) {
        val end = SystemClock.uptimeMillis() + timeoutMs
        var left = timeoutMs
        // An interrupt ends this wait with InterruptedException; the library's playback thread
        // waits uninterruptibly and restores the interrupt flag afterwards.
        while (condition.get() != true && left > 0) {
            (this as Object).wait(left)
            left = end - SystemClock.uptimeMillis()
        }
    }

    companion object {
        /** The first period after periodUid in the old timeline that the new one still holds, as an index there. */
        @JvmStatic
        fun findNextPeriodIndex(window: TimelineWindow, period: TimelinePeriod, repeatMode: Int, shuffleEnabled: Boolean,
            periodUid: Any?, oldTimeline: SourceListTimeline, timeline: SourceListTimeline): Int {
            // Repeat mode and shuffle are ignored, so the walk follows plain window order and
            // stops at the last window; the library asks the old timeline for each next period
            // under the player's repeat and shuffle modes.
            for (i in oldTimeline.indexOfPeriod(periodUid) + 1 until oldTimeline.windowCount()) {
                val index = timeline.indexOfPeriod(oldTimeline.sources[i].uid)
                if (index != -1) return index
            }
            return -1
        }
    }
}

class AnalyticsCollector {
    val handler = Handler(Looper.getMainLooper())
    var released = false
    fun release() { released = true }
}

class BandwidthListenerEntry(val listener: Any) {
    var released = false
}

class EventDispatcher {
    val listeners: List<BandwidthListenerEntry> = CopyOnWriteArrayList()
}

class DefaultBandwidthEstimator {
    val eventDispatcher = EventDispatcher()
}

class SpatializerListener : Spatializer.OnSpatializerStateChangedListener {
    override fun onSpatializerEnabledChanged(spatializer: Spatializer, enabled: Boolean) {}
    override fun onSpatializerAvailableChanged(spatializer: Spatializer, available: Boolean) {}
}

class SpatializerHelper {
    var spatializer: Any? = null
    var handler: Any? = null
    var listener: Any? = null
}

class TrackSelectorImpl {
    val lock = Any()
    var spatializerHelper: SpatializerHelper? = null
    var listener: Any? = null
    var bandwidthMeter: Any? = null
}

class AudioFocusManager {
    var callback: Any? = null
    var state = 0
    fun abandonFocus() { state = 0 }
    fun setFocusState(state: Int) { this.state = state }
    fun updateFocus(state: Int, playWhenReady: Boolean): Int { this.state = state; return if (playWhenReady) 1 else -1 }
}

class NoisyReceiver {
    var enabled = true
    fun disable() { enabled = false }
}

/** Player event 10 (error): the release did not finish in time. */
class TimeoutErrorEvent(val operation: Int) : RuntimeException("Player release timed out.")

/** Listeners of the player, called on the main thread with (event, payload): 4 state, 10 error. */
class ListenerSet {
    val listeners = CopyOnWriteArraySet<PlayerEventListener>()
    var released = false
    fun add(listener: PlayerEventListener) = listeners.add(listener)
    /**
     * Events reach the listeners at once on the calling thread; the library's ListenerSet queues
     * them and delivers them on its looper when flushed.
     */
    fun send(event: Int, payload: Any?) { if (!released) for (l in listeners) l.onEvent(event, payload) }
    fun release() { released = true; listeners.clear() }
}

// ---- the player ---------------------------------------------------------------------------

/**
 * States as the library numbers them: 1 idle, 2 buffering, 3 ready, 4 ended. The position advances
 * with the clock (times the speed) while ready and playWhenReady, up to the duration, then ends.
 */
class PlayerCore(builder: PlayerBuilder) {
    val sourceFactory = builder.mediaSourceFactorySupplier!!.get() as SourceFactory
    val seekBackIncrementMs = builder.seekBackIncrementMs
    val seekForwardIncrementMs = builder.seekForwardIncrementMs
    val listeners = ListenerSet()
    val appHandler = HandlerWrapper(Handler(Looper.getMainLooper()))
    val engine = PlaybackEngine()
    val analytics = AnalyticsCollector()
    val bandwidthMeter: Any = DefaultBandwidthEstimator().also {
        (it.eventDispatcher.listeners as MutableList<BandwidthListenerEntry>).add(BandwidthListenerEntry(analytics))
    }
    val trackSelector: Any = TrackSelectorImpl().also { it.bandwidthMeter = bandwidthMeter }
    val audioFocus = AudioFocusManager()
    val noisyReceiver = NoisyReceiver()
    var sessionAudioTrack: AudioTrack? = null
    var ownedSurface: Surface? = null
    var cues = SubtitleCues.EMPTY
    val sourceHolders = ArrayList<MediaSource>()
    val shuffleOrder: Any? = null
    val scratchWindow: Any = TimelineWindow()
    val period = TimelinePeriod()
    val repeatMode = 0
    val shuffleEnabled = false
    var pendingAcks = 0
    var snapshot = PlaybackSnapshot(SourceListTimeline(sourceHolders, shuffleOrder), PeriodId(null), 1, 0L)
    var playbackSpeed = 1f
    private var playing = false

    fun verifyThread() {
        // Only the main looper passes; the library's player checks against the looper it was built
        // with. seekTo, seekBack, seekForward, setSpeed and getCurrentPosition skip this check
        // here, unlike the library's public methods.
        if (Looper.myLooper() != Looper.getMainLooper()) throw IllegalStateException("Player is accessed on the wrong thread")
    }

    fun isPlayWhenReady() = playing

    fun setPlayWhenReady(play: Boolean) {
        verifyThread()
        seekTo(currentPosition())
        playing = play
    }

    fun setItem(item: PlayableItem) = setSource(sourceFactory.createMediaSource(item))

    fun setSource(source: MediaSource) {
        verifyThread()
        sourceHolders.clear()
        sourceHolders.add(source)
        snapshot = PlaybackSnapshot(SourceListTimeline(sourceHolders, shuffleOrder), PeriodId(source.uid), 1, 0L)
    }

    /** Loads the current source when not yet loaded; ready, or an error event (10) when it cannot be read. */
    fun prepare() {
        verifyThread()
        val source = sourceHolders.firstOrNull { it.uid === snapshot.periodId.periodUid } ?: return
        if (source.durationMs == TIME_UNSET) {
            try {
                // The source is read whole on the calling thread, and the state goes straight from
                // 1 to 3; the library prepares on its playback thread and passes through buffering
                // (2) first.
                source.load()
            } catch (e: Exception) {
                updateSnapshot(snapshot.withState(1), 0, false, 4, snapshot.positionUs, -1, false)
                listeners.send(10, e)
                return
            }
        }
        updateSnapshot(snapshot.withState(3), 0, false, 4, snapshot.positionUs, -1, false)
    }

    fun stopWithError(error: Exception?) {
        verifyThread()
        val position = PlayerUtil.msToUs(currentPosition())
        // The error argument is ignored; the library's stop with an error also records that error
        // and reports it to listeners.
        updateSnapshot(snapshot.copy(positionUs = position).withState(1), 0, false, 4, position, -1, false)
    }

    fun duration(): Long = sourceHolders.firstOrNull { it.uid === snapshot.periodId.periodUid }?.durationMs ?: TIME_UNSET

    fun currentPosition(): Long {
        val s = snapshot
        var ms = PlayerUtil.usToMs(s.positionUs)
        if (s.state == 3 && playing) ms += ((SystemClock.elapsedRealtime() - s.updatedAt) * playbackSpeed).toLong()
        val duration = duration()
        if (duration > 0 && ms >= duration) {
            // Reading the position is what moves the state to ended (4) here; in the library
            // getCurrentPosition changes no state, and the playback thread ends playback.
            if (s.state == 3) updateSnapshot(s.copy(positionUs = duration * 1000).withState(4), 0, false, 4, duration * 1000, -1, false)
            return duration
        }
        return ms
    }

    fun getCurrentPosition() = currentPosition()

    fun seekTo(positionMs: Long) {
        val duration = duration()
        val ms = if (duration > 0) positionMs.coerceIn(0L, duration) else positionMs.coerceAtLeast(0L)
        // A seek only moves the position; the library's seek also goes to the playback thread and
        // reports a position discontinuity.
        snapshot = snapshot.copy(positionUs = ms * 1000, updatedAt = SystemClock.elapsedRealtime())
    }

    fun seekBack() = seekTo(currentPosition() - seekBackIncrementMs)
    fun seekForward() = seekTo(currentPosition() + seekForwardIncrementMs)

    fun restorePosition(currentPositionMs: Long, positionMs: Long, resetState: Boolean) = seekTo(positionMs)

    fun setSpeed(speed: Float) {
        seekTo(currentPosition())
        playbackSpeed = speed
    }

    fun windowIndexOf(snapshot: PlaybackSnapshot) = snapshot.timeline.indexOfPeriod(snapshot.periodId.periodUid).coerceAtLeast(0)
    fun contentPositionOf(snapshot: PlaybackSnapshot) = if (snapshot === this.snapshot) currentPosition() else PlayerUtil.usToMs(snapshot.positionUs)
    fun positionUsOf(snapshot: PlaybackSnapshot) = if (snapshot.timeline.isEmpty()) 0L else snapshot.positionUs

    fun removeHolders(count: Int) { repeat(count) { sourceHolders.removeAt(0) } }

    fun maskPosition(timeline: SourceListTimeline, windowIndex: Int, positionMs: Long): Pair<Any?, Long> {
        if (timeline.isEmpty() || windowIndex == -1) return Pair(null, if (positionMs == TIME_UNSET) 0L else PlayerUtil.msToUs(positionMs))
        val window = timeline.fillWindow(windowIndex, scratchWindow as TimelineWindow, 0L)
        return Pair(window.uid, if (positionMs == TIME_UNSET) window.defaultPositionUs else PlayerUtil.msToUs(positionMs))
    }

    fun maskTimeline(snapshot: PlaybackSnapshot, timeline: SourceListTimeline, position: Pair<*, *>) =
        snapshot.copy(timeline = timeline, periodId = PeriodId(position.first), positionUs = position.second as Long,
            updatedAt = SystemClock.elapsedRealtime())

    /** Applies a new snapshot and tells the listeners when the state changed (event 4). */
    fun updateSnapshot(result: PlaybackSnapshot, reason: Int, periodChanged: Boolean, discontinuity: Int,
        positionUs: Long, mediaItemIndex: Int, seekProcessed: Boolean) {
        val old = snapshot
        snapshot = result.copy(positionUs = positionUs, updatedAt = SystemClock.elapsedRealtime())
        // Only a state change reaches the listeners; the library uses the other arguments to
        // report timeline, discontinuity, item and seek events.
        if (old.state != result.state) listeners.send(4, result.state)
    }

    fun removeSurfaceCallbacks() { ownedSurface = null }
}
