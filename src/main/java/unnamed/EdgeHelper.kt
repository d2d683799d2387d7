/*
 * Static wrappers around framework methods that exist only from certain API levels, so callers
 * choose by version: EdgeHelper for the distance calls from S on, LegacyEdgeHelper for the older
 * onPull, plus layout suppression and attribute type lookup.
 */
package unnamed

import android.content.res.TypedArray
import android.view.ViewGroup
import android.widget.EdgeEffect

/** EdgeEffect's pull distance, from API S on. */
object EdgeHelper {
   @JvmStatic
   fun pullDistance(edgeEffect: EdgeEffect): Float = edgeEffect.distance

   @JvmStatic
   fun onPull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float =
      edgeEffect.onPullDistance(deltaDistance, displacement)
}

object LegacyEdgeHelper {
   /**
    * Returns Unit, as the older onPull reports no consumed amount.
    */
   @JvmStatic
   fun onPull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float) =
      edgeEffect.onPull(deltaDistance, displacement)
}

object ViewGroupHelper {
   /** Suppresses (or resumes) the group's layout passes. */
   @JvmStatic
   fun setFlag(vg: ViewGroup, enabled: Boolean) = vg.suppressLayout(enabled)
}

object TypedArrayHelper {
   @JvmStatic
   fun typeAt(array: TypedArray, index: Int): Int = array.getType(index)
}
