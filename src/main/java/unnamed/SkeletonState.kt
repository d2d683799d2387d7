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

/** Closes the saved state it controls with its model. */
open class HandleController : AutoCloseable {
   override fun close() {}
}

/** Listeners of a view inside a pooling container, kept in the view's tag. */
class PoolingListenerHolder {
   @JvmField
   val listeners = ArrayList<Any?>()
}

interface IntentLauncher

class LauncherResult
