/*
 * Encodes message characters for the ASCII encodation step. Each call reads from the context
 * position and takes one of two paths. It either writes codewords and consumes one or two
 * characters, or writes a single latch codeword and switches the context mode without consuming
 * anything. A run of digits is packed two per codeword, and extended characters get a prefix
 * codeword first.
 */
package android.support.v4;

import static android.support.v4.EncodationHelper.*;

final class AsciiEncoder implements Encoder {

  /** 将下一个字节编码为ASCII码*/
  @Override
  public void encode(EncoderContext context) {
    //统计从当前位置起连续的数字个数
    String msg = context.getMessage();
    int len = msg.length();
    int idx = context.pos;
    int numDigits = 0;

    while (idx < len) {
      char ch = msg.charAt(idx);
      if (!EncodationHelper.isDigit(ch)) {
        break;
      }
      numDigits++;
      idx++;
    }
    // Two or more digits ahead means one pair is packed into one codeword. For example, "42"
    // becomes 4*10+2+130 = 172, and pos moves forward by 2.
    if (numDigits >= 2) {
      // 通过直接编码数字来压缩消息。
      char n1 = context.getMessage().charAt(context.pos);
      char n2 = context.getMessage().charAt(context.pos + 1);
      if (!EncodationHelper.isDigit(n1) || !EncodationHelper.isDigit(n2)) {
        throw new IllegalArgumentException("not digits: " + n1 + n2);
      }
      // Subtracting 48 ('0') turns each digit character into its value from 0 to 9.
      n1 -= 48;
      n2 -= 48;
      context.writeChar((char) (n1 * 10 + n2 + 130));
      context.pos += 2;
      return;
    }

    char c = context.getCurrentChar();
    int newMode = EncodationHelper.lookAheadMode(context.getMessage(), context.pos, ASCII);
    // When the look-ahead picks another mode, only the latch codeword is written and pos stays
    // put, so the new mode's encoder starts at this same character.
    if (newMode != ASCII) {
      // 切换到其他编码模式
      switch (newMode) {
        case BASE256:
          context.writeChar('\u00e7');
          context.setMode(BASE256);
          break;
        case C40:
          context.writeChar('\u00e6');
          context.setMode(C40);
          break;
        case X12:
          context.writeChar('\u00ee');
          context.setMode(X12);
          break;
        case TEXT:
          context.writeChar('\u00ef');
          context.setMode(TEXT);
          break;
        case EDIFACT:
          context.writeChar('\u00f0');
          context.setMode(EDIFACT);
          break;
        default:
          // Should not happen as we are already in ASCII mode
          throw new IllegalStateException("Illegal mode: " + newMode);
      }
    } else if (EncodationHelper.isExtendedAscii(c)) {
      // 扩展ASCII字符：先写入235，再写入减去128后的值
      context.writeChar('\u00eb');
      // For example, c = 200 gives 235 followed by 200-128+1 = 73.
      context.writeChar((char) (c - 128 + 1));
      context.pos++;
    } else {
      // Plain characters are written as their value plus one. For example, 'A' (65) is written as
      // 66.
      context.writeChar((char) (c + 1));
      context.pos++;
    }
  }
}
