/* Stand-in for the library's component base, optionally with a parent component. */
package unnamed;

public abstract class AbstractComponent {
    public final Object parent;

    protected AbstractComponent(Object parent) {
        this.parent = parent;
    }
}
