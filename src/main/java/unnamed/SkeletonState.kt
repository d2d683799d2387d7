/*
 * Light data types for view and state support: most carry only a kind number or nullable parts,
 * and the rest are empty interfaces or holders filled by others. TaggedModel.Tags pairs its map
 * with a separate lock object, and HandleController only records that it was attached.
 */
package unnamed

/** Shared placeholder state of the library's pools; all parts may be unset. */
class SkeletonState(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?)

/** A pool of reusable objects, told apart by kind. */
class ElementPool(@JvmField val kind: Int)

class TagPool(@JvmField val kind: Int)

class RawBuffer(@JvmField val kind: Int)

/** A model whose tags may hold a closeable saved-state controller. */
class TaggedModel(@JvmField val tags: Tags?) {
   class Tags {
      @JvmField
      val lock = Any()

      @JvmField
      val items = HashMap<String, Any?>()
   }
}

interface StateRegistry

interface LifecycleSource

/** Closes the saved state it controls with its model; attached once to a registry and lifecycle. */
open class HandleController : AutoCloseable {
   /**
    * Readable anywhere but set only by attachToLifecycle, and never reset, not even by close.
    */
   var isAttached = false
      private set

   /**
    * The registry and lifecycle are not kept; only the flag changes.
    */
   fun attachToLifecycle(registry: StateRegistry, lifecycle: LifecycleSource) {
      isAttached = true
   }

   override fun close() {}
}

/** Told when the view it was added to is released by its pooling container. */
fun interface PoolingContainerListener {
   fun onRelease()
}

/** Listeners of a view inside a pooling container, kept in the view's tag. */
class PoolingListenerHolder {
   @JvmField
   val listeners = ArrayList<PoolingContainerListener?>()
}

interface IntentLauncher

class LauncherResult
