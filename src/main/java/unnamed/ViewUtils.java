/*
 * Static view helpers plus a base for records keyed by number. findView searches below a root view
 * and clamp bounds a float; parseMap turns a JSON object with integer keys into a HashMap, and
 * toMap, which subclasses may override, returns an empty map here.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * View lookup and clamping helpers; as a base class, a record of numbered fields read from and
 * written to a JSON map ({@link #parseMap}, {@link #toMap}).
 */
public class ViewUtils {
    public final int kind;

    public ViewUtils(int kind) {
        this.kind = kind;
    }

    /** Looks up a view with the given id in the root and its descendants, or null. */
    public static View findView(View root, int id) {
        // A root that is not a ViewGroup has no children to search, so it gives null.
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById matches the child itself or one of its descendants; the first child, in
            // index order, with a hit wins.
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) return found;
        }
        return null;
    }

    public static float clamp(float value, float min, float max) {
        // E.g. clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0; with min above max, values
        // below min give min and all others give max.
        return value < min ? min : Math.min(value, max);
    }

    /** Reads a JSON object with numeric keys; null when the text is not such an object. */
    public final HashMap<Integer, Object> parseMap(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            HashMap<Integer, Object> map = new HashMap<>();
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = obj.get(key);
                // Every JSON number becomes a Long, so 2.7 is stored as 2; strings, booleans,
                // nested objects and JSONObject.NULL pass through unchanged.
                map.put(Integer.parseInt(key), value instanceof Number ? Long.valueOf(((Number) value).longValue()) : value);
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public HashMap<Integer, Object> toMap() {
        // A fresh map on each call, so the caller may fill it.
        return new HashMap<>();
    }
}
