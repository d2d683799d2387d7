package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** An iterator over a sequence builder block: nextStep runs the block up to its next yield. */
fun SequenceIterator(): SequenceIterator<Any> {
    lateinit var iterator: SequenceIterator<Any>
    iterator = SequenceIterator(GeneratorSequence({ iterator.step() }, { iterator.step() }))
    return iterator
}

class SequenceIterator<T : Any>(private val sequence: GeneratorSequence<T>) : Iterator<T>, Continuation<Unit> {
    private var nextValue: T? = null
    var nextStep: Continuation<Unit>? = null
    private var yielded: T? = null

    // -2: nothing computed yet, -1: next value pending, 0: exhausted, 1: value ready
    private var state = -2

    private fun calcNext() {
        // The first call takes the initial value; each later call derives the next one from the
        // previous one.
        this.nextValue = if (this.state == -2) this.sequence.getInitialValue() else this.sequence.getNextValue(this.nextValue!!)
        this.state = if (this.nextValue == null) 0 else 1
    }

    /** Runs the builder block to its next yield; null once the block has ended. */
    internal fun step(): T? {
        val step = nextStep ?: return null
        nextStep = null
        yielded = null
        step.resumeWith(kotlin.Result.success(Unit))
        return yielded
    }

    suspend fun yield(value: T) {
        yielded = value
        suspendCoroutineUninterceptedOrReturn<Unit> { nextStep = it; COROUTINE_SUSPENDED }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    // The block has ended: a failure in it reaches the caller of hasNext or next.
    override fun resumeWith(result: kotlin.Result<Unit>) {
        result.getOrThrow()
    }

    override fun hasNext(): Boolean {
        if (this.state < 0) {
            calcNext()
        }
        return this.state == 1
    }

    /**
     * Calling next() without hasNext() still computes the pending value.
     */
    override fun next(): T {
        if (this.state < 0) {
            calcNext()
        }
        if (this.state == 0) {
            throw NoSuchElementException()
        }
        val t = this.nextValue as T
        this.state = -1
        return t
    }
}
