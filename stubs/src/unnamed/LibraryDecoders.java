package unnamed;

// Stand-ins for an unidentified decoding library's types (only named by DelegatingDecoder and ByteDecoder).

/** A chunk of input handed to a decoder. */
class DataBuffer {
}

/** Receives buffers in turn. */
interface BufferSink {
    void feed(DataBuffer buffer);
}

/** Decodes one buffer. */
interface Decoder {
    void decode(DataBuffer buffer);
}

/** What a decoder read from its input. */
class DecodeInput {
}

/** What a decode produced. */
class DecodeResult {
}

class ProcessingException extends Exception {
}
