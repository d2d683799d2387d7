/*
 * One shared default instance, returned by every getDefaultInstance call.
 */
package unnamed;

/** Info part of {@link StreamPreferences}. */
public final class StreamInfo {
  private static final StreamInfo DEFAULT_INSTANCE = new StreamInfo();

  public static StreamInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
