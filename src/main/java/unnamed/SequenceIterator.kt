package unnamed

class SequenceIterator<T : Any>(private val sequence: GeneratorSequence<T>) : Iterator<T> {
    private var nextValue: T? = null

    // -2: nothing computed yet, -1: next value pending, 0: exhausted, 1: value ready
    private var state = -2

    private fun calcNext() {
        // The first call takes the initial value; each later call derives the next one from the
        // previous one.
        this.nextValue = if (this.state == -2) this.sequence.getInitialValue() else this.sequence.getNextValue(this.nextValue!!)
        this.state = 1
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
