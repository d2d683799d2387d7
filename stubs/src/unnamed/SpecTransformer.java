/* Stand-in for the library's transformer of specifications. */
package unnamed;

public interface SpecTransformer {
    Spec transform(Spec spec);
}
