package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** Records where a section starts and ends in the input and skips over its body. */
public final class BufferedSectionReader extends SectionReaderBase implements SectionReader {

  @Override
  public final void readFrom(ByteSource input, ByteBuffer initialData, long length, SectionParser producer) {
    input.position();
    initialData.remaining();
    initialData.remaining();
    this.source = input;
    this.length = input.position();
    int offset = (int) (length + input.position());
    ((Buffer) input.buffer).position(offset);
    this.end = input.position();
    this.callback = producer;
  }
}
