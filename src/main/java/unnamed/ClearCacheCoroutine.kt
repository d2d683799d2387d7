/*
 * Clears Glide's disk cache on the IO dispatcher, then its memory cache back on the caller's
 * context, then shows a short toast.
 */
package unnamed

import android.widget.Toast
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearCacheCoroutine(cacheOwner: SettingsSheetFragment) {
        // The disk clear runs on Dispatchers.IO, while clearMemory runs after it in the caller's
        // context.
        withContext(Dispatchers.IO) {
            Glide.get(cacheOwner.requireContext()).clearDiskCache()
        }

        // Limpa a memória
        val glide = Glide.get(cacheOwner.requireContext())
        glide.clearMemory()

        Toast.makeText(cacheOwner.requireContext(), "Cache limpo", Toast.LENGTH_SHORT).show()

}
