package unnamed

import android.widget.Toast
import com.fenvonor.stream.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

internal suspend fun PlayerActivity.sendReport(reason: String, details: String) {
    withContext(Dispatchers.IO) { ReportRepository.submit(reason, details) }
    // Shown only after submit returns. An exception from submit skips the toast.
    Toast.makeText(this, "Obrigado! Relato enviado.", Toast.LENGTH_SHORT).show()
}

/** Coroutine block that sends a problem report from the player. */
class SendReportTask(val activity: PlayerActivity, val reason: String, val details: String, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    // A failed submit is received here, so it skips only the toast.
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { activity.sendReport(reason, details) }
    }
}
