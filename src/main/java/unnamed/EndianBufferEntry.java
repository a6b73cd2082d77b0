package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EndianBufferEntry extends ProgramHeader {
  /**
   * @param index index of program header
   */
  public EndianBufferEntry(ElfReader source, ElfHeader m, long index) throws IOException {
    final ByteBuffer endianBuffer = ByteBuffer.allocate(4);
    endianBuffer.order(m.bigEndian ? ByteOrder.BIG_ENDIAN: ByteOrder.LITTLE_ENDIAN);
    // Each entry sits at a fixed stride from the header table start. For example, offset 52, index
    // 2 and entry size 32 give 116.
    final var actualEntryOffset = m.programHeaderOffset + (index * m.programHeaderEntrySize);
    // Every word is read with the header's byte order, at a fixed byte offset from the entry
    // start.
    offset = source.readWord(endianBuffer, actualEntryOffset);
    virtualAddress = source.readWord(endianBuffer, actualEntryOffset + 4);
    fileSize = source.readWord(endianBuffer, actualEntryOffset + 8);
    memorySize = source.readWord(endianBuffer, actualEntryOffset + 20);
  }
}
