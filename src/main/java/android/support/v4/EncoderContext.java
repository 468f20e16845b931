/*
 * Holds the mutable state shared by encoders: the message, the read position, the codewords
 * written so far as chars, and the current mode.
 */
package android.support.v4;

final class EncoderContext {

  private final String msg;
  int pos;
  final StringBuilder codewords = new StringBuilder();
  /** The mode that encoding switched to; 0 (ASCII) at first. */
  int mode;

  EncoderContext(String msg) {
    this.msg = msg;
  }

  String getMessage() {
    return msg;
  }

  char getCurrentChar() {
    return msg.charAt(pos);
  }

  void writeChar(char codeword) {
    codewords.append(codeword);
  }

  void setMode(int mode) {
    this.mode = mode;
  }
}
