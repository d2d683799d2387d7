/*
 * Listener classes that AccountFragment hands to its views and to the session. Each keeps the
 * fragment and a kind number, and only AccountClickHandler reads kind.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.fenvonor.stream.ui.AuthActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

/** The account tab's buttons: 0 "Entrar" opens sign-in, 1 opens the settings sheet and refreshes its account row. */
class AccountClickHandler(private val fragment: AccountFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.requireActivity()
        // Any kind other than 0 takes the settings branch.
        if (kind == 0) {
            activity.startActivity(Intent(activity, AuthActivity::class.java))
        } else {
            val sheet = SettingsSheetFragment()
            sheet.show(activity)
            // Launched after show so the sheet exists when refresh fills it. The job is kept so
            // the dismiss listener below can cancel it.
            val job = (activity as LifecycleOwner).lifecycleScope.launch { sheet.refresh() }
            // A sheet closed before the refresh returns has no rows left to update.
            sheet.dialog.setOnDismissListener { job.cancel(); sheet.detach() }
        }
    }
}

/** Favoritos (0) / Histórico (1) tabs: the selected position is the list mode. */
class AccountTabListener(private val fragment: AccountFragment, private val kind: Int) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // The tab position becomes mode before refreshList reads it: 0 for favourites, 1 for
        // history.
        fragment.mode = tab.position
        fragment.refreshList()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}

/** Run through RefreshTask(3) when the user changes: the tab shows the new profile while its view exists. */
class AccountSessionListener(private val fragment: AccountFragment, private val kind: Int) : Runnable {
    override fun run() {
        // b is null when the tab's view is gone, and then nothing is touched.
        if (fragment.b == null) return
        fragment.refreshProfile()
        fragment.refreshList()
    }
}

/** Poster clicks of the account tab open the title's detail screen. */
class PosterClickHandler(private val fragment: AccountFragment, private val kind: Int) : PosterListener {
    /**
     * The fragment's context is taken at click time, when the fragment is attached.
     */
    override fun invoke(item: FavoriteItem) = openDetail(fragment.requireContext(), item)
}
