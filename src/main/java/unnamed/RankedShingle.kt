/*
 * Orders ranked shingles by rank, with the hash breaking ties, and gives a word hash that is
 * String.hashCode.
 */
package unnamed

/** A shingle's hash and text with its rank; the queue head is the lowest rank, then hash. */
data class RankedShingle(val rank: Int, val hash: Long, val text: String) : Comparable<RankedShingle> {
   /**
    * E.g. (rank 1, hash 9) sorts before (2, 3), and (2, 3) before (2, 7).
    */
   override fun compareTo(other: RankedShingle): Int =
      if (rank != other.rank) rank.compareTo(other.rank) else hash.compareTo(other.hash)
}

object TextHash {
   @JvmStatic
   fun hashWord(word: String): Int = word.hashCode()
}
