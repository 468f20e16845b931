/*
 * Picks a Data Matrix encodation mode by estimating, character by character, how many codewords
 * each of six modes would spend on the message from a given position. The mode constants double as
 * indexes into that cost array, and lookAheadMode depends only on its arguments.
 */
package android.support.v4;

/** Character classes and the encodation look-ahead test of ISO/IEC 16022 for Data Matrix. */
final class EncodationHelper {

  static final int ASCII = 0;
  static final int C40 = 1;
  static final int TEXT = 2;
  static final int X12 = 3;
  static final int EDIFACT = 4;
  static final int BASE256 = 5;

  static boolean isDigit(char ch) {
    return ch >= '0' && ch <= '9';
  }

  static boolean isExtendedAscii(char ch) {
    return ch >= 128 && ch <= 255;
  }

  /** Returns the cheapest mode (0 ASCII, 1 C40, 2 Text, 3 X12, 4 EDIFACT, 5 Base256) for msg from startpos on. */
  static int lookAheadMode(String msg, int startpos, int currentMode) {
    // Starting costs are the latch overhead: from ASCII each other mode costs one codeword (1.25
    // for Base256); from any other mode, ASCII costs 1 and the rest 2.
    double[] counts = currentMode == ASCII
        ? new double[] {0, 1, 1, 1, 1, 1.25} : new double[] {1, 2, 2, 2, 2, 2.25};
    // Staying in the current mode costs nothing.
    counts[currentMode] = 0;
    int charsProcessed = 0;
    while (true) {
      // At the end of the message, costs are rounded up to whole codewords. ASCII wins ties, then
      // Base256, EDIFACT, Text and X12 must each be strictly lowest, and C40 is the fallback.
      if (startpos + charsProcessed == msg.length()) {
        for (int i = 0; i < counts.length; i++) {
          counts[i] = Math.ceil(counts[i]);
        }
        if (isMinimum(counts, ASCII, 0, false)) {
          return ASCII;
        }
        for (int mode : new int[] {BASE256, EDIFACT, TEXT, X12}) {
          if (isMinimum(counts, mode, 0, true)) {
            return mode;
          }
        }
        return C40;
      }

      char c = msg.charAt(startpos + charsProcessed);
      charsProcessed++;
      boolean extended = isExtendedAscii(c);
      boolean common = c == ' ' || isDigit(c);
      // Digits cost half a codeword because they pack in pairs. Any other character first rounds
      // up a pending half, so "1A" costs ceil(0.5) + 1 = 2.
      if (isDigit(c)) {
        counts[ASCII] += 0.5;
      } else {
        counts[ASCII] = Math.ceil(counts[ASCII]) + (extended ? 2 : 1);
      }
      // Three values pack into two codewords, so a basic character costs 2/3, a shifted one twice
      // that, and an extended one four times that.
      counts[C40] += common || (c >= 'A' && c <= 'Z') ? 2.0 / 3 : extended ? 8.0 / 3 : 4.0 / 3;
      counts[TEXT] += common || (c >= 'a' && c <= 'z') ? 2.0 / 3 : extended ? 8.0 / 3 : 4.0 / 3;
      counts[X12] += isX12(c) ? 2.0 / 3 : extended ? 13.0 / 3 : 10.0 / 3;
      counts[EDIFACT] += c >= 32 && c <= 94 ? 3.0 / 4 : extended ? 17.0 / 4 : 13.0 / 4;
      counts[BASE256] += 1;

      // From four characters on, a mode is taken early only when it beats its rivals by a margin
      // of one codeword.
      if (charsProcessed >= 4) {
        if (isMinimum(counts, ASCII, 1, false)) {
          return ASCII;
        }
        double base256 = counts[BASE256] + 1;
        if (base256 <= counts[ASCII] || (base256 < counts[C40] && base256 < counts[TEXT]
            && base256 < counts[X12] && base256 < counts[EDIFACT])) {
          return BASE256;
        }
        for (int mode : new int[] {EDIFACT, TEXT, X12}) {
          if (isMinimum(counts, mode, 1, true)) {
            return mode;
          }
        }
        // C40 needs a one-codeword lead over ASCII, Base256, EDIFACT and Text, but only has to be
        // no worse than X12.
        double c40 = counts[C40] + 1;
        if (c40 < counts[ASCII] && c40 < counts[BASE256] && c40 < counts[EDIFACT] && c40 < counts[TEXT]
            && counts[C40] <= counts[X12]) {
          // On a tie, X12 when an X12 terminator comes before any character that X12 cannot hold.
          int p = startpos + charsProcessed;
          // The scan continues only while the C40 and X12 costs are equal. It stops at the first
          // character X12 cannot hold, so "ABCDEFGHIJKLMa>" stays C40.
          while (counts[C40] == counts[X12] && p < msg.length() && isX12(msg.charAt(p))) {
            if ("\r*>".indexOf(msg.charAt(p++)) >= 0) {
              return X12;
            }
          }
          return C40;
        }
      }
    }
  }

  /** Whether counts[mode] + extra is below every other count, or only not above it when not strict. */
  private static boolean isMinimum(double[] counts, int mode, int extra, boolean strict) {
    for (int i = 0; i < counts.length; i++) {
      // For example, with extra 1 and strict, counts[mode] = 2 against another count of 3 fails,
      // because 3 >= 3.
      if (i != mode && (strict ? counts[mode] + extra >= counts[i] : counts[mode] + extra > counts[i])) {
        return false;
      }
    }
    return true;
  }

  private static boolean isX12(char c) {
    // X12 holds CR, '*', '>', space, digits and uppercase letters.
    return "\r*> ".indexOf(c) >= 0 || isDigit(c) || (c >= 'A' && c <= 'Z');
  }
}
