/*
 * Two modes with fixed stored numbers, 0 and 1, kept apart from their ordinal.
 */
package unnamed;

/** Mode of a stream, stored in its preferences by number. */
public enum StreamMode {
  DEFAULT(0),
  LOW_LATENCY(1);

  public final int number;

  StreamMode(int number) {
    this.number = number;
  }
}
