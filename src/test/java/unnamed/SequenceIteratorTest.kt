/*
 * Checks GeneratorSequence, which yields the seed and then applies the generator to each value
 * until it returns null. Also checks a SequenceIterator driven by DescendantsWalker, which yields
 * a view and then its descendants depth first.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import com.fenvonor.stream.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SequenceIteratorTest {
    @Test
    fun generatorSequenceEndsWhenTheGeneratorReturnsNull() {
        // From seed 1 the generator gives 2, 3 and 4, then null at 4, which ends the sequence.
        assertEquals(listOf(1, 2, 3, 4), GeneratorSequence({ 1 }, { if (it < 4) it + 1 else null }).toList())
    }

    @Test
    fun builderYieldsTheViewAndItsDescendantsDepthFirst() {
        val context = RuntimeEnvironment.getApplication()
        val root = FrameLayout(context)
        val inner = FrameLayout(context)
        val leaf = View(context)
        val last = View(context)
        inner.addView(leaf)
        root.addView(inner)
        root.addView(last)
        val iterator = SequenceIterator()
        // The walker becomes the iterator's first step, and its completion points back at the
        // iterator that drives it.
        iterator.nextStep = DescendantsWalker(root, iterator).also { it.completion = iterator }
        // Each parent comes before its children: root, then inner and its child leaf, then last.
        assertEquals(listOf(root, inner, leaf, last), iterator.asSequence().toList())
        // setPoolingContainer tags the root and every descendant with the listener holder.
        AppUtils.setPoolingContainer(root)
        for (view in listOf(root, inner, leaf, last)) {
            assertNotNull(view.getTag(R.id.pooling_container_listener_holder_tag))
        }
    }
}
