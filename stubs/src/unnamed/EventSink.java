/* Stand-in for the library's sink that notifies its listeners. */
package unnamed;

public interface EventSink {
    void notifyListeners();
}
