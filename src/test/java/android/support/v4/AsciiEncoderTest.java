/*
 * Drives AsciiEncoder one step at a time and checks the codewords it writes, including the single
 * latch codeword it emits when the look-ahead picks another mode.
 */
package android.support.v4;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class AsciiEncoderTest {

  /** Runs AsciiEncoder while the mode stays ASCII; gives the codewords and the mode. */
  private static String encode(String msg) {
    EncoderContext context = new EncoderContext(msg);
    // The loop stops as soon as the mode leaves ASCII, so a latch test sees only the latch
    // codeword.
    while (context.mode == 0 && context.pos < msg.length()) {
      new AsciiEncoder().encode(context);
    }
    // Codewords are printed as ints, followed by the final mode.
    return Arrays.toString(context.codewords.chars().toArray()) + " mode " + context.mode;
  }

  @Test
  public void plainAsciiAndDigitPairs() {
    assertEquals("[66] mode 0", encode("A"));
    assertEquals("[142, 52] mode 0", encode("123"));
  }

  @Test
  public void extendedAsciiTakesUpperShift() {
    assertEquals("[235, 106] mode 0", encode("\u00e9"));
  }

  @Test
  public void lookAheadLatchesToCheaperMode() {
    assertEquals("[230] mode 1", encode("ABCDEFGH"));
    assertEquals("[239] mode 2", encode("abcdefgh"));
    assertEquals("[238] mode 3", encode("ABC>ABC123>"));
    assertEquals("[240] mode 4", encode("@@@@@@@@@@@@"));
    assertEquals("[231] mode 5", encode("\u00e9\u00e9\u00e9"));
  }

  @Test
  public void c40AndX12TieGoesToX12OnlyWhenTerminatorComes() {
    // The tie between C40 and X12 goes to X12 because '>' comes first; in the next case 'a' comes
    // before it.
    assertEquals("[238] mode 3", encode("ABCDEFGHIJKLM>"));
    assertEquals("[230] mode 1", encode("ABCDEFGHIJKLMa>"));
  }
}
