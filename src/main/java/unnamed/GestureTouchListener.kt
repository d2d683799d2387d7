/*
 * Forwards each touch to the detector and returns its result, so a touch the detector does not
 * consume falls through to the view.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/** Hands a view's touches to a gesture detector (kind 1: the player's drags and taps). */
class GestureTouchListener(val detector: GestureDetector, val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent) = detector.onTouchEvent(event)
}
