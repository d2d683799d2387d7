/*
 * Click and switch handlers for the settings sheet. Row clicks branch on kind and launch work in
 * the host activity's lifecycleScope, so it is cancelled with the activity; network calls run on
 * Dispatchers.IO and the outcome comes back on the main thread to update the sheet or show a
 * toast. The switch listener writes its state straight to shared preferences.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.fenvonor.stream.ui.AuthActivity
import com.fenvonor.stream.ui.VipActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The settings sheet's rows: 0 account (sign in or out), 1 delete account, 2 VIP, 3 clear the image cache. */
class SettingsRowClickListener(private val sheet: SettingsSheetFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = sheet.requireActivity()
        // The activity's scope rather than the sheet's, so a deletion or cache clear keeps running
        // after the sheet is dismissed.
        val scope = (activity as LifecycleOwner).lifecycleScope
        when (kind) {
            0 -> if (SessionManager.isLoggedIn()) {
                SessionManager.logout()
                // Signing out keeps the sheet open and only redraws the account row; signing in
                // closes the sheet first, then opens AuthActivity.
                sheet.updateAccountRow()
            } else {
                sheet.dismiss()
                activity.startActivity(Intent(activity, AuthActivity::class.java))
            }
            // Nothing is sent until the positive button is pressed; Cancel only closes the dialog.
            1 -> AlertDialog.Builder(activity)
                .setTitle("Excluir conta")
                .setMessage("Sua conta e seus dados serão apagados. Continuar?")
                .setNegativeButton("Cancelar", null)
                .setPositiveButton("Excluir") { _, _ ->
                    scope.launch {
                        // deleteAccount waits for the server, so it runs on Dispatchers.IO; true
                        // closes the sheet, false keeps it open and shows a short toast.
                        if (withContext(Dispatchers.IO) { ProfileRepository.deleteAccount() }) sheet.dismiss()
                        else Toast.makeText(activity, "Não foi possível excluir a conta.", Toast.LENGTH_SHORT).show()
                    }
                }
                .show()
            2 -> activity.startActivity(Intent(activity, VipActivity::class.java))
            // clearCacheCoroutine suspends, so it needs a launched coroutine.
            3 -> scope.launch { clearCacheCoroutine(sheet) }
        }
    }
}

/** The auto-clean switch, stored under "auto_clean". */
class AutoCleanChangeListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        // apply writes in the background, so flipping the switch doesn't wait on disk.
        AppPrefs.sp.edit().putBoolean("auto_clean", checked).apply()
    }
}
