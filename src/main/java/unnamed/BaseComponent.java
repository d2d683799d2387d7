/*
 * Abstract base whose constructor always passes null to its parent.
 */
package unnamed;

public abstract class BaseComponent extends AbstractComponent {

  protected BaseComponent() {
    super(null);
  }
}
