/*
 * A SpecTransformer that returns each given Spec unchanged, null included.
 */
package unnamed;

public final class IdentityTransformer implements SpecTransformer {
    @Override
    public final Spec transform(Spec spec) {
        return spec;
    }
}
