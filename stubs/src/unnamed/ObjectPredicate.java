/* Stand-in for the media library's predicate over formats. */
package unnamed;

public interface ObjectPredicate {
    boolean isAudioOffloadSupported(Object object);
}
