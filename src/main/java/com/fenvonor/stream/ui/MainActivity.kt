/*
 * Main screen. Three tab fragments, created with the activity, are attached to one content frame
 * on first show and afterwards only toggled visible; current tracks the shown one for onResume.
 * The header and the floating VIP button follow SessionManager through sessionListener, which is
 * registered in onCreate and removed in onDestroy. One lifecycle coroutine runs mainScreenStart
 * and then homeRefreshCoroutine, in that order.
 */
package com.fenvonor.stream.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.fenvonor.stream.R
import kotlinx.coroutines.launch
import unnamed.AccountFragment
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.BaseFragment
import unnamed.BoolRef
import unnamed.ExploreFragment
import unnamed.FloatRef
import unnamed.HomeFragment
import unnamed.SessionManager
import unnamed.VipButtonDragListener
import unnamed.homeRefreshCoroutine
import unnamed.mainScreenResume
import unnamed.mainScreenStart

/**
 * The launcher: a header (user, VIP tag, notifications), the home, explore and account tabs, and
 * the draggable VIP button.
 */
class MainActivity : BaseActivity() {
    val home = HomeFragment()
    val explore = ExploreFragment()
    val account = AccountFragment()
    var current: BaseFragment? = null
    /** Set once the user closes the VIP button; it stays hidden for this screen. */
    var vipButtonHidden = false
    lateinit var content: FrameLayout
    lateinit var headerUser: TextView
    lateinit var headerVip: TextView
    lateinit var vipButton: TextView
    /** Run by RefreshTask(3) on sign-in, sign-out and refresh: the header and VIP button follow the user. */
    private val sessionListener = Runnable { updateVipState(); updateUserState() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        content = findViewById(R.id.content)
        headerUser = findViewById(R.id.headerUser)
        headerVip = findViewById(R.id.headerVip)
        vipButton = findViewById(R.id.vipButton)
        findViewById<View>(R.id.navHome).setOnClickListener { show(home) }
        findViewById<View>(R.id.navExplore).setOnClickListener { show(explore) }
        findViewById<View>(R.id.navAccount).setOnClickListener { show(account) }
        findViewById<View>(R.id.btnNotifications).setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }
        headerUser.setOnClickListener {
            // Signed-in users go to the account tab; anyone else is sent to sign-in.
            if (SessionManager.isLoggedIn()) show(account) else startActivity(Intent(this, AuthActivity::class.java))
        }
        vipButton.setOnTouchListener(VipButtonDragListener(FloatRef(), FloatRef(), FloatRef(), FloatRef(), BoolRef(), this))
        show(home)
        // Added only after the views and first tab exist, so the listener's updates find their
        // views.
        SessionManager.listeners.add(sessionListener)
        lifecycleScope.launch {
            mainScreenStart(this@MainActivity)
            // Starts only after mainScreenStart returns, since both run in one sequential
            // coroutine.
            homeRefreshCoroutine(this@MainActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the visible tab is forwarded the resume; hidden tabs get nothing.
        current?.onResume()
        lifecycleScope.launch { mainScreenResume(this@MainActivity) }
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, so session changes after this point no longer reach this
        // screen's views.
        SessionManager.listeners.remove(sessionListener)
        super.onDestroy()
    }

    /** Shows a tab, creating its view the first time. */
    fun show(tab: BaseFragment) {
        // A null contentView means the tab was never attached, so attach runs once per tab.
        if (tab.contentView == null) tab.attach(this, content)
        // Compared by identity. Tabs never shown have no view and are skipped by the null-safe
        // access; every other tab is hidden.
        for (other in listOf(home, explore, account)) other.contentView?.visibility = if (other === tab) View.VISIBLE else View.GONE
        current = tab
    }

    /** The header's user name (or "Entrar") and VIP tag. */
    fun updateHeader() {
        headerVip.visibility = if (SessionManager.isVip()) View.VISIBLE else View.GONE
        val user = SessionManager.currentUser
        // Uses the username when displayName is empty, and the sign-in string when logged out or
        // no user is loaded.
        headerUser.text = if (SessionManager.isLoggedIn() && user != null) user.displayName.ifEmpty { user.username } else getString(R.string.sign_in)
    }

    /** Re-reads the titles in progress into the home rows. */
    fun updateList() {
        home.bind()
    }

    /** The VIP button shows while VIP is offered, the user is not VIP and has not closed it. */
    fun updateVipState() {
        // A null appConfig, as before the remote config arrives, counts as not offered.
        val offered = AppUtils.appConfig?.vipEnabled == true
        vipButton.visibility = if (offered && !SessionManager.isVip() && !vipButtonHidden) View.VISIBLE else View.GONE
    }

    /** After the user was refreshed: the header and the account tab. */
    fun updateUserState() {
        // The account profile is refreshed only if that tab's view was ever created.
        if (account.contentView != null) account.refreshProfile()
        updateHeader()
    }
}
