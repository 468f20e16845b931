/*
 * Implementations work on the shared EncoderContext.
 */
package android.support.v4;

interface Encoder {

  void encode(EncoderContext context);
}
