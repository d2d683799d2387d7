/*
 * Range checks for enum numbers: MODE accepts 0 up to StreamMode's constant count minus one, e.g.
 * 0 to 2 for three constants; TIMEOUT accepts any non-negative number.
 */
package unnamed;

/** Checks that an enum field's number is one the message knows. */
public final class EnumVerifiers {
  public interface Verifier {
    boolean isInRange(int number);
  }

  public static final Verifier MODE = number -> number >= 0 && number < StreamMode.values().length;

  public static final Verifier TIMEOUT = number -> number >= 0;

  private EnumVerifiers() {}
}
