/*
 * Stand-in for the AndroidX block behind View.descendants: yields the view, then every descendant
 * depth first, to the SequenceIterator that runs it. Resuming it starts the walk, which completes
 * into completion.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

class DescendantsWalker(private val view: View, private val scope: SequenceIterator<Any>) : Continuation<Unit> {
    var completion: Continuation<Unit>? = null

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: kotlin.Result<Unit>) {
        suspend { walk(view) }.startCoroutine(completion!!)
    }

    private suspend fun walk(v: View) {
        scope.yield(v)
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
    }
}
