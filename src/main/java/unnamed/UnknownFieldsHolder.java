/*
 * One shared UnknownFields; it is a mutable ArrayList, so adding to it would change it for every
 * user of EMPTY.
 */
package unnamed;

public final class UnknownFieldsHolder {
  public static final UnknownFields EMPTY = new UnknownFields();

  private UnknownFieldsHolder() {}
}
