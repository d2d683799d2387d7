/* Stand-in for the media library's decoder loop step: decodes one queued buffer, false once released. */
package unnamed;

public interface Poller {
    boolean processNext() throws InterruptedException;
}
