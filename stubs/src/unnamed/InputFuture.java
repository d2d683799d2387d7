/* Stand-in for the futures library's listenable future type. */
package unnamed;

public interface InputFuture {
    boolean isCancelled();
}
