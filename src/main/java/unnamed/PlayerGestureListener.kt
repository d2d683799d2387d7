/*
 * Writes each gesture's effect straight into PlayerActivity: player position, window brightness,
 * music volume and HUD. A drag picks its mode on the first scroll and keeps it until the next
 * down, so a drag that drifts does not switch from volume to seek.
 */
package unnamed

import android.media.AudioManager
import android.view.GestureDetector
import android.view.MotionEvent
import com.fenvonor.stream.R
import com.fenvonor.stream.player.PlayerActivity
import kotlin.math.abs

/**
 * Drags on the player: horizontal seeks (a full-width drag is 90 s), vertical on the left half sets
 * the brightness and on the right half the volume (a full-height drag is the whole range), each
 * shown in the HUD as a percentage. A tap toggles the controller.
 */
class PlayerGestureListener(val activity: PlayerActivity, val audio: AudioManager, val maxVol: Int) :
    GestureDetector.SimpleOnGestureListener() {
    /**
     * 0 means undecided, 1 seek, 2 brightness and 3 volume.
     */
    private var mode = 0

    override fun onDown(e: MotionEvent): Boolean {
        mode = 0
        // This true reaches onTouch through the detector, so the view keeps getting the later
        // events of this gesture.
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent) = activity.binding.playerView.performClick()

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val view = activity.binding.playerView
        // A zero size would divide by zero below.
        if (e1 == null || view.width == 0 || view.height == 0) return false
        // Ties go vertical, and an x below half the width picks brightness.
        if (mode == 0) mode = if (abs(distanceX) > abs(distanceY)) 1 else if (e1.x < view.width / 2f) 2 else 3
        when (mode) {
            1 -> {
                val player = activity.player ?: return false
                val duration = player.duration()
                if (duration <= 0L) return false
                // distanceX is the last x minus the new one, so on a 1080 px view a 108 px drag to
                // the right adds 9 000 ms.
                player.seekTo(player.currentPosition() - (distanceX / view.width * 90_000).toLong())
                PlayerActivity.showSeekIndicator(activity, R.drawable.ic_hud_seek, (player.currentPosition() * 100 / duration).toInt())
            }
            2 -> {
                // distanceY is positive when the finger moves up, so 200 px up on a 2000 px view
                // adds 0.1.
                activity.brightnessLevel = (activity.brightnessLevel + distanceY / view.height).coerceIn(0.01f, 1f)
                val attrs = activity.window.attributes
                attrs.screenBrightness = activity.brightnessLevel
                activity.window.attributes = attrs
                PlayerActivity.showSeekIndicator(activity, R.drawable.ic_hud_brightness, (activity.brightnessLevel * 100).toInt())
            }
            else -> {
                activity.volumeLevel = (activity.volumeLevel + distanceY / view.height).coerceIn(0f, 1f)
                // A level of 0.5 with maxVol 15 rounds to 8; flags 0 shows no system volume panel.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(activity.volumeLevel * maxVol), 0)
                PlayerActivity.showSeekIndicator(activity, R.drawable.ic_hud_volume, (activity.volumeLevel * 100).toInt())
            }
        }
        return true
    }
}
