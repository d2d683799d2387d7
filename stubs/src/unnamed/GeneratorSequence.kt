/* Stand-in for kotlin-stdlib's generateSequence implementation (internal there): values until the generator returns null. */
package unnamed

class GeneratorSequence<T : Any>(val getInitialValue: () -> T?, val getNextValue: (T) -> T?) : Sequence<T> {
    override fun iterator(): Iterator<T> = SequenceIterator(this)
}
