/*
 * Checks the structure of a serialized message by walking its tag/value pairs and skipping each
 * value by its wire type. No field is decoded; the whole input is copied onto the new message at
 * the end. readVarint and skip share the one-element array pos as a mutable offset.
 */
package unnamed;

import java.io.IOException;

/**
 * Parser of {@link StreamPreferences}: reads the wire format field by field and keeps the fields'
 * bytes on the new message. Malformed input (a bad tag, wire type or length) is rejected.
 */
public final class ParserImpl implements MessageParserType {
  @Override
  public StreamPreferences parseFrom(byte[] data) throws IOException {
    StreamPreferences message =
        (StreamPreferences) StreamPreferences.getDefaultInstance().dynamicMethod(4, null);
    int[] pos = {0};
    while (pos[0] < data.length) {
      long tag = readVarint(data, pos);
      // The field number is the tag shifted right by three, so tag 8 is field 1 with wire type 0.
      if ((tag >>> 3) == 0) {
        throw new IOException("Protocol message contained an invalid tag (zero).");
      }
      // Wire types 0, 1, 2 and 5 are skipped; 3, 4, 6 and 7 fail.
      switch ((int) (tag & 7)) {
        case 0:
          readVarint(data, pos);
          break;
        case 1:
          skip(data, pos, 8);
          break;
        case 2:
          skip(data, pos, readVarint(data, pos));
          break;
        case 5:
          skip(data, pos, 4);
          break;
        default:
          throw new IOException("Protocol message tag had invalid wire type.");
      }
    }
    // A copy, so later changes to the caller's array do not reach the message; empty input yields
    // empty unknownFields.
    message.unknownFields = data.clone();
    return message;
  }

  private static long readVarint(byte[] data, int[] pos) throws IOException {
    long value = 0;
    for (int shift = 0; shift < 64; shift += 7) {
      if (pos[0] >= data.length) {
        throw new IOException("While parsing a protocol message, the input ended unexpectedly.");
      }
      byte b = data[pos[0]++];
      // Seven bits per byte, low group first: 0xAC 0x02 gives 44 + 2 × 128 = 300.
      value |= (long) (b & 0x7f) << shift;
      if ((b & 0x80) == 0) {
        return value;
      }
    }
    throw new IOException("CodedInputStream encountered a malformed varint.");
  }

  private static void skip(byte[] data, int[] pos, long length) throws IOException {
    // A length at or above 2^63 reads as negative; comparing against the remaining bytes also
    // keeps pos from overflowing.
    if (length < 0 || length > data.length - pos[0]) {
      throw new IOException("While parsing a protocol message, the input ended unexpectedly.");
    }
    pos[0] += (int) length;
  }
}
