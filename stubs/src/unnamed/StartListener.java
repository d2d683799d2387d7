/* Stand-in for the image library's lifecycle listener: told when its host starts. */
package unnamed;

public interface StartListener {
    void onStart();
}
