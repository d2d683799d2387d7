/*
 * Plays video in full-screen landscape. onCreate reads title, episode and resume details from the
 * launching intent, builds the player over an HTTP data source, and wires the controller buttons
 * and touch gestures to this activity. With a local URI it plays at once; otherwise showLoading
 * launches ResolveSourcesTask, and a show with a positive mediaId also launches LoadEpisodesTask.
 * showError and tryNextServer call each other, moving serverSlot forward until the last server,
 * and only then show the error box. Watch progress is saved on pause, stop, destroy and episode
 * change, and onDestroy releases the player piece by piece before clearing its reference.
 */
package com.fenvonor.stream.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioManager
import android.media.Spatializer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.GestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvonor.stream.R

import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONArray

import unnamed.ActivityPlayerBinding
import unnamed.BandwidthListenerEntry
import unnamed.BaseActivity
import unnamed.ClickAction
import unnamed.ClippingSettings
import unnamed.ClippingSettingsBuilder
import unnamed.ContextDataSourceFactory
import unnamed.CoroutineUtils
import unnamed.DecorViewHolder
import unnamed.DefaultBandwidthEstimator
import unnamed.DefaultExtractors
import unnamed.DrmSettingsBuilder
import unnamed.EpisodeItem
import unnamed.EpisodeAdapter
import unnamed.EpisodeSelectAction
import unnamed.GestureTouchListener
import unnamed.FavoriteItem
import unnamed.HttpSourceFactory
import unnamed.ImmutableItems
import unnamed.IndexedRunnable
import unnamed.IndexedSupplier
import unnamed.InsetsControllerImpl
import unnamed.InsetsControllerImpl26
import unnamed.ItemMetadata
import unnamed.LibraryRegistry
import unnamed.LiveSettings
import unnamed.LiveSettingsBuilder
import unnamed.LoadEpisodesTask
import unnamed.LoadSeasonTask
import unnamed.LocalSettings
import unnamed.MessageHandler
import unnamed.PlayServerTask
import unnamed.PlayableItem
import unnamed.PlaybackEngine
import unnamed.PlayerBuilder
import unnamed.PlayerCore
import unnamed.PlayerEventListener
import unnamed.PlayerGestureListener
import unnamed.PlayerUtil
import unnamed.RequestInfo
import unnamed.ResolveSourcesTask
import unnamed.Season
import unnamed.ServerList
import unnamed.SourceFactory
import unnamed.SourceListTimeline
import unnamed.SourceResolver
import unnamed.SpatializerListener
import unnamed.SubtitleCues
import kotlin.jvm.internal.Intrinsics
import unnamed.SupportUtils
import unnamed.ViewUtils
import unnamed.TimelineWindow
import unnamed.TimeoutErrorEvent
import unnamed.TrackSelectorImpl
import unnamed.ProgressRepository

/**
 * Marks epIndex as having no episode position; refreshControllerInfo treats any negative index as
 * having no next episode.
 */
private const val DEFAULT_INDEX = -1

/**
 * This activity is handed to each listener, click action and task object built here, and its state
 * lives in the public fields declared below.
 */
class PlayerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Immersive mode is applied here and again each time the window regains focus, in
        // onWindowFocusChanged.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        applyImmersiveMode()

        val view = layoutInflater.inflate(R.layout.activity_player, null, false)
        // Looks up a view by id in the inflated root and throws a NullPointerException naming the
        // resource, so a layout missing any view below stops onCreate before the binding is built.
        fun <T : View> requireChild(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            val child = ViewUtils.findView(view, id) as T?
            return child ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(id))
            )
        }

        val btnReport        = requireChild<TextView>(R.id.btnReport)
        val btnRetry         = requireChild<TextView>(R.id.btnRetry)
        val btnSwitchServer  = requireChild<TextView>(R.id.btnSwitchServer)
        val epPanel          = requireChild<LinearLayout>(R.id.epPanel)
        val epPanelClose     = requireChild<ImageView>(R.id.epPanelClose)
        val epPanelList      = requireChild<RecyclerView>(R.id.epPanelList)
        val epPanelSeasons   = requireChild<LinearLayout>(R.id.epPanelSeasons)
        val errorBox         = requireChild<LinearLayout>(R.id.errorBox)
        val errorDetail      = requireChild<TextView>(R.id.errorDetail)
        val hudSeek          = requireChild<TextView>(R.id.hud)
        val loadingSpinner   = requireChild<ProgressBar>(R.id.loadingSpin)
        val playerView       = requireChild<PlayerView>(R.id.playerView)

        // The layout root must be a FrameLayout; any other root type throws ClassCastException
        // here.
        val root = view as FrameLayout
        binding = ActivityPlayerBinding(root, btnReport, btnRetry, btnSwitchServer,
            epPanel, epPanelClose, epPanelList, epPanelSeasons,
            errorBox, errorDetail, hudSeek, loadingSpinner, playerView)
        setContentView(root)

        // Missing extras fall back to defaults. mediaId falls back to playableId, so an intent
        // carrying only playableId uses one id for both. Missing strings become empty, except
        // episodeTitle, which stays null.
        playableId     = intent.getIntExtra("playableId", 0)
        isMovie        = intent.getBooleanExtra("isMovie", true)
        mediaId        = intent.getIntExtra("mediaId", playableId)
        mediaTitle     = intent.getStringExtra("title") ?: ""
        posterUrl      = intent.getStringExtra("poster") ?: ""
        backdropUrl    = intent.getStringExtra("backdrop") ?: ""
        seasonNum      = intent.getIntExtra("seasonNum", 0)
        episodeNum     = intent.getIntExtra("episodeNum", 0)
        episodeTitle   = intent.getStringExtra("episodeTitle")
        resumeMs       = intent.getLongExtra("resumeMs", 0L)
        serverSlot     = intent.getIntExtra("serverSlot", 0)
        epIndex        = intent.getIntExtra("epIndex", DEFAULT_INDEX)

        // runCatching wraps the whole parse, so any JSON error, such as an element without an
        // integer id, gives an empty list rather than a partial one. A missing season or num
        // becomes 0, and a missing or empty poster becomes null.
        episodes = run {
            val json = intent.getStringExtra("episodesJson")
            if (json.isNullOrEmpty()) emptyList() else runCatching {
                val arr = JSONArray(json)
                (0 until arr.length()).map { i ->
                    val obj = arr.getJSONObject(i)
                    EpisodeItem(
                        obj.getInt("id"),
                        obj.optInt("season"),
                        obj.optInt("num"),
                        obj.optString("title"),
                        obj.optString("poster").ifEmpty { null },
                        null,
                        obj.getInt("id"),
                    )
                }
            }.getOrElse { emptyList() }
        }
        // When present, localUri skips source resolution entirely; see the branch at the end of
        // onCreate.
        localUri = intent.getStringExtra("localUri")

        // Sets a fixed user-agent string, allows redirects that change protocol (http to https and
        // back), and uses a 20 s connect timeout and a 30 s read timeout.
        val httpFactory = ContextDataSourceFactory(this, HttpSourceFactory(0).also {
            it.userAgent = "Mozilla/5.0 (Linux; Android 13; SM-G991B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36"
            it.allowCrossProtocolRedirects = true
            it.connectTimeoutMs = 20_000
            it.readTimeoutMs = 30_000
        })
        // checkState(!built) comes before each setter, so the builder refuses changes once it is
        // marked built. Setting built = true last marks it used before PlayerCore takes it.
        // Seeking steps 10 000 ms back or forward.
        val player = PlayerCore(PlayerBuilder(this).apply {
            val sourceFactory = SourceFactory(httpFactory, DefaultExtractors())
            SupportUtils.checkState(!built)
            mediaSourceFactorySupplier = IndexedSupplier(sourceFactory, 1)
            SupportUtils.checkState(!built)
            seekBackIncrementMs = 10_000L
            SupportUtils.checkState(!built)
            seekForwardIncrementMs = 10_000L
            SupportUtils.checkState(!built)
            built = true
        })
        binding.playerView.setPlayer(player)
        binding.playerView.setShowRewindButton(true)
        binding.playerView.setShowFastForwardButton(true)
        // The controller hides itself after 3 500 ms without interaction.
        binding.playerView.setControllerShowTimeoutMs(3_500)

        player.listeners.add(PlayerEventListener(this))
        // The player is stored only after its event listener is attached. From here until
        // onDestroy clears it, methods that read player find this instance.
        player.also { this.player = it }

        binding.playerView.apply {
            // Each of these controller views may be missing from the layout, and ?. skips any that
            // are. Each ClickAction gets this activity plus an integer that sets which action it
            // performs.
            findViewById<ImageView>(R.id.pc_back)?.setOnClickListener(ClickAction(this@PlayerActivity, 6))
            findViewById<ImageView>(R.id.pc_speed)?.setOnClickListener(ClickAction(this@PlayerActivity, 7))
            findViewById<ImageView>(R.id.pc_fullscreen)?.setOnClickListener(ClickAction(this@PlayerActivity, 8))
            findViewById<ImageView>(R.id.pc_rew)?.setOnClickListener(ClickAction(this@PlayerActivity, 9))
            findViewById<ImageView>(R.id.pc_ffwd)?.setOnClickListener(ClickAction(this@PlayerActivity, 10))
            findViewById<ImageView>(R.id.pc_next)?.setOnClickListener(ClickAction(this@PlayerActivity, 1))
            findViewById<ImageView>(R.id.pc_eplist)?.setOnClickListener(ClickAction(this@PlayerActivity, 2))
        }

        // Volume and brightness are kept as 0..1 fractions, and -1 means not yet read. Example:
        // stream volume 6 of a maximum of 15 gives 0.4. A window brightness below 0 means the
        // system default, so 0.5 is used instead.
        val audio    = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVol   = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        if (volumeLevel < 0f) volumeLevel = audio.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / maxVol
        if (brightnessLevel < 0f)
            brightnessLevel = window.attributes.screenBrightness.let { if (it < 0f) 0.5f else it }

        // The gesture listener gets the AudioManager and the maximum stream volume. Every touch on
        // the player view goes through this detector.
        val detector = GestureDetector(this, PlayerGestureListener(this, audio, maxVol))
        binding.playerView.setOnTouchListener(GestureTouchListener(detector, 1))

        // Fills the title, the subtitle and the next and episode-list buttons from the intent
        // values just read.
        refreshControllerInfo()

        binding.btnRetry.setOnClickListener(ClickAction(this, 0))
        binding.btnSwitchServer.setOnClickListener(ClickAction(this, 3))
        binding.btnReport.setOnClickListener(ClickAction(this, 4))
        binding.epPanelClose.setOnClickListener(ClickAction(this, 5))

        // A local URI plays at once: the spinner is hidden, and an item with no MIME type and
        // empty request info is set, prepared and started. Otherwise showLoading starts
        // resolution, and a series with a positive mediaId also launches LoadEpisodesTask.
        val localPath = localUri
        if (localPath != null) {
            val current = this.player
            if (current != null) {
                binding.loadingSpin.visibility = View.GONE
                val uri = Uri.parse(localPath)
                val clipping = ClippingSettingsBuilder()
                val live = LiveSettingsBuilder()
                val request = RequestInfo.EMPTY
                val local = if (uri != null) LocalSettings(uri, null, null, Collections.emptyList(),
                    ImmutableItems.EMPTY, -9223372036854775807L) else null
                current.setItem(PlayableItem("", ClippingSettings(clipping), local, LiveSettings(live),
                    ItemMetadata.EMPTY, request))
                current.prepare()
                current.setPlayWhenReady(true)
            }
        } else {
            showLoading()
            if (!isMovie && mediaId > 0) {
                CoroutineUtils.launch(CoroutineUtils.scopeOf(this), null, LoadEpisodesTask(this, null), 3)
            }
        }
    }

    /**
     * Back closes the episode panel first when it is visible; only a press with the panel closed
     * leaves the activity.
     */
    override fun onBackPressed() {
        if (binding.epPanel.visibility == View.VISIBLE) {
            hideEpisodePanel()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Progress is saved first because saveWatchProgress reads position and duration from the
        // player, and player is set to null further down.
        saveWatchProgress()
        ProgressRepository.flushPendingFavorites()
        val current = player
        if (current != null) {
            // Release the player and everything it holds
            val builder = StringBuilder("Release ")
                .append(Integer.toHexString(System.identityHashCode(current))).append(" [AndroidXMedia3/1.4.1] [")
                .append(PlayerUtil.deviceDescription).append("] [")
            // The module list is read while holding the LibraryRegistry class lock before it goes
            // into the release log line.
            val modules = synchronized(LibraryRegistry::class.java) { LibraryRegistry.registeredModules }
            SupportUtils.logInfo(builder.append(modules).append("]").toString())
            // After verifyThread, the release steps run in this order: session audio track (only
            // below API 21), noisy receiver, audio focus, playback engine, listeners, then pending
            // app-handler messages.
            current.verifyThread()
            val sdkInt = PlayerUtil.sdkInt
            if (sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                val track = current.sessionAudioTrack
                if (track != null) {
                    track.release()
                    current.sessionAudioTrack = null
                }
            }
            current.noisyReceiver.disable()
            val focus = current.audioFocus
            // The focus callback is cleared before focus is abandoned and the state reset, so
            // those two calls have no callback left to reach.
            focus.callback = null
            focus.abandonFocus()
            focus.setFocusState(0)
            val engine = current.engine
            // Holding the engine lock, this sends a message to the playback thread and waits up to
            // releaseTimeoutMs on the supplied condition, then reads the released flag. If the
            // engine is already released or its looper thread is dead, release counts as done. A
            // false result means the wait ended without release, and listeners get a
            // TimeoutErrorEvent.
            val released = synchronized(engine) {
                if (!engine.released && engine.playbackLooper.thread.isAlive) {
                    engine.handler.sendEmpty(7)
                    engine.waitUntil(IndexedSupplier(engine, 2), engine.releaseTimeoutMs)
                    engine.released
                } else {
                    true
                }
            }
            if (!released) {
                current.listeners.send(10, TimeoutErrorEvent(2))
            }
            // Listeners are released only after the possible timeout event, so that event can
            // still be delivered.
            current.listeners.release()
            current.appHandler.handler.removeCallbacksAndMessages(null)

            // Drop the analytics listener from the bandwidth meter
            val analytics = current.analytics
            @Suppress("UNCHECKED_CAST")
            val entries = (current.bandwidthMeter as DefaultBandwidthEstimator).eventDispatcher.listeners
                    as CopyOnWriteArrayList<BandwidthListenerEntry>
            // Removing an entry while iterating works because CopyOnWriteArrayList iterators walk
            // a snapshot of the list. Each matching entry is flagged released before it is
            // removed.
            for (entry in entries) {
                if (entry.listener === analytics) {
                    entry.released = true
                    entries.remove(entry)
                }
            }

            // The snapshot is rewritten in steps. A sleeping snapshot first gets its estimated
            // position. Then the state is changed and the loading period is reset to the current
            // period id. Finally the buffered position drops to the current position and the
            // buffered duration to zero.
            val snapshot = current.snapshot
            if (snapshot.sleeping) {
                current.snapshot = snapshot.withEstimatedPosition()
            }
            val stopped = current.snapshot.withState(1)
            current.snapshot = stopped
            val reset = stopped.withLoadingPeriod(stopped.periodId)
            current.snapshot = reset
            reset.bufferedPositionUs = reset.positionUs
            current.snapshot.totalBufferedDurationUs = 0L

            val collector = current.analytics
            val collectorHandler = collector.handler
            // checkNotNull throws if the analytics collector has no handler. Otherwise a runnable
            // for the collector is posted to that handler instead of running here.
            Intrinsics.checkNotNull(collectorHandler)
            collectorHandler.post(IndexedRunnable(collector, 7))

            val selector = current.trackSelector as TrackSelectorImpl
            synchronized(selector.lock) {
                // On API 32 (S_V2) and above, the spatializer listener is unregistered and its
                // handler cleared under the selector lock, but only when both are set. Below that
                // level the block is skipped.
                if (sdkInt >= Build.VERSION_CODES.S_V2) {
                    val helper = selector.spatializerHelper
                    if (helper != null) {
                        val listener = helper.listener as SpatializerListener?
                        if (listener != null && helper.handler as Handler? != null) {
                            (helper.spatializer as Spatializer).removeOnSpatializerStateChangedListener(listener)
                            (helper.handler as Handler).removeCallbacksAndMessages(null)
                            helper.handler = null
                            helper.listener = null
                        }
                    }
                }
            }
            selector.listener = null
            selector.bandwidthMeter = null
            // Surface callbacks are removed before the owned surface is released, and only a
            // surface the player owns is released here.
            current.removeSurfaceCallbacks()
            val surface = current.ownedSurface
            if (surface != null) {
                surface.release()
                current.ownedSurface = null
            }
            current.cues = SubtitleCues.EMPTY
        }
        // player becomes null, so later calls such as saveWatchProgress and getPlaybackProgress
        // return early. The resolver is closed inside runCatching, so an exception from close
        // cannot stop super.onDestroy from running.
        player = null
        resolver?.let { runCatching { it.close() } }
        resolver = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses and progress is saved each time the activity leaves the foreground;
        // onStop saves again and flushes pending favourites.
        player?.setPlayWhenReady(false)
        saveWatchProgress()
    }

    override fun onStop() {
        super.onStop()
        saveWatchProgress()
        ProgressRepository.flushPendingFavorites()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            applyImmersiveMode()
        }
    }

    fun hideEpisodePanel() { binding.epPanel.visibility = View.GONE }

    /**
     * An error first moves to the next server slot when one remains. With 3 servers at slot 1,
     * slot 2 is tried and the message is dropped; at slot 2 the error box shows. tryNextServer
     * calls back here when the slot or list is missing, and with no servers hasMore is false, so
     * that chain ends in the error box.
     */
    fun showError(message: String) {
        val groups = serverGroups?.servers ?: emptyList()
        val hasMore = groups.size > 1 && serverSlot < groups.size - 1
        if (hasMore) {
            serverSlot++
            tryNextServer()
            return
        }
        binding.loadingSpin.visibility = View.GONE
        binding.playerView.apply {
            useController = false
            hideController()
        }
        binding.errorBox.visibility = View.VISIBLE
        binding.errorDetail.text = message
        // The switch-server button appears only when more than one server exists. The controller
        // stays off until showLoading turns it on again.
        binding.btnSwitchServer.visibility = if (groups.size > 1) View.VISIBLE else View.GONE
    }

    /**
     * Plays the server entry at serverSlot. It hides the error box, shows the spinner, closes any
     * previous resolver and launches PlayServerTask with that entry. A missing list or a slot past
     * its end goes to showError instead.
     */
    fun tryNextServer() {
        val group = serverGroups ?: run { showError("sem servidores"); return }
        val nextSources = group.servers.getOrNull(serverSlot) ?: run { showError("sem servidores"); return }
        binding.errorBox.visibility = View.GONE
        binding.loadingSpin.visibility   = View.VISIBLE
        resolver?.let { runCatching { it.close() } }
        resolver = null
        CoroutineUtils.launch(CoroutineUtils.scopeOf(this), null, PlayServerTask(this, nextSources, null), 3)
    }

    fun refreshControllerInfo() {
        val titleView = binding.playerView.findViewById<TextView>(R.id.pc_title)
        titleView?.text = mediaTitle
        val subTv = binding.playerView.findViewById<TextView>(R.id.pc_subtitle)
        if (subTv != null) {
            if (!isMovie && episodeNum > 0) {
                subTv.visibility = View.VISIBLE
                // Example: season 2, episode 5 and a null title give "T2:E5 · ", which trim and
                // trimEnd turn into "T2:E5".
                val label = "T$seasonNum:E$episodeNum \u00b7 ${episodeTitle ?: ""}"
                subTv.text = label.trim().toString().trimEnd('\u00b7', ' ')
            } else {
                subTv.visibility = View.GONE
            }
        }

        binding.playerView.findViewById<ImageView>(R.id.pc_eplist)?.visibility =
            if (!isMovie) View.VISIBLE else View.GONE
        // The next button shows only for a series whose epIndex has at least one episode after it.
        // With 10 episodes, indices 0..8 show it and index 9 hides it.
        val hasNext = !isMovie && epIndex >= 0 && epIndex < episodes.size - 1
        binding.playerView.findViewById<ImageView>(R.id.pc_next)?.visibility =
            if (hasNext) View.VISIBLE else View.GONE
    }

    /**
     * Lets content draw behind the system bars, then picks an insets controller by API level: R
     * and up uses the window's insetsController, O and up InsetsControllerImpl26, and older levels
     * a window-based controller. It then hides the bars and applies the transient bars behaviour.
     */
    fun applyImmersiveMode() {
        SupportUtils.setDecorFitsSystemWindows(window, false)
        val ctrl = DecorViewHolder(window.decorView)
        val windowCompat: InsetsControllerImpl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            InsetsControllerImpl(window.insetsController, ctrl).apply { hostWindow = this@PlayerActivity.window }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) InsetsControllerImpl26(window, ctrl)
            else InsetsControllerImpl(window, ctrl)
        windowCompat.hideSystemBars()
        windowCompat.useTransientBarsBehavior()
    }

    /**
     * Finds the adapter row whose id equals the adapter's currentId and scrolls it to 80 dp below
     * the top of the list; density 2.0 gives 160 px. No adapter, no match or a layout manager that
     * is not linear leaves the list as it is.
     */
    fun scrollToCurrentEpisode() {
        val adapter   = episodeAdapter ?: return
        val targetIdx = adapter.items.indexOfFirst { it.id == adapter.currentId }
        if (targetIdx < 0) return
        val lm = binding.epPanelList.layoutManager as? LinearLayoutManager ?: return
        val offset = (80 * Resources.getSystem().displayMetrics.density).toInt()
        lm.scrollToPositionWithOffset(targetIdx, offset)
    }

    /**
     * Repaints every season chip. The chip at selectedChip gets the selected background and black
     * text, the others the normal background and white text. Every child of the chip row must be a
     * TextView, or the cast throws.
     */
    fun refreshChipStyles() {
        val chipRow = binding.epPanelSeasons
        run {
            var i = 0
            val size = chipRow.childCount
            while (i < size) {
                val chip = binding.epPanelSeasons.getChildAt(i) as TextView
                if (i == selectedChip) {
                    chip.setBackgroundResource(R.drawable.bg_chip_selected)
                    chip.setTextColor(Color.BLACK)
                } else {
                    chip.setBackgroundResource(R.drawable.bg_chip)
                    chip.setTextColor(Color.WHITE)
                }
                i++
            }
        }
    }

    /**
     * Always installs a new vertical layout manager. An index with no Season, which is any index
     * when seasonItems is empty, shows the full episode list at once, passing playableId and the
     * current progress to the adapter. A valid index launches LoadSeasonTask for that season
     * instead.
     */
    fun setupSeasonList(seasonIndex: Int) {
        val lm = LinearLayoutManager(this@PlayerActivity, LinearLayoutManager.VERTICAL, false)
        binding.epPanelList.layoutManager = lm
        val season = seasonItems.getOrNull(seasonIndex)
        if (season == null) {
            currentFiltered = episodes
            episodeAdapter = EpisodeAdapter(episodes, playableId, getPlaybackProgress(), EpisodeSelectAction(this, 0))
            binding.epPanelList.adapter = episodeAdapter
            scrollToCurrentEpisode()
            return
        }
        CoroutineUtils.launch(CoroutineUtils.scopeOf(this@PlayerActivity), null, LoadSeasonTask(this@PlayerActivity, season, null), 3)
    }

    /**
     * An index outside episodes does nothing. Progress is saved while the old ids are still set,
     * and only then are they replaced. The resume position is read under "ep_" plus the episode
     * id. An episode with season 0 keeps the previous seasonNum.
     */
    fun playEpisode(idx: Int) {
        val ep = episodes.getOrNull(idx) ?: return
        saveWatchProgress()
        ProgressRepository.flushPendingFavorites()
        playableId = ep.id
        epIndex = idx
        episodeNum = ep.number
        if (ep.season > 0) seasonNum = ep.season
        episodeTitle = ep.title
        resumeMs   = ProgressRepository.getResumePosition("ep_${ep.id}")
        refreshControllerInfo()
        hideEpisodePanel()
        resolver?.let { runCatching { it.close() } }
        resolver = null

        // Stop playback and clear the subtitles
        val first = player
        if (first != null) {
            first.verifyThread()
            first.audioFocus.updateFocus(1, first.isPlayWhenReady())
            first.stopWithError(null)
            first.cues = SubtitleCues(ImmutableItems.EMPTY)
        }

        // Remove every queued media source
        val current = player
        if (current != null) {
            current.verifyThread()
            val holders = current.sourceHolders
            val size = holders.size
            // min equals size here, so all holders are removed.
            val min = Math.min(Int.MAX_VALUE, size)
            if (size > 0 && min != 0) {
                val snapshot = current.snapshot
                val windowIndex = current.windowIndexOf(snapshot)
                val contentPosition = current.contentPositionOf(snapshot)
                val holderCount = holders.size
                current.pendingAcks++
                current.removeHolders(min)
                val timeline = SourceListTimeline(current.sourceHolders, current.shuffleOrder)
                val oldTimeline = snapshot.timeline
                var position: Pair<*, *>
                // When both timelines have content, the old period keeps its position if it still
                // exists. Otherwise the next period found under the repeat and shuffle settings is
                // used at its default position, or window -1 if none is found. When only the old
                // timeline had content, the window becomes -1; otherwise the old index and
                // position are kept.
                if (!oldTimeline.isEmpty() && !timeline.isEmpty()) {
                    val positionUs = PlayerUtil.msToUs(contentPosition)
                    position = oldTimeline.periodPositionOf(current.scratchWindow as TimelineWindow, current.period,
                        windowIndex, positionUs)
                    val periodUid = position.first
                    if (timeline.indexOfPeriod(periodUid) == -1) {
                        val next = PlaybackEngine.findNextPeriodIndex(current.scratchWindow as TimelineWindow, current.period,
                            current.repeatMode, current.shuffleEnabled, periodUid, oldTimeline, timeline)
                        if (next != -1) {
                            val timelineWindow = current.scratchWindow as TimelineWindow
                            timeline.fillWindow(next, timelineWindow, 0L)
                            position = current.maskPosition(timeline, next, PlayerUtil.usToMs(timelineWindow.defaultPositionUs))
                        } else {
                            position = current.maskPosition(timeline, -1, -9223372036854775807L)
                        }
                    }
                } else {
                    val becameEmpty = !oldTimeline.isEmpty() && timeline.isEmpty()
                    position = current.maskPosition(timeline, if (becameEmpty) -1 else windowIndex,
                        if (becameEmpty) -9223372036854775807L else contentPosition)
                }
                val masked = current.maskTimeline(snapshot, timeline, position)
                val state = masked.state
                // The state is changed to 4 only when it is neither 1 nor 4, every holder was
                // removed, and the old window index is past the end of the new timeline.
                val result = if (state != 1 && state != 4 && min > 0 && min == holderCount &&
                    windowIndex >= masked.timeline.windowCount()) masked.withState(4) else masked
                val shuffle = current.shuffleOrder
                val engineHandler = current.engine.handler
                val message = MessageHandler.obtainMessageHolder()
                // The message carries 0 and min as its two integer arguments and the shuffle order
                // as its object.
                message.message = engineHandler.handler.obtainMessage(20, 0, min, shuffle)
                message.send()
                // The third argument is true when the period uid in the result differs from that
                // of the snapshot before the update.
                current.updateSnapshot(result, 0, result.periodId.periodUid != current.snapshot.periodId.periodUid, 4,
                    current.positionUsOf(result), -1, false)
            }
        }

        binding.loadingSpin.visibility = View.VISIBLE
        binding.playerView.hideController()
        // showLoading then starts resolution for the new playableId.
        showLoading()
    }

    /**
     * Turns back on the controller that showError disabled, hides the error box and launches
     * ResolveSourcesTask. Every call starts a new task.
     */
    fun showLoading() {
        binding.loadingSpin.visibility = View.VISIBLE
        binding.errorBox.visibility  = View.GONE
        binding.playerView.useController = true
        CoroutineUtils.launch(CoroutineUtils.scopeOf(this), null, ResolveSourcesTask(this, null), 3)
    }

    /**
     * Example: position 30 000 ms of 120 000 gives 0.25. A duration of zero or less gives 0, and
     * results are clamped to 0..1.
     */
    fun getPlaybackProgress(): Float {
        val current = player ?: return 0f
        if (current.duration() <= 0L) return 0f
        return (current.currentPosition().toFloat() / current.duration()).coerceIn(0f, 1f)
    }

    /**
     * Skips saving when the duration is zero or less or less than 1 000 ms has played. For a
     * series, a fraction of at least 0.95 marks the episode watched, such as 58 000 of 60 000 ms
     * (about 0.967). A movie is stored with episode id 0.
     */
    fun saveWatchProgress() {
        val current = player ?: return
        val pos      = current.currentPosition()
        val duration = current.duration()
        if (duration <= 0L || pos < 1_000L) return

        val fraction = pos.toFloat() / duration
        if (!isMovie && fraction >= 0.95f) {
            ProgressRepository.INSTANCE.setEpisodeWatched(playableId, mediaId, true)
        }

        val entity = FavoriteItem(mediaId, mediaTitle, posterUrl, backdropUrl, !isMovie,
            if (!isMovie) playableId else 0, seasonNum, episodeNum, episodeTitle, pos, duration,
            System.currentTimeMillis())
        // Load, put and save run under the repository lock, so two saves cannot each write back a
        // map missing the other's entry. The key is also queued for the next favourites flush.
        synchronized(ProgressRepository.INSTANCE) {
            val entries = ProgressRepository.loadProgressMap()
            entries.put(entity.key, ProgressRepository.progressToJson(entity))
            ProgressRepository.saveProgressMap(entries)
            ProgressRepository.pendingFavoriteIds.add(entity.key)
            ProgressRepository.postRefresh()
        }
    }

    /**
     * Handler for the seek HUD timer on the main thread. showSeekIndicator removes all of its
     * callbacks, so anything else posted here is dropped as well.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    lateinit var binding: ActivityPlayerBinding
    var playableId: Int = 0
    var mediaId: Int = 0
    var isMovie: Boolean = true
    var mediaTitle: String = ""
    var posterUrl: String = ""
    var backdropUrl: String = ""
    var seasonNum: Int = 0
    var episodeNum: Int = 0
    var episodeTitle: String? = null
    var serverSlot: Int = 0
    var resumeMs: Long = 0L

    var player: PlayerCore? = null
    var resolver: SourceResolver? = null
    var serverGroups: ServerList? = null
    var localUri: String? = null
    var resumeApplied = false
    /**
     * Index of the highlighted chip in epPanelSeasons, read by refreshChipStyles.
     */
    var selectedChip = 0

    var episodes: List<EpisodeItem> = emptyList()
    var epIndex: Int = DEFAULT_INDEX
    var seasonItems: List<Season> = emptyList()
    /**
     * Episodes listed in the panel; setupSeasonList sets it to the full list when no season
     * applies.
     */
    var currentFiltered: List<EpisodeItem> = emptyList()
    var episodeAdapter: EpisodeAdapter? = null

    /**
     * Fractions from 0 to 1 once read in onCreate; -1 means not yet read.
     */
    var volumeLevel = -1f
    var brightnessLevel = -1f

    companion object {
        @JvmStatic
        fun showSeekIndicator(activity: PlayerActivity, iconRes: Int, pct: Int) {
            val info = activity.binding.hud
            info.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
            info.compoundDrawablePadding = (6 * Resources.getSystem().displayMetrics.density).toInt()
            info.text = "$pct%"
            info.visibility = View.VISIBLE
            val mainHandler = activity.mainHandler
            mainHandler.removeCallbacksAndMessages(null)
            mainHandler.postDelayed(IndexedRunnable(activity, 17), 700L)
        }

        @JvmStatic
        fun buildMediaItem(url: String?, isHls: Boolean): PlayableItem {
            val clipping = ClippingSettingsBuilder()
            DrmSettingsBuilder()
            val live = LiveSettingsBuilder()
            val request = RequestInfo.EMPTY
            val uri = if (url == null) null else Uri.parse(url)
            // HLS when flagged or when the address ends in .m3u8
            val mimeType = if (!isHls && !url!!.endsWith(".m3u8")) null else "application/x-mpegURL"
            val local = if (uri != null) LocalSettings(uri, mimeType, null, Collections.emptyList(),
                ImmutableItems.EMPTY, -9223372036854775807L) else null
            return PlayableItem("", ClippingSettings(clipping), local, LiveSettings(live), ItemMetadata.EMPTY, request)
        }
    }
}
