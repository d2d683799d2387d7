/* Stand-in for the library's specification value that a SpecTransformer maps. */
package unnamed;

public final class Spec {
}
