/*
 * Shifts a 1-based method number to a 0-based index, so 4 gives 3.
 */
package unnamed;

/** Maps the message runtime's method numbers (1 to 7) to the switch indexes of dynamicMethod. */
public final class Ordinals {
  private Ordinals() {}

  public static int toIndex(int method) {
    return method - 1;
  }
}
