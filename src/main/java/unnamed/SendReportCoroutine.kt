package unnamed

import android.widget.Toast
import com.fenvonor.stream.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PlayerActivity.sendReport(reason: String, details: String) {
    withContext(Dispatchers.IO) { ReportRepository.submit(reason, details) }
    // Shown only after submit returns. An exception from submit skips the toast.
    Toast.makeText(this, "Obrigado! Relato enviado.", Toast.LENGTH_SHORT).show()
}
