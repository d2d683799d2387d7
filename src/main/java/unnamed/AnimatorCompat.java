/*
 * Static helpers over Animator: one returns its total duration, the other seeks an AnimatorSet to
 * a play time.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * Helpers over {@link android.animation.Animator} / AnimatorSet.
 */
public abstract class AnimatorCompat {
    public static long getTotalDuration(Animator animator) {
        return animator.getTotalDuration();
    }

    /**
     * The cast requires an AnimatorSet; any other Animator subclass throws ClassCastException
     * here.
     */
    public static void setCurrentPlayTime(Animator animator, long playTimeMs) {
        ((AnimatorSet) animator).setCurrentPlayTime(playTimeMs);
    }
}
