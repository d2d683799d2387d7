/*
 * Lazy splitter: hasNext finds the next piece with the subclass's delimiterStart and delimiterEnd
 * and caches it in nextValue, and next hands it out. state tracks the cycle: 2 computes on demand,
 * 1 holds a ready piece, 3 is finished, and 4 marks a computation in progress. remainingLimit caps
 * the number of pieces, the last one taking the rest of the input.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class SplittingIterator implements Iterator {
    public String nextValue;
    public int state = 2;
    public int nextSearchIndex = 0;
    public int remainingLimit = Integer.MAX_VALUE;
    public final CharSequence input;

    public SplittingIterator(CharSequence input) {
        this.input = input;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        int currentState = this.state;
        if (currentState == 4) {
            throw new IllegalStateException();
        }
        // Ordinal 0 is state 1, a cached piece, which returns true at once; ordinal 2 is state 3,
        // finished.
        int ordinal = currentState - 1;
        if (currentState == 0) {
            throw null;
        }
        if (ordinal != 0) {
            if (ordinal == 2) {
                return false;
            }
            // Set before searching, so an exception mid-search leaves state 4 and later calls
            // throw IllegalStateException.
            this.state = 4;
            int previousIndex = this.nextSearchIndex;
            String stringToReturn = null;
            while (true) {
                int searchFrom = this.nextSearchIndex;
                // -1 means the previous piece reached the end of input, so iteration finishes.
                if (searchFrom == -1) {
                    this.state = 3;
                    break;
                }
                int start = delimiterStart(searchFrom);
                CharSequence charSequence = this.input;
                int end;
                // No further delimiter: the piece runs to the end of input and the next call
                // finishes.
                if (start == -1) {
                    start = charSequence.length();
                    this.nextSearchIndex = -1;
                    end = -1;
                } else {
                    end = delimiterEnd(start);
                    this.nextSearchIndex = end;
                }
                // An empty match at the piece start would yield empty pieces forever, so the
                // search moves one character forward; a zero-width delimiter at 0 with
                // previousIndex 0 gives end 0, and searching resumes at 1.
                if (end == previousIndex) {
                    int nextIndex = end + 1;
                    this.nextSearchIndex = nextIndex;
                    if (nextIndex > charSequence.length()) {
                        this.nextSearchIndex = -1;
                    }
                } else {
                    if (previousIndex < start) {
                        charSequence.charAt(previousIndex);
                    }
                    if (previousIndex < start) {
                        charSequence.charAt(start - 1);
                    }
                    int limit = this.remainingLimit;
                    // With one piece left in the limit, everything from previousIndex to the end
                    // becomes the final piece.
                    if (limit == 1) {
                        start = charSequence.length();
                        this.nextSearchIndex = -1;
                        if (start > previousIndex) {
                            charSequence.charAt(start - 1);
                        }
                    } else {
                        this.remainingLimit = limit - 1;
                    }
                    // Example: input "a,b" with a one-character comma delimiter gives start 1 and
                    // end 2 on the first call, so the piece is "a" and the search resumes at 2.
                    stringToReturn = charSequence.subSequence(previousIndex, start).toString();
                    break;
                }
            }
            this.nextValue = stringToReturn;
            if (this.state == 3) {
                return false;
            }
            this.state = 1;
        }
        return true;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Back to state 2, so the following hasNext computes a fresh piece.
        this.state = 2;
        String result = this.nextValue;
        this.nextValue = null;
        return result;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the index just past the delimiter that begins at index; this becomes the next search
     * position.
     */
    public abstract int delimiterEnd(int index);

    /**
     * Returns the start of the next delimiter searched from index, or -1 when none is found.
     */
    public abstract int delimiterStart(int index);
}
