/*
 * Builds a StreamPreferences by filling one instance obtained from the default instance; each
 * setter writes through the message's static setters and returns the builder for chaining.
 */
package unnamed;

/** Builder of {@link StreamPreferences}, writing through the message's own setters. */
public final class StreamPreferencesBuilder {
  private final StreamPreferences instance;

  public StreamPreferencesBuilder(StreamPreferences defaultInstance) {
    instance = (StreamPreferences) defaultInstance.dynamicMethod(4, null);
  }

  public StreamPreferencesBuilder setMode(StreamMode value) {
    StreamPreferences.setMode(instance, value);
    return this;
  }

  public StreamPreferencesBuilder setInfo(StreamInfo value) {
    StreamPreferences.setInfo(instance, value);
    return this;
  }

  public StreamPreferences build() {
    // The same instance is returned every time, so setters called after build change what was
    // already built.
    return instance;
  }
}
