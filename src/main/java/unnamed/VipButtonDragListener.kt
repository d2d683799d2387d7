/*
 * Makes the VIP button both draggable and tappable. Gesture state lives in the ref holders passed
 * in, so it persists between onTouch calls. DOWN records the finger position and offset, MOVE
 * makes the view follow the finger and marks the gesture as a drag past a 12 px threshold, and UP
 * either handles a tap or clamps the dragged view inside its parent. FloatRef and BoolRef are the
 * mutable holders used for that state.
 */
package unnamed

import android.content.Intent
import android.content.res.Resources
import android.view.MotionEvent
import android.view.View
import com.fenvonor.stream.ui.MainActivity
import com.fenvonor.stream.ui.VipActivity
import kotlin.math.abs

class VipButtonDragListener(
    val downX: FloatRef,
    val downY: FloatRef,
    val offsetX: FloatRef,
    val offsetY: FloatRef,
    val moved: BoolRef,
    val activity: MainActivity
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX.value = event.rawX
                downY.value = event.rawY
                // The offset keeps the grab point under the finger. For example, with view.x 100
                // and rawX 130 the offset is -30, so when the finger reaches 200 the view moves to
                // 170.
                offsetX.value = view.x - event.rawX
                offsetY.value = view.y - event.rawY
                moved.value = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                view.x = event.rawX + offsetX.value
                view.y = event.rawY + offsetY.value
                // A movement of more than 12 px turns the touch into a drag.
                if (abs(event.rawX - downX.value) > 12f || abs(event.rawY - downY.value) > 12f) {
                    moved.value = true
                }
                return true
            }
            // After a drag, each coordinate is clamped to 0 through parent size minus view size.
            // For example, a 1080 px parent and a 200 px view limit x to 0..880.
            MotionEvent.ACTION_UP -> {
                if (!moved.value) {
                    // A tap on the rightmost 40 dp hides the button instead of opening the VIP screen.
                    val inCloseArea = event.x > view.width - (40 * Resources.getSystem().displayMetrics.density).toInt()
                    // event.x is measured from the view's own left edge. For example, at width 300
                    // and density 2.5 the close area starts at 200 px.
                    if (inCloseArea) hideVip(view, activity)
                    else activity.startActivity(Intent(activity, VipActivity::class.java))
                } else {
                    (view.parent as View).let { parent ->
                        view.x = ViewUtils.clamp(
                            view.x, 0f, (parent.width - view.width).toFloat()
                        )
                        view.y = ViewUtils.clamp(
                            view.y, 0f, (parent.height - view.height).toFloat()
                        )
                    }
                }
                return true
            }
        }
        // Any other action, such as CANCEL, is not consumed, and a dragged view is not clamped in
        // that case.
        return false
    }

    private fun hideVip(view: View, activity: MainActivity) {
        view.visibility = View.GONE
        // GONE also removes the button from layout, and the activity flag records that it was
        // hidden.
        activity.vipButtonHidden = true
    }
}

/** A float that a listener keeps across calls. */
class FloatRef {
    @JvmField var value = 0f
}

/** A flag that callbacks share. */
class BoolRef {
    @JvmField var value = false
}
