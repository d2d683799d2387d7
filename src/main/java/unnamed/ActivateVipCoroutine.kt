/*
 * Sends the VIP activation request on the IO dispatcher, then back on the caller's context
 * re-enables the button and shows a result toast.
 */
package unnamed

import android.widget.Toast
import com.fenvonor.stream.ui.VipActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VipActivity.activateVip() {
    val ok = withContext(Dispatchers.IO) { ProfileRepository.requestVipActivation() }
    binding.activateButton.isEnabled = true
    // onActivated runs only after a true result.
    if (ok) { Toast.makeText(this, "VIP ativado!", Toast.LENGTH_SHORT).show(); onActivated() }
    else Toast.makeText(this, "Não foi possível ativar agora.", Toast.LENGTH_SHORT).show()
}
