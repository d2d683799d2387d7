/*
 * Keeps a per-class registry of default message instances and each message's unmapped raw bytes,
 * leaving all message behaviour to dynamicMethod in subclasses.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the bundled message runtime's generated messages: keeps each message type's default
 * instance, and the raw bytes of fields that a parsed message does not map.
 */
public abstract class WrappedResult {
  /**
   * ConcurrentHashMap, so it works across threads and rejects null keys or values; registering a
   * class again replaces its instance, and looking up an unregistered class returns null.
   */
  private static final Map<Class<?>, WrappedResult> defaultInstances = new ConcurrentHashMap<>();

  byte[] unknownFields = new byte[0];

  protected static <T extends WrappedResult> void registerDefaultInstance(Class<T> type, T instance) {
    defaultInstances.put(type, instance);
  }

  public static WrappedResult getDefaultInstance(Class<?> type) {
    return defaultInstances.get(type);
  }

  /** Answers the runtime's requests, numbered 1 to 7 (see {@link Ordinals}). */
  public abstract Object dynamicMethod(int method, WrappedResult arg);
}
