/*
 * Bitmap pooling: a BitmapProvider hands out and takes back bitmaps, and PooledBitmap pairs a
 * bitmap with its provider so recycle returns it to the one it came from. NoRecyclePool allocates
 * on every acquire and keeps nothing, and BitmapLocks holds one lock shared by every caller.
 */
package unnamed

import android.graphics.Bitmap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/** Hands out bitmaps of a size and takes them back when their user is done. */
interface BitmapProvider {
   fun acquire(width: Int, height: Int, config: Bitmap.Config): Bitmap

   fun release(bitmap: Bitmap)
}

/** A pool that keeps nothing: every bitmap is new, and released ones are left alone. */
class NoRecyclePool(@JvmField val kind: Int) : BitmapProvider {
   override fun acquire(width: Int, height: Int, config: Bitmap.Config): Bitmap =
      Bitmap.createBitmap(width, height, config)

   override fun release(bitmap: Bitmap) {}
}

/** A bitmap with the pool it goes back to. */
class PooledBitmap private constructor(@JvmField val pool: BitmapProvider, @JvmField val bitmap: Bitmap) {
   fun recycle() = pool.release(bitmap)

   companion object {
      @JvmStatic
      fun obtain(pool: BitmapProvider, bitmap: Bitmap?): PooledBitmap? = bitmap?.let { PooledBitmap(pool, it) }
   }
}

object BitmapLocks {
   @JvmField
   val drawLock: Lock = ReentrantLock()
}
