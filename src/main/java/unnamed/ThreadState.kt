/*
 * Support for coroutine thread-context elements. countKey folds a context's elements to count its
 * ThreadContextElements; updateKey folds again, calling each one's updateThreadContext and saving
 * the returned old value beside the element in a ThreadState; restoreKey finds the first such
 * element. ElementChecks rejects anything that is not a ThreadContextElement.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/** The coroutine context whose thread-local elements are switched around a resumed block. */
typealias ContextHolder = CoroutineContext

/** Values of a context's thread-context elements, saved while they are installed on a thread. */
class ThreadState(@JvmField val context: ContextHolder, n: Int) {
   @JvmField
   val values = arrayOfNulls<Any>(n)

   @JvmField
   val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)

   /**
    * Next free slot, shared by both arrays.
    */
   private var i = 0

   fun append(element: ThreadContextElement<Any?>, value: Any?) {
      // values and elements are filled side by side in call order; appending more than n times
      // throws ArrayIndexOutOfBoundsException.
      values[i] = value
      elements[i++] = element
   }
}

/** Named marker object, such as the NO_THREAD_ELEMENTS state. */
class NamedToken(@JvmField val symbol: String, @JvmField val kind: Int) {
   /**
    * E.g. symbol "NO_THREAD_ELEMENTS" prints as <NO_THREAD_ELEMENTS>.
    */
   override fun toString() = "<$symbol>"
}

/** Fold steps over a context's elements for updateThreadContext/restoreThreadContext. */
object ElementKeys {
   @JvmField
   val countKey: (Any?, CoroutineContext.Element) -> Any? = { count, element ->
      if (element is ThreadContextElement<*>) {
         // A lone element stands for itself; from the second on, the count is kept.
         val n = count as? Int ?: 1
         // Folding from 0: the first element yields itself, the second yields 2 because an element
         // counts as 1, the third 3; other elements pass the count through.
         if (n == 0) element else n + 1
      } else count
   }

   /**
    * Keeps the first ThreadContextElement met and ignores later ones; other elements are skipped.
    */
   @JvmField
   val restoreKey: (Any?, CoroutineContext.Element) -> Any? = { found, element ->
      found ?: element as? ThreadContextElement<*>
   }

   @JvmField
   @Suppress("UNCHECKED_CAST")
   val updateKey: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
      if (element is ThreadContextElement<*>) {
         val e = element as ThreadContextElement<Any?>
         // updateThreadContext installs the element's value on this thread and returns what it
         // replaced, which is stored beside the element so it can be put back later.
         state.append(e, e.updateThreadContext(state.context))
      }
      state
   }
}

object ElementChecks {
   @JvmStatic
   fun checkElement(element: Any) {
      // Anything else throws ClassCastException naming its class.
      if (element !is ThreadContextElement<*>) throw ClassCastException(element.javaClass.name)
   }
}
