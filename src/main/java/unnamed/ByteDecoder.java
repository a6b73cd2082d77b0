/*
 * Contract for decoding a DecodeInput into a caller-supplied byte array, returning a DecodeResult.
 */
package unnamed;

public interface ByteDecoder extends Decoder {
    DecodeResult decode(DecodeInput in, byte[] out) throws ProcessingException;
}
