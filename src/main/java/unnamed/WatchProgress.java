/*
 * Holds a watch time plus two further values, either built empty with Long values or parsed from a
 * string with Boolean values. toMap turns them back into a map keyed 0, 1 and 2.
 */
package unnamed;

import java.util.HashMap;

public final class WatchProgress extends ViewUtils {

  // 0: built empty, values are Longs; 1: parsed from a string, values are Booleans.
  public final int variant;
  public Long timeMs;
  public Object valUpd;   // Long|Boolean
  public Object marker;   // Long|Boolean

  public WatchProgress () {
    super(26);
    this.variant = 0;
  }
  public WatchProgress (String json) {
    super(26);
    this.variant = 1;
    HashMap<Integer,Object> m = parseMap(json);
    // If parseMap returns null, all three fields stay null.
    if (m != null) {
      timeMs   = (Long)m.get(0);
      valUpd   = (Boolean)m.get(1);
      marker   = (Boolean)m.get(2);
    }
  }

  @Override
  public final HashMap<Integer,Object> toMap () {
    // The variant set by the constructor decides the casts, so values assigned later must match
    // its type.
    switch (variant) {
      case 0: {
        HashMap<Integer,Object> m = new HashMap<>();
        m.put(0, timeMs);   //  (Long)
        m.put(1, (Long)valUpd);
        m.put(2, (Long)marker);
        return m;
      }
      default: {
        HashMap<Integer,Object> m = new HashMap<>();
        m.put(0, timeMs);
        m.put(1, (Boolean)valUpd);
        m.put(2, (Boolean)marker);
        return m;
      }
    }
  }
}
