/*
 * One-method parser contract; ParserImpl implements it and narrows the return type to
 * StreamPreferences.
 */
package unnamed;

import java.io.IOException;

/** Parses a message of one type from its wire-format bytes. */
public interface MessageParserType {
  WrappedResult parseFrom(byte[] data) throws IOException;
}
