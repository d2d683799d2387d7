/*
 * Tests SplittingIterator through an anonymous subclass. Its delimiterStart finds the next
 * delimiter with indexOf, and its delimiterEnd returns the index just past that delimiter. split()
 * collects every piece the iterator yields.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class SplittingIteratorTest {
    private static List<Object> split(String text, String delimiter, int limit) {
        SplittingIterator it = new SplittingIterator(text) {
            @Override
            public int delimiterStart(int index) {
                return text.indexOf(delimiter, index);
            }

            @Override
            public int delimiterEnd(int index) {
                return index + delimiter.length();
            }
        };
        // Caps the number of pieces; Integer.MAX_VALUE sets no practical cap.
        it.remainingLimit = limit;
        List<Object> pieces = new ArrayList<>();
        it.forEachRemaining(pieces::add);
        return pieces;
    }

    @Test
    public void splitsAtDelimitersWithEmptyPiecesAndLimit() {
        assertEquals(Arrays.asList("a", "b", ""), split("a,b,", ",", Integer.MAX_VALUE));
        assertEquals(Arrays.asList(""), split("", ",", Integer.MAX_VALUE));
        // A limit of 2 gives "a" and then the whole rest, "b,c", unsplit.
        assertEquals(Arrays.asList("a", "b,c"), split("a,b,c", ",", 2));
        // An empty delimiter would give empty pieces forever; the search steps on one character.
        assertEquals(Arrays.asList("a", "b"), split("ab", "", Integer.MAX_VALUE));
    }
}
