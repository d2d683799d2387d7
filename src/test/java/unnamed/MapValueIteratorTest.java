/*
 * Checks that MapValueIterator yields a map's values in entry order and that remove deletes the
 * current entry from the map.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

public class MapValueIteratorTest {
    @Test
    public void iteratesValuesAndRemovesThroughTheMap() {
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("a", 1);
        map.put("b", 2);
        Iterator it = new MapValueIterator(map.entrySet().iterator(), 0);
        ArrayList<Object> values = new ArrayList<>();
        while (it.hasNext()) {
            values.add(it.next());
            // remove goes through the entry iterator, so after the loop the map is empty.
            it.remove();
        }
        assertEquals(java.util.Arrays.asList(1, 2), values);
        assertEquals(Collections.emptyMap(), map);
    }
}
