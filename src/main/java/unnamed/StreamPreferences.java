/*
 * Holds stream preference fields: session data and info, mode, profile, info, extra, settings,
 * status, and a timeout that starts at 1000. A bit mask records which fields were set through the
 * static setters. One shared default instance is registered in the static block and returned by
 * getDefaultInstance. getInfo substitutes StreamInfo's default for null. dynamicMethod answers a
 * runtime that asks, by index, for a new instance, a builder, the default instance, a field table
 * or a lazily built parser.
 */
package unnamed;

public final class StreamPreferences extends WrappedResult {
  public static final int FIELD_7 = 7;
  public static final int FIELD_8 = 8;
  public static final int FIELD_9 = 9;
  public static final int FIELD_10 = 10;
  public static final int FIELD_11 = 11;
  public static final int FIELD_12 = 12;
  public static final int FIELD_13 = 13;
  public static final int FIELD_14 = 14;
  public static final int FIELD_15 = 15;
  public static final int FIELD_16 = 16;
  public static final int FIELD_17 = 17;

  private static volatile MessageParserType PARSER;
  private static final StreamPreferences DEFAULT_INSTANCE = new StreamPreferences();

  private StreamSessionData sessionData;
  private StreamSessionInfo sessionInfo;
  /**
   * Bit 0x1 is set by setMode and bit 0x8 by setInfo.
   */
  private int bitField0;
  private int mode;
  private StreamProfile profile;
  private StreamInfo info;
  private StreamExtra extra;
  private StreamSettings settings;
  private StreamStatus status;
  private int timeoutMs = 1000;
  private UnknownFields tags = UnknownFieldsHolder.EMPTY;
  private UnknownFields tagsCopy = tags;

  static {
    WrappedResult.registerDefaultInstance(StreamPreferences.class, DEFAULT_INSTANCE);
  }

  /**
   * @param value The info to set.
   */
  public static void setInfo(StreamPreferences message, StreamInfo value) {
    message.info = value;
    message.bitField0 |= 0x00000008;
  }

  public static StreamPreferences getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * @param value The mode to set.
   */
  public static void setMode(StreamPreferences message, StreamMode value) {
    // Stores the enum's number, not the enum itself.
    message.mode = value.number;
    message.bitField0 |= 0x00000001;
  }

  /**
   * @return The info.
   */
  public final StreamInfo getInfo() {
    StreamInfo info = this.info;
    // Never returns null.
    return info == null ? StreamInfo.getDefaultInstance() : info;
  }

  // Answers the message runtime's requests, selected by index.
  @Override
  public final Object dynamicMethod(int method, WrappedResult arg) {
    switch (Ordinals.toIndex(method)) {
      case 0:
        // Index 0 returns the byte 1 and index 1 returns null.
        return (byte) 1;
      case 1:
        return null;
      case 2:
        {
          Object[] objects = {"", "", EnumVerifiers.MODE, "", EnumVerifiers.TIMEOUT, "", "", "", StreamTag.class, "", "",
              "", "", "", "", StreamTagCopy.class};
          return new MessageInfoTable(DEFAULT_INSTANCE, "", objects);
        }
      case 3:
        return new StreamPreferences();
      case 4:
        return new StreamPreferencesBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        {
          // Double-checked initialization: the volatile field is read without a lock, then re-read
          // under the class lock, so concurrent first calls store only one ParserImpl.
          MessageParserType p = PARSER;
          if (p == null) {
            synchronized (StreamPreferences.class) {
              p = PARSER;
              if (p == null) {
                p = new ParserImpl();
                PARSER = p;
              }
            }
          }
          return p;
        }
      // Any index other than 0 to 6 throws.
      default:
        throw new UnsupportedOperationException();
    }
  }
}
