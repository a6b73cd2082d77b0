/*
 * Forwards each fed buffer to the decoder last set; until one is set, buffers are silently
 * dropped.
 */
package unnamed;

public class DelegatingDecoder implements BufferSink {
  private Decoder decoder;

  @Override
  public void feed(DataBuffer buffer) {
    Decoder decoder = this.decoder;
    if (decoder != null) {
      decoder.decode(buffer);
    }
  }

  public void setDecoder(Decoder decoder) {
    this.decoder = decoder;
  }
}
