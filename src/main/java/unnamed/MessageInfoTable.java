/*
 * Plain holder; its three package-private fields are set once by the constructor.
 */
package unnamed;

/** A message type's field table: its default instance, the encoded field info and its objects. */
public final class MessageInfoTable {
  final WrappedResult defaultInstance;
  final String info;
  final Object[] objects;

  public MessageInfoTable(WrappedResult defaultInstance, String info, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;
  }
}
